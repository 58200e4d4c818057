/*
 * Shows one group's detail page: a collapsing header with the group's info and follow button, a
 * tab bar, and a ViewPager holding one list page for each service or choice tab. Using the zoneId
 * read by parseArguments, initialize binds the views and calls loadGroupInfo, whose result goes
 * through bindGroupDetail to bindHeader and setupTabs. A full bind rebuilds the header and pages,
 * while pull to refresh only updates the title and asks the current page to refresh. Joining and
 * leaving go through toggleFollow, which on success flips joined, redraws the follow buttons and
 * reloads the group. Event bus messages, visibility changes and lifecycle calls share
 * playingPosition, tablet and ready for card playback, and the exposure fields for exposure
 * reporting.
 */
package com.torlelia.zhensuo.module.zone.ui.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundLinearLayout;
import com.selledex.common.view.tablayout.GMTabLayout;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.cards.QuestionNewCardProvider;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.CommonDialog;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.home.ui.helper.HomeRecyclerViewHelper;
import com.torlelia.zhensuo.module.home.ui.helper.HomeView;
import com.torlelia.zhensuo.module.zone.bean.GroupDetailBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailNewBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTabsBean;
import com.torlelia.zhensuo.module.zone.ui.GroupDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.view.GroupDetailHeader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.CardAdapter;
import unnamed.CircleCropTransform;
import unnamed.DensityUtils;
import unnamed.ExposureTracker;
import unnamed.GlideOptions;
import unnamed.GroupSendPopup;
import unnamed.HomeTabAdapter;
import unnamed.JsonUtils;
import unnamed.CacheManager;
import unnamed.ApiClient;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.Analytics;
import unnamed.ActivityUtil;
import unnamed.EventMessage;
import unnamed.BaseFragment2;
import unnamed.BaseFragment3;

