/*
 * Downloads an image from a URL on whatever thread runs it, shrinks it toward a target width and
 * height, and reports the outcome to a Handler. The URL is fetched twice. The first GET decodes
 * only the header to learn the image's pixel size, and the second GET decodes the pixels with a
 * sample size derived from that size. The bitmap is then re-encoded as JPEG to cap its byte size
 * and posted with what=1, or with what=0 when the result is null. A non-OK response, or an
 * exception raised before a message is sent, ends the run with no message.
 */
package cn.jzvd;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@NBSInstrumented
public class GetBitmapByUrl implements Runnable {
    /**
     * Tag for every log line written by this class.
     */
    static final String TAG = "GetBitmapByUrl";
    private String mUrl = "";
    /**
     * Target dimensions, divided into the source width and height to get the scale ratios, so they
     * are expected to be positive.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Result of the last run; it is cleared at the start of each run so a failed download does not
     * leave an older bitmap here.
     */
    private Bitmap mBitmap = null;
    /**
     * Receives the result message; its looper decides which thread handles it.
     */
    private Handler mHandler;

    GetBitmapByUrl(String picUrl, int width, int height, Handler parHandler) {
        mUrl = picUrl;
        mWidth = width;
        mHeight = height;
        mHandler = parHandler;
    }

    @Override
    public void run() {
        mBitmap = null;
        getImageFromUrl();
    }

    private void getImageFromUrl() {
        if (!(mUrl == null || mUrl == "")) {
            // Two connections are used because the bounds-only decode consumes the first response
            // stream, so the pixels must be fetched again.
            HttpURLConnection connection = null, connection2 = null;
            URL url;
            BitmapFactory.Options opts;
            float tw, th;
            // 创建url对象
            try {
                url = new URL(mUrl);
                // 创建连接对象
                connection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                // 设置请求方式
                connection.setRequestMethod("GET");
                // 设置超时时间
                connection.setConnectTimeout(10000);
                // The connect timeout is 10 s and the read timeout is 5 s; a timeout surfaces as
                // an exception and ends the method without a message.
                connection.setReadTimeout(5000);
                // The same Options object carries outWidth and outHeight from the first pass into
                // the second request.
                opts = new BitmapFactory.Options();
                // 建立连接
                connection.connect();
                // 是否连接成功
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // 只读取图片尺寸
                    InputStream is = connection.getInputStream();
                    opts.inJustDecodeBounds = true;
                    NBSBitmapFactoryInstrumentation.decodeStream(is, null, opts);
                    // Ratio of source size to target size on each axis, e.g. 1920x1080 into
                    // 640x360 gives tw = 3.0 and th = 3.0.
                    tw = (1.0f * opts.outWidth) / mWidth;
                    th = (1.0f * opts.outHeight) / mHeight;
                    Log.e(TAG, "out width:" + opts.outWidth + "   out height:" + opts.outHeight);
                    Log.e(TAG, "my width: " + mWidth + "   my height" + mHeight);
                    Log.e(TAG, "bitmap widht:" + tw + "    bitmap height" + th);
                    is.close();
                    connection.disconnect();
                } else {
                    Log.e(TAG, "\u5efa\u7acb\u8fde\u63a5\u5931\u8d25");
                    connection.disconnect();
                    return;
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                if (connection != null) connection.disconnect();
                return;
            }

            try {
                // 创建connection对象
                connection2 = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                // 设置请求方式
                connection2.setRequestMethod("GET");
                // 设置超时时间
                connection2.setConnectTimeout(10000);
                connection2.setReadTimeout(5000);
                // 建立连接
                connection2.connect();
                // 是否连接成功
                if (connection2.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // 根据流获得图片对象
                    InputStream is = connection2.getInputStream();
                    opts.inJustDecodeBounds = false;
                    // Takes the larger ratio, divides it by 1.5 and doubles it before truncating;
                    // with tw = th = 3.0 this gives 3.0 / 1.5 * 2 = 4, keeping every fourth pixel
                    // on each axis. BitmapFactory treats values below 1 as 1 and rounds other
                    // values down to a power of two.
                    opts.inSampleSize = (int) (((tw > th) ? tw : th) / 1.5 * 2);
                    opts.inDither = true;
                    opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    mBitmap = NBSBitmapFactoryInstrumentation.decodeStream(is, null, opts);
                    // A null decode passes through unchanged and leads to the what=0 message
                    // below.
                    mBitmap = compressImage(mBitmap); //压缩好比例大小后再进行质量压缩

                    if (mBitmap != null) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = mBitmap;
                        mHandler.sendMessage(msg); //告诉主线程执行任务
                    } else {
                        Message msg = new Message();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }
                    is.close();
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            } finally {
                // Runs on success, on a non-OK status and on exceptions, so the second connection
                // is released in each case.
                if (connection2 != null) connection2.disconnect();
            }
        }
    }

    /**
     * Re-encodes as JPEG until the data is at most 100 KB by integer KB, so up to 102399 bytes
     * passes (102399 / 1024 = 100), or until quality 0 has been tried.
     */
    private Bitmap compressImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100; //压缩质量
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray()); //把压缩后的数据baos存放到ByteArrayInputStream中
        // Decoding the JPEG bytes with no options gives a new bitmap with the same pixel size plus
        // JPEG quality loss; the input bitmap is not recycled here.
        bitmap = NBSBitmapFactoryInstrumentation.decodeStream(isBm, null, null);
        return bitmap;
    }
}
