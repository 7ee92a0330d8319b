/*
 * Downloads an update APK and hands it to the system installer, reporting progress to JavaScript
 * as updateProgress events. Both public methods check install permission on Android 8.0 and above;
 * below that the download starts at once. When allowed, they call allow with an empty string, then
 * downLoadApk uses disallow for both download and install failures.
 */
package com.raltanor.download;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.maning.updatelibrary.InstallUtils;

public class ApkDownloadModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext reactContext;
    final String TAG = "ApkDownloadModule";
    /**
     * Passed to InstallUtils as its APK name argument.
     */
    public final String APK_NAME = "wenlu_update";
    private final String ClassModuleName = "ApkDownloadModule";

    public ApkDownloadModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void checkPermission(String downloadUrl, Callback allow, Callback disallow) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // canRequestPackageInstalls reflects the user's per-app unknown-sources setting,
            // introduced in Android 8.0.
            boolean haveInstallPermission = reactContext.getPackageManager().canRequestPackageInstalls();
            if (haveInstallPermission) {
                // allow fires before the download starts, so it signals permission, not a finished
                // download.
                allow.invoke("");
                downLoadApk(downloadUrl, disallow);
            } else {
                // Here only disallow is called and nothing is downloaded; unlike
                // downloadNewVersionApk, the user is not sent to the settings screen.
                disallow.invoke("只有允许了安装未知来源的应用才可以安装成功");
            }
        } else {
            allow.invoke("");
            downLoadApk(downloadUrl, disallow);
        }


    }

    @ReactMethod
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void downloadNewVersionApk(String downloadUrl, Callback allow, Callback disallow) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = reactContext.getPackageManager().canRequestPackageInstalls();
            // Without permission the user is sent to the unknown-sources settings screen and
            // neither callback is invoked, so JavaScript must call again once permission is
            // granted.
            if (!haveInstallPermission) {
                Toast.makeText(reactContext, "只有允许了安装未知来源的应用才可以安装成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                reactContext.getCurrentActivity().startActivity(intent);
            } else {
                allow.invoke("");
                downLoadApk(downloadUrl, disallow);
            }
        } else {
            allow.invoke("");
            downLoadApk(downloadUrl, disallow);
        }


    }

    private void downLoadApk(String downloadUrl, Callback disallow) {
        try {
            // Any exception while constructing InstallUtils or starting the download is only
            // printed, so JavaScript receives no callback in that case.
            InstallUtils installUtils = new InstallUtils(getCurrentActivity(), downloadUrl, APK_NAME,
                    new InstallUtils.DownloadCallBack() {
                        @Override
                        public void onStart() {

                            Log.i(TAG, "InstallUtils---onStart");
                            // Progress goes out as a string percentage on the device event
                            // emitter; 0 marks the start and 100 the end of the download.
                            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("updateProgress", String.valueOf(0));
                        }

                        @RequiresApi(api = Build.VERSION_CODES.O)
                        @Override
                        public void onComplete(String path) {

                            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("updateProgress", String.valueOf(100));
                            // Installation starts right after the download, using whichever
                            // activity is current at that moment.
                            InstallUtils.installAPK(reactContext.getCurrentActivity(), path, new InstallUtils.InstallCallBack() {
                                @SuppressLint("WrongConstant")
                                @Override
                                public void onSuccess() {
                                    // The raw 0 equals Toast.LENGTH_SHORT, which is why the
                                    // WrongConstant lint warning is suppressed.
                                    Toast.makeText(reactContext.getCurrentActivity(), "正在安装程序", 0).show();
                                }

                                @SuppressLint("WrongConstant")
                                @Override
                                public void onFail(Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(reactContext.getCurrentActivity(), "安装失败:" + e.toString(), 0).show();
                                    disallow.invoke("安装失败");
                                }
                            });
                        }

                        @Override
                        public void onLoading(long total, long current) {
                            Log.i(TAG, "InstallUtils----onLoading:-----total:" + total + ",current:" + current);
                            // Multiplying before dividing keeps precision in long arithmetic:
                            // total 2,000,000 and current 500,000 give 50,000,000,000 / 2,000,000
                            // = 25, sent as "25"; integer division truncates, so 33.9% is reported
                            // as "33".
                            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("updateProgress", String.valueOf(((current * 100) / total)));
                        }

                        @Override
                        public void onFail(Exception e) {
                            Log.i(TAG, "InstallUtils---onFail:" + e.getMessage());
                            // Download failures reach JavaScript through disallow with a fixed
                            // message; the exception itself is only logged.
                            disallow.invoke("下载失败");
                        }
                    });
            installUtils.downloadAPK();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getName() {
        return ClassModuleName;
    }
}
