/*
 * Post search results in a two-column staggered grid with load-more paging. The first page sets
 * the layout. With fewer than 10 search hits, those hits go into a header grid above the main list
 * and recommended posts fill the list. Otherwise the search posts fill the main list directly. A
 * query generation counter discards responses that belong to an earlier query. Scroll state is
 * recorded, and the visible header items are reported to an ExposureTracker when scrolling stops,
 * after the first layout that has items, and on each later resume. Leaving the page or starting a
 * new query flushes page-level exposure for the current query.
 */
package com.torlelia.zhensuo.module.search.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.bean.StatisticsBean;
import com.torlelia.zhensuo.module.search.bean.SearchPostListBean;
import com.torlelia.zhensuo.module.zone.catelist.data.model.Topic;
import com.torlelia.zhensuo.module.zone.catelist.view.card.TopicItemView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.DensityUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import unnamed.ApiService;
import unnamed.ExposureTracker;
import unnamed.QuickAdapter;
import unnamed.ItemViewHolder;

public class SearchPostFragment extends BaseFragment {

    protected SmartRefreshLayout refreshLayout;

    protected RecyclerView recyclerView;

    /**
     * Inner grid inside headerView that shows the search hits in few-results mode. headerView
     * itself is attached as a header of recommendAdapter.
     */
    private RecyclerView headerRecyclerView;

    LoadingStatusView loadingStatusView;

    private View headerView;

    private TextView searchTipsView;

    private TextView recommendTipsView;

    /**
     * Adapter of the main list. Despite its name, it holds search_data instead of recommendations
     * when the first page has 10 or more hits.
     */
    private QuickAdapter recommendAdapter;

    /**
     * Adapter of the header grid, used only in few-results mode.
     */
    private QuickAdapter searchAdapter;

    private StaggeredGridLayoutManager layoutManager;

    private StaggeredGridLayoutManager headerLayoutManager;

    private View headerLine;

    /**
     * Kept by onAttach and onDetach; renderResults drops responses while it is false.
     */
    private boolean attached = false;

    private ExposureTracker exposureHelper;

    /**
     * First-page response, which decides the mode for all later pages. It is null before the first
     * page and after a new query. isFewSearchResults and hasSearchData dereference it, so callers
     * check it for null first.
     */
    private SearchPostListBean listBean;

    /**
     * Paging cursor sent with each request. It grows by 15 per rendered page, and 0 marks the next
     * response as a first page.
     */
    private int offset = 0;

    private String query;

    /**
     * Raised on each new query so responses for an earlier query are dropped.
     */
    private int queryGeneration = 0;

    /**
     * Set true when setQuery accepts a new query and cleared after each rendered page.
     */
    private boolean hasQuery;

    private HashSet exposedIds = new HashSet();

    /**
     * Latest vertical scroll delta, passed to each exposure report.
     */
    private int scrollDy = 0;

    /**
     * True from the moment a fling starts settling until the next idle-state report.
     */
    private boolean scrolling = false;

    /**
     * Incremented on each load-more. It is sent with the page exposure report and reset after a
     * flush and on resume.
     */
    private int pageNo = 0;

    private int exposureCount = 0;

    private String sourceTag;

    /**
     * One entry per header search hit, built on the first page; absolutePosition is the hit's
     * index in the header grid.
     */
    private List<StatisticsBean> statisticsBeans = new ArrayList<>();

