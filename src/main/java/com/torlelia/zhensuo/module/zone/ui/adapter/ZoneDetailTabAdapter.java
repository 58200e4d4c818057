/*
 * Feeds a row of equal-width tabs for one topic page, identified by tagId, into a RecyclerView.
 * selectTab (by tab_id) and setSelectedItem (by index) rewrite is_selected across the shared bean
 * list, clear the chosen tab's recommend flag through markRecommendViewed, and redraw all rows.
 * onBindViewHolder then sizes each tab, bolds the selected name, and decides from the bean and a
 * cache entry whether to show the recommend badge.
 */
package com.torlelia.zhensuo.module.zone.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTabsBean;

import java.util.List;

import unnamed.CacheManager;
import unnamed.DensityUtils;
import unnamed.ScreenUtils;

/**
 * 新话题页tabadapter
 */
public class ZoneDetailTabAdapter extends GMRecyclerAdapter<ZoneDetailTabsBean> {

    /**
     * Suffix of the recommend-seen cache key; one entry covers every tab of this tag, not each tab
     * separately.
     */
    public String tagId;


    public ZoneDetailTabAdapter(@NonNull Context context, List<ZoneDetailTabsBean> beans, String tagId) {
        super(context, beans);
        this.tagId = tagId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeTabZoneTabViewHolder(View.inflate(parent.getContext(), R.layout.listitem_zone_detail_tab_item, null));
    }

    public static class HomeTabZoneTabViewHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R.id.tab_rl)
        public RelativeLayout rootRl;
        @BindView(R.id.tab_name)
        public TextView name;
        @BindView(R.id.tab_recommend_ic)
        public ImageView recommendImg;

        public HomeTabZoneTabViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Matches tabName against each bean's tab_id, not tab_name; with no match every tab ends up
     * unselected, and with duplicate ids all matches are selected.
     */
    public void selectTab(String tabName) {
        for (int i = 0; i < mBeans.size(); i++) {
            if (TextUtils.equals(tabName, (mBeans.get(i).tab_id))) {
                mBeans.get(i).is_selected = true;
                markRecommendViewed(i);
            } else {
                mBeans.get(i).is_selected = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only for a tab still flagged recommended: writes 1 under the key built from tagId and zeroes
     * the bean's is_recommend, so the badge check in onBindViewHolder fails from then on.
     */
    public final void markRecommendViewed(int i) {
        if (mBeans.get(i).is_recommend > 0) {
            CacheManager.getCache(Constants.cacheName).put("zone_detail_new_tab_recommend_" + tagId, 1).apply();
            mBeans.get(i).is_recommend = 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeTabZoneTabViewHolder tabViewHolder = (HomeTabZoneTabViewHolder) holder;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabViewHolder.rootRl.getLayoutParams();
        // Splits the screen width, less 30dp, evenly across the tabs: on a 1080px screen where
        // dp2px(30) gives 90, three tabs get (1080 - 90) / 3 = 330px each.
        layoutParams.width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30.0F)) / getItemCount();
        tabViewHolder.rootRl.setLayoutParams(layoutParams);
        tabViewHolder.name.setText(mBeans.get(position).tab_name);
        tabViewHolder.name.setSelected(mBeans.get(position).is_selected);
        if (mBeans.get(position).is_selected) {
            tabViewHolder.name.setTypeface(null, Typeface.BOLD);
        } else {
            tabViewHolder.name.setTypeface(null, Typeface.NORMAL);
        }
        RelativeLayout.LayoutParams recommendLayoutParams = (RelativeLayout.LayoutParams) tabViewHolder.recommendImg.getLayoutParams();
        // Places the badge just right of the tab's centre: with the 330px tab above and dp2px(10)
        // giving 30, the left margin is 330 / 2 + 30 = 195px.
        recommendLayoutParams.setMargins((ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30.0F)) / getItemCount() / 2 + DensityUtils.dp2px(10.0F), DensityUtils.dp2px(7.0F), 0, 0);
        tabViewHolder.recommendImg.setLayoutParams(recommendLayoutParams);
        // The badge shows only on unselected tabs still flagged recommended, and only while the
        // tag's cache entry reads 0, so once any recommended tab of this tag has been viewed, no
        // badge shows again for that tag.
        if (!mBeans.get(position).is_selected && mBeans.get(position).is_recommend > 0 &&
                CacheManager.getCache(Constants.cacheName).get("zone_detail_new_tab_recommend_" + tagId, 0) == 0) {
            tabViewHolder.recommendImg.setVisibility(View.VISIBLE);
        } else {
            tabViewHolder.recommendImg.setVisibility(View.GONE);
        }
    }

    /**
     * Selects by index instead of by id; unlike selectTab, this always leaves exactly one tab
     * selected.
     */
    public void setSelectedItem(int position) {
        for (int i = 0; i < mBeans.size(); i++) {
            mBeans.get(i).is_selected = false;
        }
        mBeans.get(position).is_selected = true;
        markRecommendViewed(position);
        notifyDataSetChanged();
    }
}
