/*
 * Runs the home screen: a ViewPager of child fragments, one per tab from the server, mirrored by a
 * visible and a hidden SlidingTabLayout, plus a category tab panel with a dimming shade and a
 * search title bar. initialize wires the views and then requests the tab config through ApiClient,
 * sending the per-tab click counts kept through SpHelper. The TabsCallback is handed this
 * fragment, and bindTabs turns a tab list into pager pages. Tab type "2" becomes a
 * HomeWelfareSpecialFragment and any other type a HomeFragment580. tabType holds the current
 * page's type and limits category-panel actions to type "0". Tab selections, reselections,
 * category picks and the initial bind each add one to a stored counter per tab name, which the
 * next config request reports.
 */
package com.torlelia.zhensuo.module.home.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.selledex.base.GMActivity;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.view.HomeTabListView;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.home.bean.Home735Tab;
import com.selledex.common.bean.HomeTab;
import com.torlelia.zhensuo.module.search.ui.CommonSearchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiClient;
import unnamed.BlackShadeClickListener;
import unnamed.DisplayOptions;
import unnamed.GsonUtils;
import unnamed.Logger;
import unnamed.ScreenUtils;
import unnamed.SpHelper;
import unnamed.TabListHelper;
import unnamed.TabPagerAdapter;
import unnamed.TabsCallback;
import unnamed.TitleListener;

