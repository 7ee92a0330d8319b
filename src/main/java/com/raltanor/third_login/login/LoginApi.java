/*
 * Runs a ShareSDK login for one platform and reports the outcome to an OnLoginListener. Callers
 * set the platform and the listener, then call login. login initialises MobSDK when needed, drops
 * any cached authorisation and requests the user's profile. ShareSDK's results for that request
 * are wrapped in Messages and passed through a main-looper Handler to handleMessage, which shows
 * toasts and calls the listener.
 */
package com.raltanor.third_login.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.mob.MobApplication;
import com.mob.MobSDK;

import java.util.HashMap;

/**
 * 第三方登录代理。此代理工具提供了使用ShareSDK进行第三方登录的功能。
 *
 * @see {@link ShareSDK#getPlatform(String)}
 * @see {@link OnLoginListener}
 */
public class LoginApi implements Handler.Callback {
    private static final int MSG_AUTH_CANCEL    = 1;
    private static final int MSG_AUTH_ERROR     = 2;
    private static final int MSG_AUTH_COMPLETE  = 3;

    private Context context;
    private String platform;

    // 执行登录的平台
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    // 处理消息
    private Handler handler;
    {
        // Instance initialiser that binds the handler to the main looper, so toasts and listener
        // calls run on the UI thread whichever thread ShareSDK reports on.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    // 回调事件
    private OnLoginListener loginListener;
    public void setOnLoginListener(OnLoginListener login) {
        this.loginListener = login;
    }

    /** 获取用户资料 */
    // 执行登录
    public void login(Context context) {
        Log.e("TAG","login1");
        // Only the application context is kept, and it is used for the toasts in handleMessage.
        this.context = context.getApplicationContext();

        // With no platform set, login returns without calling the listener at all.
        if (platform != null) {
            Log.e("TAG","login2");
            // Checks the argument rather than the stored field; MobSDK is initialised unless the
            // argument is a MobApplication, and any init error is only printed.
            if (!(context instanceof MobApplication)) {
                try {
                    MobSDK.init(context.getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Platform plat = ShareSDK.getPlatform(platform);
            if (plat != null){
                Log.e("TAG","login3");
                // Removing an existing authorisation makes every call log in afresh instead of
                // reusing cached credentials.
                if (plat.isAuthValid()) {
                    plat.removeAccount(true);
                }
                Log.e("TAG","login4");
                plat.SSOSetting(false);
                plat.setPlatformActionListener(new PlatformActionListener() {

                    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                        Log.e("TAG结果",plat.getDb().exportData());
                        // Only results of the user-info action are forwarded; the exported
                        // database JSON becomes the rawData handed to onLogin.
                        if (action == Platform.ACTION_USER_INFOR) {
                            Message msg = new Message();
                            msg.what = MSG_AUTH_COMPLETE;
                            msg.arg2 = action;
                            msg.obj = new Object[] {plat.getName(), plat.getDb().exportData()};
                            handler.sendMessage(msg);
                        }
                    }

                    public void onError(Platform plat, int action, Throwable t) {
                        if (action == Platform.ACTION_USER_INFOR) {
                            Message msg = new Message();
                            msg.what = MSG_AUTH_ERROR;
                            msg.arg2 = action;
                            msg.obj = t;
                            handler.sendMessage(msg);
                        }
                        t.printStackTrace();
                    }

                    public void onCancel(Platform plat, int action) {
                        if (action == Platform.ACTION_USER_INFOR) {
                            Message msg = new Message();
                            msg.what = MSG_AUTH_CANCEL;
                            msg.arg2 = action;
                            msg.obj = plat;
                            handler.sendMessage(msg);
                        }
                    }
                });
                plat.showUser(null);
            } else if (loginListener != null) {
                loginListener.onFailure(-2, "登录失败");
            }
        }
    }

    public boolean handleMessage(Message msg) {
        Log.e("TAG",msg.toString());
        // Cancel reports code -3 and error reports -2; each also shows a short toast first.
        switch(msg.what) {
            case MSG_AUTH_CANCEL: {
                // 取消
                Toast.makeText(context, "取消", Toast.LENGTH_SHORT).show();
                if (loginListener != null) loginListener.onFailure(-3, "登录取消");
            } break;
            case MSG_AUTH_ERROR: {

                // 错误
                Throwable t = (Throwable) msg.obj;
                String text = "caught error: " + t.getMessage();
                Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (loginListener != null) loginListener.onFailure(-2, "登录失败");
            } break;
            case MSG_AUTH_COMPLETE:
            {
                // 成功
                Object[] objs = (Object[]) msg.obj;
                String platform = (String) objs[0];
                Log.e("TAG",objs.toString());
                if (loginListener != null && loginListener.onLogin(platform, (String) objs[1])){
                }

            } break;
        }
        // Returning false lets the Handler fall through to its own handleMessage, which does
        // nothing by default.
        return false;
    }

}
