/*
 * Shows the paged list of wiki search results. loadData requests a page at the shared offset with
 * the query, and setResult hands each response to renderResult. renderResult either replaces the
 * list or extends it, depending on the offset. Tapping a row logs a click event with the query and
 * a type label, then opens the wiki detail screen with the entry's id and name.
 */
package com.torlelia.zhensuo.module.search.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.module.consult.ui.WikiDetailActivity;
import com.torlelia.zhensuo.module.search.bean.WikiMoreResult;
import com.torlelia.zhensuo.module.search.bean.WikiResult;
import com.torlelia.zhensuo.module.search.ui.adapter.WikiResultAdapter;

import java.util.HashMap;
import java.util.List;

import retrofit2.Callback;

import unnamed.ApiClient;
import unnamed.WikiMoreCallback;

public class SearchResultMoreWikiFragment extends BaseSearchResultMoreFragment {

    private WikiResultAdapter adapter;

    public static void setResult(SearchResultMoreWikiFragment fragment, WikiMoreResult result) {
        fragment.renderResult(result);
    }

    private void renderResult(WikiMoreResult result) {
        // A missing result or a missing wiki list shows the failure state.
        if (result == null || result.wikis == null) {
            loadingStatusView.loadFailed();
            return;
        }
        // An empty list shows the empty state only when it is the first page; an empty later page
        // falls through to success.
        if (offset == 0 && result.wikis.size() == 0) {
            loadingStatusView.loadEmptyData();
            return;
        }
        titleView.setText(result.title);
        List<WikiResult> wikis = result.wikis;
        // Offset 0 swaps in the received list and a new adapter; any other offset appends to
        // results and refreshes the current adapter.
        if (offset == 0) {
            results = wikis;
            adapter = new WikiResultAdapter(mContext, results, true);
            pullToRefreshList.getRefreshableView().setAdapter(adapter);
        } else {
            results.addAll(wikis);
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
        // The cast through raw Callback lets the callback be passed as a Callback for a wiki
        // response; the generic type is unchecked.
        ApiClient.getInstance().searchWikiMore(String.valueOf(offset), query)
                .enqueue((Callback<GMResponse<WikiMoreResult>>) (Callback) new WikiMoreCallback(this, 0));
    }

    @Override
    protected void onItemClicked(int position) {
        trackClick();
        openWiki((WikiResult) results.get(position));
    }

    private void trackClick() {
        HashMap<String, Object> props = new HashMap<>();
        props.put("query", query);
        props.put("type", "百科");
        StatisticsSDK.onEvent("single_result_click_item", props);
    }

    private void openWiki(WikiResult result) {
        // Entries without a wiki id are ignored.
        if (result == null || TextUtils.isEmpty(result.wiki_id)) {
            return;
        }
        // The name is passed through HighlightTextView.highlight2Normal before it is sent as the
        // "wiki_name" extra.
        mContext.startActivity(new Intent(mContext, WikiDetailActivity.class)
                .putExtra("wiki_id", result.wiki_id)
                .putExtra("wiki_name", HighlightTextView.highlight2Normal(result.name)));
    }
}
