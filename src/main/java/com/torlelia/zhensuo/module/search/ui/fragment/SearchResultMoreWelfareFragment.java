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
import unnamed.WelfareCallback;

/**
 * Paged list of service search results, with the same first-page and append rules as the Q&A list.
 */
public class SearchResultMoreWelfareFragment extends BaseSearchResultMoreFragment {

    WelfareAdapter adapter;

    @Override
    protected void onInit() {
        // Assigned before super.onInit() so the name is already set while the base initialisation
        // runs.
        pageName = "search_result_more_service";
        super.onInit();
    }

    public void setQuery(String query) {
        this.query = TextUtils.isEmpty(query) ? "" : query;
    }

    @Override
    protected void loadData() {
        ApiClient.getInstance()
                .searchWelfare(String.valueOf(page), query)
                .enqueue((Callback<GMResponse<WelfareMoreResult>>) (Callback) new WelfareCallback(this, 0));
    }

    public void showResult(WelfareMoreResult data) {
        // A null response or list means failure. An empty list is shown as empty only on page 0.
        if (data != null && data.service != null) {
            if (page == 0 && data.service.size() == 0) {
                stateLayout.loadEmptyData();
            } else {
                titleView.setText(data.title);
                List<WelfareItem> resultList = data.service;
                if (page == 0) {
                    // Page 0 takes the response list as dataList. Later pages add to it and
                    // refresh the adapter.
                    dataList = resultList;
                    adapter = new WelfareAdapter(context, dataList, null, "service_id");
                    listView.getRefreshableView().setAdapter(adapter);

                } else {
                    dataList.addAll(resultList);
                    adapter.notifyDataSetChanged();
                }
                stateLayout.loadSuccess();
            }
        } else {
            stateLayout.loadFailed();
        }
    }

    @Override
    protected void onItemClick(int position) {
        WelfareItem welfareItem = (WelfareItem) dataList.get(position);
        openServiceDetail(welfareItem);
    }

    private void openServiceDetail(WelfareItem welfareItem) {
        // Items without a service id are ignored on click.
        if (welfareItem != null && !TextUtils.isEmpty(welfareItem.service_id)) {
            Bundle bundle = new Bundle();
            bundle.putString("service_id", welfareItem.service_id);
            Intent intent = new Intent(context, WelfareDetailActivityNative.class)
                    .putExtras(bundle);
            startActivity(intent);
        }
    }
}
