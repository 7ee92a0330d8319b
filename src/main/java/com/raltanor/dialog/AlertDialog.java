/*
 * Shows a two-button confirm dialog on a given activity and routes each button press to one of two
 * JavaScript callbacks.
 */
package com.raltanor.dialog;

import android.app.Activity;
import android.view.View;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syrivio.www.wenlu.dialog.MyAlertDialog;

import java.lang.ref.WeakReference;

public class AlertDialog {

    /**
     * Static, so it holds the most recent activity passed to alert; the weak reference lets that
     * activity be collected.
     */
    private static WeakReference<Activity> mActivity;

    public static void alert(final Activity activity, ReactApplicationContext reactContext, String title, String msg, final Callback pressCancle, final Callback pressConfirm) {


        // A null activity makes the call do nothing, so neither callback ever fires.
        if (null != activity) {
            mActivity = new WeakReference<>(activity);
            // Dialogs must be built and shown on the UI thread, while a React method reaches this
            // from the native modules thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A finishing activity can no longer show a window, so the dialog is skipped
                    // and no callback fires.
                    if (!activity.isFinishing()) {
                        new MyAlertDialog(activity).builder()
                                .setTitle(title)
                                .setMsg(msg)
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSEventTraceEngine.onClickEventEnter(v, this);
                                        // Confirm and cancel each invoke their callback with no
                                        // arguments, between click-trace enter and exit calls.
                                        pressConfirm.invoke();
                                        NBSEventTraceEngine.onClickEventExit();
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSEventTraceEngine.onClickEventEnter(v, this);
                                        pressCancle.invoke();
                                        NBSEventTraceEngine.onClickEventExit();
                                    }
                                }).show();
                    }
                }
            });

        }
    }
}
