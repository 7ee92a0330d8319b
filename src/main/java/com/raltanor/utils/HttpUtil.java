/*
 * Wraps one shared AsyncHttpClient in static get and post helpers. Each helper first checks
 * connectivity through NetUtil using the static context, and when offline it shows a toast instead
 * of sending. The generic get and post also fill {key} placeholders in the URL from urlData, may
 * show a ProgressDialog titled by title, parse the body with fastjson into the given class, and
 * hand the result to a DataSuccess callback. setContext must run before any helper, since the
 * network check, dialog and toasts all read that static context.
 */
package com.raltanor.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.syrivio.www.wenlu.rnModules.utils.NetUtil;

import cz.msebera.android.httpclient.Header;

import java.util.Iterator;
import java.util.Map;

/**
 * 网络请求封装
 */
public class HttpUtil {
    public static final String baseUrl = "https://api.example/api/";
    public static final String subjectCourse = "course/subjectCourse";
    /**
     * Read each time a generic request builds its dialog, so a change affects only later requests.
     */
    public static String title = "加载中...";// 设置标题
    /**
     * Only gates pd.show(); the dialog is still created and dismissed either way.
     */
    public static Boolean showHud = false;// 屏蔽加载框 true 启用 false 禁用

    /**
     * Every helper shares this one client, so the timeouts set below apply to all requests.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    static {
        // Both timeouts are in milliseconds.
        client.setTimeout(5000);
        client.setConnectTimeout(5000);
    }


    private static Context context;

    /**
     * Changes made through the returned client affect every helper, since they share it.
     */
    public static AsyncHttpClient getClient() {
        return client;
    }

    public static void setContext(Context context) {
        HttpUtil.context = context;
    }

    /**
     * 简单的网络请求get有网络监听
     */
    public static void get(String urlString, AsyncHttpResponseHandler res) {
        // When offline the request is never sent and the handler gets no callback; only a long
        // toast appears.
        if (NetUtil.isNetworkAvalible(context)) {
            client.get(urlString, res);
        } else {
            Toast.makeText(context, "请检查网络连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 泛型get有网络监听
     */
    public static <T> void get(String urlString, final Map<String, String> urlData, RequestParams params, final Class<T> t, final DataSuccess ds) {
        // The decoded result reaches ds only on success; a failure only dismisses the dialog,
        // logs, and may toast, so ds is never called then.
        if (NetUtil.isNetworkAvalible(context)) {
            // The dialog is created even when showHud is false so that every handler can call
            // isShowing and dismiss on it.
            final ProgressDialog pd = new ProgressDialog(context);
            pd.setTitle(title);
            if (pd != null && showHud) {
                pd.show();
            }
            // params must not be null, because toString is called on it before sending.
            Log.d("requestParams", params.toString());
            // Each {key} is replaced by its value: "user/{id}" with id=7 becomes "user/7".
            // Placeholders with no matching key stay in the URL.
            if (urlData != null) {
                Iterator<String> iterator = urlData.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    urlString = urlString.replace("{" + key + "}", urlData.get(key));
                }
            }
            Log.d("url", urlString);
            client.get(urlString, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] responseBody) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    // The bytes are decoded with the platform default charset.
                    String res = new String(responseBody);
                    Log.e("TAG", res);

                    // 以 '[' 开头的响应按数组解析
                    if(!res.isEmpty() && res.charAt(0) == '['){
                        // ds then receives a List whose elements are of type t, so the caller must
                        // cast according to the shape of the response.
                        ds.onSuccess(JSON.parseArray(res, t));
                    }else{
                        // An empty body also takes this branch.
                        ds.onSuccess(JSON.parseObject(res, t));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    // A 401 returns before any logging, so an unauthorized response produces
                    // neither a log line nor a toast here.
                    if (statusCode == 401) {
                        return;
                    }
                    if (responseBody != null) {
                        String res = new String(responseBody);
                        
                        Log.e("TAG", res);
                        // Only a 500 that carries a body shows the server-error toast; every other
                        // failure is just logged.
                        if(statusCode == 500){
                            Toast.makeText(HttpUtil.context, "服务器错误", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    // The isShowing check keeps a dialog that onSuccess or onFailure already
                    // closed from being dismissed twice.
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    super.onFinish();
                }
            });
        } else {
            Toast.makeText(context, "请检查网络连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 简单的网络请求get有网络监听
     */
    public static void get(String urlString, JsonHttpResponseHandler res) {
        if (NetUtil.isNetworkAvalible(context)) {
            client.get(urlString, res);
        } else {
            Toast.makeText(context, "请检查网络连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 简单的网络请求get有网络监听
     */
    public static void get(String urlString, RequestParams params, JsonHttpResponseHandler res) {
        if (NetUtil.isNetworkAvalible(context)) {
            client.get(urlString, params, res);
        } else {
            Toast.makeText(context, "请检查网络连接", Toast.LENGTH_LONG).show();
        }
    }

    public static void get(String url, BinaryHttpResponseHandler binaryHandler) {
        if (NetUtil.isNetworkAvalible(context)) {
            client.get(url, binaryHandler);
        } else {
            Toast.makeText(context, "请检查网络连接", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 简单的网络请求post有网络监听
     */
    public static void post(String urlString, AsyncHttpResponseHandler res) {
        if (NetUtil.isNetworkAvalible(context)) {
            client.post(urlString, res);
        } else {
            Toast.makeText(context, "请检查网络连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 泛型post有网络监听
     */
    public static void post(String urlString, final Map<String, String> urlData, RequestParams params, final Class t, final HttpUtil.DataSuccess ds) {
        // Unlike the generic get, this always parses the body as a single object. Its failure
        // handler chooses the server-error toast from the JSON code field rather than from the
        // HTTP status.
        if (NetUtil.isNetworkAvalible(context)) {
            final ProgressDialog pd = new ProgressDialog(context);
            pd.setTitle(title);
            if (pd != null && showHud) {
                pd.show();
            }
            Log.d("requestParams", params.toString());
            if (urlData != null) {
                Iterator<String> iterator = urlData.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    urlString = urlString.replace("{" + key + "}", urlData.get(key));
                }
            }
            Log.d("url", urlString);
            client.post(urlString, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] responseBody) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }

                    String res = new String(responseBody);
                    Log.e("TAG", res);
                    // A top-level JSON array is not handled separately here, unlike in get.
                    ds.onSuccess(JSON.parseObject(res,t));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    if (statusCode == 401) {
                        return;
                    }
                    if (responseBody != null) {
                        String res = new String(responseBody);
                        Log.e("TAG", res);
                        BaseInfo info;
                        try {
                            // For example, a body {"code":500} gives info.code 500 and the toast.
                            // A JSON body without a code field leaves code at 0, so no toast is
                            // shown.
                            info = JSON.parseObject(res, BaseInfo.class);
                        } catch (JSONException e) {
                            // A body that is not JSON, such as a proxy's HTML error page, has no code.
                            info = null;
                        }
                        if (info != null && info.code == 500) {
                            Toast.makeText(HttpUtil.context, "服务器错误", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    super.onFinish();
                }
            });
        } else {
            Toast.makeText(context, "请检查网络连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Receives either a single instance of the requested class or, when get sees an array body, a
     * List of them, so implementers must cast.
     */
    public interface DataSuccess {
        void onSuccess(Object res);
    }


}
