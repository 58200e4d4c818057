/*
 * Shows home topic items in a list backed by its own items list. setTopicData fills that list
 * through ListMerger, using the shared positionMap keyed on the id field. A tap opens
 * TopicDetailActivity for that topic's id and logs a home_click_item event with the tab and tab
 * name.
 */
package com.torlelia.zhensuo.module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicCommonAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ListMerger;
import unnamed.ToastUtil;

/**
 * 首页列表页模块：话题
 */
public class HomeTopicFragment extends BaseHomeListFragment implements TopicCommonAdapter.TabNameProvider {

	private static final String TAG = HomeTopicFragment.class.getSimpleName();
	private TopicCommonAdapter adapter;
	private List<TopicItem> items = new ArrayList<>();

	/**
	 * A refresh clears both items and positionMap before merging and builds a fresh adapter over
	 * the same list. A later page appends the merge result and only notifies, so it needs the
	 * adapter made by an earlier refresh.
	 */
	public void setTopicData(List<TopicItem> data, boolean refresh) {
		if (refresh) {
			items.clear();
			positionMap.clear();
			items.addAll(ListMerger.merge(positionMap, data, TopicItem.class, "id"));
			adapter = new TopicCommonAdapter(getActivity(), items);
			adapter.setTabCallback(this);
			if (listView != null) {
				listView.setAdapter(adapter);
			}
		} else {
			items.addAll(ListMerger.merge(positionMap, data, TopicItem.class, "id"));
			adapter.notifyDataSetChanged();
		}
		// Checks the total held, so an empty later page shows no toast once rows exist.
		if (items.size() == 0) {
			ToastUtil.show(R.string.no_data_now);
		}
	}

	@Override
	public int getItemCount2() {
		return items == null ? 0 : items.size();
	}

	@Override
	protected boolean isDataEmpty() {
		return items == null || items.size() <= 0;
	}

	@Override
	protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Returns early for positions past the held items and for items with an id of 0 or below,
		// so no detail page opens for them.
		if (items == null || position >= items.size()) {
			return;
		}
		TopicItem bean = items.get(position);
		if (bean == null || bean.id <= 0)
			return;
		Bundle extras = new Bundle();
		extras.putString("topic_id", String.valueOf(bean.id));
		startActivity(new Intent(getActivity(), TopicDetailActivity.class).putExtras(extras));

		HashMap<String, Object> properties = new HashMap<>();
		properties.put("business_id", bean.id);
		properties.put("tab", getTab());
		properties.put("tab_name", getTabName());
		properties.put("type", "topic");
		StatisticsSDK.onEvent("home_click_item", properties);
	}

	@Override
	public String getPageName() {
		return getTabName();
	}
}
