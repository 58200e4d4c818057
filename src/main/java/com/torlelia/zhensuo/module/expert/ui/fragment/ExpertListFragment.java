/*
 * Shows a paged list of experts or organizations fetched from the expert-info service with the
 * current project, city, sort order, advanced filter and type. initialize wires pull-to-refresh,
 * load-more, the back-to-top button and the retry button to loadData, then issues the first
 * request. Each request snapshots offset and a sequence number, and its answer reaches showExperts
 * only if both still match, so a superseded request is dropped. showExperts picks the failure,
 * empty or success state and either builds the adapter, replaces its items or appends a page.
 * setFilter resets paging, reloads at once when asked and marks pendingLoad so onStart reloads if
 * no answer has cleared it yet; onDestroyView clears the view-bound state.
 */
package com.torlelia.zhensuo.module.expert.ui.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.module.expert.ui.OrganizationDetailActivity;
import com.torlelia.zhensuo.module.expert.ui.adapter.ExpertAdapter;
import com.torlelia.zhensuo.module.topic.bean.ExpertItem;
import com.torlelia.zhensuo.module.topic.bean.ExpertResponseData;

import java.util.List;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.CardAdapterBase;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ExpertListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 0 opens the expert detail screen on click and any other value opens the organization screen;
     * the value is sent with every request, and whether it equals 1 is passed to the adapter.
     */
    private int type;

    private SmartRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private LoadingStatusView loadingView;

    private ExpertAdapter adapter;

    private String projectId;
    private String cityId;
    private String districtId;
    private String sortOrder;
    private String advancedFilter;

    /**
     * Start position of the page being requested; 0 means the first page, whose result replaces
     * the list instead of extending it.
     */
    private int offset;
    // counts issued requests so that only the newest response is shown
    private int requestSeq;
    /**
     * Set once the view is destroyed so late answers leave the released views alone; cleared again
     * in onStart.
     */
    private boolean detached;
    // set when the filter changed and a reload is still owed on the next start
    private boolean pendingLoad;

    @Override
    public void onStart() {
        super.onStart();
        detached = false;

        // Repeats a filter load that no answer has cleared yet, for example one set with load
        // false while this list was hidden; no loading dialog is shown.
        if (pendingLoad) loadData(false);
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_expert_list;
    }

    @Override
    protected void initialize() {
        layoutManager = new LinearLayoutManager(getActivity());
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Continues from the adapter's start number; with no adapter or no items it falls
                // back to 0, which reloads the first page.
                offset = adapter != null && adapter.mBeans != null ? adapter.getStartNum() : 0;
                loadData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 0 makes showExperts replace the items and makes any load-more
                // answer still in flight stale.
                offset = 0;
                loadData(false);
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button appears once the first visible row is past index 5, i.e. from the
                // seventh row on, and hides again nearer the top.
                if (layoutManager.findFirstVisibleItemPosition() > 5) {
                    findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.GONE);
                }
            }
        });


        findViewById(R.id.commonList_iv_backToTheTop).setOnClickListener(this);
        loadingView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        loadingView.setCallback(new LoadingStatusView.LoadingCallback() {

            @Override
            public void clickReLoading() {
                // Retries with the current filter and offset.
                loadData(false);
            }
        });
        // First request; any filter field not set before the view was created is still null.
        loadData(false);
    }

    /**
     * Takes effect from the next request; the adapter's flag is fixed when the adapter is built.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setFilter(String projectId, String cityId, String districtId, String sortOrder,
                          boolean load) {
        this.projectId = projectId;
        this.cityId = cityId;
        this.districtId = districtId;
        this.sortOrder = sortOrder;

        // A new filter starts over from the first page so its result replaces the old list.
        offset = 0;

        // load true reloads now with the loading dialog; pendingLoad stays true until an answer
        // reaches showExperts, so onStart repeats the load if none has.
        if (load) loadData(true);
        pendingLoad = true;
    }

    /**
     * The filter bar's choice (area, tag, order, advanced filter); load says whether this list is the
     * one shown.
     */
    public void updateFilter(String areaId, String tagId, String orderBy, String advancedFilter, boolean load) {
        // Area goes to cityId and tag to projectId, and the district is cleared to null.
        this.advancedFilter = advancedFilter;
        setFilter(tagId, areaId, null, orderBy, load);
    }

    public void loadData(boolean toggle) {
        if (toggle) showLD();
        // Snapshots for the staleness check: a load-more at offset 20 gets seq 3, then a
        // pull-to-refresh sets offset 0 and issues seq 4, so the answer to seq 3 fails both tests
        // and is ignored.
        final int requestOffset = offset;
        final int seq = ++requestSeq;
        ApiService.getInstance().getExpertInfo(offset, cityId, projectId, sortOrder, advancedFilter, type)
                .enqueue(new ApiCallback<ExpertResponseData>(0) {
                    @Override
                    public void onSuccess(int cid, ExpertResponseData data, GMResponse rawResponse) {
                        if (seq != requestSeq || requestOffset != offset) return;
                        showExperts(data.experts);
                    }

                    @Override
                    public void onError(int cid, int errorCode, String errorText) {
                        if (seq != requestSeq || requestOffset != offset) return;
                        // null makes showExperts show the failure state with its retry button.
                        showExperts(null);
                    }

                    @Override
                    public void onComplete(int cid, Call c) {
                        // Not guarded by the staleness check, so the loading dialog is dismissed
                        // even for a dropped answer.
                        dismissLD();
                    }
                });
    }

    private void showExperts(List<ExpertItem> data) {
        // Cleared before the detached check, so an answer arriving after the view is gone still
        // counts as the owed reload.
        pendingLoad = false;

        if (detached) return;

        if (data == null) {
            loadingView.loadFailed();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }

        // An empty later page is not an empty list: it falls through and appends nothing, keeping
        // the items already shown.
        if (data.size() == 0 && offset == 0) {
            loadingView.loadEmptyData();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }

        loadingView.loadSuccess();

        if (offset == 0) {

            // The adapter is created once per view, on the first non-empty first page. Later first
            // pages reuse it through refresh() followed by addWithoutDuplicate.
            if (adapter == null) {
                adapter = new ExpertAdapter(getActivity(), data,
                        "did", type == 1);
                adapter.setOnItemClickListener(recyclerView, new CardAdapterBase.OnItemClickListener() {
                    @Override
                    public void onItemClicked(int viewChild, View clickView) {
                        // Ignores clicks while the list is empty or when the position is -1.
                        if (adapter.mBeans == null || adapter.mBeans.size() == 0 || viewChild == -1)
                            return;
                        openDetail(adapter.mBeans.get(viewChild));
                    }
                });
                recyclerView.setAdapter(adapter);
            } else {
                adapter.refresh();
                adapter.addWithoutDuplicate(data);
            }
        } else {
            // The adapter exists here because offset only becomes non-zero in onLoadMore, which
            // reads it from the adapter.
            adapter.addWithoutDuplicate(data);
        }

        // Both are finished because the same path serves refresh and load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.commonList_iv_backToTheTop) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    private void openDetail(ExpertItem bean) {
        // advertise_type is 1 when the item carries ad text, else 0.
        if (type == 0)
            startActivity(new Intent(getActivity(), ExpertDetailActivity.class)
                    .putExtra("expert_id", bean.doctor_id)
                    .putExtra("advertise_type", TextUtils.isEmpty(bean.ad_str) ? 0 : 1));
        else
            startActivity(new Intent(getActivity(), OrganizationDetailActivity.class)
                    .putExtra("organization_id", bean.hospital_id)
                    .putExtra("advertise_type", TextUtils.isEmpty(bean.ad_str) ? 0 : 1));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view builds a fresh adapter from page one, and answers still in flight are
        // dropped by the detached check.
        detached = true;
        adapter = null;
        offset = 0;
    }
}
