/*
 * Lists FilterDataTerminal options as plain text rows, coloring selected rows with the main color
 * and the rest with the title color. setSelectedItem and updateBeans rewrite the adapter's list
 * and redraw.
 */
package com.torlelia.zhensuo.module.filter.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.filter.bean.FilterDataTerminal;

import java.util.List;

public class FilterTagChildAdapter extends GMRecyclerAdapter<FilterDataTerminal> {
    /**
     * Makes the given item the only selected one. The index is used without a range check, so it
     * must lie within the list.
     */
    public void setSelectedItem(int position) {
        for (int i = 0; i < mBeans.size(); i++) {
            mBeans.get(i).isSelected = false;
        }
        mBeans.get(position).isSelected = true;
        notifyDataSetChanged();
    }

    /**
     * Replaces all items with data, so an empty list leaves the adapter with no rows.
     */
    public void updateBeans(List<FilterDataTerminal> data) {
        mBeans.clear();
        mBeans.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilterTagChildViewHolder viewHolder = (FilterTagChildViewHolder) holder;
        viewHolder.tv_name.setText(mBeans.get(position).name);
        if (mBeans.get(position).isSelected) {
            viewHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.main));
        } else {
            viewHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.f_title));
        }

    }

    @Override
    public GMRecyclerAdapter.GMViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so layout parameters on the layout's root are not
        // resolved against the list.
        return new FilterTagChildViewHolder(View.inflate(mContext, R.layout.listitem_filter, null));
    }

    public class FilterTagChildViewHolder extends GMRecyclerAdapter.GMViewHolder {

        @BindView(R.id.tv_name)
        public TextView tv_name;
        public FilterTagChildViewHolder(View root) {
            super(root);
        }

    }

    public FilterTagChildAdapter(@NonNull Context context, @NonNull List<FilterDataTerminal> data) {
        super(context, data);
    }
}
