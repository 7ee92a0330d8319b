/*
 * Downloads an APK from a URL given by JavaScript and hands the file to the system installer
 * through InstallUtils. Progress goes out as updateProgress events carrying 0 to 100 as strings,
 * and the outcome goes back through one callback. From Android 8.0 an app may install packages
 * only if it holds the install-unknown-apps permission. checkPermission downloads only when that
 * permission is already held. downloadNewVersionApk instead opens the settings screen to request
 * it.
 */
package com.syrivio.www.wenlu.rnModules.download;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.maning.updatelibrary.InstallUtils;

// 更新APP
public class ApkDownloadModule extends ReactContextBaseJavaModule {
    private final String ClassModuleName = "ApkDownloadModule";
    private ReactApplicationContext reactContext;
    final String TAG = ApkDownloadModule.class.getSimpleName();
    /**
     * Passed to InstallUtils as the name for the downloaded file.
     */
    public final String APK_NAME = "wenlu_update";

    public ApkDownloadModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void checkPermission(String versionUrl, final Callback callbackShowDialog, final Callback callback) {
        // On 8.0 and later without the permission, neither callback is invoked and nothing is
        // downloaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (reactContext.getPackageManager().canRequestPackageInstalls()) {
                //拿到权限，下载APP
                callbackShowDialog.invoke("");
                downLoadApk(versionUrl, callback);
            }
        }else {
            // The empty-string call to callbackShowDialog comes before the download starts in both
            // branches.
            callbackShowDialog.invoke("");
            //拿到权限，下载APP
            downLoadApk(versionUrl, callback);
        }
    }

    @ReactMethod
    public void downloadNewVersionApk(String versionUrl, final Callback callback) {
        //判断是否大于等于Android 8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //先获取是否有安装未知来源应用的权限
            boolean haveInstallPermission = reactContext.getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                // This branch opens settings but does not invoke the callback or download;
                // JavaScript must call again once the user has granted the permission.
                Toast.makeText(reactContext, "只有允许了安装未知来源的应用才可以安装成功",
                        Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                reactContext.getCurrentActivity().startActivity(intent);
            } else {
                //拿到权限，下载APP
                downLoadApk(versionUrl, callback);
            }
        } else {
            //拿到权限，下载APP
            downLoadApk(versionUrl, callback);
        }
    }

    // 下载 => 安装
    private void downLoadApk(String versionUrl, final Callback callback) {
        try {
            // Download outcomes arrive through these DownloadCallBack methods; success chains into
            // installAPK.
            InstallUtils mInstallUtils = new InstallUtils(this.getCurrentActivity(), versionUrl, APK_NAME, new InstallUtils.DownloadCallBack() {
                @Override
                public void onStart() {
                    // Starting at 0 resets any progress display left from an earlier attempt.
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("updateProgress", String.valueOf(0));
                }

                @Override
                public void onComplete(final String path) {
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("updateProgress", String.valueOf(100));
                    //下载完成，点击安装
                    InstallUtils.installAPK(reactContext.getCurrentActivity(), path, new InstallUtils.InstallCallBack() {

                        @Override
                        public void onSuccess() {
                            Toast.makeText(reactContext.getCurrentActivity(), "正在安装程序", Toast.LENGTH_SHORT).show();
                            // The same callback also serves the failure paths, and only one of
                            // them runs per attempt.
                            callback.invoke("download succeed");
                        }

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
                    // Integer division in long arithmetic; 512 of 2048 bytes gives 25. Multiplying
                    // before dividing keeps small fractions from truncating to 0, and a total of 0
                    // makes the division throw ArithmeticException.
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("updateProgress", String.valueOf(current * 100 / total));
                }

                @Override
                public void onFail(Exception e) {
                    callback.invoke("下载失败");
                }
            });
            mInstallUtils.downloadAPK();
        } catch (Exception e) {
            callback.invoke("下载错误");
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return ClassModuleName;
    }
}
