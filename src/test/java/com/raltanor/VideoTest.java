/*
 * Drives the program's video player views, which are built on the Jzvd player, with Robolectric
 * standing in for the device. Setup fakes a connected wifi network and registers three URLs as
 * 600-second media with ShadowMediaPlayer. Most tests make a player through a host view manager
 * with an info prop. render then feeds the player a surface and a rendering-start event, and
 * settle polls until the player reaches each expected state. Commands sent by name then pause,
 * resume, clear or query the player, and the tests check its state, Jzvd's static fields and the
 * events sent back to JS.
 */
package com.raltanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.syrivio.www.wenlu.R;
import com.syrivio.www.wenlu.reactPackage.videoPackage.AGVideo.MyVideo;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.Jzvd;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class VideoTest extends HostTestBase {
    /**
     * Three qualities of one course; the loopback URLs serve only as keys for the media info
     * registered in wifiAndMedia.
     */
    private static final String HD = "http://127.0.0.1:9/course-hd.mp4";
    private static final String SD = "http://127.0.0.1:9/course-sd.mp4";
    private static final String LD = "http://127.0.0.1:9/course-ld.mp4";

    @Before
    public void wifiAndMedia() {
        // Replaces the connectivity service's networks with one connected wifi network and makes
        // it active.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Set by reflection so getTypeName() on this info gives WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(manager).clearAllNetworks();
        shadowOf(manager).addNetwork(ShadowNetwork.newInstance(1), wifi);
        shadowOf(manager).setActiveNetworkInfo(wifi);
        for (String url : Arrays.asList(HD, SD, LD)) {
            // 600000 ms of media with no preparation delay, so each URL prepares at once and runs
            // for 600 seconds.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
    }

    /**
     * The device's display and decoder: the surface is ready once the view is drawn, and the
     * first frame is rendered once the media is prepared.
     */
    private static void render(Jzvd player) throws InterruptedException {
        // After the media interface gets a 640 by 360 surface, settle waits for STATE_PREPARED.
        player.mediaInterface.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        settle(player, Jzvd.STATE_PREPARED);
        // The shadow media player is made to report that video rendering started, and the player
        // must then reach STATE_PLAYING.
        shadowOf(((JZMediaSystem) player.mediaInterface).mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        settle(player, Jzvd.STATE_PLAYING);
    }

    /** JS's pauseVideo pauses the player and is kept as the app's pause, by the program's own listener. */
    private void pauseFromJs(Jzvd player) {
        // Reset first so the check at 232 shows that pauseVideo stored STATE_PAUSE in this shared
        // static, not an earlier test.
        Jzvd.ON_PLAY_PAUSE_TMP_STATE = Jzvd.STATE_NORMAL;
        host.dispatchCommand(player.getId(), "pauseVideo", Collections.emptyList());
        assertEquals(Jzvd.STATE_PAUSE, player.state);
        assertEquals(Jzvd.STATE_PAUSE, Jzvd.ON_PLAY_PAUSE_TMP_STATE);
    }

    private static void settle(Jzvd player, int state) throws InterruptedException {
        // Polls for up to 5 seconds, running pending main-looper work and sleeping 20 ms each
        // round so work from other threads can post back; on timeout the assert fails and shows
        // the last state.
        long end = System.currentTimeMillis() + 5000;
        while (player.state != state && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(state, player.state);
    }

    private JZVideoPlayerStandard play(String manager, String info) throws Exception {
        // The manager name picks the player class, and the info object is sent as the info prop;
        // the player is returned already playing.
        int tag = host.createView(manager, jsObject("{\"info\":" + info + "}"));
        JZVideoPlayerStandard player = (JZVideoPlayerStandard) host.getView(tag);
        render(player);
        return player;
    }

    @Test
    public void infoSetsUpQualitiesInTheManagersOrder() {
        int tag = host.createView("MyVideo", jsObject("{\"info\":{\"title\":\"第1课\",\"url\":\"" + HD + "\","
                + "\"resize\":[{\"url\":\"" + SD + "\"},{\"url\":\"" + LD + "\"}]}}"));
        JZVideoPlayerStandard player = (JZVideoPlayerStandard) host.getView(tag);
        // The main url is HD and resize lists SD then LD, yet the map must hold LD, SD, HD under
        // 标清, 高清, 超清 in that order, with SD as the current url.
        assertEquals(Arrays.asList("标清", "高清", "超清"), new ArrayList<Object>(player.jzDataSource.urlsMap.keySet()));
        assertEquals(Arrays.asList(LD, SD, HD), new ArrayList<Object>(player.jzDataSource.urlsMap.values()));
        assertEquals(SD, player.jzDataSource.getCurrentUrl());
        assertEquals("第1课", player.jzDataSource.title);

        // An update with only a url, then one with info null, leave the data source on SD.
        host.updateView(tag, jsObject("{\"info\":{\"url\":\"" + LD + "\"}}"));
        host.updateView(tag, jsObject("{\"info\":null}"));
        assertEquals(SD, player.jzDataSource.getCurrentUrl());
        // With no resize list, the single url becomes the current one.
        int one = host.createView("MyVideo", jsObject("{\"info\":{\"title\":\"第2课\",\"url\":\"" + HD + "\"}}"));
        assertEquals(HD, ((JZVideoPlayerStandard) host.getView(one)).jzDataSource.getCurrentUrl());
    }

    @Test
    public void autoPlayPreparesSeeksAndReportsThePosition() throws Exception {
        JZVideoPlayerStandard player = play("MyVideo", "{\"title\":\"第1课\",\"url\":\"" + HD + "\",\"seekTime\":300,\"autoPlay\":true}");
        assertEquals(true, await("prepared").get(0));
        // Sending the info again without seekTime or autoPlay leaves the player playing.
        host.updateView(player.getId(), jsObject("{\"info\":{\"title\":\"第1课\",\"url\":\"" + HD + "\"}}"));
        assertEquals(Jzvd.STATE_PLAYING, player.state);

        host.dispatchCommand(player.getId(), "getDuration", Collections.emptyList());
        // getDuration answers with a standardChange event, and at this point forceDragging holds
        // the seekTime of 300.
        assertEquals(300, ((JavaOnlyMap) await("standardChange").get(0)).get("forceDragging"));
        // Seeks to 597000 of the 600000 ms and waits until the position gets there, so the next
        // getDuration runs 3 seconds before the end and must report forceDragging 0.
        player.mediaInterface.seekTo(597000);
        long end = System.currentTimeMillis() + 5000;
        while (player.getCurrentPositionWhenPlaying() < 597000 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        host.dispatchCommand(player.getId(), "getDuration", Collections.emptyList());
        assertEquals(0, ((JavaOnlyMap) messages("standardChange").get(1).args.get(0)).get("forceDragging"));
    }

    @Test
    public void commandsPauseContinueAndClear() throws Exception {
        JZVideoPlayerStandard player = play("MyVideo", "{\"title\":\"第1课\",\"url\":\"" + HD + "\",\"autoPlay\":true}");
        pauseFromJs(player);
        host.dispatchCommand(player.getId(), "continueVideo", Collections.emptyList());
        assertEquals(Jzvd.STATE_PLAYING, player.state);
        // nextCourse leaves the player paused; clearVideo then resets it to STATE_NORMAL and
        // empties Jzvd.CURRENT_JZVD.
        host.dispatchCommand(player.getId(), "nextCourse", Collections.emptyList());
        assertEquals(Jzvd.STATE_PAUSE, player.state);
        host.dispatchCommand(player.getId(), "clearVideo", Collections.emptyList());
        assertNull(Jzvd.CURRENT_JZVD);
        assertEquals(Jzvd.STATE_NORMAL, player.state);
    }

    @Test
    public void leavingFullscreenUpdatesTheLayout() throws Exception {
        JZVideoPlayerStandard player = play("MyVideo", "{\"title\":\"第1课\",\"url\":\"" + HD + "\",\"autoPlay\":true}");
        player.gotoFullscreen();
        assertEquals(Jzvd.SCREEN_FULLSCREEN, player.screen);
        // The backPress command takes the player out of fullscreen and sends updateLayout.
        host.dispatchCommand(player.getId(), "backPress", Collections.emptyList());
        assertEquals(Jzvd.SCREEN_NORMAL, player.screen);
        await("updateLayout");
    }

    @Test
    public void aFinishedCourseAsksForTheNextUnlessItIsTheLast() throws Exception {
        JZVideoPlayerStandard player = play("MyVideo", "{\"title\":\"第1课\",\"url\":\"" + HD + "\",\"seekTime\":599,\"autoPlay\":true}");
        // seekTime 599 leaves one second of the 600 s media, so idling the main looper for 2 s
        // plays it out and the finish asks for nextCourse.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle(player, Jzvd.STATE_AUTO_COMPLETE);
        await("nextCourse");

        // A player with isEnd 0 finishes the same way but must send no nextCourse, so the count
        // stays at one.
        JZVideoPlayerStandard last = play("MyVideo", "{\"title\":\"第9课\",\"url\":\"" + SD + "\",\"seekTime\":599,\"isEnd\":0,\"autoPlay\":true}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle(last, Jzvd.STATE_AUTO_COMPLETE);
        assertEquals(1, messages("nextCourse").size());
    }

    @Test
    public void moduleReportsNetworkChangesAndPausesWithTheHost() throws Exception {
        // setListenner makes the module report a connectivity broadcast to JS as
        // updateNetworkState, here with wifi.
        host.call("VideoViewMoudle", "setListenner");
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("wifi", await("updateNetworkState").get(0));

        // With isOnlineAudio true, the player keeps playing while the activity is paused, but the
        // video player at 333 pauses with it.
        JZVideoPlayerStandard audio = play("MyVideo", "{\"title\":\"音频课\",\"url\":\"" + HD + "\",\"isOnlineAudio\":true,\"autoPlay\":true}");
        controller.pause();
        assertEquals(Jzvd.STATE_PLAYING, audio.state);
        controller.resume();

        JZVideoPlayerStandard video = play("MyVideo", "{\"title\":\"视频课\",\"url\":\"" + SD + "\",\"autoPlay\":true}");
        controller.pause();
        assertEquals(Jzvd.STATE_PAUSE, video.state);

        // After removeListener, a broadcast sends no further updateNetworkState.
        host.call("VideoViewMoudle", "removeListener");
        int sent = messages("updateNetworkState").size();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(sent, messages("updateNetworkState").size());
    }

    @Test
    public void secondPlayerReportsForceDraggingAndItsModuleListens() throws Exception {
        JZVideoPlayerStandard player = play("MyVideoTwo", "{\"title\":\"第1课\",\"url\":\"" + HD + "\",\"seekTime\":120,\"autoPlay\":true}");
        host.dispatchCommand(player.getId(), "getDuration", Collections.emptyList());
        // MyVideoTwo answers getDuration with a forceDragging event instead of standardChange,
        // here carrying the seekTime of 120.
        assertEquals(120, ((JavaOnlyMap) await("forceDragging").get(0)).get("forceDragging"));
        pauseFromJs(player);
        host.updateView(player.getId(), jsObject("{\"info\":null}"));
        host.dispatchCommand(player.getId(), "clearVideo", Collections.emptyList());
        assertEquals(Jzvd.STATE_NORMAL, player.state);

        host.call("VideoViewMoudleTwo", "setListenner");
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await("updateNetworkState");
        host.call("VideoViewMoudleTwo", "removeListener");
    }

    /** A device's media player, which plays at the speed it is set to. */
    @Implements(MediaPlayer.class)
    public static class SpeedMediaPlayer extends ShadowMediaPlayer {
        /**
         * Starts as default params, and setPlaybackParams replaces it, so a speed picked in the
         * popup can be read back.
         */
        private PlaybackParams params = new PlaybackParams();

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }
    }

    @Test
    @Config(shadows = SpeedMediaPlayer.class)
    public void agVideoSpeedAndNextButtons() throws Exception {
        com.syrivio.www.wenlu.reactPackage.videoPackage.VideoViewManager manager =
                new com.syrivio.www.wenlu.reactPackage.videoPackage.VideoViewManager();
        // VideoViewManager is used directly with the fixed tags 50 and 51, and its MyVideo view
        // exposes the player through getAgVideo.
        MyVideo view = manager.createView(50, new ThemedReactContext(host.getCurrentReactContext(), activity));
        activity.setContentView(view);
        manager.createView(51, new ThemedReactContext(host.getCurrentReactContext(), activity));
        // A null info is accepted before the real info with the HD url.
        manager.setInfo(view, null);
        manager.setInfo(view, new JavaOnlyMap(jsObject("{\"title\":\"第1课\",\"url\":\"" + HD + "\"}")));
        render(view.getAgVideo());
        // An info with no url and an empty resize list keeps the HD url.
        manager.setInfo(view, new JavaOnlyMap(jsObject("{\"title\":\"第2课\",\"resize\":[]}")));
        assertEquals(HD, view.getAgVideo().jzDataSource.getCurrentUrl());

        // Tapping the speed button opens a popup; picking 1.5 there sets the media player's speed
        // and relabels the button 1.5X.
        view.getAgVideo().findViewById(R.id.ag_speed).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.speed_1_5).performClick();
        assertEquals(1.5f, ((JZMediaSystem) view.getAgVideo().mediaInterface).mediaPlayer.getPlaybackParams().getSpeed(), 0.001f);
        assertEquals("1.5X", ((android.widget.TextView) view.getAgVideo().findViewById(R.id.ag_speed)).getText().toString());
        // The next button sends nextCourse to JS.
        view.getAgVideo().findViewById(R.id.ag_next).performClick();
        await("nextCourse");
    }
}
