package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selledex.common.bean.HomeTab;
import com.selledex.common.view.tablayout.GMMultiTabLayout;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.home.ui.RefreshDataListener;
import com.torlelia.zhensuo.module.home.ui.helper.HomeRecyclerViewHelper;
import com.torlelia.zhensuo.module.recruit.mode.callback.TabsCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Home tab of the main screen: a search entry above the feed tabs that the server names
 * (api/feed/free_recruit/feed_tab_info_config). Each tab is a HomeFeedFragment, "ai_feed" tabs an
 * AiHomeFragment.
 */
public class HomeFragment extends BaseFragment3 implements TabsCall, RefreshDataListener,
        HomeRecyclerViewHelper.OnRecyclerViewScrollListener, LoadingStatusView.LoadingCallback, View.OnClickListener {

    public ViewPager viewPager;
    public GMMultiTabLayout tabLayout;
    public LoadingStatusView loadingView;
    public List<HomeTab> homeTabs = new ArrayList<>();
    public List<BaseFragment3> fragments = new ArrayList<>();
    public TabsLoader tabsLoader;
    public int tabIndex = 0;
    /**
     * True while the current feed is scrolled away from its top; the bottom home button then
     * reads "back to top".
     */
    public boolean pendingRefreshFlag = false;
    public final RecyclerView.OnScrollListener feedScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            updatePendingRefreshFlag(recyclerView.computeVerticalScrollOffset() > recyclerView.getHeight());
        }
    };

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "home";
        findViewById(R.id.title_bar_rl_search).setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager_fragment_home);
        viewPager.setOffscreenPageLimit(1);
        tabLayout = (GMMultiTabLayout) findViewById(R.id.gtl_tabs);
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onTabChanged(position);
            }
        });
        loadingView = (LoadingStatusView) findViewById(R.id.loading_status_view);
        loadingView.setCallback(this);
        loadingView.loading();
        tabsLoader = new TabsLoader(this);
        tabsLoader.loadTabs();
    }

    @Override
    public void updateTabs(List<? extends HomeTab> tabs) {
        List<HomeTab> newTabs = new ArrayList<>();
        for (HomeTab tab : tabs) {
            if (tab != null && !TextUtils.isEmpty(tab.tab_name)) {
                newTabs.add(tab);
            }
        }
        if (newTabs.isEmpty()) {
            loadingView.loadEmptyData();
            return;
        }
        homeTabs = newTabs;
        fragments = new ArrayList<>();
        for (HomeTab tab : homeTabs) {
            fragments.add(createTabFragment(tab));
        }
        String[] titles = new String[homeTabs.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = homeTabs.get(i).tab_name;
        }
        tabLayout.setTitleList(homeTabs);
        viewPager.setAdapter(new HomeTabAdapter(getChildFragmentManager(), fragments, titles));
        tabIndex = 0;
        TAB_NAME = homeTabs.get(0).tab_name;
        viewPager.setCurrentItem(0);
        loadingView.loadSuccess();
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                watchCurrentFeed();
            }
        });
    }

    @Override
    public void getTabsFail() {
        loadingView.loadFailed();
    }

    @Override
    public void clickReLoading() {
        loadingView.loading();
        tabsLoader.loadTabs();
    }

    public final BaseFragment3 createTabFragment(HomeTab tab) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_home_tab", tab);
        bundle.putString("extra_home_tab_click_count", null);
        bundle.putString("home_tab_name", tab.tab_name);
        if (HomeTab.TAB_TYPE_AI.equals(tab.tab_type)) {
            AiHomeFragment fragment = new AiHomeFragment();
            fragment.scrollListener = this;
            fragment.refreshListener = this;
            fragment.setArguments(bundle);
            fragment.TAB_NAME = tab.tab_name;
            return fragment;
        }
        HomeFeedFragment fragment = new HomeFeedFragment();
        fragment.refreshDataListener = this;
        fragment.setArguments(bundle);
        fragment.TAB_NAME = tab.tab_name;
        return fragment;
    }

    public final void onTabChanged(int position) {
        if (position < 0 || position >= homeTabs.size()) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", PAGE_NAME);
        params.put("tab_name", homeTabs.get(position).tab_name);
        params.put("from_tab_name", TAB_NAME);
        params.put("position", String.valueOf(position));
        StatisticsSDK.onEvent("home_click_tab", params);
        tabIndex = position;
        TAB_NAME = homeTabs.get(position).tab_name;
        updatePendingRefreshFlag(false);
        watchCurrentFeed();
    }

    /**
     * Follows the scroll of the shown HomeFeedFragment's list; AiHomeFragment reports through
     * onRecyclerViewScroll.
     */
    public final void watchCurrentFeed() {
        BaseFragment3 current = getCurrentFragment();
        if (current instanceof HomeFeedFragment && ((HomeFeedFragment) current).recyclerView != null) {
            RecyclerView list = ((HomeFeedFragment) current).recyclerView;
            list.removeOnScrollListener(feedScrollListener);
            list.addOnScrollListener(feedScrollListener);
        }
    }

    public final BaseFragment3 getCurrentFragment() {
        if (fragments == null || tabIndex < 0 || tabIndex >= fragments.size()) {
            return null;
        }
        return fragments.get(tabIndex);
    }

    /**
     * Brings the shown tab back to its top and reloads it. With isCity the other tabs reload when
     * they are shown next.
     */
    public void refreshCurrentTab(boolean isCity) {
        BaseFragment3 current = getCurrentFragment();
        if (current instanceof HomeFeedFragment) {
            HomeFeedFragment feed = (HomeFeedFragment) current;
            if (feed.recyclerView != null) {
                feed.recyclerView.scrollToPosition(0);
            }
            feed.refreshData();
        } else if (current instanceof AiHomeFragment) {
            ((AiHomeFragment) current).scrollToTop();
            ((AiHomeFragment) current).refreshData();
        }
        if (isCity) {
            for (BaseFragment3 fragment : fragments) {
                if (fragment != current && fragment instanceof HomeFeedFragment) {
                    ((HomeFeedFragment) fragment).pendingRefresh = true;
                }
            }
        }
        updatePendingRefreshFlag(false);
    }

    public boolean isPendingRefreshFlag() {
        return pendingRefreshFlag;
    }

    public final void updatePendingRefreshFlag(boolean flag) {
        if (pendingRefreshFlag == flag) {
            return;
        }
        pendingRefreshFlag = flag;
        if (getActivity() instanceof MainActivity && isVisible()) {
            ((MainActivity) getActivity()).updateHomeTabText(flag);
        }
    }

    @Override
    public void refreshData() {
        updatePendingRefreshFlag(false);
    }

    /** The shown tab's pages answer through the activity (the AI tab's photo page): it hands their result here. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseFragment3 current = getCurrentFragment();
        if (current != null) {
            current.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRecyclerViewScroll(int dy) {
        BaseFragment3 current = getCurrentFragment();
        if (current instanceof AiHomeFragment && current.getView() != null) {
            RecyclerView list = current.getView().findViewById(R.id.ai_recycle);
            if (list != null) {
                updatePendingRefreshFlag(list.computeVerticalScrollOffset() > list.getHeight());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_rl_search) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("page_name", PAGE_NAME);
            params.put("tab_name", TAB_NAME);
            StatisticsSDK.onEvent("on_click_navbar_search", params);
            Bundle bundle = new Bundle();
            bundle.putInt("search_tab", 0);
            bundle.putString("search_from", "home");
            startActivityWithPath("/selledex/new_search_home", bundle);
        }
    }
}
