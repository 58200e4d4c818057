/*
 * Provides a reusable paged list screen: a ListView inside a pull-to-refresh layout, with a
 * loading-status view and a back-to-top button. initialize binds the views and listeners, marks
 * the fragment ready and makes the first request. Every load goes through loadData, which asks the
 * caller's OnCreateRequestListener for a Call with the current pageIndex and passes the result to
 * showData. showData either installs a fresh adapter from OnCreateAdapterListener or appends to
 * the current one, and every branch ends the refresh and load-more animations. setListeners must
 * supply a request listener before initialize runs, or the first load throws.
 */
package com.torlelia.zhensuo.base;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.BaseFragment3;
import unnamed.BaseRecyclerAdapter;
import unnamed.ResponseCallback;

public class CommonListFragment<T> extends BaseFragment3 implements LoadingStatusView.LoadingCallback,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnClickListener {
    public ListView listView;
    public ImageView backToTopView;
    public LoadingStatusView loadingStatusView;
    public SmartRefreshLayout refreshLayout;
    /**
     * Sent as an offset, not a page number: 0 for the first page, otherwise the size of items, so
     * with 20 items a load more sends "20".
     */
    public int pageIndex;
    public BaseRecyclerAdapter adapter;
    public List<T> items = new ArrayList<>();
    public OnCreateRequestListener requestListener;
    public OnItemClickListener itemClickListener;
    public OnCreateAdapterListener adapterListener;
    public OnViewLoadCompleteListener viewLoadCompleteListener;
    /**
     * The button shows once the first visible row index exceeds this value; with the default 10 it
     * appears from index 11 on.
     */
    public int backToTopThreshold = 10;
    /**
     * While true, onScroll leaves the back-to-top button as it is.
     */
    public boolean scrollLocked;
    /**
     * Set at the end of view setup in initialize; until then refresh does nothing, because the
     * views and listeners are not yet bound.
     */
    public boolean initialized = false;

    public final void showData(List<T> data) {
        // A null list marks a failed request: the failure page shows and both spinners stop.
        if (data == null) {
            loadingStatusView.loadFailed();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        // Only an empty first page shows the empty state; an empty later page falls through and
        // appends nothing.
        if (pageIndex == 0 && data.size() == 0) {
            loadingStatusView.loadEmptyData();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }

        // Without an adapter listener only items is replaced and adapter stays as it was, so while
        // adapter is null every later page also lands in this branch.
        if (pageIndex == 0 || adapter == null) {
            items = data;
            if (adapterListener != null) {
                adapter = adapterListener.onCreateAdapter(data);
                listView.setAdapter(adapter);
            }
        } else {
            // Later pages go only to the adapter; items is not changed here.
            adapter.addData(data);
        }

        loadingStatusView.loadSuccess();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Restarts at offset 0; showLoading also shows the loading dialog for the length of the
     * request.
     */
    public void refresh(boolean showLoading){
        if (initialized) {
            pageIndex = 0;
            loadData(showLoading);
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.gm_layout_common_listview;
    }

    @Override
    public void initialize() {
        //绑定view
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        listView = (ListView) findViewById(R.id.lv_content);
        loadingStatusView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        backToTopView = (ImageView) findViewById(R.id.commonList_iv_backToTheTop);

        //设置监听
        backToTopView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load more runs only once something is loaded; refresh below always restarts at
                // offset 0.
                if (CommonListFragment.this.items!=null&&CommonListFragment.this.items.size()>0){
                    pageIndex=CommonListFragment.this.items.size();
                    loadData(false);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex=0;
                loadData(false);
            }
        });
        loadingStatusView.setCallback(this);

        // Runs before initialized is set and before the first request, so the caller can still
        // adjust the refresh layout.
        if (viewLoadCompleteListener != null) {
            viewLoadCompleteListener.onViewLoadComplete(refreshLayout);
        }

        initialized = true;

        //初始化一次性加载数据
        loadData(false);
    }

    /**
     * 设置各种监听
     *
     * @param requestListener 请求数据监听
     * @param adapterListener 创建adapter监听
     */
    public CommonListFragment setListeners(@NonNull OnCreateRequestListener requestListener, OnCreateAdapterListener adapterListener) {
        this.requestListener = requestListener;
        this.adapterListener = adapterListener;
        return this;
    }

    /**
     * 通过网络请求加载数据
     */
    public final void loadData(final boolean showLoading) {
        //显示加载对话框
        if (showLoading)
            showLD();
        if (requestListener == null) {
            throw new RuntimeException("the OnCreateRequestListener can not be null, please invoke setParameter");
        }
        //开始网络请求
        requestListener.onCreateRequest(String.valueOf(pageIndex)).enqueue(new ResponseCallback(0) {
            @Override
            public void onComplete(int id, Call call) {
                // The dialog is dismissed only when this call showed it.
                super.onComplete(id, call);
                if (showLoading) {
                    dismissLD();
                }
            }

            @Override
            public void onSuccess(int id, Object data, GMResponse gmResponse) {
                // The payload is cast to List<T> without a check, so the Call must yield a list of
                // the adapter's item type.
                showData((List<T>) data);
            }

            @Override
            public void onError(int id, int errorCode, String errorMessage) {
                // Every error goes to the failed state through showData(null).
                showData(null);
            }
        });
    }

    /**
     * 点击假页面的刷新按钮
     */
    @Override
    public void clickReLoading() {
        // Retry from the status view reuses the current pageIndex and shows no dialog.
        loadData(false);
    }

    @Override
    public void onClick(View v) {
        //针对返回顶部的点击
        if (v.getId() == R.id.commonList_iv_backToTheTop) {
            listView.setSelection(0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are ignored while no data is loaded, and for rows whose id is -1, meaning no item
        // id.
        if (items == null || items.size() == 0 || id == -1) {
            return;
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollLocked) {
            return;
        }
        // With the default threshold, first visible index 11 shows the button and index 10 hides
        // it.
        if (firstVisibleItem > backToTopThreshold) {
            backToTopView.setVisibility(View.VISIBLE);
        } else {
            backToTopView.setVisibility(View.GONE);
        }
    }

    /**
     * 这个listener是用来由外部创建列表的adapter
     */
    public interface OnCreateAdapterListener<T> {
        /**
         * Gets the first page's list, the same list that becomes items.
         */
        BaseRecyclerAdapter onCreateAdapter(List<T> items);
    }

    /**
     * 这个listener是用来向外部提供gm网络请求上下文的工具
     */
    public interface OnCreateRequestListener {
        /**
         * Receives the offset as a string; loadData enqueues the returned Call.
         */
        Call onCreateRequest(String pageIndex);
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnViewLoadCompleteListener {
        void onViewLoadComplete(SmartRefreshLayout refreshLayout);
    }

    public void setBackToTopThreshold(int backToTopThreshold) {
        // Takes effect on the next scroll event; the button is not updated here.
        this.backToTopThreshold = backToTopThreshold;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setViewLoadCompleteListener(OnViewLoadCompleteListener viewLoadCompleteListener) {
        this.viewLoadCompleteListener = viewLoadCompleteListener;
    }
}
