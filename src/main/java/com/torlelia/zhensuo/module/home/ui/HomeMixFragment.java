/*
 * Shows a home tab whose list mixes diary and topic items, filled by the host through setMixData.
 * A first page builds a new adapter. If a pending item with a feed id was set beforehand, it tries
 * to insert that item at the top; later pages are appended to the same adapter. Tapping an item
 * opens its diary or topic screen and logs a statistics event.
 */
package com.torlelia.zhensuo.module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseApplication;
import com.torlelia.zhensuo.module.home.bean.HomeMixBean;
import com.torlelia.zhensuo.module.home.ui.adapter.MixDataAdapter;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;

import java.util.HashMap;
import java.util.List;

import unnamed.Logger;
import unnamed.ToastUtil;

public class HomeMixFragment extends BaseHomeListFragment implements MixDataAdapter.MixActionListener{

    private static final String TAG = HomeTopicFragment.class.getSimpleName();
    private MixDataAdapter mixAdapter;
    private HomeMixBean pendingMixBean;

    /**
     * needClear replaces the adapter. Appending requires an adapter from an earlier first page.
     */
    public void setMixData(List<HomeMixBean> mixDataList, boolean needClear) {
        if(needClear) {
            mixAdapter = new MixDataAdapter(getActivity(), mixDataList, "feed_id");
            mixAdapter.setMixActionListener(this);
            // Before the list view exists, the adapter is still kept, ready for later calls.
            if(listView != null)
                listView.setAdapter(mixAdapter);
            //筛选重复数据
            if (null != pendingMixBean && !TextUtils.isEmpty(pendingMixBean.feed_id)) {
                filterStaleTopicCache();
            }
            // A toast appears only when a first page comes back empty.
            if (mixAdapter.getCount() == 0) {
                ToastUtil.show(R.string.no_data_now);
            }
        }else {
            mixAdapter.addData(mixDataList);
        }
    }

    @Override
    public int getItemCount() {
        // The host uses this count as the pull-up offset, with 0 when there is no adapter.
        return mixAdapter == null ? 0 : mixAdapter.getDataCount();
    }

    @Override
    protected boolean isDataEmpty() {
        // No adapter counts as empty, which makes the host load a first page when the tab is
        // selected.
        return mixAdapter == null ? true : mixAdapter.isEmpty();
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Type 1 with a diary id opens the diary screen; type 0 with a positive id opens the topic
        // screen. Anything else is ignored.
        HomeMixBean bean = (HomeMixBean) parent.getAdapter().getItem(position);
        if (bean != null) {
            if(bean.item_type == 1){
                if(!TextUtils.isEmpty(bean.diary_id)){
                    Bundle bundle = new Bundle();
                    bundle.putString("diary_id", bean.diary_id);
                    startActivity(new Intent(getActivity(), DiaryDetailActivity.class).putExtras(bundle));
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("business_id", bean.diary_id);
                    params.put("tab", getTab());
                    params.put("type", "diary");
                    params.put("type_name", getTabName());
                    StatisticsSDK.onEvent("home_click_item", params);
                }
            }else if(bean.item_type == 0){
                if(bean.id > 0){
                    Bundle bundle = new Bundle();
                    bundle.putString("topic_id", String.valueOf(bean.id));
                    startActivity(new Intent(getActivity(), TopicDetailActivity.class).putExtras(bundle));
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("business_id", bean.id);
                    params.put("tab", getTab());
                    params.put("type", "topic");
                    params.put("type_name", getTabName());
                    StatisticsSDK.onEvent("home_click_item", params);
                }
            }
        }
    }

    @Override
    public String getPageName() {
        return getTab();
    }

    @Override
    public String getTabTitle() {
        return getTabName();
    }

    private void filterStaleTopicCache() {
        Logger.d(TAG, "filterNewTopicCacheWhenUpdate called!");
        if (mixAdapter != null) {
            // If the adapter rejects the item at position 0, the shared new-topic cache is cleared
            // and the pending item dropped. An accepted item stays pending.
            if (!mixAdapter.addItem(0, pendingMixBean)) {
                BaseApplication.newTopicCache.clear();
                pendingMixBean = null;
            }
        }
    }

    /**
     * Takes effect only if called before the next first-page setMixData.
     */
    public void setPendingMixBean(HomeMixBean bean) {
        pendingMixBean = bean;
    }
}
