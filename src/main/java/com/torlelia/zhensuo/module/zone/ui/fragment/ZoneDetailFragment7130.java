/*
 * Drives a zone detail screen. It requests the zone detail, fills the header and title bar, and
 * builds one child list fragment per returned tab inside a ViewPager that is linked to a tab bar.
 * Pull-to-refresh and load-more are forwarded to the child at the pager's current item, which
 * works because the fragment list is kept in the same order as the tab list. A follow toggle, a
 * participate entry and a floating consultation button sit on top; the button slides aside while
 * the host activity reports finger movement and slides back two seconds after a swipe ends.
 * Exposure reporting is restarted and flushed as visibility and lifecycle change, and EventBus
 * messages drive card playback state and the app bar offset.
 */
package com.torlelia.zhensuo.module.zone.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selledex.common.view.tablayout.GMTabLayout;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.bean.StaticTemplatesData;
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
import com.torlelia.zhensuo.module.zone.ui.TouchEventListener;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailNewActivity;
import com.torlelia.zhensuo.module.zone.ui.view.ZoneDetailNewHeader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.BaseFragment3;
import unnamed.CardAdapter;
import unnamed.CacheManager;
import unnamed.DensityUtils;
import unnamed.EventMessage;
import unnamed.ExposureTracker;
import unnamed.HomeCentrePopup;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.ActivityUtil;
import unnamed.StatusBarUtil;
import unnamed.TabPagerAdapter;
import unnamed.ApiClient2;

/**
 * Must be attached to a ZoneDetailNewActivity, because onAttach casts the context to it. Loaded
 * state such as tabs, selectedTab, zoneId, followed and pubType lives in fields and is rewritten
 * by each successful detail response.
 */
public class ZoneDetailFragment7130 extends BaseFragment3 implements ZoneDetailNewHeader.OnZoneDetailHeaderListener, LoadingStatusView.LoadingCallback, OnRefreshLoadMoreListener, ViewPager.OnPageChangeListener, ZoneDetailListFragment7130.LoadComplete, ZoneDetailTopicListFragment7130.LoadComplete, View.OnClickListener, GMTabLayout.OnTabSelectedListener {
    public LinearLayoutManager layoutManager;
    public CardAdapter adapter;
    public QuestionNewCardProvider cardProvider;
    /**
     * Rebuilt by setupTabs in tab order, so index i belongs to tabs.get(i) and to pager position
     * i.
     */
    public List<BaseFragment3> fragments;
    public ExposureTracker exposureTracker;
    public Map<String, String> statsParams = new HashMap<>();
    /**
     * When this is null, the title-bar follow view is not updated, and load-success and
     * create-button notices are dropped.
     */
    public LoadStatusListener loadStatusListener;

    public HomeRecyclerViewHelper.OnRecyclerViewScrollTotalListener scrollTotalListener;
    public ViewPager viewPager;
    public RefreshDataListener refreshDataListener;
    public GMTabLayout tabLayout;
    public SmartRefreshLayout refreshLayout;
    public AppBarLayout appBarLayout;
    public Toolbar toolbar;
    public TextView titleView;
    public TextView followView;
    public LoadingStatusView loadingView;
    /**
     * Taken from the first response that carries tabs; read by setupTabs, bindHeader,
     * onPageSelected and onTabSelected.
     */
    public List<ZoneDetailTabsBean> tabs;
    public List<ZoneDetailNewBean.Tag> tags;
    /**
     * Wherever an id is reported or passed on, zoneId is used when non-empty and tagId otherwise.
     * parseArguments may leave either null, which TextUtils.isEmpty treats as empty.
     */
    public String tagId = "";
    public String zoneId = "";
    public String newTag;
    public String tabType;
    public String sourceFrom;
    public String fromPage;
    public String homeTabName = "";
    /**
     * toggleFollow picks follow or unfollow from this value and flips it only after the request
     * succeeds.
     */
    public boolean followed = false;
    public boolean isPolymer;
    public boolean showSelectNew;

    /**
     * Chosen on the first response with tabs, then changed only by page and tab selection. While
     * it is null, onZoneDetailLoaded stops before binding and refreshData does nothing.
     */
    public ZoneDetailTabsBean selectedTab;
    /**
     * Decides what a tap on the participate area does: "0" opens the tag popup, "1" opens topic
     * creation, and any other value does nothing.
     */
    public String pubType = "0";
    public RelativeLayout contentContainer;
    public int selectedIndex;
    public String aiUniqueId = "";

    public ZoneDetailNewHeader header;
    public ImageView consultationButton;
    public String consultationUrl;
    public String activityBusinessId;
    public AppConfig appConfig;
    /**
     * “我要提问”按钮是否已收起，默认未收起
     */
    public boolean consultationShown = false;

