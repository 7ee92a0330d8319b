/*
 * Writes a bitmap as a JPEG at quality 60, using a millisecond-timestamp name, into a dearxy
 * folder at the external storage root. It then broadcasts a media scan so the gallery lists the
 * file. The result is whether compression succeeded, or false on an IOException.
 */
package com.syrivio.www.wenlu.rnModules.download;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgUtils {
    /**
     * 保存方法
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dearxy");
        if (!appDir.exists()) {
            // mkdir creates only this last folder, and its result is not checked; if the folder
            // still does not exist, opening the stream throws FileNotFoundException, and the
            // method returns false.
            appDir.mkdir();
        }
        // Two saves within the same millisecond get the same name, and the second overwrites the
        // first.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            boolean isSuccess;
            try {
                isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                fos.flush();
            } finally {
                // Closing in finally releases the stream even when compress throws.
                fos.close();
            }
            // 最后通知图库更新
            Uri uri = Uri.fromFile(file);
            // The scan broadcast is sent even when compress returned false.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (isSuccess) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
