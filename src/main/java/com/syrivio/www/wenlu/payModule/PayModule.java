/*
 * A React Native module that starts WeChat or Alipay payments from JS and reports the results back
 * as JS events. pay() dispatches on "wx" or "ali". The WeChat path builds a PayReq from JSON and
 * installs a WLWeiChatManager listener that emits "WeChat_Resp". The Alipay path runs PayTask on a
 * new thread and reports through payResultListener as "payResult". The WeChat API handle, the
 * registration flag and the listener are static, so they are shared by every instance.
 */
package com.syrivio.www.wenlu.payModule;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.syrivio.www.wenlu.VIC_Logger;
import com.syrivio.www.wenlu.rnModules.WLWeiChat.WLWeiChatManager;
import com.syrivio.www.wenlu.rnModules.payModule.utils.PayResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@NBSInstrumented
public class PayModule extends ReactContextBaseJavaModule implements IWXAPIEventHandler {
    private static final String MODULE_NAME = "PayModule";

    /**
     * Used both to create and register the WeChat API and as the "appid" reported in auth
     * responses.
     */
    private static final String RALTANOR_APP_ID = "WECHAT_APP_ID";


    //是否已完成微信appId注册
    private static boolean gIsAppRegistered = false;

    /**
     * Used here for registration and the install check; wxPay creates its own IWXAPI for each
     * payment.
     */
    private static IWXAPI api;
    private static PayModule gModule;
    private final ReactApplicationContext reactContext;

    private static final String TAG = "PayModuleTag";

    private static final int wx_pay_succeed = 100;
    private static final int wx_pay_other_condition = 100;
    private static final int wx_pay_cancel = 101;
    private static final int wx_pay_deny = 102;
    private static final int wx_pay_un_support = 103;


    /**
     * Static, so the most recently constructed module's listener receives every Alipay result.
     */
    public static PayResultListener payResultListener;
    private static final String apliPay = "ali";
    private static final String wxpay = "wx";
    private static final int SDK_ALI_PAY_FLAG = 2001;
    private static final int SDK_AUTH_FLAG = 1002;
    private static final int SDK_WX_PAY_FLAG = 1001;


