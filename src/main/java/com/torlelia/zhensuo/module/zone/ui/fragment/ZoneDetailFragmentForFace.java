/*
 * Shows a zone detail page whose header and tabbed lists come from two network requests.
 * initialize binds views, logs a browse event and calls requestDetail, which fetches the header
 * tag data and the detail at the same time. handleZoneDetail reads the detail and picks the
 * selected tab. On a full refresh it builds one child list fragment per tab, each given shared
 * arguments in a bundle. Tab or page selection, pull-to-refresh, load-more and header tag picks
 * are forwarded to the child fragments, indexed by the pager's current item. Exposure fields are
 * reset and reported as visibility and the lifecycle change, and EventBus messages drive card
 * playback state, AppBar expansion and a sliding consultation button.
 */
package com.torlelia.zhensuo.module.zone.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.OnClick;

import com.selledex.common.view.tablayout.GMFaceTabLayout;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.cards.QuestionNewCardProvider;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.home.ui.RefreshDataListener;
import com.torlelia.zhensuo.module.home.ui.helper.HomeRecyclerViewHelper;
import com.torlelia.zhensuo.module.home.ui.helper.HomeView;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.module.topic.ui.CreateTopicActivity;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailNewBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTabsBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTagWikiData;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailNewActivity;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneDetailFragment7130;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneDetailListFragment7130;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneDetailTopicListFragment7130;
import com.torlelia.zhensuo.module.zone.ui.view.ZoneDetailHeaderForFace;
import com.torlelia.zhensuo.module.zone.ui.view.ZoneDetailNewHeader;
import com.torlelia.zhensuo.utils.AppStatusBarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.ActivityUtil;
import unnamed.ApiClient2;
import unnamed.BaseFragment3;
import unnamed.CacheManager;
import unnamed.CardAdapter;
import unnamed.DensityUtils;
import unnamed.EventMessage;
import unnamed.ExposureTracker;
import unnamed.HomeCentrePopup;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;
import unnamed.TabPagerAdapter;

/**
 * Acts as its own listener for the header, the loading view, the refresh layout, the pager, the
 * child fragments' load completion, clicks, the tab layout and the face header's tag selection.
 */
public class ZoneDetailFragmentForFace extends BaseFragment3 implements ZoneDetailNewHeader.OnZoneDetailHeaderListener, LoadingStatusView.LoadingCallback, OnRefreshLoadMoreListener, ViewPager.OnPageChangeListener, ZoneDetailListFragment7130.LoadComplete, ZoneDetailTopicListFragment7130.LoadComplete, View.OnClickListener, GMFaceTabLayout.OnTabSelectedListener, ZoneDetailHeaderForFace.onTagSelectListener {

    /**
     * Holds one child fragment per tab, in the same order as tabs and the pager adapter, so a
     * pager index or tab index picks the matching child. It stays null until setupViewPager runs.
     */
    private List<BaseFragment3> fragments;
    /**
     * Set only while currentTab is still null, from a detail response with a non-empty tab list.
     * Later responses keep the existing list.
     */
    private List<ZoneDetailTabsBean> tabs;
    /**
     * Stays null until a tab with selected set to true is found. While it is null, refreshData
     * does nothing and handleZoneDetail returns early.
     */
    public ZoneDetailTabsBean currentTab;
    private int currentTabIndex;
    protected QuestionNewCardProvider cardProvider;
    protected LinearLayoutManager layoutManager;
    protected ExposureTracker exposureTracker;
    protected CardAdapter adapter;

    private GMFaceTabLayout tabLayout;

    private AppBarLayout appBarLayout;
    private RelativeLayout headerLayout;
    public SmartRefreshLayout refreshLayout;

    private AppConfig appConfig;

    private RelativeLayout participateTopicLayout;

    private List<ZoneDetailNewBean.Tag> tags;

    private String fromPage;
    /**
     * The empty default holds only when there is no arguments bundle. parseArguments overwrites it
     * with the bundle value, which is null for a missing key.
     */
    private String tagId="";
    private String tabType;
    public String sourceFrom;
    private String aiTagId = "";
    public String aiUniqueId = "";
    private String zoneId="";
    private Map<String, String> extraParams = new HashMap<>();
    private String newTag;

    private ZoneDetailFragment7130.LoadStatusListener loadStatusListener;

    private RefreshDataListener refreshDataListener;

    private HomeRecyclerViewHelper.OnRecyclerViewScrollListener scrollListener;

    private HomeRecyclerViewHelper.OnRecyclerViewScrollTotalListener scrollTotalListener;

    public ViewPager viewPager;

    public TextView searchText;

    private String consultationUrl;
    private String homeTabName = "";
    private String businessId;
    private String searchKey = "";
    private boolean showSelectNew;

