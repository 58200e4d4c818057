/*
 * Shows, in a paged ListView, the entries returned by getMyJoinZone, and opens a detail screen for
 * the one the user taps. initialize wires the views and listeners and then makes the first
 * request. Pull-to-refresh sets startNum to 0, and load-more sets it to the current item count, so
 * startNum acts as the offset sent with the request. Each response goes through bindResult, and
 * startNum, shared between requests and binds, decides whether the list is rebuilt or appended to.
 * A back-to-top button appears once the list has scrolled past its first ten rows.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.module.personal.ui.adapter.PersonalFocusItemAdapter;
import com.torlelia.zhensuo.module.zone.bean.ZoneHomeBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneHomeItemBean;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailNewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.BeanParser;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class PersonalFocusItemFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, LoadingStatusView.Callback {

    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private LoadingStatusView loadingView;
    private PersonalFocusItemAdapter adapter;
    /**
     * The adapter is built over this same list instance, so later appends only need
     * notifyDataSetChanged.
     */
    private List<ZoneHomeItemBean> items = new ArrayList<>();
    /**
     * Offset of the next request, sent as a decimal string: 0 requests the first page, and after
     * 20 items a load-more sends "20".
     */
    private int startNum;
    /**
     * Handed to BeanParser.parseList with the "tag_id" key on every page; it is cleared only when
     * page 0 is rebuilt, so it carries over across appended pages.
     */
    private Map<String, Integer> tagPositions = new HashMap<>();

    @Override
    protected int loadLayoutId() {
        return R.layout.layout_listview;
    }

    @Override
    protected void initialize() {

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.lv_content);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);

        loadingView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        loadingView.setCallback(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more fires a request only when at least one item is already shown, using
                // the item count as the next offset.
                if (items != null && items.size() > 0) {
                    startNum = items.size();
                    loadData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 0 makes bindResult take the rebuild branch instead of appending.
                startNum = 0;
                loadData();
            }
        });
        findViewById(R.id.commonList_iv_backToTheTop).setOnClickListener(this);
        // First load runs with startNum at its default of 0.
        loadData();
    }

    private void bindResult(ZoneHomeBean bean) {
        // A null bean covers both onError, which passes null, and a response with no my_tags.
        // finishRefresh and finishLoadMore are called on every exit path of this method.
        if (bean == null || bean.my_tags == null) {
            loadingView.loadFailed();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        // An empty reply counts as "no data" only on the first page; an empty later page falls
        // through, appends nothing and reports success.
        if (startNum == 0 && bean.my_tags.size() == 0) {
            loadingView.loadEmptyData();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        // A first page clears both the items and the parser map before refilling them, and it
        // replaces the adapter.
        if (startNum == 0) {
            tagPositions.clear();
            items.clear();
            items.addAll(BeanParser.parseList(tagPositions, bean.my_tags, ZoneHomeItemBean.class, "tag_id"));
            adapter = new PersonalFocusItemAdapter(mContext, items);
            listView.setAdapter(adapter);
        } else {
            // The append path relies on the adapter created by an earlier first-page bind.
            items.addAll(BeanParser.parseList(tagPositions, bean.my_tags, ZoneHomeItemBean.class, "tag_id"));
            adapter.notifyDataSetChanged();
        }
        loadingView.loadSuccess();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void loadData() {
        // startNum is read here, when the call is enqueued, not when the response arrives.
        ApiService.get().getMyJoinZone(String.valueOf(startNum)).enqueue(new ApiCallback(0) {
            @Override
            public void onSuccess(int request, Object result, GMResponse response) {
                bindResult((ZoneHomeBean) result);
            }

            @Override
            public void onError(int request, int error_code, String message) {
                bindResult(null);
            }

            @Override
            public void onComplete(int request, Call call) {
                super.onComplete(request, call);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commonList_iv_backToTheTop:
                listView.setSelection(0);
                break;
        }
    }

    @Override
    public void clickReLoading() {
        loadData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The button shows once the first visible row index exceeds 10, that is, from row 11
        // onward.
        if (firstVisibleItem > 10) {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, not the position, is used as the index into items, so an id of -1 is
        // rejected before any lookup.
        if (items == null || items.size() == 0 || id == -1) {
            return;
        }
        // Rows without a tag_id do not open anything.
        if (TextUtils.isEmpty(items.get((int) id).tag_id)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("tag_id", items.get((int) id).tag_id);
        bundle.putString("name", items.get((int) id).name);
        // The detail screen receives the row's tag_id and name as extras.
        Intent intent = new Intent(mContext, ZoneDetailNewActivity.class)
                .putExtras(bundle);
        startActivity(intent);
    }
}
