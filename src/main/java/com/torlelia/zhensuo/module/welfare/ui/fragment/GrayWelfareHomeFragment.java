/*
 * Drives a tabbed shopping home screen. initialize wires the views, the exposure helpers, the
 * scroll handling and the search bar, then fires four parallel header requests (flash-sale entry,
 * mall-list entry, hot search and specials). Their results are merged in onHeaderDataLoaded and
 * bound to both headers, the floating side button and a ViewPager of child list fragments.
 * Scrolling the nested scroll view fades the title bar, shrinks the spacer above the tabs and pins
 * the tab row. A Handler loop rotates search keywords every three seconds. Exposure is reported
 * through ExposureTracker, plus PreciseStatisticsHelper while isNewReport is true.
 */
package com.torlelia.zhensuo.module.welfare.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selledex.base.GMActivity;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.selledex.common.view.smartrefreshlayout.LottieRefreshHeader;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.EmptyCardBean;
import com.torlelia.zhensuo.common.view.CommonRedView;
import com.torlelia.zhensuo.common.view.CustomNestedScrollView;
import com.torlelia.zhensuo.common.view.FixNestedScrollView;
import com.selledex.live.utils.GifImageView;
import com.torlelia.zhensuo.common.view.SearchTextSwitcherFactory;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.order.bean.ShopCartBean;
import com.torlelia.zhensuo.module.order.ui.ShopCartActivity;
import com.torlelia.zhensuo.module.search.SearchKeyWordsFetchUtils;
import com.torlelia.zhensuo.module.search.bean.DefaultSearchKeyWords715;
import com.torlelia.zhensuo.module.welfare.bean.TabEntity;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHome;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeFlashSale;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeHeaderBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeMallListEnterBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeSdiBtnBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeSeckillEnterBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeTabItem;
import com.torlelia.zhensuo.module.welfare.bean.WelfareNewHomeOperational;
import com.torlelia.zhensuo.module.welfare.ui.view.WelfareHomeHeader;
import com.torlelia.zhensuo.module.welfare.ui.view.WelfareNewHomeHeader;
import com.torlelia.zhensuo.module.welfare.ui.view.WelfareNewHomeHeaderNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DensityUtils;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.EventMessage;
import unnamed.ColorUtils;
import unnamed.EventBusHelper;
import unnamed.WelfareHomeFragment;
import unnamed.ExposureTracker;
import unnamed.ImageLoader2;
import unnamed.ColorUtil;
import unnamed.WelfareHomePagerAdapter;
import unnamed.ApiClient2;
import unnamed.CityManager;
import unnamed.WelfareListFragment;
import unnamed.Logger2;
import unnamed.ClickFilter;
import unnamed.DensityUtil;
import unnamed.CacheManager;
import unnamed.AnimUtil;
import unnamed.BaseFragment3;

/**
 * 美购 首页
 *
 */
public class GrayWelfareHomeFragment extends BaseFragment3 implements OnRefreshListener, WelfareHomeHeader.OnActionListener, SearchKeyWordsFetchUtils.OnGetSearchKeyWords715Listener, View.OnClickListener, LoadingStatusView.LoadingCallback {
    /**
     * Static, so its value is shared by every instance. onResume scrolls to the top and
     * auto-refreshes while it is true, onPause clears it, and the header layout listener reads it
     * to choose between re-targeting and fully clearing the tracker.
     */
    public static boolean needsRefresh;
    /**
     * Kept GONE by initViews but still receives the same data as newHeader, and it is the view the
     * exposure layout listener and checkExposure calls are attached to.
     */
    public WelfareNewHomeHeader header;
    public WelfareNewHomeHeaderNew newHeader;
    public LoadingStatusView loadingView;
    public WelfareHomeFlashSale flashSale;
    public WelfareHomeMallListEnterBean mallListEnter;
    public WelfareHomeSeckillEnterBean seckillEnter;
    /**
     * Last badge index stored in the app cache under "welfare_badge_index"; bindHeaderData writes
     * the server's value back only when it differs from this one.
     */
    public String badgeIndex;
    /**
     * City id last shown in the title bar; updateCityName compares it with CityManager to detect a
     * city change.
     */
    public String cityId;
    public String userUid;
    public SmartRefreshLayout refreshLayout;
    public View tabDivider;
    public SlidingTabLayout slidingTabLayout;
    public CommonTabLayout subTabLayout;
    public ViewPager viewPager;
    public CustomNestedScrollView scrollView;
    public ImageView searchNoShadow;
    public ImageView searchHaveShadow;
    public TextView cityBlack;
    public TextView cityWhite;
    public RelativeLayout cityLayout;
    public ImageView searchIcon;
    public TextSwitcher searchSwitcher;
    public CommonRedView cartWhite;
    public CommonRedView cartBlack;
    public RelativeLayout cartLayout;
    public View titleDivider;
    public RelativeLayout searchBar;
    public RelativeLayout searchLayout;
    public View statusBarView;
    /**
     * Sent as cpc_referer by the legacy tracker and on the find-goods list; the flash-sale list
     * uses "63" instead.
     */
    public String cpcReferer = "11";
    public int  titleBarHeight;//标题栏高度
    public int statusBarHeight;//状态栏高度
    public int scrollThreshold; //滑动距离阈值
    /**
     * Only updateHeaderState writes this, and resetHeaderLayout runs just on the change into 1, so
     * scrolling while pinned does not keep resetting the layout.
     */
    public int headerState;//header 的状态 0--滚动到状态栏位置 1--scroll吸顶
    /**
     * Computed once in setupScrolling as statusBarHeight / scrollThreshold. For example, 72 px
     * over 216 px gives 0.333, which scales how much the spacer above the tabs grows while the
     * header scrolls up.
     */
    public float scrollRatio;//缩放比例
    public int tabTopHeight;//tab上面空白区高度
    public Message refreshMessage;
    /**
     * Always zero or negative: it holds -scrollY clamped at 0, so an overscroll that reports a
     * negative scrollY counts as 0.
     */
    public int scrollOffset; // Y轴滑动距离
    public boolean hasBackground; // 是否有背景图
    public View tabTopView; // tab上的空白容器
    public int tabMinHeight; //tab最小高度 28dp
    public LinearLayout tabView; // 中间tab区域
    /**
     * 1 keeps the dark title elements fully opaque. Any other value, taken from the server's
     * font_color when a background image exists, makes updateTitleAlpha cross-fade the two colour
     * sets.
     */
    public int fontColorType = 1;
    /**
     * One reused list: collectHeaderViews clears it, and the views are added later by runnables
     * posted to the header.
     */
    public ArrayList<View> headerViews;
    public LinearLayout titleRoot;
    public WelfareHomeHeaderBean headerBean;

    public WelfareHome welfareHome;
    /**
     * Selected pager page. setupTabs restores the pager to it, and trackTabClick reads it as the
     * page being left, so it must be updated only after the click event is sent.
     */
    public int currentTabIndex;
    public List<Fragment> fragments;

    /**
     * bindHeaderData calls this listener without a null check, so it has to be set before the
     * first header response arrives.
     */
    public OnBadgeListener badgeListener;

