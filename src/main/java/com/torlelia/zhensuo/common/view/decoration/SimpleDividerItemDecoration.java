/*
 * Draws a divider drawable under each visible RecyclerView child, skipping the first adapter
 * positions set as headers. Constructors take either a default divider resource or a given one,
 * with optional extra left and right insets. No space is reserved for the divider, so it is
 * painted in onDrawOver on top of whatever lies just below each child.
 */
package com.torlelia.zhensuo.common.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

/*
 * Android SDK 提供的很多类如ListView会自带分隔符，但是又因为分隔符的单一性，无法满足开发者的日常需要。
 * SDK中提供了ItemDecoration类，允许开发者自己实现想要的任何分隔符。
 * */

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
  

    private Drawable mDivider;
    private int mPaddingLeft = 0;
    private int mPaddingRight = 0;
    /**
     * Number of leading adapter positions that get no divider; 0 by default.
     */
    private int mHeaderConut = 0;

    public SimpleDividerItemDecoration(Context context) {
        mDivider = context.getResources().getDrawable(com.torlelia.zhensuo.R.drawable.bg_line_divider);
    }

    public SimpleDividerItemDecoration(Context context, int paddingLeft, int paddingRight) {
        mDivider = context.getResources().getDrawable(com.torlelia.zhensuo.R.drawable.bg_line_divider);
        mPaddingLeft = paddingLeft;
        mPaddingRight = paddingRight;
    }

    public SimpleDividerItemDecoration(Context context, @DrawableRes int resId, int paddingLeft, int paddingRight) {
        mDivider = context.getResources().getDrawable(resId);
        mPaddingLeft = paddingLeft;
        mPaddingRight = paddingRight;
    }

    /**
     * 设置头部数量
     */
    public SimpleDividerItemDecoration setHeaderCount(int headerConut) {
        mHeaderConut = headerConut;
        // Returns this so the call can be chained after a constructor.
        return SimpleDividerItemDecoration.this;
    }
    public SimpleDividerItemDecoration(Context context, int resId) {
        mDivider = context.getResources().getDrawable(resId);
    }

    /*
     * 在子View绘制完成之后绘制分隔线，分隔线位于子View之上
     * */

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The divider spans the parent's padded width minus the extra insets on each side.
        int left = parent.getPaddingLeft() + mPaddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - mPaddingRight;
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // With a header count of 2, positions 0 and 1 get no divider; a child being removed
            // reports -1 (NO_POSITION) and is skipped too whenever the count is 0 or more.
            if (parent.getChildAdapterPosition(child) < mHeaderConut) {
                // 不显示前面几个位置
                continue;
            }

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin and is as tall as the drawable's intrinsic
            // height.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
