// Stand-in for the maning update library (served by no registry here): downloads a URL to a file,
// reporting on the main thread, and hands a downloaded APK to the package installer.
package com.maning.updatelibrary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class InstallUtils {
    public interface DownloadCallBack {
        void onStart();

        void onComplete(String path);

        void onLoading(long total, long current);

        void onFail(Exception e);
    }

    public interface InstallCallBack {
        void onSuccess();

        void onFail(Exception e);
    }

    private final Activity activity;
    private final String url;
    private final String apkName;
    private final DownloadCallBack callBack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public InstallUtils(Activity activity, String url, String apkName, DownloadCallBack callBack) {
        this.activity = activity;
        this.url = url;
        this.apkName = apkName;
        this.callBack = callBack;
    }

    public void downloadAPK() {
        final File file = new File(activity.getExternalCacheDir(), apkName + ".apk");
        mainHandler.post(callBack::onStart);
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                final long total = connection.getContentLengthLong();
                long current = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        current += n;
                        final long loaded = current;
                        mainHandler.post(() -> callBack.onLoading(total > 0 ? total : loaded, loaded));
                    }
                }
                mainHandler.post(() -> callBack.onComplete(file.getAbsolutePath()));
            } catch (final Exception e) {
                mainHandler.post(() -> callBack.onFail(e));
            }
        }).start();
    }

    public static void installAPK(Activity activity, String path, InstallCallBack callBack) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            callBack.onSuccess();
        } catch (Exception e) {
            callBack.onFail(e);
        }
    }
}
