/*
 * Shows a paged list of items for one categoryId, with pull-to-refresh, load-more and a status
 * view that switches between loading, failed, empty and loaded. Every request goes through
 * toGetPageData, and both its success and error callbacks feed onListLoaded, which replaces or
 * appends rows and then ends the refresh and load-more animations. The page field is state shared
 * by these paths: onResume and pull-to-refresh set it to 0, and load-more sets it to the number of
 * rows already held, so it works as an offset. The destroyed flag is cleared in onStart and set in
 * onDestroyView, and it makes onListLoaded drop responses that arrive after the view is gone.
 */
package com.torlelia.zhensuo.module.order.ui.fragment;

import android.widget.ListView;

import androidx.annotation.NonNull;

import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.bean.MaiDanListItemBean;
import com.torlelia.zhensuo.module.order.ui.adapter.MaiDanListAdapter;

import java.util.List;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.BaseFragment3;
import unnamed.ResponseCallback;

public class MaiDanOrderListFragment extends BaseFragment3 {
    public ListView listView;
    /**
     * Offset sent with each request: 0 for a fresh load, otherwise the current row count, for
     * example 20 after one page of 20 rows.
     */
    public int page;
    public List<MaiDanListItemBean> listItems;
    public MaiDanListAdapter adapter;
    public int categoryId;
    /**
     * True between onDestroyView and the next onStart, while the views that onListLoaded touches
     * may be gone.
     */
    public boolean destroyed;
    public SmartRefreshLayout refreshLayout;
    public LoadingStatusView loadingStatusView;
    public OnPullToRefreshListener pullToRefreshListener;

    public void setPullToRefreshListener(OnPullToRefreshListener pullToRefreshListener) {
        this.pullToRefreshListener = pullToRefreshListener;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public int loadLayoutId() {
        return R.layout.layout_listview;
    }

    /**
     * Null means the request failed. A page of 0 replaces the rows, and any other page appends to
     * them. Each branch that does not return early ends both the refresh and load-more animations,
     * so neither spinner is left running.
     */
    public final void onListLoaded(List<MaiDanListItemBean> listData) {
        if (destroyed)
            return;

        // Only onError passes null. The rows already held are left unchanged.
        if (listData == null) {
            loadingStatusView.loadFailed();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }

        // An empty first page shows the empty state. An empty later page falls through, appends
        // nothing and still reports success.
        if (page == 0 && listData.size() == 0) {
            loadingStatusView.loadEmptyData();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }

        if (page == 0) {
            // The first page's response list becomes listItems and is passed to the new adapter.
            // Later loads change listItems in place and then notify the adapter.
            if (adapter == null) {
                listItems = listData;
                adapter = new MaiDanListAdapter(mContext, listItems);
                listView.setAdapter(adapter);
            }
            else {
                listItems.clear();
                listItems.addAll(listData);
                adapter.notifyDataSetChanged();
            }
        }
        else {
            // Reached only when page > 0, which load-more sets only when listItems is non-null, so
            // listItems and the adapter already exist.
            listItems.addAll(listData);
            adapter.notifyDataSetChanged();
        }
        loadingStatusView.loadSuccess();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    // ------------------------------------------------------ override
    @Override
    public void initialize() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        listView = (ListView) findViewById(R.id.lv_content);
        loadingStatusView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        loadingStatusView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                // A retry reuses the current page value and passes false, so the loading state is
                // not shown again.
                toGetPageData(false);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The offset is the number of rows loaded so far. With 35 rows the next request
                // asks from 35, and with no list yet it asks from 0.
                page = listItems == null ? 0 : listItems.size();
                toGetPageData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The request is sent before the outside listener is told of the refresh.
                page = 0;
                toGetPageData(false);
                if (pullToRefreshListener != null)
                    pullToRefreshListener.onPullToRefresh();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyed = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads with the loading view from the first page.
        page = 0;
        toGetPageData(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reset here so that a view created again after onDestroyView accepts responses.
        destroyed = false;
    }

    // ------------------------------------------------------ public
    @Override
    public void toGetPageData(boolean firstLoad) {
        // Only the status view's loading state depends on firstLoad. Refresh, load-more and retry
        // pass false.
        if (firstLoad) {
            loadingStatusView.loading();
        }
        // page and categoryId are sent as strings. The 0 given to the callback is the request type
        // that comes back in onSuccess and onError.
        ApiClient2.getApi()
                .getMaiDanList(String.valueOf(page), categoryId+"").enqueue(new ResponseCallback<List<MaiDanListItemBean>>(0) {
            @Override
            public void onSuccess(int requestType, List<MaiDanListItemBean> data, GMResponse<List<MaiDanListItemBean>> response) {
                onListLoaded(data);
            }

            @Override
            public void onError(int requestType, int code, String errMsg) {
                onListLoaded(null);
            }

            @Override
            public void onComplete(int requestType, Call call) {
                super.onComplete(requestType, call);
            }
        });
    }

    // ------------------------------------------------------ inner class
    /**
     * Called when the list is pulled to refresh.
     */
    public interface OnPullToRefreshListener {
        public void onPullToRefresh();
    }
}
