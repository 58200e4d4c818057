/*
 * Shows a list of filter tag groups in which one row is drawn as selected. onCreateViewHolder
 * inflates the row, and onBindViewHolder passes each bean to bindTagGroup. bindTagGroup picks the
 * background, the left marker and the text color from the bean's isSelected flag. setSelectedItem
 * and updateBeans change the shared mBeans list and then redraw every row with
 * notifyDataSetChanged.
 */
package com.torlelia.zhensuo.module.filter.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.filter.bean.FilterDataTagGroup;

import java.util.List;

public class FilterTagGroupAdapter extends GMRecyclerAdapter<FilterDataTagGroup> {

    public FilterTagGroupAdapter(@NonNull Context context, @NonNull List<FilterDataTagGroup> beans) {
        super(context, beans);
    }

    @Override
    public GMViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the parent is null, the row's root layout parameters from the XML are not
        // applied against the RecyclerView.
        View inflateView = View.inflate(mContext, R.layout.listitem_filter_group, null);
        return new FilterTagGroupViewHolder(inflateView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindTagGroup(position, mBeans.get(position), (FilterTagGroupViewHolder) viewHolder);
    }

    public final void bindTagGroup(int position, FilterDataTagGroup group, FilterTagGroupViewHolder holder) {
        holder.tv_name.setText(group.name);
        // Both branches set the background, the marker visibility and the text color, so a
        // recycled holder never keeps the look of the row it showed before.
        if (group.isSelected) {
            holder.rl_content.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.view_left_board.setVisibility(View.VISIBLE);
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.main));
        } else {
            holder.rl_content.setBackgroundColor(mContext.getResources().getColor(R.color.background));
            holder.view_left_board.setVisibility(View.GONE);
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.f_title));
        }
    }

    /**
     * Clears the flag on every bean and then sets it on selectedPosition, so exactly one bean is
     * selected afterwards. For example, calling it with 2 on a list of 4 leaves only index 2 true.
     * A position outside 0..size-1 makes mBeans.get throw.
     */
    public void setSelectedItem(int selectedPosition) {
        for (int i = 0; i < mBeans.size(); i++) {
            mBeans.get(i).isSelected = false;
        }
        mBeans.get(selectedPosition).isSelected = true;
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents in place rather than the list reference, so the adapter keeps working
     * on the same mBeans instance.
     */
    public void updateBeans(List<FilterDataTagGroup> beans) {
        mBeans.clear();
        mBeans.addAll(beans);
        notifyDataSetChanged();
    }

    public class FilterTagGroupViewHolder extends GMViewHolder {

        @BindView(R.id.tv_name)
        public TextView tv_name;

        @BindView(R.id.rl_content)
        public RelativeLayout rl_content;

        @BindView(R.id.view_left_board)
        public View view_left_board;

        public FilterTagGroupViewHolder(View itemView) {
            super(itemView);
        }
    }
}
