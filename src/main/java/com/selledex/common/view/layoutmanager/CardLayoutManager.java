package com.selledex.common.view.layoutmanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the items out as a stack of cards: the first card not yet swiped lies on top, the next few
 * peek out below it, each a little lower and smaller. swipeTopCard throws the top card out to one
 * side (left for a "no", right for a "yes") and brings up the next.
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {
    /** Cards drawn at once: the top one and those peeking out below it. */
    private static final int SHOWN = 3;
    private static final float SCALE_STEP = 0.05f;
    private static final int OFFSET_STEP_DP = 8;

    /** Adapter position of the card on top; the ones before it have been swiped away. */
    private int top;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (top > count) {
            top = count;
        }
        int last = Math.min(count, top + SHOWN) - 1;
        // the lowest card first, so that the top card is added last and drawn over the others
        for (int position = last; position >= top; position--) {
            View card = recycler.getViewForPosition(position);
            addView(card);
            measureChildWithMargins(card, 0, 0);
            int width = getDecoratedMeasuredWidth(card);
            int height = getDecoratedMeasuredHeight(card);
            int left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2;
            int level = position - top;
            int down = (int) (level * OFFSET_STEP_DP * card.getResources().getDisplayMetrics().density);
            layoutDecoratedWithMargins(card, left, getPaddingTop() + down, left + width, getPaddingTop() + down + height);
            card.setTranslationX(0f);
            card.setRotation(0f);
            card.setScaleX(1f - level * SCALE_STEP);
            card.setScaleY(1f - level * SCALE_STEP);
        }
    }

    /** The adapter position of the card now on top. */
    public int getTopPosition() {
        return top;
    }

    /** Throws the top card out, to the left when toLeft, else to the right, and brings up the next one. */
    public void swipeTopCard(boolean toLeft) {
        if (top >= getItemCount()) {
            return;
        }
        final View card = findViewByPosition(top);
        top++;
        if (card == null) {
            requestLayout();
            return;
        }
        float away = (toLeft ? -1 : 1) * (float) Math.max(getWidth(), card.getWidth()) * 1.5f;
        card.animate().translationX(away).rotation(toLeft ? -15f : 15f).setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        card.animate().setListener(null);
                        requestLayout();
                    }
                }).start();
    }
}
