/*
 * Shows a category page: a header of banner and cards above a six-tab pager, with back, search and
 * cart buttons in the title bar. The presenter loads the category when the view is created and on
 * each pull-to-refresh. updateCategoryCollectionData then fills the header, builds the tabs on the
 * first result and afterwards only refreshes the visible tab. An ExposureTracker is created after
 * the header's first layout, started on resume and reported on stop, and it is given the header's
 * banner through posted runnables.
 */
package com.torlelia.zhensuo.module.zone.catelist.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.selledex.common.base.BaseActivity;
import com.selledex.common.view.smarttab.SmartTabLayout;
import com.selledex.statistics.StatisticsSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.module.order.ui.ShopCartActivity;
import com.torlelia.zhensuo.module.zone.catelist.contract.CategoryCollectionContract;
import com.torlelia.zhensuo.module.zone.catelist.data.model.CategoryCollectionData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseCategoryPresenter;
import unnamed.CategoryCollectionLoader;
import unnamed.CategoryCommunityFragment;
import unnamed.CategoryDoctorFragment;
import unnamed.CategoryHospitalFragment;
import unnamed.CategoryOverviewFragment;
import unnamed.CategoryProductFragment;
import unnamed.CategoryTagListFragment;
import unnamed.CityManager;
import unnamed.ClickGuard;
import unnamed.ExposureTracker;
import unnamed.JsonHelper;
import unnamed.MvpFragment;
import unnamed.TagPagerAdapter;

/**
 * Acts as its own refresh, click and header callback listener, so the header's countdown callback
 * leads to the same reload as a pull-to-refresh.
 */
