/*
 * Drives the home screen: a pull-to-refresh outer scroll view holding a HomeHeader580 (banners,
 * buttons, templates, story and welfare slides), a tab strip and a content area showing one
 * HomeFragment580Container per tab. initialize wires the views and calls loadHomeData, and
 * applyIndex takes a full Index to fill the header, save tab names and build the containers. Later
 * loads go through loadTab and applyTabIndex: a pull-down resets pageKey and the header, and a
 * pull-up takes the next offset from the current container. Tab click counts kept in preferences
 * are sent with the home request, and the outer scroll position drives the parent
 * HomeFragment735's tab layout.
 */
package com.torlelia.zhensuo.module.home.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.selledex.base.GMActivity;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.bean.StaticTemplatesData;
import com.torlelia.zhensuo.common.bean.TemplateSubItem;
import com.torlelia.zhensuo.common.view.HomeHeader580;
import com.torlelia.zhensuo.common.view.HomeTabListView;
import com.torlelia.zhensuo.common.view.MatchListPullToRefreshScrollView;
import com.torlelia.zhensuo.common.view.MatchListScrollView;
import com.torlelia.zhensuo.module.MainActivity;
import com.selledex.common.bean.HomeTab;
import com.torlelia.zhensuo.module.home.bean.Index;
import com.torlelia.zhensuo.module.home.ui.StoryListActivity;
import com.torlelia.zhensuo.module.search.ui.CommonSearchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import unnamed.ApiClient;
import unnamed.DensityUtils;
import unnamed.DisplayOptions;
import unnamed.GsonUtils;
import unnamed.HomeDataCallback;
import unnamed.LogUtils;
import unnamed.ReloadHomeCallback;
import unnamed.ScrollPreDrawListener;
import unnamed.SpHelper;
import unnamed.TabDataCallback;

