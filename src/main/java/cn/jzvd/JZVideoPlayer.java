package cn.jzvd;

import android.content.Context;

/**
 * The app's course player on JiaoZi's standard player: the listener that the view managers hand
 * in hears of the player's start, preparation, screen changes and course ends.
 */
public abstract class JZVideoPlayer extends JzvdStd {
    public static OnListener onListener;

    public interface OnListener {
        void OnStartListener();

        void OnLargeListener();

        void OnSmallListener();

        void OnNextCourseListener();

        void OnPrepared(boolean realPrepared);
    }

    public JZVideoPlayer(Context context) {
        super(context);
    }

    /** Clears the saved position of one url, or of every url when it is null. */
    public static void clearSavedProgress(Context context, String url) {
        JZUtils.clearSavedProgress(context, url);
    }
}