public class CategoryCollectionFragment extends MvpFragment<CategoryCollectionContract.View, BaseCategoryPresenter> implements CategoryCollectionContract.View, OnRefreshListener, View.OnClickListener, CategoryCollectionHeaderView.ICallBack {
    /**
     * Category id read from the "cp_id" argument; it is sent with every load request and handed to
     * the header and all six tab fragments.
     */
    public String cpId;
    @BindView(R.id.swipe_layout)
    public SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.iv_back)
    public View mBackView;
    @BindView(R.id.rl_shop)
    public View mShopRootView;
    @BindView(R.id.ll_search)
    public View mSerchRootView;
    @BindView(R.id.tabs)
    public SmartTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    public ViewPager mViewPager;
    @BindView(R.id.tv_search)
    public TextView mSearchTextView;
    /**
     * Last response passed to updateCategoryCollectionData, null until then; bindTabs uses it to
     * tell the first load from a reload.
     */
    public CategoryCollectionData categoryData;
    /**
     * Titles of the six tabs in pager order, filled by initTabFragments and read by getTabName.
     */
    public List<String> tabNames;
    public TagPagerAdapter pagerAdapter;
    public ExposureTracker exposureTracker;
    /**
     * Position handed to the tracker each time it is created, resumed or given new header views.
     */
    public int exposurePosition;
    public int reportedRefreshCount;
    public CategoryCollectionHeaderView headerView;
    /**
     * Tab selected before the current one; starts at 0, the first tab, and is updated after each
     * tab click report.
     */
    public int lastTabPosition;
    /**
     * Reloads since the last resume or exposure report; onRefresh increments it and
     * resetRefreshCount sets it back to zero.
     */
    public int refreshCount;
    /**
     * Header views for the exposure tracker; the same list object is cleared and refilled on every
     * collectHeaderViews call.
     */
    public List<View> headerViews;



    /**
     * Stores the id under "cp_id", the key initialize reads back, so the id is kept in the
     * fragment's arguments.
     */
    public static Fragment newInstance(String id) {
        Fragment cityMainFragment = new CategoryCollectionFragment();
        Bundle args = new Bundle();
        args.putString("cp_id", id);
        cityMainFragment.setArguments(args);
        return cityMainFragment;
    }


    @Override
    public int loadLayoutId() {
        return R.layout.fragment_categroy_collection;
    }


    @Override
    public void initialize() {
        // Missing arguments leave cpId null; a bundle without the key gives the empty string.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            cpId = bundle.getString("cp_id", "");
        }
        // Copies the id into the inherited BUSINESS_ID, which the statistics events and the header
        // read.
        BUSINESS_ID = cpId;
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setOnRefreshListener(this);
            // Load-more is off, so only pull-to-refresh acts on this layout, and it calls
            // onRefresh.
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
        // Unlike the bound fields, the header is found by id; updateCategoryCollectionData and
        // waitForLayout use it without a null check.
        headerView = (CategoryCollectionHeaderView) findViewById(R.id.header);
        mShopRootView.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        mSerchRootView.setOnClickListener(this);
    }

    @Override
    public BaseCategoryPresenter createPresenter() {
        return new CategoryCollectionLoader();
    }

    public final void openSearch() {
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", PAGE_NAME);
        StatisticsSDK.onEvent("on_click_navbar_search", params);
        Bundle bundle = new Bundle();
        bundle.putInt("search_tab", 1);
        bundle.putString("search_from", PAGE_NAME);
        bundle.putString("search_default_key_words", "");
        startActivityWithPath("/selledex/search_home", bundle);
    }

    public final void openShopCart() {
        // Logged-out users go to the account screen and no cart event is sent.
        if (!BaseActivity.isLogin()) {
            startActivity(new Intent(getActivity(), AccountActivity.class));
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("page_name", PAGE_NAME);
            StatisticsSDK.onEvent("on_click_navbar_cart", params);
            startActivity(new Intent(getActivity(), ShopCartActivity.class));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_shop://购物车
                openShopCart();
                break;
            case R.id.ll_search://搜索
                openSearch();
                break;
            case R.id.iv_back:
                // Back is handled only when ClickGuard.isFastClick() returns false; only then are
                // the return event and backInterceptRules run.
                if (!ClickGuard.isFastClick()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("page_name", PAGE_NAME);
                    map.put("business_id", cpId);
                    StatisticsSDK.onEvent("page_click_return", map);
                    backInterceptRules();
                }
                break;

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so base-class code run from it already sees "category".
        PAGE_NAME = "category";
        BUSINESS_ID = cpId;
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The refreshLayout argument is unused, which lets onStaticTemplateCountdownTimeOut call
        // this with null.
        getPresenter().loadCategoryCollection(cpId);
        refreshCount++;
    }

    @Override
    public void updateCategoryCollectionData(CategoryCollectionData data) {
        // A null response skips every UI update but still overwrites categoryData below, so the
        // next non-null response takes the first-load path in bindTabs.
        if (data != null) {
            // Registers a one-shot layout listener before the header is refilled, so it fires on
            // the layout pass that follows setData.
            waitForLayout(headerView,data);
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.setEnableRefresh(true);
            // Runs while categoryData still holds the previous response: null on the first load,
            // so the tabs are built; otherwise only the visible tab reloads.
            bindTabs(data);
            mSearchTextView.setText(data.search_word);
            // The header's fields must be set before setData, which reads them while building its
            // child views.
            headerView.setPageName(PAGE_NAME)
                    .setCateName(data.name)
                    .setCateId(cpId)
                    .setReferrer("20")
                    .setBusinessId(BUSINESS_ID);
            headerView.setData(data);
            headerView.setCallBack(this);
            // On the first load the tracker does not exist yet, so it keeps the params given in
            // waitForLayout until a later load sets these.
            if (exposureTracker != null) {
                Map<String,Object> map = new HashMap<>();
                map.put("page_name",PAGE_NAME);
                map.put("tab_name",TAB_NAME);
                map.put("referrer","");
                map.put("referrer_id","");
                map.put("business_id",BUSINESS_ID);
                exposureTracker.setStatisticsParams(map);
            }
        }
        categoryData = data;
    }

    /**
     * On the first call data must be non-null, with non-null tag_ids and at least six tabs_info
     * entries.
     */
    public final void bindTabs(final CategoryCollectionData data) {
        // Reload path: the pager and adapter are kept, and the currently shown child is asked to
        // refresh only if it implements SwipeRefreshLayout.OnRefreshListener.
        if(categoryData != null && mViewPager != null){
            int currentItem = mViewPager.getCurrentItem();
            Fragment fragmentByAdapter = pagerAdapter.getFragment(currentItem);
            if(fragmentByAdapter instanceof SwipeRefreshLayout.OnRefreshListener){
                ((SwipeRefreshLayout.OnRefreshListener) fragmentByAdapter).onRefresh();
            }
            return;
        }
        setTriggerPayload(JsonHelper.Companion.buildPayload(cpId, data.search_word, data.tag_ids.toString()));
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        tabNames = new ArrayList<>();
        initTabFragments(fragments, titles,data, tabNames);
        pagerAdapter = new TagPagerAdapter(getChildFragmentManager(), fragments, titles);
        mViewPager.setAdapter(pagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pager position indexes tabs_info directly, which matches because
                // initTabFragments adds the tabs in tabs_info order 0 to 5.
                if (categoryData != null) {
                    CategoryCollectionFragment.this.TAB_NAME = categoryData.tabs_info.get(position).tab_name;
                }
                reportTabClick(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts tracking with a fresh refresh count and restores the saved
        // position.
        if (exposureTracker != null) {
            exposureTracker.start();
            resetRefreshCount();
            exposureTracker.setPosition(exposurePosition);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First load; later loads come from pull-to-refresh or the header's countdown.
        getPresenter().loadCategoryCollection(cpId);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports only when something was exposed, then zeros the refresh count so the next report
        // starts from nothing.
        if (exposureTracker != null && exposureTracker.getExposureCount() > 0) {
            exposureTracker.reportExposure(refreshCount,reportedRefreshCount,"page_precise_exposure");
            resetRefreshCount();
        }
    }

    public final void resetRefreshCount() {
        refreshCount = 0 ;
    }


    /**
     * Clears headerViews, then the banner is added by a runnable posted on the header, and
     * notifyHeaderReady posts a second runnable on the same view. Both run in posting order on the
     * main thread, so when the second one passes headerViews to the tracker the banner is already
     * in it. The list returned here is still empty at return time, and a null header or data
     * returns it with nothing posted.
     */
    public final List<View> collectHeaderViews(CategoryCollectionHeaderView headerView, CategoryCollectionData data) {
        if (headerViews == null) {
            headerViews = new ArrayList<>();
        }
        headerViews.clear();
        if (headerView == null || data == null) {
            return headerViews;
        }
        // A non-null slides list is enough to try; if no banner was ever built, bannerView is null
        // and addHeaderView adds nothing.
        if (data.slides != null) {
            addHeaderView(headerView, headerView.bannerView);
        }
        notifyHeaderReady(headerView);
        return headerViews;
    }

    /**
     * 初始化各个tab的Fragment及标题
     */
    public final void initTabFragments(List<Fragment> fragments, List<String> titles, CategoryCollectionData data, List<String> tabNames) {

        // Builds the six tabs in fixed order from tabs_info entries 0 to 5: overview, community,
        // tag list, doctor, product and hospital. Each fragment, its title and its tabNames entry
        // come from the same index, so the three lists stay aligned with pager positions.
        CategoryOverviewFragment tabOverviewFragment = new CategoryOverviewFragment();
        tabOverviewFragment.setSearchWord(data.search_word);
        tabOverviewFragment.setTags(data.getTag());
        tabOverviewFragment.setCpId(cpId);
        tabOverviewFragment.setCategoryName(data.name);
        tabOverviewFragment.getParams().referrer = REFERRER;
        tabOverviewFragment.setSource("5");
        tabOverviewFragment.getParams().showTitle = false;
        tabOverviewFragment.getParams().showBanner = true;
        tabOverviewFragment.getParams().cityId = CityManager.getCityId();
        tabOverviewFragment.getParams().cityName = CityManager.getCityName();
        tabOverviewFragment.getParams().source = "feed";
        tabOverviewFragment.setTabName(data.tabs_info.get(0).tab_name);
        tabOverviewFragment.getParams().referrer = REFERRER;
        fragments.add(tabOverviewFragment);
        titles.add(data.tabs_info.get(0).tab_name);
        tabNames.add(data.tabs_info.get(0).tab_name);

        CategoryCommunityFragment cateStudyFragment = new CategoryCommunityFragment();
        cateStudyFragment.setCategory(data.tag_ids.toString());
        cateStudyFragment.setSourceId(data.search_word);
        cateStudyFragment.setSubCategory(cpId);
        cateStudyFragment.REFERRER = REFERRER;
        cateStudyFragment.setType(data.tabs_info.get(1).tab_type);
        cateStudyFragment.setTabName(data.tabs_info.get(1).tab_name);
        fragments.add(cateStudyFragment);
        titles.add(data.tabs_info.get(1).tab_name);
        tabNames.add(data.tabs_info.get(1).tab_name);


        CategoryTagListFragment cateListFragment = new CategoryTagListFragment();
        cateListFragment.setTagIds(data.tag_ids.toString());
        cateListFragment.setSearchWord(data.search_word);
        cateListFragment.setCpId(cpId);
        cateListFragment.REFERRER = REFERRER;
        cateListFragment.setType(data.tabs_info.get(2).tab_type);
        cateListFragment.setTabName(data.tabs_info.get(2).tab_name);
        fragments.add(cateListFragment);
        titles.add(data.tabs_info.get(2).tab_name);
        tabNames.add(data.tabs_info.get(2).tab_name);

        CategoryDoctorFragment doctorFragment = new CategoryDoctorFragment();
        doctorFragment.setSearchWord(data.search_word);
        doctorFragment.setSource("5");
        doctorFragment.setTagIds(data.tag_ids.toString());
        doctorFragment.getParams().tagName = data.name;
        doctorFragment.getParams().businessId = cpId;
        doctorFragment.getParams().source = "feed";
        doctorFragment.setTabName(data.tabs_info.get(3).tab_name);
        fragments.add(doctorFragment);
        titles.add(data.tabs_info.get(3).tab_name);
        tabNames.add(data.tabs_info.get(3).tab_name);

        CategoryProductFragment categoryProductFragment = new CategoryProductFragment();
        categoryProductFragment.setSearchWord(data.search_word);
        categoryProductFragment.setSource("5");
        categoryProductFragment.setTagIds(data.tag_ids.toString());
        categoryProductFragment.getParams().showTitle = false;
        categoryProductFragment.getParams().tagName = data.name;
        categoryProductFragment.getParams().businessId = cpId;
        categoryProductFragment.getParams().cityId = CityManager.getCityId();
        categoryProductFragment.getParams().cityName = CityManager.getCityName();
        categoryProductFragment.getParams().source = "feed";
        categoryProductFragment.setTabName(data.tabs_info.get(4).tab_name);
        fragments.add(categoryProductFragment);
        titles.add(data.tabs_info.get(4).tab_name);
        tabNames.add(data.tabs_info.get(4).tab_name);

        //机构
        CategoryHospitalFragment hospitalFragment = new CategoryHospitalFragment();
        // The hospital tab is the only one given fragment arguments, with is_hospital set to true.
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_hospital", true);
        hospitalFragment.setArguments(bundle);
        hospitalFragment.setTagIds(data.tag_ids.toString());
        hospitalFragment.setSearchWord(data.search_word);
        hospitalFragment.getParams().showTitle = false;
        hospitalFragment.getParams().tagName = data.name;
        hospitalFragment.getParams().businessId = cpId;
        hospitalFragment.getParams().cityId = CityManager.getCityId();
        hospitalFragment.getParams().cityName = CityManager.getCityName();
        hospitalFragment.getParams().source = "feed";
        hospitalFragment.setTabName(data.tabs_info.get(5).tab_name);
        hospitalFragment.setSource("5");
        fragments.add(hospitalFragment);
        titles.add(data.tabs_info.get(5).tab_name);
        tabNames.add(data.tabs_info.get(5).tab_name);
    }




    /**
     * Sends on_click_tab only once data has arrived, but always records the position. Example:
     * moving from tab 0 to tab 2 reports position 2, tab_name tabNames[2] and from_tab_name
     * tabNames[0], then lastTabPosition becomes 2.
     */
    public final void reportTabClick(int position) {
        if (categoryData != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("page_name", PAGE_NAME);
            map.put("position", position);
            map.put("business_id", BUSINESS_ID);
            map.put("tab_name", getTabName(position));
            map.put("from_tab_name", getTabName(lastTabPosition));
            StatisticsSDK.onEvent("on_click_tab", map);
        }
        lastTabPosition = position;
    }

    /**
     * 获取tab名
     */
    public final String getTabName(int position) {
        // Positions past the end give the empty string instead of throwing; tabNames must already
        // exist, so bindTabs has to have run first.
        return position < tabNames.size() ? tabNames.get(position) : "";
    }

    /**
     * Adds the view to headerViews later on the target's message queue, not now; a null target or
     * view adds nothing.
     */
    public final void addHeaderView(View target, final View view) {
        if (target != null && view != null) {
            target.post(new Runnable() {
                @Override
                public void run() {
                    headerViews.add(view);
                }
            });
        }
    }

    @Override
    public void onStaticTemplateCountdownTimeOut() {
        // Countdown expiry in the header reloads the page as a pull-to-refresh would, and it also
        // counts in refreshCount.
        onRefresh(null);
    }

    /**
     * Fires on the header's next global layout and then removes itself; each call registers its
     * own listener. The first time it builds the tracker with the filter, title bar and screen
     * heights and with empty referrer and business ids. Later it only replaces the tracker's
     * header views and position.
     */
    public final void waitForLayout(final CategoryCollectionHeaderView headerView, final CategoryCollectionData categoryCollectionData) {
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (exposureTracker == null) {
                    Map<String,Object> params = new HashMap<>();
                    params.put("page_name", PAGE_NAME);
                    params.put("tab_name", TAB_NAME);
                    params.put("referrer", "");
                    params.put("referrer_id", "");
                    params.put("business_id", "");
                    // collectHeaderViews runs before exposureTracker is assigned, but its posted
                    // runnable runs later and then finds the tracker set.
                    exposureTracker = new ExposureTracker().setStatisticsParams(params)
                            .setHeaderViews(collectHeaderViews(headerView,categoryCollectionData))
                            .setFilterHeight(headerView.getResources().getDimensionPixelSize(R.dimen.filter_item_height))
                            .setTitleBarHeight(headerView.getResources().getDimensionPixelSize(R.dimen.titlebar_height))
                            .setScreenHeight(headerView.getResources().getDisplayMetrics().heightPixels);
                    exposureTracker.setPosition(exposurePosition);
                    headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    exposureTracker.setHeaderViews(collectHeaderViews(headerView, categoryCollectionData));
                    exposureTracker.setPosition(exposurePosition);
                    headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }


    /**
     * Posted so it runs after the addHeaderView runnable already queued on the same view; it does
     * nothing if no tracker exists yet.
     */
    public final void notifyHeaderReady(final View headerView) {
        headerView.post(new Runnable() {
            @Override
            public void run() {
                if (exposureTracker != null) {
                    exposureTracker.setHeaderViews(headerViews);
                    exposureTracker.setPosition(exposurePosition);
                }
            }
        });
    }
}
