/*
 * Shows a two-button confirm dialog for JavaScript on the activity's UI thread. The confirm button
 * fires pressConfirm and the cancel button fires pressCancle, so at most one of them runs per
 * dialog.
 */
package com.syrivio.www.wenlu.dialog;

import android.app.Activity;
import android.view.View;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;

import java.lang.ref.WeakReference;

public class AlertDialog {
    /**
     * A weak reference, so this static field does not keep a closed activity alive.
     */
    private static WeakReference<Activity> mActivity;

    public static void alert(final Activity activity, ReactApplicationContext reactContext, final String title, final String text, final Callback pressCancle,
                             final Callback pressConfirm) {
        // With no activity, nothing is shown and neither callback is ever invoked.
        if (activity == null) {
            return;
        }
        mActivity = new WeakReference<Activity>(activity);
        // Bridge methods run off the main thread, and views must be built on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A finishing activity gets no dialog, and again neither callback fires.
                if (!activity.isFinishing()) {
                    MyAlertDialog dialog = new MyAlertDialog(activity).builder()
                            .setTitle(title).setMsg(text)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                public void onClick(View v) {
                                    pressConfirm.invoke();
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pressCancle.invoke();
                                }
                            });
                    dialog.show();
                }
            }
        });
    }
}
