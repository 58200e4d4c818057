/*
 * Shows sort options for a zone detail tab and keeps at most one of them marked through each
 * bean's is_selected flag. Binding renders the flag as bold, selected text. setSelectedItem and
 * clearSelection change the flags and then redraw every row.
 */
package com.torlelia.zhensuo.module.zone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTabSortBean;

import java.util.List;

public class ZoneDetailShowSortAdapter extends GMRecyclerAdapter<ZoneDetailTabSortBean> {


    public ZoneDetailShowSortAdapter(@NonNull Context context, List<ZoneDetailTabSortBean> beans) {
        super(context, beans);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.listitem_zone_detail_show_sort_item, null);
        return new HomeTabZoneShowSortViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        HomeTabZoneShowSortViewHolder vh1 = (HomeTabZoneShowSortViewHolder) vh;
        // Both the fake-bold paint and the view's selected state follow is_selected, so the two
        // always agree for a row.
        vh1.name.getPaint().setFakeBoldText(mBeans.get(position).is_selected);
        vh1.name.setSelected(mBeans.get(position).is_selected);
        vh1.name.setText(mBeans.get(position).name);
    }

    /**
     * Clears every flag, then sets the one at position; with three beans, setSelectedItem(1)
     * leaves false, true, false. position must index an existing bean.
     */
    public void setSelectedItem(int position) {
        for (int i = 0; i < mBeans.size(); i++) {
            mBeans.get(i).is_selected = false;
        }
        mBeans.get(position).is_selected = true;
        notifyDataSetChanged();
    }

    /**
     * Leaves no option selected, then rebinds all rows.
     */
    public void clearSelection() {
        for (ZoneDetailTabSortBean bean : mBeans) {
            bean.is_selected = false;
        }
        notifyDataSetChanged();
    }

    public static class HomeTabZoneShowSortViewHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R.id.sort_name)
        public TextView name;

        public HomeTabZoneShowSortViewHolder(View view) {
            super(view);
        }
    }
}
