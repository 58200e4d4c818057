/*
 * RecyclerView adapter for welfare-time options that allows at most one selected item. Selection
 * lives in each FaceQuestion's isSelected flag, and every change redraws the whole list.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.bean.FaceQuestion;

import java.util.List;

import com.selledex.base.recycler.GMRecyclerAdapter;

public class SelectWelfareTimeAdapter extends GMRecyclerAdapter<FaceQuestion> {

    public SelectWelfareTimeAdapter(@NonNull Context context, List<FaceQuestion> data, String id) {
        super(context, data, id);
    }

    public void updateList(List<FaceQuestion> list) {
        // A null or empty list is ignored, so the current options stay on screen.
        if (list != null && list.size() != 0) {
            mBeans.clear();
            mBeans.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Example with three items where item 1 is selected: toggleSelection(1) deselects it, leaving
     * none, while toggleSelection(2) clears all flags and selects only item 2.
     */
    public void toggleSelection(int pos) {
        // Positions at or beyond the size are ignored; pos must not be negative, since get would
        // then throw.
        if (pos < mBeans.size()) {
            if (mBeans.get(pos).isSelected) {
                mBeans.get(pos).isSelected = false;
            } else {
                for (int i = 0; i < mBeans.size(); i++) {
                    mBeans.get(i).isSelected = false;
                }
                mBeans.get(pos).isSelected = true;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns true as soon as any item is flagged, and false for an empty list.
     */
    public boolean hasSelection() {
        for (FaceQuestion extra : mBeans) {
            if (extra.isSelected) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inflated without a parent, so the row's root layout parameters from XML are not applied by
     * this call.
     */
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new FilterExtraHolder(View.inflate(mContext, R.layout.listitem_select_welfare_time_layout, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterExtraHolder viewHolder = (FilterExtraHolder) holder;
        viewHolder.valueTv.setText(mBeans.get(position).value);
        // The label's selected state follows the flag, so the layout's state-dependent styling
        // shows which option is chosen.
        viewHolder.valueTv.setSelected(mBeans.get(position).isSelected);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    public class FilterExtraHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.select_time_value_tv)
        public TextView valueTv;

        public FilterExtraHolder(View itemView) {
            super(itemView);
            // Views are bound at construction, so valueTv is ready before onBindViewHolder runs.
            ButterKnife.bind(this, itemView);
        }
    }

}
