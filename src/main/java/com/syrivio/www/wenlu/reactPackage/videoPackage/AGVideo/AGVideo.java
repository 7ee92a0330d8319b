/*
 * Extends JiaoZi's standard player with its own layout and five extra buttons whose clicks come to
 * this view. onClick passes those five to the listener. Any other id, and every click while no
 * listener is set, falls through to the standard player's onClick. speedChange only relabels the
 * speed button; it does not change the playback speed.
 */
package com.syrivio.www.wenlu.reactPackage.videoPackage.AGVideo;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syrivio.www.wenlu.R;

import cn.jzvd.JzvdStd;

/**
 * JiaoZi's standard player with back, speed, next, parts and cast buttons that call its listener;
 * the speed button shows the speed in use.
 */
public class AGVideo extends JzvdStd {
    public interface JzVideoListener {
        void backClick();

        void selectPartsClick();

        void speedClick();

        void nextClick();

        void throwingScreenClick();
    }

    private JzVideoListener jzVideoListener;
    private TextView speedButton;

    public AGVideo(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ag_video_layout;
    }

    @Override
    public void init(Context context) {
        // super.init runs first so that the layout's views exist for the lookups below.
        super.init(context);
        speedButton = (TextView) findViewById(R.id.ag_speed);
        // Each of these five ids must exist in ag_video_layout, or findViewById returns null and
        // init throws.
        for (int id : new int[]{R.id.ag_back, R.id.ag_speed, R.id.ag_next, R.id.ag_select_parts, R.id.ag_throwing_screen}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setJzVideoListener(JzVideoListener jzVideoListener) {
        this.jzVideoListener = jzVideoListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (jzVideoListener == null) {
            super.onClick(v);
        } else if (id == R.id.ag_back) {
            jzVideoListener.backClick();
        } else if (id == R.id.ag_speed) {
            jzVideoListener.speedClick();
        } else if (id == R.id.ag_next) {
            jzVideoListener.nextClick();
        } else if (id == R.id.ag_select_parts) {
            jzVideoListener.selectPartsClick();
        } else if (id == R.id.ag_throwing_screen) {
            jzVideoListener.throwingScreenClick();
        } else {
            super.onClick(v);
        }
    }

    public void speedChange(float speed) {
        // Float concatenation keeps at least one decimal: 1.25f shows as 1.25X, 1.0f as 1.0X and
        // 2.0f as 2.0X.
        speedButton.setText(speed + "X");
    }
}
