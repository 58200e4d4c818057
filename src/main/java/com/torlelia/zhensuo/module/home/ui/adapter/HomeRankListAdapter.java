/*
 * Adapter for a horizontal rank list card, showing each entry's image and title. The card's tab
 * name and its position in the page come in through the constructor and are sent with click
 * statistics. Each holder registers one click listener when it is created; on click it records an
 * event with the page name, the entry id and both positions, then opens the entry's URL as a view
 * intent.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.home.bean.HomeRankListItemBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CardAdapterBase;
import unnamed.PageInfoUtils;
import unnamed.PrefKeys;

public class HomeRankListAdapter extends CardAdapterBase<HomeRankListItemBean> {
    private String tabName;
    private int position;

    public HomeRankListAdapter(@NonNull Context context, List list, String tabName, int position) {
        super(context, list);
        this.tabName = tabName;
        this.position = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeRankListViewHolder(View.inflate(mContext, R.layout.listitem_home_rank_list, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeRankListViewHolder viewHolder = (HomeRankListViewHolder) holder;
        // The title and image are set on every bind, while clicks look up their item separately at
        // click time.
        HomeRankListItemBean bean = mBeans.get(position);
        viewHolder.mTvProject.setText(bean.title);
        ImageLoader.getInstance().displayImage(bean.image, viewHolder.mIv, PrefKeys.imageOptions);
    }

    public class HomeRankListViewHolder extends CardAdapterBase.ViewHolder {
        @Bind(R.id.listitem_home_guess_iv)
        public ImageView mIv;
        @Bind(R.id.listitem_home_guess_tv_project)
        public TextView mTvProject;

        public HomeRankListViewHolder(View view) {
            super(view);
            // Set once per holder rather than per bind, so it looks up the item by getPosition()
            // when clicked and follows whichever entry the holder currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("page_name", PageInfoUtils.getPageInfo(mTvProject).pageName);
                    param.put("business_id", mBeans.get(getPosition()).id);
                    // Qualified to read the adapter's card position rather than the row's; the row
                    // index goes into horizontal_position.
                    param.put("position", HomeRankListAdapter.this.position);
                    param.put("horizontal_position", getPosition());
                    param.put("tab_name", tabName);
                    StatisticsSDK.onEvent("on_click_rank_card", param);

                    // Statistics are sent before this, so the event is recorded even when
                    // navigation throws; the exception is printed and swallowed.
                    try {
                        PageInfoUtils.startActivity(mContext, new Intent("android.intent.action.VIEW",
                                Uri.parse(mBeans.get(getPosition()).url)), mTvProject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