    /**
     * Side float button data from the header response. When it is null, updateFloatButton leaves
     * the float's visibility unchanged.
     */
    public WelfareHomeSdiBtnBean sideButton;
    public GifImageView floatImage;

    public interface OnBadgeListener {

        void onWelfareBadgeVisible(boolean isVisible);
    }
    /**
     * 标题栏搜索条目文字更新
     */
    public List<DefaultSearchKeyWords715.SearchPlaceholderBean> searchPlaceholders = new ArrayList<DefaultSearchKeyWords715.SearchPlaceholderBean>();
    public SearchTextSwitcherFactory searchSwitcherFactory = new SearchTextSwitcherFactory(getContext());
    public FrameLayout floatLayout;
    public String searchHint;
    /**
     * Fetched keywords come back through setSearchPlaceHolder because this fragment is the
     * listener.
     */
    public SearchKeyWordsFetchUtils keyWordsFetchUtils = new SearchKeyWordsFetchUtils(this);
    /**
     * Grows by one on each Handler tick and is never wrapped; the list index is taken modulo the
     * list size instead.
     */
    public int placeholderIndex = 0;
    /**
     * Keyword currently shown in the switcher, which the search click passes on as the default
     * keyword.
     */
    public String placeholderText = "";
    /**
     * Despite the name, this holds only the last dy delta reported by onScrolled, not a total;
     * resetExposure sets it back to 0.
     */
    public int scrollDistance = 0;
    public boolean isDragging = false;
    public int exposureStart = 0;
    public int refreshCount = 0;
    /**
     * True once the page has been shown to the user, so hiding a page that was only preloaded
     * sends no exposure report.
     */
    public boolean userVisible = false;

