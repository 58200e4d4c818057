/*
 * Builds the home page as a collapsible header filled from one request, followed by a ViewPager of
 * tab pages built from a second request, with a city label, a search entry and tracking of
 * exposure and tab clicks. loadHeadData fetches the header and passes the result to bindHeadData;
 * its completion callback starts loadIndexData, whose result rebuilds the tabs, their fragments
 * and the adapter. Pull-to-refresh, the reload button and a city change all rerun that chain.
 * Layout passes of the header drive background sizing in onGlobalLayout and set up the
 * ExposureTracker. The selected tab is kept in tabs, currentTabIndex and tabType, and click counts
 * saved per tab name are sent back with later requests.
 */
package com.torlelia.zhensuo.module.home.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.selledex.base.GMActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.view.CustomTabLayoutIndicator;
import com.selledex.live.utils.GifImageView;
import com.torlelia.zhensuo.common.view.HomeHeader7770;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.home.bean.HomeAreaSingleBean;
import com.torlelia.zhensuo.module.home.bean.HomeHeadBean;
import com.torlelia.zhensuo.module.home.bean.HomePageActivityBean;
import com.selledex.common.bean.HomeTab;
import com.torlelia.zhensuo.module.home.bean.Index;
import com.torlelia.zhensuo.module.search.ui.CommonSearchActivity;
import com.torlelia.zhensuo.module.welfare.ui.PickCityActivity;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneDetailFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.JsonUtils;
import unnamed.PreferenceHelper;
import unnamed.ApiCallback;
import unnamed.DensityUtils;
import unnamed.ScreenUtils2;
import unnamed.GlideRequests;
import unnamed.ApiService;
import unnamed.PrefKeys;
import unnamed.HomeCallback;
import unnamed.CityTabPagerAdapter;
import unnamed.HomeTabListener;
import unnamed.CityLocator;
import unnamed.CityDisplayUtil;
import unnamed.CityManager;
import unnamed.CityChangeEvent;
import unnamed.ExposureTracker;
import unnamed.BitmapTarget;
import unnamed.WelfareHomeFragment;

public class HomeFragment7770 extends BaseFragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, HomeCallback, HomeTabListener.HomeTabCallback, LoadingStatusView.LoadingCallback {

    private            SmartRefreshLayout    refreshLayout;
    private            TabLayout             tabLayout;
    private            ViewPager             viewPager;
    private            LoadingStatusView     loadingStatusView;
    private            GifImageView          backgroundGif;
    private            LinearLayout          headerContent;
    /**
     * The two title bar layouts contain views with the same ids, so each search box and city label
     * is looked up inside its own parent, and onClick handles both copies with one case per id.
     */
    private            View                  titleNormal;
    private            View                  titleExpanded;
    /**
     * Created in code and added to the title bar container in initialize; bindHeadData fills its
     * sections, and its getters supply the views used for exposure tracking.
     */
    private HomeHeader7770 header;
    private         RelativeLayout titleBarContainer;
    private AppBarLayout       appBarLayout;
    private Toolbar            toolbar;
    private View               titleNormalSearch;
    private View               titleExpandedSearch;

    private List<HomeTab>              tabs                 = new ArrayList<>();  // 导航 tab
    /**
     * Set back to zero only by resetExposure; every trackExposure call in this class passes it.
     */
    private int                        exposureOffset       = 0;                  // 曝光偏移量
    private boolean                    exposureFlag         = false;              // 导航栏曝光标识
    private ExposureTracker            exposureHelper;                            // 导航栏曝光辅助类
    /**
     * This count and loadMoreCount go with the exposure report in onStop, and resetExposure zeroes
     * both; load-more is switched off in initialize, so loadMoreCount grows only if that setting
     * changes.
     */
    private int                        refreshCount         = 0;                  // 刷新次数
    private int                        loadMoreCount        = 0;                  // 加载更多次数
    private List<View>                 exposureViews;                             // 曝光区域 View
    private Drawable                   cityDrawableWhite;
    private Drawable                   cityDrawableBlack;
    private TextView                   cityTextNormal;
    private TextView                   cityTextExpanded;
    /**
     * refreshCity compares this code with lastCityCode to detect a city change made while the page
     * was away; lastCityCode is seeded from the first non-empty code seen.
     */
    private String                     currentCityCode;
    private String                     lastCityCode;

    /**
     * Holds the pages in the same order as tabs, so page i belongs to tab i; bindIndexData
     * replaces the list on each load.
     */
    private List<Fragment> fragments;
    /**
     * Kept so the previous TabLayout page listener can be removed before a new one is attached
     * when the tabs are rebuilt.
     */
    private TabLayout.TabLayoutOnPageChangeListener tabPageListener;

    /**
     * Set by refreshFragmentsOnCityChange and cleared in the header layout callback once exposure
     * has been rebuilt; while it is true, onResume skips re-tracking.
     */
    private boolean cityChanged = false;

