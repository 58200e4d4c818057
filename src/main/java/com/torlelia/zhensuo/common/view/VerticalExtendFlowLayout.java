/*
 * Lays out child views from a BaseAdapter in rows that wrap left to right, and can open an extra
 * item on its own row under a tapped item. onMeasure computes each child's bounds into
 * FlowLayoutBean records, onLayout applies those bounds and attaches click listeners, and
 * notifyDataSetChange rebuilds the children from the adapter. In extendable mode, taps call the
 * flow listener's addTo and removeFrom and then rebuild the children; otherwise taps act as a
 * single selection reported to OnItemClickListener. With a positive maxLines, the measured height
 * is clipped once rows exceed that count.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.bean.FlowLayoutBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 带展开功能的标签流式布局
 */
public class VerticalExtendFlowLayout extends ViewGroup {
    /**
     * Recomputed in every onMeasure; it stays true once the line counter passes a positive
     * maxLines, because the counter only grows.
     */
    public boolean isArriveBiggestLine;
    /**
     * 支持展开
     */
    private boolean extendable;
    /**
     * 当前点击的位置
     */
    private int extendChildPosition = -1;
    /**
     * Index of the item whose extra row is open, or -1; in non-extendable mode it holds the
     * selected item instead.
     */
    private int extendParentPosition = -1;
    private float verticalSpacing;
    private float horizontalSpacing;
    private int maxLines;
    private List<FlowLayoutBean> flowLayoutBeans;
    private int line;
    private int maxLineHeight;
    private OnItemClickListener onItemClickListener;
    private OnExtendFlowItemClickListener flowItemClickListener;
    private BaseAdapter adapter;

    public VerticalExtendFlowLayout(Context context) {
        this(context, null);
    }

