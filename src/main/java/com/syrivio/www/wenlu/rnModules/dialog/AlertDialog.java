/*
 * Shows a two-button MyAlertDialog with the given title and text on the activity's UI thread. The
 * confirm button invokes pressConfirm and the cancel button invokes pressCancle.
 */
package com.syrivio.www.wenlu.rnModules.dialog;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.syrivio.www.wenlu.dialog.MyAlertDialog;

public class AlertDialog {
    public static void alert(final Activity activity, final ReactApplicationContext reactContext, final String title, final String text, final Callback pressCancle, final Callback pressConfirm) {
        // A null activity returns silently, and neither callback is ever invoked.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            // A dialog shown on a finishing activity can fail for lack of a valid window, so none
            // is shown then.
            if (!activity.isFinishing()) {
                new MyAlertDialog(activity).builder().setTitle(title).setMsg(text).setPositiveButton("确定", view -> pressConfirm.invoke()).setNegativeButton("取消", view -> pressCancle.invoke()).show();
            }
        });
    }
}
