/*
 * Shows a paged, filterable list of services under a header that is built from the server's
 * first-page response, with a title bar that fades from transparent to white as the outer scroll
 * view moves. initialize looks up the views, wires both SmartRefreshLayouts and the scroll
 * listeners, then starts city location and the first loadData. Every loadData result goes through
 * handleHomeData, which picks one of two header kinds by is_servicehome_gray, fills the header on
 * a fresh load, and replaces or appends services in WelfareAdapter. requestMode, pageOffset and
 * the filter fields are shared request state that the refresh, load-more, filter, empty-tag and
 * retry callbacks set before calling loadData. When a banner is shown, pulling the outer refresh
 * header moves the title bar into the new header's layout and then puts it back, tracked by
 * headerMoved, headerScrolling and headerIndex.
 */
package com.torlelia.zhensuo.module.welfare.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.base.GMActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.bean.StaticTemplatesData;
import com.torlelia.zhensuo.common.view.CommonFilter;
import com.torlelia.zhensuo.common.view.CommonRedView;
import com.torlelia.zhensuo.common.view.FilterWelfareEmptyView;
import com.selledex.live.utils.GifImageView;
import com.torlelia.zhensuo.common.view.MyNestedScrollView;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.filter.bean.FilterDataWelfareTag;
import com.torlelia.zhensuo.module.filter.bean.FilterWelfareEmptyBean;
import com.torlelia.zhensuo.module.home.bean.HomePageActivityBean;
import com.torlelia.zhensuo.module.order.bean.ShopCartBean;
import com.torlelia.zhensuo.module.order.ui.ShopCartListActivity;
import com.torlelia.zhensuo.module.search.ui.CommonSearchActivity;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHome;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeSdiBtnBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;
import com.torlelia.zhensuo.module.welfare.ui.PickCityActivity;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WelfareAdapter;
import com.torlelia.zhensuo.module.welfare.ui.view.WelfareHomeHeader;
import com.torlelia.zhensuo.module.welfare.ui.view.WelfareNewHomeHeader;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import unnamed.CardAdapterBase;
import unnamed.PreferenceHelper;
import unnamed.ApiCallback;
import unnamed.ScreenUtils;
import unnamed.DensityUtils;
import unnamed.ScreenUtils2;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.ImageLoader2;
import unnamed.ApiService;
import unnamed.PrefKeys;
import unnamed.CityLocator;
import unnamed.AnimationHelper;
import unnamed.CityManager;
import unnamed.ColorUtils;
import unnamed.CityChangeEvent;
import unnamed.EventBusUtils;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

/**
 * Receives title-bar clicks, CityLocator results, the loading view's retry, the empty view's tag
 * chips and the old-style header's requests. setLoadListener must be called before the first
 * response arrives, because handleHomeData calls loadListener without checking it for null.
 */
