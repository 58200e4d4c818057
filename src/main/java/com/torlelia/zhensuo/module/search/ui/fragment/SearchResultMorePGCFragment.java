/*
 * Shows the paged list of PGC search results. Unlike the other result pages, each request sends
 * the category as well as the query and offset. A response reaches renderResult through the static
 * setResult, which either replaces the list or extends it, depending on the offset. Tapping a row
 * logs a click event and opens the entry's url with whatever app handles it.
 */
package com.torlelia.zhensuo.module.search.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.module.search.bean.PGCMoreResult;
import com.torlelia.zhensuo.module.search.bean.PGCResult;
import com.torlelia.zhensuo.module.search.ui.adapter.PGCResultAdapter;

import java.util.HashMap;
import java.util.List;

import retrofit2.Callback;

import unnamed.ApiClient;
import unnamed.PgcMoreCallback;

public class SearchResultMorePGCFragment extends BaseSearchResultMoreFragment {
    private PGCResultAdapter adapter;

    public static void setResult(SearchResultMorePGCFragment fragment, PGCMoreResult result) {
        fragment.renderResult(result);
    }

    private void renderResult(PGCMoreResult result) {
        // A missing result or a missing pgc list is shown as a load failure.
        if (result == null || result.pgc == null) {
            loadingStatusView.loadFailed();
            return;
        }
        // Only a first page with no entries shows the empty state; an empty later page just ends
        // in success.
        if (offset == 0 && result.pgc.size() == 0) {
            loadingStatusView.loadEmptyData();
            return;
        }
        titleView.setText(result.title);
        List<PGCResult> pgcs = result.pgc;
        // At offset 0 the response list replaces results and gets a new adapter; at any other
        // offset the items are appended and the current adapter is notified.
        if (offset == 0) {
            results = pgcs;
            adapter = new PGCResultAdapter(mContext, results, true);
            pullToRefreshList.getRefreshableView().setAdapter(adapter);
        } else {
            results.addAll(pgcs);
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
        // category is sent as set through setCategory; the double cast only adapts the callback's
        // generic type for enqueue.
        ApiClient.getInstance().searchPgcMore(String.valueOf(offset), query, category)
                .enqueue((Callback<GMResponse<PGCMoreResult>>) (Callback) new PgcMoreCallback(this, 0));
    }

    @Override
    protected void onItemClicked(int position) {
        trackClick();
        openUrl((PGCResult) results.get(position));
    }

    private void trackClick() {
        HashMap<String, Object> props = new HashMap<>();
        props.put("query", query);
        props.put("type", "PGC");
        StatisticsSDK.onEvent("single_result_click_item", props);
    }

    private void openUrl(PGCResult result) {
        // Entries with no url are ignored.
        if (result != null && !TextUtils.isEmpty(result.url)) {
            try {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