    /**
     * tabType and currentTabIndex are updated in selectTab, and currentTabIndex changes only for a
     * tab whose type is non-empty; selectCurrentTab moves the pager back to it after the tabs are
     * rebuilt.
     */
    public String tabType          = "choice";
    public int    currentTabIndex  = 0;
    /**
     * The last header response, or null after a failed request; onGlobalLayout reads it to decide
     * whether a background image is needed.
     */
    private HomeHeadBean headData;

    private CityLocator             titleSwitcher;
    private TextView                searchTextNormal;
    private TextView                searchTextExpanded;
    private HomePageActivityBean    homepageActivity;

    /**
     * headerHeight is the measured content height the background was last fitted to, and
     * lastBackgroundImg the URL in use; onGlobalLayout compares against both, so the image is
     * reloaded only when the size or the URL changes.
     */
    private int    headerHeight     = 0;
    private String lastBackgroundImg = "";

    @Override
    public void onStart() {
        super.onStart();
        // Sent on every start, which includes coming back from the city picker or the search
        // screen.
        StatisticsSDK.onEvent("home_open");
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_home_7770;
    }

    @Override
    protected void initialize() {
        // Sent as page_name with the search click event in onClick.
        PAGE_NAME = "home";

        titleBarContainer = findViewById(R.id.rl_title_bar_normal);
        header = new HomeHeader7770(mContext, this);
        titleBarContainer.addView(header);

        // The spacer views at the top of both title layouts take the status bar height, so the
        // title content sits below the status bar.
        View headerRoot = findViewById(R.id.home_7770_top_view_normal);
        LayoutParams layoutParams = headerRoot.getLayoutParams();
        layoutParams.height = ScreenUtils2.getStatusBarHeight(mContext);

        View root = findViewById(R.id.home_7770_top_view_expanded);
        LayoutParams rootLayoutParams = root.getLayoutParams();
        rootLayoutParams.height = ScreenUtils2.getStatusBarHeight(mContext);
        loadingStatusView = findViewById(R.id.home_735_loading);
        // The failure view calls back into clickReLoading, which restarts the header request.
        loadingStatusView.setCallback(this);
        appBarLayout = findViewById(R.id.appbarlayout_title_content);
        toolbar = findViewById(R.id.personal_toolbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The toolbar fades in over the second part of the collapse: alpha is negative
                // until the offset passes dp2px(44f), and it reaches 1 at dp2px(44f) + dp2px(86f);
                // halfway between those offsets it is 0.5.
                float alpha = (float) (Math.abs(verticalOffset) - DensityUtils.dp2px(44f)) / DensityUtils.dp2px(86f);

                toolbar.setAlpha(alpha);

                // A negative alpha means the header is not yet scrolled far enough, so the toolbar
                // is removed from layout rather than only drawn transparent.
                if (alpha < 0) {
                    toolbar.setVisibility(View.GONE);
                } else {
                    toolbar.setVisibility(View.VISIBLE);
                }
            }
        });

        tabLayout = findViewById(R.id.tablayout_types_bar);
        viewPager = findViewById(R.id.viewpager_fragment_home_7770);
        // onPageSelected selects the matching tab after a swipe, and onTabSelected moves the pager
        // after a tap, so the two widgets stay in step.
        viewPager.addOnPageChangeListener(this);


        titleNormal = findViewById(R.id.home_7770_title_normal);
        titleExpanded = findViewById(R.id.home_7770_title_expanded);

        titleNormalSearch = titleNormal.findViewById(R.id.title_bar_rl_search);
        titleExpandedSearch = titleExpanded.findViewById(R.id.title_bar_rl_search);

        titleNormalSearch.setOnClickListener(this);
        titleExpandedSearch.setOnClickListener(this);

        searchTextNormal = (TextView) titleNormal.findViewById(R.id.title_bar_tv_search);
        searchTextExpanded = (TextView) titleExpanded.findViewById(R.id.title_bar_tv_search);

        // setCompoundDrawables draws with a drawable's bounds, so both city icons get their
        // intrinsic size here before bindHeadData attaches one of them.
        cityDrawableWhite = getResources().getDrawable(R.drawable.titlebarwelfarehome_city_white);
        cityDrawableWhite.setBounds(0, 0, cityDrawableWhite.getIntrinsicWidth(), cityDrawableWhite.getIntrinsicHeight());
        cityDrawableBlack = getResources().getDrawable(R.drawable.titlebarwelfarehome_city_black);
        cityDrawableBlack.setBounds(0, 0, cityDrawableBlack.getIntrinsicWidth(), cityDrawableBlack.getIntrinsicHeight());

        cityTextNormal = (TextView) titleNormal.findViewById(R.id.titleBarHome_tv_city);
        cityTextNormal.setOnClickListener(this);

        cityTextExpanded = (TextView) titleExpanded.findViewById(R.id.titleBarHome_tv_city);
        cityTextExpanded.setOnClickListener(this);

        headerContent = findViewById(R.id.ll_home_header_content_container);

        backgroundGif = findViewById(R.id.gif_iv_home_fragment_background);

        fragments = new ArrayList<>();
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Gives grey for unselected and dark for selected labels; the custom tab views are styled
        // again in onTabSelected and onTabUnselected.
        tabLayout.setTabTextColors(Color.parseColor("#666666"), Color.parseColor("#282828"));

        refreshLayout = findViewById(R.id.refreshLayout);
        // With load-more off, onLoadMore only closes the footer and counts the call.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout layout) {
                refreshLayout.finishLoadMore();
                loadMoreCount++;
            }

            @Override
            public void onRefresh(@NonNull final RefreshLayout layout) {
                // The refresh indicator is closed right after the request is queued, before data
                // arrives; loadIndexData's completion calls finishRefresh again.
                loadHeadData();
                refreshLayout.finishRefresh();
                refreshCount++;
            }
        });


        // Added after the listener setup above; tab views are not created until bindIndexData
        // runs.
        tabLayout.addOnTabSelectedListener(this);

        // 加载头部和导航数据
        loadHeadData();

        // The callback writes the located city name into both search boxes; this field has to
        // exist before refreshTitleText, and before any onRefresh call that reaches it.
        titleSwitcher = new CityLocator(new CityLocator.CityNameListener() {
            @Override
            public void onCityName(String cityName) {
                searchTextNormal.setText(cityName);
                searchTextExpanded.setText(cityName);
            }
        });

        refreshTitleText();
    }


    /**
     * Sends the stored face simulator time and the tab click JSON, which is null when no clicks
     * are recorded. Success and error both end in bindHeadData, and completion starts
     * loadIndexData, so the tab request goes out only after the header request finishes.
     */
    private void loadHeadData() {
        String face_simulator_time = PreferenceHelper.of(PrefKeys.HOME_PREFS).getString("home_face_simulator_time", "");
        Call call = ApiService.getInstance().getHomeHead("", "choice", buildTabClickJson(), face_simulator_time);
        call.enqueue(new ApiCallback<HomeHeadBean>(0) {
            @Override
            public void onSuccess(int status, HomeHeadBean result, GMResponse response) {
                bindHeadData(result);
            }

            @Override
            public void onError(int errCode, int status, String errMessage) {
                bindHeadData(null);
            }

            @Override
            public void onComplete(int status, Call call) {
                super.onComplete(status, call);
                loadIndexData();
            }
        });
    }

    /**
     * On a null result it only stores null and shows the failure state. Otherwise it fills each
     * header section and colours the city label from index_background.font_color: a value of 1
     * gives grey text with the black icon, while any other value, or no background at all, gives
     * white. It then clears the background or registers this fragment for header layout passes, so
     * onGlobalLayout can size the image once the header is measured.
     */
    private void bindHeadData(final HomeHeadBean headData) {
        this.headData = headData;
        if (headData == null) {
            loadingStatusView.loadFailed();
            return;
        }
        header.setAreaSingle(mContext, headData.function_area_single, headData.exposure);
        header.setBanners(mContext, headData.slides);
        header.setSmallBanners(mContext, headData.small_banners);
        header.setStaticTemplates(headData.static_templates);
        int fontColor = headData.index_background != null ? headData.index_background.font_color : 0;
        header.setCategoryData(headData.pro_category, fontColor);
        // Each bind adds a new single-use layout listener, so exposure is rebuilt after every
        // header refresh.
        bindExposureOnLayout(header, headData);

        cityTextNormal.setTextColor(fontColor == 1 ? mContext.getResources().getColor(R.color.c_666666) : mContext.getResources().getColor(R.color.white));
        cityTextNormal.setCompoundDrawablePadding(DensityUtils.dp2px(2f));
        cityTextNormal.setCompoundDrawables(null,null,fontColor == 1 ? cityDrawableBlack : cityDrawableWhite,null);

        // Without a background image the search boxes take the plain drawable and the cached
        // height and URL are reset, so a later image counts as new in onGlobalLayout.
        if (headData == null || headData.index_background == null || TextUtils.isEmpty(headData.index_background.background_img)){
            backgroundGif.setImageBitmap(null);
            titleNormalSearch.setBackground(getResources().getDrawable(R.drawable.topic_home_titlebar_btn_search_bg));
            titleExpandedSearch.setBackground(getResources().getDrawable(R.drawable.topic_home_titlebar_btn_search_bg));
            headerHeight = 0;
            lastBackgroundImg = "";
            findViewById(R.id.fl_home_header_root).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            // Removing before adding leaves this fragment registered once, however many times the
            // header is rebound.
            findViewById(R.id.fl_home_header_root).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            findViewById(R.id.fl_home_header_root).getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    /**
     * 背景图按 ImageView 宽度等比缩放，高度超出 height 时只取底部
     * @param height 头部内容区域高度
     */
    public void updateBackground(final HomeHeadBean headData, final int height) {
        // The image is loaded only for a positive height and a non-empty URL; in that case the
        // search box in the normal title bar takes its separate background, and the expanded one
        // keeps the plain drawable.
        if (height > 0 && headData != null && headData.index_background != null && !TextUtils.isEmpty(headData.index_background.background_img)) {
            titleNormalSearch.setBackground(getResources().getDrawable(R.drawable.topic_home_titlebar_btn_search_bg7770));
            titleExpandedSearch.setBackground(getResources().getDrawable(R.drawable.topic_home_titlebar_btn_search_bg));

            // Glide decodes the URL into a Bitmap and hands it to the target below on the main
            // thread.
            GlideRequests.with(mContext).asBitmap().load(headData.index_background.background_img).into(new BitmapTarget<Bitmap>() {

                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {

                    // Every branch scales the bitmap to the view's width and keeps only the bottom
                    // height pixels when the scaled image is taller. Example: a 750x1000 image, a
                    // view 1080 wide and a height of 900 give a scale of 1.44, a 1080x1440 bitmap,
                    // and the rows from 540 to 1440.
                    if (bitmap.getWidth() < backgroundGif.getWidth()) {
                        if (bitmap.getHeight() - height + height <= height) {
                            Bitmap scaleBitmap = scaleBitmap(bitmap, backgroundGif.getWidth());
                            if (scaleBitmap.getHeight() > height) {
                                backgroundGif.setImageBitmap(cropBottom(scaleBitmap(bitmap, backgroundGif.getWidth()), height));
                            } else {
                                backgroundGif.setImageBitmap(scaleBitmap);
                            }
                        } else {
                            Bitmap scaleBitmap = scaleBitmap(bitmap, backgroundGif.getWidth());
                            if (scaleBitmap.getHeight() > height) {
                                backgroundGif.setImageBitmap(cropBottom(scaleBitmap, height));
                            } else {
                                backgroundGif.setImageBitmap(scaleBitmap);
                            }
                        }
                    } else {
                        Bitmap scaleBitmap = scaleBitmap(bitmap, backgroundGif.getWidth());
                        if (scaleBitmap.getHeight() > height) {
                            backgroundGif.setImageBitmap(cropBottom(scaleBitmap, height));
                        } else {
                            backgroundGif.setImageBitmap(scaleBitmap);
                        }
                    }
                }
            });
        } else {
            titleNormalSearch.setBackground(getResources().getDrawable(R.drawable.topic_home_titlebar_btn_search_bg));
            titleExpandedSearch.setBackground(getResources().getDrawable(R.drawable.topic_home_titlebar_btn_search_bg));
        }
    }

    /**
     * Keeps the lowest bottomHeight rows at full width; a 1440-high bitmap with bottomHeight 900
     * gives cutTop 540. bottomHeight must not exceed the bitmap height, and the callers crop only
     * after checking that the scaled height is larger.
     */
    private Bitmap cropBottom(Bitmap bitmap, int bottomHeight) {
        int width = bitmap.getWidth();
        int cutTop = bitmap.getHeight() - bottomHeight;
        return Bitmap.createBitmap(bitmap, 0, cutTop, width, bottomHeight, null, false);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int screenWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The float cast avoids integer division: 1080 / 750 gives 1.44 rather than 1. The same
        // factor on both axes keeps the aspect ratio, so a 750x1000 source becomes about
        // 1080x1440, with filtering on.
        float scale = (float) screenWidth / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale); //长和宽放大缩小的比例
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }


    /**
     * Sends the same click JSON and simulator time as the header request, plus a gray flag of 1
     * when is_7770_homepage_gray is set in the app config and 0 otherwise; both outcomes go to
     * bindIndexData, and completion ends pull-to-refresh.
     */
    private void loadIndexData() {
        String face_simulator_time = PreferenceHelper.of(PrefKeys.HOME_PREFS).getString("home_face_simulator_time", "");
        Call call = ApiService.getInstance().getHomeIndex("", "choice", buildTabClickJson(), face_simulator_time, AppConfig.getConfig().is_7770_homepage_gray ?1:0);
        call.enqueue(new ApiCallback<Index>(0) {
            @Override
            public void onSuccess(int status, final Index result, GMResponse response) {
                bindIndexData(result);
            }

            @Override
            public void onError(int errCode, int status, String errMessage) {
                bindIndexData(null);
            }

            @Override
            public void onComplete(int status, Call call) {
                super.onComplete(status, call);
                refreshLayout.finishRefresh();
            }
        });
    }


    private void bindIndexData(final Index result) {
        // A null result, a null tab_info or an empty tab_info each count as a failure and show the
        // failure view; tabs and fragments keep their previous contents in that case.
        if (result != null && result.tab_info != null && result.tab_info.size() != 0) {
            // The gray and live flags are saved before the tabs are built; updateLiveState reads
            // the live flag back from preferences.
            PreferenceHelper.of(PrefKeys.HOME_PREFS).put("INDEX_GRAY", result.is_gray).apply();
            PreferenceHelper.of(PrefKeys.LIVE_PREFS).put("live_enable", result.live_enable).apply();
            updateLiveState();
            List<HomeTab> nav = result.tab_info;
            if (nav.size() == 0) {
                // 导航没数据
                loadingStatusView.loadEmptyData();
                return;
            }
            if (!TextUtils.isEmpty(CityManager.getCityName())) {
                cityTextExpanded.setText(CityManager.getCityName());
                cityTextNormal.setText(CityManager.getCityName());
            }
            tabs = nav;
            // Fragments and tabs are rebuilt together in one loop, so each tab index matches its
            // page index in the adapter.
            fragments = new ArrayList<>();
            tabLayout.removeAllTabs();
            for (int i = 0; i < tabs.size(); i++) {
                HomeTab tab = tabs.get(i);
                // content_type 1 or 5 gets a HomeTabFragment, and every other value gets a
                // ZoneDetailFragment.
                if (isSpecialTab(tab)) {
                    addHomeTabFragment(tab);
                } else {
                    addZoneFragment(tab);
                }
                tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(tab.tab_name)));
            }
            // Set to the first tab's name because the first tab is selected below; it is included
            // in the exposure params.
            TAB_NAME = tabs.get(0).tab_name;
            // The adapter gets a new fragment list and the tab names in the same order, one title
            // per page.
            CityTabPagerAdapter adapter = new CityTabPagerAdapter(getChildFragmentManager(), fragments, extractTabNames(nav));
            viewPager.setAdapter(adapter);
            // Only one TabLayoutOnPageChangeListener stays attached, however many times the tabs
            // are reloaded.
            if (tabPageListener != null) {
                viewPager.removeOnPageChangeListener(tabPageListener);
            }
            tabPageListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
            viewPager.addOnPageChangeListener(tabPageListener);

            searchTextNormal.setText(CityDisplayUtil.getDisplayName(mContext));
            searchTextExpanded.setText(CityDisplayUtil.getDisplayName(mContext));

            if (tabs.size() > 0) {
                // Selects the first tab, then selectCurrentTab further down moves the pager to the
                // tab saved in currentTabIndex.
                tabLayout.getTabAt(0).select();
            }

            tabLayout.setTabRippleColor(ColorStateList.valueOf(getContext().getResources().getColor(R.color.white)));
            tabLayout.setTabRippleColorResource(R.color.white);

            // The first child of the TabLayout gets a CustomTabLayoutIndicator as its background,
            // and onTabSelected invalidates that child so the indicator is redrawn.
            View layout = tabLayout.getChildAt(0);
            CustomTabLayoutIndicator cli = new CustomTabLayoutIndicator(layout);
            getResources().getDrawable(R.drawable.indicator_tab_home_fragment_tablayout);
            layout.setBackground(cli);

            // Kept so onResume can show the same activity float again through showFmCreate.
            homepageActivity = result.homepage_activity;

            showHomeActivity(homepageActivity);

            selectCurrentTab();
            loadingStatusView.loadSuccess();
            // 在导航数据成功返回后刷新一次准备曝光
            if (exposureHelper != null) {
                // This only updates the params of an existing tracker; when none exists yet, the
                // header layout callback creates one with the same keys.
                Map<String, Object> data = new HashMap<>();
                data.put("page_name", "home");
                data.put("tab_name", TAB_NAME);
                data.put("referrer", "");
                data.put("referrer_id", "");
                data.put("business_id", "");
                exposureHelper.setParams(data);
            }
        } else {
            loadingStatusView.loadFailed();
        }
    }

    private boolean isSpecialTab(HomeTab tab) {
        // A null content_type fails both checks, so such tabs get a zone page.
        if("1".equals(tab.content_type)) {
            return true;
        }else if("5".equals(tab.content_type)) {
            return true;
        }
        return false;
    }

    private void selectCurrentTab() {
        viewPager.setCurrentItem(currentTabIndex);
    }


    private void updateLiveState() {
        // Reads back the flag just saved in bindIndexData, defaulting to false, and passes it to
        // the host activity; any exception is caught and printed.
        boolean live_enable = PreferenceHelper.of(PrefKeys.LIVE_PREFS).getBoolean("live_enable", false);
        try {
            if (mContext instanceof GMActivity) {
                ((MainActivity) mContext).setLiveEnable(live_enable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * CityLocator reports the name through the listener set in initialize, which updates both
     * search boxes.
     */
    private void refreshTitleText() {
        titleSwitcher.refresh();
    }

    /**
     * 构建用户点击tab次数json
     */
    private String buildTabClickJson() {
        // Tab names come from a JSON array stored under home_first_tab_key, defaulting to an empty
        // array, and each name's click count is an int stored under that name. Example: names a
        // and b with counts 3 and 0 give two objects with tab a, click "3" and tab b, click "0".
        // With no names the method returns null rather than an empty array.
        List<String> keys = JsonUtils.parseList(
                PreferenceHelper.of(PrefKeys.TAB_CLICK_PREFS).getString(
                        "home_first_tab_key", "[]"
                ), String.class
        );

        List<Map<String, String>> tabClickList = new ArrayList<>();

        for (int i = 0; i < keys.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("tab", String.valueOf(keys.get(i)));
            map.put("click", String.valueOf(
                    PreferenceHelper.of(PrefKeys.TAB_CLICK_PREFS).getInt(keys.get(i), 0)
            ));
            tabClickList.add(map);
        }

        return tabClickList.size() > 0 ? JsonUtils.toJson(tabClickList) : null;
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CityChangeEvent event) {
        if (event != null && event.getType() == 5) {
            TextUtils.isEmpty(CityManager.getCityName());
        }
    }

    /**
     * 所有的标签名
     *
     * @param nav 所有的分类
     */
    private String[] extractTabNames(List<HomeTab> nav) {
        // Names are kept in nav order, so the adapter's titles line up with the fragment list.
        int n = nav.size();
        String[] arr = new String[n];
        for (int i = 0; i < n; i++) {
            arr[i] = nav.get(i).tab_name;
        }
        return arr;
    }

    /**
     * The page receives the tab, the current click JSON and its name, and registers this fragment
     * as both its scroll listener and its refresh callback.
     */
    private void addHomeTabFragment(HomeTab homeTab) {
        if (null != homeTab) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_home_tab", homeTab);
            bundle.putString("extra_home_tab_click_count", buildTabClickJson());
            bundle.putString("extra_home_tab_click_count", buildTabClickJson());
            bundle.putString("home_tab_name", homeTab.tab_name);
            HomeTabFragment fragment = new HomeTabFragment();
            fragment.setScrollListener(this);
            fragment.setRefreshCallback(this);
            fragment.setArguments(bundle);
            fragment.TAB_NAME = homeTab.tab_name;
            fragments.add(fragment);
        }
    }

    /**
     *  content_type 不为 1 或 5 的 tab 使用 ZoneDetailFragment
     */
    private void addZoneFragment(HomeTab tab) {
        if(tab != null) {
            Bundle bundle = new Bundle();
            // The tab's tab_type is passed as the zone id; both listener fields are set directly
            // instead of through setters.
            bundle.putString("zone_id", tab.tab_type);
            bundle.putString("home_tab_name", tab.tab_name);
            ZoneDetailFragment zoneDetailFragment = new ZoneDetailFragment();
            zoneDetailFragment.scrollListener = this;
            zoneDetailFragment.refreshDataListener = this;
            zoneDetailFragment.setArguments(bundle);
            fragments.add(zoneDetailFragment);
        }
    }

    /**
     * 选择 Tab
     *  @param position 索引
     */
    private void selectTab(int position) {
        // Out-of-range positions are ignored. A tab with an empty tab_type still overwrites
        // tabType but leaves currentTabIndex unchanged and sends no click event.
        if (tabs != null && position < tabs.size()) {
            tabType = tabs.get(position).tab_type;
            if (!TextUtils.isEmpty(tabType)) {
                currentTabIndex = position;
                reportTabClick(tabs.get(position).tab_name, position);
            }
        }
    }

    /**
     * 点击埋点
     */
    private void reportTabClick(String tabName, int posititon) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("tab_name", tabName);
        map.put("position", posititon);
        StatisticsSDK.onEvent("home_click_tab", map);
    }

    @Override
    public void onResume() {
        super.onResume();
        showFmCreate();
        // 离开页面前城市有改变则需要刷新数据
        refreshCity();
        // When the city has not changed, exposure counters restart and the current views are
        // tracked again; after a change, the next header layout callback rebuilds exposure
        // instead.
        if (null != exposureHelper && !cityChanged) {
            exposureHelper.clear();
            resetExposure();
            exposureHelper.trackExposure(exposureOffset);
        }
    }

    /**
     * A refresh happens only when both codes are non-empty and differ: last A and current B update
     * the labels, reload the pages and store B. An empty last code only adopts the current code,
     * with no refresh.
     */
    private void refreshCity() {
        currentCityCode = CityManager.getCityCode();
        String currentCityName = CityManager.getCityName();
        if (!TextUtils.isEmpty(currentCityCode) && !TextUtils.isEmpty(lastCityCode) && !TextUtils.equals(currentCityCode, lastCityCode)) {
            lastCityCode = currentCityCode;
            cityTextNormal.setText(currentCityName);
            cityTextExpanded.setText(currentCityName);
            refreshFragmentsOnCityChange();
        }

        if (TextUtils.isEmpty(lastCityCode)) {
            lastCityCode = currentCityCode;
        }
    }

    /**
     * 显示 FMCreate 按钮并展示首页活动
     */
    private void showFmCreate() {
        try {
            // Any exception thrown while showing the button or the float is caught and printed, so
            // the rest of onResume still runs.
            if (mContext instanceof GMActivity) {
                ((MainActivity) mContext).mFMCreate.setVisibility(View.VISIBLE);
                showHomeActivity(homepageActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from bindIndexData and onResume; the bean may be null when the tabs have not loaded
     * yet.
     */
    private void showHomeActivity(HomePageActivityBean homepageActivity){
        ((MainActivity) mContext).showHomeFloat(homepageActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 5000 is the city picker started from the city label, and the chosen name
        // comes back under city_name.
        if (resultCode == Activity.RESULT_OK && requestCode == 5000) {
            String cityName = data.getStringExtra("city_name");
            if (null != cityTextNormal) {
                cityTextNormal.setText(cityName);
            }

            if (null != cityTextExpanded) {
                cityTextExpanded.setText(cityName);
            }

            refreshFragmentsOnCityChange();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets cityChanged before the empty check, so onResume skips re-tracking even when no pages
     * exist yet. With pages present, it sets WelfareHomeFragment.needRefresh, refreshes a
     * HomeTabFragment in the first slot at once, marks each ZoneDetailFragment with
     * pendingRefresh, and reloads the header, which reloads the tabs in turn.
     */
    private void refreshFragmentsOnCityChange() {
        cityChanged = true;
        if (null == fragments || fragments.size() == 0) {
            return;
        }

        WelfareHomeFragment.needRefresh = true;


        if (fragments.get(0) instanceof HomeTabFragment) {
            ((HomeTabFragment) fragments.get(0)).refreshChoiceTab();
        }

        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof ZoneDetailFragment) {
                ((ZoneDetailFragment) fragments.get(i)).pendingRefresh = true;
            }
        }

        loadHeadData();

    }

    @Override
    public void clickReLoading() {
        // Restarts the full chain: header first, then tabs.
        loadHeadData();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.titleBarHome_tv_city:
                StatisticsSDK.onEvent("home_click_navbar_area");
                // The result comes back in onActivityResult under the same request code.
                startActivityForResult(new Intent(getActivity(), PickCityActivity.class).putExtra("is_first", false), 5000);
                break;
            case R.id.title_bar_rl_search:
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("page_name",PAGE_NAME);
                StatisticsSDK.onEvent("on_click_navbar_search",map);
                // Uses the normal title bar's search text as the default keyword, even when the
                // expanded copy was tapped; both copies receive the same text.
                startActivity(new Intent(getActivity(), CommonSearchActivity.class).putExtra("search_tab", 0).putExtra("search_from", "home").putExtra("search_default_key_words",searchTextNormal.getText()));
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Updates only the search box text through CityLocator; tabs and the header are not
        // reloaded.
        refreshTitle();
    }

    @Override
    public void onRecyclerViewScroll(int dy) {
    }

    public void refreshTitle() {
        refreshTitleText();

    }

    /**
     * Styles the selected label bold and dark, moves the pager, and adds one to the click count
     * saved under the tab name, which buildTabClickJson later reads. The casts rely on the root of
     * item_tab_home_fragment being a TextView.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();

        tabLayout.getChildAt(0).invalidate();
        // 改变 tab label 样式
        ((TextView) tab.getCustomView()).setTextColor(Color.parseColor("#282828"));
        ((TextView) tab.getCustomView()).setTypeface(Typeface.DEFAULT_BOLD);
        viewPager.setCurrentItem(position);

        TAB_NAME = tabs.get(position).tab_name;
        if (tabs != null && position < tabs.size()) {
            // 记录标签点击次数
            PreferenceHelper.of(PrefKeys.TAB_CLICK_PREFS).put(
                    tabs.get(position).tab_name,
                    PreferenceHelper.of(PrefKeys.TAB_CLICK_PREFS).getInt(tabs.get(position).tab_name, 0) + 1
            ).apply();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        ((TextView) tab.getCustomView()).setTypeface(Typeface.DEFAULT);
        ((TextView) tab.getCustomView()).setTextColor(Color.parseColor("#666666"));
    }

    /**
     * A repeated tap on the current tab also counts as a click toward that tab's saved total.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        if (tabs != null && position < tabs.size()) {
            PreferenceHelper.of(PrefKeys.TAB_CLICK_PREFS).put(
                    tabs.get(position).tab_name,
                    PreferenceHelper.of(PrefKeys.TAB_CLICK_PREFS).getInt(tabs.get(position).tab_name, 0) + 1
            ).apply();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the TabLayout in step with a swipe, then records the new position and sends the
        // click event through selectTab.
        tabLayout.getTabAt(position).select();
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * 创建Tab View
     *
     * @param tabName tab 名称
     */
    private View createTabView(final String tabName) {
        // Inflated without a parent because TabLayout attaches the view itself when it is set as a
        // tab's custom view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tab_home_fragment, null);

        TextView labelTv = (TextView) view.findViewById(R.id.tv_tab_label);
        labelTv.setText(tabName);

        return view;
    }

    /**
     * 绑定顶部导航曝光标记
     */
    private void bindExposureOnLayout(final HomeHeader7770 header, final HomeHeadBean headData) {
        // The listener removes itself after its first layout pass. On the first bind it builds the
        // tracker from the common params, the header views, the filter and title bar heights and
        // the screen height, then tracks. On later binds it resets the views and tracks again;
        // after a city change it first clears the tracker and counters, then resets cityChanged.
        header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (exposureHelper == null) {
                    Map<String, Object> exposureData = new HashMap<>();
                    exposureData.put("page_name", "home");
                    exposureData.put("tab_name", TAB_NAME);
                    exposureData.put("referrer", "");
                    exposureData.put("referrer_id", "");
                    exposureData.put("business_id", "");
                    exposureHelper = new ExposureTracker()
                            .setParams(exposureData)
                            .setViews(collectExposureViews(header, headData))
                            .setFilterHeight(header.getResources().getDimensionPixelSize(R.dimen.filter_item_height))
                            .setTitleBarHeight(header.getResources().getDimensionPixelSize(R.dimen.titlebar_height))
                            .setScreenHeight(header.getResources().getDisplayMetrics().heightPixels);
                    exposureHelper.trackExposure(exposureOffset);
                } else {
                    if (!cityChanged) {
                        exposureHelper.setViews(collectExposureViews(header, headData));
                        exposureHelper.trackExposure(exposureOffset);
                        header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    } else {
                        exposureHelper.clear();
                        resetExposure();
                        exposureHelper.setViews(collectExposureViews(header, headData));
                        exposureHelper.trackExposure(exposureOffset);
                        cityChanged = false;
                    }
                }
                header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 重置曝光埋点
     */
    private void resetExposure() {
        // Zeroes the counters sent in the exposure report; it is called after the report in onStop
        // and before re-tracking on resume or after a city change.
        refreshCount = 0;
        loadMoreCount = 0;
        exposureFlag = false;
        exposureOffset = 0;
    }

    @Override
    public void onStop() {
        super.onStop();
        // A report is sent only when something was exposed, and the counters restart afterwards.
        if (null != exposureHelper && exposureHelper.getExposureCount() > 0) {
            exposureHelper.report(refreshCount, loadMoreCount, "page_precise_exposure");
            resetExposure();
        }
    }

    /**
     * 收集顶部导航中需要埋点曝光的View
     *
     * @return List
     */
    private List<View> collectExposureViews(HomeHeader7770 header, HomeHeadBean headData) {
        // Reuses one list, cleared on each call. Every section present in headData is added
        // through addExposureView in a fixed order. The list can still be empty when this method
        // returns, because the views are added later through view.post.
        if (exposureViews == null) {
            exposureViews = new ArrayList<>();
        }
        exposureViews.clear();

        if(header != null && headData != null) {
            List<HomeAreaSingleBean> function_area_single = headData.function_area_single;
            if(function_area_single != null) {
                // Each flag is true when the sections after this one are absent, by the condition
                // written in each call; for example, with only slides and categories present,
                // slides get false and the category pager gets true.
                addExposureView(header.getRv_areaSingle(), headData.slides == null && (headData.small_banners == null || headData.static_templates == null) && headData.pro_category == null);
            }
            if(headData.slides != null) {
                addExposureView(header.getBv_slides(), (headData.small_banners == null || headData.static_templates == null) && headData.pro_category == null);
            }
            if(headData.small_banners != null) {
                addExposureView(header.getBv_smallSlides(), headData.static_templates == null && headData.pro_category == null);
            }
            if(headData.static_templates != null) {
                addExposureView(header.getStl_staticTemplates(), headData.pro_category == null);
            }
            if(headData.pro_category != null) {
                addExposureView(header.getWelfareHomeHeaderCategoryVp(), true);
            }
        }
        return exposureViews;
    }

    /**
     * Null views are skipped. Adding through post runs after the view's pending layout work; a
     * true flag then passes the list to the tracker and tracks again, so tracking includes the
     * views already added.
     */
    private void addExposureView(final View view, final boolean needResetTrack) {
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    exposureViews.add(view);
                    if (exposureHelper != null && needResetTrack) {
                        exposureHelper.setViews(exposureViews);
                        exposureHelper.trackExposure(exposureOffset);
                    }
                }
            });
        }
    }

    /**
     * Runs on every layout of the header root while registered. A first fit with no cached height
     * measures the content and loads the image when the height is positive. A new URL reloads the
     * image at the current height. Otherwise, a changed height with an image already shown is
     * refitted; for example, a cached 600 and a measured 640 with the same URL reload the image at
     * 640.
     */
    @Override
    public void onGlobalLayout() {
        // 头部数据加载失败后不再处理背景
        if (headData == null || headData.index_background == null) {
            return;
        }
        if (headerHeight <= 0 && !TextUtils.isEmpty(headData.index_background.background_img) ) {
            // Storing a zero height keeps headerHeight at or below zero, so the next layout pass
            // tries the first fit again.
            headerHeight = headerContent.getMeasuredHeight();
            if (headerContent.getMeasuredHeight() > 0) {
                updateBackground(headData, headerContent.getMeasuredHeight());
                lastBackgroundImg = headData.index_background.background_img;
            }
        } else if (!TextUtils.isEmpty(lastBackgroundImg) && !TextUtils.isEmpty(headData.index_background.background_img) && !lastBackgroundImg.equals(headData.index_background.background_img)) {
            headerHeight = headerContent.getMeasuredHeight();
            updateBackground(headData, headerContent.getMeasuredHeight());
            lastBackgroundImg = headData.index_background.background_img;
        } else if (headerHeight != headerContent.getMeasuredHeight() && !TextUtils.isEmpty(lastBackgroundImg)){
            headerHeight = headerContent.getMeasuredHeight();
            updateBackground(headData, headerContent.getMeasuredHeight());
        }
    }


}
