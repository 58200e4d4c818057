/*
 * Lists FilterDataTerminal options and highlights selected rows: a highlighted row gets the main
 * text color and a visible left marker, and the others get the title color and no marker.
 * setSelectedItem and updateBeans change the adapter's list and redraw.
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

public class FilterOrderAdapter extends GMRecyclerAdapter<FilterDataTerminal> {


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilterOrderViewHolder viewHolder = (FilterOrderViewHolder) holder;
        viewHolder.tv_name.setText(mBeans.get(position).name);
        if (mBeans.get(position).isSelected) {
            viewHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.main));
            viewHolder.view_left_board.setVisibility(View.VISIBLE);
        } else {
            viewHolder.view_left_board.setVisibility(View.GONE);
            viewHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.f_title));
        }
    }

    /**
     * Clears every flag, then selects the given item. The index is used directly, so callers must
     * pass one inside the list, for example 0 to 2 for three items.
     */
    public void setSelectedItem(int position) {
        for (int i = 0; i < mBeans.size(); i++) {
            mBeans.get(i).isSelected = false;
        }
        mBeans.get(position).isSelected = true;
        notifyDataSetChanged();
    }

    @Override
    public GMRecyclerAdapter.GMViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so layout parameters on the layout's root are not
        // resolved against the list.
        return new FilterOrderViewHolder(View.inflate(mContext, R.layout.listitem_filter_order, null));
    }

    /**
     * Replaces the items with the given list. Unlike the two extra adapters, an empty list does
     * clear the rows.
     */
    public void updateBeans(List<FilterDataTerminal> beans) {
        mBeans.clear();
        mBeans.addAll(beans);
        notifyDataSetChanged();
    }


    public class FilterOrderViewHolder extends GMRecyclerAdapter.GMViewHolder {

        @BindView(R.id.view_left_board)
        public View view_left_board;
        @BindView(R.id.tv_name)
        public TextView tv_name;

        public FilterOrderViewHolder(View root) {
            super(root);
        }
    }

    public FilterOrderAdapter(@NonNull Context context, @NonNull List<FilterDataTerminal> data) {
        super(context, data);
    }
}
