/*
 * Adapts area groups to rows showing each group's name and marks at most one row as selected. A
 * selected row gets a white background, a visible left border and main-coloured text. All other
 * rows get the background colour, no border and f_title text. setSelectedPosition stores the index
 * and redraws the list, so changing the selection restyles both the old and the new row.
 */
package com.torlelia.zhensuo.module.filter.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.filter.bean.FilterDataAreaGroup;

import java.util.List;

import unnamed.BaseListAdapter;

public class FilterAreaGroupAdapter extends BaseListAdapter<FilterDataAreaGroup> {
    /**
     * -1 leaves every row unselected until a position is set.
     */
    private int selectedPosition = -1;

    public FilterAreaGroupAdapter(@NonNull Context context, @NonNull List<FilterDataAreaGroup> data) {
        super(context, data);
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(int type, int position, View convertView, ViewGroup parent) {
        return new FilterAreaGroupViewHolder(View.inflate(context, R.layout.listitem_filter_group, null));
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position, FilterDataAreaGroup group, int itemViewType) {
        bindGroupView(position, group, (FilterAreaGroupViewHolder) holder);
    }

    private void bindGroupView(int position, FilterDataAreaGroup group, FilterAreaGroupViewHolder viewHolder) {
        viewHolder.tv_name.setText(group.name);
        // Every property is set in both branches, so a row drawn earlier as selected is restyled
        // fully when it is not.
        if (selectedPosition == position) {
            viewHolder.rl_content.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.view_left_board.setVisibility(View.VISIBLE);
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.main));
        } else {
            viewHolder.rl_content.setBackgroundColor(context.getResources().getColor(R.color.background));
            // GONE removes the border from layout rather than only hiding it.
            viewHolder.view_left_board.setVisibility(View.GONE);
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.f_title));
        }
    }

    public void setData(List<FilterDataAreaGroup> data) {
        // Swaps the list without redrawing; call setSelectedPosition or notify afterwards to show
        // it.
        this.data = data;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Holder for one group row; its three fields are filled by the matching view binder.
     */
    public class FilterAreaGroupViewHolder extends BaseViewHolder {
        @Bind(R.id.tv_name)
        public TextView tv_name;
        @Bind(R.id.view_left_board)
        public View view_left_board;
        @Bind(R.id.rl_content)
        public RelativeLayout rl_content;

        public FilterAreaGroupViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }
}
