/*
 * Lays out its children as overlapping rows, such as piled avatars, placing them right to left and
 * starting a new row below when the next child would cross the left padding. Within a row each
 * later child's right edge sits only pileWidth left of the previous one, so children wider than
 * pileWidth overlap; with the default index-order drawing, the later, more-left child is drawn on
 * top. onMeasure sums rows in a similar but not identical way, adding fixed dp extras, to report a
 * wrap-content size. Children must carry MarginLayoutParams, which the generateLayoutParams
 * overrides supply.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.torlelia.zhensuo.R;

import unnamed.DensityUtils;

public class PilePortraitImageView extends ViewGroup {

    /**
     * Gap added between rows, read from styleable index 1 with a 7dp default.
     */
    public float verticalSpace;
    /**
     * Horizontal step between consecutive children in a row, read from styleable index 0 with a
     * 22dp default; smaller than a child's width means overlap.
     */
    public float pileWidth;

    public PilePortraitImageView(Context context) {
        this(context, null);
    }

    public PilePortraitImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PilePortraitImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PilePortraitImageView);
        verticalSpace = array.getDimension(1, DensityUtils.dp(7));
        pileWidth = array.getDimension(0, DensityUtils.dp(22));
        // The TypedArray is recycled only after both dimensions have been read from it.
        array.recycle();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left;
        // Placement runs from the right edge inward, so currentRight is the right edge available
        // to the next child.
        int currentRight = w - getPaddingRight();
        int currentTop = getPaddingTop();
        // Tallest child, margins included, in the current row; it decides how far down the next
        // row starts.
        int currentLineViewBottomMoreHeight = 0;
        int count = getChildCount();
        // Counts only non-GONE children placed in the current row, and is reset to 0 on every
        // wrap.
        int currentPosition = 0;
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() != GONE) {
                MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
                int allViewWidthWithMargin = view.getMeasuredWidth() + params.leftMargin + params.rightMargin;
                // 一行放不开时
                if (currentRight - allViewWidthWithMargin - getPaddingLeft() <= 0) {
                    currentPosition = 0;
                    currentTop = (int) (currentTop + (currentLineViewBottomMoreHeight + verticalSpace));
                    currentRight = w - getPaddingRight();
                    currentLineViewBottomMoreHeight = 0;
                }

                // 开始layout
                int left1 = currentRight - params.rightMargin - view.getMeasuredWidth();
                int top1 = currentTop + params.topMargin;
                int right1 = currentRight - params.rightMargin;
                int bottom1 = currentTop + params.topMargin + view.getMeasuredHeight();
                view.layout(left1, top1, right1, bottom1);

                // 记录变化
                if (currentPosition != count - 1) {
                    // Moves the next right edge by pileWidth, not by the child's width: with a
                    // 40px child and a 22px pileWidth the next child overlaps this one by 18px.
                    // The step is skipped when currentPosition equals count - 1.
                    currentRight = (int) (currentRight - pileWidth);
                }
                int viewBottomMoreHeight = params.topMargin + view.getMeasuredHeight() + params.bottomMargin;
                currentLineViewBottomMoreHeight = Math.max(currentLineViewBottomMoreHeight, viewBottomMoreHeight);
                currentPosition++;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default measure is overwritten by setMeasuredDimension at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int currentLineViewWidth = 0;
        int currentLineViewHeight = 0;
        int wholeViewWidth = 0;
        int wholeViewHeight = 0;
        int count = getChildCount();
        int currentPosition = 0;
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() != GONE) {
                // Each child is measured against the whole parent spec with no width used, so it
                // is never squeezed by its row neighbours.
                measureChildWithMargins(view, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
                int allViewWidthWithMargin = view.getMeasuredWidth() + params.leftMargin + params.rightMargin;
                // Row height includes an extra 9dp beyond the child's size and margins.
                int allViewHeightWithMargin = view.getMeasuredHeight() + params.topMargin + params.bottomMargin + DensityUtils.dp(9);
                // 本行放不开时
                if (currentLineViewWidth + (currentPosition > 0 ? pileWidth : allViewWidthWithMargin) > widthSize - getPaddingLeft() - getPaddingRight()) {
                    // 开始新的一行
                    wholeViewWidth = Math.max(currentLineViewWidth, wholeViewWidth);
                    wholeViewHeight = (int) (wholeViewHeight + (currentLineViewHeight + verticalSpace));
                    currentPosition = 0;
                    currentLineViewWidth = allViewWidthWithMargin;
                    currentLineViewHeight = allViewHeightWithMargin;
                } else {
                    // 继续填坑
                    if (currentPosition > 0) {
                        // Reduces to currentLineViewWidth + pileWidth: from 40 with a 40-wide
                        // child and pileWidth 22 it gives 40 + 40 - 18 = 62.
                        currentLineViewWidth = (int) ((currentLineViewWidth + allViewWidthWithMargin) - (allViewWidthWithMargin - pileWidth));
                        if (currentPosition == count - 1) {
                            currentLineViewWidth += DensityUtils.dp(6);
                            currentLineViewHeight += DensityUtils.dp(9);
                        }
                    } else {
                        currentLineViewWidth += allViewWidthWithMargin;
                    }
                    currentLineViewHeight = Math.max(currentLineViewHeight, allViewHeightWithMargin);
                }
                // The last child closes the final row, since no later child will trigger the wrap
                // branch.
                if (i == count - 1) {
                    wholeViewWidth = Math.max(currentLineViewWidth, wholeViewWidth);
                    wholeViewHeight += currentLineViewHeight;
                }
                currentPosition++;
            } else {
                // A GONE last child still closes the final row; with no children at all the
                // content size stays 0.
                if (i == count - 1) {
                    wholeViewHeight += currentLineViewHeight;
                    wholeViewWidth = Math.max(wholeViewWidth, currentLineViewWidth);
                }
            }
        }
        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // Outside EXACTLY mode the content size plus padding is used as is, without clamping
            // to an AT_MOST limit.
            width = wholeViewWidth + getPaddingLeft() + getPaddingRight();
        }
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = wholeViewHeight + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // MarginLayoutParams here lets the casts in onMeasure and onLayout succeed for children
        // inflated from XML.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