    /**
     * 动画执行状态，初始为未执行
     */
    public boolean consultationAnimating = false;
    // 记录起始Y坐标
    public float startTouchY = 0.0F;
    // 记录当前Y坐标
    public float touchCurrentY = 0.0F;
    public HomeRecyclerViewHelper.OnRecyclerViewScrollListener scrollListener;
    /**
     * The position whose playback state reportVisibleCards last set. -2 matches no adapter
     * position, so resetting to it forces the next report to update even the same card.
     */
    public int lastReportedPosition = -2;
    /**
     * reportVisibleCards runs only while both pageReady and cardsDirty are true. cardsDirty is set
     * in onCreate for one host state and is set or cleared by type-2 events.
     */
    public boolean pageReady = false;
    public boolean cardsDirty = false;
    /**
     * Lets the first tab selection pass without sending a tab click statistic.
     */
    public boolean firstTabSelection = true;
    /**
     * Exposure window handed to exposureTracker; resetExposureState zeroes offset, start, end and
     * the reported flag together.
     */
    public int exposureOffset = 0;
    public boolean exposureReported = false;
    public int exposureStart = 0;
    public int exposureEnd = 0;
    public String exposureKey = "";
    public String exposureTabName = "";
    /**
     * Last value given to setUserVisibleHint. onResume and onStop only touch exposure while it is
     * true.
     */
    public boolean userVisible = false;
    /**
     * Set when the page becomes visible, so that the matching hide flushes exposures once.
     */
    public boolean pendingVisibleExposure = false;
    /**
     * Set when onResume runs a pending refresh; from then on, onResume skips restarting exposure
     * tracking.
     */
    public boolean resumeExposure = false;

    /**
     * Kept by the AppBarLayout offset listener: EXPANDED at offset 0, COLLAPSED at the full scroll
     * range, IDLE in between.
     */
    public AppBarState appBarState = AppBarState.IDLE;


    /**
     * Implemented by the host to mirror load results, follow state and create-button visibility
     * outside this fragment.
     */
    public interface LoadStatusListener {
        void loadSuccess(ZoneDetailNewBean bean);

        void setFocusStatus(boolean status);

