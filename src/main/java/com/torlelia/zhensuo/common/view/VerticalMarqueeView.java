package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.torlelia.zhensuo.common.adapter.BaseVerticalMarqueeAdapter;

/**
 * Rolls the items of a BaseVerticalMarqueeAdapter upwards, one after another, every few seconds
 * (the group-buy teams on the welfare detail page). The adapter makes and binds one view per item;
 * when its data changes the views are rebuilt.
 */
public class VerticalMarqueeView extends ViewFlipper implements BaseVerticalMarqueeAdapter.OnDataChangedListener {

    private static final int INTERVAL = 3000;
    private static final int DURATION = 500;

    public BaseVerticalMarqueeAdapter adapter;

    public VerticalMarqueeView(Context context) {
        this(context, null);
    }

    public VerticalMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }

    public void setAdapter(BaseVerticalMarqueeAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(this);
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getSize(); i++) {
            View item = adapter.createItemView(this);
            adapter.bindItemViews(item, i);
            addView(item);
        }
    }

    /** Rolls only when there is more than one item to roll to. */
    public void start() {
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void stop() {
        stopFlipping();
    }

    @Override
    public void onChanged() {
        boolean rolling = isFlipping();
        stop();
        rebuild();
        if (rolling) {
            start();
        }
    }
}
