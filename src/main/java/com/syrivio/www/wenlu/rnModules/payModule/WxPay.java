/*
 * Runs a server-assisted WeChat payment outside the React Native bridge. pay() posts the order
 * name and price to a fixed endpoint through HttpTask. Its callback parses the reply with Gson
 * into an OrderResult and passes it to wxPay, which builds a PayReq from the order bean and sends
 * it. The payment result is not returned to the caller.
 */
package com.syrivio.www.wenlu.rnModules.payModule;

import android.content.Context;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.syrivio.www.wenlu.rnModules.WLWeiChat.WLWeiChatManager;
import com.syrivio.www.wenlu.rnModules.payModule.http.SystemRequestParam;
import com.syrivio.www.wenlu.rnModules.payModule.utils.HttpTask;
import com.syrivio.www.wenlu.rnModules.payModule.utils.OrderResult;

public class WxPay {
    public static void pay(final Context context, String orderName, String orderPrice) {
        HttpTask.Builder task = new HttpTask.Builder(context, "https://203.0.113.1:8080/Demo_Pay/WxPayServlet",
                new HttpTask.CallBack() {
            @Override
            public void onResult(String result) {
                OrderResult orderResult = new Gson().fromJson(result, OrderResult.class);
                wxPay(context, orderResult);
            }
        });

        SystemRequestParam param = new SystemRequestParam();
        param.put("name", orderName);
        param.put("price", orderPrice);

        // The request goes out only after the parameters are set and the builder is created and
        // built; onResult runs later with the result string.
        task.setRequestParam(param)
                .create()
                .build();

    }

    private static void wxPay(Context context, OrderResult orderResult) {
        PayReq request = new PayReq();
        // appId comes from WLWeiChatManager, while every other field comes from the server's order
        // bean; a reply without an order bean makes these getters throw NullPointerException.
        request.appId = WLWeiChatManager.APP_ID;
        request.partnerId = orderResult.getOrderBean().getPartnerid();
        request.prepayId = orderResult.getOrderBean().getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = orderResult.getOrderBean().getNoncestr();
        request.timeStamp = orderResult.getOrderBean().getTimestamp();
        request.sign = orderResult.getOrderBean().getSign();

        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, WLWeiChatManager.APP_ID);
        iwxapi.sendReq(request);
    }
}
