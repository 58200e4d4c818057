/*
 * Builds the home screen: a header of banners, buttons and templates sits above a tab strip and a
 * ViewPager of list fragments, all inside a pull-to-refresh scroll view. initViews wires the views
 * and requests the home index. showHomeIndex then builds one child fragment per tab and feeds the
 * first tab from that same response through dispatchTabData. Later pages come from loadTabData,
 * which sends the tab type and an offset held in startNum. Pull-down resets the offset to 0,
 * pull-up sets it to the current list's item count, and a response refreshes the header only when
 * the offset is 0. Static methods take this fragment as an argument and expose its private state
 * and steps to other classes.
 */
package com.torlelia.zhensuo.module.home.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.flyco.tablayout.SlidingTabLayout;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.bean.StaticTemplatesData;
import com.torlelia.zhensuo.common.bean.TemplateSubItem;
import com.torlelia.zhensuo.common.view.HomeHeader580;
import com.torlelia.zhensuo.common.view.MatchListPullToRefreshScrollView;
import com.torlelia.zhensuo.common.view.MatchListScrollView;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.home.bean.HomeMixBean;
import com.selledex.common.bean.HomeTab;
import com.torlelia.zhensuo.module.home.bean.Index;
import com.torlelia.zhensuo.module.search.ui.CommonSearchActivity;
import com.torlelia.zhensuo.module.topic.bean.CommonBanner;
import com.torlelia.zhensuo.module.topic.bean.CommonEntrance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiClient;
import unnamed.EventTracker;
import unnamed.PreDrawListener;
import unnamed.HomeIndexCallback;
import unnamed.TabDataCallback;
import unnamed.StaticTemplatesCallback;
import unnamed.NestedTouchListener;
import unnamed.TabPagerAdapter;
import unnamed.ColorBlender;
import unnamed.TabSelectListener;
import unnamed.Logger;

/**
 * One instance listens for paging, clicks, the loading view's retry, both pull-to-refresh
 * directions, header actions, outer scrolling, nested list scrolling and tab selection.
 */
