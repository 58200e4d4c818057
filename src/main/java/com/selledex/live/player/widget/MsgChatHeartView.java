package com.selledex.live.player.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.selledex.live.utils.GifImageView;

/** The older live panels' chat button with a doctor on air: a heart that beats (grows a little and back, over and over). */
public class MsgChatHeartView extends GifImageView {
    private ObjectAnimator beat;

    public MsgChatHeartView(Context context) {
        super(context);
    }

    public MsgChatHeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startBeating() {
        if (beat != null) {
            return;
        }
        beat = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat(SCALE_X, 1f, 1.15f),
                PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 1.15f));
        beat.setDuration(500);
        beat.setRepeatMode(ValueAnimator.REVERSE);
        beat.setRepeatCount(ValueAnimator.INFINITE);
        beat.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (beat != null) {
            beat.cancel();
            beat = null;
        }
    }
}
