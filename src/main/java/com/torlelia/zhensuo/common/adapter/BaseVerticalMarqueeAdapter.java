/*
 * Base for adapters that feed a VerticalMarqueeView. Subclasses create one item view with
 * createItemView and fill it for a position with bindItemViews, while getSize reports how many
 * items exist. A listener can be registered for data changes.
 */
package com.torlelia.zhensuo.common.adapter;

import android.view.View;

import com.torlelia.zhensuo.common.view.VerticalMarqueeView;

import java.util.List;

public abstract class BaseVerticalMarqueeAdapter<T> {

    public List<T> data;

    public OnDataChangedListener onDataChangedListener;

    /**
     * Throws a RuntimeException on a null or empty list, so a constructed adapter starts with at
     * least one item.
     */
    public BaseVerticalMarqueeAdapter(List<T> data) {
        this.data = data;
        if (data == null || data.isEmpty()) {
            throw new RuntimeException("nothing to show");
        }
    }

    public int getSize() {
        return data == null ? 0 : data.size();
    }

    /** Makes the view of one marquee item; bindItemViews fills it. */
    public abstract View createItemView(VerticalMarqueeView parent);

    public abstract void bindItemViews(View itemView, int pos);

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    public interface OnDataChangedListener {
        void onChanged();
    }

}
