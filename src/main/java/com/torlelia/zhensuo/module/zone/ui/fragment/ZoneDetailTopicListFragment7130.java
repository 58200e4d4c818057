/*
 * Drives a zone tab's two-column feed. It first pages through aggregated content by pageIndex, and
 * once the server marks that content ended it switches to recommendation pages keyed by the
 * returned offset string. The first load runs only when this tab's name matches the tab selected
 * in the parent fragment, through onLandTabSelected called from initialize or from an event.
 * refreshData resets pageIndex, pageOffset and hasEnded before each fresh start. Aggregated
 * responses go through handleTabData and updateCards, recommendations go through
 * handleRecommendData and appendRecommendCards, and the adapter's load-more callback picks between
 * the two in loadMoreData.
 */
package com.torlelia.zhensuo.module.zone.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.DeviceInfo;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.DataConverter;
import com.torlelia.zhensuo.common.cards.bean.FeaturesItemV7;
import com.torlelia.zhensuo.common.view.StaggeredDividerItemDecorationNew;
import com.torlelia.zhensuo.module.home.bean.IndexV7;
import com.torlelia.zhensuo.module.topic.bean.ZoneDiaryBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTabBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTabsBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.BaseFragment3;
import unnamed.ApiClient2;
import unnamed.ContentCardAdapter;
import unnamed.DensityUtils;
import unnamed.EventBusHelper;
import unnamed.EventMessage;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;

/**
 * 专区详情tab页聚合内容
 */
public class ZoneDetailTopicListFragment7130 extends BaseFragment3 implements LoadingStatusView.LoadingCallback,View.OnClickListener {