public class HomeFragment580
        extends BaseFragment
        implements View.OnClickListener,
        LoadingStatusView.LoadingCallback,
        PullToRefreshBase.OnRefreshListener2<ScrollView>,
        HomeHeader580.OnActionListener,
        HomeTabListView.ClickAllTabListListener,
        HomeTabListView.ClickItemTabListener,
        MatchListPullToRefreshScrollView.ScrollListener,
        HomeFragment580Container.ScrollListener {

    // 视图组件
    public MatchListPullToRefreshScrollView scrollView;
    private HomeHeader580 headerView;
    private LinearLayout contentLayout;
    private HomeTabListView tabListView;
    private LoadingStatusView loadingView;

    /**
     * Tabs set by applyIndex, which also hands them to the tab strip and to the parent
     * HomeFragment735.
     */
    private List<HomeTab> tabs = new ArrayList<>();
    /**
     * Chooses between loadHomeData and loadTab on retry and gates onViewStateRestored; only
     * applyIndex sets it.
     */
    private boolean tabsLoaded; // 标识是否已经成功加载了首页数据，包括slides，buttons，tabs等
    /**
     * A pull-up sets it to the current container's getOffset(), and the value is reused by later
     * tab loads until the next pull.
     */
    private String pageKey = ""; // 分页偏移，下拉刷新时重置为""
    private String currentTab;
    /**
     * Keeps its last value between pulls; applyTabIndex refreshes the header only while it is
     * true.
     */
    private boolean fromPullDown; // 标记是否是下拉刷新操作
    private int currentIndex; // 当前 tab 索引
    private ViewTreeObserver.OnPreDrawListener preDrawListener; // 绘制的回调监听
    /**
     * Starts at 0, so syncContentHeight writes nothing until the scroll view reports a nonzero
     * height.
     */
    private int lastContentHeight = 0; // 记录全局容器scrollView高度

    /**
     * Rebuilt by applyIndex with one container per non-null tab.
     */
    private List<Fragment> tabFragments = new ArrayList<>(); // 保存首页tab对应的fragment

    public boolean atBottom; // 这里的atBottom表示全局的scrollView有没有到达底部
    /**
     * Set in initialize to 42 dp converted to pixels.
     */
    private int thresholdPx; // 判断到达底部的距离阈值（px）

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_home_580;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {

        super.onViewStateRestored(savedInstanceState);
        // Only after applyIndex has built the containers; then the current tab's container is
        // shown again, or reloaded if it holds no cards.
        if (tabsLoaded == true) {
            HomeFragment580Container fc = (HomeFragment580Container) tabFragments.get(currentIndex);
            if (fc.isCardListEmpty()) {
                // 如果容器的卡片列表已经为空，则重新获取数据源
                loadTab(currentIndex);
            } else {
                // 直接显示已有的fragment
                replaceFragment(R.id.home_580_ll_content, tabFragments.get(currentIndex), null);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Removes the listener added in initialize so the old view's observer no longer calls
            // back into this fragment; any failure is only logged.
            if (preDrawListener != null && scrollView != null) {
                scrollView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initialize() {

        // 初始化
        thresholdPx = DensityUtils.dp2pxInt(42f);

        scrollView = (MatchListPullToRefreshScrollView) findViewById(R.id.home_sv);
        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setScrollListener(this);
        scrollView.setOnRefreshListener(this);

        // 头部组件
        headerView = new HomeHeader580(mContext);
        headerView.setOnActionListener(this);
        FrameLayout headerFl = (FrameLayout) findViewById(R.id.home_header);
        headerFl.addView(headerView);

        // 容器布局
        contentLayout = (LinearLayout) findViewById(R.id.home_580_ll_content);

        // TAB列表
        tabListView = (HomeTabListView) findViewById(R.id.home_htlv_tabs);
        tabListView.setClickAllTabListener(this);
        tabListView.setClickItemTabListener(this);

        loadingView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        // Stays visible until applyIndex or applyTabIndex calls loadSuccess or loadFailed; its
        // retry callback is clickReLoading.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setCallback(this);

        // 注册绘制前的监听
        preDrawListener = new ScrollPreDrawListener(this);
        // Registered on the scroll view's tree observer and removed again in onDestroyView.
        scrollView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);

        // The cast requires the parent fragment to be a HomeFragment735; any other parent throws
        // ClassCastException.
        HomeFragment735 hpf = (HomeFragment735) getParentFragment();
        hpf.refreshTabHelper();

        // Runs last, after every view that the response fills has been found and wired.
        loadHomeData(); // 开始加载首页数据
    }

    private void syncLiveEnable() {
        // Reads the flag that applyIndex or applyTabIndex stored just before, defaulting to false;
        // any exception from handing it to the activity is only logged.
        boolean live_enable = SpHelper.getInstance(DisplayOptions.PREFS_CONFIG).get("live_enable", false);
        try {
            if (mContext instanceof GMActivity) {
                ((MainActivity) mContext).setLiveEnable(live_enable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void syncContentHeight() {
        // Makes the content layout exactly as tall as the outer scroll view, writing the layout
        // params only when the height changed. For example, it writes once when the height goes
        // from 0 to 1800, then not again until a resize.
        int sh = scrollView.getHeight();
        if (sh != lastContentHeight) {
            contentLayout.getLayoutParams().height = sh;
            lastContentHeight = sh;
        }
    }

    private String buildTabClickJson() {
        // Tab names come from the JSON list that applyIndex saved, and counts come from the
        // per-name integers that applyIndex and clickTabListItem increment. With saved tabs A and
        // B clicked 3 and 0 times, the result is a list of two maps, tab A with click 3 and tab B
        // with click 0, all values as strings.
        List<String> tab_key = GsonUtils.fromJsonList(SpHelper.getInstance(DisplayOptions.PREFS_HOME_TAB).get("home_second_tab_key", "[]"), String.class);
        List<Map<String, String>> tabClikes = new ArrayList();
        for (int i = 0; i < tab_key.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("tab", String.valueOf(tab_key.get(i)));
            map.put("click", String.valueOf(SpHelper.getInstance(DisplayOptions.PREFS_HOME_TAB).get(tab_key.get(i), 0)));
            tabClikes.add(map);
        }
        if (tabClikes.size() > 0) {
            return GsonUtils.toJson(tabClikes);
        } else {
            // No saved tabs, as before the first successful load, gives null instead of an empty
            // array.
            return null;
        }
    }

    private void loadHomeData() {
        // Unlike loadTab, passes no tab type and does send the click JSON.
        ApiClient.getService().getIndex(pageKey, null, buildTabClickJson())
                .enqueue(new HomeDataCallback(this, 0));
    }

    public void applyIndex(Index index) {

        // An empty or missing tab_info counts as failure: loadFailed runs and tabsLoaded stays as
        // it was, so a retry repeats the full home load.
        if (index != null && index.tab_info != null && index.tab_info.size() != 0) {
            // Stored before syncLiveEnable, which reads it back from the same preferences.
            SpHelper.getInstance(DisplayOptions.PREFS_CONFIG).put("live_enable", index.live_enable).apply();
            syncLiveEnable();
            headerView.setBanners(getActivity(), index.slides);
            headerView.setButtons(getActivity(), index.buttons);
            headerView.setHorizontalTemplates(getActivity(), index.horizontal_templates);

            headerView.setStaticTemplates(index.static_templates);

            headerView.setStory(getActivity(), index.story_slides);
            headerView.setWelareSpecial(getActivity(), index.welfare_slides);

            tabs = index.tab_info;
            List list = new ArrayList();
            for (HomeTab t : tabs) {
                list.add(t.tab_name);
            }
            // The saved tab names feed buildTabClickJson on the next home load.
            SpHelper.getInstance(DisplayOptions.PREFS_HOME_TAB).put("home_second_tab_key", GsonUtils.toJson(list));
            if (mContext instanceof GMActivity) {
                tabListView.setTabList((GMActivity) mContext, tabs);
            }
            if (getParentFragment() instanceof HomeFragment735) {
                HomeFragment735 fragment735 = (HomeFragment735) getParentFragment();
                fragment735.setHomeTabs(tabs);
            }
            // 绑定TAB对应的容器fragment
            tabFragments.clear();
            // Containers are recreated on every successful home load, each wired with its tab's
            // type, its name and this fragment as scroll listener; a null tab gets no container.
            for (int i = 0; i < tabs.size(); i++) {
                HomeTab ht = tabs.get(i);
                if (ht != null) {
                    HomeFragment580Container fcontainer = new HomeFragment580Container();
                    fcontainer.setChannelId(ht.tab_type);
                    fcontainer.setSourceId(ht.tab_name);
                    fcontainer.setScrollListener(this);
                    tabFragments.add(fcontainer);
                }
            }

            // Only the first feature with a non-empty rank_list gets images. Its items take a
            // shuffled order of the seven rank drawables by position modulo 7, so in a nine-item
            // list the items at 0-based positions 7 and 8 reuse the first two images.
            if (index.features != null) {
                for (int i = 0; i < index.features.size(); i++) {
                    if (index.features != null && index.features.get(i) != null && index.features.get(i).rank_list != null && index.features.get(i).rank_list.size() > 0) {
                        Object[] rankImageId = shuffleRankImages();
                        for (int j = 0; j < index.features.get(i).rank_list.size(); j++) {
                            index.features.get(i).rank_list.get(j).imageId = (Integer) rankImageId[j % rankImageId.length];
                        }
                        break;
                    }
                }
            }

            // 首次进入首页默认显示TAB的第一个项
            if (tabs.size() > 0) {
                // The first tab's click count rises by one and the strip marks it current. Its
                // container is then shown and receives the whole home Index as its data.
                HomeTab tab = tabs.get(0);
                SpHelper.getInstance(DisplayOptions.PREFS_HOME_TAB).put(tab.tab_name, SpHelper.getInstance(DisplayOptions.PREFS_HOME_TAB).get(tab.tab_name, 0) + 1).apply();
                tabListView.setCurrentTab(0);

                Fragment tabFragment = tabFragments.get(0);
                replaceFragment(R.id.home_580_ll_content, tabFragment, null);
                HomeFragment580Container fc2 = (HomeFragment580Container) tabFragment;
                fc2.onTabDataLoaded(0,
                        index);

            }
            // 设置首页数据加载完成标识为true
            tabsLoaded = true;
            loadingView.loadSuccess();
        } else {
            loadingView.loadFailed();
        }
    }

    private Object[] shuffleRankImages() {
        Integer[] imageResIds = new Integer[]{
                R.drawable.bg_home_rank_1,
                R.drawable.bg_home_rank_2,
                R.drawable.bg_home_rank_3,
                R.drawable.bg_home_rank_4,
                R.drawable.bg_home_rank_5,
                R.drawable.bg_home_rank_6,
                R.drawable.bg_home_rank_7,
        };
        Random random = new Random();
        // LinkedHashSet ignores repeated draws and keeps first-draw order, so the loop ends once
        // all seven ids are in, and the array is a random permutation of them.
        LinkedHashSet<Integer> randomSet = new LinkedHashSet<>();

        while (randomSet.size() < imageResIds.length) {
            // The bound of 7 matches the array's seven entries; changing the array length needs
            // this bound changed with it.
            randomSet.add(imageResIds[random.nextInt(7)]);
        }
        return randomSet.toArray();
    }

    private void loadTab(int index) {

        // Out-of-range indexes are logged and ignored.
        if (index >= tabs.size()) {
            LogUtils.e(TAG, "Tab index should less than mTabList.size()!");
            return;
        }
        HomeFragment580Container fci = (HomeFragment580Container) tabFragments.get(currentIndex);
        // The loading view comes up only when the container at currentIndex has no cards, so
        // paging or refreshing a filled list keeps it on screen.
        if (fci.isCardListEmpty()) {
            showLD();
        }
        // Sends the tab's tab_type and no click JSON, and hands the tab index to the callback
        // along with this fragment.
        ApiClient.getService().getIndex(pageKey, tabs.get(index).tab_type, null)
                .enqueue(new TabDataCallback(this, 0, index));
    }

    public void applyTabIndex(int index, Index tabIndex) {

        // A null result only marks the load failed; the current container and header stay
        // unchanged.
        if (tabIndex == null) {
            loadingView.loadFailed();
        } else {
            SpHelper.getInstance(DisplayOptions.PREFS_CONFIG).put("live_enable", tabIndex.live_enable).apply();
            syncLiveEnable();
            // Header content is replaced only after a pull-down; pull-up pages, and tab loads
            // while fromPullDown is false, leave it as it is.
            if (fromPullDown) {
                // 加载头部banner轮播和按钮
                headerView.setBanners(getActivity(), tabIndex.slides);
                headerView.setButtons(getActivity(), tabIndex.buttons);
                headerView.setHorizontalTemplates(getActivity(), tabIndex.horizontal_templates);
                headerView.setStaticTemplates(tabIndex.static_templates);
                headerView.setStory(getActivity(), tabIndex.story_slides);
                headerView.setWelareSpecial(getActivity(), tabIndex.welfare_slides);

            }
            // 加载tab对应的容器fragment
            replaceFragment(R.id.home_580_ll_content, tabFragments.get(index), null);
            // The container is placed before it gets data, in the same order as applyIndex uses,
            // and then the same first-non-empty rank_list image assignment runs.
            if (tabIndex.features != null) {
                for (int i = 0; i < tabIndex.features.size(); i++) {
                    if (tabIndex.features != null && tabIndex.features.get(i) != null && tabIndex.features.get(i).rank_list != null && tabIndex.features.get(i).rank_list.size() > 0) {
                        Object[] rankImageId = shuffleRankImages();
                        for (int j = 0; j < tabIndex.features.get(i).rank_list.size(); j++) {
                            tabIndex.features.get(i).rank_list.get(j).imageId = (Integer) rankImageId[j % rankImageId.length];
                        }
                        break;
                    }
                }
            }

            HomeFragment580Container fc = (HomeFragment580Container) tabFragments.get(index);
            fc.onTabDataLoaded(index, tabIndex);

            loadingView.loadSuccess();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the search bar logs on_click_navbar_search with the page name, then opens
            // CommonSearchActivity on search tab 0, marked as coming from home.
            case R.id.titlebarTopicHome_580_rl_root:
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("page_name", PAGE_NAME);
                StatisticsSDK.onEvent(
                        "on_click_navbar_search",
                        params);
                startActivity(new Intent(getActivity(), CommonSearchActivity.class).putExtra("search_tab", 0).putExtra("search_from", "home"));
                break;

            default:
                break;
        }
    }

    @Override
    public void clickReLoading() {

        // Retry repeats the full home load until it has succeeded once; after that, only the
        // current tab is reloaded.
        if (tabsLoaded == false) {
            loadHomeData();
        } else {
            loadTab(currentIndex);
        }
    }

    @Override
    public void onClickHorizontalTemplateItem(int position, TemplateSubItem item) {

        // Logging has its own try block so that a failure here does not stop the navigation below.
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();

            params.put("id", item.id);
            params.put("position", position);
            params.put("from", "home");

            StatisticsSDK.onEvent(
                    "click_horizontal_templates_item",
                    params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent;
        // A null url, or no activity able to handle the VIEW intent, throws here and is only
        // logged.
        try {
            Uri uri = Uri.parse(item.url);
            intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCountdownTimeOut() {
        // When the header reports its countdown ended, only the static templates are fetched
        // again.
        reloadHome();
    }

    /**
     * 重新加载数据
     */
    private void reloadHome() {
        showLD();
        ApiClient.getService().getHomeStaticTemplates()
                .enqueue(new ReloadHomeCallback(this, 0));
    }

    public void applyStaticTemplates(StaticTemplatesData staticTemplateData) {
        // A null response or a null template list leaves the header as it is.
        if (staticTemplateData != null && staticTemplateData.static_templates != null) {
            headerView.setStaticTemplates(staticTemplateData.static_templates);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The flag and the empty pageKey must be set before loadTab, so the request starts from
        // the beginning and applyTabIndex refreshes the header.
        fromPullDown = true;
        pageKey = "";

        HomeFragment580Container fc = (HomeFragment580Container) tabFragments.get(currentIndex);
        fc.refreshCards();
        loadTab(currentIndex);
        HomeFragment735 hpf = (HomeFragment735) getParentFragment();
        hpf.refreshTabHelper();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Clears the pull-down flag so the page result leaves the header alone, and takes the next
        // offset from the current container.
        fromPullDown = false;
        HomeFragment580Container fc = (HomeFragment580Container) tabFragments.get(currentIndex);
        pageKey = fc.getOffset();
        loadTab(currentIndex);
    }

    @Override
    public void onTopStateChanged(boolean state) {
        // Forwards the container's top-edge state to the outer scroll view.
        scrollView.setListViewScrollTop(state);
    }

    @Override
    public void onBottomStateChanged(boolean state) {
        scrollView.setListViewScrollBottom(state);
    }

    private void statisticsTabClick(String tabType, String sourceId, int position) {
        LogUtils.d(TAG, "onStatisticsEventForTab called!");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("tab_name", sourceId);
        params.put("position", position);
        StatisticsSDK.onEvent(
                "home_click_tab",
                params);
    }

    @Override
    public void onScrollChanged(MatchListPullToRefreshScrollView scrollView, int l, int t, int oldl, int oldt) {
    }

    /**
     * 外层scrollView的滑动监听，即整个页面的滑动，这里检测是否到达底部并更新TAB列表的偏移
     *
     * @param scrollView 外层全局的ScrollView
     * @param l          x滑动后的位置
     * @param t          y滑动后的位置
     * @param oldl       x上一次的位置
     * @param oldt       y上一次的位置
     */
    @Override
    public void onNestedScrollChanged(MatchListScrollView scrollView, int l, int t, int oldl, int oldt) {

        // distance is how far the content bottom lies below the visible bottom edge. With
        // thresholdPx at 126, distance 50 makes atBottom true and moves the tab layout by 126 - 50
        // = 76. Distance 126 sets the offset to 0, and distance 0 sets the full 126. A negative
        // distance keeps atBottom true without changing the offset.
        View child = scrollView.getChildAt(0);
        if (child != null) {

            // 计算容器是否到达了底部
            int distance = child.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
            atBottom = (distance <= thresholdPx);

            // 由HomeFragment735控制TAB列表的显示和偏移
            if (getParentFragment() instanceof HomeFragment735) {
                HomeFragment735 hpf = (HomeFragment735) getParentFragment();

                hpf.setTabLayoutShown(atBottom);
                if (distance > 0 && distance < thresholdPx) {
                    int offset = thresholdPx - distance;
                    hpf.setTabLayoutOffset(offset);
                }
                if (distance == thresholdPx) {
                    hpf.setTabLayoutOffset(0);
                }
                if (distance == 0) {
                    hpf.setTabLayoutOffset(thresholdPx);
                }
            }
        }
    }

    public String getCurrentTab() {
        return currentTab;
    }

    // tablist监听================================================================

    @Override
    public void showAllTabList() {
        //滚动到TAB列表底部后，通知父容器fragment显示列表
        MatchListPullToRefreshScrollView sv = scrollView;
        // Scrolls the outer view so its top sits at the tab strip's bottom edge, then asks the
        // parent, which must be a HomeFragment735, to show its tab list panel.
        sv.getRefreshableView().smoothScrollTo(0, tabListView.getBottom());
        HomeFragment735 hpf = (HomeFragment735) getParentFragment();
        hpf.showTabListPanel();

    }

    @Override
    public void hideAllTabList() {
    }

    @Override
    public void clickTabListItem(int position, View view) {
        // Counting and the click event happen only for a valid position; the selection below runs
        // regardless.
        if (tabs != null && position < tabs.size()) {
            HomeTab tab = tabs.get(position);
            SpHelper.getInstance(DisplayOptions.PREFS_HOME_TAB).put(tab.tab_name, SpHelper.getInstance(DisplayOptions.PREFS_HOME_TAB).get(tab.tab_name, 0) + 1).apply();
            statisticsTabClick(tabs.get(position).tab_type, tabs.get(position).tab_name, position);
        }

        selectTab(position);

        // Tab Layout Panel/Tab Layout联动
        HomeFragment735 hpf = (HomeFragment735) getParentFragment();
        // Keeps the parent's tab layout on the same tab as this strip.
        hpf.selectTab(position);
    }

    // 底部TabLayout和TabListLayout联动后执行这里的操作========================================================
    public void selectTab(int index) {
        // Stores the index and marks and scrolls the strip to it before choosing between a reload
        // and reshowing the cached container.
        currentIndex = index;
        tabListView.setCurrentTab(currentIndex);
        tabListView.setTablistScollTo(currentIndex);
        if (tabFragments.size() > 0 && ((HomeFragment580Container) tabFragments.get(currentIndex)).isCardListEmpty()) {
            // 如果容器的卡片列表已经为空，则重新获取数据源
            loadTab(currentIndex);
        } else {
            // 直接显示已有的fragment
            replaceFragment(R.id.home_580_ll_content, tabFragments.get(currentIndex), null);
        }
    }


    @Override
    public void onLookAllStory() {

        // Opens StoryListActivity to list all stories.
        Intent intent = new Intent(mContext, StoryListActivity.class);
        startActivity(intent);
    }

}