public class HomeFragment580 extends BaseFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener, LoadingStatusView.LoadingCallback,
        PullToRefreshBase.OnRefreshListener2<ScrollView>,
        HomeHeader580.OnActionListener,
        MatchListPullToRefreshScrollView.ScrollListener,
        BaseHomeFragment.OnNestedListViewScrollListener,
        TabSelectListener{

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private MatchListPullToRefreshScrollView contentScrollView;
    private View headerTitleRoot;
    private View headerBanner;
    private View headerTitleBar;
    private View headerButtons;
    private View headerEmptyView;
    private View titleBarView;
    private LoadingStatusView loadingView;
    private TabPagerAdapter tabAdapter;
    private HomeHeader580 homeHeader;
    /**
     * Holds the non-null tabs of the last index response in pager order. Each entry adds exactly
     * one fragment in showHomeIndex, so an index here is also an adapter position.
     */
    private List<HomeTab> tabList = new ArrayList<>();
    /**
     * Handed once to the follow tab's mix fragment in dispatchTabData and then cleared.
     */
    private HomeMixBean pendingMixBean;
    /**
     * Offset sent with tab requests. A value of 0 means a first page: the header is refreshed and
     * the list is replaced instead of appended.
     */
    private int startNum;
    /**
     * Because 0 is also the unset value, a video tab at position 0 is not marked on the tab strip
     * in showHomeIndex.
     */
    private int videoTabIndex;          //视频Tab的索引，默认为0，如果有需要那么会将其设置为相应内容的索引;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    private String currentTabType;
    private BaseHomeFragment currentFragment;
    /**
     * Remembers the height last written to the pager's layout params, so updateViewPagerHeight
     * only writes when the computed height changes.
     */
    private int lastViewPagerHeight = 0;
    private int scrollDistance;
    /**
     * Chooses what clickReLoading retries: the whole index while false, or only the current tab
     * once true.
     */
    private boolean tabsLoaded;
    /**
     * Holds a tab type asked for before any tabs exist. It is applied and cleared by initViews or
     * showHomeIndex, whichever finds tabs first.
     */
    private String pendingTabType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_580;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is registered again here because onDestroyView removes it.
        if(viewPager != null)
            viewPager.setOnPageChangeListener(this);
        StatisticsSDK.onEvent("home_open");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(viewPager != null){
            viewPager.removeOnPageChangeListener(this);
        }
        // ViewTreeObserver throws when removal happens on an observer that is no longer alive, so
        // the removal is guarded and the error only printed.
        try {
            if(preDrawListener != null && contentScrollView != null){
                contentScrollView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        pageName = "home";
        titleBarView = findView(R.id.home_title);
        // The title bar starts fully transparent. onNestedScrollChanged fades it in, and onClick
        // ignores search taps while alpha is below 1.
        titleBarView.setAlpha(0);
        titleBarView.findViewById(R.id.titlebarTopicHome_rl_search).setOnClickListener(this);
        contentScrollView = (MatchListPullToRefreshScrollView) findView(R.id.home_sv);
        // BOTH enables pull-down, which reloads the first page, and pull-up, which loads the next
        // page.
        contentScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        contentScrollView.setScrollListener(this);
        contentScrollView.setOnRefreshListener(this);
        homeHeader = new HomeHeader580(context);
        homeHeader.setOnActionListener(this);
        headerTitleRoot = homeHeader.findViewById(R.id.titlebarTopicHome_580_rl_root);
        headerTitleRoot.setOnClickListener(this);
        headerBanner = homeHeader.findViewById(R.id.homeHeader_banner);
        headerTitleBar = homeHeader.findViewById(R.id.titlebarTopicHome_rl_root);
        headerButtons = homeHeader.findViewById(R.id.homeHeader_hfgv_buttons);
        headerEmptyView = homeHeader.findViewById(R.id.titlebar_home_empty_view);

        FrameLayout holder = (FrameLayout) findView(R.id.home_header);
        holder.addView(homeHeader);
        viewPager = (ViewPager) findView(R.id.home_vp);
        viewPager.setOnPageChangeListener(this);

        tabLayout = (SlidingTabLayout) findView(R.id.home_stl_tabs);
        tabLayout.setOnTabSelectListener(this);
        // A pending type is applied here only if the strip already has tabs. Otherwise it stays
        // pending until showHomeIndex builds them.
        if (!TextUtils.isEmpty(pendingTabType) && tabLayout.getTabCount() > 0) {
            selectTabByType(pendingTabType);
            pendingTabType = null;
        }


        loadingView = (LoadingStatusView) findView(R.id.commonList_loading);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setCallback(this);
        //这里动态设置viewpager的高度
        preDrawListener = new PreDrawListener(this);
        contentScrollView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        initTouchListener();
        // The loading view was made visible above, so it covers the screen until the index
        // response arrives.
        loadHomeIndex();
    }

    /**
     * 根据tab类型并切换当前item
     */
    private void selectTabByType(String tabType) {
        int currentTab = -1;
        for (int i = 0; i < tabList.size(); i++) {
            String tab = tabList.get(i).tab_type;
            if (!TextUtils.isEmpty(tab) && tabType.equals(tab)) {
                currentTab = i;
                break;
            }
        }
        if (currentTab != -1) {
            tabLayout.setCurrentTab(currentTab);
        }
    }

    /**
     * Null or empty values are ignored, so an earlier pending type survives them.
     */
    public void setPendingTabType(String tabType) {
        if (!TextUtils.isEmpty(tabType)) {
            this.pendingTabType = tabType;
        }
    }

    /**
     * 尝试点击对应tab
     */
    public void selectTabIfReady(String sourceTab) {
        if (!TextUtils.isEmpty(sourceTab) && tabLayout != null) {
            selectTabByType(sourceTab);
        }
    }

    /**
     * Offset 0 with a null tab type requests the full index. The callback is given this fragment.
     */
    private void loadHomeIndex(){
        Call<GMResponse<Index>> call = ApiClient.getInstance().getHomeIndex(0, null);
        call.enqueue(new HomeIndexCallback(this, 0));
    }

    public static void refreshViewPagerHeight(HomeFragment580 fragment) {
        fragment.updateViewPagerHeight();
    }

    /**
     * A null index or an empty tab list marks the load as failed. tabsLoaded then stays false, so
     * a retry reloads the whole index.
     */
    private void showHomeIndex(Index index){
        if (index == null || index.tab_info == null || index.tab_info.size() == 0) {
            loadingView.loadFailed();
            return;
        } else {
            homeHeader.setBanners(getActivity(), index.slides);
            homeHeader.setButtons(getActivity(), index.buttons);
            homeHeader.setHorizontalTemplates(getActivity(), index.horizontal_templates);
            homeHeader.setStaticTemplates(index.static_templates);
        }
        tabList = new ArrayList<>(index.tab_info);
        // Removes every null entry, which keeps tab positions, fragment positions and tab names
        // aligned.
        tabList.removeAll(Collections.singleton(null));
        List<Fragment> fragments = new ArrayList<>();
        for (int i=0; i<tabList.size(); i++) {
            HomeTab tab = tabList.get(i);
            if(tab == null) continue;
            BaseHomeFragment fragment = null;
            // Maps content_type 0 to topic, 1 to diary, 2 to mix, 3 to staggered and 4 to video.
            // Any other value becomes diary, and its content_type is rewritten to 1 so the cast in
            // dispatchTabData matches. Every branch writes pageName and homeListStyle, so after
            // the loop they reflect the last tab.
            switch (tab.content_type) {
                case 0:
                    pageName = "home";
                    MainActivity.homeListStyle = 0;
                    fragment = new HomeTopicFragment();
                    break;
                case 1:
                    pageName = "home";
                    MainActivity.homeListStyle = 0;
                    fragment = new HomeDiaryFragment();
                    break;
                case 2:
                    pageName = "home";
                    MainActivity.homeListStyle = 0;
                    fragment = new HomeMixFragment();
                    break;
                case 3:
                    pageName = "home_staggered";
                    MainActivity.homeListStyle = 1;
                    fragment = new HomeStaggeredListFragment();
                    break;
                case 4:
                    pageName = "home";
                    MainActivity.homeListStyle = 0;
                    tab.content_type = 4;
                    fragment = new HomeVideoListFragment();
                    // If several tabs are video tabs, the last one's index is kept.
                    videoTabIndex = i;
                    break;
                default:
                    pageName = "home";
                    MainActivity.homeListStyle = 0;
                    tab.content_type = 1;
                    fragment = new HomeDiaryFragment();
                    break;
            }
            if (null != fragment) {
                fragment.setTab(tab.tab_type);
                fragment.setTabName(tab.tab_name);
                fragment.setScrollListener(this);
                fragments.add(fragment);
            }
        }
        tabAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, extractTabNames(tabList));
        viewPager.setAdapter(tabAdapter);
        tabLayout.setViewPager(viewPager);
        // The pending type is applied only after the pager is attached to the strip, so selecting
        // it switches the pager too.
        if (!TextUtils.isEmpty(pendingTabType)) {
            selectTabByType(pendingTabType);
            pendingTabType = null;
        }
        if(videoTabIndex != 0){
            tabLayout.setMsgMargin(videoTabIndex, 0, 0);
            tabLayout.a(videoTabIndex);
        }

        // Tab 0 is filled from the response already in hand, with needClear true, so no second
        // request is made. If every tab entry was null, this is skipped but the load still counts
        // as successful.
        if (tabList.size() > 0) {
            dispatchTabData(0, index, true);
        }
        tabsLoaded = true;
        loadingView.loadSuccess();
    }

    /**
     * Subtracts the tab strip and title bar heights from the scroll view's height. For example,
     * 1800 − 120 − 150 gives 1530 px for the pager.
     */
    private void updateViewPagerHeight() {
        int height = contentScrollView.getHeight() - tabLayout.getHeight() - titleBarView.getHeight();
        if(height != lastViewPagerHeight){
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            params.height = height;
            lastViewPagerHeight = height;
        }
    }

    /**
     * Returns names in list order. Every entry must be non-null, which showHomeIndex ensures by
     * stripping nulls first.
     */
    private String[] extractTabNames(List<HomeTab> tabInfo) {
        String[] result = new String[tabInfo.size()];
        for (int i=0; i<result.length; i++) {
            result[i] = tabInfo.get(i).tab_name;
        }
        return result;
    }

    /**
     * An index beyond the tab list is logged and ignored. Otherwise the tab strip and pager are
     * disabled for the request, and this method does not re-enable them.
     */
    private void loadTabData(int currentTab){
        Logger.d(tag, "toGetTabData: mStartNum = "+startNum+", and tab = "+currentTab);
        if(currentTab >= tabList.size()){
            Logger.e(tag, "Tab index should less than mTabList.size()!");
            return;
        }
        tabLayout.setEnabled(false);
        viewPager.setEnabled(false);
        Call<GMResponse<Index>> call = ApiClient.getInstance().getHomeIndex(startNum, tabList.get(currentTab).tab_type);
        // The callback carries the tab index, so the response goes to the tab that asked for it.
        TabDataCallback callback = new TabDataCallback(this, 0, currentTab);
        call.enqueue(callback);
    }

    public static void onTabDataLoaded(HomeFragment580 fragment, int tab, Index index){
        fragment.onTabDataLoaded(tab, index);
    }

    /**
     * startNum is read here, when the response arrives. When it is 0, the header is refreshed and
     * the list replaced; any other value appends.
     */
    private void onTabDataLoaded(int tab, Index index){
        if(index == null){
            loadingView.loadFailed();
        } else {
            if(startNum == 0){
                homeHeader.setBanners(getActivity(), index.slides);
                homeHeader.setButtons(getActivity(), index.buttons);
                homeHeader.setHorizontalTemplates(getActivity(), index.horizontal_templates);
                homeHeader.setStaticTemplates(index.static_templates);
            }
            dispatchTabData(tab, index, startNum == 0);
            loadingView.loadSuccess();
        }

    }

    /**
     * Casts the adapter's fragment according to content_type. This relies on showHomeIndex having
     * created the matching fragment type for each tab.
     */
    private void dispatchTabData(int tab, Index index, boolean needClear){
        HomeTab tabBean = tabList.get(tab);
        switch (tabBean.content_type) {
            case 0:
                pageName = "home";
                MainActivity.homeListStyle = 0;
                HomeTopicFragment topicFragment = (HomeTopicFragment) tabAdapter.getItem(tab);
                topicFragment.setTopicData(index.topics, needClear);
                break;
            case 1:
                pageName = "home";
                MainActivity.homeListStyle = 0;
                HomeDiaryFragment diaryFragment = (HomeDiaryFragment) tabAdapter.getItem(tab);
                diaryFragment.setDiaryItems(index.diaries, needClear);
                break;
            case 2:
                pageName = "home";
                MainActivity.homeListStyle = 0;
                HomeMixFragment mixFragment = (HomeMixFragment) tabAdapter.getItem(tab);
                // Only the follow tab receives a pending item, and only one with a nonzero id.
                // Every other mix tab is given null explicitly.
                if ("follow".equals(tabBean.tab_type) && pendingMixBean != null && pendingMixBean.id != 0) {
                    mixFragment.setPendingMixBean(pendingMixBean);
                    pendingMixBean = null;
                } else {
                    mixFragment.setPendingMixBean((HomeMixBean) null);
                }
                mixFragment.setMixData(index.data_infos, needClear);
                break;
            case 3:
                pageName = "home_staggered";
                MainActivity.homeListStyle = 1;
                HomeStaggeredListFragment staggeredListFragment = (HomeStaggeredListFragment) tabAdapter.getItem(tab);
                staggeredListFragment.setData(index.data_staggered, needClear);
                break;
            case 4:
                tabLayout.b(videoTabIndex);
                pageName = "home";
                MainActivity.homeListStyle = 0;
                HomeVideoListFragment videoFragment = (HomeVideoListFragment) tabAdapter.getItem(tab);
                videoFragment.setVideoData(index.data_video, needClear);
                break;
            default:
                break;
        }
    }

    /* 事件处理-------------------------------------------------------------------------------- */

    @Override
    public void onClick(View v) {
        // The search icon falls through to the title-root case only when the title bar is fully
        // opaque. Both paths log pageName and open search on tab 0.
        switch (v.getId()) {
            case R.id.titlebarTopicHome_rl_search:
                //导航栏透明时，不能点击
                if(titleBarView.getAlpha() < 1){
                    return;
                }
            case R.id.titlebarTopicHome_580_rl_root:
                HashMap<String, Object> params = new HashMap<>();
                params.put("from", pageName);
                StatisticsSDK.onEvent("on_click_navbar_search", params);
                startActivity(new Intent(getActivity(),
                        CommonSearchActivity.class).putExtra("search_tab", 0).putExtra("search_from", "home"));
                break;
        }
    }

    @Override
    public void clickReLoading() {
        if(tabsLoaded){
            loadTabData(tabLayout.getCurrentTab());
        }else{
            loadHomeIndex();
        }
    }

    @Override
    public void onClickBanner(int position, CommonBanner banner) {
        EventTracker.track("home_banner", "");
        // Logging errors are caught and printed so they do not block the navigation below.
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("banner_id", banner.id);
            params.put("from", "home_banner");
            params.put("position", position);
            params.put("url", banner.slide_url);
            StatisticsSDK.onEvent("on_click_banner", params);
        }catch (Exception e){
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(banner.slide_url)) {
            return;
        }
        Uri data = Uri.parse(banner.slide_url);
        // The "service" and "welfare_special" hosts log an extra event. Both read the service_id
        // query parameter, which the second stores under "special_id".
        if("service".equals(data.getHost())){
            String serviceId = data.getQueryParameter("service_id");
            HashMap<String, Object> params = new HashMap<>();
            params.put("service_id", serviceId);
            params.put("from", "home_banner");
            StatisticsSDK.onEvent("goto_welfare_detail", params);
        }else if("welfare_special".equals(data.getHost())){
            String specialId = data.getQueryParameter("service_id");
            HashMap<String, Object> params = new HashMap<>();
            params.put("special_id", specialId);
            params.put("from", "home_banner");
            StatisticsSDK.onEvent("goto_welfare_special", params);
        }

        if (!TextUtils.isEmpty(banner.slide_url)){
            try {
                // ACTION_VIEW fails when no activity handles the URI, so the error is caught and
                // printed.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.slide_url)));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClickButtonItem(int position, CommonEntrance entrance, String from) {

        // Logging and launching are guarded separately, so a logging failure still lets the link
        // open.
        try{
            HashMap<String, Object> params = new HashMap<>();
            params.put("url", entrance.url);
            params.put("position", position);
            params.put("icon_name", from);
            StatisticsSDK.onEvent("home_click_button", params);
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entrance.url)));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClickHorizontalTemplateItem(int position, TemplateSubItem item) {
        EventTracker.track("home_horizontal_template", "");
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("id", item.id);
            params.put("position", position);
            params.put("from", "home");
            StatisticsSDK.onEvent("click_horizontal_templates_item", params);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            Uri data = Uri.parse(item.url);
            startActivity(new Intent(Intent.ACTION_VIEW, data));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClickStaticTemplateItem(int position, int templateId, String grid, TemplateSubItem item) {
        EventTracker.track("home_static_template", "");
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("position", position);
            params.put("template_id", templateId);
            params.put("grid", grid);
            params.put("from", "home");
            params.put("url", item.url);
            params.put("special_id", item.special_id);
            StatisticsSDK.onEvent("click_static_templates_sub_item", params);
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.url)));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCountdownTimeOut() {
        // Only the static templates are refetched; the rest of the header is left alone.
        loadStaticTemplates();
    }

    private void loadStaticTemplates(){
        // The loading indicator shown here is dismissed by reloadContent, restartContent or
        // resetContent.
        showLoading();
        Call<GMResponse<StaticTemplatesData>> call = ApiClient.getInstance().getStaticTemplates();
        StaticTemplatesCallback callback = new StaticTemplatesCallback(this, 0);
        call.enqueue(callback);
    }

    public static void applyStaticTemplates(HomeFragment580 fragment, StaticTemplatesData data){
        fragment.applyStaticTemplates(data);
    }

    private void applyStaticTemplates(StaticTemplatesData data){
        // Null data or null templates leave the header unchanged.
        if(data == null || data.static_templates == null)
            return;
        homeHeader.setStaticTemplates(data.static_templates);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Offset 0 makes the response replace the list and refresh the header.
        startNum = 0;
        loadTabData(tabLayout.getCurrentTab());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        int currentTab = tabLayout.getCurrentTab();
        // The offset is the number of items already loaded. For example, 20 loaded items means the
        // request starts at 20 and the result is appended. The cast requires the current fragment
        // to be a BaseHomeListFragment.
        startNum = ((BaseHomeListFragment)tabAdapter.getItem(currentTab)).getItemCount();
        loadTabData(currentTab);
    }

    @Override
    public void onTopStateChanged(boolean top) {
        // Forwards the nested list's top and bottom state to the outer pull-to-refresh view.
        contentScrollView.setListViewScrollTop(top);
    }

    @Override
    public void onBottomStateChanged(boolean bottom) {
        contentScrollView.setListViewScrollBottom(bottom);
    }

    @Override
    public void scrollToTop() {
        contentScrollView.getRefreshableView().scrollTo(0, 0);
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onScrollChanged(MatchListPullToRefreshScrollView contentScrollView, int l, int t, int oldl, int oldt) {

    }

    @Override
    public void onNestedScrollChanged(MatchListScrollView listScrollView, int l, int t, int oldl, int oldt) {
        // The fade starts once t passes the banner height minus the title bar height and the
        // status bar height. Beyond that, alpha is 1.3·max(0, t − h)/h, where h is the button,
        // title bar and empty view heights. With h = 400 and t = 600, alpha is 0.65, and it
        // reaches 1 near t = 708.
        scrollDistance = headerBanner.getHeight()- headerTitleBar.getHeight();
        if (t >= (scrollDistance - getStatusBarHeight())) {
            int titleHeight = headerButtons.getHeight() + headerTitleBar.getHeight()+ headerEmptyView.getHeight();
            float dy = Math.max(0, t - titleHeight);
            float alpha = 1.3f * dy / titleHeight;
            titleBarView.setAlpha(alpha);
            titleBarView.setBackgroundColor(ColorBlender.applyAlpha(alpha,
                    ContextCompat.getColor(context,
                            R.color.white)));
        } else {
            titleBarView.setAlpha(0f);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Before anything else, logs the selected tab's type, name and position under the current
        // pageName.
        Logger.d(tag, "onPageSelected: position = " + position);
        if (tabList != null && position < tabList.size()) {
            currentTabType = tabList.get(position).tab_type;
            if (!TextUtils.isEmpty(currentTabType)) {
                logTabClickEvent(currentTabType, tabList.get(position).tab_name, position);
            }
        }
        BaseHomeFragment fragment = (BaseHomeFragment) tabAdapter.getItem(position);
        currentFragment = fragment;
        // A fragment with no data shows loading and fetches its first page. Tabs that already hold
        // data are shown without a request.
        if (fragment.isDataEmpty()) {
            showLoading();
            startNum = 0;
            loadTabData(position);
        }
        fragment.dispatchScrollState();
    }

    private void logTabClickEvent(String currentTabType, String currentTabName, int positionToSet) {
        Logger.d(tag, "onStatisticsEventForTab called!");
        HashMap<String, Object> map = new HashMap<>();
        map.put("tab", currentTabType);
        map.put("name", currentTabName);
        map.put("position", positionToSet);
        map.put("type", pageName);
        StatisticsSDK.onEvent("home_click_tab", map);
    }

    public String getCurrentTabType() {
        return currentTabType;
    }

    /**
     * Treats the top of the window's visible frame as the status bar height. It needs an attached
     * activity.
     */
    private int getStatusBarHeight() {
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        return statusBarHeight;
    }

    private void initTouchListener() {
        // The touch listener on the inner scroll view is given this fragment.
        contentScrollView.getRefreshableView().setOnTouchListener(new NestedTouchListener(this));
    }

    public static SlidingTabLayout getTabLayout(HomeFragment580 fragment){
        return fragment.tabLayout;
    }

    public static ViewPager getViewPager(HomeFragment580 fragment){
        return fragment.viewPager;
    }

    public static BaseHomeFragment getCurrentFragment(HomeFragment580 fragment){
        return fragment.currentFragment;
    }

    public static void showHomeIndex(HomeFragment580 fragment, Index index){
        fragment.showHomeIndex(index);
    }

    public static MatchListPullToRefreshScrollView getContentScrollView(HomeFragment580 fragment){
        return fragment.contentScrollView;
    }

    /**
     * Like restartContent and resetContent, only dismisses the loading indicator.
     */
    public static void reloadContent(HomeFragment580 fragment){
        fragment.dismissLoading();
    }

    public static void restartContent(HomeFragment580 fragment){
        fragment.dismissLoading();
    }

    public static void resetContent(HomeFragment580 fragment){
        fragment.dismissLoading();
    }
}
