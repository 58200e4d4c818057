/*
 * Runs the community home page: it loads a community config from the network, shows its header,
 * builds one child feed fragment per configured tab and keeps the tab strip, ViewPager and
 * fragments list aligned by index. Around that it handles pull-to-refresh, city changes, a
 * rotating search placeholder, a popup create menu and a daily sign-in countdown with a floating
 * sign button. One LifeCyclesHandler drives three timed messages: 1 rotates the placeholder every
 * 3 s, 2 ticks the countdown every second, and 3 reports feed exposure 300 ms after a tab change.
 * initialize builds the views, then calls reloadHeader, whose fetch calls applyTabs; applyTabs
 * creates tabs only while homeTabs is still empty. The loadingInProgress flag keeps config fetches
 * from overlapping, and tabIndex and pendingTabIndex carry the selected tab across a reload.
 */
package unnamed;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.selledex.base.GMActivity;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.bean.HomeTab;
import com.selledex.common.permission.RequestPermissionListener;
import com.selledex.common.view.smartrefreshlayout.LottieRefreshHeader;
import com.selledex.common.view.tablayout.GMMultiTabLayout;
import com.selledex.live.streaming.UploadCoverActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.handler.LifeCyclesHandler;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.HomeTitlePopupMenu;
import com.torlelia.zhensuo.common.view.NoScrollViewPager;
import com.torlelia.zhensuo.common.view.SearchTextSwitcherFactory;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.home.bean.HomeCommunityHeaderBean;
import com.torlelia.zhensuo.module.home.bean.HomePageActivityBean;
import com.torlelia.zhensuo.module.home.bean.SignResultBean;
import com.torlelia.zhensuo.module.home.ui.RefreshDataListener;
import com.torlelia.zhensuo.module.home.ui.helper.HomeRecyclerViewHelper;
import com.torlelia.zhensuo.module.home.ui.view.HomeCommunityHeader2;
import com.torlelia.zhensuo.module.order.ui.ShopCartActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyDiaryActivity;
import com.torlelia.zhensuo.module.search.SearchKeyWordsFetchUtils;
import com.torlelia.zhensuo.module.search.bean.DefaultSearchKeyWords715;
import com.torlelia.zhensuo.module.topic.ui.CreateTopicActivity;
import com.torlelia.zhensuo.module.zone.ui.CreateQuestionsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as listener for its own child tabs, the loading view's retry button, view clicks, the popup
 * menu and the placeholder keyword fetch, so most callbacks land back in this one class.
 */
