/*
 * A popup listing five fixed speeds (0.75, 1.0, 1.25, 1.5 and 2.0), as wide as its content and as
 * tall as its parent. Each button is bound once in the constructor. A click looks up the listener
 * at click time, so a listener set later still hears it, and then the popup dismisses.
 */
package com.syrivio.www.wenlu.reactPackage.videoPackage.AGVideo.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syrivio.www.wenlu.R;

/**
 * 倍速选择: a column of speeds; a choice goes to the listener and closes the popup.
 */
public class VideoSpeedPopup extends PopupWindow {
    public interface SpeedChangeListener {
        void speedChange(float speed);
    }

    private SpeedChangeListener speedChangeListener;

    public VideoSpeedPopup(Context context) {
        // The final true makes the popup focusable, so it receives key events such as back.
        super(LayoutInflater.from(context).inflate(R.layout.popup_video_speed, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        bind(R.id.speed_0_75, 0.75f);
        bind(R.id.speed_1_0, 1.0f);
        bind(R.id.speed_1_25, 1.25f);
        bind(R.id.speed_1_5, 1.5f);
        bind(R.id.speed_2_0, 2.0f);
    }

    private void bind(int id, final float speed) {
        getContentView().findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a click only closes the popup.
                if (speedChangeListener != null) {
                    speedChangeListener.speedChange(speed);
                }
                dismiss();
            }
        });
    }

    public void setSpeedChangeListener(SpeedChangeListener speedChangeListener) {
        this.speedChangeListener = speedChangeListener;
    }
}