    /**
     * "0" opens the centre popup and "1" opens topic creation. The value is replaced by pub_type
     * from each detail response.
     */
    private String pubType = "0";
    private boolean isPolymer;

    private boolean refreshRequested = false;

    private boolean loaded = false;

    private LoadingStatusView loadingView;

    /**
     * -2 never equals a list position, so the next exposeVisibleItems treats any visible item as
     * new. updateCardExposure also ignores it because it is negative.
     */
    private int exposedPosition = -2;

    /**
     * Must be true, together with exposureEnabled, before visible items are exposed in onResume,
     * handleZoneDetail or the EventBus handlers.
     */
    private boolean listReady = false;

    /**
     * Turned on in onCreate when the activity type is 4, and switched on or off by type 2 events.
     */
    private boolean exposureEnabled = false;

    /**
     * Lets the first onTabSelected call skip click tracking, so only later selections are logged.
     */
    private boolean isFirstTabSelect = true;
    private int exposureOffset = 0;

    private ImageView imButton;

    /**
     * These exposure window fields are zeroed together by resetExposure and passed to
     * exposureTracker.report.
     */
    private boolean exposureFlag = false;
    private int exposureStart = 0;
    private int exposureEnd = 0;
    private String exposureKey = "";
    private String tabName = "";
    /**
     * isUserVisible mirrors the latest visibility hint. wasUserVisible remembers that the page was
     * shown, so a report is sent only on a visible-to-hidden change.
     */
    private boolean isUserVisible = false;
    private boolean wasUserVisible = false;
    private boolean refreshPending = false;

    /**
     * Tracks the AppBar position as EXPANDED, COLLAPSED or IDLE, and is updated by the offset
     * listener registered in initialize.
     */
    private ZoneDetailFragment7130.AppBarState loadState = ZoneDetailFragment7130.AppBarState.IDLE;
    ZoneDetailHeaderForFace headerForFace;

    /**
     * Message 1002 slides the consultation button back out. onDestroy clears every pending
     * message, so no hide runs after destruction.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    hideImButton();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * These flags guard the slide animations: a show or hide is ignored while one is running or
     * when the button is already in the target state.
     */
    private boolean isImShown = false;
    private boolean isImAnimating = false;
    private float scrollOffsetX = 0f;
    private float scrollOffsetY = 0f;

