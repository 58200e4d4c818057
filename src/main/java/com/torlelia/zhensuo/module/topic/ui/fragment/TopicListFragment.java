/*
 * Shows a list of topic cards with pull-to-refresh and load-more, fetched page by page from one of
 * several endpoints chosen by which filter fields are set. initialize() wires up the refresh
 * layout, a scroll listener that toggles a back-to-top button, and the loading view, then starts
 * the first load. loadData() builds one callback, picks the request by checking expertId,
 * organizationId, tagId and keyword in that order, and enqueues it. Every result goes through
 * renderList(), which creates the adapter on the first non-empty page and adds to it afterwards.
 * Once the adapter exists, its getStartNum() value is sent as the start of each later request.
 */
package com.torlelia.zhensuo.module.topic.ui.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.selledex.base.bean.CardBean;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.cards.TopicCardProvider;
import com.torlelia.zhensuo.module.zone.bean.ZoneTopicData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.CardAdapter;
import unnamed.ApiCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.ApiService;
import unnamed.ApiClient2;

public class TopicListFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, LoadingStatusView.LoadingCallback {

    /**
     * Never reassigned in this class, so the default-list request always receives an empty string
     * here.
     */
    private String baseQuery = "";
    /**
     * The filters are read only when loadData() builds a request. An empty string counts as unset,
     * so a setter takes effect on the next load.
     */
    private String tagId = "";
    private String keyword = "";
    private String expertId = "";
    private String organizationId = "";

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Stays null until renderList() gets the first non-empty page. While it is null, every load
     * starts at 0 and an empty result shows the empty state.
     */
    private CardAdapter adapter;
    private LinearLayoutManager layoutManager;

    protected void initialize() {
        this.refreshLayout = (SmartRefreshLayout) this.findViewById(R.id.refreshLayout);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.rv_content);
        // Both gestures load with showLoading false, so the refresh layout's own indicator is the
        // only one shown. renderList() finishes both refresh and load-more on every outcome, so
        // whichever gesture started the load is ended.
        this.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                TopicListFragment.this.loadData(false);
            }

            // adapter.refresh() runs before loadData() so that any change it makes is in place
            // when loadData() reads getStartNum(). Before the first page there is no adapter, and
            // the offset is simply 0.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (TopicListFragment.this.adapter != null) {
                    TopicListFragment.this.adapter.refresh();
                }

                TopicListFragment.this.loadData(false);
            }
        });

        this.layoutManager = new LinearLayoutManager(this.getActivity());
        this.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button appears once the first visible position passes 2. At position 3 it is
                // shown; at position 2 or above it is hidden. The field read here is assigned
                // before any scroll can happen.
                if (TopicListFragment.this.layoutManager.findFirstVisibleItemPosition() > 2) {
                    TopicListFragment.this.findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.VISIBLE);
                } else {
                    TopicListFragment.this.findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.GONE);
                }

            }
        });
        this.recyclerView.setLayoutManager(this.layoutManager);

        this.findViewById(R.id.commonList_iv_backToTheTop).setOnClickListener(this);

        // Must be assigned before loadData(true) below, which calls loading() on this view.
        this.loadingStatusView = (LoadingStatusView) this.findViewById(R.id.commonList_loading);
        this.loadingStatusView.setCallback(this);

        this.loadData(true);
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /** Lists the topics of this doctor (TopicListActivity); wins over tag and keyword. */
    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    /** Lists the topics of this hospital (TopicListActivity); wins over tag and keyword. */
    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }


    /**
     * showLoading is true only for the first load and for retries from the loading view. Refresh
     * and load-more pass false.
     */
    public void loadData(boolean showLoading) {
        if (showLoading) {
            this.loadingStatusView.loading();
        }

        // One callback serves every endpoint. On success it copies result.topics into a CardBean
        // list; on error it passes null. renderList() tells the two cases apart.
        ApiCallback finishCallback = new ApiCallback<ZoneTopicData>(0) {
            @Override
            public void onSuccess(int taskId, ZoneTopicData result, GMResponse response) {
                List<CardBean> list = new ArrayList<CardBean>();
                list.addAll(result.topics);
                renderList(list);
            }

            @Override
            public void onError(int taskId, int errorCode, String message) {
                renderList(null);
            }

            @Override
            public void onComplete(int taskId, Call call) {
                super.onComplete(taskId, call);
            }
        };

        // The request offset is 0 until an adapter exists, and after that whatever the adapter
        // reports.
        int startNum = 0;
        if (this.adapter != null) {
            startNum = this.adapter.getStartNum();
        }

        // Expert and organization take priority, and an empty id is sent as null: expertId "5"
        // with no organization calls getZoneRelatedConsult(startNum, "5", null). Otherwise tagId
        // is used, then keyword, then the default list. Tag and keyword are never sent together.
        if (!TextUtils.isEmpty(this.expertId) || !TextUtils.isEmpty(this.organizationId)) {
            ApiClient2.getApi().getZoneRelatedConsult(startNum, TextUtils.isEmpty(this.expertId) ? null : this.expertId,
                    TextUtils.isEmpty(this.organizationId) ? null : this.organizationId).enqueue(finishCallback);
        } else if (!TextUtils.isEmpty(this.tagId)) {
            ApiService.getInstance().getTopicList(startNum, this.tagId, null).enqueue(finishCallback);
        } else if (!TextUtils.isEmpty(this.keyword)) {
            ApiService.getInstance().getTopicList(startNum, null, this.keyword).enqueue(finishCallback);
        } else {
            ApiService.getInstance().getDefaultTopicList(startNum, this.baseQuery).enqueue(finishCallback);
        }

    }

    /**
     * null means the request failed, and an empty first page means the empty state. Anything else,
     * including an empty later page, counts as success and goes into the adapter.
     */
    private void renderList(List<CardBean> list) {
        if (list == null) {
            this.loadingStatusView.loadFailed();
            this.refreshLayout.finishRefresh();
            this.refreshLayout.finishLoadMore();
        } else if (this.adapter == null && list.size() == 0) {
            this.loadingStatusView.loadEmptyData();
            this.refreshLayout.finishRefresh();
            this.refreshLayout.finishLoadMore();
        } else {
            this.loadingStatusView.loadSuccess();

            if (this.adapter == null) {
                // Topic cards are registered under view type 1.
                this.adapter = new CardAdapter(this.getActivity(), list)
                        .addProvider(1, new TopicCardProvider());
                this.recyclerView.setAdapter(this.adapter);
            } else {
                // Later pages and refreshed pages are merged into the existing adapter rather than
                // replacing it.
                this.adapter.addWithoutDuplicate(list);
            }

            this.refreshLayout.finishRefresh();
            this.refreshLayout.finishLoadMore();
        }
    }

    /**
     * The AbsListView scroll callbacks are empty. Scrolling is handled by the RecyclerView
     * listener set in initialize().
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    private LoadingStatusView loadingStatusView;

    /**
     * A retry from the loading view reloads with the spinner. An adapter left over from earlier
     * pages still supplies the start number.
     */
    public void clickReLoading() {
        this.loadData(true);
    }

    /**
     * Only the back-to-top button is registered with this listener. It jumps to the first item
     * without animation.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.commonList_iv_backToTheTop) {
            this.recyclerView.scrollToPosition(0);
        }
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.gm_layout_common_recycler;
    }
}
