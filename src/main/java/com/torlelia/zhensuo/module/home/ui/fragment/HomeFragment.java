/*
 * Builds the home screen: a title bar with a city label and a search hint above a sliding tab
 * strip bound to a ViewPager of per-tab fragments. initialize wires the views, prepares two
 * title-margin animators and calls loadIndex, whose response goes to handleIndex, which builds one
 * child fragment per server tab and binds the adapter and the tab strip. Child fragments call back
 * into onScrolled and onRefresh, and onScrolled moves the title out or back using titleVisible and
 * the animators. Tab taps are counted in preferences and sent with later index requests. A city
 * picked in PickCityActivity, or one announced by a CityChangeEvent, updates the label and flags
 * the child fragments to reload.
 */
package com.torlelia.zhensuo.module.home.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.selledex.base.GMActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.module.MainActivity;
import com.selledex.common.bean.HomeTab;
import com.torlelia.zhensuo.module.home.bean.Index;
import com.torlelia.zhensuo.module.search.ui.CommonSearchActivity;
import com.torlelia.zhensuo.module.welfare.ui.PickCityActivity;
import com.torlelia.zhensuo.module.welfare.ui.fragment.WelfareHomeFragment;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneDetailFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.CityChangeEvent;
import unnamed.CityDisplayUtil;
import unnamed.CityLocator;
import unnamed.CityManager;
import unnamed.HomeCallback;
import unnamed.HomePagerAdapter;
import unnamed.HomeTabListener;
import unnamed.JsonUtils;
import unnamed.PreferenceHelper;
import unnamed.ApiCallback;
import unnamed.ScreenUtils2;
import unnamed.ApiService;
import unnamed.PrefKeys;
import unnamed.Refreshable;
import unnamed.EventSubscribe;

/**
 * The fragment is its own page, tab, click, scroll and reload listener, so every callback works on
 * the same tabs and fragments lists.
 */
public class HomeFragment extends BaseFragment implements Refreshable, ViewPager.OnPageChangeListener, View.OnClickListener, HomeCallback, HomeTabListener.HomeTabCallback, LoadingStatusView.LoadingCallback {
    private TextView tvSearch;
    private TextView tvCity;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private LoadingStatusView loadingStatusView;
    private View titleView;
    private View tabsContainer;

    /**
     * Holds the server tab list from the last successful index load and is empty until then. Its
     * positions match fragments and the pager pages.
     */
    private List<HomeTab> tabs = new ArrayList<>();

    /**
     * Stays null until handleIndex succeeds, so refreshFragments returns early before the first
     * load.
     */
    private List<BaseFragment> fragments;

    /**
     * onTabChanged sets this to the selected tab's tab_type. It starts as the type that loadIndex
     * requests.
     */
    public String currentTabType = "choice";
    /**
     * True while the title sits at top margin 0. showTitleBar sets it false as it slides the title
     * up, and hideTitleBar sets it true as it slides the title back.
     */
    private boolean titleVisible = true;
    private AnimatorSet showTitleAnimator;
    private AnimatorSet hideTitleAnimator;

    private CityLocator titleBarPresenter;

