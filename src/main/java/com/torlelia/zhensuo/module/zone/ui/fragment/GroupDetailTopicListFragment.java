/*
 * Shows one tab of a group page as a two-column staggered grid of content cards, with a community
 * header (topics and clock entries), a hot/new sort bar and a filter, and loads pages from the
 * group content API. parseArguments reads the tab JSON, ids and source, initialize builds the
 * views, adapter and exposure tracking, and activateLandTab then starts the first load only when
 * this tab is the one the parent page has selected. refresh resets paging and bumps
 * requestGeneration; requestTabData sends the request; its callbacks drop replies from older
 * generations and pass the rest to deliverResult, which handles empty pages and hands cards to
 * renderCards. Paging and query state (pageIndex, nextCursor, targetId, targetType, sortMode,
 * filterType) is shared by all of these methods and by the event and click handlers.
 */
package com.torlelia.zhensuo.module.zone.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.DeviceInfo;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.EmptyCardBean;
import com.torlelia.zhensuo.common.cards.bean.DataConverter;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.itemdecoration.ZoneStaggeredDividerItemDecoration;
import com.torlelia.zhensuo.module.topic.bean.ZoneDiaryBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTabBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTabsBean;
import com.torlelia.zhensuo.module.zone.ui.view.GroupTopicCommunityHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.DensityUtils;
import unnamed.ResponseCallback;
import unnamed.EventMessage;
import unnamed.EventBusHelper;
import unnamed.JsonUtils;
import unnamed.JsonObjectWrapper;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import unnamed.ContentCardAdapter;
import unnamed.ApiClient2;
import unnamed.BaseFragment2;

/**
 * 社群-综合aggregate类型的tab
 */

