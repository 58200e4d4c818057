/*
 * A vertical LinearLayout that builds one row per adapter item, like a list without view
 * recycling. setAdapter stores the adapter and calls notifyChange. notifyChange wraps the item
 * view for each position not yet shown and posts its insertion to the view's message queue.
 * pendingCount counts rows that are posted but not yet added, so a second notifyChange before
 * those posts run does not build the same positions again. A click on an item view reports the
 * layout, the wrapper, the position and adapter.getItem to the optional listener.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlelia.zhensuo.R;

/**
 * 类描述：使用方式类似listview
 */
public class TopicDetailLinearLayout extends LinearLayout {

    /**
     * 填充数据的adapter
     */
    private BaseAdapter adapter;

    /**
     * 已排队但尚未插入的行数
     */
    private int pendingCount;

    public TopicDetailLinearLayout(Context context) {
        super(context);
        initAttr(null);
    }

    public TopicDetailLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs);
    }

    public void initAttr(AttributeSet attrs) {
        this.setOrientation(LinearLayout.VERTICAL);
    }

    private MyOnItemClickListener onItemClickListener;

    /**
     * The listener is read at click time, so it can be set after rows are built.
     */
    public void setOnItemClickListener(MyOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Appends rows only for adapter positions at or beyond the current child count plus rows
     * still queued for insertion; existing
     * children are kept as they are. An adapter must be set first.
     */
    public void notifyChange() {
        // Counts rows already added plus rows still queued. Example: 3 children and 2 pending with
        // an adapter count of 7 builds only positions 5 and 6; if the adapter shrinks, nothing is
        // built and existing rows stay.
        int currentChildCount = this.getChildCount() + pendingCount;
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        for (int i = currentChildCount; i < adapter.getCount(); i++) {
            // A final copy of the position for the click and insertion closures.
            final int index = i;
            final LinearLayout layout = new LinearLayout(getContext());
            layout.setLayoutParams(layoutParams);
            layout.setOrientation(LinearLayout.VERTICAL);
            // There is no convertView and no parent, so getView must return a fresh view on every
            // call.
            View view = adapter.getView(i, null, null);
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // getItem is called when the click happens, so it reflects the adapter's
                        // contents at that moment rather than when the row was built.
                        onItemClickListener.onItemClick(TopicDetailLinearLayout.this, layout, index, adapter.getItem(index));
                    }
                }

            });
            ImageView imageView = new ImageView(getContext());
            imageView.setBackgroundResource(R.drawable.line);
            imageView.setLayoutParams(layoutParams);
            layout.addView(view);

            pendingCount++;
            // The insertion is deferred to a later pass on the UI thread; posts run in order, so
            // the rows land in position order.
            post(new Runnable() {
                @Override
                public void run() {
                    // Decremented just before addView raises the child count, so childCount plus
                    // pendingCount stays the same.
                    pendingCount--;
                    TopicDetailLinearLayout.this.addView(layout, index);
                }
            });

        }
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        // A new adapter only appends rows past the current count; rows built from an earlier
        // adapter are left in place.
        notifyChange();
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public interface MyOnItemClickListener {
        public void onItemClick(ViewGroup parent, View view, int position,
                                Object obj);
    }

}
