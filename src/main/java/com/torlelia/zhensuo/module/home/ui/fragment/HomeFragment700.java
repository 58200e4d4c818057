/*
 * Home screen host. initialize binds the pager, sliding tab bar, search bar and loading view, then
 * requests the index. The static applyIndex passes an index to setupTabs, which builds one
 * HomeFragment700Container per tab, wires the pager to the tab bar, fills the first tab and
 * applies any type queued by setPendingTabType. Each page change updates the current tab type,
 * logs a tab click, fetches data for an empty page and pushes that page's scroll state.
 * clickReLoading retries either the whole index or only the current tab, depending on whether
 * setupTabs has succeeded.
 */
package com.torlelia.zhensuo.module.home.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.selledex.common.bean.HomeTab;
import com.torlelia.zhensuo.module.home.bean.Index;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Callback;

import unnamed.ApiClient;
import unnamed.AppConstants;
import unnamed.HomeIndexCallback;
import unnamed.LogUtil;
import unnamed.PreferenceHelper;
import unnamed.SearchBarClickListener;
import unnamed.StatusBarUtils;
import unnamed.TabPagerAdapter;
import com.torlelia.zhensuo.utils.AppConfigFetchUtils;

public class HomeFragment700 extends BaseFragment implements ViewPager.OnPageChangeListener, LoadingStatusView.LoadingCallback, OnTabSelectListener {

    private LoadingStatusView loadingView;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    private TabPagerAdapter pagerAdapter;
    /**
     * Package-private list of per-tab containers, rebuilt on each successful setupTabs and handed
     * to the pager adapter.
     */
    List<Fragment> fragments;
    private TextView searchText;

    private List<HomeTab> tabs = new ArrayList<>();

    private LinearLayout searchBar;
    private View topView;

    /**
     * Set only when setupTabs succeeds; it decides whether a reload retries the index or only the
     * current tab.
     */
    private boolean loaded;
    private String currentTabType;
    /**
     * Holds a tab type requested before the tabs exist; setupTabs applies it once and clears it.
     */
    private String pendingTabType;
    private BaseHomeFragment currentFragment;


    /**
     * Static entry points for callers that hold a fragment reference; reloadHome only calls the
     * inherited dismissLD.
     */
    public static void reloadHome(HomeFragment700 fragment) {
        fragment.dismissLD();
    }

    public static void applyIndex(HomeFragment700 fragment, Index index) {
        fragment.setupTabs(index);
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_home_700;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (viewPager != null) {
            // Registering again in onStart pairs with the removal in onDestroyView.
            // setOnPageChangeListener fills a single slot, so repeated calls don't stack
            // listeners.
            viewPager.setOnPageChangeListener(this);
        }
        StatisticsSDK.onEvent("home_open");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
    }

    @Override
    protected void initialize() {
        PAGE_NAME = "home";
        viewPager = (ViewPager) findViewById(R.id.home_vp_700);
        findViewById(R.id.titlebarTopicHome_divider).setVisibility(View.GONE);

        viewPager.setOnPageChangeListener(this);

        searchBar = (LinearLayout) findViewById(R.id.titlebarTopicHome_ll_search);
        searchBar.setOnClickListener(new SearchBarClickListener(this));

        tabLayout = (SlidingTabLayout)findViewById(R.id.home_stl_tabs_700);
        tabLayout.setOnTabSelectListener(this);

        loadingView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        loadingView.setCallback(this);

        topView = findViewById(R.id.home_700_top_view);


        // The top spacer view takes the status bar's height.
        topView.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(mContext);

        requestIndex();
    }

