/*
 * Shows WelfareSpecial items in a RecyclerView, one WelfareSpecialItemView per position. Each bind
 * gives the view the shared statistics helper and forwards its timeout and exposure callbacks to
 * the adapter's own listeners before passing it the data.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.WelfareSpecial;
import com.torlelia.zhensuo.module.welfare.ui.view.WelfareSpecialItemView;

import java.util.List;

public class WelfareHomeNewSpecialAdapter extends GMRecyclerAdapter<WelfareSpecial> {
    /**
     * Handed to every item view on bind.
     */
    public PreciseStatisticsHelper statisticsHelper;
    public OnActionListener actionListener;
    public OnExposureListener exposureListener;

    public WelfareHomeNewSpecialAdapter(Context context, List<WelfareSpecial> posters, PreciseStatisticsHelper statisticsHelper) {
        super(context, posters);
        this.statisticsHelper = statisticsHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout root must be a WelfareSpecialItemView, because onBindViewHolder casts
        // itemView to it.
        return new GMViewHolder(View.inflate(mContext, R.layout.layout_welfare_special_item,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WelfareSpecialItemView itemView = (WelfareSpecialItemView) holder.itemView;
        itemView.setStatisticsHelper(statisticsHelper, true);
        // Listeners are set again on each bind and read the adapter fields when they fire. A
        // listener assigned after binding therefore still receives events, and a null field drops
        // them.
        itemView.setOnActionListener(new WelfareSpecialItemView.OnActionListener() {
            @Override
            public void onTimeOut() {
                if (actionListener != null) actionListener.onTimeOut();
            }
        });
        itemView.setOnExposureListener(new WelfareSpecialItemView.OnExposureListener() {
            @Override
            public void onChange(List<String> activity_id_lst) {
                if (exposureListener != null) exposureListener.onChange(activity_id_lst);
            }
        });
        // The item view also receives its position along with the data.
        itemView.setData(mBeans.get(position), position);
    }

    public interface OnActionListener {
        void onTimeOut();
    }

    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface OnExposureListener {
        void onChange(List<String> activity_id_lst);
    }
}
