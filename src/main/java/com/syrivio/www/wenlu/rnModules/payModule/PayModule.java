/*
 * Bridges WeChat and Alipay payments into React Native. JS calls pay() with a channel key and a
 * parameter string. The WeChat path parses JSON into a PayReq, installs a response listener on
 * WLWeiChatManager, sends the request, and emits the response as a "WeChat_Resp" event. The Alipay
 * path runs PayTask on a worker thread and reports through the static PayResultListener, which
 * emits "payResult". The static fields api, gIsAppRegistered, payResultListener and gModule are
 * shared by every instance, so each newly constructed module replaces the listener.
 */
package com.syrivio.www.wenlu.rnModules.payModule;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.syrivio.www.wenlu.rnModules.WLWeiChat.WLWeiChatManager;
import com.syrivio.www.wenlu.rnModules.payModule.utils.PayResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付模块
 */

public class PayModule extends ReactContextBaseJavaModule implements IWXAPIEventHandler, LifecycleEventListener {
    /**
     * Passed to createWXAPI and registerApp, used for the local IWXAPI in wxPay, and echoed as
     * "appid" in auth responses; the PayReq's own appId comes from the JS JSON instead.
     */
    private static final String RALTANOR_APP_ID = "WECHAT_APP_ID";
    private static final String TAG = "PayModuleTag";
    private static final String MODULE_NAME = "PayModule";

    /**
     * These are the only values pay() acts on; any other payWay string is ignored.
     */
    private static final String wxpay = "wx";
    private static final String apliPay = "ali";
    /**
     * Static, so registration is skipped once it has succeeded in this process; it stays false
     * after a failed registerApp, which lets the next constructed module retry. getConstants()
     * reports it to JS.
     */
    private static boolean gIsAppRegistered = false;
    /**
     * Set in initialize(), not in the constructor, so it stays null until React Native initializes
     * a module.
     */
    private static PayModule gModule;

    private static final int SDK_WX_PAY_FLAG = 1001;
    private static final int SDK_ALI_PAY_FLAG = 2001;
    private static final int SDK_AUTH_FLAG = 1002;

    /**
     * Static and overwritten by each constructor through setPayResultListener, so the last
     * constructed module's listener handles every Alipay result.
     */
    public static PayResultListener payResultListener;
    private String payWay;
    private final ReactApplicationContext reactContext;
    private static IWXAPI api;

    private static final int wx_pay_succeed = 100;             //成功
    private static final int wx_pay_cancel  = 101;             //用户取消
    private static final int wx_pay_deny    = 102;             //用户失败
    private static final int wx_pay_un_support = 103;          //微信不支持
    private static final int wx_pay_other_condition = 100;     //其他

    /**
     * The lifecycle listener is added so onHostDestroy can remove it later, and registration and
     * the result listener are set up before any pay() call can use them.
     */
    public PayModule(final ReactApplicationContext reactContext) {
        super(reactContext);

        this.reactContext = reactContext;
        reactContext.addLifecycleEventListener(this);
        _autoRegisterAppId();

        // Both outcomes emit the same "payResult" event with only the message, so the event name
        // cannot tell JS whether a payment succeeded or failed.
        setPayResultListener(new PayResultListener() {
            @Override
            public void onResultSucceed(String message) {
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("payResult", message);
            }

            @Override
            public void onResultFailed(String message) {
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("payResult", message);
            }
        });
    }

    @Override
    public void initialize() {
        super.initialize();
        gModule = this;
    }

    // 注册
    private void _autoRegisterAppId() {
        if (!gIsAppRegistered) {
            api = WXAPIFactory.createWXAPI(this.getReactApplicationContext(), RALTANOR_APP_ID, false);
            gIsAppRegistered = api.registerApp(RALTANOR_APP_ID);
        }
    }

    //  WXAPIEventHandler
    @Override
    public void onReq(BaseReq req) {
        Log.e(TAG,"onReq" + req.toString());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Builds one flat map for JS: errCode always, errStr from the SDK or from _getErrorMsg
        // when it is null or empty, transaction, then fields for the response type. For example, a
        // PayResp with errCode -2 and no errStr yields errStr "用户点击取消并返回", type "Pay.Resp" and its
        // returnKey. Responses of other types carry no "type" key.
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("errCode", baseResp.errCode);

        if (baseResp.errStr != null && baseResp.errStr.length() > 0) {
            writableMap.putString("errStr", baseResp.errStr);
        } else {
            writableMap.putString("errStr", _getErrorMsg(baseResp.errCode));
        }

        writableMap.putString("transaction", baseResp.transaction);

        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp rsp = (SendAuth.Resp) baseResp;
            writableMap.putString("type", "SendAuth.Resp");
            writableMap.putString("code", rsp.code);
            writableMap.putString("state", rsp.state);
            writableMap.putString("url", rsp.url);
            writableMap.putString("lang", rsp.lang);
            writableMap.putString("country", rsp.country);
            writableMap.putString("appid", RALTANOR_APP_ID);
        } else if (baseResp instanceof SendMessageToWX.Resp) {
            SendMessageToWX.Resp resp = (SendMessageToWX.Resp) baseResp;
            writableMap.putString("type", "SendMessageToWX.Resp");
        } else if (baseResp instanceof PayResp) {
            // 支付回调
            PayResp resp = (PayResp) baseResp;
            writableMap.putString("type", "Pay.Resp");
            writableMap.putString("returnKey", resp.returnKey);
        }