public class GroupDetailTopicListFragment extends BaseFragment2 implements LoadingStatusView.LoadingCallback, View.OnClickListener,
        GroupTopicCommunityHeaderView.OnFilterClick, GroupTopicCommunityHeaderView.OnClickToJump {

    /**
     * Tracks card exposure across the grid and the header's parts; created in initStatistics and
     * fed card lists by renderCards.
     */
    public PreciseStatisticsHelper statisticsHelper;
    public RecyclerView recyclerView;
    public StaggeredGridLayoutManager layoutManager;
    public BaseQuickAdapter adapter;
    public LoadingStatusView loadingStatusView;
    public List<CardBean> cards;


    public View recommendView;
    /**
     * Both ids start empty; parseArguments overwrites them with whatever the arguments hold, which
     * may be null.
     */
    public String zoneId = "";
    public String tagId = "";
    public String sourceFrom;
    public GroupTopicCommunityHeaderView communityHeaderView;

    public View headerView;
    public View topDividerView;
    public TextView sortHotView;

    public TextView sortNewView;

    /**
     * Parsed from the "current_tab" argument; initialize and requestTabData dereference it, and
     * refresh does nothing while it is null.
     */
    public ZoneDetailTabsBean currentTab;
    /**
     * Run from onComplete, only for load-more requests.
     */
    public LoadComplete loadCompleteCallback;
    public boolean initialLoaded;//是否start加载后初始化加载完成一次
    /**
     * Makes the "no more data" event (code 9) post only on the first empty later page seen by this
     * fragment.
     */
    public AtomicBoolean emptyReported = new AtomicBoolean(false);
    /**
     * Set to "" by refresh; loadMore fetches only while it is empty.
     */
    public String nextCursor;
    /**
     * Set from an event of code 7 and sent as target_id only when the hot sort is active.
     */
    public String targetId;
    public String targetType;
    public int filterType = 2;// 1 全部 -->落地页的全部
    public boolean loadingFlag = false;
    public String pageTag;
    /**
     * Page to request next; 1 means a first page, which clears the list and re-adds headers, and
     * deliverResult increments it after each non-empty first page or any later page.
     */
    public int pageIndex = 1;
    /**
     * Bumped by refresh; each request captures it, and replies whose captured value no longer
     * matches are ignored.
     */
    private int requestGeneration = 0;
    /**
     * 0 = hot, 1 = new, 3 = ai/skin source with the sort bar hidden; requestTabData maps it to the
     * API's sort flag.
     */
    public int sortMode = 0;
    public String currentTabName = "";



    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_group_topic_detail_tab_list;
    }

    @Override
    public void parseArguments() {
        super.parseArguments();
        BaseBundle argument = getArguments();
        if (argument != null) {
            String curTabStr = argument.getString("current_tab");
            if (!TextUtils.isEmpty(curTabStr)) {
                currentTab = JsonUtils.fromJson(curTabStr, ZoneDetailTabsBean.class);
                if (currentTab != null) {
                    currentTabName = currentTab.tab_name;
                }
            }
            tagId = argument.getString("tag_id");
            zoneId = argument.getString("zone_id");
            sourceFrom = argument.getString("source_from");
            // An "ai" or "skin" source switches to sortMode 3, so the request omits the target id
            // and initialize hides the sort bar.
            if (!TextUtils.isEmpty(sourceFrom) && (sourceFrom.equals("ai") || sourceFrom.equals("skin"))) {
                sortMode = 3;
            }
        }
    }

    @Override
    public void initialize() {
        pageTag = "group_aggregation";
        PAGE_NAME = "group_aggregation";
        // Falls back to the tag id when no zone id was passed.
        BUSINESS_ID = TextUtils.isEmpty(zoneId) ?tagId: zoneId;
        TAB_NAME = currentTab.tab_name;

        communityHeaderView = new GroupTopicCommunityHeaderView(getActivity(), this, true,PAGE_NAME, ((GroupDetailFragment) getParentFragment()).selectedTab.tab_name);
        ZoneDetailTabsBean parentCurrentTab = null;
        if (getParentFragment() instanceof GroupDetailFragment) {
            GroupDetailFragment GroupDetailFragment = (GroupDetailFragment) getParentFragment();
            parentCurrentTab = GroupDetailFragment.selectedTab;
        }
        // Records the parent's selected tab name as extra statistics data; activateLandTab
        // overwrites it once this tab loads.
        if (parentCurrentTab != null) {
            HashMap map = new HashMap<String,String>();
            map.put("land_tab_name",parentCurrentTab.tab_name);
            EXTRA_PARAM = JsonUtils.toJson(map);
        }
        LinearLayout.LayoutParams headerViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        headerView = View.inflate(mContext, R.layout.layout_zone_detail_tab_new_header, null);
        headerView.setLayoutParams(headerViewParams);


        LinearLayout.LayoutParams topDividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(16.0F));
        topDividerView = View.inflate(mContext, R.layout.layout_zone_detail_top_divider, null);
        topDividerView.setLayoutParams(topDividerParams);

        LinearLayout.LayoutParams recommendViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        recommendView = View.inflate(mContext, R.layout.layout_zone_detail_topic_recommend, null);
        recommendView.setLayoutParams(recommendViewParams);
        cards = new ArrayList<>();
        //列表
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);

        sortHotView = (TextView) headerView.findViewById(R.id.tv_sort_hot);
        sortNewView = (TextView) headerView.findViewById(R.id.tv_sort_new);

        sortHotView.setOnClickListener(this);
        sortNewView.setOnClickListener(this);

        sortHotView.setSelected(true);
        sortHotView.getPaint().setFakeBoldText(true);

        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Width of one grid column: screen width minus 24dp of margins, halved; e.g. 1080 px wide
        // at 3x density gives (1080 - 72) / 2 = 504.
        int picWidth = (DeviceInfo.screenWidth - DensityUtils.dip2px(24.0F)) / 2;
        adapter = new ContentCardAdapter(getActivity(), currentTab.tab_name, null, false, pageTag, "", "", picWidth);
        adapter.setLoadMoreView(new SimpleLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
        communityHeaderView.setOnFilterClick(this);
        communityHeaderView.setOnClickToJump(this);
        // Gives the adapter the empty list object held in cards until the first page arrives.
        adapter.setNewData(cards);
        recyclerView.addItemDecoration(new ZoneStaggeredDividerItemDecoration(DensityUtils.dip2px(8.0F)));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Re-checks which cards are visible whenever scrolling starts or stops.
                statisticsHelper.checkExposure();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recyclerView.setAdapter(adapter);

        loadingStatusView = (LoadingStatusView) findViewById(R.id.zone_detail_loading);
        loadingStatusView.setCallback(this);

        //ai或skin来源时隐藏排序栏
        if (sortMode == 3) {
            headerView.setVisibility(View.GONE);
        }

        // Must run after recyclerView and communityHeaderView exist, since the helper tracks both.
        initStatistics();
        // the page's tab may have been selected before the pager made this view: it loads now
        activateLandTab();
    }


    /**
     * Registers the grid and three header views whose on-screen cards are counted for exposure.
     */
    public final void initStatistics() {
        statisticsHelper = new PreciseStatisticsHelper(this);
        statisticsHelper
                .addTrackedView(recyclerView)
                .addTrackedView(communityHeaderView.root)
                .addTrackedView(communityHeaderView.rvHeaderList)
                .addTrackedView(communityHeaderView.llDeploy);
    }


    /**
     * 激活首次打开社群的落地的tab
     */
    public void activateLandTab() {
        ZoneDetailTabsBean ZoneDetailTabsBean = null;
        if (getParentFragment() instanceof GroupDetailFragment) {
            GroupDetailFragment GroupDetailFragment = (GroupDetailFragment) getParentFragment();
            ZoneDetailTabsBean = GroupDetailFragment.selectedTab;
        }
        // Loads only once, and only while this tab is the one the parent opened on (a page not made
        // yet loads from initialize). initialLoaded blocks reloads when the tab is re-activated.
        if (!initialLoaded && currentTab != null && currentTab.tab_name.equals(ZoneDetailTabsBean.tab_name)) {
            loadingStatusView.loading();
            refresh(false);
            initialLoaded = true;
            Map map = new HashMap<String, String>();
            map.put("land_tab_name", currentTab.tab_name);//落地页tab name
            EXTRA_PARAM = JsonUtils.toJson(map);
        }
    }

    @Override
    public void clickReLoading() {
        refresh(false);
    }


    /**
     * Called by the adapter when the list nears its end; the request continues from the current
     * pageIndex.
     */
    public void loadMore() {
        if (TextUtils.isEmpty(nextCursor)) {
            requestTabData(true);
        }
    }

    /**
     * reset also clears the target, so the next hot-sort request is sent without a target id.
     */
    public void refresh(boolean reset) {
        if (currentTab == null) {
            return;
        }
        if (reset) {
            targetId = "";
            targetType = "";
        }
        requestGeneration++;
        pageIndex = 1;
        nextCursor = "";
        requestTabData(false);
        // Headers are removed here and re-added by renderCards when the first page arrives.
        adapter.removeAllHeaderView();
    }

    public interface LoadComplete {
        public void loadComplete();
    }

    /**
     * 请求当前tab数据
     */
    public final void requestTabData(final boolean isLoadMore) {
        if (pageIndex == 1) {
            loadingStatusView.loading();
        }
        // The API flag is the inverse of sortMode: hot (0) sends 1, new (1) and ai/skin (3) send
        // 0.
        int sortmode = sortMode == 0 ? 1 : 0;
        final int generation = requestGeneration;

        // The target id only goes out with the hot flag; with the new flag it is replaced by "".
        String target_id = (sortmode == 1) ? targetId : "";

        Call<GMResponse<ZoneDetailTabBean>> groupContent = ApiClient2.getInstance().getGroupContent(currentTab.tab_type, zoneId, pageIndex, target_id, targetType, filterType);
        groupContent.enqueue(new ResponseCallback<ZoneDetailTabBean>(0) {
          @Override
          public void onComplete(int requestId, Call call) {
              super.onComplete(requestId, call);
              // onComplete does not check the generation, so the load-more spinner is cleared for
              // stale replies too.
              if (null != loadCompleteCallback && isLoadMore) {
                  loadCompleteCallback.loadComplete();
              }
              adapter.loadMoreComplete();
          }

          @Override
          public void onError(int requestId, int errorCode, String errorMsg) {
              if (generation != requestGeneration) {
                  return;
              }
              String errorMessage = "";
              // isAdded guards getString, which needs an attached fragment; the server message is
              // shown only when it contains the "no zone" text, otherwise the failed view gets "".
              if (isAdded() && errorMsg.contains(getString(R.string.zone_detail_no))) {
                  errorMessage = getString(R.string.zone_detail_no);
              }
              deliverResult(null, errorMessage);
          }

          @Override
          public void onSuccess(int requestId, ZoneDetailTabBean zoneDetailTabBean, GMResponse<ZoneDetailTabBean> response) {
              if (generation != requestGeneration) {
                  return;
              }
              deliverResult(zoneDetailTabBean, "");
          }

        });

    }

    public final void deliverResult(ZoneDetailTabBean zoneDetailTabBean, String errorMsg) {
      // A null bean means the request failed; the error view is shown and pageIndex stays as it
      // was.
      if (null == zoneDetailTabBean) {
          loadingStatusView.loadFailed(errorMsg);
          return;
      }


      if (pageIndex == 1) {
          // On a first page old cards are cleared before checking for data, so an empty reply
          // leaves the list blank.
          adapter.setNewData(null);
          if (zoneDetailTabBean.features == null || zoneDetailTabBean.features.size() == 0) {
              loadingStatusView.loadEmptyData();
              // headerView is hidden for ai/skin sources, so only a visible sort bar is removed
              // here.
              if (headerView.getVisibility() == View.VISIBLE) {
                  adapter.removeHeaderView(headerView);
              }
              // Returns before pageIndex++, so the next load asks for page 1 again.
              return;
          }
      } else {
          if (zoneDetailTabBean.features == null || zoneDetailTabBean.features.size() == 0) {
              // An empty later page ends load-more but still falls through, rendering nothing new
              // and advancing pageIndex.
              adapter.loadMoreEnd();
              if (!emptyReported.getAndSet(true)) {
                  EventBusHelper.post(new EventMessage<>(9, null));
              }
          }
      }

      loadingStatusView.loadSuccess();
      List<CardBean> cardBeans = DataConverter.convertZoneV7Features(zoneDetailTabBean.features, "recall");
      renderCards(cardBeans, zoneDetailTabBean);
      pageIndex++;
    }


    /**
     * 渲染卡片数据
     */
    public final void renderCards(List<CardBean> features, ZoneDetailTabBean tabBean) {
        //加曝光SEC的位置
        for (int i = 0; i < tabBean.topics.data.size(); i++) {
            JsonObjectWrapper jsonObjectWrapper = JsonUtils.parseJsonObject(tabBean.topics.data.get(i).exposure);
            jsonObjectWrapper.put("position_sec",i);
            tabBean.topics.data.get(i).exposure = jsonObjectWrapper.toJSONString();
        }
        for (int i = 0; i < tabBean.clock.data.size(); i++) {
            JsonObjectWrapper jsonObjectWrapper = JsonUtils.parseJsonObject(tabBean.clock.data.get(i).exposure);
            jsonObjectWrapper.put("position_sec",i);
            tabBean.clock.data.get(i).exposure = jsonObjectWrapper.toJSONString();
        }
        // On page 1 the header views are re-added in a fixed order, community header above the
        // sort bar, before new cards are set.
        if (pageIndex == 1) {
            adapter.removeAllHeaderView();
            adapter.addHeaderView(communityHeaderView);
            adapter.addHeaderView(headerView);
            communityHeaderView.setData(tabBean.topics.data, tabBean.clock.data);
            adapter.setNewData(features);
        } else {
            adapter.addData(features);
        }

        List<CardBean> list = new ArrayList<>();
        // The exposure list gets one placeholder ahead of the adapter's cards, standing in for the
        // header slot.
        list.add(new EmptyCardBean());//头部位置的占位
        list.addAll(adapter.getData());
        List<CardBean> headerCards = buildHeaderCards(tabBean);
        List<CardBean> deployCards = buildDeployCards(tabBean);
        //曝光
        statisticsHelper.bindCards(recyclerView, list)
                .bindCards(communityHeaderView.rvHeaderList, ((BaseQuickAdapter) communityHeaderView.rvHeaderList.getAdapter()).getData())
                .bindCards(communityHeaderView.root, headerCards)
                .bindCards(communityHeaderView.llDeploy,deployCards);
        // Checks right away, so cards already on screen count without waiting for a scroll.
        statisticsHelper.checkExposure();
    }

    /**
     * Builds one card per child of the header root, in child order: the topics bean for the topic
     * list, the clock bean for the deploy row, a placeholder for anything else; children [title,
     * list, row] give [empty, topics, clock].
     */
    public final List<CardBean> buildHeaderCards(ZoneDetailTabBean dataSource) {
        List<CardBean> list = new ArrayList<>();
        for (int j = 0; j < communityHeaderView.root.getChildCount(); j++) {
            View child = communityHeaderView.root.getChildAt(j);
            if (child == communityHeaderView.rvHeaderList) {
                list.add(dataSource.topics);
            } else if (child == communityHeaderView.llDeploy) {
                list.add(dataSource.clock);
            } else {
                list.add(new EmptyCardBean());
            }
        }
        return list;
    }

    /**
     * Maps each child of the deploy row to a clock item: the first text view to item 0, the second
     * to item 1, others to placeholders; with one clock item the second slot also gets a
     * placeholder.
     */
    public final List<CardBean> buildDeployCards(ZoneDetailTabBean dataSource){
        List<CardBean> list = new ArrayList<>();
        for (int j = 0; j < communityHeaderView.llDeploy.getChildCount(); j++) {
            View child = communityHeaderView.llDeploy.getChildAt(j);
            if (child == communityHeaderView.tvDeployFirst) {
                if (dataSource.clock.data.size() >= 1) {
                    list.add(dataSource.clock.data.get(0));
                } else {
                    list.add(new EmptyCardBean());
                }
            } else if (child == communityHeaderView.tvDeploySecond) {
                if (dataSource.clock.data.size() >= 2) {
                    list.add(dataSource.clock.data.get(1));
                } else {
                    list.add(new EmptyCardBean());
                }
            }else{
                list.add(new EmptyCardBean());
            }
        }
        return list;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sort_hot:
                // Hot sort sends the target id again; refresh reloads from page 1 with it.
                sortMode = 0;
                sortNewView.setSelected(false);
                sortHotView.setSelected(true);
                sortNewView.getPaint().setFakeBoldText(false);
                sortHotView.getPaint().setFakeBoldText(true);
                loadingStatusView.loading();
                refresh(false);
                break;
            case R.id.tv_sort_new:
                sortMode = 1;
                sortNewView.setSelected(true);
                sortHotView.setSelected(false);
                sortNewView.getPaint().setFakeBoldText(true);
                sortHotView.getPaint().setFakeBoldText(false);
                loadingStatusView.loading();
                refresh(false);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        if (event == null) {
            return;
        }
        // Code 7 carries a diary target: the list scrolls to the top and reloads page 1 for it,
        // but only when the target id is not empty.
        if (event.getCode() == 7) {
            ZoneDiaryBean data = (ZoneDiaryBean) event.getData();
            targetId = data.targetId;
            targetType = data.targetType;
            recyclerView.scrollToPosition(0);
            pageIndex = 1;
            if (!TextUtils.isEmpty(targetId)) {
                // Unlike refresh, this does not bump requestGeneration, so any reply still in
                // flight is accepted as well.
                requestTabData(false);
            }
        }
    }

    @Override
    public void onFilterItemClick(int type) {
        // Type 1 is tracked with the first label, any other type with the second.
        filterType = type;
        refresh(false);
        StatisticsUtils.trackFilterClick(PAGE_NAME, type == 1 ? "全部" : "动态", currentTabName);
    }

    public void setLoadCompleteCallback(LoadComplete loadCompleteCallback) {
        this.loadCompleteCallback = loadCompleteCallback;
    }
    @Override
    public void onClickToJumpClick(String blank_to) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(blank_to));
        startActivity(intent);
    }
}
