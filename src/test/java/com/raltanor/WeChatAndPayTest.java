/*
 * Checks the pay and third-party login modules against WeChat and Alipay answers made up in the
 * test. answer builds the intent WeChat would send with a response bundle and starts the program's
 * entry activity from it, which must pass the response on and finish. Alipay goes through the
 * PayTask stub, which answers unpaid unless PaidAnswer sets a result. The @After method resets
 * that answer after each test.
 */
package com.raltanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.sdk.app.PaidAnswer;
import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.JavaOnlyMap;
import com.syrivio.www.wenlu.rnModules.wxapi.WXEntryActivity;
import com.syrivio.www.wenlu.rnModules.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

public class WeChatAndPayTest extends HostTestBase {
    @After
    public void unpaid() {
        PaidAnswer.set(null);
    }

    /** WeChat answering: the intent it sends to an entry activity, which hands it to the manager. */
    static Activity answer(Activity from, Class<? extends Activity> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        // The response writes its fields into the bundle, and the entry activity reads them back.
        resp.toBundle(bundle);
        // The token key and value that WeChat's SDK looks for in an intent it handles.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = from.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        // Sending starts the entry activity, and the started intent is taken from the shadow to
        // build and set up that activity, which is returned so tests can check that it finished.
        MMessageActV2.send(from, args);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(entry, intent).setup().get();
    }

    @Test
    public void weChatPayResponseReachesJs() {
        // After a pay call with only an appid, the cancel answer that follows must send no
        // WeChat_Resp event.
        host.call("PayModule", "pay", "wx", "{\"appid\":\"YOUR_WECHAT_APP_ID\"}");
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answer(activity, WXPayEntryActivity.class, resp);
        idle();
        assertTrue(messages("WeChat_Resp").isEmpty());

        // With the full set of order fields, the same cancel answer reaches JS.
        host.call("PayModule", "pay", "wx", "{\"appid\":\"YOUR_WECHAT_APP_ID\",\"partnerid\":\"1900000109\","
                + "\"prepayid\":\"wx201410272009395522657a690389285100\",\"noncestr\":\"5K8264ILTKCH16CQ2502SI8ZNMTM67VS\","
                + "\"timestamp\":\"1412000000\",\"sign\":\"C380BEC2BFD727A4B6845133519F3AD6\"}");
        Activity entry = answer(activity, WXPayEntryActivity.class, resp);
        assertTrue(entry.isFinishing());
        // ERR_USER_CANCEL must arrive as errCode -2 with its message and type Pay.Resp, sent
        // through RCTNativeAppEventEmitter.
        Map<String, Object> event = ((JavaOnlyMap) await("WeChat_Resp").get(0)).toMap();
        assertEquals(-2, event.get("errCode"));
        assertEquals("用户点击取消并返回", event.get("errStr"));
        assertEquals("Pay.Resp", event.get("type"));
        assertEquals("RCTNativeAppEventEmitter", messages("WeChat_Resp").get(0).kind);
    }

    @Test
    public void aliPayAnswersUnpaidUnlessPaid() {
        host.call("PayModule", "pay", "ali", "app_id=2016&biz_content=course");
        // The stub's unpaid answer has an empty result, which payResult passes on as an empty
        // string.
        assertEquals("", await("payResult").get(0));
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        paid.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\"}}");
        PaidAnswer.set(paid);
        host.call("PayModule", "pay", "ali", "app_id=2016&biz_content=course");
        long end = System.currentTimeMillis() + 5000;
        // Idles until a second payResult arrives, for up to 5 seconds; it must carry the result
        // string of the answer set at 476.
        while (messages("payResult").size() < 2 && System.currentTimeMillis() < end) {
            idle();
        }
        assertEquals(paid.get("result"), messages("payResult").get(1).args.get(0));
    }

    @Test
    public void weChatIsNotInstalledAndTheAppIdIsRegistered() {
        host.call("PayModule", "isWXAppInstalled", "installed");
        // The event name is passed as an argument, and under Robolectric WeChat is not installed,
        // so false comes back.
        assertEquals(false, await("installed").get(0));
        assertEquals(true, ((BaseJavaModule) host.getModule("PayModule")).getConstants().get("isAppRegistered"));
    }

    @Test
    public void weChatLoginResponsesMapToCodes() {
        // Each row pairs a WeChat error code with the code the login module must send for it:
        // cancel gives -3, unsupported gives -1 and denied gives -2.
        int[][] cases = {{BaseResp.ErrCode.ERR_USER_CANCEL, -3}, {BaseResp.ErrCode.ERR_UNSUPPORT, -1}, {BaseResp.ErrCode.ERR_AUTH_DENIED, -2}};
        for (int[] expected : cases) {
            // Each case uses its own event name so messages from earlier cases don't mix in;
            // before any response arrives, authorize has already sent code -2 under that name.
            host.call("ThirdLoginModule", "authorize", 22, "login" + expected[0]);
            idle();
            assertEquals(-2, ((JavaOnlyMap) messages("login" + expected[0]).get(0).args.get(0)).get("code"));
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = expected[0];
            Activity entry = answer(activity, WXEntryActivity.class, resp);
            assertTrue(entry.isFinishing());
            assertEquals(expected[1], ((JavaOnlyMap) await("login" + expected[0]).get(0)).get("code"));
        }
    }
}
