/*
 * Shows a group detail page: a header, a join/leave button, a collapsing toolbar, and a tab pager
 * whose pages are built from the tab list in the loaded group detail. initialize subscribes to
 * GroupZoneViewModel and requests the detail. Each result goes to onGroupDetailLoaded, which
 * builds tabs and fragments on the first success and only refreshes them on later ones, such as
 * pull-to-refresh or retry. Join actions go through onFocusClick and come back through
 * onFocusLoaded, with followPending blocking overlapping requests. Scroll callbacks from the feed
 * fragments hide the create-post button and bring it back after a one-second quiet timer.
 */
package com.torlelia.zhensuo.module.zone.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.roundview.RoundLinearLayout;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.view.tablayout.GMTabLayout;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.zone.bean.GroupDetailBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailNewBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTabsBean;
import com.torlelia.zhensuo.module.zone.ui.view.GroupPickDetailHeader;
import com.torlelia.zhensuo.module.zone.ui.view.OnScrollListener;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseFragment3;
import unnamed.CacheManager;
import unnamed.CircleCropTransform;
import unnamed.DensityUtils;
import unnamed.ImageOptions;
import unnamed.GlideRequests;
import unnamed.GroupPickSendPopup;
import unnamed.GroupRankFragment;
import unnamed.GroupSendPopup;
import unnamed.GroupServiceFragment;
import unnamed.GroupTopicCommunityFragment;
import unnamed.GroupTopicFragment;
import unnamed.GroupZoneViewModel;
import unnamed.Resource2;
import unnamed.StatusBarUtil;
import unnamed.TabPagerAdapter;

/**
 * 精选话题群
 */
