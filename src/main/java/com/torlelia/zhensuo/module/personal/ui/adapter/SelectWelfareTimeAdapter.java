package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.bean.FaceQuestion;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

/**
 * Single-choice list of FaceQuestion options; toggleSelection keeps at most one item with
 * isSelected set.
 */
public class SelectWelfareTimeAdapter extends BaseRecyclerAdapter<FaceQuestion> {

    public SelectWelfareTimeAdapter(@NonNull Context context, List<FaceQuestion> data, String id) {
        super(context, data, id);
    }

    public void updateList(List<FaceQuestion> list) {
        // A null or empty list is ignored, and the current items stay shown.
        if (list != null && list.size() != 0) {
            mData.clear();
            mData.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void toggleSelection(int pos) {
        // Positions at or beyond the current size are ignored.
        if (pos < mData.size()) {
            // Tapping the already selected item clears it, leaving nothing selected.
            if (mData.get(pos).isSelected) {
                mData.get(pos).isSelected = false;
            } else {
                // Every item is cleared before the new one is marked, which keeps the selection to
                // one.
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).isSelected = false;
                }
                mData.get(pos).isSelected = true;
            }
            notifyDataSetChanged();
        }
    }

    public boolean hasSelection() {
        for (FaceQuestion extra : mData) {
            if (extra.isSelected) {
                return true;
            }
        }
        return false;
    }

    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new FilterExtraHolder(View.inflate(mContext, R.layout.listitem_select_welfare_time_layout, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterExtraHolder viewHolder = (FilterExtraHolder) holder;
        viewHolder.valueTv.setText(mData.get(position).value);
        // isSelected drives the text view's selected state and so its selected look.
        viewHolder.valueTv.setSelected(mData.get(position).isSelected);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    public class FilterExtraHolder extends BaseViewHolder {
        @Bind(R.id.select_time_value_tv)
        public TextView valueTv;

        public FilterExtraHolder(View itemView) {
            super(itemView);
        }
    }

}
