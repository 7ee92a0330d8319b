/*
 * Hands the Intent that launched it to WLWeiChatManager.handleIntent, then finishes at once with
 * no transition animation, so it never stays visible.
 */
package com.syrivio.www.wenlu.rnModules.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.syrivio.www.wenlu.rnModules.WLWeiChat.WLWeiChatManager;

/**
 * 微信登录 WXEntryActivity
 */

public class WXEntryActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WLWeiChatManager.handleIntent(getIntent());
        finish();
        overridePendingTransition(0,0);
    }
}
