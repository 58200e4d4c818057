/*
 * Shows a list of group-buy organizers, each row with the leader's portrait, name, remaining
 * member count and a countdown. The adapter holds one shared base timestamp set by the caller.
 * Every bind subtracts the seconds passed since that timestamp from the item's countdown, so rows
 * bound later still show the current remaining time. setBaseTime is expected to be called when the
 * countdown values are loaded, before rows are bound.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CountDownTextView;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.module.welfare.bean.WelfareDetailNewGroupBuyInfoRollingItemBean;

import java.util.List;

public class WelfareDetailNewGroupBuyOrganizationAdapter extends GMRecyclerAdapter<WelfareDetailNewGroupBuyInfoRollingItemBean> {
    /**
     * Wall-clock milliseconds at which the item countdowns were valid; stays 0 until setBaseTime
     * is called.
     */
    public long baseTime;

    public WelfareDetailNewGroupBuyOrganizationAdapter(@NonNull Context context, List<WelfareDetailNewGroupBuyInfoRollingItemBean> beanList) {
        super(context, beanList);
    }

    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored, so every row uses the same layout.
        return new GroupBuyOrganizationViewHolder(View.inflate(mContext, R.layout.item_welfare_detail_new_group_buy_orignization, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        GroupBuyOrganizationViewHolder groupBuyOrganizationViewHolder = (GroupBuyOrganizationViewHolder) viewHolder;

        groupBuyOrganizationViewHolder.tvName.setText(mBeans.get(position).leader_name);
        groupBuyOrganizationViewHolder.ivGroupLeader.setPortrait(mBeans.get(position).leader_portrait);
        // Puts the item's left_user_number into the localized template string.
        groupBuyOrganizationViewHolder.tvLastNumber.setText(String.format(mContext.getString((R.string.welfare_detail_groupbuy_left)), mBeans.get(position).left_user_number));

        long currentTime = System.currentTimeMillis();
        long passedTime = currentTime - baseTime;
        // Elapsed milliseconds are divided by 1000 first, which truncates, and then subtracted;
        // for example, countdown 3600 with 5,999 ms since baseTime gives 3600 - 5 = 3595 seconds
        // passed to setTime.
        groupBuyOrganizationViewHolder.ctvLastTime.setTime((int) (mBeans.get(position).countdown - passedTime / 1000));
    }

    public class GroupBuyOrganizationViewHolder extends GMViewHolder {
        @BindView(R.id.layout_welfare_detail_new_groupbuy_orignization_iv)
        public PortraitImageView ivGroupLeader;
        @BindView(R.id.layout_welfare_detail_new_groupbuy_orignization_name)
        public TextView tvName;
        @BindView(R.id.layout_welfare_detail_new_groupbuy_orignization_lastNumber)
        public TextView tvLastNumber;
        @BindView(R.id.layout_welfare_detail_new_groupbuy_orignization_lastTime)
        public CountDownTextView ctvLastTime;
        @BindView(R.id.layout_welfare_detail_new_groupbuy_orignization_toGroup)
        public TextView tvToGroup;

        public GroupBuyOrganizationViewHolder(View itemView) {
            super(itemView);
        }
    }
}