    public RecyclerView zoneRecyclerView;
    public LoadingStatusView loadingView;
    public BaseQuickAdapter feedAdapter;
    public ZoneDetailTabsBean currentTab;
    /**
     * Taken from each aggregated response's ending flag; together with a non-empty pageOffset it
     * routes load-more to the recommendation request.
     */
    public boolean hasEnded;
    /**
     * Makes the code-9 EventMessage post at most once per fragment instance, whichever of the two
     * end-of-list paths reaches it first; no code here resets it.
     */
    public AtomicBoolean endEventSent = new AtomicBoolean(false);
    /**
     * Set by setAiTagId and consumed by refreshIfPending, which reloads only if the tab had
     * already loaded.
     */
    public AtomicBoolean pendingRefresh = new AtomicBoolean(false);
    /**
     * Guards onLandTabSelected so a tab loads once; the code-7 event clears it to allow a reload.
     */
    public boolean tabLoaded;
    /**
     * Offset for the next recommendation page; empty or null means no recommendation page has
     * arrived since the last refresh.
     */
    public String pageOffset;
    public View headerView;
    public View recommendView;
    public View topDividerView;
    public String tagId = "";
    public String zoneId = "";
    public String newTag = "";
    public String tabType;
    public boolean showSelectNew;
    public boolean needRefresh=false;
    /**
     * 1-based page of aggregated content, advanced at the end of handleTabData only when that
     * method does not return early.
     */
    public int pageIndex =1;
    public String sourceFrom;
    public TextView sortHotView;
    public TextView sortNewView;
    //排序规则：0：热门，1：最新，3：AI
    public int sortType=0;
    public String aiTagId;
    /**
     * Set from a code-7 event; diaryTargetId is sent only with the hot sort (sortType 0), while
     * diaryTargetType is always sent.
     */
    public String diaryTargetId;
    public String diaryTargetType;

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_zone_detail_tab_list_7130;
    }

    public LoadComplete loadCompleteListener;

    public void setLoadComplete(LoadComplete loadCompleteListener) {
        this.loadCompleteListener = loadCompleteListener;
    }

    public interface LoadComplete {
        void loadComplete();
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "zone_v3";
        // zoneId wins here; tagId is used only when zoneId is empty or null.
        BUSINESS_ID = TextUtils.isEmpty(zoneId) ? tagId : zoneId;
        ZoneDetailTabsBean selectedTab = null;
        // The parent's selected tab name is sent as land_tab_name in EXTRA_PARAM; with any other
        // parent type, EXTRA_PARAM is left as it was.
        if (getParentFragment() instanceof ZoneDetailFragment7130) {
            selectedTab = ((ZoneDetailFragment7130) getParentFragment()).selectedTab;
        } else if (getParentFragment() instanceof ZoneDetailFragmentForFace) {
            selectedTab = ((ZoneDetailFragmentForFace) getParentFragment()).currentTab;
        }
        if(null != selectedTab){
            Map map = new HashMap();
            map.put("land_tab_name", selectedTab.tab_name);
            EXTRA_PARAM = JsonUtils.toJson(map);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        //最新tab显示
        headerView = View.inflate(mContext, R.layout.layout_zone_detail_tab_new_header, null);
        headerView.setLayoutParams(params);

        //热门tab头部细分割线
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(16.0F));
        topDividerView = View.inflate(mContext, R.layout.layout_zone_detail_top_divider, null);
        topDividerView.setLayoutParams(params1);

        //推荐内容视图
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        recommendView = View.inflate(mContext, R.layout.layout_zone_detail_topic_recommend, null);
        recommendView.setLayoutParams(params2);


        zoneRecyclerView = (RecyclerView) findViewById(R.id.rv_content);
        sortHotView=(TextView)headerView.findViewById(R.id.tv_sort_hot);
        sortNewView=(TextView)headerView.findViewById(R.id.tv_sort_new);
        sortHotView.setOnClickListener(this);
        sortNewView.setOnClickListener(this);
        // Hot starts selected to match the default sortType 0.
        sortHotView.setSelected(true);
        sortHotView.getPaint().setFakeBoldText(true);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        // Card width for two columns is the screen width less 24dp, halved, e.g. 1080px at 3x
        // density gives (1080 - 72) / 2 = 504px.
        int width=(DeviceInfo.screenWidth- DensityUtils.dipToPx(24.0F))/2;
        // Created empty; currentTab must already be parsed from the arguments because its tab_name
        // is read here.
        feedAdapter = new ContentCardAdapter(getActivity(), currentTab.tab_name, null, true, "zone_v3", "", "", width);
        feedAdapter.setLoadMoreView(new SimpleLoadMoreView());
        //设置预加载
        feedAdapter.setPreLoadNumber(6);
        feedAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        });
        zoneRecyclerView.addItemDecoration(new  StaggeredDividerItemDecorationNew(mContext,8));
        zoneRecyclerView.setLayoutManager(layoutManager);
        zoneRecyclerView.setAdapter(feedAdapter);
        loadingView = (LoadingStatusView) findViewById(R.id.zone_detail_loading);
        loadingView.setCallback(this);
        // Sources "ai" and "skin" set sortType 3 in parseArguments, and that hides the hot/new
        // sort header.
        if (sortType==3){
            headerView.setVisibility(View.GONE);
        }
        // the page's tab may have been selected before the pager made this view: it loads now
        onLandTabSelected();
    }

    public void loadMoreData() {
        // Recommendations are paged only after the aggregation ended and a recommendation page has
        // set pageOffset, e.g. hasEnded true with pageOffset "" still calls loadPolymerization.
        if(hasEnded && !TextUtils.isEmpty(pageOffset)){
            loadRecommend(true);
        }else {
            loadPolymerization(true);
        }
    }

    public void onLandTabSelected() {
        // Reads the selected tab from whichever of three parent types holds this fragment, one
        // more than initialize checks.
        ZoneDetailTabsBean selectedTab = null;
        if (getParentFragment() instanceof ZoneDetailFragment7130) {
            selectedTab = ((ZoneDetailFragment7130) getParentFragment()).selectedTab;
        } else if (getParentFragment() instanceof ZoneDetailFragmentForFace) {
            selectedTab = ((ZoneDetailFragmentForFace) getParentFragment()).currentTab;
        } else if (getParentFragment() instanceof GroupDetailFragment) {
            selectedTab = ((GroupDetailFragment) getParentFragment()).selectedTab;
        }
        //当前tab被选中且尚未加载过时才请求数据 (a page not made yet loads from initialize)
        if (!tabLoaded && currentTab != null && currentTab.tab_name.equals(selectedTab.tab_name)) {
            // Shows the loading state, restarts from page 1 and marks the tab loaded so later
            // selections do not re-request.
            loadingView.loading();
            refreshData();
            tabLoaded = true;
            Map m = new HashMap();
            m.put("land_tab_name", currentTab.tab_name);
            EXTRA_PARAM = JsonUtils.toJson(m);
        }
    }

    public final void loadPolymerization(boolean showAnim) {

        // newTag is sent as "" when null, and the diary target id only under the hot sort; both
        // outcomes end in handleTabData, and onComplete calls loadMoreComplete so the adapter can
        // request more again.
        ApiClient2.getApi().getPolymerizationContent(currentTab.tab_type, TextUtils.isEmpty(newTag)?"":newTag, zoneId, pageIndex, sortType,tagId,sortType==0? diaryTargetId :"",diaryTargetType,sourceFrom,aiTagId).enqueue(new ResponseCallback<ZoneDetailTabBean>(0) {
            @Override
            public void onComplete(int id, Call call) {
                super.onComplete(id, call);
                if (loadCompleteListener != null && showAnim) {
                    loadCompleteListener.loadComplete();
                }
                feedAdapter.loadMoreComplete();
            }

            @Override
            public void onError(int id, int code, String message) {
                String mcg = "";
                // Only a server message containing the zone_detail_no text is shown; any other
                // error shows the failed state with an empty message.
                if (isAdded() && message.contains(getString(R.string.zone_detail_no))) {
                    mcg = getString(R.string.zone_detail_no);
                }
                handleTabData(null, mcg);
            }

            @Override
            public void onSuccess(int id, ZoneDetailTabBean data, GMResponse<ZoneDetailTabBean> response) {
                handleTabData(data, "");
            }
        });
    }

    public final void handleTabData(ZoneDetailTabBean tabBean, String errorMcg) {
        // A failed request shows the failed view and leaves pageIndex as is, so clickReLoading
        // restarts cleanly through refreshData.
        if (tabBean == null) {
            loadingView.loadFailed(errorMcg);
            return;
        }
        hasEnded = tabBean.ending;
        // On the first page the existing cards are cleared before choosing between the empty
        // state, recommendations and the header.
        if (pageIndex == 1) {
            feedAdapter.setNewData(null);
            if (tabBean.features == null || tabBean.features.size() == 0) {
                if (hasEnded) {
                    //聚合内容已结束时加载推荐
                    loadRecommend(false);
                } else {
                    loadingView.loadEmptyData();
                }
                // When the sort header is visible, it is removed from the emptied list.
                if (headerView.getVisibility() == View.VISIBLE) {
                    feedAdapter.removeHeaderView(headerView);
                }
                return;
            }else {
                // The header is added only once: the sort header when show_select_new was passed,
                // otherwise the thin divider.
                if (feedAdapter.getHeaderLayoutCount() == 0) {
                    if (showSelectNew) {
                        feedAdapter.addHeaderView(headerView);
                    } else {
                        feedAdapter.addHeaderView(topDividerView);
                    }
                }
            }
        } else {
            // On later pages, an empty response before the end flag stops load-more and posts the
            // code-9 event at most once.
            if(!hasEnded){
                if (tabBean.features == null || tabBean.features.size() == 0) {
                    feedAdapter.loadMoreEnd();
                    if (!endEventSent.getAndSet(true)) {
                        EventBusHelper.post(new EventMessage<>(9, null));
                    }
                }
            }
        }
       // Once ending is reported, recommendations are requested from pageOffset, which is empty
       // right after refreshData, so the first recommendation page is fetched.
       if(hasEnded){
           loadRecommend(false);
       }
        loadingView.loadSuccess();
        // Aggregated features are converted with the "recall" tag, while recommendations use
        // "recommend".
        List<CardBean> cards = DataConverter.convertZoneV7Features(tabBean.features, "recall");
        updateCards(cards);
        // The increment must stay after updateCards, which reads the old value to choose between
        // replacing and appending.
        pageIndex++;
    }

    public final void loadRecommend(boolean showAnim) {
        // Requests the page after pageOffset (empty for the first); handleRecommendData stores the
        // next offset, and onComplete resets the load-more state.
        ApiClient2.getApi().getRecommend(currentTab.tab_type, pageOffset).enqueue(new ResponseCallback<IndexV7>(0) {
            @Override
            public void onComplete(int id, Call call) {
                super.onComplete(id, call);
                if (loadCompleteListener != null && showAnim) {
                    loadCompleteListener.loadComplete();
                }
                feedAdapter.loadMoreComplete();
            }

            @Override
            public void onError(int id, int code, String message) {
                String mcg = "";
                if (isAdded() && message.contains(getString(R.string.zone_detail_no))) {
                    mcg = getString(R.string.zone_detail_no);
                }
                handleRecommendData(null, mcg);

            }

            @Override
            public void onSuccess(int id, IndexV7 data, GMResponse<IndexV7> response) {
                handleRecommendData(data, "");
            }
        });
    }

    public final void handleRecommendData(IndexV7 indexV7, String errorMsg) {
        // With no offset yet and no cards shown, a null response shows failure and an empty one
        // shows the empty state; if aggregated cards are already shown, these cases fall through.
        if (TextUtils.isEmpty(pageOffset)) {
            if (feedAdapter.getData() == null||feedAdapter.getData().size()==0) {
                if (indexV7 == null) {
                    loadingView.loadFailed(errorMsg);
                    return;
                }else if (indexV7.features == null || indexV7.features.size() == 0) {
                    loadingView.loadEmptyData();
                    return;
                }
            }

        }
        //推荐内容已全部加载
        if (!TextUtils.isEmpty(pageOffset)) {
            // Past the first recommendation page, an empty or failed response ends load-more and
            // posts the code-9 event unless it was already sent.
            if (indexV7==null||indexV7.features==null||indexV7.features.size()==0){
                feedAdapter.loadMoreEnd();
                if (!endEventSent.getAndSet(true)) {
                    EventBusHelper.post(new EventMessage<>(9, null));
                }
            }
        }

        loadingView.loadSuccess();
        // A null response stops after the success state is shown and leaves pageOffset unchanged.
        if (indexV7 == null) {
            return;
        }
            List<CardBean> cards = DataConverter.convertZoneV7Features(indexV7.features, "recommend");
        //首页推荐数据前插入一张id为-1的占位卡片
        if (TextUtils.isEmpty(pageOffset)){
            FeaturesItemV7 headerCard=new FeaturesItemV7();
            headerCard.card_type=-1;
            headerCard.id=-1;
            cards.add(0,headerCard);
        }
        appendRecommendCards(cards);
        // The offset is stored last, so the empty-offset checks above see the state before this
        // page; the first page gets the -1 card, and later pages append without it.
        pageOffset = indexV7.offset;


    }


    @Override
    public void onResume() {
        super.onResume();
        // A pending refresh flag set while the fragment was paused is cleared and acted on once
        // here.
        if (needRefresh){
            needRefresh=false;
            refreshData();
        }
    }

    @Override
    public void parseArguments() {
        super.parseArguments();
        Bundle b = getArguments();
        if (b != null) {
            String tab = b.getString("current_tab");
            if (!TextUtils.isEmpty(tab)) {
                currentTab = JsonUtils.fromJson(tab,ZoneDetailTabsBean.class);
            }
            tagId = b.getString("tag_id");
            zoneId = b.getString("zone_id");
            newTag = b.getString("new_tag");
            tabType = b.getString("tab_type");
            sourceFrom = b.getString("source_from");
            showSelectNew = b.getBoolean("show_select_new");
            aiTagId=b.getString("ai_tag_id");
            // Sources "ai" and "skin" switch to sortType 3, which initialize uses to hide the sort
            // header.
            if(!TextUtils.isEmpty(sourceFrom)&&("ai".equals(sourceFrom)||"skin".equals(sourceFrom))){
                sortType=3;
            }

        }
    }

    public void refreshData() {
        // Resets all paging state so the next response is treated as a first page and
        // recommendations start over from an empty offset; nothing happens without currentTab.
        if (currentTab == null) return;
        pageIndex = 1;
        pageOffset = "";
        hasEnded=false;
        loadPolymerization(false);
    }

    public void refreshIfPending() {
        //we should refresh the data when the new tabs come if and only if it has been loaded before.
        //otherwise there is no need to refresh it;
        if (pendingRefresh.getAndSet(false) && tabLoaded) {
            refreshData();
        }
    }

    @Override
    public void clickReLoading() {
        // Unlike loadMoreData, a retry always starts from page 1.
        refreshData();
    }

    /**
     * 专区基础的内容
     * @param content
     */
    public final void updateCards(List<CardBean> content) {
        // pageIndex is read before handleTabData increments it, so page 1 replaces the list and
        // later pages append.
        if (pageIndex == 1) {
            feedAdapter.setNewData(content);
        } else {
            feedAdapter.addData(content);
        }
    }

    /**
     * 推荐的内容，列表为空时直接设置，否则追加到末尾
     * @param content
     */
    public final void appendRecommendCards(List<CardBean> content) {
        if (feedAdapter.getData() == null || feedAdapter.getData().size() <= 0 ) {
            feedAdapter.setNewData(content);
        } else {
            feedAdapter.addData(content);
        }
    }

    public void setAiTagId(String aiTagId) {
        this.aiTagId = aiTagId;
        // Does not reload by itself; refreshIfPending picks up the flag.
        pendingRefresh.set(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sort_hot:
                // Each sort button sets sortType, swaps selection and bold text, and reloads from
                // page 1 with the loading state shown.
                sortType=0;
                sortNewView.setSelected(false);
                sortHotView.setSelected(true);
                sortNewView.getPaint().setFakeBoldText(false);
                sortHotView.getPaint().setFakeBoldText(true);
                loadingView.loading();
                refreshData();
                break;
            case R.id.tv_sort_new:
                sortType=1;
                sortNewView.setSelected(true);
                sortHotView.setSelected(false);
                sortNewView.getPaint().setFakeBoldText(true);
                sortHotView.getPaint().setFakeBoldText(false);
                loadingView.loading();
                refreshData();
                break;
            default:
                break;
        }
    }

    //热门排序下按指定日记重新加载
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
        // Code 7 carries a ZoneDiaryBean; its target is stored and the list scrolled to the top
        // before any reload.
        if (message != null && message.getCode() == 7) {
            ZoneDiaryBean diaryBean= (ZoneDiaryBean) message.getData();
            diaryTargetId=diaryBean.targetId;
            diaryTargetType=diaryBean.targetType;
            zoneRecyclerView.scrollToPosition(0);
            // The reload happens only under the hot sort with a non-empty target id, and
            // onLandTabSelected still requires this tab to be the selected one.
            if(sortType==0&&!TextUtils.isEmpty(diaryTargetId)){
                //重置当前已经加载过
                tabLoaded=false;
                onLandTabSelected();
            }
        }
    }
}
