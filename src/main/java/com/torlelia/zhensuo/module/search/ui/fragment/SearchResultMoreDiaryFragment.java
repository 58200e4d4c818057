/*
 * Shows the paged list of diary search results. loadData requests a page at the shared offset with
 * the query, and the response reaches renderResult through the static setResult. renderResult sets
 * the title and fills or extends the list. Tapping a row logs a click event carrying the query and
 * a type label, then opens the diary detail screen for that entry's id.
 */
package com.torlelia.zhensuo.module.search.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.module.search.bean.DiaryMoreResult;
import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;
import com.torlelia.zhensuo.module.topic.ui.adapter.DiaryListAdapter;

import java.util.HashMap;
import java.util.List;

import retrofit2.Callback;

import unnamed.ApiClient;
import unnamed.DiaryMoreCallback;

public class SearchResultMoreDiaryFragment extends BaseSearchResultMoreFragment {

    private DiaryListAdapter adapter;

    public static void setResult(SearchResultMoreDiaryFragment fragment, DiaryMoreResult result) {
        fragment.renderResult(result);
    }

    @Override
    protected void initialize() {
        // PAGE_NAME is assigned first because super.initialize already starts the first loadData.
        PAGE_NAME = "search_result_more_diary";
        super.initialize();
    }

    private void renderResult(DiaryMoreResult result) {
        // A missing result or a missing diary list is shown as a load failure.
        if (result == null || result.diaries == null) {
            loadingStatusView.loadFailed();
            return;
        }
        // An empty list counts as no data only on the first page; an empty later page falls
        // through, appends nothing and ends in success.
        if (offset == 0 && result.diaries.size() == 0) {
            loadingStatusView.loadEmptyData();
            return;
        }
        titleView.setText(result.title);
        List<DiaryItem> diaryItems = result.diaries;
        // At offset 0 the server's list itself becomes results and a fresh adapter is attached, so
        // a pull-down refresh drops earlier pages; later pages are appended to that list and the
        // existing adapter is notified.
        if (offset == 0) {
            results = diaryItems;
            adapter = new DiaryListAdapter(mContext, results);
            pullToRefreshList.getRefreshableView().setAdapter(adapter);
        } else {
            results.addAll(diaryItems);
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
        // Casting through the raw Callback type lets the callback be enqueued as a callback for
        // this response type; the generic type is not checked at runtime.
        ApiClient.getInstance().searchDiaryMore(String.valueOf(offset), query)
                .enqueue((Callback<GMResponse<DiaryMoreResult>>) (Callback) new DiaryMoreCallback(this, 0));
    }

    @Override
    protected void onItemClicked(int position) {
        HashMap<String, Object> props = new HashMap<>();
        props.put("query", query);
        props.put("type", "日记");
        StatisticsSDK.onEvent("single_result_click_item", props);
        openDiary((DiaryItem) results.get(position));
    }

    private void openDiary(DiaryItem item) {
        // Entries without a diary id are ignored, so the tap opens nothing.
        if (item == null || TextUtils.isEmpty(item.diary_id)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("diary_id", item.diary_id);
        mContext.startActivity(new Intent(mContext, DiaryDetailActivity.class).putExtras(bundle));
    }
}
