package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right and wraps them into rows, with horizontal and vertical
 * spacing between them. Children come from addView or from an adapter (one view an item, rebuilt
 * by notifyChange). setLines limits how many rows are shown; getLines tells how many rows the
 * children need, so callers can offer "more".
 */
public class FlowLayout extends ViewGroup {

    private int horizontalSpacing;
    private int verticalSpacing;
    /** Rows shown at most; 0 shows them all. */
    private int maxLines;
    /** Rows the children need, counted at the last measure. */
    private int lines;
    private ListAdapter adapter;
    private OnItemClickListener onItemClickListener;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    public void setLines(int lines) {
        this.maxLines = lines;
        requestLayout();
    }

    public int getLines() {
        return lines;
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        notifyChange();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Rebuilds the children from the adapter, after its data changed.
     */
    public void notifyChange() {
        if (adapter == null) {
            return;
        }
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View child = adapter.getView(i, null, this);
            child.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(FlowLayout.this, child, position, adapter.getItem(position));
                }
            });
            addView(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        List<Integer> rowHeights = new ArrayList<>();
        int rowWidth = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            int last = rowHeights.size() - 1;
            if (last < 0 || (rowWidth > 0 && rowWidth + horizontalSpacing + w > available)) {
                rowHeights.add(h);
                rowWidth = w;
            } else {
                rowWidth += horizontalSpacing + w;
                rowHeights.set(last, Math.max(rowHeights.get(last), h));
            }
            if (maxLines <= 0 || rowHeights.size() <= maxLines) {
                widest = Math.max(widest, rowWidth);
            }
        }
        lines = rowHeights.size();
        int shown = maxLines > 0 ? Math.min(lines, maxLines) : lines;
        int shownHeight = 0;
        for (int i = 0; i < shown; i++) {
            shownHeight += rowHeights.get(i) + (i > 0 ? verticalSpacing : 0);
        }

        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(shownHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int row = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (row == 0 || (x > getPaddingLeft() && x - getPaddingLeft() + w > available)) {
                if (row > 0) {
                    y += rowHeight + verticalSpacing;
                }
                row++;
                x = getPaddingLeft();
                rowHeight = 0;
            }
            if (maxLines > 0 && row > maxLines) {
                // Rows past the limit are not shown.
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += w + horizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, View view, int position, Object item);
    }
}
