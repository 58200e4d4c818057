package com.torlelia.zhensuo.common.adapter;

import java.util.List;

public abstract class BaseVerticalMarqueeAdapter<T> {

    public List<T> data;

    public OnDataChangedListener onDataChangedListener;

    /**
     * Null or empty lists are rejected with a RuntimeException, so a newly built adapter always
     * holds at least one item.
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

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    public interface OnDataChangedListener {
        void onChanged();
    }

}