public class HomeFragment735 extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
        TabListHelper.Listener,LoadingStatusView.LoadingCallback, HomeTabListView.ClickAllTabListListener, HomeTabListView.ClickItemTabListener,
        TitleListener {

    private View topView;
    private View titleView;
    private TextView searchText;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private LoadingStatusView loadingStatusView;
    /**
     * Pager index last selected; onPageSelected sets it before onTabChanged reads it, so both
     * refer to the same page.
     */
    private int currentPosition;
    private LinearLayout tabLayoutContainer;
    private SlidingTabLayout hiddenTabLayout;
    /**
     * Non-null tabs from the last bindTabs, index-aligned with the pager pages and the title
     * names.
     */
    private List<Home735Tab> tabInfos = new ArrayList<>();
    /**
     * Category list passed to setHomeTabs; clickTabListItem checks its bounds before use.
     */
    private List<HomeTab> categoryTabs = new ArrayList<>();
    private HomeTabListView tabListView;
    private TabListHelper tabListHelper;
    private TabPagerAdapter pagerAdapter;
    private RelativeLayout blackShade;
    /**
     * Starts as "0", so before any page change the category actions take the HomeFragment580 path.
     */
    private String tabType = "0";

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_home_735;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the post button visibility for the shown tab, only once tabs exist, because
        // updateTabIcon indexes tabInfos.
        if (tabInfos != null && tabInfos.size() > 0) {
            updateTabIcon(currentPosition);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        StatisticsSDK.onEvent("home_open");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
        }
        super.onDestroyView();
    }

    @Override
    protected void initialize() {
        PAGE_NAME = "home";
        topView = findViewById(R.id.home_735_top_view);
        // The top spacer gets the status bar's height so the content below starts under it.
        topView.getLayoutParams().height = ScreenUtils.getStatusBarHeight(mContext);
        titleView = findViewById(R.id.home_735_title);
        titleView.setOnClickListener(this);
        searchText = (TextView) findViewById(R.id.title_bar_tv_search);
        viewPager = (ViewPager) findViewById(R.id.home_735_vp);
        tabLayout = (SlidingTabLayout) findViewById(R.id.home_735_stl_tabs);
        // Both tab strips report to this fragment, so a tap on either is counted and resized the
        // same way.
        tabLayout.setOnTabSelectListener(this);

        loadingStatusView = (LoadingStatusView) findViewById(R.id.home_735_loading);
        loadingStatusView.setCallback(this);

        tabLayoutContainer = (LinearLayout) findViewById(R.id.home_735_tab_layout);
        hiddenTabLayout = (SlidingTabLayout) findViewById(R.id.home_735_stl_tabs_hide);
        hiddenTabLayout.setOnTabSelectListener(this);
        tabListView = (HomeTabListView) findViewById(R.id.home_735_htlv_tabs);
        tabListView.setClickAllTabListener(this);
        tabListView.setClickItemTabListener(this);

        blackShade = (RelativeLayout) findViewById(R.id.home_735_tab_layout_rl_black_shade);
        blackShade.setOnClickListener(new BlackShadeClickListener(this));

        tabListHelper = new TabListHelper(this);
        loadTabConfig();
    }

    private void loadTabConfig() {
        String statistics = buildTabStatistics();
        // statistics is null when no tab names are stored yet.
        ApiClient.getInstance().getHomeTabs(statistics).enqueue(new TabsCallback(this, 0));
    }

    private String buildTabStatistics() {

        // Reads the tab names that bindTabs stored on the previous load; the "[]" default gives an
        // empty list on first run.
        List<String> homeFirstList = GsonUtils.fromJsonList(SpHelper.getInstance(DisplayOptions.PREFS_FILE).getString("home_first_tab_key",
                "[]"), String.class);

        List<Map<String,String>> list = new ArrayList<Map<String,String>>();
        for(int i = 0; i < homeFirstList.size();i ++) {
            Map<String,String> map = new HashMap<String,String>();
            map.put("tab",String.valueOf(homeFirstList.get(i)));
            // Example: stored names ["A","B"], A counted 3 and B never stored, gives
            // [{"tab":"A","click":"3"},{"tab":"B","click":"0"}].
            map.put("click",String.valueOf(SpHelper.getInstance(DisplayOptions.PREFS_FILE).getInt(homeFirstList.get(i), 0)));
            list.add(map);
        }

        // An empty list gives null instead of "[]".
        return list.size() > 0 ? GsonUtils.toJson(list) : null;
    }

    public void bindTabs(List<Home735Tab> infos) {
        // A null or empty list reports loading failed, and the reload goes through clickReLoading.
        if (infos != null && infos.size() != 0) {
            if (infos.size() == 0) {
                loadingStatusView.loadEmptyData();
            } else {
                this.tabInfos = new ArrayList<>();
                // Null entries are dropped so that tabInfos, the fragments and the title names
                // line up index for index.
                for (Home735Tab tab : infos) {
                    if (tab != null) {
                        this.tabInfos.add(tab);
                    }
                }
                List<String> list =new ArrayList<>();
                for (Home735Tab info : this.tabInfos) {
                    list.add(info.name);
                }
                // Stores the names for the next buildTabStatistics.
                SpHelper.getInstance(DisplayOptions.PREFS_FILE).putString("home_first_tab_key",GsonUtils.toJson(list));
                List<Fragment> fragments = new ArrayList<>();
                for (int i = 0; i < tabInfos.size(); i++) {
                    Home735Tab info = tabInfos.get(i);
                    if (info == null) {
                        continue;
                    }

                    switch (info.type) {
                        case "0":
                            fragments.add(new HomeFragment580());
                            break;
                        case "2":
                            HomeWelfareSpecialFragment fragment = new HomeWelfareSpecialFragment();
                            fragment.setSpecialId(info.special_id);
                            fragments.add(fragment);
                            break;
                        default:
                            // Unknown types are rewritten to "0" so that onTabChanged and the
                            // category actions treat them like the HomeFragment580 page created
                            // for them.
                            info.type = "0";
                            fragments.add(new HomeFragment580());
                            break;
                    }
                }
                // The titles come from the same filtered list, so title i labels fragment i.
                pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, collectTabNames(tabInfos));
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setViewPager(viewPager);
                hiddenTabLayout.setViewPager(viewPager);
                // If every entry was null, no tab is selected but loading still reports success.
                if (tabInfos.size() > 0) {
                    updateTabIcon(0);
                    // Counts the first tab's initial display as one selection.
                    SpHelper.getInstance(DisplayOptions.PREFS_FILE).putInt(tabInfos.get(0).name, SpHelper.getInstance(DisplayOptions.PREFS_FILE).getInt(tabInfos.get(0).name, 0) + 1).apply();
                    tabLayout.setCurrentTab(0);
                    hiddenTabLayout.setCurrentTab(0);
                }
                loadingStatusView.loadSuccess();
            }
        } else {
            loadingStatusView.loadFailed();
        }
    }

    private String[] collectTabNames(List<Home735Tab> infos) {
        String[] names = new String[infos.size()];
        for (int i = 0, size = infos.size(); i < size; i++) {
            names[i] = infos.get(i).name;
        }
        return names;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // Both strips follow the pager, so the hidden copy stays in step with the visible one.
        tabLayout.setCurrentTab(position);
        hiddenTabLayout.setCurrentTab(position);
        tabLayout.notifyDataSetChanged();
        hiddenTabLayout.notifyDataSetChanged();
        onTabChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onTabSelect(int position) {
        // Out-of-range positions skip the counter but still resize the titles.
        if (tabInfos != null && position < tabInfos.size()) {
            SpHelper.getInstance(DisplayOptions.PREFS_FILE).putInt(tabInfos.get(position).name, SpHelper.getInstance(DisplayOptions.PREFS_FILE).getInt(tabInfos.get(position).name, 0) + 1).apply();
        }
        // TextView.setTextSize(float) is in sp; a selected title becomes 32 and a reselected one
        // 28.
        tabLayout.getTitleView(position).setTextSize(32);
        hiddenTabLayout.getTitleView(position).setTextSize(32);
    }

    @Override
    public void onTabReselect(int position) {
        if (tabInfos != null && position < tabInfos.size()) {
            SpHelper.getInstance(DisplayOptions.PREFS_FILE).putInt(tabInfos.get(position).name, SpHelper.getInstance(DisplayOptions.PREFS_FILE).getInt(tabInfos.get(position).name, 0) + 1).apply();
        }
        tabLayout.getTitleView(position).setTextSize(28);
        hiddenTabLayout.getTitleView(position).setTextSize(28);
    }

    @Override
    public void clickReLoading() {
        loadTabConfig();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_735_title:
                HashMap<String, Object> paramsThree = new HashMap<>();
                paramsThree.put("page_name", PAGE_NAME);
                StatisticsSDK.onEvent("on_click_navbar_search", paramsThree);
                // 0 by default, 1 when the app config exists and has is_search set.
                int searchTab=0;
                AppConfig config=AppConfig.getConfig();
                if(config!=null&&config.is_search){
                    searchTab=1;
                }
                startActivity(new Intent(getActivity(), CommonSearchActivity.class)
                        .putExtra("search_tab", searchTab)
                        .putExtra("search_from","home")
                        .putExtra("search_default_key_words",searchText.getText()));
                break;
            default:
                break;
        }

    }

    private void updateTabIcon(int index) {
        // index must be valid in tabInfos, or get throws.
        Home735Tab item = tabInfos.get(index);
        setPostButtonVisible(item.show_post_icon);
    }

    private void setPostButtonVisible(boolean visible) {
        // Any exception from the cast or the button lookup is only printed, so tab handling goes
        // on.
        try {
            if(mContext instanceof GMActivity) {
                ((MainActivity) mContext).mFMCreate.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void onTabChanged(int position) {
        // Out-of-range positions leave the state and tracking unchanged.
        if (tabInfos == null || position >= tabInfos.size()) {
            return;
        }
        tabType = tabInfos.get(position).type;
        updateTabIcon(position);
        // The tab click is tracked only when the tab's type is non-empty.
        if (!TextUtils.isEmpty(tabType)) {
            trackTabClick(tabInfos.get(position).name, position);
        }

        if (TextUtils.equals("0", tabType)) {
            // For type "0" the extra tab strip follows the child's atBottom flag; every other type
            // hides it.
            if (pagerAdapter.getItem(currentPosition) instanceof HomeFragment580) {
                setTabLayoutShown(((HomeFragment580) (pagerAdapter.getItem(currentPosition))).atBottom);
            }
        } else {
            setTabLayoutShown(false);
        }

        // 专题类: 刷新页面
        if (TextUtils.equals("2", tabType) && (pagerAdapter.getItem(currentPosition) instanceof HomeWelfareSpecialFragment)) {
            ((HomeWelfareSpecialFragment) (pagerAdapter.getItem(currentPosition))).loadSpecialPage(tabInfos.get(position).special_id);
        }
    }

    /*** ------------点击首页频道回调------------------------------*/
    @Override
    public void showAllTabList() {
        setPostButtonVisible(false);
        tabListView.showAllTabList(blackShade);
    }

    @Override
    public void hideAllTabList() {
        setPostButtonVisible(true);
        tabListView.hideAllTabList(blackShade);
    }

    @Override
    public void clickTabListItem(int index, View v) {
        setPostButtonVisible(true);
        tabListView.hideAllTabList(blackShade);
        tabListView.setTablistScollTo(index);
        // Only type "0" pages receive the pick; bindTabs creates a HomeFragment580 for every type
        // "0" tab.
        if (TextUtils.equals("0", tabType)) {
            ((HomeFragment580) (pagerAdapter.getItem(currentPosition))).selectTab(index);
        }
        // Counting and the "home_click_tab" event happen only for indexes inside categoryTabs.
        if (categoryTabs==null||index>=categoryTabs.size()) return;
        SpHelper.getInstance(DisplayOptions.PREFS_FILE).putInt(categoryTabs.get(index).tab_name, SpHelper.getInstance(DisplayOptions.PREFS_FILE).getInt(categoryTabs.get(index).tab_name, 0) + 1).apply();
        trackTabClickStatistics(categoryTabs.get(index).tab_name, index);
    }

    public void setTabLayoutShown(boolean shown) {
        // Only VISIBLE and GONE are checked. Example: shown true while VISIBLE returns early, and
        // shown true while INVISIBLE sets VISIBLE.
        if ((shown && tabLayoutContainer.getVisibility() == View.VISIBLE)
                || (!shown && tabLayoutContainer.getVisibility() == View.GONE)) {
            return;
        }
        tabLayoutContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void setTabLayoutOffset(int offset) {
        // Example: offset 40 puts the container at y -40, moving it up by 40 pixels.
        tabLayoutContainer.setY(-offset);
    }

    public void selectTab(int index) {
        // Category selection is mirrored only while the current page is type "0".
        if (tabListView != null && TextUtils.equals("0", tabType)) {
            tabListView.setCurrentTab(index);
            tabListView.setTablistScollTo(index);
        }
    }

    public void setHomeTabs(List<HomeTab> tabs) {
        this.categoryTabs = tabs;
        // categoryTabs is stored in every case, but the panel is filled only when the context is a
        // GMActivity and the view exists, and its selection then resets to the first item.
        if (mContext instanceof GMActivity && tabListView != null) {
            tabListView.setTabList((GMActivity) mContext, tabs);
            tabListView.setCurrentTab(0);
        }
    }

    public void showTabListPanel() {
        setPostButtonVisible(false);
        tabListView.showAllTabList(blackShade);
    }

    public void refreshTabHelper() {
        tabListHelper.load();
    }

    private void trackTabClick(String name, int position) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("tab_name", name);
        map.put("position", position);
        // Pager tab changes log "home_click_tab_new", and category panel picks log
        // "home_click_tab".
        StatisticsSDK.onEvent("home_click_tab_new", map);
    }

    private void trackTabClickStatistics(String name, int position) {
        Logger.log(TAG, "onStatisticsEventForTab called!");
        HashMap<String, Object> map = new HashMap<>();
        map.put("tab_name", name);
        map.put("position", position);
        StatisticsSDK.onEvent("home_click_tab", map);
    }

    @Override
    public void onSearchHintLoaded(String titleStr) {
        searchText.setText(titleStr);
    }
}
