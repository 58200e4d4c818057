/*
 * Shows a paged feed of cards for one group or topic tab, with a header of topics, pinned content
 * and filter buttons above the cards. newInstance packs the arguments and onCreate reads them
 * back; initialize then builds the views, attaches exposure statistics and loads page 1. Every
 * load goes through requestData, and its callbacks treat pageIndex and filterType as the current
 * state. Filter clicks and refreshData reset to page 1, load-more increments the page, and a
 * failed later page decrements it again. Exposure counting is paused or resumed as the tab's
 * visibility changes.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selledex.base.bean.CardBean;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.bean.DeviceInfo;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.EmptyCardBean;
import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.common.cards.bean.DataConverter;
import com.torlelia.zhensuo.common.cards.bean.GroupDetailPickBean;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.StaggeredDividerItemDecoration;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailNewBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTabsBean;
import com.torlelia.zhensuo.module.zone.ui.view.GroupTopicCommunityHeader;
import com.torlelia.zhensuo.module.zone.ui.view.GroupTopicCommunityHeaderView;
import com.torlelia.zhensuo.module.zone.ui.view.OnScrollListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class GroupTopicCommunityFragment extends BaseFragment3 implements GroupTopicCommunityHeaderView.OnFilterClick , GroupTopicCommunityHeaderView.OnClickToJump{

    /**
     * Read from the arguments in onCreate and also copied into BUSINESS_ID, which createPageInfo
     * reports.
     */
    public String groupTopicId;
    public String tabType;
    public RecyclerView recyclerView;
    public BaseQuickAdapter adapter;
    public LoadingStatusView loadingStatusView;
    public boolean isGroup;
    public GroupTopicCommunityHeader header;
    /**
     * The feed page counts from 1. Page 1 replaces the adapter data and fills the header, and
     * later pages append.
     */
    public int pageIndex = 1;
    public SmartRefreshLayout refreshLayout;
    public List<ZoneDetailNewBean.Tag> groupTopicTags;
    public PreciseStatisticsHelper statisticsHelper;
    /**
     * Sent with every request. It starts at 2 and is replaced by whatever type the header passes
     * on a filter click.
     */
    public int filterType = 2;
    /**
     * Picks the single-column linear layout instead of the two-column staggered grid in initViews.
     */
    public boolean isSingleFeed;
    /**
     * Optional and may stay null, so each call site checks it first.
     */
    public OnScrollListener scrollListener;
    public String targetId;
    public String targetType;

    /**
     * Packs everything into the argument Bundle so the values survive when the fragment is
     * re-created. The tags travel as a JSON string and are parsed back in onCreate. tab must not
     * be null, because its name and type are read here.
     */
    public static GroupTopicCommunityFragment newInstance(String groupTopicId, List<ZoneDetailNewBean.Tag> groupTopicTags, boolean isGroup, boolean isSingleFeed, ZoneDetailTabsBean tab, String targetId, String targetType) {
        Bundle args = new Bundle();
        args.putString("group_topic_id", groupTopicId);
        args.putBoolean("is_group", isGroup);
        args.putBoolean("is_single_feed", isSingleFeed);
        args.putString("group_topic_tags", JsonUtils.toJson(groupTopicTags));
        args.putString("current_tab_name", tab.tab_name);
        args.putString("tab_type", tab.tab_type);
        args.putString("target_id", targetId);
        args.putString("target_type", targetType);
        GroupTopicCommunityFragment fragment = new GroupTopicCommunityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initialize() {
        initPageName();
        initViews();
        initStatistics();
        requestData();
    }

    public void pauseStatistics() {
        // statisticsHelper is null until initStatistics has run, so visibility changes that arrive
        // earlier are ignored.
        if (statisticsHelper != null) {
            statisticsHelper.pause();
        }
    }

    public void resumeStatistics() {
        if (statisticsHelper != null) {
            statisticsHelper.resume();
        }
    }

    /** The tab became the selected one: its visible cards count as seen. */
    public void onSelected() {
        resumeStatistics();
    }

    /** The pager changed tabs: only the tab the user sees keeps counting exposures. */
    public void updateVisibility() {
        if (getUserVisibleHint()) {
            resumeStatistics();
        } else {
            pauseStatistics();
        }
    }

    public final PageInfo createPageInfo() {
        // Falls back to a fixed page name when the host is not a BaseActivity. The tab name and
        // business id come from the values set in onCreate.
        PageInfo pageInfo = new PageInfo();
        if (getActivity() instanceof BaseActivity) {
            pageInfo.pageName = ((BaseActivity) getActivity()).PAGE_NAME;
        } else {
            pageInfo.pageName = "group_aggregation";
        }
        String businessId = BUSINESS_ID;
        pageInfo.tabName = TAB_NAME;
        pageInfo.businessId = businessId;
        return pageInfo;
    }

    @Override
    public void onClickToJumpClick(String url) {
        // Opens the URL with whatever app handles ACTION_VIEW. If the URL can't be handled or no
        // activity matches, the exception is printed and the app does not crash.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default: isGroup and isSingleFeed stay false and
        // the id strings stay null.
        if (getArguments() != null) {
            groupTopicId = getArguments().getString("group_topic_id");
            BUSINESS_ID = groupTopicId;
            String tagJson = getArguments().getString("group_topic_tags");
            groupTopicTags = JsonUtils.parseList(tagJson, ZoneDetailNewBean.Tag.class);
            TAB_NAME = getArguments().getString("current_tab_name");
            tabType = getArguments().getString("tab_type");
            isGroup = getArguments().getBoolean("is_group");
            isSingleFeed = getArguments().getBoolean("is_single_feed");
            targetId = getArguments().getString("target_id");
            targetType = getArguments().getString("target_type");
        }
    }

    @Override
    public void onFilterItemClick(int type) {
        // A new filter restarts from page 1, and the callbacks drop any response for the old
        // filter that is still in flight.
        filterType = type;
        pageIndex = 1;
        showLoadingAndLoad();
        StatisticsUtils.trackFilterClick(PAGE_NAME, type == 1 ? "全部" : "动态", TAB_NAME);
    }

    public final void showLoadingAndLoad() {
        // The full-screen loading view is shown only for a first page; later pages load without
        // it.
        if (pageIndex == 1) {
            loadingStatusView.setVisibility(View.VISIBLE);
        }
        requestData();
    }

    public final void requestData() {
        Call<GMResponse<GroupDetailPickBean>> groupCall;
        // Group and topic feeds use different endpoints with the same parameters.
        if (isGroup) {
            groupCall = ApiClient2.getService().getActiveGroupCommunity(tabType, groupTopicId, pageIndex,targetId,targetType, filterType);
        } else {
            groupCall = ApiClient2.getService().getGroupCommunity(tabType, groupTopicId, pageIndex,targetId,targetType, filterType);
        }
        // Snapshot of this request's page and filter, which the callbacks compare with the live
        // fields. Example: load-more sends page 3, then a filter click resets pageIndex to 1. When
        // the page-3 response arrives, 3 != 1, so it is ignored.
        final int requestPage = pageIndex;
        final int requestFilter = filterType;
        groupCall.enqueue(new ResponseCallback<GroupDetailPickBean>(0) {
            @Override
            public void onSuccess(int code, GroupDetailPickBean data, GMResponse response) {
                // A response for a page or filter that is no longer current is dropped.
                if (requestPage != pageIndex || requestFilter != filterType) {
                    return;
                }
                // A null body or a null feature list leaves every view as it was.
                if (data != null && data.features != null) {
                    if (data.features.size() > 0) {
                        List<CardBean> dataList = DataConverter.convertGroupFeedCard(data.features);
                        loadingStatusView.loadSuccess();
                        // Only the first page carries header data. Page 1 replaces the list and
                        // later pages append to it.
                        if (pageIndex == 1) {
                            header.setData(data.topics, data.top_contents, data.clock.data, createPageInfo());
                            adapter.setNewData(dataList);
                        } else {
                            adapter.addData(dataList);
                        }
                        // The placeholder card stands in for the header view at adapter position
                        // 0, so that list indices match adapter positions.
                        List list = new ArrayList();
                        list.add(new EmptyCardBean());
                        list.addAll(adapter.getData());
                        statisticsHelper.updateData(recyclerView, list);
                    } else {
                        // An empty later page keeps the cards already shown and does not step
                        // pageIndex back, so the next load-more asks for the page after it.
                        if (pageIndex == 1) {
                            loadingStatusView.loadEmptyData();
                        }
                    }
                }
            }

            @Override
            public void onComplete(int code, Call call) {
                // Unlike onSuccess and onError, this method has no staleness check, so the refresh
                // and load-more indicators stop even for a dropped response.
                super.onComplete(code, call);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onError(int code, int errorCode, String errorMessage) {
                // A failed later page keeps the cards already shown, and is requested again on the
                // next load-more.
                if (requestPage != pageIndex || requestFilter != filterType) {
                    return;
                }
                // Example: when page 3 fails, pageIndex drops back to 2, and the next load-more
                // increments it to 3 again.
                if (pageIndex == 1) {
                    loadingStatusView.loadEmptyData();
                } else {
                    pageIndex--;
                }
            }
        });
    }

    public final void initPageName() {
        // Otherwise PAGE_NAME keeps whatever value the base class gave it.
        if (getActivity() instanceof BaseActivity) {
            PAGE_NAME = ((BaseActivity) getActivity()).PAGE_NAME;
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_layout_group_topic_community;
    }

    /**
     * Applies the same page-1 reset as a filter click, but keeps the current filter.
     */
    public void refreshData() {
        pageIndex = 1;
        showLoadingAndLoad();
    }

    public final void initStatistics() {
        // Created after initViews so that the RecyclerView it attaches to already exists.
        statisticsHelper = new PreciseStatisticsHelper(this);
        statisticsHelper.attach(recyclerView);
    }

    public final void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_group_topic_community_refreshLayout);
        // Pull-to-refresh is off: reloading goes through refreshData or a filter click, and the
        // layout only drives load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        recyclerView = (RecyclerView) findViewById(com.selledex.gm_flutter.R.id.rv_content);
        loadingStatusView = (LoadingStatusView) findViewById(R.id.loading_view);
        header = new GroupTopicCommunityHeader(getActivity(), getActivity(), isGroup, PAGE_NAME, TAB_NAME);
        if (isSingleFeed) {
            // Linear mode drops the side padding that the grid uses.
            recyclerView.setPadding(0, 0, 0, 0);
            adapter = new LinearCardAdapter(mContext, null, createPageInfo());
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        } else {
            recyclerView.setPadding(DensityUtils.dpToPx(4.0F), 0, DensityUtils.dpToPx(4.0F), 0);
            // Two columns with gap handling turned off, so items are not moved between spans to
            // fill gaps.
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            recyclerView.addItemDecoration(new StaggeredDividerItemDecoration(mContext, 6));
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
            // Each card is half of the screen width minus 18 dp. Example: a 1080 px screen at
            // density 3 gives (1080 - 54) / 2 = 513 px.
            adapter = new ContentCardAdapter(mContext, createPageInfo().tabName, null, false, createPageInfo().pageName, null, null, (DeviceInfo.screenWidth - DensityUtils.dpToPx(18.0F)) / 2);
        }
        // The header view takes adapter position 0, ahead of every card.
        adapter.addHeaderView(header);
        recyclerView.setAdapter(adapter);
        initListeners();
    }

    public final void initListeners() {
        header.setOnFilterClick(this);
        header.setOnClickToJump(this);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is incremented before the request so that the callback's snapshot holds
                // the new page; onError undoes the increment if the request fails.
                pageIndex++;
                showLoadingAndLoad();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Holds the last vertical delta seen by onScrolled, which is used to tell the
            // direction when the scroll state changes.
            public int dy;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrollListener != null) {
                        scrollListener.stopScroll();
                    }
                } else {
                    // A positive last dy, meaning a scroll toward later items, is reported as
                    // upScroll. Zero or negative, including before any onScrolled call, is
                    // reported as downScroll.
                    if (dy > 0) {
                        if (scrollListener != null) {
                            scrollListener.upScroll();
                        }

                    } else {
                        if (scrollListener != null) {
                            scrollListener.downScroll();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                this.dy = dy;
            }
        });
    }

    public void setScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
