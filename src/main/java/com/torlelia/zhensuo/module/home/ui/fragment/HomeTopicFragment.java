/*
 * Shows the home feed's topic list and opens a topic's detail screen on tap. updateTopics either
 * replaces the list or appends a page to it. A replace builds a fresh TopicCommonAdapter and
 * attaches it to the inherited listView. An append notifies the existing adapter. Both paths
 * filter incoming items by their "id" field against the inherited positionMap. A tap reads the
 * item from topics, starts TopicDetailActivity with its id and logs a home_click_item event.
 */
package com.torlelia.zhensuo.module.home.ui.fragment;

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
import unnamed.ToastUtils;

public class HomeTopicFragment extends BaseHomeListFragment implements TopicCommonAdapter.TabNameProvider {
    private static final String TAG = HomeTopicFragment.class.getSimpleName();

    private List<TopicItem> topics = new ArrayList<>();
    private TopicCommonAdapter adapter;


    /**
     * An append (isUpdate false) needs an earlier refresh call, since only the refresh path
     * creates adapter. The map is cleared together with the list so a refresh starts from an empty
     * map; the same map is then passed to every later append.
     */
    public void updateTopics(List<TopicItem> data, boolean isUpdate) {
        if (isUpdate) {
            topics.clear();
            positionMap.clear();
            topics.addAll(ListMerger.filterDuplicates(positionMap, data, TopicItem.class, "id"));
            adapter = new TopicCommonAdapter(getActivity(), topics);
            adapter.setTabCallback(this);
            if (listView != null) {
                listView.setAdapter(adapter);
            }
        } else {
            topics.addAll(ListMerger.filterDuplicates(positionMap, data, TopicItem.class, "id"));
            adapter.notifyDataSetChanged();
        }

        // Checked after either path, so after an append the toast appears only when the whole list
        // is still empty, not when the new page alone was empty.
        if (topics.size() == 0) {
            ToastUtils.show(R.string.no_data_now);
        }
    }

    @Override
    public int getItemCount() {
        return topics == null ? 0 : topics.size();
    }

    @Override
    protected boolean isEmpty() {
        return topics == null || topics.size() <= 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (topics != null && position < topics.size()) {
            TopicItem topic = topics.get(position);
            // Items with an id of zero or below open nothing and log nothing. The position check
            // ignores taps at or beyond the list's size.
            if (topic != null && topic.id > 0) {
                Bundle extras = new Bundle();
                extras.putString("topic_id", String.valueOf(topic.id));
                startActivity(new Intent(getActivity(), TopicDetailActivity.class).putExtras(extras));
                HashMap<String, Object> params = new HashMap<>();
                params.put("business_id", topic.id);
                params.put("tab", getTabType());
                params.put("tab_name", getTabName());
                params.put("type", "topic");
                params.put("position", position);
                StatisticsSDK.onEvent("home_click_item", params);
            }
        }
    }

}
