/*
 * Downloads an update APK with InstallUtils and opens the system installer, sending progress to
 * JavaScript as "updateProgress" events that carry percent strings. On Android 8.0 and later,
 * installing needs the user's "install unknown apps" permission. checkPermission reports it
 * through allow or disallow. downloadNewVersionApk sends the user to the settings screen when the
 * permission is missing. Download and install outcomes reach one result callback as a message
 * string.
 */
package com.syrivio.www.wenlu.download;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.widget.Toast;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.maning.updatelibrary.InstallUtils;
import com.syrivio.www.wenlu.VIC_Logger;

public class ApkDownloadModule extends ReactContextBaseJavaModule {
    private final String ClassModuleName = "ApkDownloadModule";
    private ReactApplicationContext reactContext;
    final String TAG ="ApkDownloadModule";
    /**
     * Name passed to InstallUtils for the downloaded file.
     */
    public final String APK_NAME = "wenlu_update";

    public ApkDownloadModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void checkPermission(String apkUrl, Callback allow, Callback disallow) {
        // Before Android 8.0 there is no per-app install permission, so the download starts at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = reactContext.getPackageManager().canRequestPackageInstalls();
            if (haveInstallPermission) {
                allow.invoke("");
                // allow fires before the download begins. disallow then serves as the result
                // callback, so it can later carry "download succeed" or a failure text.
                downLoadApk(apkUrl,disallow);
            } else {
                // No download starts here. The message tells the user why.
                disallow.invoke("只有允许了安装未知来源的应用才可以安装成功");
            }
        } else {
            allow.invoke("");
            downLoadApk(apkUrl,disallow);
        }

    }

    @ReactMethod
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void downloadNewVersionApk(final String apkUrl, final Callback callback) {
        // @RequiresApi only affects lint. This runtime check still routes older devices to a plain
        // download.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = reactContext.getPackageManager().canRequestPackageInstalls();
            if (haveInstallPermission) {
                downLoadApk(apkUrl, callback);
            } else {
                //请求安装未知应用来源的权限
                Toast.makeText(reactContext, "只有允许了安装未知来源的应用才可以安装成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                // The callback is not invoked on this path. JavaScript must call again after the
                // user grants the permission in settings.
                reactContext.getCurrentActivity().startActivity(intent);
                return;
            }
        } else {
            downLoadApk(apkUrl, callback);
        }

    }

    private void downLoadApk(final String apkUrl, final Callback callback) {
        try {
            // downloadAPK() at the end starts the transfer. Its progress and outcome arrive only
            // through the callback methods below, and synchronous exceptions fall to the catch.
            new InstallUtils(getCurrentActivity(), apkUrl, APK_NAME, new InstallUtils.DownloadCallBack() {
                        @Override
                        public void onStart() {
                            VIC_Logger.i(TAG, "InstallUtils---onStart");
                            // Resets the JavaScript progress bar to 0 before any bytes arrive.
                            reactContext
                                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("updateProgress",
                                            String.valueOf(0));
                        }

                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.O)
                        public void onComplete(String path) {
                            reactContext
                                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("updateProgress",
                                            String.valueOf(100));
                            //  调用安装界面
                            InstallUtils.installAPK(reactContext.getCurrentActivity(), path, new InstallUtils.InstallCallBack() {
                                @SuppressLint("WrongConstant")
                                @Override
                                public void onSuccess() {
                                    Toast.makeText(reactContext.getCurrentActivity(), "正在安装程序", Toast.LENGTH_SHORT).show();
                                    // Success means the install screen was launched, not that the
                                    // new version is installed.
                                    callback.invoke("download succeed");
                                }

                                @SuppressLint("WrongConstant")
                                @Override
                                public void onFail(Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(reactContext.getCurrentActivity(), "安装失败:" + e.toString(), Toast.LENGTH_SHORT).show();
                                    callback.invoke("安装失败");
                                }
                            });
                        }

                        @Override
                        public void onLoading(long total, long current) {
                            VIC_Logger.i(TAG, "InstallUtils----onLoading:-----total:" + total + ",current:" + current);
                            //apk下载进度
                            reactContext
                                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("updateProgress",
                                            String.valueOf(current * 100 / total));
                        }

                        @Override
                        public void onFail(Exception e) {
                            VIC_Logger.i(TAG, "InstallUtils---onFail:" + e.getMessage());
                            // A failure during transfer reaches JavaScript as a message, not an
                            // exception.
                            callback.invoke("下载失败");
                        }
                    })
                    .downloadAPK();
        } catch (Exception e) {
            VIC_Logger.i(TAG, "Install---onFail:" + e.getMessage());
            // Errors thrown while building or starting the download end up here.
            callback.invoke("下载错误");
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return ClassModuleName;
    }
}