@Route(
  path = "/selledex/group_detail"
)
public class GroupPickDetailActivity extends BaseActivity implements
  GMTabLayout.OnTabClickListener,
  OnRefreshListener,
  GroupPickDetailHeader.OnClickFocusInterface, OnScrollListener {

    @BindView(R.id.zone_detail_status_bar)
    public View mStatusBarView;
    @BindView(R.id.zone_detail_toolbar)
    public Toolbar zoneDetailToolbar;
    @BindView(com.selledex.album.R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_leftBtn)
    public ImageView ivLeftBtn;
    @BindView(R.id.title_tv_rightText)
    public TextView titleTvRightText;
    @BindView(R.id.iv_avatar)
    public RoundedImageView ivAvatar;
    @BindView(R.id.rl_header_pick_group)
    public GroupPickDetailHeader rlHeaderPickGroup;
    @BindView(R.id.tab_layout_topic_group)
    public GMTabLayout tabLayoutTopicGroup;
    @BindView(R.id.vp_topic_group_content)
    public ViewPager vpTopicGroupContent;
    @BindView(R.id.rl_create_topic)
    public RoundLinearLayout rlCreateTopic;
    @BindView(R.id.coordinator_layout)
    public CoordinatorLayout coordinatorLayout;
    @BindView(R.id.loading_topic_group_pick)
    public LoadingStatusView loadingTopicGroup;
    @BindView(R.id.sm_refresh)
    public SmartRefreshLayout smRefresh;
    @BindView(R.id.topic_group_appbar)
    public AppBarLayout topicGroupAppbar;

    /**
     * Titles of the supported tabs, kept in the same order as fragments, so a pager position
     * indexes both.
     */
    public String[] tabNames;
    public List<BaseFragment3> fragments;
    /**
     * False until the first successful detail load has built tabs and fragments; later loads
     * refresh the existing fragments instead of building again.
     */
    public boolean tabsLoaded;
    public String groupId;
    public String targetId;
    public String targetType;
    /**
     * Read from the launch intent; 2 picks the pick-style post popup, and 1 together with a
     * matching tab name keeps the create button hidden after scrolling.
     */
    public int activityType;
    public GroupDetailBean groupDetail;
    /**
     * Group tags for the general post popup and the feed fragments; filled only on the first
     * successful load.
     */
    public List<ZoneDetailNewBean.Tag> tags;
    /**
     * Tags from tractate_create_info, replaced on every successful load that carries that info,
     * used by the activityType 2 popup.
     */
    public List<ZoneDetailNewBean.Tag> tractateTags;
    public List<String> tabTitles;
    public GroupSendPopup publishPopup;
    public GroupZoneViewModel viewModel;
    public GroupRankFragment rankListFragment;
    /**
     * Local join state, set from each loaded detail and flipped only when a follow request
     * succeeds.
     */
    public boolean joined;
    /**
     * One shared object filled by setupPageInfo and handed to the header and the pick popup, so
     * both report the same page statistics.
     */
    public PageInfo pageInfo = new PageInfo();
    public CountDownTimer scrollTimer;
    /**
     * True while scrollTimer is counting down; used to decide whether a pending timer must be
     * cancelled.
     */
    public boolean scrolling;
    public String currentTabName;
    /**
     * Set while a follow request is in flight and cleared when any result arrives, so repeated
     * taps send one request.
     */
    private boolean followPending;

    public GroupTopicCommunityFragment choiceFragment;
    public GroupTopicCommunityFragment videoFragment;
    public GroupServiceFragment serviceFragment;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_group_pick_detail;
    }

    @Override
    public boolean isImageViewStatusBar() {
        return true;
    }

    @Override
    public void initialize() {
        super.initialize();
        // BUSINESS_ID is taken from groupId here, so groupId must already be read from the launch
        // intent before initialize runs.
        PAGE_NAME = "group_aggregation";
        BUSINESS_ID = groupId;
        TAB_NAME = REFERRER_TAB_NAME;
        // Must come before the loadGroupDetail call below, because viewModel is assigned inside
        // observeViewModel.
        observeViewModel();
        tags = new ArrayList<>();
        tractateTags = new ArrayList<>();
        mStatusBarView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(mContext);
        smRefresh.setEnableRefresh(true);
        smRefresh.setEnableLoadMore(false);
        smRefresh.setOnRefreshListener(GroupPickDetailActivity.this);
        viewModel.loadGroupDetail(groupId);
        rlHeaderPickGroup.setOnClickFocusInterface(GroupPickDetailActivity.this);
        fragments = new ArrayList<>();
        // Scroll distance over which the toolbar fades in. Example: at density 3 with a 72px
        // status bar, 124dp is 372px, so the range is 300px.
        float scrapRange = DensityUtils.dpToPx(124.0F) - StatusBarUtil.getStatusBarHeight(mContext);
        topicGroupAppbar.addOnOffsetChangedListener((layout, verticalOffset) -> updateToolbarAlpha(scrapRange, layout, verticalOffset));
        loadingTopicGroup.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                viewModel.loadGroupDetail(groupId);
            }
        });
        // Runs after PAGE_NAME and BUSINESS_ID are set above, so pageInfo gets the final values.
        setupPageInfo();
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        groupId = uri.getQueryParameter("group_id");
        // When present, activity_type must be a decimal integer, since Integer.parseInt is applied
        // without a guard; when absent or empty, activityType keeps its previous value.
        String activityTypeStr = uri.getQueryParameter("activity_type");
        if (!TextUtils.isEmpty(activityTypeStr)) {
            activityType = Integer.parseInt(activityTypeStr);
        }
        // Links may carry the group under either "group_id" or "id"; "group_id" wins when both are
        // given.
        if (TextUtils.isEmpty(groupId)) {
            groupId = uri.getQueryParameter("id");
        }
        targetId = uri.getQueryParameter("target_id");
        targetType = uri.getQueryParameter("target_type");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        groupId = intent.getStringExtra("group_id");
        activityType = intent.getIntExtra("activity_type", 0);
        if (TextUtils.isEmpty(groupId)) {
            groupId = intent.getStringExtra("id");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.publishPopup != null) {
            this.publishPopup.dismiss();
            this.publishPopup = null;
        }

        // A timer still counting down is cancelled so its onFinish cannot touch views after
        // destruction.
        if (scrolling) {
            scrollTimer.cancel();
        }
        if (scrollTimer != null) {
            scrollTimer = null;
        }
    }

    /**
     * Alpha is the collapsed distance divided by the range. Example: with a 300px range, an offset
     * of -150 gives alpha 0.5, and offset 0 gives a fully transparent toolbar.
     */
    private void updateToolbarAlpha(float scrapRange, AppBarLayout layout, int verticalOffset) {
        float ratio = Math.abs(verticalOffset) / scrapRange;
        zoneDetailToolbar.setAlpha(ratio);
    }

    private void onGroupDetailLoaded(Resource2 listResource) {
        // Ends the pull-to-refresh spinner for both success and failure.
        smRefresh.finishRefresh();
        if (listResource.error == null) {
            loadingTopicGroup.loadSuccess();
            groupDetail = (GroupDetailBean) listResource.data;
            rlHeaderPickGroup.setHeaderInfo(groupDetail);
            rlHeaderPickGroup.setActivityType(activityType);
            joined = groupDetail.joined;
            if (null != groupDetail.tractate_create_info) {
                tractateTags.clear();
                tractateTags.addAll(groupDetail.tractate_create_info.tags);
            }
            // Tags are copied in only after createFragments, and only on this first pass, so later
            // reloads keep the first tag list.
            if (!tabsLoaded) {
                setupTabs(groupDetail.tabs);
                createFragments(groupDetail.tabs);
                tags.clear();
                tags.addAll(groupDetail.tags);
            } else {
                // Reloads after the first one keep the existing tabs and fragments and ask the
                // selected page to reload.
                refreshTabData();
            }
            tabsLoaded = true;
            tvTitle.setText(groupDetail.name);
            updateJoinButton();
        } else {
            // On failure the loading view shows the error, and its retry callback from initialize
            // requests the detail again.
            ToastUtils2.showCustomMessage(listResource.error.message);
            loadingTopicGroup.loadFailed(listResource.error.message);
        }
    }


    /**
     * Makes one page per tab whose tab_type is service, choice, rank_list or video, and skips the
     * rest. These are the same four types setupTabs keeps, in the same order, so fragments lines
     * up with tabTitles and tabNames. setupTabs must run first, because tabNames is read below.
     */
    public final void createFragments(List<ZoneDetailTabsBean> tabsBeans) {
        for (int i = 0; i < tabsBeans.size(); i++) {
            if ("service".equals(tabsBeans.get(i).tab_type)) {
                Bundle bundle = new Bundle();
                bundle.putString("group_id", groupId);
                bundle.putString("tab_type", tabsBeans.get(i).tab_type);
                serviceFragment = GroupServiceFragment.newInstance(groupId, true, groupDetail.is_single_feed);
                handleArguments(serviceFragment);
                fragments.add(serviceFragment);
            } else if ("choice".equals(tabsBeans.get(i).tab_type)) {
                choiceFragment = GroupTopicCommunityFragment.newInstance(groupId, tags, true, groupDetail.is_single_feed, tabsBeans.get(i), targetId, targetType);
                handleArguments(choiceFragment);
                fragments.add(choiceFragment);
                // Only the choice and video feeds report scrolling, which drives the create-button
                // show/hide timer.
                choiceFragment.setScrollListener(this);
            } else if ("rank_list".equals(tabsBeans.get(i).tab_type)) {
                rankListFragment = GroupRankFragment.newInstance(groupId, true, groupDetail.is_single_feed);
                handleArguments(rankListFragment);
                fragments.add(rankListFragment);
            } else if ("video".equals(tabsBeans.get(i).tab_type)) {
                videoFragment = GroupTopicCommunityFragment.newInstance(groupId, tags, true, groupDetail.is_single_feed, tabsBeans.get(i), "", "");
                handleArguments(videoFragment);
                fragments.add(videoFragment);
                videoFragment.setScrollListener(this);
            }
        }

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, Arrays.asList(tabNames));
        vpTopicGroupContent.setAdapter(adapter);
        // A limit equal to the page count keeps every page alive while switching tabs.
        vpTopicGroupContent.setOffscreenPageLimit(fragments.size());
        vpTopicGroupContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Statistics are stopped on every page and then started on the newly selected one,
                // so only the visible page records.
                currentTabName = tabTitles.get(position);
                StatisticsUtils.onTabSelected(PAGE_NAME, tabTitles.get(position), position, BUSINESS_ID);
                refreshFragments();
                refreshCurrentFragment();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        loadAvatar();
    }

    public final void loadAvatar() {
        // Reads the cached avatar URL; an empty default leaves the placeholder drawable showing.
        String potrait = CacheManager.getCache(Constants.cacheNameOld).get("potrait", "");
        GlideRequests.with(this).load(potrait).apply(ImageOptions.transformOf(new CircleCropTransform()).placeholder(R.drawable.ic_user_avatar_default_heart))
          .into(ivAvatar);
    }

    public final void setupTabs(List<ZoneDetailTabsBean> list) {
        tabTitles = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ZoneDetailTabsBean detailTabsBean = list.get(i);
            // Unknown tab types get no title, matching createFragments, which makes no page for
            // them.
            if (Arrays.asList("service", "choice", "rank_list", "video").contains(detailTabsBean.tab_type)) {
                tabTitles.add(detailTabsBean.tab_name);
            }
        }
        tabNames = tabTitles.toArray(new String[0]);
        tabLayoutTopicGroup.setAdjustMode(true);
        tabLayoutTopicGroup.setTitleList(tabTitles);
        // Linking the tab layout to the pager before any adapter is set relies on createFragments
        // setting the adapter right after.
        tabLayoutTopicGroup.setViewPager(vpTopicGroupContent);
        tabLayoutTopicGroup.setOnTabClickListener(GroupPickDetailActivity.this);
    }

    public final void observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(GroupZoneViewModel.class);
        viewModel.getGroupDetailLiveData().observe(this, listResource -> onGroupDetailLoaded(listResource));
        // Follow results come back through a separate LiveData from detail results.
        viewModel.getFollowActionLiveData().observe(this, this::onFocusLoaded);
    }

    private void onFocusLoaded(Resource2 listResource) {
        followPending = false;
        if (listResource.error == null) {
            // The server result only signals success, so the new state is the flipped local one;
            // on failure joined and the button stay as they were.
            joined = !joined;
            rlHeaderPickGroup.setFocusState(joined);
            updateJoinButton();
        }
    }

    public final void updateJoinButton() {
        titleTvRightText.setSelected(joined);
        titleTvRightText.setTextColor(joined ? getResources().getColor(R.color.c_666666) : getResources().getColor(R.color.white));
        titleTvRightText.setText(joined ? R.string.fans_joined_btn : R.string.fans_to_join_btn);
    }

    @OnClick({R.id.iv_leftBtn, R.id.title_tv_rightText, R.id.rl_create_topic})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_leftBtn:
                finish();
                trackButtonClick("return");
                break;
            case R.id.title_tv_rightText:
                onFocusClick();
                break;
            //创建话题
            case R.id.rl_create_topic:
                trackButtonClick("i_post");
                // Does nothing until a detail with tractate_create_info has loaded.
                if (groupDetail != null && groupDetail.tractate_create_info != null) {
                    if (activityType == 2) {
                        new GroupPickSendPopup(this, tractateTags, groupDetail.tractate_create_info, pageInfo).showAt(smRefresh);
                    } else {
                        // The general popup is kept in a field so onDestroy can dismiss it; the
                        // pick popup is not kept.
                        publishPopup = new GroupSendPopup(this, PAGE_NAME, tags, REFERRER, REFERRER_ID, BUSINESS_ID, groupId);
                        publishPopup.showAtAnchor(smRefresh);
                    }
                }
                break;
        }

    }

    @Override
    public void onFocusClick() {
        if (followPending) {
            return;
        }
        followPending = true;
        // Reports "undo" when already joined, else "do", and passes the current state so the view
        // model can choose follow or unfollow.
        trackFocusClick(joined ? "undo" : "do");
        viewModel.followGroup(groupId, joined);
    }

    public final void refreshCurrentFragment() {
        if (fragments != null && fragments.size() > 0) {
            int currentItem = vpTopicGroupContent.getCurrentItem();
            // Guards against a pager index past the fragment list, which happens when no tabs were
            // created.
            if (fragments.size() > currentItem) {
                Fragment fragment = fragments.get(currentItem);
                if (fragment instanceof GroupTopicFragment) {
                    GroupTopicFragment topicFragment = (GroupTopicFragment) fragment;
                    topicFragment.startStatistics();
                } else if (fragment instanceof GroupServiceFragment) {
                    GroupServiceFragment serviceFragment = (GroupServiceFragment) fragment;
                    serviceFragment.startStatistics();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the page, including the first resume.
        rlHeaderPickGroup.refreshPickDialog();
    }


    @Override
    public void onTabClicked(int index) {
        vpTopicGroupContent.setCurrentItem(index);
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        viewModel.loadGroupDetail(groupId);
    }


    public void trackFocusClick(String motion) {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", PAGE_NAME);
        map.put("referrer_id", REFERRER_ID);
        map.put("referrer", REFERRER);
        map.put("motion", motion);
        map.put("attention_type", "topic");
        StatisticsSDK.onEvent("on_click_attention", map);
    }

    public void trackButtonClick(String buttonName) {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", PAGE_NAME);
        map.put("button_name", buttonName);
        map.put("referrer_id", REFERRER_ID);
        map.put("referrer", REFERRER);
        StatisticsSDK.onEvent("on_click_button", map);
    }

    public final void refreshTabData() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        int selectTabIndex = tabLayoutTopicGroup.getSelectTabIndex();
        // The tab layout can report an index outside the fragment list, for example -1 before a
        // selection; then no page is reloaded and only statistics are stopped.
        if (selectTabIndex < 0 || selectTabIndex >= fragments.size()) {
            refreshFragments();
            return;
        }
        // The choice and video pages share one class, so identity with the stored fields decides
        // which one to reload.
        if (fragments.get(selectTabIndex) instanceof GroupTopicCommunityFragment && fragments.get(selectTabIndex) == choiceFragment) {
            choiceFragment.refreshData();
        } else if (fragments.get(selectTabIndex) instanceof GroupTopicCommunityFragment && fragments.get(selectTabIndex) == videoFragment) {
            videoFragment.refreshData();
        } else if (fragments.get(selectTabIndex) instanceof GroupServiceFragment) {
            serviceFragment.refreshData();
        } else if (fragments.get(selectTabIndex) instanceof GroupRankFragment) {
            rankListFragment.refreshData();
        }
        // After the reload, statistics are stopped on every page, the current one included, until
        // a page change starts them again.
        refreshFragments();
    }

    /**
     * Stops statistics on every GroupServiceFragment and GroupTopicFragment page; other page types
     * are left alone.
     */
    public final void refreshFragments() {
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof GroupServiceFragment) {
                    GroupServiceFragment serviceFragment = (GroupServiceFragment) fragment;
                    serviceFragment.stopStatistics();

                } else if (fragment instanceof GroupTopicFragment) {
                    GroupTopicFragment topicFragment = (GroupTopicFragment) fragment;
                    topicFragment.stopStatistics();

                }
            }
        }
    }

    public final void setupPageInfo() {
        pageInfo.pageName = PAGE_NAME;
        pageInfo.referrer = REFERRER;
        pageInfo.referrerID = REFERRER_ID;
        pageInfo.businessId = BUSINESS_ID;
        rlHeaderPickGroup.setPageInfo(pageInfo);
    }

    @Override
    public void downScroll() {
        // Any scroll movement cancels the pending show timer and hides the button at once;
        // stopScroll starts the timer again.
        if (scrolling) {
            scrollTimer.cancel();
        }
        rlCreateTopic.setVisibility(View.GONE);
    }

    @Override
    public void upScroll() {
        if (scrolling) {
            scrollTimer.cancel();
        }
        rlCreateTopic.setVisibility(View.GONE);
    }

    @Override
    public void stopScroll() {
        if (scrolling) {
            scrollTimer.cancel();
        }
        // Single one-second countdown: the button reappears only after a full second with no new
        // scroll event.
        scrollTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                scrolling = false;
                // With activityType 1 and the current tab named exactly "热卖", the button stays
                // hidden; otherwise it is shown unless the activity is finishing.
                if (activityType == 1 && "热卖".equals(currentTabName)) {
                } else {
                    if (isFinishing()) {
                        return;
                    }
                    rlCreateTopic.setVisibility(View.VISIBLE);
                }
            }
        };
        scrolling = true;
        scrollTimer.start();
    }
}