    public VerticalExtendFlowLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalExtendFlowLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerticalExtendFlowLayout);
        // Styleable entries are read by index. A maxLines of -1 or 0 means no limit, because
        // addLine checks for maxLines > 0.
        verticalSpacing = ta.getDimension(3, 40);
        horizontalSpacing = ta.getDimension(1, 20);
        maxLines = ta.getInt(2, -1);
        extendable = ta.getBoolean(0, true);
        ta.recycle();

    }

    /**
     * Counts one more line for every item except the first. The first time the count exceeds
     * maxLines in a measure pass, the height passed in becomes maxLineHeight and arriveBiggestLine
     * fires. For example, with maxLines 2, starting row 3 stores the height of rows 1 and 2.
     */
    private void addLine(int itemHeight, int position) {
        if (position > 0) {
            line++;
        }
        isArriveBiggestLine = maxLines > 0 && line > maxLines;
        if (isArriveBiggestLine && maxLineHeight == 0) {
            maxLineHeight = itemHeight;
            if (onItemClickListener != null) {
                onItemClickListener.arriveBiggestLine();
            }
        }
    }

    /**
     * Scans from the last bean to the first, skipping the extra item (expendPosition -1). The
     * first bean met on each line is that line's last item, and its position + 1 becomes the value
     * for every item on the line. For example, with row one holding items 0 to 3 and row two
     * holding 4 to 6, items 0 to 3 get 4 and items 4 to 6 get 7. The value is reduced by one when
     * an open extra item sits at a lower index.
     */
    private void adjustExpendPosition(List<FlowLayoutBean> flowLayoutBeans) {
        if (flowLayoutBeans.size() > 0) {
            int line = -1;
            int expendPosition = -1;
            for (int i = flowLayoutBeans.size() - 1; i >= 0; i--) {
                FlowLayoutBean bean = flowLayoutBeans.get(i);
                if (bean.expendPosition != -1 && line != bean.line) {
                    line = bean.line;
                    expendPosition = bean.position + 1;
                }
                if (bean.expendPosition != -1) {
                    if (extendChildPosition != -1 && extendChildPosition < expendPosition) {
                        bean.expendPosition = expendPosition - 1;
                    } else {
                        bean.expendPosition = expendPosition;
                    }
                }
            }
        }
    }

    /**
     * Returns -1 for an index at or beyond the measured list, or before the first measure.
     */
    public int getExtendPosition(int index) {
        if (flowLayoutBeans != null && flowLayoutBeans.size() > index) {
            return flowLayoutBeans.get(index).expendPosition;
        }
        return -1;

    }

    /**
     * Returns 0 when the index is outside the measured list.
     */
    public float getHorizontalMid(int index) {
        if (flowLayoutBeans != null && flowLayoutBeans.size() > index) {
            return flowLayoutBeans.get(index).midX;
        }
        return 0;
    }

    /**
     * Asks the adapter for every view with no convertView, so views are rebuilt rather than
     * reused; the addView calls bring a new measure and layout.
     */
    public void notifyDataSetChange() {
        removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View view = adapter.getView(i, null, this);
                addView(view);
            }
        }

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View childView = getChildAt(i);
            final int position = i;
            // Indexed by child index, so it relies on the latest onMeasure having produced one
            // bean per child.
            final FlowLayoutBean bean = flowLayoutBeans.get(i);
            childView.layout(bean.left, bean.top, bean.right, bean.bottom);
            if (extendable) {
                // The extra item was given -1 in onMeasure, so it gets no click listener here.
                if (bean.expendPosition >= 0) {
                    childView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (flowItemClickListener != null) {
                                // Tapping the item whose row is open closes that row: removeFrom
                                // is called, both positions reset to -1, and the children are
                                // rebuilt.
                                if (extendParentPosition == position) {
                                    flowItemClickListener.removeFrom(extendParentPosition, extendChildPosition);
                                    extendChildPosition = -1;
                                    extendParentPosition = -1;
                                    notifyDataSetChange();
                                } else {
                                    // Tapping another item first closes any open row, then opens a
                                    // row for this item.
                                    if (extendParentPosition >= 0) {
                                        flowItemClickListener.removeFrom(extendParentPosition, extendChildPosition);
                                    }

                                    // Removing an extra item that sat before this item shifts this
                                    // item down by one; for example, with the extra item at 4 and
                                    // a tapped position of 6, the parent becomes 5.
                                    if (extendChildPosition != -1 && extendChildPosition < bean.position) {
                                        extendParentPosition = bean.position - 1;
                                    } else {
                                        extendParentPosition = bean.position;
                                    }
                                    extendChildPosition = bean.expendPosition;
                                    flowItemClickListener.addTo(extendParentPosition, extendChildPosition, bean.midX);
                                    notifyDataSetChange();
                                }
                            }
                        }
                    });
                }
            } else {
                // Single selection: clickItem receives the previous selection, or -1, and the new
                // one; tapping the selected item again calls cancelClick and clears it.
                childView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            if (extendParentPosition == position) {
                                //点击了重复的
                                onItemClickListener.cancelClick(position);
                                extendParentPosition = -1;
                            } else {
                                onItemClickListener.clickItem(extendParentPosition, position);
                                extendParentPosition = position;
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rebuilt on every measure pass; onLayout and the getters read this list afterwards.
        flowLayoutBeans = new ArrayList<>();
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int itemTotalHeight = 0, itemTotalWidth = 0;
        int count = getChildCount();
        int lineHeight = 0;
        line = 1;
        isArriveBiggestLine = false;
        maxLineHeight = 0;
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            FlowLayoutBean.FlowLayoutBuilder builder = new FlowLayoutBean.FlowLayoutBuilder().setPosition(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            // verticalSpacing pads each item's width as the gap to its right, and
            // horizontalSpacing pads its height as the gap below; both are subtracted again when
            // the bounds are stored.
            int itemWidth = childView.getMeasuredWidth() + (int) verticalSpacing;
            int itemHeight = childView.getMeasuredHeight() + (int) horizontalSpacing;
            if (i == 0) {
                itemTotalHeight = itemTotalHeight + getPaddingTop();
            }
            // The open extra item always gets a row of its own beneath the current row.
            if (extendChildPosition == i) {
                //这里应该另开一行
                itemTotalHeight = itemTotalHeight + lineHeight;
                addLine(itemTotalHeight, i);
                // Needs extendParentPosition to be lower than this index so its bean already
                // exists. The item's right edge is aligned with the parent's right edge: with the
                // parent's right at 300, padding 16 and width 100, itemLasting is 184, so the item
                // spans 200 to 300. If the item is too wide, itemLasting is clamped to 0 and it
                // starts at the padding.
                int maxWidth = flowLayoutBeans.get(extendParentPosition).right;
                int itemLasting = maxWidth - (itemWidth - (int) verticalSpacing + getPaddingStart());
                if (itemLasting < 0) {
                    //宽度不够时从行首开始
                    itemLasting = 0;
                }
                builder.setLine(line).setLayoutParams(itemLasting + getPaddingStart(), itemTotalHeight, itemWidth - (int) verticalSpacing + getPaddingStart() + itemLasting, itemTotalHeight + itemHeight - (int) horizontalSpacing).setExpendPosition(-1);
                itemTotalHeight = itemTotalHeight + itemHeight;
                // A second addLine closes the extra row, and the width and height counters reset
                // so the next item starts a new row.
                addLine(itemTotalHeight, i);
                itemTotalWidth = 0;
                lineHeight = 0;
            } else {
                // Wraps when this item plus padding would exceed the width; an item wider than the
                // width still gets a row to itself.
                if (itemTotalWidth + itemWidth + getPaddingStart() + getPaddingEnd() > sizeWidth) {
                    itemTotalHeight = itemTotalHeight + lineHeight;
                    addLine(itemTotalHeight, i);
                    itemTotalWidth = itemWidth;
                    lineHeight = itemHeight;
                    builder.setLayoutParams(getPaddingStart(), itemTotalHeight, itemWidth - (int) verticalSpacing + getPaddingStart(), itemTotalHeight + itemHeight - (int) horizontalSpacing).setLine(line);

                } else {
                    lineHeight = Math.max(lineHeight, itemHeight);
                    builder.setLayoutParams(getPaddingStart() + itemTotalWidth, itemTotalHeight, itemTotalWidth + itemWidth - (int) verticalSpacing + getPaddingStart(), itemTotalHeight + itemHeight - (int) horizontalSpacing).setLine(line);
                    itemTotalWidth = itemTotalWidth + itemWidth;
                }
                // The last row's height is added here, because each earlier row's height is added
                // only when the next row starts.
                if (i == count - 1) {
                    itemTotalHeight = itemTotalHeight + lineHeight;
                }

            }
            flowLayoutBeans.add(builder.build());
        }
        adjustExpendPosition(flowLayoutBeans);
        int width = sizeWidth;
        // When rows pass maxLines, the height becomes the stored rows' height; in both cases the
        // last row's trailing horizontalSpacing is removed and the bottom padding added.
        int height = (int) ((isArriveBiggestLine ? maxLineHeight : itemTotalHeight) + getPaddingBottom() - horizontalSpacing);
        setMeasuredDimension(width, height);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChange();
    }

    /**
     * Takes effect on the next measure pass, for example after notifyDataSetChange; no relayout is
     * requested here.
     */
    public void setExtendStatus(int extendParentPosition, int extendChildPosition) {
        this.extendChildPosition = extendChildPosition;
        this.extendParentPosition = extendParentPosition;
    }

    public void setFlowItemClickListener(OnExtendFlowItemClickListener flowItemClickListener) {
        this.flowItemClickListener = flowItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Presets the selection that the non-extendable click handler compares against.
     */
    public void setSelectPosition(int selectPosition) {
        this.extendParentPosition = selectPosition;
    }

    public interface OnExtendFlowItemClickListener {
        void addTo(int extendParentPosition, int extendPosition, float mid);

        void removeFrom(int extendParentPosition, int extendPosition);
    }

    public interface OnItemClickListener {
        void clickItem(int fromPosition, int position);

        void cancelClick(int position);

        /**
         * 当到达最大行数
         */
        void arriveBiggestLine();

    }
}
