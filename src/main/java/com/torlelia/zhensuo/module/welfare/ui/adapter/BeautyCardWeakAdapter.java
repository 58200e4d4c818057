/*
 * Fills a RecyclerView with plain label strings, one per cell, each written into the tv_show view
 * of item_beauty_card_calendar_view_week at a fixed text size. It has no selection state and no
 * click handling.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;

import java.util.List;

/**
 * 星期适配器
 */
public class BeautyCardWeakAdapter extends GMRecyclerAdapter<String> {

    /**
     * The same list object that is passed to the constructor and to super. Binding reads from it
     * by position.
     */
    public List<String> items;

    public BeautyCardWeakAdapter(@NonNull Context context, List<String> dataList) {
        super(context, dataList);
        items = dataList;
    }

    /**
     * setTextSize(float) reads 14 as sp, so the size scales with the system font setting and is
     * applied on every bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((WeakHolderView) holder).textView.setText(items.get(position));
        ((WeakHolderView) holder).textView.setTextSize(14f);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with mContext from the base adapter.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_beauty_card_calendar_view_week, parent, false);
        return new BeautyCardWeakAdapter.WeakHolderView(v);
    }

    /**
     * Static nested class, so it keeps no reference to the enclosing adapter.
     */
    public static class WeakHolderView extends BaseViewHolder {

        @BindView(R.id.tv_show)
        public TextView textView;

        public WeakHolderView(View itemView) {
            super(itemView);
        }
    }
}