    /**
     * Skips the first onResume, since the initial load already reports exposure after layout.
     */
    private boolean firstResume = true;

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_search_result_post;
    }

    @Override
    protected void initialize() {
        PAGE_NAME = "search_result_post";

        loadingStatusView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        refreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_content);

        // Pull-to-refresh is off, so only load-more is used. Each load-more bumps pageNo and
        // requests from the current offset.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                ++pageNo;
                loadPosts(true);
            }
        });



        // Issues the first-page request. Its callback later fills recommendAdapter and the header
        // built below.
        loadPosts(false);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recommendAdapter = createTopicAdapter(false);

        recyclerView.setAdapter(recommendAdapter);

        setupHeader();

        loadingStatusView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                loadPosts(false);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (exposureHelper != null) {
                        exposureHelper.reportExposure(scrolling, scrollDy, false, collectExposure());
                        scrolling = false;
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    scrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDy = dy;
            }
        });

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The span index picks the column. Span 0 gets a 3dp right gap and span 1 a 3dp
                // left gap, which gives 6dp between columns; every item gets 8dp below.
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                int position = layoutParams.getSpanIndex();

                outRect.bottom = DensityUtils.dpToPx(8.0F);
                int adapterPosition = parent.getChildAdapterPosition(view);
                recommendAdapter.getHeaderLayoutCount();
                // The first two items after any headers (one per column) get a 16dp top gap. For
                // example, with one header that is adapter positions 1 and 2.
                if(adapterPosition >= recommendAdapter.getHeaderLayoutCount()
                        && adapterPosition < recommendAdapter.getHeaderLayoutCount() + 2) {
                    outRect.top = DensityUtils.dpToPx(16.0F);
                }
                if (position % 2 == 0) {
                    outRect.right = DensityUtils.dpToPx(3.0F);
                } else {
                    outRect.left = DensityUtils.dpToPx(3.0F);
                }
            }
        });

        // The tracker is created lazily, so that setQuery (possibly called earlier) and initialize
        // share one instance.
        ensureExposureHelper();
    }

    /**
     * Returns the header search hits that are on screen now. The list is empty unless the first
     * page had between 1 and 9 search hits, since only that case shows the header grid.
     */
    private List<StatisticsBean> collectExposure() {
        int firstPosition;
        int lastPosition;
        List<StatisticsBean> exposureList = new ArrayList<>();
        if (listBean == null
                || !isFewSearchResults()
                || !hasSearchData()) {
            return exposureList;
        }
        if (scrolling) {
            // The range spans both header columns: the smallest first-visible position and the
            // largest last-visible position.
            firstPosition = findFirstPosition(headerLayoutManager.findFirstVisibleItemPositions(new int[headerLayoutManager.getSpanCount()]));
            lastPosition = findLastPosition(headerLayoutManager.findLastVisibleItemPositions(new int[headerLayoutManager.getSpanCount()]));
        } else {
            firstPosition = findFirstPosition(headerLayoutManager.findFirstVisibleItemPositions(new int[headerLayoutManager.getSpanCount()]));
            lastPosition = findLastPosition(headerLayoutManager.findLastVisibleItemPositions(new int[headerLayoutManager.getSpanCount()]));
        }

        // Bails out when nothing is visible (StaggeredGridLayoutManager reports -1), the range is
        // inverted, or it runs past the header adapter's items.
        if (lastPosition < firstPosition || lastPosition < 0 || firstPosition < 0
                || lastPosition >= searchAdapter.getItemCount()) {
            return exposureList;
        }
        if (statisticsBeans != null && !statisticsBeans.isEmpty()) {
            for (int i = 0; i < statisticsBeans.size(); i++) {
                StatisticsBean bean = statisticsBeans.get(i);
                // An entry counts only if its view is currently laid out, the view at position 0
                // is VISIBLE, and its absolute position lies in the visible range.
                View child = headerLayoutManager.findViewByPosition(i);
                boolean isVisible = false;
                if (child == null) {
                    isVisible = false;
                } else {
                    View headerView = headerLayoutManager.findViewByPosition(0);
                    if (headerView.getVisibility() == View.VISIBLE) {
                        isVisible = true;
                    }
                }

                if (isVisible
                        && (bean.absolutePosition >= firstPosition && bean.absolutePosition <= lastPosition)) {
                    exposureList.add(bean);
                }
            }
        }

        if (exposureList.isEmpty()) {
            return exposureList;
        } else {
            // Numbers the visible beans from 0 in on-screen order. For example, with first=2 and
            // last=4, the beans at absolute positions 2, 3 and 4 get relative positions 0, 1 and
            // 2.
            for (int relativePosition = 0, position = firstPosition; position <= lastPosition; position++) {
                for (StatisticsBean bean : statisticsBeans) {
                    if (bean.absolutePosition == position) {
                        bean.relativePosition = relativePosition++;
                    }
                }
            }
        }
        return exposureList;
    }

    /**
     * Largest entry of the array; for example, [3, 5] gives 5. The array must be non-empty, which
     * holds here with two spans.
     */
    private int findLastPosition(int[] lastVisibleItemPositions) {
        int position = lastVisibleItemPositions[0];
        for (int aVisibleItemPosition : lastVisibleItemPositions) {
            if (aVisibleItemPosition > position) {
                position = aVisibleItemPosition;
            }
        }
        return position;
    }

    /**
     * Smallest entry of the array; for example, [1, 0] gives 0.
     */
    private int findFirstPosition(int[] firstVisibleItemPositions) {
        int position = firstVisibleItemPositions[0];
        for (int aVisibleItemPosition : firstVisibleItemPositions) {
            if (aVisibleItemPosition < position) {
                position = aVisibleItemPosition;
            }
        }
        return position;
    }

    private void ensureExposureHelper() {
        if (exposureHelper != null) {
            return;
        }
        exposureHelper = new ExposureTracker();
    }

    private void setupHeader() {
        // Inflated once with no parent. renderResults attaches it as a header of recommendAdapter
        // in few-results mode, and onNewQuery detaches it.
        headerView = View.inflate(getContext(), R.layout.layout_search_post_header, null);
        headerRecyclerView = (RecyclerView) headerView.findViewById(R.id.rv_header);
        searchTipsView = (TextView) headerView.findViewById(R.id.tv_header_search_tips);
        recommendTipsView = (TextView) headerView.findViewById(R.id.tv_header_recommend_tips);
        headerLine = headerView.findViewById(R.id.header_line);

        headerLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        headerRecyclerView.setLayoutManager(headerLayoutManager);
        // The header grid uses the same item layout, binding and click handling as the main list.
        searchAdapter = createTopicAdapter(true);

        headerRecyclerView.setAdapter(searchAdapter);
        headerRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                int position = layoutParams.getSpanIndex();
                outRect.bottom = DensityUtils.dpToPx(8.0F);
                if (position % 2 == 0) {
                    outRect.right = DensityUtils.dpToPx(3.0F);
                } else {
                    outRect.left = DensityUtils.dpToPx(3.0F);
                }
            }
        });
    }

    protected QuickAdapter createTopicAdapter(boolean isHeader) {

        // The click and vote handlers read getAdapterPosition when the event happens, so the
        // position reflects the item's current place, not the place it had when bound.
        return new QuickAdapter<Topic, ItemViewHolder>(R.layout.layout_topic_list_item2, null) {
            @Override
            protected void convert(@NonNull final ItemViewHolder holder, final Topic topic) {
                final TopicItemView itemView = (TopicItemView) holder.itemView;
                itemView.bindTopic(topic);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackTopicClick(holder.getAdapterPosition(), topic);
                        // Opens the topic through an ACTION_VIEW intent on its gm_url.
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(topic.gm_url)));
                    }
                });

                itemView.setItemVoteStatisticsEventListener(new TopicItemView.ItemVoteStatisticsEventListener() {
                    @Override
                    public void handleItemVoteStatisticsEvent(Topic topic) {
                        trackVote(holder.getAdapterPosition(), topic);
                    }
                });
            }
        };
    }


    private void trackTopicClick(int position, Topic topic) {
        // The query logged is the fragment's current query. card_content_type and post_type both
        // carry the topic's data_type.
        HashMap<String, Object> statistics = new HashMap<>();
        statistics.put("page_name", PAGE_NAME);
        statistics.put("query", query);
        statistics.put("card_id", topic.tractate_id);
        statistics.put("card_type", "card");
        statistics.put("card_content_type", topic.data_type);
        statistics.put("transaction_type", "");
        statistics.put("position", "");
        statistics.put("position_xd", "");
        statistics.put("tag_id", "");
        statistics.put("zone_tab_name", "");
        statistics.put("post_type", topic.data_type);

        StatisticsSDK.onEvent("on_click_topic_card", statistics);
    }

    private void trackVote(int position, Topic topic) {
        HashMap<String, Object> statistics = new HashMap<>();
        statistics.put("page_name", PAGE_NAME);
        statistics.put("business_id", "");
        statistics.put("post_id", topic.tractate_id);
        statistics.put("position", position);
        // The action depends on is_voted at event time: a voted topic logs "undo", otherwise "do".
        statistics.put("action", topic.is_voted ? "undo" : "do");
        statistics.put("post_type", topic.data_type);

        StatisticsSDK.onEvent("on_click_post_vote", statistics);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    public void setSourceTag(String sourceTag) {
        // An empty tag is ignored, so the previous tag is kept.
        if (!TextUtils.isEmpty(sourceTag)) {
            this.sourceTag = sourceTag;
        }
    }

    public void setQuery(String query) {
        // An empty query only clears hasQuery; the previous query is kept.
        if (TextUtils.isEmpty(query)) {
            hasQuery = false;
            return;
        }
        // An identical query changes nothing. A new one is stored and sent to the tracker as the
        // current search info.
        if (TextUtils.isEmpty(this.query) || !this.query.equals(query)) {
            ensureExposureHelper();
            hasQuery = true;
            this.query = query;

            exposureHelper.updateSearchInfo(false, "", this.query);
        }
    }

    public void onNewQuery(String query) {
        // Empty or unchanged queries are ignored.
        if (TextUtils.isEmpty(query) || TextUtils.equals(query, this.query)) {
            return;
        }

        // Flushes exposure while this.query still holds the old query, because flushExposure
        // reports with that field.
        onPageLeave();

        this.setQuery(query);
        // Bumping the generation makes callbacks for requests already in flight return early.
        this.queryGeneration++;
        // Resetting offset and listBean makes the next response render as a first page and sets
        // getLoadType back to 0.
        this.offset = 0;
        this.listBean = null;

        if (searchAdapter != null) {
            searchAdapter.getData().clear();
            searchAdapter.notifyDataSetChanged();
        }

        if (recommendAdapter != null) {
            // The header view is detached so that the first-page render can attach it again, or
            // leave it off, to suit the new mode.
            recommendAdapter.removeAllHeaderView();
            recommendAdapter.getData().clear();
            recommendAdapter.notifyDataSetChanged();
        }

        // Fresh layout managers reset both grids' scroll positions. collectExposure and
        // observeLayout read the new fields. This part needs initialize to have run, since the
        // recycler views are used without checks.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        headerLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        headerRecyclerView.setLayoutManager(headerLayoutManager);
        loadPosts(false);
    }

    private void loadPosts(boolean loadMore) {
        // The full-screen loading indicator appears only for a first page; load-more relies on the
        // refresh layout's footer.
        if (!loadMore) {
            showLD();
        }
        // Captures the generation at request time so the callback can tell whether its query is
        // still current.
        final int generation = queryGeneration;
        // Sends the current offset and load type. Load type 1 asks for more recommendations after
        // a few-results first page, and 0 asks for more search posts.
        ApiService.getInstance().searchPost(query, offset, getLoadType()).enqueue(new ApiCallback<SearchPostListBean>(1) {

            @Override
            public void onSuccess(int loadType, SearchPostListBean postListBean, GMResponse response) {
                handleSuccess(loadType, postListBean, response);
            }

            public void handleSuccess(int loadType, SearchPostListBean postListBean, GMResponse response) {
                if (generation != queryGeneration) {
                    return;
                }
                renderResults(postListBean);
                refreshLayout.finishLoadMore();
                dismissLD();
            }

            @Override
            public void onError(int loadType, int code, String responseString) {
                if (generation != queryGeneration) {
                    return;
                }
                // A failure renders as null: a first page shows the load-failed state, while a
                // later page just appends nothing.
                renderResults(null);
                refreshLayout.finishLoadMore();
                dismissLD();
            }

            @Override
            public void onComplete(int loadType, Call task) {
                super.onComplete(loadType, task);
            }
        });


    }

    private void renderResults(SearchPostListBean postListBean) {
        // A detached fragment drops the response, and offset stays unchanged.
        if (!attached) {
            return;
        }
        if (postListBean == null && offset == 0) {
            loadingStatusView.loadFailed();
            return;
        }
        if (postListBean == null) {
            return;
        }

        // The first page is kept in listBean and decides whether later pages append
        // recommendations or search posts.
        if (offset == 0) {
            this.listBean = postListBean;
            // The empty state is shown when search_data and recommend_data are both null or empty.
            if (countItems() == 0) {
                loadingStatusView.loadEmptyData();
                return;
            }
            // Few-results mode. For example, 4 search hits and 20 recommendations put the 4 hits
            // in the header grid and the 20 recommendations in the main list below it.
            if (isFewSearchResults()) {
                headerView.setVisibility(View.VISIBLE);
                recommendAdapter.addData((Collection) postListBean.recommend_data);
                if (hasSearchData()) {
                    searchAdapter.addData((Collection) postListBean.search_data);

                    headerRecyclerView.setVisibility(View.VISIBLE);
                    searchTipsView.setVisibility(View.VISIBLE);
                    headerLine.setVisibility(View.VISIBLE);
                    // Exposure entries are built only when the header grid actually shows search
                    // hits.
                    buildExposureList(postListBean);
                } else {
                    headerRecyclerView.setVisibility(View.GONE);
                    searchTipsView.setVisibility(View.GONE);
                    headerLine.setVisibility(View.GONE);
                }
                // The header is attached only after its child views' visibility is set for this
                // page.
                recommendAdapter.addHeaderView(headerView);

                // Tells the tracker that search hits are in the header and how many there are (0
                // when search_data is null).
                setExposureState(true, null == postListBean.search_data ? 0 : postListBean.search_data.size());
            } else {
                // With 10 or more hits, the header is hidden and detached, and the search posts
                // fill the main list.
                headerView.setVisibility(View.GONE);
                recommendAdapter.removeAllHeaderView();
                recommendAdapter.addData((Collection) postListBean.search_data);

                setExposureState(false, 0);
            }
        } else {
            // Later pages follow the first page's mode and append recommendations or search posts
            // accordingly.
            if (isFewSearchResults()) {
                recommendAdapter.addData((Collection) postListBean.recommend_data);
            } else {
                recommendAdapter.addData((Collection) postListBean.search_data);
            }
        }

        // offset advances by a fixed 15, however many items arrived; after two pages it is 30.
        offset += 15;
        hasQuery = false;
        loadingStatusView.loadSuccess();
        // Exposure is reported once the new items have been laid out.
        observeLayout(recyclerView);
    }

    private void buildExposureList(SearchPostListBean postListBean) {
        // Replaces the previous entries, so positions always match the header grid's current
        // contents.
        statisticsBeans.clear();
        for (int i = 0; i < postListBean.search_data.size(); i++) {
            StatisticsBean bean = new StatisticsBean()
                    .setExposure(postListBean.search_data.get(i).exposure)
                    .setAbsolutePosition(i);
            statisticsBeans.add(bean);
        }
    }

    private int countItems() {
        // With no first page stored, the count is 0.
        if (listBean == null) {
            return 0;
        }
        int count = 0;
        if (listBean.search_data != null) {
            count += listBean.search_data.size();
        }
        if (listBean.recommend_data != null) {
            count += listBean.recommend_data.size();
        }
        return count;
    }

    // Fewer than 10 search results: they go into the header and recommendations fill the list.
    private boolean isFewSearchResults() {
        return listBean.search_data == null
                || listBean.search_data.size() < 10;
    }

    private boolean hasSearchData() {
        return listBean.search_data != null && listBean.search_data.size() > 0;
    }

    /**
     * Returns 1 only when a first page is stored and it was in few-results mode, and 0 otherwise.
     */
    private int getLoadType() {
        return listBean != null && isFewSearchResults() ? 1 : 0;
    }

    @Override
    public void showLD() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                SearchPostFragment.super.showLD();
            }
        });
    }

    @Override
    public void dismissLD() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                SearchPostFragment.super.dismissLD();
            }
        });
    }

    private void observeLayout(final RecyclerView recyclerView) {
        // The tracker's layout manager and adapter are set again on each layout pass, so it sees
        // any that onNewQuery replaced. The listener stays registered until a layout finds items
        // in the main list, then reports once and removes itself.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                exposureHelper.setLayoutManager(layoutManager)
                        .setAdapter(recommendAdapter);

                if (recommendAdapter == null
                        || recommendAdapter.getItemCount() == 0) {
                    return;
                }
                exposureHelper.reportExposure(scrolling, scrollDy, true,
                        collectExposure());
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because the initial load already reports exposure after
        // layout.
        if (firstResume) {
            firstResume = false;
            return;
        }
        // Posted to run after pending layout. It resets the page counters and reports what is
        // visible on return.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                pageNo = 0;
                exposureCount = 0;
                exposureHelper.reportExposure(scrolling, scrollDy, true, collectExposure());
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page sends page-level exposure for the current query.
        onPageLeave();
    }

    private void onPageLeave() {
        // Page and referrer params are handed to the tracker before the flush, so the page report
        // carries them.
        if (exposureHelper != null) {
            Map<String, Object> globalParam = new HashMap<>();
            globalParam.put("page_name", PAGE_NAME);
            globalParam.put("referrer", REFERRER);
            globalParam.put("referrer_id", REFERRER_ID);
            globalParam.put("business_id", BUSINESS_ID);

            exposureHelper.setGlobalParams(globalParam);
        }

        flushExposure();
    }


    /**
     * Reports page exposure for the current query with pageNo and exposureCount, then zeroes both
     * for the next visit.
     */
    private void flushExposure() {
        if (exposureHelper != null) {
            exposureHelper.updateSearchInfo(false, "", query);
            exposureHelper.reportPageExposure(pageNo, exposureCount, "page_precise_exposure");

            pageNo = 0;
            exposureCount = 0;
        }
    }
    /**
     * serverSearch is true in few-results mode, and searchPostSize is the number of header hits.
     */
    private void setExposureState(boolean serverSearch, int searchPostSize) {
        if (exposureHelper != null) {
            exposureHelper.setServerSearch(serverSearch);
            exposureHelper.setSearchPostSize(searchPostSize);
        }
    }
}