        void showCreateBtn(boolean show);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. Message 1002 is the delayed
     * request to slide the consultation button back in, and onDestroy clears pending messages so
     * it cannot run afterwards.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1002:
                    // 滑动结束，显示浮动按钮
                    slideInConsultation();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Registered with the host activity in onAttach, so it sees the screen's touch events. Only Y
     * movement from the last ACTION_DOWN counts: a down at 300 followed by a move to 330 gives 30
     * > 25, which hides the button.
     */
    public TouchEventListener touchListener = new TouchEventListener() {
        @Override
        public void onTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startTouchY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE: // 手指移动
                {
                    touchCurrentY = ev.getY();
                    if ((Math.abs(touchCurrentY - startTouchY)) > 25) { // 移动相对距离大于25时执行
                        slideOutConsultation();
                    }

                    break;
                }
                case MotionEvent.ACTION_UP:
                    touchCurrentY = ev.getY();
                    if ((Math.abs(touchCurrentY - startTouchY)) > 25) { // 移动相对距离大于25时执行
                        // Each qualifying swipe cancels any pending 1002 and posts a fresh one, so
                        // the button returns only two seconds after the last swipe.
                        Message message = handler.obtainMessage();
                        message.what = 1002;
                        handler.removeMessages(1002);
                        // 开始监听滑动结束
                        handler.sendMessageDelayed(message, 2 * 1000);
                    }
            }
        }
    };


    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    public boolean refreshPending = false;

    /**
     * b hides the create button until the new response decides it, and is also passed on as
     * refresh, so only true rebuilds the header and tabs. firstLoading shows the loading dialog,
     * which loadZoneDetail dismisses on completion.
     */
    public void reloadData(boolean b, boolean firstLoading) {
        if (firstLoading) showLD();
        if (b) {
            updateCreateButton(false);
        }
        loadZoneDetail(b);
    }

    /**
     * Sets the header's follow button from isPolymer and the given state. The title-bar follow
     * view and the host are updated only when a LoadStatusListener is set.
     */
    public final void updateFollowState(boolean notifyHeader, boolean followed) {
        if (header != null) {
            header.setFocusBtn(isPolymer, followed);
        }
        if (loadStatusListener != null) {
            followView.setText(followed ? R.string.fans_follow_btn : R.string.fans_unfollow_btn);
            followView.setSelected(followed);
            loadStatusListener.setFocusStatus(followed);
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_zone_detail_new_7130;
    }

    /**
     * Does a refreshing reload and then notifies refreshDataListener. It does nothing until a
     * response with tabs has set selectedTab.
     */
    public final void refreshData() {
        if (selectedTab == null) {
            return;
        }
        loadZoneDetail(true);
        if (refreshDataListener != null) {
            refreshDataListener.refreshData();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When ActivityUtil reports state 4 for the host, cards start out marked dirty, so loads
        // and resumes with pageReady set will report visible cards.
        if (ActivityUtil.getState(getActivity()) == 4) {
            cardsDirty = true;
        }
    }

    @Override
    public void initialize() {
        // BUSINESS_ID falls back to tagId when the arguments carried no zone id.
        BUSINESS_ID = TextUtils.isEmpty(zoneId) ? tagId : zoneId;
        viewPager = (ViewPager) findViewById(R.id.zone_detail_vp_content);
        tabLayout = (GMTabLayout) findViewById(R.id.zone_detail_tabs);
        appBarLayout = (AppBarLayout) findViewById(R.id.zone_detail_appbar);
        ViewGroup rlHeader = (RelativeLayout) findViewById(R.id.zone_detail_rl_header);
        toolbar = (Toolbar) findViewById(R.id.zone_detail_toolbar);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.zone_detail_smart_refresh);
        titleView = (TextView) findViewById(R.id.titlebarNormal_tv_title);
        followView = (TextView) findViewById(R.id.titlebarNormal_tv_rightText);
        findViewById(R.id.titlebarNormal_tv_rightLL).setOnClickListener(this);
        contentContainer = (RelativeLayout) findViewById(R.id.participate_topic_rl);
        contentContainer.setOnClickListener(this);
        consultationButton = (ImageView) findViewById(R.id.zone_detail_im_iv);
        consultationButton.setOnClickListener(this);
        appConfig = AppConfig.getConfig();
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not recreate their fragments.
        viewPager.setOffscreenPageLimit(3);
        this.layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
                return false;
            }
        };
        // 去掉RecyclerView 焦点布局 让Item 2刚进入不聚焦, 此行代码裁剪掉 滚到可视区域的代码以达到目的.

        header = new ZoneDetailNewHeader(mContext);
        // Inserted as the container's first child, so the container's other children are drawn
        // above it.
        rlHeader.addView(header, 0);
        header.setOnHomeTabZoneListener(this);
        // Without a "from" argument, the header's top part is hidden.
        if (TextUtils.isEmpty(fromPage)) {
            header.setTopIsShow(false);
        } else {
            ScreenUtils.getStatusBarHeight();
            header.setTopIsShow(true);
        }
        if (scrollListener != null) {
            HomeView mHomeView = (HomeView) findViewById(R.id.home_view);
            mHomeView.setOnRecyclerViewScrollListener(scrollListener);
        }
        // Only pull-to-refresh is started by the user; load-more is switched off here.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        loadingView = (LoadingStatusView) findViewById(R.id.zone_detail_loading);
        loadingView.setCallback(this);
        tabLayout.setAdjustMode(true);
        tabLayout.setOnTabSelectedListener(this);
        // The browse event is sent once per initialize, before the first detail request.
        reportBrowse();
        loadZoneDetail(true);
        // Padding by the status bar height keeps the toolbar content below the status bar.
        toolbar.setPadding(0, ScreenUtils.getStatusBarHeight(), 0, 0);
        // 按滑动距离调整标题栏透明度，并记录AppBar状态
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Alpha goes from 0 to 1 as the bar scrolls from 50dp to 100dp. If 50dp is 150px,
                // an offset of -225 gives (225 - 150) / 150 = 0.5, and offsets under 150px give
                // negative values.
                float alpha = (float) (Math.abs(i) - DensityUtils.dp2px(50f)) / (float) DensityUtils.dp2px(50f);
                toolbar.setAlpha(alpha);
                if (i == 0) {
                    if (appBarState != AppBarState.EXPANDED) {

                    }
                    appBarState = AppBarState.EXPANDED;
                } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                    if (appBarState != AppBarState.EXPANDED) {

                    }
                    appBarState = AppBarState.COLLAPSED;
                } else {
                    if (appBarState != AppBarState.EXPANDED) {

                    }
                    appBarState = AppBarState.IDLE;
                }
            }
        });
    }

    /**
     * refresh is only carried through to onZoneDetailLoaded. onComplete dismisses the loading
     * dialog after either success or error.
     */
    public final void loadZoneDetail(final boolean refresh) {
        ApiClient2.getService().getPolymerization(newTag, tagId, zoneId, tabType, sourceFrom, aiUniqueId).enqueue(new ResponseCallback(0) {

            @Override
            public void onSuccess(int requestCode, Object data, GMResponse response) {
                onZoneDetailLoaded((ZoneDetailNewBean) data, refresh, "");
            }

            @Override
            public void onError(int requestCode, int errCode, String message) {
                String dessText = "";
                // getString needs an attached fragment. The failure view gets the zone_detail_no
                // text only when the server message contains it, and an empty description
                // otherwise.
                if (isAdded()) {
                    if (message.contains(getString(R.string.zone_detail_no))) {
                        dessText = getString(R.string.zone_detail_no);
                    }
                }
                onZoneDetailLoaded(null, refresh, dessText);
            }

            @Override
            public void onComplete(int requestCode, Call call) {
                super.onComplete(requestCode, call);
                dismissLD();
            }
        });
    }

    /**
     * Refetches the home static templates behind the loading dialog. Only the header templates are
     * replaced, and a failure leaves them unchanged.
     */
    public final void loadStaticTemplates() {
        showLD();
        ApiClient2.getService().getHomeStaticTemplates().enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int requestCode, Object data, GMResponse response) {
                onStaticTemplatesLoaded((StaticTemplatesData) data);
            }

            @Override
            public void onError(int requestCode, int errCode, String message) {
                onStaticTemplatesLoaded(null);
            }

            @Override
            public void onComplete(int requestCode, Call call) {
                super.onComplete(requestCode, call);
                dismissLD();
            }
        });
    }

    public final void onStaticTemplatesLoaded(StaticTemplatesData staticTemplatesData) {
        if (staticTemplatesData != null) {
            if (staticTemplatesData.static_templates != null) {
                // Passed with a null id, unlike bindHeader, which passes the zone or tag id.
                header.setStaticTemplates(staticTemplatesData.static_templates, null);
            }
        }
    }

    /**
     * A null bean shows the failure view only on a refreshing load. A refreshing load without tabs
     * shows the empty view and returns. Otherwise the fields, title and header are updated, tabs
     * are rebuilt on refresh, and then the create and consultation buttons are set.
     */
    public final void onZoneDetailLoaded(ZoneDetailNewBean zoneDetailBean, boolean isRefresh, String dessText) {
        if (zoneDetailBean == null) {
            if (isRefresh) {
                loadingView.loadFailed(dessText);
            }
            refreshLayout.finishRefresh();
            return;
        }
        if (isRefresh) {
            if (zoneDetailBean.tabs == null || zoneDetailBean.tabs.size() == 0) {
                loadingView.loadEmptyData();
                return;
            }
            // 有数据显示请求结果
            if (loadStatusListener != null) {
                loadStatusListener.loadSuccess(zoneDetailBean);
            }
            loadingView.loadSuccess();
        }
        isPolymer = zoneDetailBean.is_polymer;
        pubType = zoneDetailBean.pub_type;
        showSelectNew = zoneDetailBean.show_select_new;
        // The participate area is shown for every source except "ai" and "skin"; those sources may
        // get the consultation button below instead.
        if (!TextUtils.equals("ai", sourceFrom) && !TextUtils.equals("skin", sourceFrom)) {
            contentContainer.setVisibility(View.VISIBLE);
        }
        // 标题
        titleView.setText(zoneDetailBean.zone_name);

        // For tabs [A, B(selected), C], selectedIndex becomes 1 and selectedTab B. If no tab is
        // flagged, selectedTab becomes the first tab.
        if (selectedTab == null) {
            if (zoneDetailBean.tabs != null && zoneDetailBean.tabs.size() > 0) {
                tabs = zoneDetailBean.tabs;
                for (int index = 0; index < tabs.size(); index++) {
                    ZoneDetailTabsBean tempTab = tabs.get(index);
                    if (tempTab.selected) {
                        selectedIndex = index;
                        selectedTab = tempTab;
                        exposureTabName = selectedTab.tab_name;
                        break;
                    }
                }
                if (selectedTab == null) {
                    selectedTab = zoneDetailBean.tabs.get(0);
                }
            }
        }
        if (selectedTab == null) return;

        StringBuilder tagIds = null;
        // Tags with ids 3, 8 and 12 give "3,8,12". With no tags, tagIds stays null and the
        // children get no tag_ids argument.
        if (zoneDetailBean.tags != null && zoneDetailBean.tags.size() > 0) {
            // 拼接标签id，以逗号分隔
            tags = zoneDetailBean.tags;
            tagIds = new StringBuilder();
            for (int i = 0; i < zoneDetailBean.tags.size(); i++) {
                tagIds.append(zoneDetailBean.tags.get(i).id);
                if (i != (zoneDetailBean.tags.size()) - 1) {
                    tagIds.append(",");
                }
            }
        }

        // bindHeader reads tabs, so it has to come after the tab selection above.
        bindHeader(zoneDetailBean, isRefresh);
        if (isRefresh) {
            setupTabs(tagIds);
        }
        if (cardsDirty && pageReady) {
            lastReportedPosition = -2;
            reportVisibleCards();
        }
        // The create button is offered only for tab ids "2", "5", "0" and "7"; onPageSelected
        // applies the same rule.
        boolean createable = TextUtils.equals("2", selectedTab.tab_id) || TextUtils.equals("5", selectedTab.tab_id) || TextUtils.equals("0", selectedTab.tab_id) || TextUtils.equals("7", selectedTab.tab_id);
        updateCreateButton(createable);
        refreshLayout.finishRefresh();
        // “我要提问”按钮
        this.consultationUrl = zoneDetailBean.consultation_url;
        // The button is only made visible here and is never hidden, although consultationUrl is
        // overwritten by each response.
        if ((TextUtils.equals("ai", sourceFrom) || TextUtils.equals("skin", sourceFrom)) && !TextUtils.isEmpty(consultationUrl)) {
            consultationButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Header data is bound only on refresh, while divide lines are recomputed on every call. A
     * non-empty zone_id from the server replaces zoneId and BUSINESS_ID, so later follow requests
     * and child arguments use it.
     */
    public final void bindHeader(ZoneDetailNewBean item, boolean isRefresh) {
        if (isRefresh) {
            if (!TextUtils.isEmpty(item.zone_id)) {
                this.zoneId = item.zone_id;
                BUSINESS_ID = zoneId;
            }
            this.followed = item.followed;
            // 轮播数据绑定
            header.setBanners(getActivity(), item.slides, TextUtils.isEmpty(zoneId) ? tagId : zoneId);
            header.setStaticTemplates(item.static_templates, TextUtils.isEmpty(zoneId) ? tagId : zoneId);

            // 上部区域 原创
            header.setOriginInfo(item.origin_info);
            String followedNum = "";
            try {
                // The follower count is shown only from 100 up: "150" is kept and "99" becomes
                // empty. A null or non-numeric value makes Integer.valueOf throw
                // NumberFormatException, and the count stays empty.
                if (Integer.valueOf(item.followed_num) >= 100) {
                    followedNum = item.followed_num;
                }
            } catch (NumberFormatException ignored) {
            }

            // 上部区域 新运营位
            header.setTopContent(followedNum, item.topic_num, item.bg_image_url, item.desc);
            // 新运营位 设置跳转所需参数
            header.setZoneParams(TextUtils.isEmpty(zoneId) ? tagId : zoneId);

            // —— 逻辑注释 关注、标题、wiki
            followView.setVisibility(item.is_polymer ? View.VISIBLE : View.GONE);
            updateFollowState(!TextUtils.isEmpty(fromPage), item.followed);
            // Uses the tab id at the pager's current item, so tabs must already be set.
            header.setTopTopic(item.top_topic, tabs.get(viewPager.getCurrentItem()).tab_id, zoneId);
            // Title and wiki go into the header only when the page was opened with a "from"
            // argument.
            if (!TextUtils.isEmpty(fromPage)) {
                header.setZoneTitle(item.zone_name);
                if (item.wiki != null) {
                    header.setWikiUrl(item.wiki.wiki_url);
                    header.setWikiContent(item.wiki.content);
                    header.setWikiArchiveList(item.wiki.archive_list, item.wiki.name);
                }
                header.updateWikiLineVisibility();
            }
        }
        header.setDivideLines();
    }

    /**
     * Recreates every child fragment and the pager adapter. Tabs of type "service" get a
     * ZoneDetailListFragment7130 and all others a ZoneDetailTopicListFragment7130; both report
     * back through loadComplete. The pager then jumps to selectedIndex, and the current child is
     * told it is the active tab.
     */
    public final void setupTabs(StringBuilder tagIds) {
        if (tabs == null || tabs.size() == 0) {
            return;
        }
        this.fragments = new ArrayList<>();
        String[] tabNames = new String[tabs.size()];
        ZoneDetailListFragment7130 fragment;
        ZoneDetailTopicListFragment7130 topicFragment;
        if (tabs.size() == 1) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
        for (int index = 0; index < tabs.size(); index++) {
            if ("service".equals(tabs.get(index).tab_type)) {
                fragment = new ZoneDetailListFragment7130();
                fragment.setLoadCompleteListener(this);
                this.addTabFragment(index, fragment, tagIds);
            } else {
                topicFragment = new ZoneDetailTopicListFragment7130();
                topicFragment.setLoadComplete(this);
                this.addTabFragment(index, topicFragment, tagIds);
            }
            ZoneDetailTabsBean tempTab = tabs.get(index);
            tabNames[index] = tempTab.tab_name;
        }
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, Arrays.asList(tabNames));
        // Removing the listener before adding it keeps this fragment registered only once, even
        // though tabs are rebuilt on every refresh.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        tabLayout.setTitleList(Arrays.asList(tabNames));
        //修正选中状态
        viewPager.setCurrentItem(selectedIndex);
        syncCurrentFragment();

    }


    /**
     * 通知外部是否显示创建按钮
     */
    public final void updateCreateButton(boolean createable) {
        if (loadStatusListener != null) {
            loadStatusListener.showCreateBtn(createable);
        }
    }

    public void setLoadStatusListener(LoadStatusListener loadStatusListener) {
        this.loadStatusListener = loadStatusListener;
    }

    public void setScrollTotalListener(HomeRecyclerViewHelper.OnRecyclerViewScrollTotalListener listener) {
        this.scrollTotalListener = listener;
    }

    /**
     * Appends to fragments, so it must be called in tab order for list index and position to
     * match. Each child gets the same page identifiers, plus its own tab as JSON under
     * "current_tab".
     */
    public final void addTabFragment(int position, BaseFragment3 fragment, StringBuilder tagIds) {
        this.fragments.add(fragment);
        Bundle bundle = new Bundle();
        bundle.putString("tag_id", tagId);
        bundle.putString("new_tag", newTag);
        bundle.putString("tab_type", tabType);
        bundle.putString("source_from", sourceFrom);
        bundle.putString("referrer_page_name", REFERRER);
        bundle.putString("referrer_business_id", REFERRER_ID);
        // TextUtils.isEmpty takes the StringBuilder as a CharSequence and is also true for null.
        if (!TextUtils.isEmpty(tagIds)) {
            bundle.putString("tag_ids", tagIds.toString());
        }
        bundle.putString("zone_id", zoneId);
        bundle.putString("current_tab", JsonUtils.toJson(tabs.get(position)));
        bundle.putBoolean("show_select_new", showSelectNew);
        fragment.setArguments(bundle);
    }


    @Override
    public void clickReLoading() {
        // A retry tap on the loading view does a refreshing reload without the loading dialog.
        reloadData(true, false);
    }

    @Override
    public void parseArguments() {
        super.parseArguments();
        Bundle argument = getArguments();
        // Missing keys leave the fields null, except home_tab_name, which keeps its "" default.
        if (argument != null) {
            fromPage = argument.getString("from");
            tagId = argument.getString("tag_id");
            zoneId = argument.getString("zone_id");
            newTag = argument.getString("new_tag");
            tabType = argument.getString("tab_type");
            sourceFrom = argument.getString("source_from");
            if (argument.getString("home_tab_name") != null) {
                homeTabName = argument.getString("home_tab_name");
            }
            aiUniqueId = argument.getString("ai_unique_id");
        }
    }

    @Override
    public void onCountdownTimeOut() {
        // The header's countdown ending refetches only the static templates.
        loadStaticTemplates();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // On hide, exposures gathered while visible are reported once and the pending flag is
        // cleared. On show, the tracker is reset and restarted with the stored key, the tab name
        // and an offset that resetExposureState has just zeroed.
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        if (!isVisibleToUser) {
            // 关闭圈子曝光上报
            if (pendingVisibleExposure) {
                if (exposureTracker != null && exposureTracker.getExposureCount() > 0) {
                    exposureTracker.reportExposure(exposureStart, exposureEnd, "page_precise_exposure");
                    resetExposureState();
                }
                pendingVisibleExposure = false;
            }
        } else {
            // 进入圈子曝光上报
            pendingVisibleExposure = true;
            if (exposureTracker != null) {
                resetExposureState();
                exposureTracker.reset();
                exposureTracker.setKey(exposureKey).setTabName(exposureTabName);
                exposureTracker.setOffset(exposureOffset);
                exposureTracker.checkExposure(exposureReported, exposureOffset, true);
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Forwards load-more to the child at the current pager position according to its type.
        // Nothing happens before any tabs exist.
        if (fragments != null && fragments.size() > 0) {
            if (fragments.get(viewPager.getCurrentItem()) instanceof ZoneDetailListFragment7130) {
                ((ZoneDetailListFragment7130) fragments.get(viewPager.getCurrentItem())).loadMore();
            } else if (fragments.get(viewPager.getCurrentItem()) instanceof ZoneDetailTopicListFragment7130) {
                ((ZoneDetailTopicListFragment7130) fragments.get(viewPager.getCurrentItem())).loadMoreData();
            }
        }
    }

    @Override

    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A non-refreshing detail load, so header and tabs stay as they are while the current
        // child reloads its own list.
        loadZoneDetail(false);
        if (fragments != null && fragments.size() > 0) {
            if (fragments.get(viewPager.getCurrentItem()) instanceof ZoneDetailListFragment7130) {
                ((ZoneDetailListFragment7130) fragments.get(viewPager.getCurrentItem())).refreshData();
            } else if (fragments.get(viewPager.getCurrentItem()) instanceof ZoneDetailTopicListFragment7130) {
                ((ZoneDetailTopicListFragment7130) fragments.get(viewPager.getCurrentItem())).refreshData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        // Type 1 carries a long[] of position and value, and updates that card only when it is the
        // last reported position. Type 2 carries a Boolean that sets or clears cardsDirty; true
        // also forces a report. Type 3 reports visible cards. Type 7 moves the app bar back to
        // offset 0, the expanded position.
        if (event != null && event.getType() == 1) {
            long[] mesg = (long[]) event.getData();
            if (mesg[0] == lastReportedPosition) {
                refreshCardItem((int) mesg[0], mesg[1]);
            }
        }
        if (event != null && event.getType() == 2) {
            if ((Boolean) event.getData()) {
                cardsDirty = true;
                lastReportedPosition = -2;
                reportVisibleCards();
            } else {
                cardsDirty = false;
            }
        }
        if (event != null && event.getType() == 3) {
            reportVisibleCards();
        }
        if (event != null && event.getType() == 7) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
                if (topAndBottomOffset != 0) {
                    appBarLayoutBehavior.setTopAndBottomOffset(0);
                }
            }
        }
    }

    public final void refreshCardItem(final int position, long active) {
        // Negative positions and a null card provider are ignored. The whole adapter is refreshed,
        // not just one item.
        if (position < 0 || cardProvider == null) return;
        cardProvider.setPlaybackState(position, active);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadComplete() {
        // A child calls this when its load-more finishes, which ends the footer's loading state.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException under any other host. The activity's BUSINESS_ID is kept for
        // the consultation click statistic.
        ZoneDetailNewActivity activity = (ZoneDetailNewActivity) context;
        activityBusinessId = activity.BUSINESS_ID;
        activity.setTouchEventListener(touchListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts exposure tracking when a visible page resumes, using the same steps as
        // setUserVisibleHint(true).
        if (userVisible && exposureTracker != null && !resumeExposure) {
            // 进入圈子曝光上报
            resetExposureState();
            exposureTracker.reset();
            exposureTracker.setKey(exposureKey).setTabName(exposureTabName);
            exposureTracker.setOffset(exposureOffset);
            exposureTracker.checkExposure(exposureReported, exposureOffset, true);
        }
        // A pending refresh runs once here and is then cleared.
        if (refreshPending) {
            resumeExposure = true;
            refreshPending = false;
            refreshData();
        }
        // Picks up card playback changes that were flagged while the page was away.
        if (cardsDirty && pageReady) {
            lastReportedPosition = -2;
            reportVisibleCards();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps selectedTab and selectedIndex in step with pager swipes, then notifies the new
        // current child.
        if (tabs == null || tabs.size() == 0) {
            return;
        }
        selectedTab = tabs.get(position);
        selectedIndex = position;
        syncCurrentFragment();
        boolean tempFalg = TextUtils.equals("2", selectedTab.tab_id) || TextUtils.equals("5", selectedTab.tab_id) || TextUtils.equals("0", selectedTab.tab_id) || TextUtils.equals("7", selectedTab.tab_id);
        updateCreateButton(tempFalg);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public final void reportBrowse() {
        Map<String, Object> reportParams = new HashMap<>();
        // page_name is "home" when the page was opened from a home tab and PAGE_NAME otherwise;
        // tag_id falls back to zoneId when tagId is empty.
        if (TextUtils.isEmpty(homeTabName)) {
            reportParams.put("page_name", PAGE_NAME);
        } else {
            reportParams.put("page_name", "home");
        }
        reportParams.put("tag_id", TextUtils.isEmpty(tagId) ? zoneId : tagId);
        StatisticsSDK.onEvent("contentaggre_brower", reportParams);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    public final void syncCurrentFragment() {
        if (fragments != null && fragments.size() > 0) {
            // Lets the child at the current pager position react to becoming the active tab; the
            // two child types use different methods.
            BaseFragment3 fragment = fragments.get(viewPager.getCurrentItem());
            if (fragment instanceof ZoneDetailListFragment7130) {
                ((ZoneDetailListFragment7130) fragment).refreshIfTabMatches();
            } else if (fragment instanceof ZoneDetailTopicListFragment7130) {
                ZoneDetailTopicListFragment7130 topicFragment = (ZoneDetailTopicListFragment7130) fragment;
                topicFragment.onLandTabSelected();
            }
        }
    }

    @Override
    public void onTabSelected(int tabParentPosition, final int tabChildPosition) {
        // Only tabChildPosition is used. The selected flags are matched by reference, so only the
        // entry that is this same object gets true.
        selectedTab = tabs.get(tabChildPosition);
        exposureTabName = selectedTab.tab_name;
        selectedIndex = tabChildPosition;
        for (ZoneDetailTabsBean tab : tabs) {
            if (tab == selectedTab) {
                tab.selected = true;
            } else {
                tab.selected = false;
            }
        }
        viewPager.setCurrentItem(tabChildPosition);
        syncCurrentFragment();
        // The first selection is not reported as a tab click.
        if (!firstTabSelection) {
            StatisticsUtils.clickTab(REFERRER, selectedTab.tab_name, BUSINESS_ID);
        }
        firstTabSelection = false;
    }

    /**
     * Callers then pass these zeros on to the tracker.
     */
    public final void resetExposureState() {
        exposureStart = 0;
        exposureEnd = 0;
        exposureReported = false;
        exposureOffset = 0;
    }

    public float getScrollRatio(int verticalOffset) {
        int headerHeight = 0;
        if (header == null) {
            headerHeight = 0;
        } else {
            headerHeight = StatusBarUtil.getStatusBarHeight(mContext) + header.getBannerTemplatesHeight();
        }
        // A 60px status bar plus 540px of banner templates gives 600, so an offset of 150 returns
        // 0.25. Without a header, or with zero height, it returns 0 rather than dividing by zero.
        return headerHeight > 0 ? (float) verticalOffset / headerHeight : 0f;
    }

    public enum AppBarState {
        EXPANDED,
        COLLAPSED,
        IDLE;
    }

    @Override
    public void onFocusBtnClick() {
        toggleFollow();
    }

    /**
     * 切换关注状态
     */
    public final void toggleFollow() {
        // A tag-only page, with no zone id, cannot be followed, and nothing happens.
        if (TextUtils.isEmpty(zoneId)) return;
        showLD();
        Call call;
        if (followed) {
            call = ApiClient2.getService().toFollowZone("unfollow", zoneId);
            // The statistic is sent when the request starts, whether or not it later succeeds.
            StatisticsUtils.clickFollow(TextUtils.isEmpty(zoneId) ? tagId : zoneId, "groups", "undo");
        } else {
            call = ApiClient2.getService().toFollowZone("follow", zoneId);
            StatisticsUtils.clickFollow(TextUtils.isEmpty(zoneId) ? tagId : zoneId, "groups", "do");
        }
        call.enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int requestCode, Object data, GMResponse response) {
                // The state flips only on success; a failed request leaves the button unchanged
                // and shows the server message.
                followed = !followed;
                updateFollowState(true, followed);
                followView.setText(followed ? R.string.fans_follow_btn : R.string.fans_unfollow_btn);
                followView.setSelected(followed);
            }

            @Override
            public void onError(int requestCode, int errCode, String message) {
                ToastUtils2.showToast(message);
            }

            @Override
            public void onComplete(int requestCode, Call call) {
                super.onComplete(requestCode, call);
                dismissLD();
            }
        });
    }

    /**
     * 滑动列表 隐藏“我要提问”按钮,并修改显隐状态标志位
     */
    public final void slideOutConsultation() {
        //当“我要提问”按钮 收起状态标志位为false 动画执行中状态为false的时候执行
        if (!consultationShown && !consultationAnimating && consultationButton.getVisibility() == View.VISIBLE) {
            // Both flags are set before the animation starts, so moves during the 500 ms slide
            // cannot start another one. The button moves 58dp to the right, and the end action
            // clears the busy flag.
            consultationShown = true;
            consultationAnimating = true;
            consultationButton.animate().translationX(DensityUtils.dp2px(58)).setDuration(500).withEndAction(new Runnable() {
                @Override
                public void run() {
                    consultationButton.clearAnimation();
                    consultationAnimating = false;
                }
            }).start();

        }
    }

    /**
     * 滑动列表 恢复显示“我要提问”按钮,并修改显隐状态标志位
     */
    public final void slideInConsultation() {
        //当“我要提问”按钮 收起状态标志位为true 动画执行中状态为false的时候执行
        if (consultationShown && !consultationAnimating && consultationButton.getVisibility() == View.VISIBLE) {
            // Runs only when the button is slid out and not animating, so a delayed 1002 does
            // nothing if no slide-out happened.
            consultationShown = false;
            consultationAnimating = true;
            consultationButton.animate().translationX(0).setDuration(500).withEndAction(new Runnable() {
                @Override
                public void run() {
                    consultationButton.clearAnimation();
                    consultationAnimating = false;
                }
            }).start();

        }
    }

    @Override
    public void onClick(View view) {
        // Three targets: the title-bar follow area, the participate area and the consultation
        // button.
        switch (view.getId()) {
            case R.id.titlebarNormal_tv_rightLL:
                toggleFollow();
                break;
            case R.id.participate_topic_rl:
                if ("0".equals(pubType)) {
                    HomeCentrePopup homeCentrePopup = new HomeCentrePopup(getActivity(), tags);
                    homeCentrePopup.show(refreshLayout);
                    if (selectedTab != null) {
                        StatisticsUtils.clickParticipate(selectedTab.tab_name, BUSINESS_ID);
                    }
                } else if ("1".equals(pubType)) {//创建一个新话题
                    // A user who is not logged in is sent to the account screen instead.
                    if (!CacheManager.getCache((Constants.torleliaCacheOld)).get("islogon", false)) {
                        startActivity(new Intent(mContext, AccountActivity.class));
                        return;
                    }
                    Intent intent = new Intent(getActivity(), CreateTopicActivity.class);
                    intent.putExtra("is_from_zone", true);
                    if (tags != null && tags.size() > 0) {
                        // Only the first tag marked is_new is passed, as a one-element JSON list;
                        // with none, an empty list is passed.
                        List<ZoneDetailNewBean.Tag> newTags = new ArrayList<>();
                        for (ZoneDetailNewBean.Tag tag : tags) {
                            if (tag.is_new) {
                                newTags.add(tag);
                                break;
                            }
                        }
                        intent.putExtra("selected_tags", JsonUtils.toJson(newTags));
                    }
                    startActivity(intent);
                }
                break;
            case R.id.zone_detail_im_iv:
                // After the click statistic, the URL is opened with an ACTION_VIEW intent.
                // referrer is "face_detect_result" for the "skin" source and "report_result"
                // otherwise.
                if (!TextUtils.isEmpty(consultationUrl)) {
                    HashMap<String, Object> map1 = new HashMap<>(1);
                    map1.put("page_name", "zone_v3");
                    map1.put("button_name", "im_button");
                    map1.put("referrer", TextUtils.equals("skin", sourceFrom) ? "face_detect_result" : "report_result");
                    map1.put("business_id", activityBusinessId);
                    StatisticsSDK.onEvent("on_click_button", map1);
                    Intent imIntent = new Intent("android.intent.action.VIEW", Uri.parse(consultationUrl));
                    this.startActivity(imIntent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // When a visible page stops, gathered exposures are reported and the window is zeroed.
        if (userVisible && exposureTracker != null && exposureTracker.getExposureCount() > 0) {
            exposureTracker.reportExposure(exposureStart, exposureEnd, "page_precise_exposure");
            resetExposureState();
        }
    }

    public final void reportVisibleCards() {
        // Walks the visible positions in order and picks the first card whose bottom edge lies at
        // least an eighth of its height below the list top. That card's playback state is set to 0
        // unless it is already the last reported position. A 400px card at top -360 has bottom 40,
        // less than 50, and is skipped; at top -300 its bottom is 100 and it is picked.
        if (layoutManager == null || cardProvider == null || !cardsDirty || !pageReady) return;
        int lastPosition = -1;
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        lastPosition = layoutManager.findLastVisibleItemPosition();
        // Stops when nothing is laid out or when the last visible position lies beyond the
        // adapter's data.
        if (firstPosition < 0 || lastPosition < 0 || lastPosition >= adapter.mBeans.size())
            return;
        final int factor = 1;
        while (firstPosition < lastPosition + 1) {
            View vc = layoutManager.findViewByPosition(firstPosition);
            if (vc != null && vc.getHeight() + vc.getTop() >= vc.getHeight() * factor / 8) {
                if (lastReportedPosition != firstPosition) {
                    cardProvider.setPlaybackState(firstPosition, 0);
                    adapter.notifyDataSetChanged();
                }
                lastReportedPosition = firstPosition;
            }
            // 找到目标卡片后停止遍历
            if (lastReportedPosition == firstPosition) {
                break;
            }
            firstPosition++;
        }
    }
}