    @Override
    public void initialize() {
        // Uses zoneId as the business id and falls back to tagId when zoneId is null or empty.
        // This relies on the arguments having been read already.
        BUSINESS_ID = TextUtils.isEmpty(zoneId) ? this.tagId : zoneId;
        viewPager = (ViewPager) findViewById(R.id.zone_detail_vp_content);
        searchText = (TextView) findViewById(R.id.titleber_tv_search);
        tabLayout = (GMFaceTabLayout) findViewById(R.id.zone_detail_tabs);
        appBarLayout = (AppBarLayout) findViewById(R.id.zone_detail_appbar);
        headerLayout = (RelativeLayout) findViewById(R.id.zone_detail_rl_header);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.zone_detail_smart_refresh);
        participateTopicLayout = (RelativeLayout) findViewById(R.id.participate_topic_rl);
        participateTopicLayout.setOnClickListener(this);
        imButton = (ImageView) findViewById(R.id.zone_detail_im_iv);
        imButton.setOnClickListener(this);
        appConfig = AppConfig.getConfig();
        // Keeps up to three pages on each side of the current one alive, so their lists are not
        // rebuilt when swiping between nearby tabs.
        viewPager.setOffscreenPageLimit(3);
        // Returns false from requestChildRectangleOnScreen, so a child that gains focus cannot
        // make the list scroll to it.
        layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
                return false;
            }
        };
        // The HomeView scroll listener is attached only when an outside scroll listener was
        // supplied.
        if (scrollListener != null) {
            HomeView homeView = (HomeView) findViewById(R.id.home_view);
            homeView.setOnRecyclerViewScrollListener(scrollListener);
        }

        // Only pull-to-refresh is enabled here; automatic and manual load-more are off.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        loadingView = (LoadingStatusView) findViewById(R.id.zone_detail_loading);
        loadingView.setCallback(this);
        tabLayout.setAdjustMode(true);
        tabLayout.setOnTabSelectedListener(this);

        trackBrowse();
        // The first load passes refresh=true, so a successful response builds the tabs and the
        // pager.
        requestDetail(true);

        // Maps the AppBar offset to one of three states. An offset of 0 means expanded, and an
        // absolute offset at or beyond the total scroll range means collapsed. For example, with a
        // range of 300 an offset of -120 gives IDLE and -300 gives COLLAPSED. The state is written
        // only when it changes.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int offset = Math.abs(verticalOffset);
                float MIN_OFFSET = DensityUtils.dp2px(50.0f);
                float MAX_OFFSET = DensityUtils.dp2px(50.0f);
                if(verticalOffset == 0) {  // 展开
                    if(loadState != ZoneDetailFragment7130.AppBarState.EXPANDED) {
                        loadState = ZoneDetailFragment7130.AppBarState.EXPANDED;
                        loadState = ZoneDetailFragment7130.AppBarState.EXPANDED;
                    }
                } else if(Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) { //折叠
                    if(loadState != ZoneDetailFragment7130.AppBarState.COLLAPSED) {
                        loadState = ZoneDetailFragment7130.AppBarState.EXPANDED;
                        loadState = ZoneDetailFragment7130.AppBarState.COLLAPSED;
                    }
                } else { // 中间状态
                    if(loadState  != ZoneDetailFragment7130.AppBarState.IDLE) {
                        loadState = ZoneDetailFragment7130.AppBarState.EXPANDED;
                        loadState = ZoneDetailFragment7130.AppBarState.IDLE;
                    }
                }
            }
        });
        // Sets the button's starting x position to 58dp. showImButton animates translationX to 0
        // and hideImButton animates it back to 58dp.
        imButton.setX(DensityUtils.dp2px(58.0f));
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_zone_detail_for_face;
    }

    @Override
    public void clickReLoading() {
        // A retry from the loading view does a full refresh without showing the extra loading
        // dialog.
        reload(true, false);
    }

    @Override
    public boolean isRegisterEventBus() {
        // Opting in to EventBus registration is what lets onEventMainThread receive messages.
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a ZoneDetailNewActivity; any other host throws a
        // ClassCastException here.
        businessId = (((ZoneDetailNewActivity) context).BUSINESS_ID);
    }

    @OnClick({R.id.participate_topic_rl, R.id.titleber_iv_leftBtn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.participate_topic_rl:
                // With pub_type "0", the popup lists the current tags and is anchored on the
                // refresh layout. The click is tracked only when a tab is selected.
                if ("0".equals(pubType)) {
                    HomeCentrePopup homeCentrePopup = new HomeCentrePopup(getActivity(), tags);
                    homeCentrePopup.show(refreshLayout);
                    if (currentTab != null) {
                        StatisticsUtils.trackParticipateTopicClick(currentTab.tab_name, BUSINESS_ID);
                    }
                } else if ("1".equals(pubType)) {
                    // A false or missing "islogon" flag in the old cache sends the user to login
                    // instead of topic creation.
                    if (!CacheManager.getCache(Constants.cacheNameOld).get("islogon", false)) {
                        Intent loginIntent = new Intent(mContext, AccountActivity.class);
                        startActivity(loginIntent);
                    } else {
                        Intent intent = new Intent(getActivity(), CreateTopicActivity.class);
                        intent.putExtra("is_from_zone", true);
                        // Passes at most one tag: the first with is_new set. If no tag has it, an
                        // empty JSON list is still sent.
                        if (tags != null && tags.size() > 0) {
                            List<ZoneDetailNewBean.Tag> selectTags = new ArrayList<>();
                            for (ZoneDetailNewBean.Tag temTag : tags) {
                                if (temTag.is_new) {
                                    selectTags.add(temTag);
                                    break;
                                }
                            }
                            intent.putExtra("selected_tags", JsonUtils.toJson(selectTags));
                        }
                        startActivity(intent);
                    }
                }
                break;
            case R.id.titleber_iv_leftBtn:
                // Finishes the host only when it is not already finishing, so a second tap has no
                // effect.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
                break;
            case R.id.titleber_tv_search:
                HashMap<String, Object> map = new HashMap<>(1);
                map.put("page_name", "zone_v3");
                StatisticsSDK.onEvent("on_click_navbar_search", map);
                // Opens search on tab 0 with the current search text as the default keyword, so a
                // tag picked in the header carries over.
                Bundle bundle = new Bundle();
                bundle.putInt("search_tab", 0);
                bundle.putString("search_from", PAGE_NAME);
                bundle.putString("search_default_key_words", searchText.getText().toString());
                startActivityWithPath("/selledex/search_home", bundle);

                break;
            case R.id.zone_detail_im_iv:
                // Does nothing without a consultation URL. The referrer is "face_detect_result"
                // when sourceFrom is "skin", otherwise "report_result", and the URL opens through
                // an ACTION_VIEW intent.
                if (!TextUtils.isEmpty(consultationUrl)) {
                    HashMap<String, Object> map2 = new HashMap<>(4);
                    map2.put("page_name", "zone_v3");
                    map2.put("button_name", "im_button");
                    map2.put("referrer", TextUtils.equals("skin", sourceFrom)?"face_detect_result":"report_result");
                    map2.put("business_id", businessId);
                    StatisticsSDK.onEvent("on_click_button", map2);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(consultationUrl));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        // The status bar is set to white when the fragment is created. Activity type 4 turns
        // exposure on from the start.
        AppStatusBarUtil.setStatusBarColor(activity, Color.WHITE);
        int activityType = ActivityUtil.getType(activity);
        if (activityType == 4) {
            exposureEnabled = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage == null) {
            return;
        }
        int type = eventMessage.getType();
        // A type 1 payload is a long array of {position, value}, applied only when the position
        // equals exposedPosition. For example, exposedPosition 3 with data {3, 1} calls
        // setPlaybackState(3, 1), while data {4, 1} is ignored.
        if (type == 1) {
            long data[] = (long []) eventMessage.getData();
            long finish = data[0];
            if (finish == exposedPosition) {
                updateCardExposure(exposedPosition, data[1]);
            }
        }

        // Enabling resets exposedPosition to -2 so the next pass re-exposes the visible items;
        // disabling only clears the flag.
        if (type == 2) {
            boolean enable = (Boolean) eventMessage.getData();
            if (enable) {
                exposureEnabled = true;
                exposedPosition = -2;
                exposeVisibleItems();
            } else {
                exposureEnabled = false;
            }
        }

        if(type == 3) {
            exposeVisibleItems();
        }

        // Forces the AppBar open by setting the behavior's offset to 0. This works only when the
        // layout uses AppBarLayout.Behavior and is not already at 0.
        if (type == 7) {
            CoordinatorLayout.LayoutParams ctLayoutParams=(CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            CoordinatorLayout.Behavior appBarBehavior = ctLayoutParams.getBehavior();//获取AppBarLayout的Behavior

            if(appBarBehavior instanceof AppBarLayout.Behavior){
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) appBarBehavior;
                int topAndBottomOffset = behavior.getTopAndBottomOffset();//获取此时AppBarLayout的位置
                if(topAndBottomOffset!= 0){
                    behavior.setTopAndBottomOffset(0);//偏移值，表示AppBarLayout向上偏移的值，修改为0即表示展开状态
                }
            }
        }

        // Slides the consultation button in. It slides back out by itself after a delay.
        if (type == 9) {
            showImButton();
        }

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (fragments != null && fragments.size() > 0) {
            Fragment fragment = fragments.get(viewPager.getCurrentItem());
            if (fragment instanceof ZoneDetailListFragment7130) {
                ((ZoneDetailListFragment7130) fragment).loadMore();
            } else if (fragment instanceof ZoneDetailTopicListFragment7130) {
                ((ZoneDetailTopicListFragment7130) fragment).loadMoreData();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Ignores page changes until tabs exist, since tabs.get(position) needs a filled list.
        if(tabs == null || tabs.size() == 0) return;
        currentTab = tabs.get(position);
        currentTabIndex = position;
        notifyFragmentSelected();
        // The create button is shown only when tab_id is "2", "5", "0" or "7".
        updateCreateButton(
                TextUtils.equals("2", currentTab.tab_id) ||
                        TextUtils.equals("5", currentTab.tab_id) ||
                        TextUtils.equals("0", currentTab.tab_id) ||
                        TextUtils.equals("7", currentTab.tab_id));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestDetail(false);

        if (fragments != null && fragments.size() > 0) {
            Fragment fragment = fragments.get(viewPager.getCurrentItem());
            if (fragment instanceof ZoneDetailListFragment7130) {
                ((ZoneDetailListFragment7130) fragment).refreshData();
            } else if (fragment instanceof ZoneDetailTopicListFragment7130) {
                ((ZoneDetailTopicListFragment7130) fragment).refreshData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts tracking on resume for a visible page, unless a refresh is pending. Because
        // resetExposure runs first, the update call always receives flag false and offset 0.
        if (isUserVisible && exposureTracker != null && !refreshPending) {
            resetExposure();
            exposureTracker.start();
            exposureTracker.setKey(exposureKey).setTabName(tabName);
            exposureTracker.setOffset(exposureOffset);
            exposureTracker.update(exposureFlag, exposureOffset, true);
        }

        // refreshPending is set before refreshData, so the tracking restart above is skipped on
        // later resumes too.
        if (refreshRequested) {
            refreshPending = true;
            refreshRequested = false;
            refreshData();
        }

        if (exposureEnabled && listReady) {
            exposedPosition = -2;
            exposeVisibleItems();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isUserVisible && exposureTracker != null && exposureTracker.getExposureCount() > 0) {
            exposureTracker.report(exposureStart, exposureEnd, "page_precise_exposure");
            resetExposure();
        }
    }

    @Override
    public void onTabSelected(int position, int index) {
        currentTab = tabs.get(index);
        tabName = currentTab.tab_name;
        currentTabIndex = index;

        // Compares by reference, so exactly one tab object ends up selected even if two tabs hold
        // equal data.
        for (ZoneDetailTabsBean temTab : tabs) {
            if (temTab == currentTab) {
                temTab.selected = true;
            } else {
                temTab.selected = false;
            }
        }
        // Moving the pager also reaches onPageSelected when the page changes, so the selected
        // child may be notified twice.
        viewPager.setCurrentItem(index);
        notifyFragmentSelected();
        if (isFirstTabSelect == false) {
            StatisticsUtils.trackTabClick(this.REFERRER, currentTab.tab_name, this.BUSINESS_ID);
        }
        isFirstTabSelect = false;
    }

    @Override
    public void onTagSelect(ZoneDetailTagWikiData.ZoneDetailTagBean tagBean) {
        this.aiTagId = tagBean.tag_id;
        searchText.setText(tagBean.name);
        applyTagToFragments(currentTabIndex, tagBean);
    }

    @Override
    public void onCountdownTimeOut() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        if(!isVisibleToUser) {
            if (wasUserVisible) {
                if (exposureTracker != null && exposureTracker.getExposureCount() > 0) {
                    exposureTracker.report(exposureStart, exposureEnd, "page_precise_exposure");
                    resetExposure();
                }
                wasUserVisible = false;
            }
        } else {
            wasUserVisible = true;
            if (exposureTracker != null) {
                resetExposure();
                exposureTracker.start();
                exposureTracker.setKey(exposureKey).setTabName(tabName);
                exposureTracker.setOffset(exposureOffset);
                exposureTracker.update(exposureFlag, exposureOffset, true);
            }
        }
    }

    @Override
    public void onFocusBtnClick() {

    }

    @Override
    public void loadComplete() {
        refreshLayout.finishLoadMore();
    }


    @Override
    public void parseArguments() {
        super.parseArguments();
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromPage = bundle.getString("from");
            tagId = bundle.getString("tag_id");
            zoneId = bundle.getString("zone_id");
            newTag = bundle.getString("new_tag");
            tabType = bundle.getString("tab_type");
            this.sourceFrom = bundle.getString("source_from");
            this.aiTagId = bundle.getString("ai_tag_id");
            if (bundle.getString("home_tab_name") != null) {
                homeTabName = bundle.getString("home_tab_name");
            }
            this.aiUniqueId = bundle.getString("ai_unique_id");
        }
    }

    /**
     * Builds a new list of child fragments on each call. Tabs of type "service" or "hospital_rank"
     * get a list fragment and all others get a topic list fragment, and titles[i] matches
     * fragments[i].
     */
    private void setupViewPager(@Nullable StringBuilder tagIds) {
        if(tabs== null || tabs.size() == 0) return;
        fragments = new ArrayList<>();
        String titles[] = new String[tabs.size()];
        if (tabs.size() == 1) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < tabs.size(); i++) {
            if ("service".equals(tabs.get(i).tab_type) || "hospital_rank".equals(tabs.get(i).tab_type)) {
                ZoneDetailListFragment7130 zoneTabFragment = new ZoneDetailListFragment7130();
                zoneTabFragment.setLoadCompleteListener(this);
                addTabFragment(i, zoneTabFragment, tagIds);
            } else {
                ZoneDetailTopicListFragment7130 zoneTabFragment = new ZoneDetailTopicListFragment7130();
                zoneTabFragment.setLoadComplete(this);
                addTabFragment(i, zoneTabFragment, tagIds);
            }
            titles[i] = tabs.get(i).tab_name;
        }

        TabPagerAdapter mPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, Arrays.asList(titles));
        // Removing the listener before adding it keeps repeated setups from registering this
        // fragment twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(mPagerAdapter);
        tabLayout.setViewPager(viewPager);
        tabLayout.setTitleList(Arrays.asList(titles));
        // Restores the tab chosen from the response and tells that child it is selected.
        viewPager.setCurrentItem(currentTabIndex);
        notifyFragmentSelected();
    }

    private void refreshData() {
        // Needs a selected tab. It reloads with refresh=true, which rebuilds the pager, and then
        // asks the outside listener to refresh as well.
        if (currentTab == null) return;
        requestDetail(true);
        if (refreshDataListener != null) {
            refreshDataListener.refreshData();
        }
    }


    private void handleZoneDetail(@Nullable ZoneDetailNewBean zoneDetailBean, boolean refresh, String error) {
        // A null body means the request failed: the loading view shows the error text and the
        // refresh spinner stops.
        if (zoneDetailBean == null) {
            loadingView.loadFailed(error);
            refreshLayout.finishRefresh();
            return;
        } else if (refresh) {
            // On a full refresh, an empty tab list shows the empty state and stops there. Partial
            // refreshes skip these checks.
            if (zoneDetailBean.tabs == null || zoneDetailBean.tabs.size() == 0) {
                loadingView.loadEmptyData();
                return;
            } else {
                if (loadStatusListener != null) {
                    loadStatusListener.loadSuccess(zoneDetailBean);
                }
                loadingView.loadSuccess();
            }
        }

        this.isPolymer = zoneDetailBean.is_polymer;
        this.pubType = zoneDetailBean.pub_type;
        this.showSelectNew = zoneDetailBean.show_select_new;
        // The participate-topic entry appears for any sourceFrom except "ai" and "skin". It is
        // never hidden here.
        if (!TextUtils.equals("ai", sourceFrom) && !TextUtils.equals("skin", sourceFrom)) {
            participateTopicLayout.setVisibility(View.VISIBLE);
        }

        // Only the first response that carries tabs picks them, so later refreshes keep both the
        // tab list and the user's selection.
        if (currentTab == null) {
            if (zoneDetailBean.tabs != null && zoneDetailBean.tabs.size() > 0) {
                tabs = zoneDetailBean.tabs;
                for (int i = 0; i < tabs.size(); i++) {
                    ZoneDetailTabsBean temTab = tabs.get(i);
                    if (temTab.selected) {
                        currentTabIndex = i;
                        currentTab = temTab;
                        tabName = currentTab.tab_name;
                        break;
                    }
                }
            }
        }

        if (currentTab == null) {
            return;
        }

        // Joins tag ids with commas, for example ids 11, 12 and 13 become "11,12,13". When the
        // response has no tags, the joined value is null and this.tags keeps its earlier list.
        StringBuilder tags = null;
        if (zoneDetailBean.tags != null && zoneDetailBean.tags.size() > 0) {
            this.tags = zoneDetailBean.tags;
            tags = new StringBuilder();
            for (int i = 0; i < zoneDetailBean.tags.size(); i++) {
                tags.append(zoneDetailBean.tags.get(i).id);
                if (i != zoneDetailBean.tags.size()-1) {
                    tags.append(",");
                }
            }
        }

        // The pager is rebuilt only on a full refresh, so pull-to-refresh leaves the existing
        // children in place.
        if (refresh) {
            setupViewPager(tags);
        }
        if (exposureEnabled && listReady) {
            exposedPosition = -2;
            exposeVisibleItems();
        }

        // Uses the same rule as onPageSelected, written as a negation. For example, tab_id "3"
        // gives false and "7" gives true.
        updateCreateButton(!TextUtils.equals("2", currentTab.tab_id) && !TextUtils.equals("5", currentTab.tab_id) && !TextUtils.equals("0", currentTab.tab_id) && !TextUtils.equals("7", currentTab.tab_id) ? false : true);
        refreshLayout.finishRefresh();
        consultationUrl = zoneDetailBean.consultation_url;
        // The consultation button is revealed only for sourceFrom "ai" with a non-empty URL. It is
        // never hidden here.
        if (TextUtils.equals("ai", sourceFrom) && !TextUtils.isEmpty(consultationUrl)) {
            imButton.setVisibility(View.VISIBLE);
        }
    }

    private void showTagWiki(ZoneDetailTagWikiData zoneTagWikiData) {
        // A non-empty wiki list creates the face header once and reuses it after that. An empty
        // list removes the header and clears the reference, so a later response creates a new one.
        if (!zoneTagWikiData.wiki_list.isEmpty()) {
            if (headerForFace == null) {
                headerForFace = new ZoneDetailHeaderForFace(getContext());
                headerLayout.addView(headerForFace, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                headerForFace.setOnTagSelectListener(this);
            }
            headerForFace.setData(zoneTagWikiData);

            // Copies the header's selected tag name into the search text so the search entry
            // matches the tag.
            ZoneDetailTagWikiData.ZoneDetailTagBean zoneDetailTagBean = zoneTagWikiData.getSelectBean();
            if (zoneDetailTagBean != null) {
                searchText.setText(zoneDetailTagBean.name);
            }
        } else {
            headerLayout.removeView(headerForFace);
            headerForFace = null;
        }

    }

    /**
     * Every list child gets the tag id and refreshes, while topic children only store it. Then the
     * child at index runs any refresh it still has pending, and an out-of-range index skips this
     * step.
     */
    private void applyTagToFragments(int index, ZoneDetailTagWikiData.ZoneDetailTagBean tagWikiBean) {
        if(fragments == null) return;

        for (Fragment fragment : fragments) {
            if (fragment instanceof ZoneDetailListFragment7130) {
                ((ZoneDetailListFragment7130) fragment).setAiTagIdAndRefresh(tagWikiBean.tag_id);
            } else if (fragment instanceof ZoneDetailTopicListFragment7130) {
                ((ZoneDetailTopicListFragment7130)fragment).setAiTagId(tagWikiBean.tag_id);
            }
        }

        if (index >= 0 && index < fragments.size()) {
            Fragment fragment = fragments.get(index);
            if (fragment instanceof ZoneDetailListFragment7130) {
                ((ZoneDetailListFragment7130)fragment).refreshIfPending();
            } else if(fragment instanceof ZoneDetailTopicListFragment7130) {
                ((ZoneDetailTopicListFragment7130)fragment).refreshIfPending();
            }
        }

    }

    /**
     * Does nothing until a load status listener is set.
     */
    private void updateCreateButton(boolean isVisible) {
        if (null != loadStatusListener) {
            loadStatusListener.showCreateBtn(isVisible);
        }
    }

    /**
     * Needs the layout manager, card provider and adapter, with exposure enabled and the list
     * ready. It gives up when the last visible position falls outside the adapter data.
     */
    private void exposeVisibleItems() {
        if(layoutManager== null || cardProvider== null || !exposureEnabled || !listReady) return;
        int startPosition = layoutManager.findFirstVisibleItemPosition();
        int endPosition = layoutManager.findLastVisibleItemPosition();
        if ( startPosition< 0 || endPosition < 0 || endPosition >= adapter.mBeans.size()) return;

        for (int i = startPosition; i < endPosition + 1; i++) {
            View itemView = layoutManager.findViewByPosition(i);
            if (itemView != null) {
                int top = itemView.getTop();
                int height = itemView.getHeight();
                // An item counts as exposed when its bottom edge lies at or below one eighth of
                // its height, using integer division. For a height of 800 the threshold is 100, so
                // top -750 (bottom 50) is skipped and top -600 (bottom 200) is exposed.
                if (top + height >= height * 1 / 8) {
                    // Only a newly exposed position resets its playback state to 0 and redraws the
                    // list.
                    if (exposedPosition != i) {
                        cardProvider.setPlaybackState(i, 0L);
                        adapter.notifyDataSetChanged();
                    }
                    exposedPosition = i;
                }
            }
            // Stops at the first position that equals exposedPosition, so at most one item is
            // handled per pass.
            if (exposedPosition == i) {
                break;
            }
        }
    }

    private void requestDetail(final boolean refresh) {
        // Starts the header and detail requests together, with no order between their responses.
        requestTagWiki(zoneId);
        ApiClient2.getService().getPolymerization(newTag,tagId,zoneId,tabType,sourceFrom,aiUniqueId).enqueue(new ResponseCallback<ZoneDetailNewBean>(0) {
            @Override
            public void onSuccess(int reqCode, ZoneDetailNewBean body, GMResponse<ZoneDetailNewBean> res) {
                handleZoneDetail(body, refresh, "");
            }

            @Override
            public void onError(int reqCode, int errCode, String msg) {
                String error = "";
                // Shows the no-zone text only when the fragment is attached and the server message
                // contains it; otherwise the failure shows an empty error string.
                if (isAdded() && msg.contains(getString(R.string.zone_detail_no))) {
                    error = getString(R.string.zone_detail_no);
                }
                handleZoneDetail(null, refresh, error);
            }

            @Override
            public void onComplete(int reqCode, Call call) {
                super.onComplete(reqCode, call);
            }
        });
    }

    /**
     * Failures are ignored, so the header keeps whatever it showed before.
     */
    private void requestTagWiki(String zoneId) {
        ApiClient2.getService().getZoneDetailHeaderForFaceData(zoneId, aiTagId, this.sourceFrom).enqueue(new ResponseCallback<ZoneDetailTagWikiData>(0) {
            @Override
            public void onSuccess(int reqCode, ZoneDetailTagWikiData body, GMResponse<ZoneDetailTagWikiData> res) {
                showTagWiki(body);
            }

            @Override
            public void onError(int reqCode, int errCode, String msg) {

            }

        });
    }

    private void addTabFragment(int i, BaseFragment3 statusFragment, StringBuilder tagIds) {
        // Adding in tab order keeps fragments index-aligned with tabs, which both the pager and
        // applyTagToFragments depend on.
        fragments.add(statusFragment);

        Bundle bundle = new Bundle();
        bundle.putString("tag_id", this.tagId);
        bundle.putString("new_tag", newTag);
        bundle.putString("tab_type", this.tabType);
        bundle.putString("source_from", this.sourceFrom);
        bundle.putString("ai_tag_id", this.aiTagId);
        bundle.putString("referrer_page_name", REFERRER);
        bundle.putString("referrer_business_id", REFERRER_ID);
        // tag_ids is included only when at least one tag was joined; every child also gets its own
        // tab as JSON.
        if (!TextUtils.isEmpty(tagIds)) {
            bundle.putString("tag_ids", tagIds.toString());
        }
        bundle.putString("zone_id", zoneId);
        bundle.putString("current_tab", JsonUtils.toJson(tabs.get(i)));
        bundle.putBoolean("show_select_new", showSelectNew);

        statusFragment.setArguments(bundle);
    }

    private void updateCardExposure(int playbackPosition, long isFinish) {
        // Negative positions, including the -2 value, are ignored.
        if (playbackPosition >= 0 && cardProvider != null) {
            cardProvider.setPlaybackState(playbackPosition, isFinish);
            adapter.notifyDataSetChanged();
        }
    }

    private void notifyFragmentSelected() {
        if (fragments != null && fragments.size() > 0) {
            // Picks the child shown by the pager. List children check that the tab matches, and
            // topic children get their own selection callback.
            Fragment fragment = fragments.get(viewPager.getCurrentItem());
            if (fragment instanceof ZoneDetailListFragment7130) {
                ((ZoneDetailListFragment7130) fragment).refreshIfTabMatches();
            } else if (fragment instanceof ZoneDetailTopicListFragment7130) {
                ((ZoneDetailTopicListFragment7130) fragment).onLandTabSelected();
            }
        }
    }

    private void trackBrowse() {
        Map<String, Object> map = new HashMap<>();
        // page_name is "home" when the page was opened with a home tab name, otherwise PAGE_NAME.
        // tag_id falls back to zoneId when tagId is empty.
        if (TextUtils.isEmpty(homeTabName)) {
            map.put("page_name", PAGE_NAME);
        } else {
            map.put("page_name", "home");
        }
        map.put("tag_id", TextUtils.isEmpty(this.tagId) ? this.zoneId : this.tagId);
        StatisticsSDK.onEvent("contentaggre_brower", map);
    }

    /**
     * Resets only the window and offset; exposureKey and tabName keep their values.
     */
    private void resetExposure() {
        exposureStart = 0;
        exposureEnd = 0;
        exposureFlag = false;
        exposureOffset = 0;
    }



    private void showImButton() {
        // Runs only when the button is hidden, not moving and visible.
        if (isImShown || isImAnimating) {
            return;
        }
        if (imButton.getVisibility() == View.VISIBLE) {
            isImShown = true;
            isImAnimating = true;
            // Slides the button in over 500 ms and then schedules a hide 2000 ms later, dropping
            // any earlier hide so only one is pending. Shown at 0 ms, it is fully in at 500 ms,
            // starts leaving at 2500 ms and is gone by 3000 ms.
            imButton.animate().translationX(0f).setDuration(500).withEndAction(new Runnable() {
                @Override
                public void run() {
                    imButton.clearAnimation();
                    isImAnimating = false;
                    // slide the button back out after a delay
                    Message msg = messageHandler.obtainMessage();
                    msg.what = 1002;
                    messageHandler.removeMessages(1002);
                    messageHandler.sendMessageDelayed(msg, 2000);
                }
            }).start();
        }
    }

    private void hideImButton() {
        // Mirrors showImButton: it runs only when the button is shown and still, and slides back
        // to the 58dp offset over 500 ms.
        if (!isImShown || isImAnimating) {
            return;
        }
        if (imButton.getVisibility() == View.VISIBLE) {
            isImShown = false;
            isImAnimating = true;
            imButton.animate().translationX(DensityUtils.dp2px(58.0f)).setDuration(500).withEndAction(new Runnable() {
                @Override
                public void run() {
                    imButton.clearAnimation();
                    isImAnimating = false;
                }
            }).start();
        }
    }

    /**
     * showLD adds a loading dialog. A full refresh also hides the create button until the new
     * detail decides its visibility.
     */
    public void reload(boolean refresh, boolean showLD) {

        if (showLD) {
            showLD();
        }
        if (refresh) {
            updateCreateButton(false);
        }
        requestDetail(refresh);
    }

    /**
     * The listener set here receives loadSuccess after a full refresh and showCreateBtn after tab
     * changes.
     */
    public void setLoadStatusListener(ZoneDetailFragment7130.LoadStatusListener loadStatusListener) {
        this.loadStatusListener = loadStatusListener;
    }

    public interface LoadStatusListener {
        void showCreateBtn(boolean isVisible);

        void setFocusStatus(boolean followStatus);

        void loadSuccess(ZoneDetailNewBean detailBean);
    }

    public void setScrollTotalListener(HomeRecyclerViewHelper.OnRecyclerViewScrollTotalListener scrollTotalListener) {
        this.scrollTotalListener = scrollTotalListener;
    }
}
