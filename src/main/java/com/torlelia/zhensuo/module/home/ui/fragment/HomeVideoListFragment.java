/*
 * Shows the home feed's video list. Tapping an item logs a home_click_item event and, for a
 * positive id, opens TopicDetailActivity with that id. updateVideos either replaces or appends: a
 * replace fills the list and installs a new HomeVideoAdapter, while an append adds to the list and
 * notifies the existing adapter. Incoming items are added as given, with no duplicate filtering.
 * The latest scroll values are kept in public fields, and the tab name reaches the adapter through
 * getTabName2.
 */
package com.torlelia.zhensuo.module.home.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.home.bean.HomeVideoBean;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeVideoAdapter;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ToastUtils;

public class HomeVideoListFragment extends BaseHomeListFragment implements HomeVideoAdapter.TabNameProvider {

    private static final String TAG2 = HomeTopicFragment.class.getSimpleName();
    private List<HomeVideoBean> videos = new ArrayList<>();
    private HomeVideoAdapter adapter;

    /**
     * Appending (isUpdate false) requires a previous refresh call, because adapter is only created
     * on that path. The empty-data toast is checked against the whole list after either path.
     */
    public void updateVideos(List<HomeVideoBean> data, boolean isUpdate) {
        if (isUpdate) {
            videos.clear();
            videos.addAll(data);
            adapter = new HomeVideoAdapter(getActivity(), videos);
            adapter.setTabNameProvider(this);
            if (listView != null) {
                listView.setAdapter(adapter);
            }
        } else {
            videos.addAll(data);
            adapter.notifyDataSetChanged();
        }
        if (videos.size() == 0) {
            ToastUtils.show(R.string.no_data_now);
        }
    }

    @Override
    protected int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    protected boolean isEmpty() {
        return videos == null || videos.size() <= 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the list's own adapter rather than from videos. The event is sent
        // before the id check, so a tap on an item with id zero or below is still logged even
        // though nothing opens.
        HomeVideoBean item = (HomeVideoBean) parent.getAdapter().getItem(position);

        HashMap<String, Object> params = new HashMap<>();
        params.put("business_id", item.id);
        params.put("tab", getTabType());
        params.put("tab_name", getTabName());
        params.put("type", "topic");
        params.put("position", position);
        StatisticsSDK.onEvent("home_click_item", params);

        if (item.id > 0) {
            Bundle extras = new Bundle();
            extras.putString("topic_id", String.valueOf(item.id));
            startActivity(new Intent(getActivity(), TopicDetailActivity.class).putExtras(extras));
        }
    }



    /**
     * Copies of the last values seen in onScroll, written after the base class has handled the
     * scroll.
     */
    public int firstVisibleItem = 0;
    public int visibleItemCount = 0;
    public int totalItemCount = 0;
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            this.firstVisibleItem = firstVisibleItem;
            this.visibleItemCount = visibleItemCount;
            this.totalItemCount = totalItemCount;
    }

    @Override
    public String getTabName2() {
        return getTabName();
    }
}