    /**
     * 根据Tab类型选中Tab
     */
    private void selectTabByType(String type) {
        // A linear scan that skips tabs with an empty type and stops at the first match. With no
        // match the tab bar is left unchanged. type must be non-null, because equals is called on
        // it.
        int index = -1;
        for (int i = 0; i < tabs.size(); i++) {
            String tab_type = tabs.get(i).tab_type;
            if (TextUtils.isEmpty(tab_type)) {
                continue;
            }
            if (type.equals(tab_type)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            tabLayout.setCurrentTab(index);
        }
    }

    /**
     * 设置待选中的Tab类型
     */
    public void setPendingTabType(String tabType) {
        // Empty values are ignored, so a blank call never clears a type that is already pending.
        if (!TextUtils.isEmpty(tabType)) {
            pendingTabType = tabType;
        }
    }

    /**
     * 选中Tab
     */
    public void selectTab(String tabType) {
        // Before initialize the tab bar is null and the call is dropped, unlike setPendingTabType,
        // which queues the type for setupTabs.
        if (TextUtils.isEmpty(tabType) || tabLayout == null) {
            return;
        }
        selectTabByType(tabType);
    }

    private void requestIndex() {
        // HomeIndexCallback is cast to the raw Callback type so it fits the typed enqueue call.
        Callback<GMResponse<Index>> callback = (Callback) new HomeIndexCallback(this,0);
        ApiClient.getApi().getIndex(0, null).enqueue(callback);
    }

    /**
     * 应用index接口数据
     */
    private void setupTabs(Index index) {
        // A null index or an empty tab list shows the failed state and leaves loaded false, so
        // clickReLoading will request the index again.
        if (index == null
                || index.tab_info == null
                || index.tab_info.size() == 0) {
            loadingView.loadFailed();
            return;
        }
        // 缓存Index接口中的live_enable
        PreferenceHelper.with(AppConstants.PREFERENCE_FILE).put("live_enable", index.live_enable).apply();

        this.tabs = index.tab_info;
        fragments = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            HomeTab tab = tabs.get(i);
            if (tab == null) {
                continue;
            }
            // Each container receives its own type and name plus the full tab list.
            BaseHomeFragment fragment = new HomeFragment700Container();
            if (fragment == null) {
                continue;
            }
            fragment.setTabType(tab.tab_type);
            fragment.setTabName(tab.tab_name);
            ((HomeFragment700Container)fragment).setTabList(tabs);
            fragments.add(fragment);
        }
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(),
                                fragments,
                                Arrays.asList(extractTabNames(index.tab_info)));
        viewPager.setAdapter(pagerAdapter);
        // setViewPager comes after setAdapter, because the tab bar builds its titles from the
        // pager's adapter.
        tabLayout.setViewPager(viewPager);

        if (tabs.size() > 0) {
            // Only tab 0 is filled from this response; other tabs load when onPageSelected finds
            // them empty.
            loadTabContent(0, index, true);
        }

        // The pending type is applied only after the pager and tab bar are wired, because
        // selection drives the tab bar. Clearing it makes it apply once.
        if (!TextUtils.isEmpty(pendingTabType)) {
            selectTabByType(pendingTabType);
            pendingTabType = null;
        }

        loaded = true;
        loadingView.loadSuccess();
        // The search hint is refreshed only after a successful index load.
        searchText = (TextView) findViewById(R.id.titlebarTopicHome_tv_search);
        searchText.setText(AppConfigFetchUtils.getSearchHint(mContext));
    }

    /**
     * Returns one title per tab, in list order.
     */
    private String[] extractTabNames(List<HomeTab> tabs) {
        int size = tabs.size();
        String[] tabNames = new String[size];
        for (int i = 0; i < size; i++) {
            tabNames[i] = tabs.get(i).tab_name;
        }
        return tabNames;
    }


    /**
     * 根据接口数据，刷新对应Tab下Fragment的UI
     */
    private void loadTabContent(final int position, final Index index, final boolean needNotify) {
        ((HomeFragment700Container)pagerAdapter.getItem(position)).fillTabContent(position, index, needNotify);

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        LogUtil.log(TAG, "onPageSelected: position = " + position);
        // The current type and the click event change only for a position inside tabs whose tab
        // has a non-empty type.
        if (tabs != null && position < tabs.size()) {
            currentTabType = tabs.get(position).tab_type;
            if (!TextUtils.isEmpty(currentTabType)) {
                trackTabClick(currentTabType, tabs.get(position).tab_name, position);
            }
        }

        currentFragment = (BaseHomeFragment) pagerAdapter.getItem(position);

        // An empty page triggers toGetTabData for its position, which is how tabs other than 0 get
        // their first data.
        if (currentFragment.isEmpty()) {
            ((HomeFragment700Container)pagerAdapter.getItem(position)).toGetTabData(position);
        }

        // Pushes the newly shown page's edge state to its listener at once, without waiting for a
        // scroll.
        currentFragment.notifyScrollListener();
    }

    private void trackTabClick(String tab, String tabName, int position) {
        LogUtil.log(TAG, "onStatisticsEventForTab called!");
        HashMap<String, Object> eventValue = new HashMap<>();
        eventValue.put("tab", tab);
        eventValue.put("name", tabName);
        eventValue.put("position", position);
        // PAGE_NAME was set to "home" in initialize.
        eventValue.put("type", PAGE_NAME);
        StatisticsSDK.onEvent("home_click_tab", eventValue);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onTabSelect(int position) {
        // Every other title is reset to the tab bar's configured pixel size. The selected one is
        // then set to 30 in TextView.setTextSize's default unit, which is sp.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if (i != position) {
                tabLayout.getTitleView(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, tabLayout.getTextsize());
            }
        }
        tabLayout.getTitleView(position).setTextSize(30);
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void clickReLoading() {
        // After a successful setup only the visible tab refetches; before that, the whole index is
        // requested again.
        if (loaded) {
           ((HomeFragment700Container) pagerAdapter.getItem(tabLayout.getCurrentTab())).toGetTabData(tabLayout.getCurrentTab());
        } else {
            requestIndex();
        }
    }
}
