/*
 * Home tab that mixes diaries and topics in one list backed by MixDataAdapter, and also supplies
 * that adapter with the tab type and name. setData builds a new adapter on refresh and pins any
 * pending new item at the top, or appends a page otherwise. Clicks open the diary or topic detail
 * by item_type and log a home_click_item event.
 */
package com.torlelia.zhensuo.module.home.ui.fragment;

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

import unnamed.LogUtils;
import unnamed.ToastUtils;

/**
 * 内容摘要：首页日记本与帖子混合列表
 */
public class HomeMixFragment extends BaseHomeListFragment implements MixDataAdapter.TabInfoProvider {

    private static final String TAG = HomeTopicFragment.class.getSimpleName();

    private MixDataAdapter mixAdapter;
    /**
     * Item waiting to be pinned at position 0 on the next refresh; set through setNewMixItem, and
     * cleared together with the shared cache when insertion returns false.
     */
    private HomeMixBean newMixItem;

    /**
     * @param topicList 拉取到的数据
     * @param isNew     是刷新还是加载更多 true-刷新 false-加载更多
     */
    public void setData(List<HomeMixBean> topicList, boolean isNew) {
        if (isNew) {
            // A refresh hands the whole page to a new adapter, along with "feed_id" as the key
            // name it uses.
            mixAdapter = new MixDataAdapter(getActivity(), topicList, "feed_id");
            mixAdapter.setTabInfoProvider(this);
            if (listView != null) {
                listView.setAdapter(mixAdapter);
            }
            // The pending item is inserted only on refresh, and only when it has a feed_id.
            if (newMixItem != null && !TextUtils.isEmpty(newMixItem.feed_id)) {
                filterNewTopicCacheWhenUpdate();
            }
            // Counted after the pinned item is inserted, so the notice reflects what the adapter
            // holds at that point.
            if (mixAdapter.getCount() == 0)
                ToastUtils.show(R.string.no_data_now);
        } else {
            // Appending needs an adapter created by an earlier refresh.
            mixAdapter.addData(topicList);
        }
    }

    @Override
    public int getItemCount() {
        // Zero until the first refresh creates the adapter.
        return mixAdapter == null ? 0 : mixAdapter.getDataCount();
    }

    @Override
    protected boolean isEmpty() {
        return mixAdapter == null ? true : mixAdapter.isEmpty();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View arg1, int i, long arg3) {
        HomeMixBean item = (HomeMixBean) adapterView.getAdapter().getItem(i);
        if (item == null) return;
        // item_type 1 is a diary and 0 a topic; other types are ignored. Both branches log the raw
        // list position i.
        if (item.item_type == 1) {
            if (TextUtils.isEmpty(item.diary_id)) return;
            Bundle b = new Bundle();
            b.putString("diary_id", item.diary_id);
            startActivity(new Intent(getActivity(), DiaryDetailActivity.class).putExtras(b));

            HashMap<String, Object> map = new HashMap<>();
            map.put("business_id", item.diary_id);
            map.put("tab", getTabType());
            map.put("type", "diary");
            map.put("type_name", getTabName());
            map.put("position", i);
            StatisticsSDK.onEvent("home_click_item", map);

        } else if (item.item_type == 0) {
            if (item.id <= 0) return;
            Bundle b = new Bundle();
            b.putString("topic_id", String.valueOf(item.id));
            startActivity(new Intent(getActivity(), TopicDetailActivity.class).putExtras(b));

            //打数据埋点
            HashMap<String, Object> map = new HashMap<>();
            map.put("business_id", item.id);
            map.put("tab", getTabType());
            map.put("type", "topic");
            map.put("type_name", getTabName());
            map.put("position", i);
            StatisticsSDK.onEvent("home_click_item", map);
        }

    }

    /**
     * 新增置顶栏，如果帖子在第一页，移除原来的帖子
     */
    private void filterNewTopicCacheWhenUpdate() {
        LogUtils.d(TAG, "filterNewTopicCacheWhenUpdate called!");
        // A false result from insertNewItem resets BaseApplication.newTopicCache and drops the
        // pending item, so the next refresh does not try it again.
        if (mixAdapter != null && !mixAdapter.insertNewItem(0, newMixItem)) {
            BaseApplication.newTopicCache.reset();
            newMixItem = null;
        }
    }

    public void setNewMixItem(HomeMixBean newTopicItem) {
        newMixItem = newTopicItem;
    }

    /**
     * These two methods answer MixDataAdapter's TabInfoProvider with this fragment's tab type and
     * name.
     */
    @Override
    public String getPageTab() {
        return getTabType();
    }

    @Override
    public String getPageTabName() {
        return getTabName();
    }
}
