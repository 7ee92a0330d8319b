/*
 * Shows and hides one launch dialog kept in a static field, always on the activity's UI thread.
 * show remembers the activity weakly and builds the dialog unless the activity is finishing. hide,
 * given null, uses that remembered activity and does nothing if it is gone. hide dismisses only a
 * showing dialog and clears the field, so a second hide is a no-op.
 */
package com.syrivio.www.wenlu.splash;

import android.app.Activity;
import android.app.Dialog;

import com.syrivio.www.wenlu.R;

import java.lang.ref.WeakReference;

/**
 * 启动页: a full-screen launch dialog over the activity, shown at start and hidden from JS.
 */
public class SplashScreen {
    private static Dialog mSplashDialog;
    private static WeakReference<Activity> mActivity;

    public static void show(final Activity activity) {
        if (activity == null) {
            return;
        }
        // Held weakly so the static field doesn't keep a closed activity alive.
        mActivity = new WeakReference<Activity>(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    mSplashDialog = new Dialog(activity, R.style.SplashTheme);
                    mSplashDialog.setContentView(R.layout.launch_screen);
                    mSplashDialog.setCancelable(false);
                    mSplashDialog.show();
                }
            }
        });
    }

    public static void hide(Activity activity) {
        if (activity == null && mActivity != null) {
            activity = mActivity.get();
        }
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSplashDialog != null && mSplashDialog.isShowing()) {
                    mSplashDialog.dismiss();
                    mSplashDialog = null;
                }
            }
        });
    }
}