public class WelfareHomeFragment extends BaseFragment implements View.OnClickListener, CityLocator.CityNameListener,
        LoadingStatusView.Callback, FilterWelfareEmptyView.OnClickEmptyTagListener, WelfareHomeHeader.OnActionListener {

    /**
     * Static, so one flag is shared by every instance of this fragment. onResume consumes it: it
     * scrolls to the top, copies the current city into the labels, clears the flag and calls the
     * outer refresh layout. initialize also clears it.
     */
    public static boolean needRefresh;

    /**
     * Built with this fragment as its CityNameListener. loadPresenterData calls locate on it
     * during initialize and again on every pull refresh.
     */
    private CityLocator welfareHomePresenter;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private WelfareAdapter welfareAdapter;
    private TextView cityTextBlack;
    private TextView cityTextWhite;
    private LoadingStatusView loadingStatusView;
    private View topView;
    private View topBlackView;
    private View titleDivider;
    private RelativeLayout titleBarLayout;
    private CommonRedView cartIconBlack;
    private CommonRedView cartIconWhite;
    private ImageView searchIconNoShadow;
    private ImageView searchIconShadow;
    private RelativeLayout cartLayout;
    private TextView searchText;
    private LinearLayout searchLayout;
    private MyNestedScrollView outerScrollView;
    private WelfareHomeHeader welfareHeader;
    private CommonFilter commonFilter;
    private FilterWelfareEmptyView emptyView;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    private LinearLayout contentLayout;
    private SmartRefreshLayout outerRefreshLayout;
    private SmartRefreshLayout innerRefreshLayout;

    /**
     * Sent with each getWelfareHome request. It is set to 0 by pull refresh, retry and city
     * change, and to 1 by load-more, filter changes and tag removal. handleHomeData rebuilds the
     * header and side button only when this is 0 and pageOffset is empty.
     */
    private int requestMode;
    /**
     * Paging cursor, where an empty string means the first page. It is reset to "" before
     * refreshes and filter changes, and replaced by welfareHome.offset after each non-empty
     * response. handleHomeData reads it to choose between replacing the list and appending to it.
     */
    private String pageOffset = "";
    /**
     * The filter fields stay null until the first filter selection and are passed unchanged to
     * getWelfareHome.
     */
    private String filterType;
    private String tagId;
    private String filterSubType;
    private String filterKeyword;
    private String filterArea;
    private String filterSort;
    /**
     * Starts at 1 so the scroll listener's alpha division never divides by zero. On KitKat and
     * later it becomes status bar plus 56dp, for example 72 + 168 = 240 px on a 3x screen with a
     * 24dp status bar.
     */
    private int titleBarHeight = 1;
    /**
     * True when the old header received slides or the new header has a background image. It
     * chooses the transparent or solid title, the height subtracted in updateContentHeight and
     * updateNestedScrolling, and whether a pull moves the title bar.
     */
    private boolean hasBanner;
    private String userUid;
    private OnHomeLoadListener loadListener;
    private FrameLayout floatLayout;
    private GifImageView floatImage;
    private WelfareHomeSdiBtnBean sideButton;
    /**
     * The last height written to the list and the empty view, so that onPreDraw writes layout
     * params only when the computed height changes.
     */
    private int lastContentHeight = 0;
    /**
     * Compared with servicetab_badge_index so the preference is written only when the value
     * differs.
     */
    private String badgeIndex;
    /**
     * Mirrors the latest is_servicehome_gray and decides which header's height setupFilter scrolls
     * to.
     */
    private boolean isNewHeaderStyle = false;
    private WelfareNewHomeHeader newHeader;
    /**
     * The title bar's index in its parent, recorded before it moves, so it can be re-inserted at
     * the same index in contentLayout.
     */
    private int headerIndex;


    /**
     * Set from index_background.font_color in the new header style and reset to 1 when there is no
     * background image. With 1, the scroll listener keeps the black city label and black cart
     * fully opaque; any other value cross-fades the black and white variants.
     */
    private int fontColorMode = 1;
    /**
     * True while titleBarLayout sits inside the new header's layout, so a second positive offset
     * does not move it again.
     */
    private boolean headerMoved = false;
    /**
     * When true, restoring the title bar is left to onHeaderFinish instead of to onHeaderMoving.
     */
    private boolean headerScrolling = false;

    @Override
    public void onResume() {
        super.onResume();
        updateMainTab();
        // handleHomeData stores a new badge index in preferences but not in this field, so reading
        // it here brings the field back in line.
        badgeIndex = PreferenceHelper.of(PrefKeys.WELFARE).getString("welfare_badge_index", "");
        if (BaseActivity.isLogin()) {
            loadCartCount();
        }
        if (needRefresh) {
            // Scrolls to the top first, so the refresh triggered below starts with the header in
            // view.
            outerScrollView.fullScroll(View.FOCUS_UP);
            // The labels are updated only when one of them is visible, which happens only in the
            // new header style with a known city name.
            if (!TextUtils.isEmpty(CityManager.getCityName()) && (cityTextBlack.getVisibility() == View.VISIBLE || cityTextWhite.getVisibility() == View.VISIBLE)) {
                cityTextBlack.setText(CityManager.getCityName());
                cityTextWhite.setText(CityManager.getCityName());
            }
            needRefresh = false;
            outerRefreshLayout.j();
        }
        // Shows the side button again, because opening the filter menu hides it.
        updateFloatButton();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Removes the pre-draw listener that initialize added to the scroll view's observer. Any
     * exception from the observer is printed and ignored.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (preDrawListener != null && outerScrollView != null)
                outerScrollView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_welfare_home_main;
    }

    /**
     * Looks up all views and attaches their listeners before starting any request, because the
     * callbacks of loadData and locate touch those views.
     */
    @Override
    protected void initialize() {
        PAGE_NAME = "welfare_home";
        layoutManager = new LinearLayoutManager(getActivity());

        badgeIndex = PreferenceHelper.of(PrefKeys.WELFARE).getString("welfare_badge_index", "");

        // Increments a per-user counter every time the view is set up.
        recordCreateCount();

        contentLayout = (LinearLayout) findViewById(R.id.welfare_home_ly);
        cartLayout = (RelativeLayout) findViewById(R.id.titleBarWelfareHome_rl_shopping_cart);
        cartIconWhite = (CommonRedView) findViewById(R.id.titleBarWelfareHome_img_shopping_cart_white);
        cartIconBlack = (CommonRedView) findViewById(R.id.titleBarWelfareHome_img_shopping_cart_black);
        titleBarLayout = (RelativeLayout) findViewById(R.id.home_welfare_title);
        // The title bar starts as fully transparent white and is then faded in by the scroll
        // listener.
        titleBarLayout.setBackgroundColor(ColorUtils.blendAlpha(0f, ContextCompat.getColor(mContext, R.color.white)));
        topView = findViewById(R.id.welfare_top_view);
        titleDivider = findViewById(R.id.titleBarTopicHome_divider);
        searchIconNoShadow = (ImageView) findViewById(R.id.titleBarWelfareHome_ll_Search_noShadow);
        searchIconShadow = (ImageView) findViewById(R.id.titleBarWelfareHome_ll_Search_haveShadow);
        topBlackView = findViewById(R.id.welfare_top_black);
        cartLayout.setOnClickListener(this);
        searchLayout = (LinearLayout) mRootView.findViewById(R.id.titleBarWelfareHome_ll_Search);
        searchText = (TextView) findViewById(R.id.titleBarWelfareHome_tv_search);
        searchLayout.setOnClickListener(this);
        loadingStatusView = (LoadingStatusView) mRootView.findViewById(R.id.loading_view);
        // Stays visible until the first response calls loadSuccess or loadFailed.
        loadingStatusView.setVisibility(View.VISIBLE);
        loadingStatusView.setCallback(this);
        cityTextBlack = (TextView) findViewById(R.id.titleBarWelfareHome_tv_city_black);
        cityTextWhite = (TextView) findViewById(R.id.titleBarWelfareHome_tv_city_white);
        cityTextBlack.setOnClickListener(this);
        cityTextWhite.setOnClickListener(this);

        recyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onListScrolled();
            }
        });

        outerRefreshLayout = (SmartRefreshLayout) findViewById(R.id.out_refreshLayout);
        innerRefreshLayout = (SmartRefreshLayout) findViewById(R.id.inner_refreshLayout);
        outerScrollView = (MyNestedScrollView) findViewById(R.id.out_scrollView);
        outerScrollView.setTarget(innerRefreshLayout);
        innerRefreshLayout.c(false);
        outerRefreshLayout.b(false);
        // Load-more keeps pageOffset, so handleHomeData appends the next page to the list.
        innerRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestMode = 1;
                loadData(false, false);
            }
        });
        // On the outer layout, load-more behaves like the inner one. A refresh clears pageOffset
        // and sets mode 0, so the header and list are rebuilt, and it also re-locates the city and
        // reloads the cart count when logged in.
        outerRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestMode = 1;
                loadData(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageOffset = "";
                requestMode = 0;
                loadData(false, false);
                loadPresenterData();
                if (BaseActivity.isLogin())
                    loadCartCount();
            }
        });
        // Recomputes the list height before every draw, since the scroll view's height can change.
        // Returning true lets the draw go ahead.
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                updateContentHeight();

                return true;
            }
        };
        outerScrollView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);

        floatLayout = (FrameLayout) findViewById(R.id.welfare_home_float_fl);
        floatImage = (GifImageView) findViewById(R.id.welfare_home_float_image);
        floatImage.setOnClickListener(this);

        welfareHomePresenter = new CityLocator(this);
        emptyView = (FilterWelfareEmptyView) findViewById(R.id.welfare_home_empty);
        commonFilter = (CommonFilter) findViewById(R.id.welfare_home_filter);
        // Must run before any response arrives, because it sets titleBarHeight and the status-bar
        // spacers that the title styles depend on.
        setupTitleBarScrollListener();
        updateMainTab();
        loadPresenterData();
        loadData(false, false);
        // Clears the flag so that a value left set earlier does not make onResume scroll and
        // refresh on top of this first load.
        needRefresh = false;
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        setupOuterRefreshListener();
    }

    /**
     * While a banner is shown with the new header, pulling the outer refresh header moves
     * titleBarLayout from contentLayout into the header's layout so it moves with the content. The
     * bar is put back either when the offset returns to 0 during a drag, or after release once the
     * header finishes.
     */
    private void setupOuterRefreshListener() {
        outerRefreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offsetY, int headerHeight, int maxDragHeight) {
                // Moves nothing unless there is a banner and the new header with its layout
                // exists.
                if (titleBarLayout == null || !hasBanner || newHeader == null || newHeader.getWelfareHomeHeaderLy() == null) return;
                // A positive offset means the refresh header is at least partly pulled open.
                if (offsetY > 0) {
                    if (headerMoved) return;
                    ViewGroup parent = (ViewGroup) titleBarLayout.getParent();
                    if (parent != null) {
                        // The index is read before removeView, because after removal the view no
                        // longer has a position in the parent.
                        headerIndex = parent.indexOfChild(titleBarLayout);
                        parent.removeView(titleBarLayout);
                        newHeader.getWelfareHomeHeaderLy().addView(titleBarLayout);
                        headerMoved = true;
                    }
                } else {
                    // After a release, offsets that drop back to 0 while the header animates are
                    // ignored, so the bar is restored exactly once, in onHeaderFinish.
                    if (!headerMoved || headerScrolling) return;
                    ViewGroup parent = (ViewGroup) titleBarLayout.getParent();
                    if (parent != null) {
                        parent.removeView(titleBarLayout);
                        contentLayout.addView(titleBarLayout, headerIndex);
                        headerMoved = false;
                    }
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
                // Acts only after a release. It clears headerScrolling before the early returns,
                // so the next drag is handled by onHeaderMoving again.
                if (!headerScrolling) return;
                headerScrolling = false;
                if (!headerMoved) return;
                if (titleBarLayout == null || !hasBanner || newHeader == null || newHeader.getWelfareHomeHeaderLy() == null) return;
                ViewGroup parent = (ViewGroup) titleBarLayout.getParent();
                if (parent != null) {
                    parent.removeView(titleBarLayout);
                    contentLayout.addView(titleBarLayout, headerIndex);
                    headerMoved = false;
                    headerScrolling = false;
                }
            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {
                // Marks that the user let go, which hands the restore step over to onHeaderFinish.
                headerScrolling = true;
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offsetY, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }
        });
    }

    /**
     * Enables the list's own nested scrolling only once the outer view has scrolled to the end of
     * the header. With a banner, a 900 px header, 168 px for 56dp and a 72 px status bar, the
     * threshold is 900 - 168 - 72 - 1 = 659, so scrollY 659 enables it and 658 disables it.
     * Without a banner the threshold is 899.
     */
    private void updateNestedScrolling() {
        // With the old header this returns before doing anything, so the list's nested scrolling
        // setting is never changed.
        if (newHeader == null) return;
        int headerEndPoint = hasBanner ? newHeader.getHeight() - DensityUtils.dp2px(56f) - ScreenUtils.getStatusBarHeight() - 1 :
                newHeader.getHeight() - 1;
        if (outerScrollView.getScrollY() >= headerEndPoint)
            recyclerView.setNestedScrollingEnabled(true);
        else
            recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Sizes the status-bar spacer and the dark backdrop on KitKat and later. On every outer scroll
     * change it then updates nested scrolling and fades the title bar.
     */
    private void setupTitleBarScrollListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topView.getLayoutParams().height = ScreenUtils2.getStatusBarHeight(mContext);
            topBlackView.getLayoutParams().height = ScreenUtils2.getStatusBarHeight(mContext) + DensityUtils.dp2px(56f);
            titleBarHeight = ScreenUtils2.getStatusBarHeight(mContext) + DensityUtils.dp2px(56f);
        }
        outerScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                updateNestedScrolling();
                if (titleBarHeight > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Not clamped: scrollY 0 gives 0, a transparent bar; scrollY equal to
                    // titleBarHeight gives 1; deeper scrolls give values above 1.
                    float scrollAlpha = (float) outerScrollView.getScrollY() / (float) titleBarHeight;
                    titleBarLayout.setBackgroundColor(ColorUtils.blendAlpha(scrollAlpha, ContextCompat.getColor(mContext, R.color.white)));
                    topView.setBackgroundColor(ColorUtils.blendAlpha(scrollAlpha, ContextCompat.getColor(mContext, R.color.white)));
                    titleDivider.setBackgroundColor(ColorUtils.blendAlpha(scrollAlpha, ContextCompat.getColor(mContext, R.color.split)));

                    // Without a banner only the backgrounds fade, and the icons keep the state
                    // that showSolidTitle set.
                    if (!hasBanner) return;
                    // These alphas are not clamped. At scrollY 120 of 240, alphaNoShadow is 0.5
                    // and alphaShadow is 0.5. alphaNoShadow drops across the first titleBarHeight
                    // of scroll, and alphaShadow rises across the same range.
                    float alphaNoShadow = (float) (titleBarHeight - outerScrollView.getScrollY()) / (float) titleBarHeight;
                    float alphaShadow = (float) outerScrollView.getScrollY() / (float) titleBarHeight;

                    // Mode 1 keeps the black city label and black cart solid and only cross-fades
                    // the two search icons.
                    if (fontColorMode == 1) {
                        cityTextBlack.setAlpha(1f);
                        cityTextWhite.setAlpha(0f);
                        cartIconWhite.setVisibility(View.GONE);
                        cartIconBlack.setVisibility(View.VISIBLE);
                        searchIconNoShadow.setVisibility(View.VISIBLE);
                        searchIconShadow.setVisibility(View.VISIBLE);
                        cartIconBlack.setAlpha(1f);
                        searchIconShadow.setAlpha(alphaNoShadow);
                        searchIconNoShadow.setAlpha(alphaShadow);
                    } else {
                        // The city labels are touched only when one of them is visible, which
                        // matches the condition applyHeaderStyle uses to show them.
                        if (cityTextBlack != null && (cityTextBlack.getVisibility() == View.VISIBLE || cityTextWhite.getVisibility() == View.VISIBLE)) {
                            cityTextBlack.setAlpha(alphaShadow);
                            cityTextWhite.setAlpha(alphaNoShadow);
                        }
                        cartIconWhite.setAlpha(alphaNoShadow);
                        searchIconShadow.setAlpha(alphaNoShadow);
                        cartIconBlack.setAlpha(alphaShadow);
                        searchIconNoShadow.setAlpha(alphaShadow);
                    }
                }
            }
        });
    }

    /**
     * Called once, when the first header of either kind is created. It loads the "service_filter"
     * options and connects the filter's open, close and selection callbacks.
     */
    private void setupFilter() {
        commonFilter.setEventFrom(PAGE_NAME);
        commonFilter.setFilterType("service_filter").fetchData();
        commonFilter.setOnCommonFilterChangeStatusListener(new CommonFilter.CommonFilterChangeStatusListener() {
            @Override
            public void onCommonFilterChangeStatusListener(boolean filterShown) {
                if (filterShown) {    //筛选菜单展开
                    // Scrolls so the filter sits at the top when its menu opens. With a header 800
                    // px tall and scrollY 300, the view scrolls by 500.
                    int targetY = isNewHeaderStyle ? newHeader.getHeight() : welfareHeader.getHeight();
                    outerScrollView.smoothScrollBy(0, targetY - outerScrollView.getScrollY());
                    if (floatLayout.getVisibility() == View.VISIBLE)
                        floatLayout.setVisibility(View.GONE);
                } else {    //筛选菜单收起
                    // On close, the side button is shown again if the last response asked for it.
                    updateFloatButton();
                    onListScrolled();
                }
            }
        });
        commonFilter.setOnWelfareTabItemSelectedListener(new CommonFilter.OnWelfareTabItemSelectedListener() {
            @Override
            public void onWelfareItemSelected(String filterType, CommonFilter.TagSelectedBean tagSelectedBean, String
                    filterSubType, String keywords, String filterArea, String filterSort, List<FilterDataWelfareTag> mFilterDataWelfareTags, boolean areaChanged) {
                // Stores every selected value, then requests the first page with mode 1.
                // handleHomeData then replaces the list but keeps the current header.
                WelfareHomeFragment.this.filterType = filterType;
                tagId = tagSelectedBean.tagId;
                WelfareHomeFragment.this.filterSubType = filterSubType;
                filterKeyword = keywords;
                WelfareHomeFragment.this.filterSort = filterSort;
                WelfareHomeFragment.this.filterArea = filterArea;
                pageOffset = "";
                requestMode = 1;
                // Gives the empty view the current keyword and tags, so its chips match the filter
                // if the result is empty.
                emptyView.setEmptyBean(keywords, mFilterDataWelfareTags, WelfareHomeFragment.this);

                loadData(true, areaChanged);
            }
        });
    }

    /**
     * The list height is the scroll view height minus the 45dp filter strip, and also minus the
     * 56dp title bar and the status bar when the title is transparent. On a 3x screen with a 2000
     * px view, that is 2000 - 135 = 1865 without a banner, and 2000 - 303 - 72 = 1625 with one.
     * The filter's height is written on every pass.
     */
    private void updateContentHeight() {
        int contentHeight;
        if (!hasBanner || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            contentHeight = outerScrollView.getHeight() - DensityUtils.dp2px(45f);
            commonFilter.getLayoutParams().height = outerScrollView.getHeight();
        } else {
            contentHeight = outerScrollView.getHeight() - DensityUtils.dp2px(101f) - ScreenUtils2.getStatusBarHeight(mContext);
            commonFilter.getLayoutParams().height = outerScrollView.getHeight() - DensityUtils.dp2px(56f) - ScreenUtils2.getStatusBarHeight(mContext);
        }
        if (contentHeight != lastContentHeight) {
            recyclerView.getLayoutParams().height = contentHeight;
            emptyView.getLayoutParams().height = contentHeight;
            lastContentHeight = contentHeight;
        }
    }

    /**
     * Hides the main activity's create button and clears its home float. Any exception is printed
     * and ignored.
     */
    private void updateMainTab() {
        try {
            if (mContext instanceof GMActivity) {
                ((MainActivity) mContext).mFMCreate.setVisibility(View.GONE);
                ((MainActivity) mContext).showHomeFloat((HomePageActivityBean) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the current filter and paging state. The second argument is passed through unchanged
     * to handleHomeData. The loading dialog is shown only when asked for and is dismissed in
     * onComplete, next to the calls on both refresh layouts.
     */
    private void loadData(boolean needShowLoading, boolean fromFilter) {
        if (needShowLoading)
            showLD();
        ApiService.getService().getWelfareHome(filterType, tagId, filterSubType,
                requestMode, filterSort, filterArea, filterKeyword, pageOffset).enqueue(new ApiCallback(0) {
            @Override
            public void onSuccess(int what, Object data, GMResponse response) {
                handleHomeData((WelfareHome) data, fromFilter);
            }

            @Override
            public void onError(int what, int statusCode, String errorMessage) {
                // A failed request is passed on as null, which handleHomeData treats as a load
                // failure.
                handleHomeData(null, fromFilter);
            }

            @Override
            public void onComplete(int what, Call call) {
                super.onComplete(what, call);
                dismissLD();
                outerRefreshLayout.g();
                outerRefreshLayout.h();
                innerRefreshLayout.h();

            }
        });
    }

    private void handleHomeData(WelfareHome welfareHome, boolean fromFilter) {
        // On failure the failure view is shown and the listener is told failure=true. Services
        // already in the adapter are left in place.
        if (welfareHome == null) {
            loadingStatusView.loadFailed();
            emptyView.setVisibility(View.GONE);
            loadListener.onLoadStateChanged(true);
            return;
        }
        // A first page with no services shows the empty view and returns early, so on such a
        // response no header, filter, adapter or offset is set up.
        if (TextUtils.isEmpty(pageOffset) && (welfareHome.services == null || welfareHome.services.size() == 0)) {
            emptyView.setVisibility(View.VISIBLE);
            loadingStatusView.loadSuccess();
            // The generic empty text is set only when the second loadData argument was false. The
            // filter and tag callbacks pass areaChanged there, so the text is left alone only when
            // the area changed.
            if (!fromFilter)
                emptyView.setEmptyText(getString(R.string.loading_empty));
            return;
        } else
            emptyView.setVisibility(View.GONE);
        // The header kind follows is_servicehome_gray. Each kind is created at most once, added to
        // the header frame, and followed by setupFilter at that moment.
        if (!welfareHome.is_servicehome_gray) {
            isNewHeaderStyle = welfareHome.is_servicehome_gray;
            if (welfareHeader == null) {
                welfareHeader = new WelfareHomeHeader(getActivity());
                welfareHeader.setOnActionListener(this);
                ((FrameLayout) findViewById(R.id.welfare_home_header)).addView(welfareHeader);
                setupFilter();
            }
        } else {
            isNewHeaderStyle = welfareHome.is_servicehome_gray;
            if (newHeader == null) {
                newHeader = new WelfareNewHomeHeader(getActivity());
                ((FrameLayout) findViewById(R.id.welfare_home_header)).addView(newHeader);
                // The new style hides the filter's area options.
                commonFilter.setHideAreas();
                setupFilter();
            }
        }
        if (titleBarLayout.getVisibility() == View.GONE)
            titleBarLayout.setVisibility(View.VISIBLE);

        loadingStatusView.loadSuccess();
        loadListener.onLoadStateChanged(false);
        // Writes the badge index only when it differs from the last value read.
        if (!badgeIndex.equals(welfareHome.servicetab_badge_index)) {
            PreferenceHelper.of(PrefKeys.WELFARE).putString("welfare_badge_index", welfareHome.servicetab_badge_index).apply();
        }
        // An empty pageOffset means this response is the first page of the current query.
        if (TextUtils.isEmpty(pageOffset)) {
            // Only mode 0 rebuilds the header, so filter changes in mode 1 keep the banner and
            // sections while the list is replaced.
            if (requestMode == 0) {
                if (!welfareHome.is_servicehome_gray) {
                    welfareHeader.setBanners(getActivity(), welfareHome.slides);
                    // Below KitKat the title stays solid even with slides, since the status-bar
                    // spacing is set up only on KitKat and later.
                    if (welfareHome.slides != null && welfareHome.slides.size() > 0) {
                        hasBanner = true;
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            showSolidTitle();
                        } else {
                            showTransparentTitle();
                        }
                    } else {
                        hasBanner = false;
                        showSolidTitle();
                    }
                    // The old header style never shows the city labels.
                    cityTextBlack.setVisibility(View.GONE);
                    cityTextWhite.setVisibility(View.GONE);
                    welfareHeader.setGroups(welfareHome.groups);
                    welfareHeader.setSeckills(welfareHome.seckill);
                    welfareHeader.setSceneButtons(welfareHome.scene, welfareHome.scene_bg);
                    welfareHeader.setStaticTemplates(welfareHome.static_templates);
                    welfareHeader.setSpecial(getActivity(), welfareHome.specials);
                } else {
                    applyHeaderStyle(welfareHome);
                }
                // The side button is read only together with a header rebuild.
                sideButton = welfareHome.side_button;
                updateFloatButton();
            }

            // The adapter is created on the first non-empty first page. Later first pages clear it
            // with refresh and then add the new services.
            if (welfareAdapter == null) {
                welfareAdapter = new WelfareAdapter(getActivity(), welfareHome.services, null, "service_id");
                welfareAdapter.setOnItemClickListener(recyclerView,
                        new CardAdapterBase.OnItemClickListener() {
                            @Override
                            public void onItemClicked(int position, View view) {
                                // Ignores clicks on an empty list and on position -1.
                                if (welfareAdapter.mBeans == null || welfareAdapter.mBeans.size() == 0 || position == -1)
                                    return;
                                WelfareItem welfareItem = welfareAdapter.mBeans.get(position);
                                onWelfareItemClicked(welfareItem, position);
                            }
                        });
                recyclerView.setAdapter(welfareAdapter);
            } else {
                welfareAdapter.refresh();
                welfareAdapter.addWithoutDuplicate(welfareHome.services);
            }
        } else {
            // Later pages append, with duplicates handled by addWithoutDuplicate.
            welfareAdapter.addWithoutDuplicate(welfareHome.services);
        }
        // The offset is stored last, so every check above sees the offset that this request was
        // sent with.
        pageOffset = welfareHome.offset;
    }

    /**
     * With a background image, the title turns transparent, font_color sets the fade mode, and
     * both city labels are shown with the white one fully visible until the user scrolls. Without
     * an image, mode 1, a solid title and only the black label are used.
     */
    private void applyHeaderStyle(WelfareHome welfareHome) {
        if (welfareHome.index_background != null && !TextUtils.isEmpty(welfareHome.index_background.background_img)) {
            fontColorMode = welfareHome.index_background.font_color;
            hasBanner = true;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                showSolidTitle();
            } else {
                showTransparentTitle();
            }
            if (!TextUtils.isEmpty(CityManager.getCityName())) {
                cityTextBlack.setVisibility(View.VISIBLE);
                cityTextBlack.setText(CityManager.getCityName());
                cityTextWhite.setVisibility(View.VISIBLE);
                cityTextWhite.setText(CityManager.getCityName());
                cityTextBlack.setAlpha(0f);
                cityTextWhite.setAlpha(1f);
            }
        } else {
            fontColorMode = 1;
            if (!TextUtils.isEmpty(CityManager.getCityName())) {
                cityTextBlack.setVisibility(View.VISIBLE);
                cityTextBlack.setText(CityManager.getCityName());
                cityTextWhite.setVisibility(View.GONE);
            }
            hasBanner = false;
            showSolidTitle();
        }
        // -1 marks a missing list and 0 an empty one when both counts are passed to setStyle.
        int categoryCount = welfareHome.pro_category != null ? welfareHome.pro_category.size() : -1;
        int operationCount = (welfareHome.operational_location != null && welfareHome.operational_location.details != null) ? welfareHome.operational_location.details.size() : -1;
        newHeader.setStyle(welfareHome.index_background, categoryCount, operationCount);
        newHeader.setCategoryData(welfareHome.pro_category);
        newHeader.setOperationalData(welfareHome.operational_location);
        newHeader.setSpecial(mContext, welfareHome.specials);
    }

    /**
     * A zero top margin lets the scroll content start under the title bar and the status bar. Both
     * icon variants are made visible so the scroll listener can cross-fade them.
     */
    private void showTransparentTitle() {
        topBlackView.setVisibility(View.VISIBLE);
        SmartRefreshLayout.LayoutParams params = (SmartRefreshLayout.LayoutParams) outerScrollView.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        outerScrollView.setLayoutParams(params);
        cartIconWhite.setVisibility(View.VISIBLE);
        cartIconBlack.setVisibility(View.VISIBLE);
        searchIconShadow.setVisibility(View.VISIBLE);
        searchIconNoShadow.setVisibility(View.VISIBLE);
    }

    /**
     * The top margin equals the title bar height, plus the status bar on KitKat and later, so
     * content starts below the bar. Only the black icons are shown, at full opacity.
     */
    private void showSolidTitle() {
        topBlackView.setVisibility(View.GONE);
        SmartRefreshLayout.LayoutParams params = (SmartRefreshLayout.LayoutParams) outerScrollView.getLayoutParams();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            params.setMargins(0, DensityUtils.dp2px(56f), 0, 0);
        } else {
            params.setMargins(0, DensityUtils.dp2px(56f) + ScreenUtils.getStatusBarHeight(), 0, 0);
        }
        outerScrollView.setLayoutParams(params);
        cartIconWhite.setVisibility(View.GONE);
        cartIconBlack.setVisibility(View.VISIBLE);
        searchIconNoShadow.setVisibility(View.VISIBLE);
        searchIconShadow.setVisibility(View.GONE);
        cartIconBlack.setAlpha(1f);
        searchIconNoShadow.setAlpha(1f);
        titleDivider.setAlpha(1f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleBarWelfareHome_rl_shopping_cart:
                // When logged out and hosted by a BaseActivity, this starts login and stops. With
                // any other host the cart still opens.
                if (!BaseActivity.isLogin()) {
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).startLogin();
                        return;
                    }
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("page_name", PAGE_NAME);
                StatisticsSDK.onEvent("on_click_navbar_cart", map);
                startActivity(new Intent(getActivity(), ShopCartListActivity.class));
                break;
            case R.id.titleBarWelfareHome_tv_city_black:
                // Both city labels start the picker with request code 5002, which onActivityResult
                // checks.
                startActivityForResult(new Intent(getActivity(), PickCityActivity.class).putExtra("is_first", false), 5002);
                StatisticsSDK.onEventNow("welfare_home_click_navbar_area");
                break;
            case R.id.titleBarWelfareHome_tv_city_white:
                startActivityForResult(new Intent(getActivity(), PickCityActivity.class).putExtra("is_first", false), 5002);
                StatisticsSDK.onEventNow("welfare_home_click_navbar_area");
                break;
            case R.id.titleBarWelfareHome_ll_Search:
                map = new HashMap<>();
                map.put("page_name", PAGE_NAME);
                StatisticsSDK.onEvent("on_click_navbar_search", map);
                // The current search hint, set by setSearchHint, is passed on as the default
                // keywords.
                startActivity(new Intent(getActivity(), CommonSearchActivity.class).putExtra("search_tab", 1)
                        .putExtra("search_from", PAGE_NAME).putExtra("search_default_key_words", searchText.getText()));
                break;
            case R.id.welfare_home_float_image:
                // Logging and opening the URL sit in separate try blocks, so a failure while
                // logging does not block the navigation.
                if (sideButton == null) return;
                try {
                    map = new HashMap<>();
                    map.put("icon_name", sideButton.name);
                    map.put("url", sideButton.url);
                    StatisticsSDK.onEvent("welfare_home_click_icon", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (!TextUtils.isEmpty(sideButton.url)) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(sideButton.url));
                        startActivity(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The app reloads only when the picked city is non-empty, the black label already has
        // text, and that text differs from the pick. It then posts the event, updates the label
        // and sets mode 0 before calling the outer refresh layout.
        if (resultCode == Activity.RESULT_OK && requestCode == 5002) {//选择城市
            String cityName = data.getStringExtra("city_name");
            if (cityTextBlack != null && !TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(cityTextBlack.getText()) && !cityTextBlack.getText().equals(cityName)) {
                EventBusUtils.post(new CityChangeEvent(5, null));
                cityTextBlack.setText(cityName);
                requestMode = 0;
                outerRefreshLayout.j();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Retry from the failure view uses mode 0 with the current pageOffset, which stays "" after a
     * failed first load, so the whole page is requested again.
     */
    @Override
    public void clickReLoading() {
        requestMode = 0;
        loadData(false, false);
        if (BaseActivity.isLogin())
            loadCartCount();
    }

    /**
     * Logs the click, and also logs an ad click when ad_str is set. It then opens gm_url with
     * cpc_referer=11 appended, or the native detail screen with the same referer as an extra. For
     * example, "detail?id=3" becomes "detail?id=3&cpc_referer=11", while "detail" becomes
     * "detail?cpc_referer=11".
     */
    private void onWelfareItemClicked(WelfareItem welfareItem, int position) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("service_id", welfareItem.service_id);
        map.put("from", "welfare_home_list_item");
        map.put("position", position);
        map.put("order_by", commonFilter.getSelectedOrderName());
        map.put("is_groupbuy", welfareItem.is_groupbuy ? 1 : 0);
        map.put("transaction_type", welfareItem.business_type);
        map.put("position_xd", welfareItem.ordering);
        StatisticsSDK.onEvent("goto_welfare_detail", map);
        if (!TextUtils.isEmpty(welfareItem.ad_str)) {
            try {
                map = new HashMap<>();
                map.put("service_id", welfareItem.service_id);
                map.put("from", PAGE_NAME);
                map.put("position", position);
                map.put("tag_id", "");
                StatisticsSDK.onEvent("click_adposition_welfare_item", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(welfareItem.gm_url)) {
            try {
                String url = welfareItem.gm_url;
                if (url.contains("?")) url = url + "&cpc_referer=11";
                else url = url + "?cpc_referer=11";
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent i = new Intent(getActivity(), WelfareDetailActivityNative.class);
            i.putExtra("service_id", welfareItem.service_id);
            i.putExtra("cpc_referer", "11");
            startActivity(i);
        }
    }

    /**
     * Puts the returned count on both cart icon variants. Errors are ignored, so the old count
     * stays.
     */
    private void loadCartCount() {
        ApiService.getService().getCartCount("1").enqueue(new ApiCallback(0) {
            @Override
            public void onSuccess(int what, Object data, GMResponse response) {
                ShopCartBean bean = (ShopCartBean) data;
                cartIconBlack.setCount(bean.count);
                cartIconWhite.setCount(bean.count);
            }

            @Override
            public void onError(int i, int i2, String s) {

            }
        });
    }


    /**
     * Called by the old-style header. It loads the static templates with the loading dialog shown.
     */
    @Override
    public void onTemplatesRequested() {
        loadStaticTemplates();
    }

    private void loadStaticTemplates() {
        showLD();
        ApiService.getService().getStaticTemplates().enqueue(new ApiCallback(0) {
            @Override
            public void onSuccess(int i, Object data, GMResponse response) {
                applyStaticTemplates((StaticTemplatesData) data);
            }

            @Override
            public void onError(int i, int i2, String s) {
                applyStaticTemplates(null);
            }

            @Override
            public void onComplete(int what, Call call) {
                super.onComplete(what, call);
                dismissLD();
            }
        });
    }

    /**
     * Applies the templates only to the old header. A failure or a null list changes nothing.
     */
    private void applyStaticTemplates(StaticTemplatesData staticTemplatesData) {
        if (staticTemplatesData != null && staticTemplatesData.static_templates != null && welfareHeader != null) {
            welfareHeader.setStaticTemplates(staticTemplatesData.static_templates);
        }
    }

    private void loadPresenterData() {
        welfareHomePresenter.locate();
    }

    /**
     * Called when a chip is removed from the empty view. It updates keyword, sort and area, keeps
     * type, tag and subtype, requests the first page in mode 1, and then unselects the chip's item
     * in the filter.
     */
    @Override
    public void onRemoveTag(String keywords, String area, String sort, FilterWelfareEmptyBean filterWelfareEmptyBean, boolean areaChanged) {
        filterKeyword = keywords;
        filterSort = sort;
        filterArea = area;
        pageOffset = "";
        requestMode = 1;
        loadData(true, areaChanged);
        commonFilter.setWelfareUnSelectById(filterWelfareEmptyBean.id);
    }

    @Override
    public void onClearAllTags() {
        // Only resets the filter; no request is started here.
        commonFilter.resetWelfareFilter();
    }

    @Override
    public void setSearchHint(String searchHint) {
        // The old-style header supplies the hint that the search click later passes on.
        searchText.setText(searchHint);
    }

    public void setLoadListener(OnHomeLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * The counter key ends with the user uid. Nothing is counted when no uid is stored.
     */
    private void recordCreateCount() {
        userUid = PreferenceHelper.of(PrefKeys.USER).getString("user_uid", "");
        if (!TextUtils.isEmpty(userUid)) {
            int createCount = PreferenceHelper.of(PrefKeys.WELFARE).getInt("welfare_home_create_count_" + userUid, 0);
            createCount++;
            PreferenceHelper.of(PrefKeys.WELFARE).putInt("welfare_home_create_count_" + userUid, createCount).apply();
        }
    }

    /**
     * Does nothing while the fragment is detached or the side button is hidden.
     */
    public void animateFloatButton(boolean visible) {
        if (isAdded() && floatLayout != null && floatLayout.getVisibility() == View.VISIBLE) {
            AnimationHelper.animate(floatLayout, 200L, 0f, DensityUtils.dp2px(48.5f), 1f, 0.3f, visible);
        }
    }

    /**
     * Hides the side button when there is none, when is_show is false or when it has no image.
     * Otherwise it shows the button and loads the image again on each call.
     */
    private void updateFloatButton() {
        if (sideButton == null || !sideButton.is_show || sideButton.img == null) {
            floatLayout.setVisibility(View.GONE);
            return;
        }
        floatLayout.setVisibility(View.VISIBLE);
        ImageLoader2.with(this).load(sideButton.img).into(floatImage);
    }

    /**
     * listview滚动回调
     */
    private void onListScrolled() {
    }

    /**
     * Receives true after a failed request, and false after a response that has services or is a
     * later page. An empty first page triggers no call.
     */
    public interface OnHomeLoadListener {
        void onLoadStateChanged(boolean failure);
    }

}
