/*
 * Generic fragment that shows a paged list in a pull-to-refresh RecyclerView, with a loading,
 * empty and error status view and a back-to-top button. The host supplies the request and adapter
 * factories through setListeners before the view is built, and initialize then wires the views and
 * issues the first request. Each response goes through handleDataResult. On the first page it
 * replaces the list and builds a new adapter; on later pages it appends. requestOffset, the
 * current list size, tells the request factory where to continue. A page view is also reported
 * each time the fragment goes from visible to hidden.
 */
package com.torlelia.zhensuo.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.mvp.model.BaseListModel;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyStoreActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import unnamed.BaseFragment2;
import unnamed.FooterBean;
import unnamed.ResponseCallback;

public class SimpleRecyclerFragment<T> extends BaseFragment2 implements LoadingStatusView.LoadingCallback, View.OnClickListener {


    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LoadingStatusView loadingStatusView;
    public GMRecyclerAdapter adapter;
    public List<T> dataList;

    public OnCreateAdapterListener adapterListener;
    public OnCreateRequestListener requestListener;
    public OnDataBackListener dataBackListener;
    public OnViewLoadCompleteListener viewLoadCompleteListener;
    /**
     * Offset passed to the request factory as a string: 0 on refresh, otherwise the number of
     * items already held.
     */
    public int requestOffset;
    public int pageSize;
    /**
     * Starts at 1, goes back to 1 on refresh and goes up by one for each non-empty page; the
     * request itself is built from requestOffset.
     */
    public int pageIndex;
    public FooterBean footerBean;
    public ImageView backToTopView;
    public boolean initialized = false;
    public int backgroundColorRes;
    public String emptyText;
    public boolean loadingFlag = false;
    /**
     * Once suppressScroll sets it, scrolling no longer changes the back-to-top button; nothing
     * here resets it.
     */
    public boolean scrollSuppressed;
    public PersonalMyStoreActivity activity;
    /**
     * Entry time in whole seconds, as a string, recorded when the fragment becomes visible.
     */
    public String pageInTime;
    public boolean visibleToUser = false;

    public SimpleRecyclerFragment() {
        footerBean = new FooterBean();
        dataList = new ArrayList<>();
        pageIndex = 1;
        pageSize = 10;
        initialized = false;
        loadingFlag = false;
    }

    @Override
    public int loadLayoutId() {
        return R.layout.gm_layout_common_recycler;
    }

