/*
 * Shows a paged list of the user's post cards for one tab, with pull-to-refresh, load-more and a
 * loading status view. initialize wires the refresh listeners and fires the first loadData.
 * loadData sends the request that tab selects for the current page, 10 items at a time, and its
 * callback moves page on or clears hasMore before passing the list to updateList. updateList
 * either builds a new adapter or appends to cards, adds a bottom-line marker once hasMore is
 * false, and ends the refresh and load-more animations. Subclasses must set tab before initialize
 * runs.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.module.personal.bean.PostCard;
import com.torlelia.zhensuo.module.personal.bean.PostCardMode;
import com.torlelia.zhensuo.module.personal.ui.adapter.PostCardAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.ApiService;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class PostBaseFragment extends BaseFragment implements LoadingStatusView.Callback {

    @Bind(R.id.srl_my_card_refreshLayout)
    public SmartRefreshLayout srlMyCardRefreshLayout;
    @Bind(R.id.rv_my_post)
    public RecyclerView rvMyPost;
    @Bind(R.id.lsd_my_post_loading)
    public LoadingStatusView lsdMyCardLoading;
    /**
     * Chooses the endpoint in buildRequest; any value other than the store or reply tab falls
     * through to the published-posts request.
     */
    protected String tab;
    /**
     * A 1-based page number sent with each request; it only moves on when a response comes back
     * full.
     */
    private int page = 1;
    /**
     * Cleared once a page returns fewer than 10 items; after that, load-more just stops the footer
     * and addBottomLine appends the end marker.
     */
    private boolean hasMore = true;
    private List<PostCard> cards;
    /**
     * False from onDestroyView until the next onCreateView, so responses that arrive after the
     * view is gone skip every view update.
     */
    private boolean active = true;
    private PostCardAdapter adapter;

    public PostBaseFragment() {
        cards = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset here because the same fragment instance can get a new view after onDestroyView has
        // set the flag to false.
        active = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initialize() {

        rvMyPost.setLayoutManager(new LinearLayoutManager(getActivity()));
        srlMyCardRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With no pages left the layout still needs finishLoadMore, or its load-more
                // footer stays in the loading state.
                if (hasMore) {
                    loadData();
                } else {
                    srlMyCardRefreshLayout.finishLoadMore();
                }
            }
        });
        lsdMyCardLoading.setCallback(this);
        //加载数据
        loadData();
    }

    /**
     * Starts again from page 1 and restores hasMore, so the next response is handled as a first
     * page.
     */
    public void refresh() {
        page = 1;
        hasMore = true;
        cards.clear();
        loadData();
    }

    private void loadData() {
        buildRequest().enqueue(new ApiCallback(0) {
            @Override
            public void onSuccess(int code, Object result, GMResponse response) {
                PostCardMode card = (PostCardMode) result;
                // 10 is the page size passed in buildRequest. A full page means another may
                // follow, so page moves on; a page of 7 items, for example, sets hasMore to false
                // and leaves page unchanged.
                if (card.tractates.size() == 10) {
                    page++;
                } else {
                    hasMore = false;
                }
                updateList(card.tractates);
            }

            @Override
            public void onError(int code, int status, String message) {
                // A null list is how updateList recognises a failed load.
                updateList(null);
            }

            @Override
            public void onComplete(int what, Call call) {

            }
        });
    }

    /**
     * The page size of 10 here must match the full-page check in loadData's success callback.
     */
    private Call buildRequest() {
        if (TextUtils.equals(tab, "ptab_my_store")) {
            return ApiService.getInstance().getMyStorePostCard(page, 10);
        } else if (TextUtils.equals(tab, "ptab_my_reply")) {
            return ApiService.getInstance().getMyReplyPostCard(page, 10);
        } else {
            return ApiService.getInstance().getMyPublishPostCard(page, 10);
        }
    }

    private void updateList(List<PostCard> cards) {
        if (active) {
            // On failure it shows the failed state and stops both animations without touching the
            // list or the adapter.
            if (cards == null) {
                lsdMyCardLoading.loadFailed();
                srlMyCardRefreshLayout.finishLoadMore();
                srlMyCardRefreshLayout.finishRefresh();
                return;
            }
            // An empty first page shows the empty state instead of a list.
            if (page == 1 && cards.size() == 0) {
                lsdMyCardLoading.loadEmptyData();
                srlMyCardRefreshLayout.finishLoadMore();
                srlMyCardRefreshLayout.finishRefresh();
                return;
            }
            // A first page, or a missing adapter, replaces both the list and the adapter; later
            // pages are appended to the same list and the adapter is only notified.
            if (null == adapter || page == 1) {
                this.cards = cards;
                addBottomLine();
                adapter = new PostCardAdapter(mContext, this.cards);
                adapter.setTabName(tab);
                rvMyPost.setAdapter(adapter);
            } else {
                this.cards.addAll(cards);
                addBottomLine();
                adapter.notifyDataSetChanged();
            }

            lsdMyCardLoading.loadSuccess();
            srlMyCardRefreshLayout.finishLoadMore();
            srlMyCardRefreshLayout.finishRefresh();
        }
    }

    /**
     * Appends a card flagged isBottomLine once no pages remain; it runs after the page's items are
     * in place, so the marker sits at the end.
     */
    private void addBottomLine() {
        if (!hasMore) {
            PostCard pc = new PostCard();
            pc.isBottomLine = true;
            cards.add(pc);
        }
    }

    /**
     * A retry from the loading status view repeats the request for the current page without
     * resetting page, hasMore or the list.
     */
    @Override
    public void clickReLoading() {
        loadData();

    }

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_base_post;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting the flag after the view is destroyed stops pending request callbacks from
        // touching the released views.
        active = false;
    }
}
