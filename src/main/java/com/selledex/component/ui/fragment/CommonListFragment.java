/*
 * A paged pull-to-refresh list that fetches items from a URL and shows them through an adapter
 * from a caller-supplied factory. Callers set the request with setRequest before initialize runs.
 * initialize wires the views and listeners, marks the fragment ready and sends the first request.
 * Each request passes the current offset as start_num to ApiClient with a
 * CommonListResponseHandler. Pages reach handleData through the static applyData, which either
 * replaces the list or appends to the adapter. Pulling down resets the offset to 0; pulling up
 * uses the number of items held.
 */
package com.selledex.component.ui.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.selledex.component.R;
import com.selledex.component.ui.view.LoadingStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.CommonListAdapter;
import unnamed.CommonListResponseHandler;

public class CommonListFragment<T> extends GMFragment implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, LoadingStatusView.ReloadListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    public interface OnItemClickCallback {
        public void onItemClicked(AdapterView<?> adapterView, View clickedView, int pos, long index);
    }

    public interface OnListReadyListener {
        public void onListReady(PullToRefreshListView refreshList);
    }

    public interface AdapterFactory<T> {
        public CommonListAdapter createAdapter(List<T> items);
    }

    /**
     * Static accessors let code outside the fragment read the private item class and feed a parsed
     * page into the private handleData. A null list there means the request failed.
     */
    public static Class getDataClass(CommonListFragment fragment) {
        return fragment.dataClass;
    }

    public static void applyData(CommonListFragment fragment, List list) {
        fragment.handleData(list);
    }

    private CommonListAdapter adapter;

    private OnItemClickCallback itemClickCallback;

    private OnListReadyListener listReadyListener;

    private AdapterFactory adapterFactory;

    private String url;

    private RequestParams requestParams;

    private Class<T> dataClass;

    public PullToRefreshListView refreshList;
    public LoadingStatusView listView;

    public ImageView backToTopButton;

    private PullToRefreshBase.Mode refreshMode;

    private final int pageSize = 10;

    /**
     * Offset sent as start_num. A value of 0 marks the first page, which replaces the list instead
     * of appending to it.
     */
    private int startNum;

    /**
     * On a first page this is set to the response list itself; later pages go to adapter.addData,
     * and pull-up uses this list's size as the next offset.
     */
    public List<T> items = new ArrayList();

    /**
     * Number of rows that must scroll past the top before the back-to-top button shows.
     */
    private int backToTopThreshold = 10;

    /**
     * Set only at the end of initialize, so refresh does nothing until the views and listeners
     * exist.
     */
    private boolean initialized = false;

    /**
     * While true, onScroll leaves the back-to-top button as it is.
     */
    private boolean scrollLocked;

    public CommonListFragment() {
    }

    public void setItemClickCallback(OnItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public void setListReadyListener(OnListReadyListener listReadyListener) {
        this.listReadyListener = listReadyListener;
    }

    /**
     * Must be called before initialize, which sends the first request with these values. Returns
     * this for chaining. A null requestParams is replaced by an empty RequestParams on the first
     * request.
     */
    public CommonListFragment setRequest(@NonNull Class<T> dataClass, @Nullable RequestParams requestParams,
                                         @NonNull String url, AdapterFactory adapterFactory) {

        this.dataClass = dataClass;
        this.url = url;
        this.requestParams = requestParams;
        this.adapterFactory = adapterFactory;

        return this;
    }

    public void setBackToTopThreshold(int threshold) {
        // 配置滚动出现“回到顶部”按钮的阈值
        this.backToTopThreshold = threshold;
    }

    /**
     * Restarts from offset 0. Passing true shows the loading view first.
     */
    public void refresh(boolean showLoading) {
        if (initialized) {
            startNum = 0;
            requestData(showLoading);
        }
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.gm_layout_common_listview;
    }

    @Override
    public void initialize() {
        refreshList = (PullToRefreshListView) findViewById(R.id.commonList_lv_content);
        listView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        backToTopButton = (ImageView) findViewById(R.id.commonList_iv_backToTheTop);
        backToTopButton.setOnClickListener(this);

        // Without a configured refreshMode, both pull directions are enabled.
        if (refreshMode == null) {
            refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            refreshList.setMode(refreshMode);
        }

        refreshList.setOnRefreshListener(this);
        refreshList.setOnItemClickListener(this);
        refreshList.setOnScrollListener(this);

        listView.setCallback(this);

        // Called after all listeners are attached but before the first request, so the listener
        // can adjust the list first.
        if (listReadyListener != null) {
            listReadyListener.onListReady(refreshList);
        }

        initialized = true;

        requestData(false);
    }

    /**
     * When isLageadding is true, the loading view is shown before the request; the same flag is
     * handed to the response handler.
     */
    private void requestData(boolean isLageadding) {
        if (isLageadding) {
            showLD();
        }
        if (requestParams == null) {
            requestParams = new RequestParams();
        }
        // The same RequestParams object is reused across requests, with start_num set anew each
        // time.
        requestParams.put("start_num", "" + startNum);
        ApiClient.getInstance().request(url, requestParams, new CommonListResponseHandler(this, isLageadding));
    }

    private void handleData(List<T> response) {
        if (response == null) {  // 请求失败
            listView.showFailed();
        } else {
            // An empty first page shows the empty state. An empty later page takes the normal path
            // below and adds nothing.
            if (startNum == 0 && response.size() == 0) { // 首页没有数据
                listView.showEmpty();
            } else {
                // Example: a first response of 10 items replaces items and builds a new adapter; a
                // later page at start_num 10 goes to addData. Without an adapterFactory no adapter
                // is ever set, so every page lands in this branch.
                if (startNum == 0 || adapter == null) {   // 首页 or 首次加载更多 需要新生成一个adapter
                    items = response;
                    if (adapterFactory != null) {
                        adapter = adapterFactory.createAdapter(items);
                        refreshList.getRefreshableView().setAdapter(adapter);
                    }
                } else {  // 加载更多 就直接把数据填入现有adapter
                    adapter.addData(response);
                }
                // Hides the status overlay so the list itself becomes visible.
                listView.hide();
            }
        }
    }

    @Override
    public void onClick(View clickedView) {
        // Jumps straight to the first row without animation.
        if (clickedView.getId() == R.id.commonList_iv_backToTheTop) {
            refreshList.getRefreshableView()
                    .setSelection(0);
        }
    }

    @Override
    public void clickReLoading() {
        // Retries at the current startNum, so a failed later page is fetched again at the same
        // offset.
        requestData(false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        startNum = 0;
        requestData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Offset is the number of items held, e.g. 20 items gives start_num 20. Nothing is
        // requested while the list is empty; the refresh is then completed at once.
        if (items != null && items.size() > 0) {
            startNum = items.size();
            requestData(false);
        } else {
            refreshView.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores clicks while there is no data, and on rows whose id is -1, such as list header
        // or footer views.
        if (items == null || items.size() == 0 || id == -1) {
            return;
        }
        if (itemClickCallback != null) {
            itemClickCallback.onItemClicked(parent, view, position, id);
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

        // Example: with a threshold of 10, the button shows once the first visible row index
        // reaches 11 and hides again at 10 or less.
        if (firstVisibleItem > backToTopThreshold) {
            backToTopButton.setVisibility(View.VISIBLE);
        } else {
            backToTopButton.setVisibility(View.GONE);
        }
    }

}
