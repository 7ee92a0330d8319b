/*
 * Writes a bitmap as a JPEG into a fixed folder under the external storage root. It then
 * broadcasts a media-scan request so the file appears in the gallery. The result is true only when
 * compress reported success and no IOException occurred.
 */
package com.syrivio.www.wenlu.download;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.syrivio.www.wenlu.VIC_Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgUtils {
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        boolean isSuccess = false;
        // 生成路径
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String dirName = "dearxy";
        File appDir = new File(root+ File.separator+dirName);
        if (!appDir.exists()) {
            // mkdir creates only this last folder, since the storage root already exists. If that
            // fails, the FileOutputStream below throws and false is returned.
            appDir.mkdir();
        }

        // 保存图片文件
        String fileName = System.currentTimeMillis() + ".jpg";
        // Names come from the current millisecond, so two saves in the same millisecond write to
        // one file.
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                //bitmap.compress方法会返回boolean值
                isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                VIC_Logger.e("TAG","工具类保存图片" + isSuccess);
                fos.flush();
            } finally {
                // Closing in finally releases the file even when compress or flush throws.
                fos.close();
            }
            // 最后通知图库更新
            Uri uri = Uri.fromFile(file);
            // The scan request is sent even when compress returned false.
            context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if(isSuccess){
            return true;
        }else {
            return false;
        }
    }
}