    @Override
    public void initialize() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        // Zero means no colour was chosen, so the layout's own background is kept.
        if (backgroundColorRes != 0) {
            recyclerView.setBackgroundColor(getResources().getColor(backgroundColorRes));
        }
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more does nothing on an empty list; otherwise the next request starts after
                // the loaded items, for example at offset 20 once 20 are held.
                if (dataList != null && dataList.size() > 0) {
                    requestOffset = dataList.size();
                    requestData(false);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at offset 0, which makes handleDataResult replace the list and
                // the adapter.
                requestOffset = 0;
                pageIndex = 1;
                requestData(false);
            }
        });
        loadingStatusView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        if (!TextUtils.isEmpty(emptyText)) {
            loadingStatusView.setEmptyText(emptyText);
        }
        backToTopView = (ImageView) findViewById(R.id.commonList_iv_backToTheTop);
        backToTopView.setOnClickListener(this);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                if (scrollSuppressed) return;

                // The button shows once the last laid-out child is past pageSize: with pageSize
                // 10, position 11 shows it and position 10 hides it.
                int lastPosition = recyclerView.getChildPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
                boolean isRoll = lastPosition > pageSize;
                if (isRoll) {
                    backToTopView.setVisibility(View.VISIBLE);
                } else {
                    backToTopView.setVisibility(View.GONE);
                }
            }
        });
        loadingStatusView.setCallback(this);
        // Called before the first request, so the host can configure the refresh layout before any
        // data arrives.
        if (viewLoadCompleteListener != null) {
            viewLoadCompleteListener.onViewLoadComplete(refreshLayout);
        }
        initialized = true;
        // The first load passes false, so no loading dialog is shown for it.
        requestData(false);
    }

    public void suppressScroll() {
        this.scrollSuppressed = true;
    }


    public void requestData(final boolean showLoading) {
        // Subclasses can override canRequest to block requests; the base version allows every
        // request.
        if (!canRequest()) {
            return;
        }
        if (showLoading) {
            showLD();
        }
        // A missing request listener throws instead of returning, so setListeners must be called
        // before the view is initialised.
        if (requestListener != null) {
            Call call = requestListener.onCreateRequest(String.valueOf(requestOffset));
            call.enqueue(new ResponseCallback(0) {
                @Override
                public void onComplete(int requestNum, Call call) {
                    super.onComplete(requestNum, call);
                    // The dialog is dismissed only if this request showed it.
                    if (showLoading) {
                        dismissLD();
                    }
                }

                @Override
                public void onSuccess(int requestNum, Object data, GMResponse response) {
                    // Both plain lists and list models are accepted; any other data type gets no
                    // handling here.
                    if (data instanceof List) {
                        handleDataResult((List<T>) data);
                    } else if (data instanceof BaseListModel) {
                        handleDataResult(((BaseListModel) data).getListData());
                    }
                }

                @Override
                public void onError(int requestNum, int errCode, String errMsg) {
                    // Errors are passed on as null, which handleDataResult shows as a load
                    // failure.
                    handleDataResult(null);
                }
            });
        } else {
            throw new RuntimeException("the OnCreateRequestListener can not be null, please invoke setParameter");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            // The activity is kept only when it is a PersonalMyStoreActivity; it supplies the
            // referrer in the page report.
            if (context instanceof PersonalMyStoreActivity) {
                activity = (PersonalMyStoreActivity) context;
            }
        }
    }

    // Reports the page view once the fragment turns from visible to hidden
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        boolean wasVisible = visibleToUser;
        if (!wasVisible && isVisibleToUser) {
            pageInTime = String.valueOf(System.currentTimeMillis() / 1000L);
        } else if (wasVisible && !isVisibleToUser) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("business_id", BUSINESS_ID);
            map.put("extra_param", EXTRA_PARAM);
            map.put("is_push", FORM_PUSH);
            // The referrer comes from the host activity's fragment manager when available,
            // otherwise from the REFERRER value.
            map.put("referrer", activity == null ? REFERRER : activity.getReferrerPageName(activity.getSupportFragmentManager()));
            map.put("in", pageInTime);
            map.put("referrer_id", REFERRER_ID);
            map.put("referrer_tab_name", "");
            map.put("message_id", MESSAGE_ID);
            // is_first is sent only when it is non-empty.
            if (!TextUtils.isEmpty(IS_FIRST)) {
                map.put("is_first", IS_FIRST);
            }
            // Start and end are sent back to back; the stored entry time in "in" carries the real
            // start.
            StatisticsSDK.onPageStart(PAGE_NAME, map);
            StatisticsSDK.onPageEnd(PAGE_NAME, BUSINESS_ID, EXTRA_PARAM);
        }
        visibleToUser = isVisibleToUser;
    }

    public final void handleDataResult(List<T> data) {
        // Null means the request failed: show the error state and stop both refresh indicators.
        if (data == null) {
            loadingStatusView.loadFailed();
            finishRefreshAndLoad();
            return;
        }
        // An empty first page shows the empty state; an empty later page falls through and keeps
        // the existing list.
        if (requestOffset == 0 && data.size() == 0) {
            loadingStatusView.loadEmptyData();
            finishRefreshAndLoad();
            return;
        }
        // Later pages append to the existing list. The first page, or any page before an adapter
        // exists, replaces the list and builds a new adapter through the listener.
        if (requestOffset != 0 && adapter != null) {
            dataList.addAll(data);
        } else {
            dataList = data;
            if (adapterListener != null) {
                adapter = adapterListener.onCreateAdapter(dataList);
                recyclerView.setAdapter(adapter);
            }
        }
        // The adapter is also handed the page itself through addWithoutDuplicate.
        adapter.addWithoutDuplicate(data);
        if (dataBackListener != null) {
            dataBackListener.onDataBack(data);
        }
        // Only non-empty pages advance pageIndex.
        if (!data.isEmpty()) {
            pageIndex++;
        }
        loadingStatusView.loadSuccess();
        finishRefreshAndLoad();
    }


    /**
     * Subclasses can override this for another layout; the default is a vertical linear list.
     */
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    /**
     * Returns this so the calls can be chained onto construction.
     */
    public SimpleRecyclerFragment setListeners(@NonNull OnCreateRequestListener requestListener, OnCreateAdapterListener adapterListener) {
        this.requestListener = requestListener;
        this.adapterListener = adapterListener;
        return this;
    }

    public SimpleRecyclerFragment setListenersWithDataBack(@NonNull OnCreateRequestListener requestListener, OnCreateAdapterListener adapterListener, OnDataBackListener dataBackListener) {
        this.requestListener = requestListener;
        this.adapterListener = adapterListener;
        this.dataBackListener = dataBackListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commonList_iv_backToTheTop:
                recyclerView.scrollToPosition(0);
                break;
        }
    }

    public boolean canRequest() {
        return true;
    }

    public final void finishRefreshAndLoad() {
        // Both indicators are finished whichever gesture started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void clickReLoading() {
        // Retry from the status view reloads from the current offset, without the loading dialog.
        requestData(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean needStatisticsPVEvent() {

        return false;
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> adapterView, View view, int position, long id);
    }

    public interface OnCreateAdapterListener<T> {
        GMRecyclerAdapter onCreateAdapter(List<T> dataList);
    }

    public interface OnCreateRequestListener {
        Call onCreateRequest(String requestOffset);
    }

    public interface OnDataBackListener<T> {
        void onDataBack(List<T> dataList);
    }

    public interface OnViewLoadCompleteListener {
        void onViewLoadComplete(SmartRefreshLayout refreshLayout);
    }

    public void moveFooterToEnd() {
        // Moves the footer to the end of the adapter's items, or appends it if it was not there.
        if (adapter != null && adapter.mBeans != null) {
            adapter.mBeans.remove(footerBean);
            adapter.mBeans.add(footerBean);
        }
    }
}