public class GroupDetailFragment extends BaseFragment2 implements GroupDetailHeader.OnZoneDetailHeaderListener, LoadingStatusView.LoadingCallback, OnRefreshLoadMoreListener,
        ViewPager.OnPageChangeListener, GroupDetailListFragment.LoadComplete, GroupDetailTopicListFragment.LoadComplete,
        View.OnClickListener, GMTabLayout.OnTabSelectedListener {

    /**
     * Set true on screen type 4 in onCreate and by a type 2 event carrying true; checkExposure and
     * the playback checks in onResume and bindGroupDetail run only while both this and ready are
     * true.
     */
    public boolean tablet = false;
    public String businessId;

    /**
     * Starts as an empty string, but parseArguments may overwrite it with null; toggleFollow then
     * returns early, because TextUtils.isEmpty treats null as empty.
     */
    public String zoneId = "";
    public String tagId = "";
    public String newTag;
    public String tabType;
    public String sourceFrom;

    public LoadingStatusView loadingStatusView;
    public GroupDetailHeader header;
    /**
     * Taken from the first bind's detail.tabs and kept afterwards; each entry becomes one title in
     * setupTabs and, for service or choice types, one page.
     */
    public List<ZoneDetailTabsBean> tabs;
    public GMTabLayout tabLayout;
    public ViewPager viewPager;
    public ZoneDetailTabsBean selectedTab;

    public RelativeLayout headerContainer;
    public RoundLinearLayout participateRl;
    public AppBarLayout appBarLayout;
    public SmartRefreshLayout refreshLayout;
    public TextView titleText;
    public TextView rightText;
    public Toolbar toolbar;
    /**
     * Mirrors the server's follow state: set in bindHeader on a full bind and flipped in
     * toggleFollow only after the request succeeds.
     */
    public boolean joined = false;
    public ImageView plusIcon;
    public RoundedImageView avatarView;

    public LoadStatusListener loadStatusListener;
    /**
     * Pages in the order they were added, which setupTabs, onLoadMore, onRefresh and
     * refreshCurrentTab index with viewPager.getCurrentItem().
     */
    public List<BaseFragment2> fragments;
    public String headerImg;
    /**
     * Index of the shown tab, used by setupTabs as the initial page and as the source of TAB_NAME.
     */
    public int selectedIndex;
    public AppConfig appConfig;
    /**
     * Written only by the app bar offset listener in initialize.
     */
    public ScrollState scrollState = ScrollState.IDLE;
    public List<ZoneDetailNewBean.Tag> tags;
    public HomeRecyclerViewHelper.OnRecyclerViewScrollListener scrollListener;
    public HomeRecyclerViewHelper.OnRecyclerViewScrollTotalListener scrollTotalListener;
    public int joinCount;
    public String homeTabName = "";
    public LinearLayoutManager layoutManager;
    public String tabName = "";
    public String businessIds = "";
    public String aiUniqueId = "";
    /**
     * Lets onTabSelected skip the tab change tracking on its first call, which comes from the
     * initial selection rather than from the user.
     */
    public boolean isFirstChangeTab = true;

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_group_detail;
    }

    public final void loadAvatar() {
        // Reads the cached avatar URL under the key "potrait", defaulting to an empty string;
        // Glide shows the circle-cropped placeholder while loading or when nothing loads.
        String avatarUrl = CacheManager.getCache(Constants.cacheName).get("potrait", "");
        Glide.with(this)
                .load(avatarUrl)
                .apply(GlideOptions.bitmapTransform(new CircleCropTransform()).placeholder(R.drawable.ic_user_avatar_default_heart))
                .into(avatarView);
    }

    /**
     * Builds a new set of pages and a new adapter each time it runs, so a full bind after a follow
     * change replaces the pages the user was viewing.
     */
    public final void setupTabs(StringBuilder tagIds) {
        // With no tabs nothing is built, and fragments keeps its earlier value, null on the first
        // call.
        if (tabs == null || tabs.size() == 0) {
            return;
        }
        fragments = new ArrayList<>();
        String[] tabTitles = new String[tabs.size()];
        if (tabs.size() == 1) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
        // A tab of any type other than service or choice gets a title but no page. For example,
        // tabs [service "A", choice "B"] give two pages and titles ["A", "B"].
        for (int i = 0; i < tabs.size(); i++) {
            if ("service".equals(tabs.get(i).tab_type)) {
                GroupDetailListFragment tabFragment = new GroupDetailListFragment();
                tabFragment.setLoadCompleteListener(this);
                addTab(i, tabFragment, tagIds);
            } else if ("choice".equals(tabs.get(i).tab_type)) {
                GroupDetailTopicListFragment tabFragment = new GroupDetailTopicListFragment();
                tabFragment.setLoadCompleteCallback(this);
                addTab(i, tabFragment, tagIds);
            }
            tabTitles[i] = tabs.get(i).tab_name;
        }
        HomeTabAdapter adp = new HomeTabAdapter(getChildFragmentManager(), new ArrayList<BaseFragment3>(fragments), tabTitles);
        // Removing before adding keeps the fragment registered once as a page listener when
        // setupTabs runs again.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(adp);
        tabLayout.setViewPager(viewPager);
        tabLayout.setTitleList(Arrays.asList(tabTitles));
        // The pager is moved to selectedIndex before refreshCurrentTab, so the page asked to load
        // is the selected tab's page.
        viewPager.setCurrentItem(selectedIndex);
        refreshCurrentTab();
        TAB_NAME = tabTitles[selectedIndex];
    }

    /**
     * Sends an unfollow request when joined is true and a follow request otherwise, recording the
     * matching tracking event before the request goes out.
     */
    public final void toggleFollow() {
        if (TextUtils.isEmpty(zoneId)){
            return;
        }
        // The loader shown here is dismissed in the callback's onComplete.
        showLD();
        Call toggleJoin;
        if (joined) {
            toggleJoin = ApiClient.getInstance().unFollowGroup(zoneId);

            StatisticsUtils.trackFollowAction(zoneId, "groups", "undo");
        } else {
            toggleJoin = ApiClient.getInstance().toFollowGroup(zoneId);

            StatisticsUtils.trackFollowAction(zoneId, "groups", "do");
        }
        toggleJoin.enqueue(new ResponseCallback(0) {
            @Override
            public void onComplete(int statusCode, Call call) {
                super.onComplete(statusCode, call);
                dismissLD();
            }

            @Override
            public void onError(int errorCode, int statusCode, String message) {
                // A failure whose message equals the please-login string produces no toast; any
                // other message is toasted as received.
                if (!TextUtils.equals(message, mContext.getResources().getString(R.string.please_login))) {
                    ToastUtils2.showToast(message);
                }
            }

            @Override
            public void onSuccess(int statusCode, Object object, GMResponse response) {
                // The local state flips only after the server confirms, so a failed request leaves
                // both buttons unchanged.
                joined = !joined;
                updateFollowState(joined);
                rightText.setText(joined ? R.string.group_has_join_btn : R.string.group_join_btn_plus);
                // Reloads with the full-bind flag, which refreshes the header's member count and
                // list and rebuilds the tab pages.
                loadGroupInfo(true);
            }
        });
    }

    /**
     * isShowLoading is passed on to bindGroupDetail as the full-bind flag: true redraws the header
     * and pages and reports failures in the loading view, false only updates the title.
     */
    public final void loadGroupInfo(boolean isShowLoading) {
        ApiClient.getInstance().getGroupInfo(zoneId).enqueue(new ResponseCallback(0) {
            @Override
            public void onComplete(int statusCode, Call call) {
                super.onComplete(statusCode, call);

            }

            @Override
            public void onError(int errorCode, int statusCode, String message) {
                String msg = "";
                // isAdded guards getString, which needs an attached context; when the error text
                // contains the no-group string, only that string is shown, otherwise the failure
                // view gets an empty message.
                if (isAdded() && message.contains(getString(R.string.group_detail_no))) {
                    msg = getString(R.string.group_detail_no);
                }
                bindGroupDetail(null, isShowLoading, msg);
            }

            @Override
            public void onSuccess(int statusCode, Object object, GMResponse response) {
                bindGroupDetail((GroupDetailBean) object, isShowLoading, "");

            }
        });
    }

    // -2 means that no card is currently playing
    public int playingPosition = -2;
    public boolean ready = false;
    /**
     * Pushes a playback state from an event to the card at position and redraws the whole list;
     * negative positions, such as the -2 idle marker, are ignored.
     */
    public final void updateCardExposure(int position, long playbackState) {
        if (position >= 0 && null != cardProvider) {
            cardProvider.setPlaybackState(position, playbackState);
            cardAdapter.notifyDataSetChanged();
        }
    }

    public CardAdapter cardAdapter;
    public QuestionNewCardProvider cardProvider;


    @Override
    public void initialize() {
        PAGE_NAME = "group_aggregation";
        // Uses the zoneId from the arguments; bindHeader replaces BUSINESS_ID with the server's id
        // once the detail arrives.
        BUSINESS_ID = zoneId;
        // Must run before loadAvatar and every later step here, because those use the views that
        // findViews assigns.
        findViews();
        loadAvatar();
        appConfig = AppConfig.getConfig();
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not recreate their lists.
        viewPager.setOffscreenPageLimit(3);

        // Keeps the list from scrolling by itself to a child that requests to be shown
        layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
                return false;
            }
        };
        // A scroll listener is passed on only if one was set before initialize runs.
        if (null != scrollListener) {
            HomeView homeView = (HomeView) findViewById(R.id.home_view);
            homeView.setOnRecyclerViewScrollListener(scrollListener);
        }
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(false);
        // Load more starts disabled; onLoadMore and loadComplete only take effect once it is
        // enabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        loadingStatusView = (LoadingStatusView) findViewById(R.id.zone_detail_loading);
        loadingStatusView.setCallback(this);
        tabLayout.setAdjustMode(true);
        tabLayout.setOnTabSelectedListener(this);
        // The first load is a full bind, so the loading view shows success, empty or failure and
        // the tab pages get built.
        loadGroupInfo(true);
        // Pads the toolbar by the status bar height so its contents sit below the status bar.
        toolbar.setPadding(0, Analytics.getStatusHeight(), 0, 0);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The toolbar stays invisible for the first 50dp of collapse and fades in over the
                // next 44dp. At density 3, an offset of -216px gives (216 - 150) / 132 = 0.5;
                // smaller offsets give negative values and larger ones values above 1, passed on
                // as computed.
                float offset = (float) (Math.abs(verticalOffset) - DensityUtils.dpToPx(50.0F)) / DensityUtils.dpToPx(44.0F);
                toolbar.setAlpha(offset);
                // EXPANDED at offset 0, COLLAPSED once the offset reaches the total scroll range,
                // and IDLE anywhere in between.
                if (verticalOffset == 0) {
                    if (scrollState != ScrollState.EXPANDED) {
                        scrollState = ScrollState.EXPANDED;
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (scrollState != ScrollState.COLLAPSED) {
                        scrollState = ScrollState.COLLAPSED;
                    }
                } else {
                    if (scrollState != ScrollState.IDLE) {
                        scrollState = ScrollState.IDLE;
                    }
                }
            }
        });
    }

    /**
     * Adds the page to fragments and hands it the page arguments, including its own tab as JSON.
     * tag_ids is left out when tagIds is null or empty.
     */
    public final void addTab(int index, BaseFragment2 tabFragment, StringBuilder tagIds) {
        fragments.add(tabFragment);
        Bundle arg = new Bundle();
        arg.putString("tag_id", tagId);
        arg.putString("new_tag", newTag);
        arg.putString("tab_type", tabType);
        arg.putString("source_from", sourceFrom);
        arg.putString("note_tab_name", REFERRER_TAB_NAME);
        arg.putString("referrer_page_name", REFERRER);
        arg.putString("referrer_business_id", REFERRER_ID);
        if (!TextUtils.isEmpty(tagIds)) {
          arg.putString("tag_ids", tagIds.toString());
        }
        arg.putString("zone_id", zoneId);
        arg.putString("current_tab", JsonUtils.toJson(tabs.get(index)));
        tabFragment.setArguments(arg);
    }


    /**
     * showLoadingView only decides whether showLD runs; showTitleBarLD is passed to loadGroupInfo
     * as the full-bind flag.
     */
    public void reload(boolean showTitleBarLD, boolean showLoadingView) {
        if (showLoadingView) {
            showLD();
        }
        loadGroupInfo(showTitleBarLD);
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a GroupDetailActivity, otherwise the cast throws a ClassCastException.
        businessId = ((GroupDetailActivity) context).BUSINESS_ID;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ActivityUtil.getScreenType(getActivity()) == 4) {
            tablet = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        // Type 1 carries a long array {position, playbackState}; it is applied only when the
        // position is the card now playing.
        if (eventMessage != null && eventMessage.getType() == 1) {
            long[] params = (long[]) eventMessage.getData();
            if (params[0] == playingPosition) {
                updateCardExposure(playingPosition, params[1]);
            }
        }
        // Type 2 carries a Boolean: true enables playback checks and clears playingPosition so
        // checkExposure picks a card again, false disables them.
        if (eventMessage != null && eventMessage.getType() == 2) {
            boolean appForeground = (Boolean) eventMessage.getData();
            if (appForeground) {
                tablet = true;
                playingPosition = -2;
                checkExposure();
            } else {
                tablet = false;
            }
        }
        if (eventMessage != null && eventMessage.getType() == 3) {
            checkExposure();
        }
        // Type 7 resets the app bar behavior's offset to 0, which fully expands the header;
        // nothing happens if it is already 0 or the behavior is not an AppBarLayout.Behavior.
        if (eventMessage != null && eventMessage.getType() == 7) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)
                    appBarLayout.getLayoutParams();
            CoordinatorLayout.Behavior barLayoutBehavior = layoutParams.getBehavior();
            if (barLayoutBehavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) barLayoutBehavior;
                if (appBarLayoutBehavior.getTopAndBottomOffset() != 0) {
                    appBarLayoutBehavior.setTopAndBottomOffset(0);
                }
            }
        }
    }


    @Override
    public void onFocusBtnClick() {
        // Records the click with the state before any change: "join" when already joined.
        StatisticsUtils.trackGroupJoinClick(joined ? "join" : "not_join", REFERRER, REFERRER_ID, BUSINESS_ID);
        // Leaving asks for confirmation: the left button leaves through toggleFollow and the right
        // one only closes the dialog. Joining goes straight to toggleFollow.
        if (joined) {
            StatisticsUtils.trackQuitDialogExposure();
            CommonDialog dialog = new CommonDialog(mContext, true);
            dialog.setTitleText(mContext.getResources().getString(R.string.dialog_group_content));
            dialog.setButtonText(mContext.getResources().getString(R.string.dialog_group_left), mContext.getResources().getString(R.string.dialog_group_right));
            dialog.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
                @Override
                public void onClickButtonLeft() {
                    StatisticsUtils.trackQuitDialogClick("leave");
                    toggleFollow();
                }

                @Override
                public void onClickButtonRight() {
                    StatisticsUtils.trackQuitDialogClick("think_again");
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            toggleFollow();
        }

    }

    @Override
    public void loadComplete() {
        // Called by the child list pages when their paging load ends, so the load-more indicator
        // stops.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load more is forwarded to the current page, whose type decides which load method runs;
        // with no pages it does nothing.
        if (fragments != null && fragments.size() > 0) {
            BaseFragment2 currentFragment = fragments.get(viewPager.getCurrentItem());
            if (currentFragment instanceof GroupDetailListFragment) {
                ((GroupDetailListFragment) currentFragment).loadMore();
            } else if (currentFragment instanceof GroupDetailTopicListFragment) {
                ((GroupDetailTopicListFragment) currentFragment).loadMore();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageSelected(int position) {
        // Guards against page events that arrive before any tabs are bound.
        if (tabs == null || tabs.size() == 0) {
            return;
        }
        selectedTab = tabs.get(position);
        selectedIndex = position;
        refreshCurrentTab();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The false flag limits this reload to the title, so the header and pages are not rebuilt;
        // the current page refreshes its own data.
        loadGroupInfo(false);
        if (fragments != null && fragments.size() > 0) {
            BaseFragment2 currentFragment = fragments.get(viewPager.getCurrentItem());
            if (currentFragment instanceof GroupDetailListFragment) {
                ((GroupDetailListFragment) currentFragment).refreshData();
            } else if (currentFragment instanceof GroupDetailTopicListFragment) {
                ((GroupDetailTopicListFragment) currentFragment).refresh(true);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Restarts exposure tracking from a zeroed range only when the page is visible and not
        // hidden, the same steps setUserVisibleHint runs when the page becomes visible.
        if (visible && exposureTracker != null && !hidden) {
            resetExposure();
            exposureTracker.clear();
            exposureTracker.setBusinessId(businessIds).setTabName(tabName);
            exposureTracker.setIndex(exposureIndex);
            exposureTracker.start(exposureFlag, exposureIndex, true);
        }

        // Clearing playingPosition lets checkExposure choose a card again after the page comes
        // back.
        if (tablet && ready) {
            playingPosition = -2;
            checkExposure();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports the exposures counted so far before the page leaves the screen, then zeroes the
        // range so the next start begins fresh.
        if (visible && exposureTracker != null && exposureTracker.getCount() > 0) {
            exposureTracker.report(exposureFrom, exposureTo, "page_precise_exposure");
            resetExposure();
        }
    }

    @Override
    public void onTabSelected(int position, int prePosition) {
        // Takes prePosition as the tab to switch to and marks only that tab as selected; entries
        // are compared by identity, so it must be an element of tabs.
        selectedTab = tabs.get(prePosition);
        tabName = selectedTab.tab_name;
        selectedIndex = prePosition;
        for (ZoneDetailTabsBean tabsBean:tabs) {
            if (tabsBean == selectedTab) {
                tabsBean.selected = true;
                continue;
            }
            tabsBean.selected = false;
        }
        TAB_NAME = selectedTab.tab_name;
        StatisticsUtils.trackTabClick(PAGE_NAME, TAB_NAME, prePosition);
        // Moves the pager to match the tab bar, then asks that page to load.
        viewPager.setCurrentItem(prePosition);
        refreshCurrentTab();
        if (!isFirstChangeTab) {
            StatisticsUtils.trackTabChange(REFERRER, selectedTab.tab_name, BUSINESS_ID);
        }
        isFirstChangeTab = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar button toggles straight away, without the confirmation dialog that
            // onFocusBtnClick shows when leaving.
            case R.id.titlebarNormal_tv_rightRl:
                toggleFollow();
                break;
            case R.id.participate_topic_rl:
                // Opens the posting popup with the tags saved from the last bind, which may still
                // be null if the group has none.
                GroupSendPopup popup = new GroupSendPopup(getActivity(), PAGE_NAME, tags,
                        REFERRER, REFERRER_ID, BUSINESS_ID, zoneId
                );
                popup.showAtAnchor(refreshLayout);
                StatisticsUtils.trackParticipateTopicClick(REFERRER, REFERRER_ID, BUSINESS_ID);
                break;
            default:
                break;
        }
    }

    /**
     * Divides the offset by the status bar height plus the header's banner height: 60 + 540 = 600
     * and an offset of 150 give 0.25. Without a header, or with a height of 0, it returns 0.
     */
    public float calcScrollRatio(int verticalOffset) {
        int headerHeight = header == null ? 0 : ScreenUtils.getStatusBarHeight(mContext) + header.getBannerTemplatesHeight();
        float ratio = headerHeight > 0 ? (float) (verticalOffset) / headerHeight : 0;
        return ratio;
    }

    @Override
    public void parseArguments() {
        super.parseArguments();
        PAGE_NAME = "group_aggregation";
        BaseBundle arguments = getArguments();
        // Values missing from the arguments become null; only home_tab_name keeps its empty
        // default when it is absent.
        if (arguments != null) {
            tagId = arguments.getString("tag_id");
            zoneId = arguments.getString("zone_id");
            newTag = arguments.getString("new_tag");
            tabType = arguments.getString("tab_type");
            sourceFrom = arguments.getString("source_from");
            headerImg = arguments.getString("header_img");
            if (arguments.getString("home_tab_name") != null) {
                homeTabName = arguments.getString("home_tab_name");
            }
            aiUniqueId = arguments.getString("ai_unique_id");
        }
    }

    /**
     * Null detail shows the failure view with errorMsg, which may be empty, on a full bind only. showEmptyPage true is
     * a full bind: empty tabs show the empty view, otherwise the header and tab pages are built.
     * False (pull to refresh) updates the title and playback only.
     */
    public final void bindGroupDetail(GroupDetailBean detail, boolean showEmptyPage, String errorMsg) {
        if (detail == null) {
            refreshLayout.finishRefresh();
            // On a refresh bind a failure only stops the refresh animation and leaves the current
            // content in place.
            if (showEmptyPage) {
                loadingStatusView.loadFailed(errorMsg);
            }
            return;
        }
        if (showEmptyPage) {
            // A full bind with no tabs shows the empty view and builds nothing else.
            if (detail.tabs == null || detail.tabs.size() == 0) {
                loadingStatusView.loadEmptyData();
                refreshLayout.finishRefresh();
                return;
            }
            if (null != loadStatusListener) {
                loadStatusListener.loadSuccess(detail);
            }
            loadingStatusView.loadSuccess();
        }
        titleText.setText(detail.name);
        // The selection is chosen only once, on the first bind that has tabs: the first tab
        // flagged selected wins. Otherwise the first tab is used, and selectedIndex keeps its
        // value, 0 on a first bind.
        if (selectedTab == null) {
            if (detail.tabs != null && detail.tabs.size() > 0) {
                tabs = detail.tabs;
                for (int i = 0; i < tabs.size(); i++) {
                    ZoneDetailTabsBean tab = tabs.get(i);
                    if (tab.selected) {
                        selectedIndex = i;
                        selectedTab = tab;
                        tabName = tab.tab_name;
                        break;
                    }
                }
                if (selectedTab == null) {
                    selectedTab = detail.tabs.get(0);
                }
            }
        }
        // Still no selection means the group has no tabs, so there is nothing to bind beyond the
        // title.
        if (selectedTab == null) {
            refreshLayout.finishRefresh();
            return;
        }
        // Comma separated ids of the group's tags
        StringBuilder tagIds = null;
        // Tags with ids 3, 8 and 12 give "3,8,12". With no tags, tagIds stays null and addTab
        // leaves tag_ids out of the page arguments.
        if (detail.tags != null && detail.tags.size() > 0) {
            tags = detail.tags;
            tagIds = new StringBuilder();
            for (int i = 0; i < detail.tags.size(); i++) {
                tagIds.append(detail.tags.get(i).id);
                if (i != detail.tags.size() - 1) {
                    tagIds.append(",");
                }
            }
        }

        bindHeader(detail, showEmptyPage);
        if (showEmptyPage) {
            setupTabs(tagIds);
        }

        // Clearing playingPosition makes checkExposure start a card again after new data is bound.
        if (tablet && ready) {
            playingPosition = -2;
            checkExposure();
        }

        // Every path through this method ends the pull-to-refresh animation.
        refreshLayout.finishRefresh();
    }

    public final void findViews() {
        viewPager = (ViewPager) findViewById(R.id.zone_detail_vp_content);
        tabLayout = (GMTabLayout) findViewById(R.id.zone_detail_tabs);
        appBarLayout = (AppBarLayout) findViewById(R.id.zone_detail_appbar);
        headerContainer = (RelativeLayout) findViewById(R.id.zone_detail_rl_header);
        toolbar = (Toolbar) findViewById(R.id.zone_detail_toolbar);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.zone_detail_smart_refresh);
        titleText = (TextView) findViewById(R.id.titlebarNormal_tv_title);
        rightText = (TextView) findViewById(R.id.titlebarNormal_tv_rightText);
        plusIcon = (ImageView) findViewById(R.id.iv_plus_icon);
        // The title bar button and the participate button both go to onClick.
        findViewById(R.id.titlebarNormal_tv_rightRl).setOnClickListener(this);
        participateRl = (RoundLinearLayout) findViewById(R.id.participate_topic_rl);
        avatarView = (RoundedImageView) findViewById(R.id.group_btn_avatar);
        participateRl.setOnClickListener(this);
        header = new GroupDetailHeader(mContext);
        // Inserted at index 0, so the header is drawn beneath any other children of the container.
        headerContainer.addView(header, 0);
        header.setOnHomeTabZoneListener(this);
        header.setTopIsShow(true);
    }

    // Starts the first visible card whose bottom is still on screen
    public final void checkExposure() {
        // A card adapter, a card provider and both flags must all be present; the bounds check
        // skips any pass where the visible range runs past the adapter's data.
        if (null != layoutManager && null != cardProvider && tablet && ready) {
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            if (firstPosition < 0 || lastPosition < 0 || lastPosition >= cardAdapter.mBeans.size()) {
                return;
            }
            for (int i = firstPosition; i < lastPosition + 1; i++) {
                View currView = layoutManager.findViewByPosition(i);
                // For a card 800px tall whose top is at -750, the bottom is 50, below the 100
                // threshold, so it is skipped; with the top at -600 the bottom is 200 and the card
                // is chosen.
                if (null != currView && (currView.getHeight() + currView.getTop()) >= ((1 * currView.getHeight()) / 8)) {
                    // Playback is reset to state 0 and the list redrawn only when the chosen card
                    // changes, so repeated checks on the same card cost nothing.
                    if (playingPosition != i) {
                        cardProvider.setPlaybackState(i, 0L);
                        cardAdapter.notifyDataSetChanged();
                    }
                    playingPosition = i;
                }
                // The loop also stops when it reaches the card already playing, even if that card
                // no longer meets the threshold.
                if (playingPosition == i) {
                    break;
                }
            }

        }
    }

    public ExposureTracker exposureTracker;
    public int exposureIndex = 0;
    public boolean exposureFlag = false;
    /**
     * Exposure range reported from exposureFrom to exposureTo; resetExposure zeroes both along
     * with the index and flag.
     */
    public int exposureFrom = 0;
    public int exposureTo = 0;
    public boolean visible = false;
    public boolean wasVisible = false;
    public boolean hidden = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reporting on hide happens only after the page was shown at least once, which wasVisible
        // records.
        visible = isVisibleToUser;
        if (!isVisibleToUser) {
            if (wasVisible) {
                if (exposureTracker != null && exposureTracker.getCount() > 0) {
                    exposureTracker.report(exposureFrom, exposureTo, "page_precise_exposure");
                    resetExposure();
                }
                wasVisible = false;
            }
        } else {
            wasVisible = true;
            if (null != exposureTracker) {
                resetExposure();
                exposureTracker.clear();
                exposureTracker.setBusinessId(businessIds).setTabName(tabName);
                exposureTracker.setIndex(exposureIndex);
                exposureTracker.start(exposureFlag, exposureIndex, true);
            }
        }
    }

    /**
     * Asks the current page to load if it has not yet, using the load method that matches its
     * type.
     */
    public final void refreshCurrentTab() {
        if (fragments != null && fragments.size() > 0) {
            BaseFragment2 currentFragment = fragments.get(viewPager.getCurrentItem());
            if (currentFragment instanceof GroupDetailListFragment) {
                ((GroupDetailListFragment) currentFragment).checkTabLoad();
            } else if (currentFragment instanceof GroupDetailTopicListFragment) {
                ((GroupDetailTopicListFragment) currentFragment).activateLandTab();
            }
        }
    }

    public final void resetExposure() {
        exposureFrom = 0;
        exposureTo = 0;
        exposureFlag = false;
        exposureIndex = 0;
    }

    public void setScrollTotalListener(HomeRecyclerViewHelper.OnRecyclerViewScrollTotalListener listener) {
        this.scrollTotalListener = listener;
    }

    /**
     * The header's button always follows the state; the title bar button and the listener are
     * updated only when a listener is set.
     */
    public final void updateFollowState(boolean isFollow) {
        if (header != null) {
            header.setFocusBtn(isFollow);
        }
        if (null != loadStatusListener) {
            updateJoinButton(isFollow);
            loadStatusListener.setFocusStatus(isFollow);
        }
    }

    /**
     * Joined shows the joined text in grey with the plus icon hidden; not joined shows the join
     * text in white with the icon shown.
     */
    public final void updateJoinButton(boolean isFollow){
        rightText.setSelected(isFollow);
        rightText.setText(isFollow ? R.string.group_has_join_btn : R.string.group_join_btn_plus);
        rightText.setTextColor(mContext.getResources().getColor(isFollow?R.color.c_666666: R.color.white));
        plusIcon.setVisibility(isFollow?View.GONE:View.VISIBLE);
    }

    /**
     * Lets the host learn of full binds that have tabs, through loadSuccess, and of every follow
     * state change made through updateFollowState, through setFocusStatus.
     */
    public interface LoadStatusListener {
        void loadSuccess(GroupDetailBean zoneDetailNewBean);
        void setFocusStatus(boolean isFollow);
    }

    @Override
    public void clickReLoading() {
        // Retrying from the failure view runs a full bind without the title bar loader.
        reload(true, false);
    }

    public void setLoadStatusListener(LoadStatusListener loadStatusListener) {
        this.loadStatusListener = loadStatusListener;
    }

    public void reloadAvatar(){
        loadAvatar();
    }
    public enum ScrollState {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Runs only on a full bind. A non-empty id from the server replaces zoneId and BUSINESS_ID,
     * and the header image falls back to the header_img argument when bg_img is empty.
     */
    public final void bindHeader(GroupDetailBean detail, boolean loadData) {
        if (loadData) {
            if (!TextUtils.isEmpty(detail.id)) {
                zoneId = detail.id;
                BUSINESS_ID = detail.id;
            }
            joined = detail.joined;
            header.setZoneParams(zoneId);
            rightText.setVisibility(View.VISIBLE);
            updateFollowState(detail.joined);
            joinCount = detail.join_cnt;
            header.setGroupInfo(detail.name, detail.intro, joinCount,
                    detail.join_list, TextUtils.isEmpty(detail.bg_img) ? headerImg : detail.bg_img);
        }
    }
}
