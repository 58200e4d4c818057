/*
 * Lays its children out left to right in a single row, separated by a horizontal gap read from
 * attributes. onMeasure computes every child's rectangle and counts how many fit within the
 * available width, storing both in fields. onLayout then places children from that list, so a
 * measure pass must have run first. Right edges only grow from child to child, so the children
 * that fit are always a leading run. When showAllChild is false, every child from the first
 * overflowing one onward gets an empty frame and is hidden.
 */
package com.torlelia.zhensuo.common.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.bean.ViewInfo;

import java.util.ArrayList;
import java.util.List;

public class OneLineFlowLayout extends ViewGroup {

    /**
     * 水平间距
     */
    private float horizontalSpace;
    private boolean showAllChild;
    private List<ViewInfo> childInfoList;
    private int showChildCount;

    public OneLineFlowLayout(Context context) {
        this(context, null);
    }

    public OneLineFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneLineFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OneLineFlowLayout);
        // Attributes are read by index 0 and 1 of the OneLineFlowLayout styleable. The gap
        // defaults to 10 pixels and showing all children defaults to true.
        horizontalSpace = typedArray.getDimension(0, 10.0F);
        showAllChild = typedArray.getBoolean(1, true);
        typedArray.recycle();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            ViewInfo viewInfo = childInfoList.get(i);
            if (!showAllChild && i >= showChildCount) {
                child.layout(0, 0, 0, 0);
            } else {
                child.layout(viewInfo.left, viewInfo.top, viewInfo.right, viewInfo.bottom);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        childInfoList = new ArrayList<>();
        showChildCount = 0;
        int layoutWidth = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        int singleLineHeight = 0;
        int childViewWidth;
        int childViewHeight;
        int childViewLeft = getPaddingStart();
        int childViewRight;
        // 强制测量一次item 拿出item的宽高 计算出当前一行能容纳几个item
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A GONE child takes no width but still adds a gap after it. Its measured height still
            // counts toward the row height if it fits.
            childViewWidth = child.getVisibility() == GONE ? 0 : child.getMeasuredWidth();
            childViewHeight = child.getMeasuredHeight();
            childViewRight = childViewLeft + childViewWidth;
            Rect childViewRect = new Rect(childViewLeft, getPaddingTop(), childViewRight, getPaddingTop() + childViewHeight);
            childInfoList.add(new ViewInfo(childViewRect));
            // Example: start padding 8, widths 40 and 30, and gap 10 give rects 8–48 and 58–88,
            // and the next left becomes 98.
            childViewLeft = (int) (childViewRight + horizontalSpace);
            // 判断是否在一行能容纳的下  或者 开发者设置了强制在一行显示所有item（UI变形，有可能看不到完整item）
            if (showAllChild || childViewRight <= layoutWidth) {
                singleLineHeight = Math.max(singleLineHeight, childViewHeight);
                showChildCount++;
            }
        }
        // The width is the final running left, 98 in the example above, so it spans every child,
        // including those that do not fit, plus one trailing gap.
        setMeasuredDimension(childViewLeft, getPaddingTop() + singleLineHeight + getPaddingBottom());
    }

}
