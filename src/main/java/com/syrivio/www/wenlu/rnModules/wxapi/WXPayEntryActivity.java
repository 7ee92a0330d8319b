/*
 * Passes its launching Intent to WLWeiChatManager.handleIntent and closes immediately without a
 * transition animation, leaving the previous screen in view.
 */
package com.syrivio.www.wenlu.rnModules.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.syrivio.www.wenlu.rnModules.WLWeiChat.WLWeiChatManager;

/**
 * 微信支付 WXPayEntryActivity
 */

public class WXPayEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WLWeiChatManager.handleIntent(getIntent());
        finish();
        overridePendingTransition(0,0);
    }
}
