/*
 * Wraps one shared loopj AsyncHttpClient for GET and POST requests. Each request method first
 * checks connectivity through NetUtil; when offline it shows a long toast and sends nothing. The
 * two Map-taking methods fill {key} placeholders in the url, may show a ProgressDialog, parse the
 * body with fastjson into dataClass and hand the result to a DataSuccess callback. setContext must
 * be called before any request, because the static context backs the network check, every dialog
 * and every toast.
 */
package com.syrivio.www.wenlu.rnModules.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

public class HttpUtil {
    private static AsyncHttpClient client;
    /**
     * Set once through setContext and shared by all requests; it must be a Context that can host a
     * ProgressDialog when showHud is true.
     */
    private static Context context;
    /**
     * Shared by all later requests: changing title or showHud affects every dialog created
     * afterwards, not just the next call.
     */
    public static String title = "加载中...";
    public static Boolean showHud = false;
    /**基地址*/
    public static final String baseUrl = "https://api.edu-app.example/api/";
    /**课程*/
    public static final String subjectCourse = "course/subjectCourse";
    static {
        client = new AsyncHttpClient();
        // Both the socket timeout and the connect timeout are 5000 ms, so a slow server fails into
        // onFailure after about five seconds.
        client.setTimeout(5000);
        client.setConnectTimeout(5000);
    }

    public static void setContext(Context context)
    {
        HttpUtil.context = context;
    }

    /**
     * These handler-taking overloads pass the url through unchanged, with no placeholder filling
     * or dialog; when offline the handler is never called.
     */
    public static void get(String url, AsyncHttpResponseHandler responseHandler)
    {
        if(NetUtil.isNetworkAvalible(context))
        {
            client.get(url, responseHandler);
        }else{
            Toast.makeText(context,"请检查网络连接",Toast.LENGTH_LONG).show();
        }
    }

    public static <T> void  get(String url, Map<String,String> propertys, RequestParams params, final Class<T> dataClass, final DataSuccess dataSuccess)
    {
        if(NetUtil.isNetworkAvalible(context))
        {
            // A dialog is built on every call even when showHud is false; the isShowing checks
            // below make dismissing it harmless in that case.
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setTitle(title);
            if(showHud)progressDialog.show();
            if (propertys != null){
                // String.replace swaps every occurrence, so "course/{id}/{id}" with id=7 becomes
                // "course/7/7"; a null map value makes replace throw, so values must be non-null.
                for (String key : propertys.keySet()) {
                    url = url.replace("{" + key + "}", propertys.get(key));
                }
            }
            client.get(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    String str =  new String(responseBody);
                    // A body starting with '[' is parsed as a List of dataClass, anything else as
                    // one dataClass object (an empty body gives null). Callers must cast accordingly.
                    if (str.startsWith("["))
                        dataSuccess.onSuccess(JSON.parseArray(str,dataClass));
                    else
                        dataSuccess.onSuccess(JSON.parseObject(str,dataClass));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    // A 401 ends quietly with no toast, and so does a failure with no body.
                    if (statusCode == 401) {
                        return;
                    }
                    if (responseBody == null)
                        return;
                    String message = new String(responseBody);
                    // Only an HTTP status of 500 gives a toast; any other status fails silently,
                    // and the callback is not called.
                    if (statusCode == 500)
                        Toast.makeText(context,"服务器错误",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    super.onFinish();
                }
            });
        }else{
            Toast.makeText(context,"请检查网络连接",Toast.LENGTH_LONG).show();
        }
    }

    public static void get(String url, JsonHttpResponseHandler responseHandler)
    {
        if(NetUtil.isNetworkAvalible(context))
        {
            client.get(url, responseHandler);
        }else{
            Toast.makeText(context,"请检查网络连接",Toast.LENGTH_LONG).show();
        }
    }

    public static void get(String url, RequestParams params, JsonHttpResponseHandler responseHandler)
    {
        if(NetUtil.isNetworkAvalible(context))
        {
            client.get(url, params, responseHandler);
        }else{
            Toast.makeText(context,"请检查网络连接",Toast.LENGTH_LONG).show();
        }
    }

    public static void get(String url, BinaryHttpResponseHandler binaryHandler)
    {
        if(NetUtil.isNetworkAvalible(context))
        {
            client.get(url, binaryHandler);
        }else{
            Toast.makeText(context,"请检查网络连接",Toast.LENGTH_LONG).show();
        }
    }


    public static void post(String url, AsyncHttpResponseHandler responseHandler)
    {
        if(NetUtil.isNetworkAvalible(context))
        {
            client.post(url, responseHandler);
        }else{
            Toast.makeText(context,"请检查网络连接",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same flow as the generic get, but the raw Class parameter leaves the result's type to the
     * caller's cast.
     */
    public static void post(String url, Map<String,String> propertys, RequestParams params, final Class dataClass, final DataSuccess dataSuccess)
    {
        if(NetUtil.isNetworkAvalible(context))
        {
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setTitle(title);
            if(showHud)progressDialog.show();
            if (propertys != null){
                for (String key : propertys.keySet()) {
                    url = url.replace("{" + key + "}", propertys.get(key));
                }
            }
            client.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    String str =  new String(responseBody);
                    // Unlike get, a body starting with '[' is still parsed as one dataClass
                    // object, not as a List.
                    dataSuccess.onSuccess(JSON.parseObject(str,dataClass));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (statusCode == 401) {
                        return;
                    }
                    if (responseBody == null)
                        return;
                    String message = new String(responseBody);
                    BaseInfo baseInfo;
                    try {
                        baseInfo = JSON.parseObject(message, BaseInfo.class);
                    } catch (JSONException e) {
                        // A body that is not JSON, such as a proxy's HTML error page, has no code.
                        baseInfo = null;
                    }
                    // This checks the code field inside the JSON body, not the HTTP status: a 400
                    // response with body {"code":500} toasts, while a 500 response whose body
                    // lacks code 500 does not.
                    if (baseInfo != null && baseInfo.code == 500)
                        Toast.makeText(context,"服务器错误",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    super.onFinish();
                }
            });
        }else{
            Toast.makeText(context,"请检查网络连接",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Receives whatever fastjson produced, a List or a single dataClass object, as a plain Object
     * that the caller must cast.
     */
    public interface DataSuccess{
        void onSuccess(Object object);
    }

    /**
     * Returns the single shared client, so any change made to it applies to every request this
     * class sends.
     */
    public static AsyncHttpClient getClient()
    {
        return client;
    }
}
