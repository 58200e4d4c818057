package com.selledex.live.player.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selledex.live.R;

import java.util.Random;

/**
 * The rising hearts of a room: each heart starts at the bottom centre and floats up, drifting
 * sideways and fading out.
 */
public class PeriscopeLayout extends RelativeLayout {

    private static final int[] HEARTS = {R.drawable.live_heart_red, R.drawable.live_heart_blue,
            R.drawable.live_heart_yellow};
    private final Random random = new Random();

    public PeriscopeLayout(Context context) {
        super(context);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHearts(int count) {
        for (int i = 0; i < count; i++) {
            floatHeart(i * 120L);
        }
    }

    /** The anchor's room: as many hearts as the danmu rate gives, at least one. */
    public void addHeart(int count) {
        addHearts(Math.max(1, count));
    }

    private void floatHeart(long delay) {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(HEARTS[random.nextInt(HEARTS.length)]);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(heart, params);
        float rise = -Math.max(getHeight(), 1) * 0.8f;
        float drift = (random.nextFloat() - 0.5f) * Math.max(getWidth(), 1) * 0.6f;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(heart, TRANSLATION_Y, 0f, rise),
                ObjectAnimator.ofFloat(heart, TRANSLATION_X, 0f, drift),
                ObjectAnimator.ofFloat(heart, ALPHA, 1f, 0f));
        set.setDuration(2500);
        set.setStartDelay(delay);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        set.start();
    }
}