    /**
     * A self-perpetuating loop: every message shows the next keyword, or the static hint when none
     * are loaded, then posts a new message 3000 ms later. initSearchBar starts it and onDestroy
     * stops it.
     */
    public Handler placeholderHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // For example, with three keywords and an index of 0, the first tick raises the index
            // to 1 and shows item 1; later ticks show item 2, then item 0 (3 % 3), and so on.
            if (searchPlaceholders != null && searchPlaceholders.size() > 0) {
                placeholderIndex ++;
                placeholderText = searchPlaceholders.get(placeholderIndex % searchPlaceholders.size()).getKeyword();
                // getNextView is null until the switcher's factory has created its views; setText
                // is skipped until then.
                if(searchSwitcher != null && searchSwitcher.getNextView() != null){
                    searchSwitcher.setText(placeholderText);
                }
            } else if (searchHint != null && !TextUtils.isEmpty(searchHint)){
                if(searchSwitcher != null && searchSwitcher.getNextView() != null){
                    searchSwitcher.setText(searchHint);
                }
            }
            // The message's what field carries the index, but handleMessage never reads it; only
            // the 3000 ms delay matters for the cycle.
            refreshMessage = placeholderHandler.obtainMessage(1);
            refreshMessage.what = placeholderIndex;
            placeholderHandler.sendMessageDelayed(refreshMessage,3000);
        }
    };
    public ExposureTracker exposureTracker;
    public PreciseStatisticsHelper exposureStatistics;
    /**
     * Row n holds {finished, succeeded} for one request: 2 is hot search, 3 is specials, 4 is the
     * flash-sale entry and 5 is the mall list. loadAll clears rows 2 to 5 before each load.
     */
    public boolean[][] requestStates = new boolean[6][2];
    /**
     * Makes the old header's checkExposure run only after the first successful bind.
     */
    public boolean firstLoad = true;
    /**
     * When true, a PreciseStatisticsHelper is built and fed, and onPause sends no legacy report.
     */
    public boolean isNewReport = true;//true 走升级后的曝光点


    @Override
    public int loadLayoutId() {
        return R.layout.fragment_gray_welfare_home;
    }

    /**
     * The order matters: initViews must run before initStatistics and setupScrolling, because both
     * dereference the header's child views. loadAll comes after the search bar so that the city
     * labels are already set.
     */
    @Override
    public void initialize() {
        PAGE_NAME = "welfare_home";
        initViews();
        initStatistics();
        // The default is an empty string, so badgeIndex is never null when bindHeaderData calls
        // equals on it.
        badgeIndex = CacheManager.getCache(Constants.APP_CACHE).get("welfare_badge_index","");
        loadUserUid();
        setupScrolling();
        initSearchBar();
        // The first load shows the loading view; pull-to-refresh loads later call loadData without
        // it.
        loadAll(true,false);
        //刷新Header
        LottieRefreshHeader refreshHeader = new LottieRefreshHeader(getActivity(), true);
        refreshHeader.setTargetLottie("smart_refresh_header.json");
        refreshLayout.setRefreshHeader(refreshHeader);
        // Only pull-to-refresh is used; paging is left to the child list fragments.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        // Both headers report their actions to this fragment, although only newHeader is visible.
        header.setOnActionListener(this);
        newHeader.setOnActionListener(this);
        loadingView.setCallback(this);
    }

    /**
     * Must run before any other setup method, because every later method uses these fields without
     * null checks.
     */
    public final void initViews() {
        tabDivider = findViewById(R.id.divider_tab);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.tabs_welfare_home);
        subTabLayout = (CommonTabLayout) findViewById(R.id.sub_tabLayout);
        tabView = (LinearLayout) findViewById(R.id.tabView);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        scrollView = (CustomNestedScrollView) findViewById(R.id.scrollView);
        searchNoShadow = (ImageView) findViewById(R.id.titleBarWelfareHome_ll_Search_noShadow);
        searchHaveShadow = (ImageView) findViewById(R.id.titleBarWelfareHome_ll_Search_haveShadow);
        cityBlack = (TextView) findViewById(R.id.titleBarWelfareHome_tv_city_black);
        cityWhite = (TextView) findViewById(R.id.titleBarWelfareHome_tv_city_white);
        cityLayout = (RelativeLayout) findViewById(R.id.titleBarWelfareHome_rl_city);
        searchIcon = (ImageView) findViewById(R.id.iv_titlebar_search_icon);
        searchSwitcher = (TextSwitcher) findViewById(R.id.titleBarWelfareHome_tv_search);
        cartWhite = (CommonRedView) findViewById(R.id.titleBarWelfareHome_img_shopping_cart_white);
        cartBlack = (CommonRedView) findViewById(R.id.titleBarWelfareHome_img_shopping_cart_black);
        cartLayout = (RelativeLayout) findViewById(R.id.titleBarWelfareHome_rl_shopping_cart);
        titleDivider = findViewById(R.id.titleBarTopicHome_divider);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.welfare_home_swipe_refresh_widget);
        searchBar = (RelativeLayout) findViewById(R.id.welfare_home_search_bar);
        titleRoot = (LinearLayout) findViewById(R.id.title_root);
        tabTopView = findViewById(R.id.tab_topView);
        floatImage = (GifImageView) findViewById(R.id.welfare_home_float_image);
        floatLayout = (FrameLayout) findViewById(R.id.welfare_home_float_fl);
        loadingView = (LoadingStatusView) findViewById(R.id.loading_view);
        header = (WelfareNewHomeHeader) findViewById(R.id.header_view);
        newHeader = (WelfareNewHomeHeaderNew) findViewById(R.id.header_view_new);
        statusBarView = findViewById(R.id.status_bar);
        //点击浮标
        floatLayout.setOnClickListener(this);

        header.setVisibility(View.GONE);
        newHeader.setVisibility(View.VISIBLE);
        // The flash-sale view's action triggers a pull-to-refresh, which runs onRefresh and
        // reloads all header data.
        newHeader.seckillView.setOnActionListener(() -> refreshOnSearchClick());
    }

    /**
     * 创建各 tab 对应的列表 Fragment
     * @param tabs 标题
     */
    public final void createFragments(List<WelfareHomeTabItem> tabs) {
        fragments = new ArrayList<>();
        for (WelfareHomeTabItem mWelfareHomeTabItem : tabs) {
            switch (mWelfareHomeTabItem.type) {
                case "hospital":
                    Bundle hp = new Bundle();
                    hp.putBoolean("is_hospital", true);
                    hp.putBoolean("use_new_report",isNewReport);
                    WelfareListFragment hpf = new WelfareListFragment();
                    hpf.setArguments(hp);
                    hpf.isHospital("all");
                    hpf.isFromHome("");
                    fragments.add(hpf);
                    break;
                case "doctor":
                    Bundle dr = new Bundle();
                    dr.putBoolean("is_hospital", false);
                    dr.putBoolean("use_new_report",isNewReport);
                    WelfareListFragment drf = new WelfareListFragment();
                    drf.setArguments(dr);
                    drf.isHospital("all");
                    drf.isFromHome("");
                    fragments.add(drf);
                    break;
                case "service":
                    Bundle sv = new Bundle();
                    sv.putBoolean("use_new_report",isNewReport);
                    WelfareHomeFragment wf = new WelfareHomeFragment();
                    wf.setArguments(sv);
                    // The service tab's statistics name is the tab's head field, and it inherits
                    // this page's referrer.
                    wf.TAB_NAME = mWelfareHomeTabItem.head;
                    wf.REFERRER = REFERRER;
                    fragments.add(wf);
                    break;
            }
        }
    }

    /**
     * MainActivity reports each touch on the screen: the float button slides aside while a finger
     * is down and comes back when it lifts.
     */
    public void setTouching(boolean touching) {
        animateFloatButton(!touching);
    }

    /**
     * Runs only while the fragment is attached and the float is visible. It passes 200L, 0 and
     * 48.5 dp converted to pixels, 1.0 and 0.3, and isShow to AnimUtil.
     */
    public void animateFloatButton(boolean isShow) {
        if (isAdded()) {
            if (floatLayout != null && floatLayout.getVisibility() == View.VISIBLE) {
                AnimUtil.translateAndFade(floatLayout, 200L, 0.0F, DensityUtils.dp2px(48.5F), 1.0F, 0.3F, isShow);
            }
        }
    }

    @Override
    public void setSearchPlaceHolder(List<DefaultSearchKeyWords715.SearchPlaceholderBean> searchPlaceholderBean) {
        if (searchPlaceholderBean != null && searchPlaceholderBean.size() != 0) {
            searchPlaceholders.clear();
            searchPlaceholders.addAll(searchPlaceholderBean);
            placeholderIndex = 0;

        }
    }

    /**
     * Names longer than four characters are cut to their first three plus "...": a five-character
     * name ABCDE becomes "ABC...", while a four-character name stays whole. The name must be
     * non-null, so callers check TextUtils.isEmpty first.
     */
    public String abbreviate(String cityName) {
        if (cityName.length() > 4) {
            return cityName.substring(0, 3) + "...";
        }
        return cityName;
    }

    /**
     * Scrolls by the gap between the current position and getCanScrollDistance(), ending at that
     * offset rather than at 0. For example, with a can-scroll distance of 600 and a scrollY of
     * 150, it scrolls down by 450.
     */
    public void scrollToTop() {
        scrollView.smoothScrollBy(0, scrollView.getCanScrollDistance() - scrollView.getScrollY());
    }

    /**
     * A list tab opened its filter: the page scrolls until the tab bar is at the top, so the
     * filter's drop-down has the screen below it.
     */
    public void onFilterExpanded() {
        scrollToTop();
    }

    /**
     * Acts only when CityManager has a non-empty id that differs from cityId. It then jumps to the
     * top, updates whichever city labels are visible and starts an auto-refresh, which reloads the
     * header through onRefresh.
     */
    public final void updateCityName() {
        String currentCityId = CityManager.getCityId();
        if (!TextUtils.isEmpty(currentCityId) && !TextUtils.equals(currentCityId, cityId)) {
            cityId = currentCityId;
            //城市变化后回到顶部并刷新
            scrollView.fullScroll(View.FOCUS_UP);
            if (!TextUtils.isEmpty(CityManager.getCityName()) && (cityBlack.getVisibility() == View.VISIBLE || cityWhite.getVisibility() == View.VISIBLE)) {
                cityBlack.setText(abbreviate(CityManager.getCityName()));
                cityWhite.setText(abbreviate(CityManager.getCityName()));
            }
            refreshLayout.autoRefresh();
        }
        // Covers the case where both ids are empty; cityId then takes the current value, even if
        // that is empty.
        if (TextUtils.isEmpty(cityId)) {
            cityId = currentCityId;
        }
    }

    /**
     * Restarts precise statistics on the fragment under the current pager item. The size check
     * guards against the pager having more pages than fragments.
     */
    public final void refreshCurrentFragment() {
        List<Fragment> fragments = this.fragments;
        if (fragments != null && fragments.size() > 0) {
            int currentItem = viewPager.getCurrentItem();
            if (fragments.size() > currentItem) {
                Fragment fragment = fragments.get(currentItem);
                if (fragment instanceof WelfareListFragment) {
                    ((WelfareListFragment) fragment).onPreciseRefresh();
                } else if (fragment instanceof WelfareHomeFragment) {
                    ((WelfareHomeFragment) fragment).onStatisticsRefresh();
                }
            }
        }
    }

    /**
     * Stops or flushes statistics on every child fragment. onPageSelected calls this before
     * refreshCurrentFragment so that only the newly selected tab keeps counting.
     */
    public final void updateFragmentsState() {
        List<Fragment> fragments = this.fragments;
        if (fragments != null && fragments.size() > 0) {
            for (int index = 0; index < fragments.size(); index++) {
                Fragment fragment = fragments.get(index);
                if (fragment instanceof WelfareListFragment) {
                    ((WelfareListFragment) fragment).flushPreciseStatistics();
                } else if (fragment instanceof WelfareHomeFragment) {
                    ((WelfareHomeFragment) fragment).stopStatistics();
                }
            }
        }
    }

    public void setBadgeListener(OnBadgeListener listener) {
        badgeListener = listener;
    }

    /**
     * 绑定头部数据
     *
     */
    public final void bindHeaderData(WelfareHomeHeaderBean welfareHomeHeaderBean) {
        if (welfareHomeHeaderBean == null) {
            badgeListener.onWelfareBadgeVisible(true);
            if (loadingView != null) {
                loadingView.loadFailed();
            }
            return;
        }
        badgeListener.onWelfareBadgeVisible(false);
        if (!badgeIndex.equals(welfareHomeHeaderBean.servicetab_badge_index)) {
            CacheManager.getCache(Constants.APP_CACHE)
                    .put("welfare_badge_index", welfareHomeHeaderBean.servicetab_badge_index)
                    .apply();
        }
        // Without a background image only the dark city label is used, and updateTitleAlpha later
        // returns right after tinting the bar background.
        if (welfareHomeHeaderBean.index_background == null || TextUtils.isEmpty(welfareHomeHeaderBean.index_background.background_img)) {
            fontColorType = 1;
            if (!TextUtils.isEmpty(CityManager.getCityName())) {
                cityBlack.setVisibility(View.VISIBLE);
                cityBlack.setText(abbreviate(CityManager.getCityName()));
                cityId = CityManager.getCityId();
                cityWhite.setVisibility(View.GONE);
            }
            hasBackground = false;
            applyTransparentTitle();
        } else {
            // With a background both labels get the city name; dark starts opaque and light
            // transparent, and updateTitleAlpha cross-fades them as the page scrolls.
            fontColorType = welfareHomeHeaderBean.index_background.font_color;
            hasBackground = true;
            applyColoredTitle();
            if (!TextUtils.isEmpty(CityManager.getCityName())) {
                cityBlack.setVisibility(View.VISIBLE);
                cityBlack.setText(abbreviate(CityManager.getCityName()));
                cityWhite.setVisibility(View.VISIBLE);
                cityWhite.setText(abbreviate(CityManager.getCityName()));
                cityId = CityManager.getCityId();
                cityBlack.setAlpha(1.0f);
                cityWhite.setAlpha(0.0f);
            }
        }
        // The statistics helper is passed only in the new reporting mode; otherwise the headers
        // receive null.
        header.setHeaderData(welfareHomeHeaderBean, true, isNewReport ? exposureStatistics : null);
        newHeader.setHeaderData(welfareHomeHeaderBean, true, isNewReport ? exposureStatistics : null);
        // Builds or re-targets the legacy exposure tracker once the header's next layout pass has
        // finished.
        observeHeaderLayout(header, welfareHomeHeaderBean);
        sideButton = welfareHomeHeaderBean.side_button;
        updateFloatButton();
        // Each successful bind rebuilds the child fragments and the pager adapter, unless the tab
        // list is empty.
        setupTabs(welfareHomeHeaderBean.service_tabs);
        loadingView.loadSuccess();
    }

    /**
     * Hides the float when the server marks it hidden or sends no image. A null sideButton, as
     * before the first response, leaves the float's visibility unchanged.
     */
    public final void updateFloatButton() {
        if (sideButton != null ) {
            if(!sideButton.is_show || sideButton.img == null){
                floatLayout.setVisibility(View.GONE);
            }else {
                floatLayout.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImage(getContext(), sideButton.img, floatImage);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        startPlaceholderRotation();
        updateCityName();
        // The tracker is cleared and the counters zeroed before updateExposure, so views already
        // on screen count as new exposures for this visit.
        if (exposureTracker != null) {
            exposureTracker.clear();
            resetExposure();
            exposureTracker.updateExposure(scrollDistance);
            exposureTracker.handleScroll(isDragging, scrollDistance, true);
        }
        hideMainFab();
        badgeIndex = CacheManager.getCache(Constants.APP_CACHE).get("welfare_badge_index","");
        if (BaseActivity.isLogin()) {
            loadCartCount();
        }
        if (needsRefresh) {
            //回到顶部并刷新
            scrollView.fullScroll(View.FOCUS_UP);
            if (!TextUtils.isEmpty(CityManager.getCityName()) && (cityBlack.getVisibility() == View.VISIBLE || cityWhite.getVisibility() == View.VISIBLE)) {
                cityBlack.setText(abbreviate(CityManager.getCityName()));
                cityWhite.setText(abbreviate(CityManager.getCityName()));
                cityId = CityManager.getCityId();
            }
            refreshLayout.autoRefresh();
        }
        updateFloatButton();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titleBarWelfareHome_tv_city_black:
            case R.id.titleBarWelfareHome_tv_city_white:
                // Ignores a repeated tap that arrives too soon after the previous one, so the city
                // picker opens only once.
                if (ClickFilter.isFastClick()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("referrer_page_name","welfare_home");
                bundle.putBoolean("is_first",false);
                // Request code 5000 is the value onActivityResult checks to apply the picked city.
                startActivityForResultWithPath("/Flutter/select_city",5000,bundle);
                HashMap<String, Object> event_click_city = new HashMap<>();
                event_click_city.put("page_name","home");
                StatisticsSDK.onEvent("welfare_home_click_navbar_area",event_click_city);
                break;
            case R.id.welfare_home_float_fl:
                // Statistics and navigation are in separate try blocks, so a failure in the event
                // call still lets the URL open. An URL with no matching app throws inside the
                // second block, where the exception is caught.
                if (sideButton != null) {
                    try {
                        HashMap<String, Object> eventParams = new HashMap<>();
                        eventParams.put("icon_name", sideButton.name);
                        eventParams.put("url", sideButton.url);
                        StatisticsSDK.onEvent("welfare_home_click_icon",eventParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (!TextUtils.isEmpty(sideButton.url)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sideButton.url));
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.titleBarWelfareHome_rl_Search:
                HashMap<String, Object> event_click_search = new HashMap<>();
                event_click_search.put("page_name",PAGE_NAME);
                StatisticsSDK.onEvent("on_click_navbar_search",event_click_search);

                Bundle bundleData = new Bundle();
                // Opens search on tab 1 and names this page as the source.
                bundleData.putInt("search_tab", 1);
                bundleData.putString("search_from", PAGE_NAME);
                // An empty default keyword is passed when no keywords are loaded.
                String defaultSearchKeyWords = ((searchPlaceholders.size() > 0 && placeholderIndex >= 0) ? placeholderText : "");
                bundleData.putString("search_default_key_words", defaultSearchKeyWords);
                startActivityWithPath("/selledex/search_home", bundleData);
                break;
            case R.id.titleBarWelfareHome_rl_shopping_cart:
                HashMap<String, Object> event_shopping_cart = new HashMap<>();
                event_shopping_cart.put("page_name",PAGE_NAME);
                StatisticsSDK.onEvent("on_click_navbar_cart",event_shopping_cart);
                // A logged-out user inside a BaseActivity is sent to login with source 3 and the
                // cart is not opened. Under any other host activity the code falls through to the
                // cart.
                if (!BaseActivity.isLogin() && getActivity() instanceof BaseActivity) {
                    Bundle b = new Bundle();
                    b.putInt("from_login_page", 3);
                    ((BaseActivity) getActivity()).startLogin(b);
                    return;
                }
                Intent intent = new Intent(getActivity(), ShopCartActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (isNewReport) {
            exposureStatistics.report();
        }
        loadData(false,false);
        refreshCount++;
    }


    @Override
    public void onPause() {
        super.onPause();
        needsRefresh = false;
        if (exposureTracker != null && exposureTracker.getExposedCount() > 0) {
            //新的上报方式不在此手动上报
            if (isNewReport) {
                return;
            }
            exposureTracker.report(exposureStart, refreshCount, "page_precise_exposure");
            resetExposure();
        }
    }

    @Override
    public void clickReLoading() {
            loadData(true,false);
    }

    @Override
    public void onCountdownTimeOut() {
        loadData(false,false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //离开页面
        if (!isVisibleToUser) {
            //先前可见过，不然就是预加载
            if (userVisible) {
                if (exposureTracker != null && exposureTracker.getExposedCount() > 0) {
                    exposureTracker.report(exposureStart, refreshCount, "page_precise_exposure");
                    resetExposure();
                }
                userVisible = false;
            }
        } else {
            userVisible = true;
            //曝光数据重置
            if (exposureTracker != null) {
                resetExposure();
                exposureTracker.clear();
                exposureTracker.updateExposure(scrollDistance);
                exposureTracker.handleScroll(isDragging, scrollDistance, true);
            }
        }
    }

    /**
     * 加载各项信息
     */
    public final void loadAll(boolean showLoading,boolean resetHeaderLocation){
        if(showLoading){
            loadingView.loading();
        }

        requestStates[3][1] = requestStates[3][0] = requestStates[2][1] = requestStates[2][0] = false;
        requestStates[5][1] = requestStates[5][0] = requestStates[4][1] = requestStates[4][0] = false;

        //秒杀入口
        requestSeckillEnter(showLoading);
        //商品列表入口
        requestMallList(showLoading);
        //热搜数据
        requestHotSearch(showLoading);
        //热卖版块
        requestSpecials(showLoading);
    }

    /**
     * Row 3. Both callbacks mark the row finished, so a failure still lets the merge run. On error
     * the previous welfareHome is kept and merged again.
     */
    public final void requestSpecials(boolean resetHeaderLocation) {
        ApiClient2.getService().welfareSpecials().enqueue(new ResponseCallback(0) {
            @Override
            public void onError(int status, int code, String errorMessage) {
                requestStates[3][0] = true;
                requestStates[3][1] = false;
                onHeaderDataLoaded(resetHeaderLocation);
            }
            @Override
            public void onSuccess(int status, Object data, GMResponse response) {
                requestStates[3][0] = true;
                requestStates[3][1] = true;
                // The callback is raw, so the data is cast to WelfareHome here.
                welfareHome = (WelfareHome) data;
                onHeaderDataLoaded(resetHeaderLocation);
            }
        });
    }
    /**
     * Row 2. A successful response replaces headerBean, the object every other result is merged
     * into.
     */
    public final void requestHotSearch(boolean resetHeaderLocation) {
        ApiClient2.getService().welfareHotSearch().enqueue(new ResponseCallback<WelfareHomeHeaderBean>(0) {
            @Override
            public void onSuccess(int status, WelfareHomeHeaderBean data, GMResponse response) {
                requestStates[2][0] = true;
                requestStates[2][1] = true;
                headerBean = data;
                onHeaderDataLoaded(resetHeaderLocation);
            }
            @Override
            public void onError(int status, int code, String errorMessage) {
                requestStates[2][0] = true;
                requestStates[2][1] = false;
                onHeaderDataLoaded(resetHeaderLocation);
            }
        });
    }
    /**
     * Row 5. The mall entry is merged into the header by every later onHeaderDataLoaded call.
     */
    public final void requestMallList(boolean resetHeaderLocation) {
        ApiClient2.getService().mallListEnter().enqueue(new ResponseCallback<WelfareHomeMallListEnterBean>(0) {
            @Override
            public void onSuccess(int status, WelfareHomeMallListEnterBean data, GMResponse<WelfareHomeMallListEnterBean> response) {
                requestStates[5][0] = true;
                requestStates[5][1] = true;
                mallListEnter = data;
                onHeaderDataLoaded(resetHeaderLocation);
            }
            @Override
            public void onError(int status, int code, String errorMessage) {
                requestStates[5][0] = true;
                requestStates[5][1] = false;
                onHeaderDataLoaded(resetHeaderLocation);
            }
        });
    }

    /**
     * Row 4. The result becomes headerBean.promotionEnterBean, which the flash-sale view and its
     * exposure data use.
     */
    public final void requestSeckillEnter(boolean resetHeaderLocation) {
        ApiClient2.getService().seckillEnter().enqueue(new ResponseCallback<WelfareHomeSeckillEnterBean>(0) {
            @Override
            public void onSuccess(int status, WelfareHomeSeckillEnterBean data, GMResponse<WelfareHomeSeckillEnterBean> response) {
                requestStates[4][0] = true;
                requestStates[4][1] = true;
                seckillEnter = data;
                onHeaderDataLoaded(resetHeaderLocation);
            }
            @Override
            public void onError(int status, int code, String errorMessage) {
                requestStates[4][0] = true;
                requestStates[4][1] = false;
                onHeaderDataLoaded(resetHeaderLocation);
            }
        });
    }

    /**
     * Reloads the header data and, when the user is logged in, the cart badge count.
     */
    public final void loadData(boolean isLoadFromError,boolean resetHeaderLocation){

        loadAll(isLoadFromError,resetHeaderLocation);
        if(BaseActivity.isLogin()){
            loadCartCount();
        }
    }

    /**
     * Triggers the refresh layout's auto-refresh, which ends in onRefresh.
     */
    private void refreshOnSearchClick(){
        refreshLayout.autoRefresh();
    }

    /**
     * Hides the host activity's create button and home float. Any exception here is printed and
     * ignored.
     */
    public final void hideMainFab() {
        try {
            if (mContext instanceof GMActivity) {
                ((MainActivity)mContext).mFMCreate.setVisibility(View.GONE);
                ((MainActivity)mContext).showHomeFloat(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有背景图时的标题栏
     */
    public final void applyTransparentTitle() {
        cartWhite.setVisibility(View.GONE);
        cartBlack.setVisibility(View.VISIBLE);
        searchNoShadow.setVisibility(View.VISIBLE);
        searchHaveShadow.setVisibility(View.GONE);
        cartBlack.setAlpha(1.0f);
        searchNoShadow.setAlpha(1.0f);
        titleDivider.setAlpha(0.0f);
    }

    /**
     * 有背景图时的标题栏
     */
    public final void applyColoredTitle() {
        cartWhite.setVisibility(View.GONE);
        cartBlack.setVisibility(View.VISIBLE);
        searchHaveShadow.setVisibility(View.VISIBLE);
        searchNoShadow.setVisibility(View.VISIBLE);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == 5000){
                String cityName = data.getStringExtra("city_name");
                if(cityBlack != null
                        && !TextUtils.isEmpty(cityName)
                        && !TextUtils.isEmpty(cityBlack.getText())
                        && !cityBlack.getText().equals(cityName)){
                    EventBusHelper.post(new EventMessage<>(5, null));
                    cityBlack.setText(abbreviate(cityName));
                    cityId = CityManager.getCityId();
                    refreshLayout.autoRefresh();
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 头部各请求返回后合并数据并展示
     */
    public final void onHeaderDataLoaded(boolean isUserTriggered) {
        if (requestStates[2][0] && requestStates[3][0]) {
            // When hot search fails, an empty bean is created so that the other results can still
            // be shown.
            if(headerBean == null){
                headerBean = new WelfareHomeHeaderBean();
            }
            headerBean.flashSale = flashSale;
            headerBean.promotionEnterBean = seckillEnter;
            headerBean.mallListEnter = mallListEnter;
            if(welfareHome != null){
                headerBean.specials = welfareHome.specials;
            }
            //全部请求失败时展示错误页
            if ((requestStates[2][1]  || requestStates[3][1]) || (requestStates[4][1] || requestStates[5][1] )) {
                bindHeaderData(headerBean);
                // header.post delays checkExposure until after the pending layout, so the header's
                // views have their measured positions.
                if (firstLoad) {
                    if (header != null) {
                        header.post(new Runnable() {
                            @Override
                            public void run() {
                                header.checkExposure();
                            }
                        });
                    }
                    firstLoad = false;
                }
                reportExposure(headerBean);
            } else {
                bindHeaderData(null);
            }
            // Ends the pull-to-refresh animation each time a merge runs.
            refreshLayout.finishRefresh();
        }
    }

    /**
     * 新版数据曝光值上传
     * @param bean
     */
    public final void reportExposure(WelfareHomeHeaderBean bean) {
        if(bean == null || !isNewReport){
            return;
        }
        exposureStatistics.bindData(newHeader.categoryViewPager.mViewPager, headerBean.pro_category)
                //模板
                .bindData(newHeader.staticTemplateLayout, headerBean.static_templates);
        if(headerBean.promotionEnterBean != null){
            //秒杀
            exposureStatistics.bindData(newHeader.seckillView.recycle,headerBean.promotionEnterBean.items);
        }

        WelfareNewHomeOperational welfareNewHomeOperational = headerBean.operational_location;
        if(welfareNewHomeOperational != null){
            if(welfareNewHomeOperational.operation_type != 0){
                // For a banner-type operation the pager's old bindings are cleared before the new
                // details are bound.
                exposureStatistics.clearView(newHeader.operateBanner.viewPager);
            }
            // Type 0 binds the static operation layout, and any other type binds the banner pager,
            // mirroring the choice in collectHeaderViews.
            exposureStatistics.bindData(headerBean.operational_location.operation_type == 0 ? newHeader.operateStaticTemplates.operationalLayout : newHeader.operateBanner.viewPager,headerBean.operational_location.details);

        }
        List list = new ArrayList();
        for (int i = 0;i<newHeader.headerLayout.getChildCount() ;i++){
            View childView = newHeader.headerLayout.getChildAt(i);
            if(childView.getId() == newHeader.findGoodsView.getId()){
                list.add(bean.findGoods);
            }else if(childView.getId() == newHeader.seckillView.getId()){
                list.add(bean.promotionEnterBean);
            }else if(childView.getId() != newHeader.rankingListView.getId()){
                //在存在位置占位  但是没有单独曝光点
                list.add(new EmptyCardBean());
            }
        }
        exposureStatistics.bindData(newHeader.headerLayout, list);
        exposureStatistics.checkExposure();

    }
    /**
     * 注册头部布局监听
     */
    public final void observeHeaderLayout(WelfareNewHomeHeader header, WelfareHomeHeaderBean data) {
        header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (exposureTracker == null) {
                    Map<String, Object> exposureExtraParams = new HashMap<>();
                    exposureExtraParams.put("page_name", PAGE_NAME);
                    exposureExtraParams.put("tab_name",getTabName());
                    exposureExtraParams.put("referrer", "");
                    exposureExtraParams.put("referrer_id", "");
                    exposureExtraParams.put("business_id", "");
                    //初始化首页曝光对象
                    exposureTracker =
                            new ExposureTracker()
                                    .setExtraParams(exposureExtraParams)
                                    .setViews(collectHeaderViews(header, data))
                                    .setFilterItemHeight(
                                            header.getResources()
                                                    .getDimensionPixelSize(R.dimen.filter_item_height))
                                    .setTitleBarHeight(
                                            header.getResources()
                                                    .getDimensionPixelSize(R.dimen.titlebar_height))
                                    .setScreenHeight(header.getResources().getDisplayMetrics().heightPixels);
                    exposureTracker.setCpcReferer(cpcReferer);
                    exposureTracker.updateExposure(scrollDistance);
                } else {
                    if (!needsRefresh) {
                        exposureTracker.setViews(collectHeaderViews(header, data));
                        exposureTracker.updateExposure(scrollDistance);
                        header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }
                    //清空首页曝光点
                    exposureTracker.clear();
                    resetExposure();
                    //重新校正数据
                    exposureTracker.setViews(collectHeaderViews(header, data));
                    exposureTracker.updateExposure(scrollDistance);
                }
                header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 需要曝光的viewList 中要排除掉无数据时的view
     */
    public final List<View> collectHeaderViews(
            WelfareNewHomeHeader header, WelfareHomeHeaderBean data) {
        if (headerViews == null) {
            headerViews = new ArrayList<>();
        }
        headerViews.clear();
        if (header == null || data == null) {
            return headerViews;
        }

        // Exactly one of the banner and the static operation layout is added, chosen by
        // operation_type, as in reportExposure.
        if (data.operational_location != null && data.operational_location.operation_type != 0) {
            addHeaderView(header, header.operateBanner);
        }
        if (data.operational_location != null && data.operational_location.operation_type == 0) {
            addHeaderView(header, header.operateStaticTemplates);
        }

        if (data.static_templates != null) {
            addHeaderView(header, header.staticTemplateLayout);
        }
        if (data.pro_category != null) {
            addHeaderView(header, header.categoryViewPager);
        }
        if(data.specials != null){
            addHeaderView(header, header.specialRecyclerView);
        }
        //找商品
        if(data.findGoods != null){
            addHeaderView(header, header.findGoodsView);
        }
        if(data.flashSale != null){
            addHeaderView(header, header.flashSaleView);
        }
        if (data.hot_search != null) {
            addHeaderView(header, header.searchWordsView);
        }
        if (data.ranks != null) {
            addHeaderView(header, header.rankingListView);
        }
        if (data.slides != null) {
            addHeaderView(header, header.bannerView);
        }
        applyHeaderViews(header);
        return headerViews;
    }

    /**
     * Posting defers the add to a later turn of the message loop, after the current layout. Null
     * arguments are ignored.
     */
    public final void addHeaderView(View header, final View view) {
        if (header == null || view == null) {
            return;
        }
        header.post(
                new Runnable() {
                    @Override
                    public void run() {
                        headerViews.add(view);
                    }
                });
    }
    /**
     * Pushes the collected views to the tracker after the posted adds. If the tracker does not
     * exist yet, nothing happens and observeHeaderLayout sets the views itself.
     */
    public final void applyHeaderViews(View header) {
        header.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (exposureTracker != null) {
                            //每次数据重新校正
                            exposureTracker.setViews(headerViews);
                            exposureTracker.updateExposure(scrollDistance);
                        }
                    }
                });
    }
    /**
     * 初始化上报相关的统计信息
     */
    public final void initStatistics(){
        if(isNewReport){
            exposureStatistics = new PreciseStatisticsHelper(this);
            exposureStatistics.attachView(newHeader.categoryViewPager.mViewPager)
                    .attachView(newHeader.staticTemplateLayout)
                    .attachView(newHeader.findGoodsView.rvWelfareHomeHeaderFindGoods)
                    .attachView(newHeader.seckillView.recycle)
                    .attachView(newHeader.operateStaticTemplates.operationalLayout)
                    .attachView(newHeader.operateBanner.viewPager)
                    .attachView(newHeader.specialView.recyclerView)
                    .attachView(newHeader.headerLayout);
            //独立上报ExtraParam
            Map<String, Object> exposureExtraParams0 = new HashMap<>();
            exposureExtraParams0.put("cpc_referer", cpcReferer);
            exposureStatistics.setExposureParams(newHeader.findGoodsView.rvWelfareHomeHeaderFindGoods, exposureExtraParams0);
            Map<String, Object> exposureExtraParams1 = new HashMap<>();
            exposureExtraParams1.put("cpc_referer", "63");
            exposureStatistics.setExposureParams(newHeader.seckillView.recycle, exposureExtraParams1);
        }
    }
    /**
     * 创建标题栏，并统计点击事件
     * @param tabs
     */
    public final void setupTabs(List<WelfareHomeTabItem> tabs) {
        if (tabs == null || tabs.size() == 0) {
            return;
        }
        createFragments(tabs);

        ArrayList<CustomTabEntity> list = new ArrayList<>();
        for (WelfareHomeTabItem mWelfareHomeTabItem : tabs) {
            list.add(new TabEntity(mWelfareHomeTabItem.title, 0, 0));
        }
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new WelfareHomePagerAdapter(getChildFragmentManager(), fragments, tabs));
        viewPager.setCurrentItem(currentTabIndex);
        // Only indexes 0 to 2 get a fixed tab name; any other index keeps the previous TAB_NAME.
        switch (currentTabIndex) {
            case 0:
                TAB_NAME = "精选";
                break;
            case 1:
                TAB_NAME = "医院";
                break;
            case 2:
                TAB_NAME = "医生";
                break;
        }
        slidingTabLayout.setViewPager(viewPager);
        subTabLayout.setTabData(list);
        subTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Moving the pager also fires onPageSelected, which sends its own on_click_tab
                // event through trackTabClick. This event uses the tab's type as tab_name, while
                // that one uses head.
                viewPager.setCurrentItem(position);
                //点击事件上报
                HashMap<String, Object> event_click_tab = new HashMap<>();
                event_click_tab.put("page_name", PAGE_NAME);
                event_click_tab.put("position", position);
                event_click_tab.put("referrer_id", REFERRER_ID);
                event_click_tab.put("referrer", REFERRER);
                event_click_tab.put("tab_name", tabs.get(position).type);
                StatisticsSDK.onEventNow("on_click_tab", event_click_tab);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        REFERRER_TAB_NAME = TAB_NAME;
                        TAB_NAME = tabs.get(position).head;
                        //点击事件上报
                        trackTabClick(tabs, position);
                        subTabLayout.setCurrentTab(position);
                        currentTabIndex = position;
                        updateFragmentsState();
                        refreshCurrentFragment();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
        tabDivider.setVisibility(View.VISIBLE);
    }

    /**
     * tab 点击事件上报
     * @param tabs
     * @param position
     */
    public final void trackTabClick(List<WelfareHomeTabItem> tabs, int position) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("page_name",PAGE_NAME);
        eventMap.put("referrer",REFERRER);
        eventMap.put("referrer_id",REFERRER_ID);
        eventMap.put("tab_name", tabs.get(position).head);
        eventMap.put("from_tab_name", tabs.get(currentTabIndex).head);
        eventMap.put("position",position);
        StatisticsSDK.onEvent("on_click_tab", eventMap);
    }

    //滑动时标题栏透明度及tab吸顶控制
    public final void setupScrolling() {
        statusBarView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(mContext);
        //装饰view 为状态栏高度
        statusBarHeight = StatusBarUtil.getStatusBarHeight(mContext);
        //标题栏高度
        titleBarHeight = getResources().getDimensionPixelOffset(R.dimen.titlebar_height);
        //tab上空白区域
        tabTopHeight = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        scrollThreshold = titleBarHeight + statusBarHeight;
        scrollRatio = statusBarHeight*1.0f/scrollThreshold;
        tabMinHeight = DensityUtil.dip2px(28.0F);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                updateTitleAlpha();
                // For example, a scrollY of 100 gives -100, and an overscroll of -20 would give
                // 20, clamped to 0.
                scrollOffset = -scrollY;
                if (scrollOffset > 0) {
                    scrollOffset = 0;
                }
                updateHeaderState();
            }
        });

        scrollView.setOnScrollListener(new FixNestedScrollView.OnScrollListener() {

            @Override
            public void onScrolled(int dx, int dy) {
                scrollDistance = dy;
            }

            @Override
            public void onScrollStateChanged(int state) {
                // When scrolling stops (state 0), the tracker gets the drag flag and the last
                // delta before the flag is cleared. The header, the precise helper and the current
                // child fragment then recheck what is visible. State 2 marks a drag.
                if (state == 0) {
                    if (exposureTracker != null) {
                        exposureTracker.handleScroll(isDragging, scrollDistance, false);
                        exposureTracker.updateExposure(scrollDistance);
                        isDragging = false;
                    }
                    if (header != null) {
                        header.checkExposure();
                    }
                    if(isNewReport){
                        exposureStatistics.checkExposure();
                        refreshCurrentFragment();
                    }
                } else if(state == 2){
                    isDragging = true;
                }
            }
        });
    }

    /** 初始化标题栏搜索区域 **/
    public final void initSearchBar() {
        //控件初始化
        cityBlack.setOnClickListener(this);
        cityWhite.setOnClickListener(this);
        cartLayout.setOnClickListener(this);

        searchBar.setBackgroundColor(ColorUtils.getColorWithAlpha(0f, ColorUtil.getColor(mContext,R.color.white)));

        searchHint = getString(R.string.common_search_hint);
        searchLayout = (RelativeLayout) findViewById(R.id.titleBarWelfareHome_rl_Search);
        try {
            searchSwitcher.setFactory(searchSwitcherFactory);
        } catch (Exception e) {
            Logger2.error(e.getMessage());
        }
        searchSwitcher.setInAnimation(
                AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom));
        searchSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_top));

        searchLayout.setOnClickListener(this);

        // Sent without delay so that the hint or first keyword appears at once instead of after
        // three seconds.
        refreshMessage = placeholderHandler.obtainMessage(1);
        refreshMessage.what = placeholderIndex;
        placeholderHandler.sendMessage(refreshMessage);

        startPlaceholderRotation();

        if (!TextUtils.isEmpty(CityManager.getCityName())) {
            cityBlack.setText(abbreviate(CityManager.getCityName()));
            cityWhite.setText(abbreviate(CityManager.getCityName()));
            cityId = CityManager.getCityId();
        }

        searchLayout.setBackgroundResource(R.drawable.bg_welfare_home_search_new);
        titleDivider.setVisibility(View.GONE);
        cartBlack.setImageResource(R.drawable.icon_shop_car_welfare);
    }

    /**
     * Despite the name, this only attaches the listener when missing and fetches keywords. The
     * Handler loop started in initSearchBar does the rotating, so calling this again from onResume
     * starts no second loop.
     */
    public final void startPlaceholderRotation() {
        if(keyWordsFetchUtils.getListener() == null){
            keyWordsFetchUtils.setListener(this);
        }
        keyWordsFetchUtils.loadSearchPlaceHolder();
    }

    /**
     * 获取购物车数字
     */
    public final void loadCartCount() {
        //查询购物车商品
        ApiClient2.getService().shopCartListV2("1").enqueue(new ResponseCallback<ShopCartBean>(0) {

            @Override
            public void onSuccess(int status, ShopCartBean data, GMResponse response) {
                cartBlack.setCount(data.count);
                cartWhite.setCount(data.count);
            }

            @Override
            public void onError(int status, int code, String errorMessage) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (placeholderHandler != null) {
            placeholderHandler.removeCallbacksAndMessages(null);
            placeholderHandler = null;
        }
    }

    /**
     * 标题栏的透明度控制
     */
    public final void updateTitleAlpha() {
        if (scrollThreshold > 0) {
            //滚动距离/阈值（状态栏高度+标题栏高度）
            float ratio = ((float) scrollView.getScrollY() / scrollThreshold);
            //结合ratio 设置标题栏alpha值
            searchBar.setBackgroundColor(ColorUtils.getColorWithAlpha(ratio, ColorUtil.getColor(mContext,R.color.white)));
            statusBarView.setBackgroundColor(ColorUtils.getColorWithAlpha(ratio, ColorUtil.getColor(mContext,R.color.white)));
            if(ratio > 0){
                titleDivider.setBackgroundColor(ColorUtils.getColorWithAlpha(ratio, ColorUtil.getColor(mContext,R.color.split)));
            }else{
                titleDivider.setBackgroundColor(ColorUtils.getColorWithAlpha(1, ColorUtil.getColor(mContext,R.color.split)));
            }
            if (!hasBackground) {
                return;
            }
            float alpha2 = ((float) scrollThreshold - scrollView.getScrollY()) / scrollThreshold;
            float alpha3 = ((float) scrollView.getScrollY() - scrollThreshold) / scrollThreshold;
            // With font type 1 the dark city label and cart stay opaque, and only the two search
            // backgrounds cross-fade.
            if (fontColorType == 1) {
                cityBlack.setAlpha(1f);
                cityWhite.setAlpha(0f);
                cartWhite.setVisibility(View.GONE);
                cartBlack.setVisibility(View.VISIBLE);
                searchNoShadow.setVisibility(View.VISIBLE);
                searchHaveShadow.setVisibility(View.VISIBLE);
                cartBlack.setAlpha(1f);
                searchHaveShadow.setAlpha(alpha2);
                searchNoShadow.setAlpha(alpha3);
            } else {
                // Otherwise the light elements fade out with alpha2 and the dark ones fade in with
                // alpha3.
                if (cityBlack != null && (cityBlack.getVisibility() == View.VISIBLE || cityWhite.getVisibility() == View.VISIBLE)) {
                    cityBlack.setAlpha(alpha3);
                    cityWhite.setAlpha(alpha2);
                }
                cartWhite.setAlpha(alpha2);
                searchHaveShadow.setAlpha(alpha2);
                cartBlack.setAlpha(alpha3);
                searchNoShadow.setAlpha(alpha3);
            }
        }
    }


    /**
     * 重置曝光信息
     */
    public final void resetExposure() {
        exposureStart = 0;
        refreshCount = 0;
        isDragging = false;
        scrollDistance = 0;
    }

    /**
     * 头部滑动状态更新
     */
    public final void updateHeaderState() {
        int scrollDistance = scrollOffset+scrollView.getCanScrollDistance();
        if(scrollDistance<scrollThreshold){
            adjustHeaderOffset(scrollDistance);
            if (headerState != 0) {
                headerState = 0;
            }
        } else if (headerState != 1){
            headerState = 1;
           resetHeaderLayout();
        }
    }

    /**
     * 未到顶部的header 高度动画变化
     */
    public final void adjustHeaderOffset(int scrollDistance) {
        ViewGroup.LayoutParams layoutParams = tabTopView.getLayoutParams();
        ViewGroup.LayoutParams mSubTabLP = subTabLayout.getLayoutParams();
        if(scrollDistance-scrollThreshold<0){
            layoutParams.height = (int)tabTopHeight+(int)Math.abs(scrollRatio * (scrollDistance-scrollThreshold));
            titleRoot.setTranslationY((scrollDistance-scrollThreshold));
        }
        if (scrollDistance < tabMinHeight) {
            // At exactly 0 the tabs are pinned, so the sliding tab indicator gets its colour.
            if (scrollDistance == 0) {
                slidingTabLayout.setIndicatorColor(getResources().getColor(R.color.c_37C5DC));
            }
            mSubTabLP.height = scrollDistance;
        }
        subTabLayout.setLayoutParams(mSubTabLP);
        tabTopView.setLayoutParams(layoutParams);
    }

    /**
     * Restores the values used when d is at or above the threshold: a transparent indicator
     * (colour 0), no title offset, the base spacer height and the minimum sub tab height.
     */
    public final void resetHeaderLayout(){
        ViewGroup.LayoutParams layoutParams = tabTopView.getLayoutParams();
        ViewGroup.LayoutParams mSubTabLP = subTabLayout.getLayoutParams();
        slidingTabLayout.setIndicatorColor(0);
        titleRoot.setTranslationY(0);
        layoutParams.height = (int)tabTopHeight;
        mSubTabLP.height = tabMinHeight;
        subTabLayout.setLayoutParams(mSubTabLP);
        tabTopView.setLayoutParams(layoutParams);
    }

    /**
     * Increments a per-user counter in the app cache each time this runs, under
     * "welfare_home_create_count_" plus the uid. Without a cached uid nothing is stored.
     */
    public final void loadUserUid(){
        userUid = CacheManager.getCache(Constants.USER_CACHE).get("user_uid","");
        if(!TextUtils.isEmpty(userUid)){
            String createCountKey = "welfare_home_create_count_"+userUid;
            int create_count = CacheManager.getCache(Constants.APP_CACHE).get(createCountKey,0) + 1;
            CacheManager.getCache(Constants.APP_CACHE).put(createCountKey,create_count).apply();
        }
    }

}
