/*
 * Shows the paged list of topic search results. loadData asks for a page at the shared offset with
 * the query, and the response arrives through the static setResult. renderResult fills the list on
 * the first page and appends to it on later ones. Tapping a row logs a click event with the query
 * and a type label, then opens the topic detail screen for that entry's numeric id.
 */
package com.torlelia.zhensuo.module.search.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.module.search.bean.TopicMoreResult;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicCommonAdapter;

import java.util.HashMap;
import java.util.List;

import retrofit2.Callback;

import unnamed.ApiClient;
import unnamed.TopicMoreCallback;

public class SearchResultMoreTopicFragment extends BaseSearchResultMoreFragment {

    private TopicCommonAdapter adapter;

    public static void setResult(SearchResultMoreTopicFragment fragment, TopicMoreResult result) {
        fragment.renderResult(result);
    }

    @Override
    protected void initialize() {
        // PAGE_NAME is set before super.initialize, because that call already issues the first
        // loadData.
        PAGE_NAME = "search_result_more_topic";
        super.initialize();
    }

    private void renderResult(TopicMoreResult result) {
        // A missing result or a missing topic list is treated as a failed load.
        if (result == null || result.topics == null) {
            loadingStatusView.loadFailed();
            return;
        }
        // The empty state is used only for an empty first page; an empty later page appends
        // nothing and still reports success.
        if (offset == 0 && result.topics.size() == 0) {
            loadingStatusView.loadEmptyData();
            return;
        }
        titleView.setText(result.title);
        List<TopicItem> topicItems = result.topics;
        // On offset 0 the received list becomes results and a new adapter replaces the old one, so
        // a refresh starts the list over; later pages extend that list and notify the current
        // adapter.
        if (offset == 0) {
            results = topicItems;
            adapter = new TopicCommonAdapter(mContext, results);
            pullToRefreshList.getRefreshableView().setAdapter(adapter);
        } else {
            results.addAll(topicItems);
            adapter.notifyDataSetChanged();
        }
        loadingStatusView.loadSuccess();
    }

    public void setQuery(String query) {
        // A null or empty query is stored as an empty string.
        this.query = TextUtils.isEmpty(query) ? "" : query;
    }

    @Override
    protected void loadData() {
        // The raw-type cast makes the callback fit the Callback type expected for a topic
        // response; nothing checks the generic type at runtime.
        ApiClient.getInstance().searchTopicMore(String.valueOf(offset), query)
                .enqueue((Callback<GMResponse<TopicMoreResult>>) (Callback) new TopicMoreCallback(this, 0));
    }

    @Override
    protected void onItemClicked(int position) {
        HashMap<String, Object> props = new HashMap<>();
        props.put("query", query);
        props.put("type", "帖子");
        StatisticsSDK.onEvent("single_result_click_item", props);
        openTopic((TopicItem) results.get(position));
    }

    private void openTopic(TopicItem item) {
        // Topics with an id of 0 or less are skipped.
        if (item == null || item.id <= 0) {
            return;
        }
        Bundle bundle = new Bundle();
        // The numeric id is passed as a string extra under "topic_id".
        bundle.putString("topic_id", String.valueOf(item.id));
        startActivity(new Intent(getActivity(), TopicDetailActivity.class).putExtras(bundle));
    }
}