    public PayModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        _autoRegisterAppId();
        // Both outcomes emit the same "payResult" event, so JS tells success from failure only by
        // the message text.
        setPayResultListener(new PayResultListener() {
            @Override
            public void onResultSucceed(String message) {
                reactContext.getJSModule(RCTNativeAppEventEmitter
                        .class).emit("payResult", message);
            }

            @Override
            public void onResultFailed(String message) {
                reactContext.getJSModule(RCTNativeAppEventEmitter
                        .class).emit("payResult", message);
            }
        });
    }

    @Override
    public void initialize() {
        super.initialize();
        // Stores this instance in the static gModule once React initializes the module.
        gModule = this;
    }

    private void _autoRegisterAppId() {
        if (!gIsAppRegistered) {
            // The false argument disables signature checking when the API object is created.
            api = WXAPIFactory.createWXAPI(getReactApplicationContext(), RALTANOR_APP_ID, false);
            gIsAppRegistered = api.registerApp(RALTANOR_APP_ID);
        }
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * 微信请求回调
     */
    @Override
    public void onReq(BaseReq baseReq) {
        Log.e(TAG, "onReq" + baseReq.toString());
    }

    /**
     * 微信响应回调
     */
    @Override
    public void onResp(BaseResp baseResp) {

        // Builds the event payload. An empty or null errStr is replaced with the text from
        // _getErrorMsg; for example, a user-cancel code gives "用户点击取消并返回". "type" and its extra
        // fields are added only for auth, share and pay responses, so other response types emit
        // without a type.
        WritableMap params = Arguments.createMap();
        params.putInt("errCode", baseResp.errCode);
        if (baseResp.errStr != null && baseResp.errStr.length() > 0) {
            params.putString("errStr", baseResp.errStr);
        } else {
            params.putString("errStr", _getErrorMsg(baseResp.errCode));
        }
        params.putString("transaction", baseResp.transaction);
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            params.putString("type", "SendAuth.Resp");
            params.putString("code", resp.code);
            params.putString("state", resp.state);
            params.putString("url", resp.url);
            params.putString("lang", resp.lang);
            params.putString("country", resp.country);
            params.putString("appid", RALTANOR_APP_ID);
        } else if (baseResp instanceof SendMessageToWX.Resp) {
            SendMessageToWX.Resp resp = (SendMessageToWX.Resp) baseResp;
            params.putString("type", "SendMessageToWX.Resp");
        } else if (baseResp instanceof PayResp) {
            PayResp resp = (PayResp) baseResp;
            params.putString("type", "Pay.Resp");
            params.putString("returnKey", resp.returnKey);
        }
        getReactApplicationContext().getJSModule(RCTNativeAppEventEmitter.class)
                .emit("WeChat_Resp", params);
    }


    public void paySucceed(final String message) {
        // Relies on the static listener that every constructor sets.
        payResultListener.onResultSucceed(message);
    }

    public void payFailed(final String message) {
        payResultListener.onResultFailed(message);
    }

    public void setPayResultListener(PayResultListener listener) {
        // Writes the static field through the instance, replacing any listener set by an earlier
        // module.
        this.payResultListener = listener;
    }

    public interface PayResultListener {
        void onResultSucceed(String message);

        void onResultFailed(String message);
    }

    /**
     * 微信支付方法
     */
    private void wxPay(String paramsJson) {

        try {
            // getString throws if any key below is missing; the catch at the end then only logs
            // it, and JS gets no event.
            JSONObject json = NBSJSONObjectInstrumentation.init(paramsJson);
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            // Fixed value rather than read from the JSON.
            req.packageValue = "Sign=WXPay";
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");

            IWXAPI m_IWXAPI = WXAPIFactory.createWXAPI(getCurrentActivity(), RALTANOR_APP_ID);
            // The listener is installed before sendReq so it is in place for the response. Its
            // body mirrors onResp and emits the same "WeChat_Resp" payload.
            WLWeiChatManager.weiChatManager(getReactApplicationContext());
            WLWeiChatManager.setWeichatResultListener(new WLWeiChatManager.WeichatResultListener() {
                @Override
                public void onResp(BaseResp baseResp) {
                    WritableMap params = Arguments.createMap();
                    params.putInt("errCode", baseResp.errCode);
                    if (baseResp.errStr != null && baseResp.errStr.length() > 0) {
                        params.putString("errStr", baseResp.errStr);
                    } else {
                        params.putString("errStr", _getErrorMsg(baseResp.errCode));
                    }
                    params.putString("transaction", baseResp.transaction);
                    if (baseResp instanceof SendAuth.Resp) {
                        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                        params.putString("type", "SendAuth.Resp");
                        params.putString("code", resp.code);
                        params.putString("state", resp.state);
                        params.putString("url", resp.url);
                        params.putString("lang", resp.lang);
                        params.putString("country", resp.country);
                        params.putString("appid", RALTANOR_APP_ID);
                    } else if (baseResp instanceof SendMessageToWX.Resp) {
                        SendMessageToWX.Resp resp = (SendMessageToWX.Resp) baseResp;
                        params.putString("type", "SendMessageToWX.Resp");
                    } else if (baseResp instanceof PayResp) {
                        PayResp resp = (PayResp) baseResp;
                        params.putString("type", "Pay.Resp");
                        params.putString("returnKey", resp.returnKey);
                    }
                    getReactApplicationContext().getJSModule(RCTNativeAppEventEmitter.class)
                            .emit("WeChat_Resp", params);
                }
            });


            // The boolean result of sendReq is ignored, so a failed send produces no event.
            m_IWXAPI.sendReq(req);
        } catch (Exception e) {
            VIC_Logger.e(TAG, e.toString());
        }


    }

    /**
     * alipay支付方法
     */
    private void alipay(final String paramsJson) {

        // payV2 blocks until the Alipay flow ends, so it runs on a new thread rather than the
        // calling thread.
        final String orderInfo = paramsJson;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    PayTask alipay = new PayTask(getCurrentActivity());
                    // The second argument asks the SDK to show its loading UI; the returned map is
                    // parsed by PayResult.
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    PayResult payResult = new PayResult(result);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */

                    String resultInfo = payResult.getResult();
                    VIC_Logger.e(TAG, "get message" + resultInfo);

                    // 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        paySucceed(resultInfo);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        payFailed(resultInfo);
                    }
                } catch (Exception e) {
                    // Exceptions, for example from a missing activity, are still reported to JS as
                    // a failed result carrying the exception text.
                    e.printStackTrace();
                    payFailed(e.toString());
                }
            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        // pay() returns at once; the outcome arrives later as a "payResult" event.
        payThread.start();
    }


    /**
     * {json} 对象中包含以下参数
     * appid    微信分配的公众账号ID
     * noncestr 随机字符串
     * partnerid    财付通商家号
     * prepayid 预支付交易会话ID
     * sign 签名
     * timestamp    时间戳单位s
     *
     * @param payType   "wx" | "ali" (wx: 微信; ali: alipay)
     */
    @ReactMethod
    public void pay(String payType, String paramsArr) {

        // A switch on a null String throws NullPointerException, and any type other than "wx" or
        // "ali" does nothing.
        switch (payType) {
            case wxpay: {
                wxPay(paramsArr);
                break;
            }
            case apliPay: {
                // alipay only starts a thread, so errors raised inside the payment itself are
                // handled by the runnable, not by this catch.
                try {
                    // 调用结算接口, 跳转到alipay结算
                    this.alipay(paramsArr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * RN获取是否已经安装微信
     */
    @ReactMethod
    public void isWXAppInstalled(Callback callback) {
        // When api is unset, null is passed as the first callback argument and the message as the
        // second.
        if (api != null) {
            callback.invoke(api.isWXAppInstalled());
        } else {
            callback.invoke(null, "不支持api");
        }
    }

    /**
     * RN获取wechat常量
     */
    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        // The value is read when JS requests the constants, so it reflects registration at that
        // moment.
        constants.put("isAppRegistered", gIsAppRegistered);
        return constants;
    }

    /**
     * 获取微信返回结果的error msg
     */
    private String _getErrorMsg(int errcode) {
        // Maps WeChat error codes to display text; any unlisted code yields "失败".
        String result = "";
        switch (errcode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "成功";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "授权失败";
                break;
            case BaseResp.ErrCode.ERR_COMM:
                result = "普通错误类型";
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                result = "发送失败";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = "微信不支持";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "用户点击取消并返回";
                break;
            default:
                result = "失败";
        }
        return result;
    }

}
