/*
 * Calls GetBitmapByUrl's run() directly on the test thread, against a LocalServer, and records
 * each message it posts to a main-looper Handler. A served 400x300 PNG must give exactly one
 * message, with what set to 1 and a scaled-down bitmap. A 404 must post nothing.
 */
package cn.jzvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raltanor.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetBitmapByUrlTest {
    private final List<Message> posted = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Copies the message, because the looper recycles the original once handleMessage
            // returns.
            posted.add(Message.obtain(msg));
        }
    };

    @Test
    public void aServedImageIsPostedAsABitmap() throws Exception {
        Bitmap image = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        try (LocalServer server = new LocalServer(200, png.toByteArray())) {
            new GetBitmapByUrl(server.url("cover.png"), 20, 15, handler).run();
        }
        // Drains the main looper so posted messages reach handleMessage before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, posted.size());
        assertEquals(1, posted.get(0).what);
        // A width under 40 shows that the 400-pixel source was downscaled rather than decoded at
        // full size.
        assertTrue(((Bitmap) posted.get(0).obj).getWidth() < 40);
    }

    @Test
    public void aMissingImagePostsNothing() throws Exception {
        try (LocalServer server = new LocalServer(404, "")) {
            new GetBitmapByUrl(server.url("none.png"), 20, 15, handler).run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(posted.isEmpty());
    }
}
