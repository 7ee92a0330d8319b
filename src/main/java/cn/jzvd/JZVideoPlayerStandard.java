package cn.jzvd;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.uimanager.SimpleViewManager;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The course player the view managers create: qualities, whether a next course follows, and
 * online audio, which keeps playing while the app is in the background.
 */
public class JZVideoPlayerStandard extends JZVideoPlayer {
    public static boolean isBackgroundModel;

    private SimpleViewManager<JZVideoPlayerStandard> manager;
    private Activity activity;
    private int isEnd = 1;

    public JZVideoPlayerStandard(Context context) {
        super(context);
    }

    public void setManager(SimpleViewManager<JZVideoPlayerStandard> manager) {
        this.manager = manager;
    }

    public void setOnListenner(OnListener listener, Activity activity) {
        onListener = listener;
        this.activity = activity;
    }

    /** 1 when a next course follows this one. */
    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public void setIsOnlineAudio(boolean isOnlineAudio) {
        isBackgroundModel = isOnlineAudio;
    }

    /**
     * objects holds the qualities (name to url, in order), whether to loop and the request
     * headers; index picks the quality to play, the last one when there are fewer.
     */
    @SuppressWarnings("unchecked")
    public void setUp(Object[] objects, int index, int screen, String title) {
        LinkedHashMap<String, String> urls = (LinkedHashMap<String, String>) objects[0];
        JZDataSource dataSource = new JZDataSource(urls, title);
        dataSource.looping = (Boolean) objects[1];
        dataSource.headerMap = (HashMap<String, String>) objects[2];
        dataSource.currentUrlIndex = Math.min(index, urls.size() - 1);
        isBackgroundModel = false;
        setUp(dataSource, screen);
    }

    public void pauseFromJs() {
        if (state == STATE_PLAYING) {
            mediaInterface.pause();
            onStatePause();
        }
    }

    public long getCurrentPostion() {
        return getCurrentPositionWhenPlaying();
    }

    @Override
    public void startVideo() {
        super.startVideo();
        if (onListener != null) {
            onListener.OnStartListener();
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if (onListener != null) {
            onListener.OnPrepared(true);
        }
    }

    @Override
    public void gotoFullscreen() {
        super.gotoFullscreen();
        if (onListener != null) {
            onListener.OnLargeListener();
        }
    }

    @Override
    public void gotoNormalScreen() {
        super.gotoNormalScreen();
        if (onListener != null) {
            onListener.OnSmallListener();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (isEnd == 1 && onListener != null) {
            onListener.OnNextCourseListener();
        }
    }
}
