/*
 * Adapts a list of area children to rows showing each child's name. The text colour depends on
 * highlightPosition. selectedPosition is only stored and read back through getSelectedPosition. It
 * does not change how rows are drawn.
 */
package com.torlelia.zhensuo.module.filter.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.filter.bean.FilterDataAreaChild;

import java.util.List;

import unnamed.BaseListAdapter;

public class FilterAreaChildAdapter extends BaseListAdapter<FilterDataAreaChild> {

    /**
     * -1 means no row; positions are indexes into data.
     */
    private int selectedPosition = -1;
    private int highlightPosition = -1;

    public FilterAreaChildAdapter(@NonNull Context context, @NonNull List<FilterDataAreaChild> data) {
        super(context, data);
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(int type, int position, View convertView, ViewGroup parent) {
        return new FilterAreaChildViewHolder(View.inflate(context, R.layout.listitem_filter, null));
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position, FilterDataAreaChild child, int itemViewType) {
        FilterAreaChildViewHolder areaChildViewHolder = (FilterAreaChildViewHolder) holder;
        areaChildViewHolder.tv_name.setText(child.name);
        // Example: with highlightPosition 2, row 2 uses the main colour and all other rows
        // f_title. Both branches set a colour, so no row keeps one from an earlier bind.
        if (highlightPosition == position) {
            areaChildViewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.main));
        } else {
            areaChildViewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.f_title));
        }
    }

    public void setData(List<FilterDataAreaChild> data) {
        // Replaces the list without redrawing; the new rows appear only after a notify, for
        // example through one of the setters below.
        this.data = data;
    }

    /**
     * Stores the position and redraws even though binding does not read it.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setHighlightPosition(int position) {
        this.highlightPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public class FilterAreaChildViewHolder extends BaseViewHolder {
        @Bind(R.id.tv_name)
        public TextView tv_name;

        public FilterAreaChildViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }
}