    @Override
    public void onStart() {
        super.onStart();
        StatisticsSDK.onEvent("home_open");
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initialize() {
        PAGE_NAME = "home";
        // Sizes the top spacer to the status bar height so the title starts below the status bar.
        findViewById(R.id.home_735_top_view).getLayoutParams().height = ScreenUtils2.getStatusBarHeight(mContext);

        titleView = findViewById(R.id.home_735_title);
        titleView.setOnClickListener(this);
        tabsContainer = findViewById(R.id.home_735_stl_tabs_ll);

        tvSearch = (TextView) findViewById(R.id.title_bar_tv_search);
        tvCity = ((TextView) findViewById(R.id.titleBarHome_tv_city));
        tvCity.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.home_735_vp);
        viewPager.addOnPageChangeListener(this);

        tabLayout = (SlidingTabLayout) findViewById(R.id.home_735_stl_tabs);
        tabLayout.setOnTabSelectListener(this);

        loadingStatusView = (LoadingStatusView) findViewById(R.id.home_735_loading);
        loadingStatusView.setCallback(this);

        initTitleAnimators();
        // The request is asynchronous, so its result arrives after initialize returns.
        loadIndex();

        titleBarPresenter = new CityLocator(new CityLocator.CityNameListener() {
            @Override
            public void onCityName(String cachedCity) {
                tvSearch.setText(cachedCity);
            }
        });
        // Must run after titleBarPresenter is assigned above, or it would dereference null.
        // handleIndex also writes tvSearch, so the hint shown is whichever of the two writes
        // happens later.
        refreshTitleBarHint();
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Only repeats the city lookup for the search hint. Tabs and pages are left as they are.
     */
    public void refresh() {
        refreshTitleBarHint();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * 加载Index数据, 包含Tab结构
     */
    private void loadIndex() {
        // Reads an optional simulated time from the config preferences, which is an empty string
        // when it was never set.
        String simulator_time = PreferenceHelper.get(PrefKeys.PREF_CONFIG).getString("home_face_simulator_time", "");
        // The config flag is sent to the server as 1 or 0.
        int gray = AppConfig.getConfig().is_7770_homepage_gray ? 1 : 0;
        // The first tab type is always requested as "choice". The click-count argument is null
        // when no counts are stored.
        ApiService.getInstance().getIndex("", "choice", buildTabClickCount(), simulator_time, gray)
                .enqueue(new ApiCallback(0) {
                    @Override
                    public void onSuccess(int statusCode, Object data, GMResponse response) {
                        handleIndex((Index) data);
                    }

                    @Override
                    public void onError(int statusCode, int errorCode, String message) {
                        // Errors take the same path as an empty response and show the failure view
                        // with its reload action.
                        handleIndex(null);
                    }

                    @Override
                    public void onComplete(int responseCode, Call call) {
                        super.onComplete(responseCode, call);
                        // Runs after both success and error, so the loading dialog is dismissed in
                        // either case.
                        dismissLD();
                    }
                });
    }

    /**
     * Reads a JSON array of tab keys and pairs each key with its stored click count, returning
     * JSON or null. Example: stored ["hot","new"] with 3 clicks under "hot" gives
     * [{"tab":"hot","click":"3"},{"tab":"new","click":"0"}]. The counts come from the same
     * preference file where onTabSelect adds them under tab names.
     */
    private String buildTabClickCount() {
        String jsonString = PreferenceHelper.get(PrefKeys.PREF_TAB).getString("home_first_tab_key", "[]");
        List<String> tabIdList = JsonUtils.fromJson(jsonString, String.class);
        List<Map<String, String>> objList = new ArrayList<Map<String, String>>();
        for (int i = 0; i < tabIdList.size(); i++) {
            Map<String, String> objMap = new HashMap<String, String>();
            objMap.put("tab", String.valueOf(tabIdList.get(i)));
            objMap.put("click", String.valueOf(PreferenceHelper.get(PrefKeys.PREF_TAB).getInt(tabIdList.get(i), 0)));
            objList.add(objMap);
        }
        // An empty key array yields null rather than "[]".
        if (objList.size() > 0) {
            return JsonUtils.toJson(objList);
        }
        return null;
    }

    private void handleIndex(Index index) {

        // A null result, a missing tab list and an empty list all end here with the retry view,
        // which guarantees that tabs.get(0) further down has an element.
        if (index == null || index.tab_info == null || index.tab_info.size() == 0) {
            loadingStatusView.loadFailed();
            return;
        }

        // The flags are stored before use because updateLiveEnable reads live_enable back from
        // preferences.
        PreferenceHelper.get(PrefKeys.PREF_CONFIG).put("INDEX_GRAY", index.is_gray).apply();
        PreferenceHelper.get(PrefKeys.PREF_LIVE).put("live_enable", index.live_enable).apply();
        updateLiveEnable();
        List<HomeTab> tab_info = index.tab_info;
        if (tab_info.size() == 0) {
            loadingStatusView.loadEmptyData();
            return;
        }
        if (!TextUtils.isEmpty(CityManager.getCityName())) {
            tvCity.setText(CityManager.getCityName());
        }
        tabs = tab_info;
        // Replaces any earlier list, so a reload through clickReLoading builds a fresh set of
        // pages for the new adapter.
        fragments = new ArrayList<BaseFragment>();
        for (int i = 0; i < tabs.size(); i++) {
            HomeTab homeTab = tabs.get(i);
            // content_type "1" or "5" gets a HomeTabFragment carrying the whole tab. Any other
            // value gets a ZoneDetailFragment keyed by tab_type.
            if (isZoneTab(homeTab)) {
                addHomeTabFragment(homeTab);
            } else {
                addZoneFragment(homeTab);
            }
        }
        TAB_NAME = tabs.get(0).tab_name;
        // Fragments and names are built from the same list in the same order, so page i and tab
        // title i describe the same tab.
        HomePagerAdapter adapter = new HomePagerAdapter(getChildFragmentManager(), fragments, getTabNames(tab_info));
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        tvSearch.setText(CityDisplayUtil.getDisplayCity(mContext));

        // Always true after the guard above. It selects and bolds the first tab.
        if (tabs.size() > 0) {
            tabLayout.setCurrentTab(0);
            boldFirstTabTitle();
        }
        loadingStatusView.loadSuccess();
    }

    private boolean isZoneTab(HomeTab homeTab) {
        return "1".equals(homeTab.content_type) || "5".equals(homeTab.content_type);
    }

    /**
     * Relies on the strip's first child being the LinearLayout of tab views and on each tab
     * holding tv_tab_title. Any other structure throws, the exception is only logged, and the
     * title stays unbolded.
     */
    private void boldFirstTabTitle() {
        try {
            final int position = 0;
            LinearLayout tabsContainer = (LinearLayout) this.tabLayout.getChildAt(position);
            View tabView = tabsContainer.getChildAt(position);
            TextView tvTitle = (TextView) tabView.findViewById(R.id.tv_tab_title);
            tvTitle.getPaint().setFakeBoldText(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Produces one name per tab in list order, and a null tab_name is copied as null.
     */
    private String[] getTabNames(List<HomeTab> homeTabs) {
        String[] names = new String[homeTabs.size()];
        for (int i = 0; i < names.length; i++) {
            HomeTab homeTab = homeTabs.get(i);
            names[i] = homeTab.tab_name;
        }
        return names;
    }

    /**
     * Each tab page gets its own snapshot of the click counts, taken when the page is created.
     */
    private void addHomeTabFragment(HomeTab homeTab) {
        if (homeTab == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable("extra_home_tab", homeTab);
        args.putString("extra_home_tab_click_count", buildTabClickCount());
        args.putString("home_tab_name", homeTab.tab_name);

        HomeTabFragment tabFragment = new HomeTabFragment();
        // Scroll events from the page reach onScrolled here, and its refresh requests reach
        // onRefresh.
        tabFragment.setScrollListener(this);
        tabFragment.setRefreshCallback(this);
        tabFragment.setArguments(args);
        tabFragment.TAB_NAME = homeTab.tab_name;
        fragments.add(tabFragment);
    }

    private void addZoneFragment(HomeTab homeTab) {
        if (homeTab == null) {
            return;
        }
        Bundle args = new Bundle();
        // The tab's tab_type is passed as the zone id.
        args.putString("zone_id", homeTab.tab_type);
        args.putString("home_tab_name", homeTab.tab_name);
        ZoneDetailFragment fragment = new ZoneDetailFragment();
        fragment.setScrollListener(this);
        fragment.setRefreshCallback(this);
        fragment.setArguments(args);
        fragments.add(fragment);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        tabLayout.setCurrentTab(i);
        tabLayout.a();
        onTabChanged(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Each selection adds one to a count keyed by tab name, which buildTabClickCount later reads.
     * Example: a stored count of 2 becomes 3.
     */
    @Override
    public void onTabSelect(int position) {
        TAB_NAME = tabs.get(position).tab_name;
        // 缓存用户点击行为
        if (tabs != null && position < tabs.size()) {
            PreferenceHelper.get(PrefKeys.PREF_TAB).put(
                    tabs.get(position).tab_name,
                    PreferenceHelper.get(PrefKeys.PREF_TAB).getInt(tabs.get(position).tab_name, 0) + 1
            ).apply();
        }
    }

    /**
     * Reselecting the current tab also counts as a click.
     */
    @Override
    public void onTabReselect(int position) {
        // 缓存用户点击行为
        if (tabs != null && position < tabs.size()) {
            PreferenceHelper.get(PrefKeys.PREF_TAB).put(
                    tabs.get(position).tab_name,
                    PreferenceHelper.get(PrefKeys.PREF_TAB).getInt(tabs.get(position).tab_name, 0) + 1)
                    .apply();
        }
    }

    @Override
    public void clickReLoading() {
        loadIndex();
    }

    @Override
    public void onClick(View v) {
        HashMap<String, Object> params;
        switch (v.getId()) {
            case R.id.titleBarHome_tv_city:
                StatisticsSDK.onEvent("home_click_navbar_area");
                Intent intent = new Intent(getActivity(), PickCityActivity.class)
                        .putExtra("is_first", false);
                // onActivityResult matches request code 5000 to apply the chosen city.
                startActivityForResult(intent, 5000);
                break;
            case R.id.home_735_title:
                params = new HashMap<>();
                params.put("page_name", PAGE_NAME);
                StatisticsSDK.onEvent("on_click_navbar_search", params);
                // The current search hint is passed as the default search keyword.
                startActivity(new Intent(getActivity(), CommonSearchActivity.class).putExtra("search_tab", 0).putExtra("search_from", "home").putExtra("search_default_key_words", tvSearch.getText()));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateMainActivityFab();
    }

    @EventSubscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CityChangeEvent event) {
        if (event != null) {
            // Only type 5 events act. The label and the page reload happen only when a city name
            // is stored.
            if (event.getType() == 5) {

                if (!TextUtils.isEmpty(CityManager.getCityName()) && tvCity != null) {
                    tvCity.setText(CityManager.getCityName());
                    //城市变化了， 刷新各个fragment
                    refreshFragments();
                }
            }
        }
    }

    private void updateMainActivityFab() {
        try {
            // Any exception from the cast or from the button access is caught and only logged.
            if (mContext instanceof GMActivity) {
                ((MainActivity) mContext).mFMCreate.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every page change. It reports the tab only when its tab_type is non-empty, then
     * always moves the title back to margin 0.
     */
    private void onTabChanged(int selectIndex) {
        if (tabs != null && selectIndex < tabs.size()) {
            currentTabType = tabs.get(selectIndex).tab_type;
            if (!TextUtils.isEmpty(currentTabType)) {
                reportTabClick(tabs.get(selectIndex).tab_name, selectIndex);
            }
        }
        hideTitleBar();
    }

    private void updateLiveEnable() {
        // Reads the value handleIndex just stored, defaulting to false, and passes it on to
        // MainActivity.
        boolean liveEnable = PreferenceHelper.get(PrefKeys.PREF_LIVE).getBoolean("live_enable", false);
        try {
            if (mContext instanceof GMActivity) {
                ((MainActivity) mContext).setLiveEnable(liveEnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportTabClick(String tabName, int selectIndex) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tab_name", tabName);
        params.put("position", selectIndex);
        StatisticsSDK.onEvent("home_click_tab", params);
    }

    /**
     * 回调方法, 列表滑动了某个距离
     */
    @Override
    public void onScrolled(int dy) {
        // A threshold of 10 ignores small moves. dy 15 while titleVisible is true slides the title
        // up, dy -15 while it is false slides it back, and dy 5 does nothing.
        if (dy > 10 && titleVisible) {
            showTitleBar();
        }
        if (dy < -10 && !titleVisible) {
            hideTitleBar();
        }
    }

    private void initTitleAnimators() {
        // Animates topMargin from 0 down to minus the title bar height over 200 ms. With a
        // 48-pixel height the margin runs from 0 to -48, which moves the title off the top.
        ValueAnimator showTitle =
                ValueAnimator.ofFloat(0, -getResources().getDimension(R.dimen.titlebar_height));
        showTitle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                layoutParams.topMargin = (int) value;
                titleView.requestLayout();
            }
        });

        showTitleAnimator = new AnimatorSet();
        showTitleAnimator.playTogether(showTitle);
        showTitleAnimator.setDuration(200);

        // Runs the reverse, from minus the title bar height back to 0.
        ValueAnimator hideTitle =
                ValueAnimator.ofFloat(-getResources().getDimension(R.dimen.titlebar_height), 0);
        hideTitle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                layoutParams.topMargin = (int) value;
                titleView.requestLayout();
            }
        });

        hideTitleAnimator = new AnimatorSet();
        hideTitleAnimator.playTogether(hideTitle);
        hideTitleAnimator.setDuration(200);
    }

    /**
     * titleVisible is flipped before animating so that repeated scroll callbacks return early. If
     * this animator is still running the start is skipped, but the flag changes anyway.
     */
    private void showTitleBar() {
        if (!titleVisible) {
            return;
        }
        titleVisible = false;
        if (showTitleAnimator != null && !showTitleAnimator.isRunning()) {
            showTitleAnimator.start();
        }
        // The same call is forwarded to MainActivity when that activity is the host.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showTitleBar();
        }
    }

    /**
     * Mirrors showTitleBar: it sets titleVisible true and slides the title back to margin 0.
     */
    private void hideTitleBar() {
        if (titleVisible) {
            return;
        }
        titleVisible = true;
        if (hideTitleAnimator != null && !hideTitleAnimator.isRunning()) {
            hideTitleAnimator.start();
        }
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideTitleBar();
        }
    }

    private void refreshTitleBarHint() {
        // The located name comes back through the listener set in initialize and is written to
        // tvSearch.
        titleBarPresenter.locate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed pick is applied, and in that case data is expected to carry city_name.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 5000:
                    String curCityName = data.getStringExtra("city_name");
                    if (tvCity != null) {
                        tvCity.setText(curCityName);
                    }
                    //城市变化了， 刷新各个fragment
                    refreshFragments();
                    break;
            }
        }
        // The superclass still receives every result, whether handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void refreshFragments() {
        // There is nothing to refresh before handleIndex has built the pages.
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        // Sets a static flag on WelfareHomeFragment, refreshes the first page immediately when it
        // is a HomeTabFragment, and only sets needRefresh on zone pages so they reload later.
        WelfareHomeFragment.needRefresh = true;
        if (fragments.get(0) instanceof HomeTabFragment) {
            ((HomeTabFragment) fragments.get(0)).refreshChoiceTab();
        }

        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof ZoneDetailFragment) {
                ((ZoneDetailFragment) fragments.get(i)).needRefresh = true;
            }
        }
    }

}
