/*
 * Checks the dialog-style native modules through the React host: the alert, the HUD and its toast,
 * the stamp sound, the splash dialog, exiting, and the photo chooser. Dialogs are picked up with
 * ShadowDialog.getLatestDialog, so each check reads the dialog that the last call opened.
 */
package com.raltanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.imagepicker.ChoosePhoto;
import com.syrivio.www.wenlu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class DialogModulesTest extends HostTestBase {
    @Test
    public void alertButtonsCallTheirCallbackAndClose() {
        // The last two arguments name the cancel and confirm callbacks; pressing a button must
        // fire only its own callback and close the dialog.
        host.call("AlertDialog", "alert", "提示", "确定退出吗?", "cancelled", "confirmed");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("确定退出吗?", ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
        dialog.findViewById(R.id.btn_pos).performClick();
        await("confirmed");
        assertFalse(dialog.isShowing());
        assertTrue(messages("cancelled").isEmpty());

        host.call("AlertDialog", "alert", "提示", "再想想", "cancelled", "confirmed");
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_neg).performClick();
        await("cancelled");
        assertFalse(dialog.isShowing());
        // The count is still only the confirm from the first alert, because cancelling the second
        // fired nothing else.
        assertEquals(1, messages("confirmed").size());
    }

    @Test
    public void hudShowsWithItsLabelHidesAndToasts() {
        host.call("HUDModule", "show");
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        host.call("HUDModule", "showWithText", "加载中...");
        Dialog labelled = ShadowDialog.getLatestDialog();
        assertTrue(labelled.isShowing());
        // showWithText closes the bare spinner rather than stacking a second HUD.
        assertFalse(spinner.isShowing());
        // The label sits somewhere in the dialog's view tree, so the test searches for it.
        assertTrue(findText(labelled.getWindow().getDecorView(), "加载中..."));
        host.call("HUDModule", "hide");
        assertFalse(labelled.isShowing());
        host.call("HUDModule", "showToastWithText", "已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }

    private static boolean findText(android.view.View view, String text) {
        // Searches depth-first; a TextView whose characters equal text ends the search, and
        // contentEquals compares the CharSequence by content whether it is styled or not.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void playStartsTheStampSound() throws Exception {
        // Robolectric's MediaPlayer shadow plays only sources registered with it; this one is
        // registered as a 300 ms clip with no preparation delay.
        Uri sound = Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.sound_gaizhang);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, sound), new ShadowMediaPlayer.MediaInfo(300, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
        host.call("SoundModule", "play");
        // Polls for up to five seconds for the first player to reach STARTED, since play need not
        // start it on this thread.
        long end = System.currentTimeMillis() + 5000;
        while ((players.isEmpty() || players.get(0).getState() != ShadowMediaPlayer.State.STARTED)
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // One second of main-looper time passes the 300 ms clip, after which the player must have
        // been released, which the shadow reports as END.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void splashHidesFromJs() {
        // MainActivity showed the splash at start, so before any call it is the latest dialog.
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        host.call("SplashScreen", "hide");
        idle();
        assertFalse(splash.isShowing());
    }

    @Test
    public void exitAppFinishesTheActivity() {
        host.call("ExitAppModule", "exitApp");
        // finish only marks the activity as finishing here, and the test checks that flag.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void choosePhotoRowsCallTheirActions() {
        final List<String> chosen = new ArrayList<>();
        // creat() builds the chooser; clicking the two rows must call their listener methods in
        // click order.
        ChoosePhoto dialog = new ChoosePhoto.Builder(activity, new ChoosePhoto.OnChoosePicListener() {
            @Override
            public void takePhoto() {
                chosen.add("takePhoto");
            }

            @Override
            public void choosePicture() {
                chosen.add("choosePicture");
            }
        }).creat();
        dialog.show();
        dialog.findViewById(com.imagepicker.R.id.take_photo_rl).performClick();
        dialog.findViewById(com.imagepicker.R.id.choose_picture_rl).performClick();
        assertEquals(java.util.Arrays.asList("takePhoto", "choosePicture"), chosen);
    }
}
