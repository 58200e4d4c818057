/*
 * Shows the main operation types as a single-selection column, each row showing a type name. The
 * row whose index equals selectedPosition is painted as selected with fixed colours. Every other
 * row uses state-based drawables and text colours. The selection lives only in selectedPosition,
 * and setSelectedPosition changes it and redraws all rows.
 */
package com.torlelia.zhensuo.module.consult.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.consult.bean.CustomizeOperationMainType;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

public class FreeCustomizeOperationItemLeftAdapter extends BaseRecyclerAdapter<CustomizeOperationMainType> {
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted until it is
     * changed. The value is not checked against the list size, so an index outside the list
     * highlights no row.
     */
    public int selectedPosition;

    public FreeCustomizeOperationItemLeftAdapter(@NonNull Context context, List<CustomizeOperationMainType> items) {
        super(context, items);
    }

    @Override
    public BaseViewHolder onCreateItemHolder(int viewType, int layoutResId, View view, ViewGroup parent) {
        return new FreeCustomizeOperationItemLeftViewHolder(View.inflate(context, R.layout.listitem_free_customize_operation_items_left, null));
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position, CustomizeOperationMainType mainType, int layoutResId) {
        FreeCustomizeOperationItemLeftViewHolder viewHolder = (FreeCustomizeOperationItemLeftViewHolder) holder;
        viewHolder.tv_name.setText(mainType.name);
        // Both branches set the background, the border and the text colour, so a recycled holder
        // never keeps another row's highlight.
        if (selectedPosition == position) {
            viewHolder.rl_left.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.left_border.setBackgroundColor(context.getResources().getColor(R.color.main));
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.main));
        } else {
            // Unselected rows use selectors and a colour state list, so their look follows the
            // view's own state.
            viewHolder.rl_left.setBackgroundResource(R.drawable.bg_sel_free_consult_create_left_item);
            viewHolder.left_border.setBackgroundResource(R.drawable.sel_topic_create_left_item_left_border);
            ColorStateList color = context.getResources().getColorStateList(R.color.sel_free_customize_left_item_text);
            viewHolder.tv_name.setTextColor(color);
        }

    }

    /**
     * Requests a full refresh because both the old and the new highlighted rows must redraw. For
     * example, moving from 2 to 5 restyles both of those rows.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public class FreeCustomizeOperationItemLeftViewHolder extends BaseViewHolder {

        @BindView(R.id.operationItem_left_border)
        public View left_border;
        @BindView(R.id.operationItem_left_tv_name)
        public TextView tv_name;
        @BindView(R.id.operationItem_rl_left)
        public RelativeLayout rl_left;

        public FreeCustomizeOperationItemLeftViewHolder(View view) {
            super(view);
        }

        @Override
        public View getRootView() {
            return rootView;
        }

    }
}
