/*
 * Shows each operation main type as a row in a left-hand list and highlights one row as selected.
 * Binding passes the row's group position to updateItemView, which writes the name and compares
 * that position with selectedPosition. The matching row gets fixed main, f_assist and white
 * colours, and every other row gets selector drawables and a colour state list.
 * setSelectedPosition stores a new index and redraws the list, so the selection is held only in
 * this adapter.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.OperationMainType;

import java.util.List;

import unnamed.BaseListAdapter;

public class TopicOperationItemLeftAdapter extends BaseListAdapter<OperationMainType> {

    /**
     * Defaults to 0, so the first group is selected until setSelectedPosition is called; a value
     * that matches no row leaves every row unselected.
     */
    private int selectedPosition;

    public TopicOperationItemLeftAdapter(@NonNull Context context, @NonNull List<OperationMainType> types) {
        super(context, types);
    }

    @Override
    protected BaseListAdapter.ViewHolder createViewHolder(int groupPosition,final int position, View convertView, ViewGroup parent) {
        return new TopicOperationItemLeftViewHolder(View.inflate(context, R.layout.listitem_topic_operation_items_left,null));
    }

    @Override
    protected void bindViewHolder(BaseListAdapter.ViewHolder holder, final int groupPosition,final OperationMainType type, final int position) {
        // Selection is keyed on groupPosition, not on position.
        updateItemView(groupPosition,type,(TopicOperationItemLeftViewHolder)holder);
    }



    private void updateItemView(int position, OperationMainType type, TopicOperationItemLeftViewHolder holder) {
        holder.tv_name.setText(type.name);
        if (selectedPosition == position){
            holder.leftBorder.setBackgroundColor(context.getResources().getColor(R.color.main));
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.f_assist));
            holder.rl_left.setBackgroundColor(context.getResources().getColor(R.color.white));
        }else{
            // Unselected rows use state-dependent resources, so their look can still change with
            // view state such as pressed.
            holder.leftBorder.setBackgroundResource(R.drawable.sel_topic_create_left_item_left_border);
            ColorStateList colorStateList = context.getResources().getColorStateList(R.color.sel_topic_create_left_item_text);
            holder.tv_name.setTextColor(colorStateList);
            holder.rl_left.setBackgroundResource(R.drawable.bg_sel_topic_create_left_item);
        }
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinds every row, so the previously selected row reverts and the new one is
        // highlighted.
        notifyDataSetChanged();
    }

    public class TopicOperationItemLeftViewHolder extends BaseListAdapter.ViewHolder {

        @Bind(R.id.left_border)
        public View leftBorder;
        @Bind(R.id.items_rl_left)
        public RelativeLayout rl_left;
        @Bind(R.id.tv_name)
        public TextView tv_name;

        public TopicOperationItemLeftViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }
}