public class HomeCommunityFragment extends BaseFragment implements
        HomeRecyclerViewHelper.OnRecyclerViewScrollListener,
        LoadingStatusView.LoadingCallback, View.OnClickListener, HomeTitlePopupMenu.OnMenuStateChangeListener,
        SearchKeyWordsFetchUtils.OnGetSearchKeyWords715Listener, RefreshDataListener {
    public HomeScrollHelper scrollHelper; // 滚动处理器
    public HomeFeedFragment choiceFragment; // 精选帖子tab fragment
    public HomeCommunityHeader2 header2;
    public HomeCommunityHeaderBean headerBean;
    public NoScrollViewPager viewPager;
    public GMMultiTabLayout tabLayout;
    public SmartRefreshLayout refreshLayout;
    public LoadingStatusView loadingView;
    /**
     * Starts as an empty list. Once applyTabs fills it, later config results leave the tabs alone
     * and only update the header.
     */
    public List<HomeTab> homeTabs = new ArrayList<>();
    /**
     * Holds the same index order as homeTabs and the ViewPager adapter. initialize sets it to an
     * empty list and applyTabs replaces it, so it is null only before initialize runs.
     */
    public List<BaseFragment3> fragments;// viewpager fragment集合
    public TextView signButton;
    public ImageView consultButton;
    public AppBarLayout appBarLayout;
    /**
     * Set by the app bar offset listener when the bar is fully collapsed; scrollCurrentTabToTop
     * acts on it and clears it.
     */
    public boolean needExpand = false;
    public boolean cityRefreshed = false;
    public ImageView menuIcon; // 下拉多菜单图标
    public ObjectAnimator enterAnimator, exitAnimator; // 旋转动画
    public HomeTitlePopupMenu popupMenu; // 下拉多菜单
    /**
     * Stores a city id, not a display name, so refreshCity compares ids to detect a switch.
     */
    public String lastCity;
    /**
     * Follows the selected tab's type through onTabChanged; openCreateQuestion reads it to pick
     * the question type.
     */
    public String tabType = "choice";
    public int tabIndex = 0;
    /**
     * reloadHeader copies tabIndex here before fetching, applyTabs restores tabIndex from it, and
     * then it goes back to 0.
     */
    public int pendingTabIndex = 0;
    public View searchView;
    public TextSwitcher searchSwitcher;
    public TextView cityText;
    public HomePageActivityBean activityBean;//悬浮按钮
    public FrameLayout signLayout;
    public LinearLayout countDownLayout;
    public SearchTextSwitcherFactory switcherFactory;
    public LifeCyclesHandler lifeCyclesHandler;
    /**
     * Only grows, on each handler tick; the list position is taken modulo the list size.
     */
    public int placeholderIndex = 0;
    public String placeholderKeyword = "", searchHint, placeholderExposure = "";
    public List<DefaultSearchKeyWords715.SearchPlaceholderBean> placeholderList = new ArrayList<>();
    public Toolbar toolbar;
    public int toolbarHeight;
    public ImageView headerBgView;
    /**
     * Set before a config request and cleared in both network callbacks, so a refresh issued
     * mid-request is dropped rather than queued.
     */
    public boolean loadingInProgress;
    ////签到倒计时
    public TextView countDownText;
    public ImageView countDownBg;
    /**
     * Counts down one per handler tick. The countDown observer writes each posted value back here
     * before updating the UI.
     */
    public int countDownSeconds;
    /**
     * Once true, handler tick 2 does nothing and updateSignCountDown shows the sign button instead
     * of the timer.
     */
    public boolean countDownStopped = false;
    public HomeCommunityHeaderBean.ConfigListBean.ConfigBean signConfig;
    public boolean canSign = false;
    public boolean signed = false;
    /**
     * Set through markSignPending and cleared in onStop. While set, handleSignConfig starts a
     * fresh countdown from the config's wait_time instead of resuming the old one.
     */
    public boolean signPending = false;
    /**
     * Recorded in onPause so handleSignConfig can subtract the seconds spent away from the
     * remaining countdown.
     */
    public long pausedTime;

    public SearchKeyWordsFetchUtils searchUtils; //搜索词汇相关
    public HomeViewModel viewModel;

    /**
     * 更新各个tab的状态
     *
     * @param isCity 是否为切换城市的更新
     */
    public final void updateTabsState(boolean isCity) {
        if (fragments == null) {
            return;
        }
        // Marks every feed or AI tab for a forced refresh when the city changed and clears the
        // mark otherwise. Tabs of any other class are skipped.
        for (BaseFragment3 baseFragment : fragments) {
            if (baseFragment instanceof HomeFeedFragment) {
                HomeFeedFragment fragment = (HomeFeedFragment) baseFragment;
                fragment.setForceRefresh(isCity);
            } else if (baseFragment instanceof AiHomeFragment) {
                AiHomeFragment fragment = (AiHomeFragment) baseFragment;
                fragment.setForceRefresh(isCity);
            }
        }
    }

    public final void refreshTab(int index, boolean isCity) {
        if (fragments == null) {
            return;
        }
        // An index beyond the list is ignored. The force-refresh flag is set to true whatever
        // isCity is, but data is reloaded now only on a city switch.
        if (index < fragments.size()) {
            if (fragments.get(index) instanceof HomeFeedFragment) {
                HomeFeedFragment fragment = ((HomeFeedFragment) fragments.get(index));
                fragment.setForceRefresh(true);
                if (isCity) {
                    //切换城市需要刷新数据
                    fragment.reload();
                }
            } else if (fragments.get(index) instanceof AiHomeFragment) {
                AiHomeFragment fragment = ((AiHomeFragment) fragments.get(index));
                fragment.setForceRefresh(true);
                if (isCity) {
                    //切换城市需要刷新数据
                    fragment.refreshData();
                }
            }
        }
    }


    public final void refreshCity() {
        String cityId = CityManager.getCityId();
        String cityName = CityManager.getCityName();
        // A switch is detected only when a non-empty id differs from lastCity. For example,
        // lastCity "10" and current id "20" updates the label and reloads the tabs, while the same
        // id "10" only clears cityRefreshed.
        if (TextUtils.isEmpty(cityId) || TextUtils.equals(cityId, lastCity)) {
            cityRefreshed = false;
        } else {
            lastCity = cityId;
            cityText.setText(abbreviateCity(cityName));
            //这里处理城市切换
            reloadTabs();
        }

        // Seeds lastCity when nothing was stored yet, so the first known id becomes the base for
        // later comparisons.
        if (TextUtils.isEmpty(lastCity)) {
            lastCity = cityId;
        }
    }

    public final void reloadTabs() {
        // Set before the empty check, so a city change is recorded even before any tab exists.
        cityRefreshed = true;
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        // Scrolls and expands first, then flags every tab and refetches, so the current tab
        // reloads from its top.
        scrollCurrentTabToTop(true);
        updateTabsState(true);
        //这里可以刷新tab数据了
        reloadHeader();
    }

    public void scrollCurrentTabToTop(boolean force) {
        // Needs fragments to be non-null; callers reach it only after fragments was checked or
        // built. It does nothing unless the bar is collapsed (needExpand) or force is set.
        if (tabIndex < fragments.size()) {
            int index = tabIndex;
            if (index >= 0 && (needExpand || force)) {
                if (fragments.get(index) instanceof HomeFeedFragment) {
                    HomeFeedFragment fragment = (HomeFeedFragment) fragments.get(tabIndex);
                    fragment.scrollToTop();
                } else if (fragments.get(tabIndex) instanceof AiHomeFragment) {
                    AiHomeFragment fragment = (AiHomeFragment) fragments.get(tabIndex);
                    fragment.scrollToTop();
                }
                // Expanding the app bar together with the list scroll shows the header again.
                // needExpand is cleared so the next call skips until the bar collapses again.
                appBarLayout.setExpanded(true);
                needExpand = false;
            }
        }
    }

    public void toggleMenuAnimation(boolean isEnter, boolean isCity) {
        // Starting the enter animator also shows the popup, through the listener added in
        // initRotateAnimators. The exit animator only rotates the icon back.
        if (isEnter) {
            enterAnimator.start();
            HashMap<String, Object> map = new HashMap<>();
            map.put("page_name", PAGE_NAME);
            map.put("type", "new");
            StatisticsSDK.onEvent("on_click_create_topic", map);
        } else {
            exitAnimator.start();
        }
    }

    /**
     * 缩略显示城市名称
     */
    public String abbreviateCity(String city) {
        // Names of up to four characters are kept whole. Longer ones keep three characters plus an
        // ellipsis, so a five-character name becomes its first three plus "...". city must be
        // non-null.
        if (city.length() > 4) {
            return city.substring(0, 3) + "...";
        } else {
            return city;
        }
    }

    @Override
    public void setSearchPlaceHolder(List<DefaultSearchKeyWords715.SearchPlaceholderBean> searchPlaceholderBeans) {
        // A null or empty result keeps the current keywords, so a failed fetch does not blank the
        // rotating hint.
        if (searchPlaceholderBeans == null || searchPlaceholderBeans.size() == 0) {
            return;
        }
        placeholderList.clear();
        placeholderList.addAll(searchPlaceholderBeans);
        // The handler increments before reading, so after a reset the first keyword shown is at
        // position 1. With three keywords the order is 1, 2, 0, 1, and so on.
        placeholderIndex = 0;
    }

    /**
     * @return 各tab点击次数的json，没有记录时为null
     */
    public final String getClickCountJson() {
        // The cache keeps a JSON array of tab names under one key, and a click counter under each
        // tab name; onTabSelected increments those counters.
        String s = CacheManager.getCache(Constants.cacheGuideOld).get("home_first_tab_key", "[]");
        List<String> list = JsonUtils.parseArray(s, String.class);
        List<Map<String, String>> listMap = new ArrayList<>();
        // For names ["a","b"] with counts 2 and 0 this builds [{tab:a, click:2}, {tab:b,
        // click:0}], with the counts as strings.
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("tab", String.valueOf(list.get(i)));
            map.put("click", String.valueOf(CacheManager.getCache(Constants.cacheGuideOld).get(list.get(i), 0)));
            listMap.add(map);
        }
        if (listMap.size() > 0) {
            return JsonUtils.toJson(listMap);
        } else {
            return null;
        }
    }

    public final void addTabFragment(HomeTab tab) {
        if (tab == null) {
            return;
        }
        // Each child gets its tab, the click-count JSON (or null), its name, a community flag and
        // this page's base statistics params wrapped in ExtraData.
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_home_tab", tab);
        bundle.putString("extra_home_tab_click_count", getClickCountJson());
        bundle.putString("extra_home_tab_click_count", getClickCountJson());
        bundle.putString("home_tab_name", tab.tab_name);
        bundle.putBoolean("community_tab", true);
        ExtraData extraData = new ExtraData();
        extraData.setExtras(getBaseStatisticsParams());
        bundle.putSerializable("base_statistics_params", extraData);

        // "ai_feed" tabs get an AiHomeFragment and all other types get a HomeFeedFragment.
        // Fragments are appended in tab order, so list indices match the tab layout and the
        // ViewPager.
        if (tab.tab_type.equals("ai_feed")) {
            AiHomeFragment fragment = new AiHomeFragment();
            fragment.scrollListener = this;
            fragment.refreshListener = this;
            fragment.setArguments(bundle);
            fragment.TAB_NAME = tab.tab_name;
            fragments.add(fragment);
        } else {
            HomeFeedFragment fragment = new HomeFeedFragment();
            // The "choice" tab is also kept in choiceFragment. If several tabs share that type,
            // the last one built is kept.
            if (tab.tab_type.equals("choice")) {
                choiceFragment = fragment;
            }
            // Both listeners point back here, where onRecyclerViewScroll and refreshData have
            // empty bodies.
            fragment.setScrollListener(this);
            fragment.setRefreshDataListener(this);
            fragment.setArguments(bundle);
            fragment.TAB_NAME = tab.tab_name;
            fragments.add(fragment);
        }
    }

    public final String[] getTabNames(List<HomeTab> homeTabs) {
        // Titles come out in homeTabs order, matching the fragment order that the adapter pairs
        // them with.
        String[] mTitles = new String[homeTabs.size()];
        for (int i = 0; i < mTitles.length; i++) {
            mTitles[i] = homeTabs.get(i).tab_name;
        }
        return mTitles;
    }

    public final void startActivityIfLogin(Class clz) {
        // Users who are not logged in are sent to login and the target page is not opened
        // afterwards.
        if (BaseFragment3.isLogin()) {
            Intent intent = new Intent(mContext, clz);
            startActivity(intent);
        } else {
            startLogin();
        }
    }

    public final void openShopCart() {
        startActivityIfLogin(ShopCartActivity.class);
    }

    public final void openDailyCheck() {
        StatisticsUtils.reportClick(PAGE_NAME, "daily_check");
        // The daily-check URL comes from app config and is opened through the router, which needs
        // the host context to be a BaseActivity.
        String url = AppConfig.getConfigV4().other_configs.daily_check.gm_url;
        RouteNavigator.getInstance().open((BaseActivity) mContext, url);
    }

    public final void openConsult() {
        // Opens a fixed percent-encoded deep link with ACTION_VIEW. Unlike the other menu actions,
        // it has no login check.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("gengmei://third_webview?url=https%3a%2f%2fchat.example%2fbs%2fim.htm%3fcas%3dCAS_ID%26fi%3dFI_ID%26ism%3d1%26sText%3d%e5%86%85%e6%8a%95-APP%e9%a6%96%e9%a1%b5(%e5%92%a8%e8%af%a2%ef%bc%89");
        intent.setData(uri);
        startActivity(intent);
    }

    public final void openCreateQuestion() {
        Intent intent = new Intent(mContext, CreateQuestionsActivity.class);
        // "gossip" tabs send question type "1" and every other tab sends "0". tabType follows the
        // tab last selected through onTabChanged.
        if (tabType.equals("gossip")) { //八卦
            intent.putExtra("question_type", "1");
        } else { //提问
            intent.putExtra("question_type", "0");
        }
        if (BaseFragment3.isLogin()) {
            startActivity(intent);
        } else {
            startLogin();
        }
    }

    public final void openCameraUpload() {
        // Asks for the camera permission first and then checks login before opening the upload
        // page. A denied permission does nothing.
        PermissionManager.getInstance().requestPermissions(mContext, true, false, new RequestPermissionListener() {
            @Override
            public void onRequestSuccess() {
                startActivityIfLogin(UploadCoverActivity.class);
            }

            @Override
            public void onRequestFail() {
            }
        }, Manifest.permission.CAMERA);
    }

    public final void openMyDiary() {
        startActivityIfLogin(PersonalMyDiaryActivity.class);
    }

    public final void openCreateTopic() {
        startActivityIfLogin(CreateTopicActivity.class);
    }

    public final void setHeaderBean(HomeCommunityHeaderBean headerBean) {
        // Stores the bean even when it is null. A null bean switches the loading view to its
        // failure state, and any other bean refreshes the header view.
        this.headerBean = headerBean;
        if (headerBean == null) {
            if (loadingView != null) {
                loadingView.loadFailed();
            }
        } else {
            header2.setHeaderData(headerBean);
        }
    }

    public final void applyTabs(HomeCommunityHeaderBean headerBean) {
        // A response without tabs is treated as a failed load, so the loading view offers a retry.
        if (headerBean == null || headerBean.tab_info == null || headerBean.tab_info.size() == 0) {
            loadingView.loadFailed();
            return;
        }
        List<HomeTab> newHomeTabs = headerBean.tab_info;
        // Tabs are built once. Later successful fetches return here after the header was already
        // updated in setHeaderBean.
        if (homeTabs != null && !homeTabs.isEmpty()) {
            return;
        }
        // Shows the located city or the default city label. The city tip is shown only the first
        // time a city name exists, and lastCity is seeded so refreshCity does not treat this city
        // as a switch.
        if (!TextUtils.isEmpty(CityManager.getCityName())) {
            cityText.setText(abbreviateCity(CityManager.getCityName()));
            if (!CityManager.isTipShown()) {
                scrollHelper.showTip();
                CityManager.setTipShown(true);
            }
            lastCity = CityManager.getCityId();
        } else {
            cityText.setText(abbreviateCity(getString(R.string.city)));
        }

        homeTabs = newHomeTabs;
        fragments = new ArrayList<>();
        // Builds the children in tab order, so fragments, homeTabs and the adapter titles share
        // indices.
        for (int i = 0; i < homeTabs.size(); i++) {
            addTabFragment(homeTabs.get(i));
        }
        TAB_NAME = homeTabs.get(0).tab_name;

        tabLayout.setTitleList(homeTabs);
        tabLayout.setTitleColor("#333333", "#121212");
        tabLayout.setTitleTextSize(15);
        // Restores the tab chosen before the reload (0 on first load). refreshTab with isCity
        // false only sets that tab's force flag.
        tabIndex = pendingTabIndex;
        refreshTab(tabIndex, false);

        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments, Arrays.asList(getTabNames(newHomeTabs)));
        viewPager.setAdapter(adapter);
        // The pending index is cleared once used, so a later reload without a saved selection
        // lands on the first tab.
        pendingTabIndex = 0;
        selectCurrentTab();

        loadingView.loadSuccess();
    }

    public Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Rotates through the keywords by position modulo size. With no keywords it falls
                // back to the fixed search hint.
                case 1: // 轮播搜索热词
                    if (placeholderList != null && placeholderList.size() > 0) {
                        placeholderIndex++;
                        placeholderKeyword = placeholderList.get(placeholderIndex % placeholderList.size()).getKeyword();
                        if (searchSwitcher != null && searchSwitcher.getNextView() != null) {
                            searchSwitcher.setText(placeholderKeyword);
                        }
                    } else if (searchHint != null && !TextUtils.isEmpty(searchHint)) {
                        if (searchSwitcher != null && searchSwitcher.getNextView() != null) {
                            searchSwitcher.setText(searchHint);
                        }
                        // Drops any other queued rotation tick. The line below still queues the
                        // next one, so rotation keeps polling and switches to keywords once a list
                        // arrives.
                        lifeCyclesHandler.removeMessages(1);
                    }
                    lifeCyclesHandler.sendEmptyMessageDelayed(1, 3000L);
                    break;
                case 2: // 签到倒计时
                    // Each tick posts the new value to countDown, whose observer updates the field
                    // and the views. Starting at 3 the ticks post 2, 1 and 0, and at 0 the
                    // countdown stops and the sign button appears.
                    if (!countDownStopped) {
                        countDownSeconds--;
                        countDownSeconds = countDownSeconds;
                        viewModel.countDown.postValue(new Resource<>(countDownSeconds));
                        if (countDownSeconds <= 0) {
                            stopSignCountDown();
                        } else {
                            lifeCyclesHandler.sendEmptyMessageDelayed(msg.what, 1000);
                        }
                    }
                    break;
                // Sent 300 ms after a tab change so the new tab has settled before it reports
                // exposure. The app bar listener cancels it when it runs its own check.
                case 3:
                    if (fragments.get(tabIndex) instanceof HomeFeedFragment) {
                        ((HomeFeedFragment) fragments.get(tabIndex)).reportExposure();
                    }
                    break;
            }
            return true;
        }
    };

    public final void loadPlaceholderKeywords() {
        // The listener is attached once. Results come back through setSearchPlaceHolder.
        if (searchUtils.getListener() == null) {
            searchUtils.setListener(this);
        }
        searchUtils.loadSearchPlaceHolder();
    }

    public final void initTitleBar() {
        View statusBarContainer = findViewById(R.id.home_community_title_top_view);
        ViewGroup.LayoutParams statusBarLayoutParams = statusBarContainer.getLayoutParams();
        // Sizes the top spacer to the status bar height so the title bar sits below it.
        int statusHeight = StatusBarUtil.getStatusBarHeight(mContext);
        statusBarLayoutParams.height = statusHeight;
        View titleBar = findViewById(R.id.home_community_title);
        menuIcon = titleBar.findViewById(R.id.iv_titlrbar_right_menu_expanded);
        menuIcon.setOnClickListener(this);

        searchView = titleBar.findViewById(R.id.title_bar_rl_search);
        searchView.setOnClickListener(this);
        // When this config flag is 1 the search entry is hidden; initialize hides the consult
        // button on the same flag.
        if (AppConfig.getConfigV4().dy_close_auth == 1) {
            searchView.setVisibility(View.GONE);
        }

        cityText = titleBar.findViewById(R.id.titleBarHome_tv_city);
        cityText.setOnClickListener(this);
        // The animators read popupMenu only when they start, so creating the menu a few lines
        // later is fine.
        initRotateAnimators();
        searchSwitcher = titleBar.findViewById(R.id.title_bar_tv_search);
        if (switcherFactory == null) {
            switcherFactory = new SearchTextSwitcherFactory(getContext());
        }
        // A ViewSwitcher accepts only two children, so a factory set up a second time throws; the
        // exception is logged instead of crashing the page.
        try {
            searchSwitcher.setFactory(switcherFactory);
        } catch (Exception e) {
            Logger2.error(e.getMessage());
        }
        searchSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), com.selledex.live.R.anim.slide_in_from_bottom));
        searchSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), com.selledex.live.R.anim.slide_out_to_top));
        popupMenu = new HomeTitlePopupMenu(getActivity());
        popupMenu.setOnMenuStateChangeListener(this);
        // Fallback text for the rotation handler while no placeholder keywords are loaded.
        searchHint = getString(com.selledex.base.R.string.common_search_hint);

        toolbar = findViewById(R.id.home_community_toolbar);
        // The toolbar has no measured height until after layout, so reading it is posted to run
        // after the first layout pass.
        toolbar.post(() -> updateToolbarHeight());
        headerBgView = findViewById(R.id.iv_header_bg);
        ViewGroup headerContainer = findViewById(R.id.rl_title_bar_normal);
        header2 = new HomeCommunityHeader2(mContext, this);
        header2.setBaseStatisticsParams(PAGE_NAME, getBaseStatisticsParams());
        headerContainer.addView(header2);

        signLayout = findViewById(R.id.rl_home_sign);
        countDownLayout = findViewById(R.id.layout_sign_count_down);
        signButton = findViewById(R.id.btn_sign);
        countDownText = findViewById(R.id.tv_home_sign_count_down);
        signButton.setOnClickListener(this::onClick);
        countDownBg = findViewById(R.id.iv_sign_bg);
        loadingView = findViewById(R.id.home_735_loading);
        // The page stays in the loading state until applyTabs succeeds or a fetch fails; retry
        // then calls clickReLoading.
        loadingView.loading();
        loadingView.setCallback(this);
    }

    private void updateToolbarHeight() {
        toolbarHeight = toolbar.getMeasuredHeight();
    }

    public final void initRotateAnimators() {
        // Rotates the menu icon from 0 to 45 degrees in 200 ms when opening. The exit animator
        // reverses this from 45 back to 0.
        enterAnimator = ObjectAnimator.ofFloat(menuIcon, "rotation", 0f, 45f);
        enterAnimator.setDuration(200);
        enterAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                popupMenu.showAtBottom(menuIcon, PAGE_NAME);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        exitAnimator = ObjectAnimator.ofFloat(menuIcon, "rotation", 45f, 0f);
        exitAnimator.setDuration(200);
    }

    public final void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        // All observers are tied to this fragment's lifecycle, so values posted while it is
        // stopped are delivered once it becomes active again.
        viewModel.signConfigData.observe(this, booleanResource -> handleSignConfig(booleanResource));
        viewModel.countDown.observe(this, new Observer<Resource<Integer>>() {
            @Override
            public void onChanged(@Nullable Resource<Integer> sec) {
                // Every value posted to countDown, from the handler or from handleSignConfig,
                // passes through here, which is how the countdown views get refreshed.
                countDownSeconds = sec.data;
                updateSignCountDown();
            }
        });
        viewModel.signTrigger.observe(this, new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(@Nullable Resource<Boolean> sign) {
                // A true trigger value signs in directly, without the canSign check that the
                // button click applies.
                if (sign.data) {
                    requestSign();
                }
            }
        });
    }

    public final void loadHeaderOnce() {
        // Used from onResume. It fetches with firstLoad set, so only the header is refreshed and
        // the tabs are left as they are.
        if (loadingInProgress) {
            return;
        }
        loadingInProgress = true;
        fetchCommunityConfig(true);
    }

    public final void reloadHeader() {
        if (loadingInProgress) {
            return;
        }
        loadingInProgress = true;
        // Saves the current tab so applyTabs can restore it, and reloads that tab's data right
        // away while the config is fetched.
        pendingTabIndex = tabIndex;
        refreshTab(pendingTabIndex, true);
        fetchCommunityConfig(false);
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_home_community;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initialize() {
        PAGE_NAME = "new_community_home";
        Map<String, String> map = new HashMap<>();
        // is_first_start is "1" only when the stored start count is exactly 1, giving EXTRA_PARAM
        // such as {"is_first_start":"1"}.
        map.put("is_first_start", CacheManager.getCache(Constants.cacheGuideOld).get("start_app_count", 0) == 1 ? "1" : "0");
        EXTRA_PARAM = new Gson().toJson(map);

        // The title bar is set up before the handler's first tick, because that tick reads
        // searchSwitcher and searchHint.
        initTitleBar();
        lifeCyclesHandler = new LifeCyclesHandler(messageCallback, this);
        // The first rotation tick runs immediately. With no keywords yet it shows the hint and
        // schedules the next tick 3 s later.
        lifeCyclesHandler.sendEmptyMessage(1);
        consultButton = findViewById(R.id.btn_consult);
        consultButton.setVisibility(AppConfig.getConfigV4().dy_close_auth == 1 ? View.GONE : View.VISIBLE);
        consultButton.setOnClickListener(this);
        appBarLayout = findViewById(R.id.appbarlayout_title_content);
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener() {
            @Override
            public void onOffsetStopped() {
                // When scrolling of the bar settles, the delayed exposure message is dropped and
                // the current feed tab checks its exposure directly.
                if (lifeCyclesHandler.hasMessages(3)) {
                    lifeCyclesHandler.removeMessages(3);
                }
                if (fragments != null && fragments.size() > 0 && tabIndex < fragments.size()
                        && fragments.get(tabIndex) instanceof HomeFeedFragment) {
                    ((HomeFeedFragment) fragments.get(tabIndex)).checkExposure();
                }
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                super.onOffsetChanged(appBarLayout, verticalOffset);
                viewPager.setScroll(true);
                // True only when the bar is fully collapsed. For example, with a total scroll
                // range of 300 an offset of -300 gives true and -120 gives false.
                needExpand = Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange();
                // The floating sign entry shows only for a logged-in user who has not signed, and
                // only once the bar has moved away from offset 0.
                if (!signed && BaseFragment3.isLogin()) {
                    signLayout.setVisibility(verticalOffset == 0 ? View.GONE : View.VISIBLE);

                } else {
                    signLayout.setVisibility(View.GONE);
                }
            }
        });
        viewPager = findViewById(R.id.viewpager_fragment_home_community);
        // Keeps one page on each side of the current tab alive.
        viewPager.setOffscreenPageLimit(1);
        scrollHelper = new HomeScrollHelper(mContext);

        // Starts empty so the reloadHeader call below finds no tab to refresh. applyTabs later
        // replaces this list.
        fragments = new ArrayList<>();
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout_fragment_home_community);
        LottieRefreshHeader refreshHeader = new LottieRefreshHeader(getActivity(), true);
        refreshHeader.setTargetLottie("smart_refresh_header.json");
        refreshLayout.setRefreshHeader(refreshHeader);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // The spinner is finished at once rather than after the response. A pull during a
                // running fetch is dropped by the loadingInProgress guard.
                reloadHeader();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                refreshLayout.finishLoadMore();
            }
        });

        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight);
                // Forwards the pull distance to the scroll helper while the header is dragged or
                // settling.
                scrollHelper.updateOffset(offset);
            }
        });

        tabLayout = findViewById(R.id.gtl_tabs);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new GMMultiTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int preposition) {
                // The newly selected tab is scrolled to its top on each selection.
                if (fragments.get(position) instanceof HomeFeedFragment) {
                    HomeFeedFragment fragment = (HomeFeedFragment) (fragments.get(position));
                    fragment.scrollToTop();
                } else if (fragments.get(position) instanceof AiHomeFragment) {
                    AiHomeFragment fragment = (AiHomeFragment) (fragments.get(position));
                    fragment.scrollToTop();
                }
                TAB_NAME = homeTabs.get(preposition).tab_name;
                if (homeTabs != null && preposition < homeTabs.size()) {
                    // Increments the click counter of the tab being left, so leaving tab "a" with
                    // a stored count of 2 stores 3. getClickCountJson reads these counters.
                    CacheManager.getCache(Constants.cacheGuideOld).put(homeTabs.get(preposition).tab_name, CacheManager.getCache(Constants.cacheGuideOld).get(homeTabs.get(preposition).tab_name, 0) + 1).apply();
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //state的状态有三个，0表示什么都没做[静止]，1表示正在滑动，2表示滑动完毕
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            /**
             * position :当前页面，及你点击滑动的页面
             * offset:当前页面偏移的百分比
             * offsetPx:当前页面偏移的像素位置
             */
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int index) {
                // Page changes from swipes or from setCurrentItem all pass through onTabChanged.
                onTabChanged(index);
            }
        });

        // Initial config fetch. With no tabs yet, it only starts the request that will build them.
        reloadHeader();

        searchUtils = new SearchKeyWordsFetchUtils(this);
        loadPlaceholderKeywords();
        // The view model is wired last; the sign countdown starts only through it, so the
        // handler's tick 2 never runs before viewModel exists.
        initViewModel();
    }

    public final void onTabChanged(int index) {
        // Indices beyond the known tabs are ignored, which also covers page events before tabs are
        // built.
        if (homeTabs == null || index >= homeTabs.size()) {
            return;
        }
        tabType = homeTabs.get(index).tab_type;
        // tabType is stored before this check, so a tab without a type changes tabType but leaves
        // tabIndex, tracking and exposure as they were.
        if (TextUtils.isEmpty(tabType)) {
            return;
        }
        // Tracked before tabIndex is updated, so trackTabClick still sees the previous tab as the
        // origin.
        trackTabClick(homeTabs.get(index).tab_name, String.valueOf(index));
        tabIndex = index;
        lifeCyclesHandler.sendEmptyMessageDelayed(3, 300);
    }

    public final void trackTabClick(String tabName, String position) {
        HashMap<String, Object> map = new HashMap<>();
        map.putAll(getBaseStatisticsParams());
        map.put("tab_name", tabName);
        // Reads the tab being left, because onTabChanged calls this before moving tabIndex.
        map.put("from_tab_name", homeTabs.get(tabIndex).tab_name);
        map.put("position", position); //tab位置
        map.put("page_name", PAGE_NAME);
        map.put("tab_type", "in_tab");
        map.put("sec_tab_name", "");
        StatisticsSDK.onEvent("on_click_tab", map);
    }

    private void handleSignConfig(Resource<HomeCommunityHeaderBean.ConfigListBean.ConfigBean> filter) {
        signConfig = filter.data;
        // A status of "1" means already signed, and the floating entry is hidden for good. Users
        // who are not logged in get no countdown at all.
        if (TextUtils.equals("1", signConfig.sign_progress.sign_status)) {
            signed = true;
            signLayout.setVisibility(View.GONE);
        } else if (BaseFragment3.isLogin()) {
            if (canSign) {
                stopSignCountDown();
                viewModel.countDown.postValue(new Resource<>(0));
            } else if (signPending) {
                countDownSeconds = signConfig.wait_time;
                startSignCountDown();
                viewModel.countDown.postValue(new Resource<>(countDownSeconds));
            } else {
                // Resumes after a pause by subtracting the seconds spent away. With 50 s left and
                // 20 s away it posts 30 and restarts ticks; with 60 s away 50 - 60 is at most 0,
                // so the button appears. If onPause never ran, pausedTime is 0 and the countdown
                // counts as finished.
                int time = (int) ((System.currentTimeMillis() - pausedTime) / 1000);
                if ((countDownSeconds - time) <= 0) {
                    stopSignCountDown();
                    viewModel.countDown.postValue(new Resource<>(0));
                } else {
                    startSignCountDown();
                    viewModel.countDown.postValue(new Resource<>(countDownSeconds - time));
                }
            }
        }
    }

    public void requestSign() {
        // Calendar.MONTH is zero-based, so 1 is added. The request carries the device's local
        // date, for example year, 3, 5 on the fifth of March.
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        ApiClient2.getService().userSign(year, month, day).enqueue(new ResponseCallback<SignResultBean>(0) {
            @Override
            public void onSuccess(int code, SignResultBean signResultBean, GMResponse<SignResultBean> gmResponse) {
                // On success the entry is hidden for the rest of this fragment's life, and
                // signResult is posted for any observer of the view model.
                signed = true;
                signLayout.setVisibility(View.GONE);
                viewModel.signResult.postValue(new Resource<Boolean>(true));
            }

            @Override
            public void onError(int code, int errCode, String message) {
                // Errors only show the server message; canSign stays set so the user can tap
                // again.
                ToastUtils2.show(message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titlrbar_right_menu_expanded:
                toggleMenuAnimation(true, false);
                break;
            case R.id.titleBarHome_tv_city:
                // Fast repeated taps are ignored so the city picker opens only once.
                if (ClickFilter.isFastClick()) {
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("page_name", PAGE_NAME);
                StatisticsSDK.onEvent("home_click_navbar_area", map);
                ARouterHelper.getInstance().build("/Flutter/select_city")
                        .withBoolean("is_first", false)
                        .withString("referrer_page_name", "home")
                        .navigation(getActivity(), 5000);
                break;
            case R.id.title_bar_rl_search:
                HashMap<String, Object> searchMap = new HashMap<>();
                searchMap.put("page_name", PAGE_NAME);
                // A keyword containing "|" counts as two explicit words and any other as one, so
                // "a|b" reports 2.
                searchMap.put("explicit_word_num", !TextUtils.isEmpty(placeholderKeyword) && placeholderKeyword.contains("|") ? 2 : 1);
                StatisticsSDK.onEvent("on_click_navbar_search", searchMap);
                Bundle bundle = new Bundle();
                bundle.putInt("search_tab", 0);
                bundle.putString("search_from", "home");
                bundle.putString("search_before_word_exposure", placeholderExposure);
                // The shown keyword is passed on; an empty string is sent when no keywords are loaded.
                bundle.putString("search_default_key_words", placeholderList.size() > 0 && placeholderIndex >= 0 ? placeholderKeyword : "");
                startActivityWithPath("/selledex/search_home", bundle);
                break;
            case R.id.btn_sign:
                // Taps while the countdown is still running do nothing.
                if (canSign) {
                    requestSign();
                    StatisticsEventsKt.reportButtonClickMap(PAGE_NAME, "float_sign", getBaseStatisticsParams());
                }
                break;
            case R.id.btn_consult:
                // Users who are not logged in go to login; otherwise a fixed chat deep link is
                // opened.
                if (!BaseFragment3.isLogin()) {
                    startLogin(null);
                    return;
                }
                startActivityWithUri(Uri.parse("selledex://message_chat?user_id=38633866&is_bdtransfer=1"));
                break;
            default:
                break;
        }
    }

    public void updateSignCountDown() {
        // A stopped countdown or one at 0 unlocks signing. The flag and its time are cached so
        // onResume can restore canSign later on the same day.
        if (countDownStopped || countDownSeconds == 0) {
            canSign = true;
            CacheManager.getCache(Constants.torleliaCache).put("can_sign", canSign);
            CacheManager.getCache(Constants.torleliaCache).put("can_sign_time", System.currentTimeMillis());
            countDownLayout.setVisibility(View.GONE);
            signButton.setVisibility(View.VISIBLE);
            countDownBg.setBackgroundResource(R.drawable.bg_count_down_time);
        } else {
            signButton.setVisibility(View.GONE);
            countDownLayout.setVisibility(View.VISIBLE);
            // Over a minute the timer uses the wide 64 dp background and formatted text, for
            // example formatSeconds(75) plus "s". At 60 or below it uses 30 dp and plain seconds,
            // such as "45s".
            if (countDownSeconds > 60) {
                countDownBg.setBackgroundResource(R.drawable.bg_count_down_time1);
                countDownText.setWidth((int) (DensityUtils4.dip2px(getContext(), 64)));
                try {
                    String time = DateUtils.formatSeconds(countDownSeconds);
                    countDownText.setText(time + "s");
                } catch (Exception e) {
                    Logger2.error(e.getMessage());
                }
            } else {
                countDownBg.setBackgroundResource(R.drawable.bg_count_down_time2);
                countDownText.setWidth((int) (DensityUtils4.dip2px(getContext(), 30)));
                countDownText.setText(countDownSeconds + "s");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every queued tick of all three kinds so nothing runs against destroyed views.
        if (lifeCyclesHandler != null) {
            lifeCyclesHandler.removeCallbacksAndMessages(null);
            lifeCyclesHandler = null;
        }
        PermissionManager.getInstance().dismissDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage msg) {
        // Both event types relabel the city when one is known. Type 8 also shows the first-time
        // tip and runs refreshCity, which reloads the tabs when the city id changed.
        if (msg == null) {
            return;
        }
        switch (msg.getType()) {
            case 5:
                //如果存在定位城市，则城市栏显示定位城市
                if (!TextUtils.isEmpty(CityManager.getCityName())) {
                    cityText.setText(abbreviateCity(CityManager.getCityName()));
                }
                break;
            case 8:
                //如果存在定位城市，则城市栏显示定位城市
                if (!TextUtils.isEmpty(CityManager.getCityName())) {
                    cityText.setText(abbreviateCity(CityManager.getCityName()));
                    if (!CityManager.isTipShown()) {
                        scrollHelper.showTip();
                        CityManager.setTipShown(true);
                    }
                    refreshCity();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMenuItemClicked(int type) {
        // Each menu type maps to one action, and the popup is dismissed afterwards for every type,
        // including unknown ones.
        switch (type) {
            case 5: //相机上传
                openCameraUpload();
                break;
            case 1: //发表话题
                openCreateTopic();
                break;
            case 3: //发表问答
                openCreateQuestion();
                break;
            case 2: //我的日记
                openMyDiary();
                break;
            case 4: //购物车
                openShopCart();
                break;
            case 7: //每日签到
                openDailyCheck();
                break;
            case 6: //咨询
                openConsult();
                break;
            default:
                break;
        }
        popupMenu.dismiss();
    }

    @Override
    public void onMenuClosed() {
        // Closing the popup rotates the menu icon back to 0 degrees.
        this.toggleMenuAnimation(false, false);
    }

    public final void hideFloatingButton() {
        // Hides the host activity's create button and shows the home floating activity with
        // activityBean. Any exception from the casts is only printed.
        try {
            if (mContext instanceof GMActivity) {
                ((MainActivity) mContext).mFMCreate.setVisibility(View.GONE);
                showHomeActivity(activityBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showHomeActivity(HomePageActivityBean activityBean) {
        ((MainActivity) mContext).showHomeFloat(activityBean);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved so the next handleSignConfig can subtract the time spent away from the countdown.
        pausedTime = System.currentTimeMillis();
        if (scrollHelper != null) {
            scrollHelper.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Signed users skip the header refetch. Otherwise a cached "can sign" flag counts only if
        // it was stored on the same day.
        if (!signed) {
            loadHeaderOnce();
            if (CacheManager.getCache(Constants.torleliaCache).get("can_sign", false) && DateUtils.isSameDay(new Date(),
                    new Date(CacheManager.getCache(Constants.torleliaCache).get("can_sign_time", 0L)))) {
                canSign = true;
            }
        }
        hideFloatingButton();
        // Picks up a city chosen while the page was hidden, which may reload all tabs.
        refreshCity();
        loadPlaceholderKeywords();
        Bundle bundle = getArguments();
        // Arguments are not cleared here, so every resume with from_live set to 1 selects the
        // second tab again.
        if (bundle != null && bundle.getInt("from_live", -1) == 1) {
            tabIndex = 1;
            selectCurrentTab();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping clears the pending flag and halts ticks without marking the countdown stopped,
        // so the next sign config can resume it by elapsed time.
        signPending = false;
        if (lifeCyclesHandler != null) {
            lifeCyclesHandler.removeMessages(2);
        }
    }

    /**
     * Child tabs call back here, but this page does nothing for a child refresh or list scroll.
     */
    @Override
    public void refreshData() {
    }

    @Override
    public void onRecyclerViewScroll(int dy) {
    }

    @Override
    public void clickReLoading() {
        reloadHeader();
    }

    public final void selectCurrentTab() {
        // When the item differs, ViewPager reports onPageSelected, which runs onTabChanged for
        // that tab.
        viewPager.setCurrentItem(tabIndex);
    }

    public void markSignPending() {
        // Makes the next handleSignConfig start a fresh countdown from wait_time instead of
        // resuming the paused one.
        signPending = true;
    }

    public final void fetchCommunityConfig(boolean firstLoad) {
        // firstLoad set means header only. Otherwise applyTabs also runs, which builds tabs the
        // first time and does nothing more once tabs exist.
        ApiClient2.getService().getCommunityConfig().enqueue(new ResponseCallback<HomeCommunityHeaderBean>(0) {
            @Override
            public void onSuccess(int code, HomeCommunityHeaderBean headerBean, GMResponse<HomeCommunityHeaderBean> gmResponse) {
                setHeaderBean(headerBean);
                if (!firstLoad) {
                    applyTabs(headerBean);
                }
                loadingInProgress = false;
            }

            @Override
            public void onError(int code, int errCode, String message) {
                // On failure both calls put the loading view into its failure state. The guard
                // flag is cleared in both paths so a retry can run.
                setHeaderBean(null);
                applyTabs(null);
                loadingInProgress = false;
            }
        });
    }

    public void startSignCountDown() {
        // Removing first keeps a single chain of ticks, and the first tick comes one second later.
        lifeCyclesHandler.removeMessages(2);
        lifeCyclesHandler.sendEmptyMessageDelayed(2, 1000);
    }

    public void stopSignCountDown() {
        // The flag makes any tick still in flight a no-op, and the UI switches to the sign button
        // at once.
        countDownStopped = true;
        lifeCyclesHandler.removeMessages(2);
        updateSignCountDown();
    }
}
