// Stand-in for MobSDK, the sign-in and share service's set-up (its servers cannot be reached).
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** The user's answer to the privacy policy; nothing here is sent on either answer. */
    public static void submitPolicyGrantResult(boolean granted) {
    }

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        submitPolicyGrantResult(granted);
    }
}