        this.getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("WeChat_Resp", writableMap);
    }

    /**
     * Delegates to the static listener; alipay calls this and payFailed from its worker thread, so
     * the emit runs off the main thread.
     */
    public void paySucceed(String message) {
        payResultListener.onResultSucceed(message);
    }

    public void payFailed(String message) {
        payResultListener.onResultFailed(message);
    }

    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
        // Unregisters this module so a destroyed host no longer calls back into it.
        reactContext.removeLifecycleEventListener(this);
    }

    /**
     * 支付结果回调接口
     */
    public interface PayResultListener {
        /** 支付成功 */
        void onResultSucceed(String message);
        /** 支付失败 */
        void onResultFailed(String message);
    }

    public void setPayResultListener(PayResultListener payResultListener) {
        this.payResultListener = payResultListener;
    }

    // 微信支付
    private void wxPay(final String payWxStr) {
        // Each getString throws JSONException when its key is missing, and the catch only prints
        // the trace, so no request is sent and JS receives no event; packageValue is fixed rather
        // than read from the JSON.
        try {
            // 解析json信息
            JSONObject json = new JSONObject(payWxStr);
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.packageValue = "Sign=WXPay";
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");

            // A local IWXAPI built from the current activity, separate from the static api
            // registered in the constructor.
            IWXAPI api = WXAPIFactory.createWXAPI(this.getCurrentActivity(), RALTANOR_APP_ID);
            WLWeiChatManager.weiChatManager(this.getReactApplicationContext());
            // The listener is installed before sendReq so the response has a handler; it builds
            // the same map as onResp and emits the same "WeChat_Resp" event.
            WLWeiChatManager.setWeichatResultListener(new WLWeiChatManager.WeichatResultListener() {
                @Override
                public void onResp(BaseResp baseResp) {
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putInt("errCode", baseResp.errCode);
                    if (baseResp.errStr != null && baseResp.errStr.length() > 0) {
                        writableMap.putString("errStr", baseResp.errStr);
                    } else {
                        writableMap.putString("errStr", _getErrorMsg(baseResp.errCode));
                    }

                    writableMap.putString("transaction", baseResp.transaction);

                    if (baseResp instanceof SendAuth.Resp) {
                        SendAuth.Resp rsp = (SendAuth.Resp) baseResp;
                        writableMap.putString("type", "SendAuth.Resp");
                        writableMap.putString("code", rsp.code);
                        writableMap.putString("state", rsp.state);
                        writableMap.putString("url", rsp.url);
                        writableMap.putString("lang", rsp.lang);
                        writableMap.putString("country", rsp.country);
                        writableMap.putString("appid", RALTANOR_APP_ID);
                    } else if (baseResp instanceof SendMessageToWX.Resp) {
                        SendMessageToWX.Resp resp = (SendMessageToWX.Resp) baseResp;
                        writableMap.putString("type", "SendMessageToWX.Resp");
                    } else if (baseResp instanceof PayResp) {
                        // 支付回调
                        PayResp resp = (PayResp) baseResp;
                        writableMap.putString("type", "Pay.Resp");
                        writableMap.putString("returnKey", resp.returnKey);
                    }

                    getReactApplicationContext()
                            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("WeChat_Resp", writableMap);
                }
            });
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 支付宝支付
    private void alipay(final String orderInfo) {
        // payV2 blocks until the payment flow returns, so it runs on a new thread. Each path then
        // reports once through paySucceed or payFailed, including exceptions, which are passed on
        // as e.toString().
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    PayTask payTask = new PayTask(getCurrentActivity());
                    Map<String, String> result = payTask.payV2(orderInfo, true);
                    PayResult payResult = new PayResult(result);

                    String resultStatus = payResult.getResult();

                    // Only a status equal to the string "9000" counts as success; a null or any
                    // other status goes to payFailed. The message passed on is getResult(), not
                    // the status.
                    if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                        paySucceed(resultStatus);
                    } else {
                        payFailed(resultStatus);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    payFailed(e.toString());
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //支付方式 (wx/ali):支付信息 (json)
    @ReactMethod
    public void pay(String payWay, String paramJson) {
        // A null payWay makes the String switch throw NullPointerException; an unknown key falls
        // to default and nothing is emitted.
        switch (payWay) {
            case wxpay:
                this.payWay = "wxpay";
                wxPay(paramJson);
                break;
            case apliPay:
                this.payWay = "apliPay";
                try {
                    alipay(paramJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @ReactMethod
    public void isWXAppInstalled(Callback callback) {
        // The callback gets the boolean alone when api exists, otherwise null first and a message
        // second, so JS must check both arguments.
        if (api != null) {
            boolean result = api.isWXAppInstalled();

            callback.invoke(result);
        } else {
            callback.invoke(null, "不支持api");
        }
    }

    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        // Read when React Native requests constants, so it reflects the registration result at
        // that moment.
        constants.put("isAppRegistered", gIsAppRegistered);

        return constants;
    }

    /**
     * Fallback text for when the SDK gives no errStr: codes 0 through -5 each have their own
     * message and any other code keeps "失败"; for example, -3 gives "发送失败".
     */
    private String _getErrorMsg(int error) {
        String msg = "失败";
        switch (error) {
            case 0:
                msg = "成功";
                break;

            case -1:
                msg = "普通错误类型";
                break;

            case -2:
                msg = "用户点击取消并返回";
                break;

            case -3:
                msg = "发送失败";
                break;

            case -4:
                msg = "授权失败";
                break;

            case -5:
                msg = "微信不支持";
                break;

            default:
                break;
        }
        return msg;
    }

    @Override
    public String getName() {
        // JS finds this module under this name.
        return MODULE_NAME;
    }
}
