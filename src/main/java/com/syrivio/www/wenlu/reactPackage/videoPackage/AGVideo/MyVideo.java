/*
 * Holds one AGVideo, made in the constructor and stretched to fill this layout; getAgVideo returns
 * that same instance for the view's whole life.
 */
package com.syrivio.www.wenlu.reactPackage.videoPackage.AGVideo;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view JS renders: it holds one AGVideo player.
 */
public class MyVideo extends FrameLayout {
    private final AGVideo agVideo;

    public MyVideo(Context context) {
        super(context);
        agVideo = new AGVideo(context);
        addView(agVideo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public AGVideo getAgVideo() {
        return agVideo;
    }
}
