/*
 * Exercises the APK download, install-permission and image-save modules through the started app.
 * Files are served from a LocalServer on loopback, and results are read back as messages the app
 * sends to JS. Each download test first sets the shadow package manager's install-unknown-apps
 * flag, because downloadNewVersionApk and checkPermission take different paths on it. The checks
 * then inspect progress messages, the next started activity, toasts, broadcasts and files written
 * to external storage.
 */
package com.raltanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadTest extends HostTestBase {
    /**
     * Fixes whether Robolectric's shadow package manager reports that the app may request package
     * installs, so the permission path taken by the module is known.
     */
    private void installPermission(boolean allowed) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(allowed);
    }

    @Test
    public void downloadReportsProgressAndStartsTheInstaller() throws Exception {
        installPermission(true);
        // The content is irrelevant: only its length is later compared with the size of the file
        // handed to the installer.
        byte[] apk = new byte[50000];
        try (LocalServer server = new LocalServer(200, apk)) {
            // The last argument names the message the test waits for. Awaiting inside the try
            // block keeps the server running for the whole download.
            host.call("ApkDownloadModule", "downloadNewVersionApk", server.url("wenlu.apk"), "done");
            assertEquals("download succeed", await("done").get(0));
        }
        List<Object> progress = new ArrayList<>();
        // Collects the first argument of each updateProgress message in arrival order. The checks
        // expect percentages as strings, starting at "0" and ending at "100".
        for (com.facebook.react.ReactInstanceManager.Message message : messages("updateProgress")) {
            progress.add(message.args.get(0));
        }
        assertEquals("0", progress.get(0));
        assertEquals("100", progress.get(progress.size() - 1));
        // The install intent is the next activity started on the shadow activity. Its data URI
        // path is the downloaded file, whose size must equal the served body.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.length, new File(install.getData().getPath()).length());
    }

    @Test
    public void aFailedDownloadCallsBack() throws Exception {
        installPermission(true);
        // A 404 with an empty body, so the callback must receive the failure text instead of the
        // success text.
        try (LocalServer server = new LocalServer(404, "")) {
            host.call("ApkDownloadModule", "downloadNewVersionApk", server.url("missing.apk"), "done");
            assertEquals("下载失败", await("done").get(0));
        }
    }

    @Test
    public void withoutPermissionTheSettingsOpen() {
        installPermission(false);
        // No LocalServer backs this URL. With the permission refused, the test only expects the
        // toast and an activity for the unknown-sources settings screen.
        host.call("ApkDownloadModule", "downloadNewVersionApk", "http://127.0.0.1:9/x.apk", "done");
        assertEquals("只有允许了安装未知来源的应用才可以安装成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(activity).getNextStartedActivity().getAction());
        // With the permission still refused, checkPermission answers on done with the same text
        // and sends nothing under allowed.
        host.call("ApkDownloadModule", "checkPermission", "http://127.0.0.1:9/x.apk", "allowed", "done");
        assertEquals("只有允许了安装未知来源的应用才可以安装成功", await("done").get(0));
        assertTrue(messages("allowed").isEmpty());
    }

    @Test
    public void checkPermissionWithPermissionDownloads() throws Exception {
        installPermission(true);
        try (LocalServer server = new LocalServer(200, new byte[10])) {
            host.call("ApkDownloadModule", "checkPermission", server.url("wenlu.apk"), "allowed", "done");
            // With the permission granted, checkPermission first answers allowed with an empty
            // string and then goes on to download, reporting success on done.
            assertEquals("", await("allowed").get(0));
            assertEquals("download succeed", await("done").get(0));
        }
    }

    /**
     * Encodes an 8x8 solid-colour ARGB bitmap as PNG at quality 100, giving a small valid image
     * body for savePic.
     */
    static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF1E6FD9);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void savePicWritesAJpegAndTellsTheGallery() throws Exception {
        try (LocalServer server = new LocalServer(200, png())) {
            host.call("ImageSaveModule", "savePic", server.url("poster.png"), "saved");
            // The first save succeeds and the second gets a 404. Only one file may end up in the
            // dearxy folder, so the failed save leaves no file there.
            assertEquals(true, await("saved").get(0));
        }
        try (LocalServer server = new LocalServer(404, "")) {
            host.call("ImageSaveModule", "savePic", server.url("gone.png"), "notSaved");
            assertEquals(false, await("notSaved").get(0));
        }
        // The single file must end in .jpg although PNG bytes were served.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "dearxy").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        // The first broadcast the application sent must be a media-scanner request whose data path
        // is the saved file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved[0].getAbsolutePath(), scan.getData().getPath());
    }
}
