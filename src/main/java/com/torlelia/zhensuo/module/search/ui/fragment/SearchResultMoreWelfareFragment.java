/*
 * Shows one paged list of service search results for the current query, and opens a service detail
 * screen when a row is tapped. loadData requests the page at the inherited offset with the stored
 * query. showResult takes a response, and on page 0 builds a WelfareAdapter over the response list
 * and sets it on the list inside a RecyclerListAdapter wrapper. On later pages it appends to that
 * list and refreshes. initialize sets the page name before the base initialisation runs.
 */
package com.torlelia.zhensuo.module.search.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.search.bean.WelfareMoreResult;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WelfareAdapter;

import java.util.List;

import retrofit2.Callback;

import unnamed.ApiClient;
import unnamed.RecyclerListAdapter;
import unnamed.WelfareCallback;

public class SearchResultMoreWelfareFragment extends BaseSearchResultMoreFragment {

    WelfareAdapter adapter;

    @Override
    protected void initialize() {
        // Assigned before super.initialize() so the name is already set while the base initialisation
        // runs.
        PAGE_NAME = "search_result_more_service";
        super.initialize();
    }

    public void setQuery(String query) {
        // Null and empty queries both become an empty string.
        this.query = TextUtils.isEmpty(query) ? "" : query;
    }

    @Override
    protected void loadData() {
        ApiClient.getInstance()
                .searchWelfare(String.valueOf(offset), query)
                .enqueue((Callback<GMResponse<WelfareMoreResult>>) (Callback) new WelfareCallback(this, 0));
    }

    public void showResult(WelfareMoreResult data) {
        // The outcome rules match the question list: null data or a null service list fails, an
        // empty first page shows the empty state, and any other page counts as success even when
        // it is empty.
        if (data != null && data.service != null) {
            if (offset == 0 && data.service.size() == 0) {
                loadingStatusView.loadEmptyData();
            } else {
                titleView.setText(data.title);
                List<WelfareItem> resultList = data.service;
                if (offset == 0) {
                    // Page 0 takes the response list as results. Later pages add to it and
                    // refresh the adapter.
                    results = resultList;
                    adapter = new WelfareAdapter(mContext, results, null, "service_id");
                    pullToRefreshList.getRefreshableView().setAdapter(new RecyclerListAdapter(adapter));

                } else {
                    results.addAll(resultList);
                    // Only the inner WelfareAdapter is notified; the RecyclerListAdapter wrapper
                    // is not kept in a field.
                    adapter.notifyDataSetChanged();
                }
                loadingStatusView.loadSuccess();
            }
        } else {
            loadingStatusView.loadFailed();
        }
    }

    @Override
    protected void onItemClicked(int position) {
        WelfareItem welfareItem = (WelfareItem) results.get(position);
        openServiceDetail(welfareItem);
    }

    private void openServiceDetail(WelfareItem welfareItem) {
        // A null item or a row without a service_id is ignored; otherwise the id is passed as the
        // "service_id" extra.
        if (welfareItem != null && !TextUtils.isEmpty(welfareItem.service_id)) {
            Bundle bundle = new Bundle();
            bundle.putString("service_id", welfareItem.service_id);
            Intent intent = new Intent(mContext, WelfareDetailActivityNative.class)
                    .putExtras(bundle);
            startActivity(intent);
        }
    }
}
