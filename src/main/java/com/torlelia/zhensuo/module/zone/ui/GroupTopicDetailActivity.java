/*
 * Shows a group topic page made of a collapsing header, a tab strip and a ViewPager of per-tab
 * fragments, with data coming from GroupTopicViewModel. The group id and activity type come from
 * either a deep-link URI or intent extras, and they must be set before initialize() runs.
 * initialize() then observes the view model and requests the group details. The first successful
 * detail result builds the tabs and fragments once; later results, from pull-to-refresh or retry,
 * only refresh the selected tab. Follow taps go through changeFocus and flip the shared joined
 * flag. Scroll callbacks from the choice and video fragments hide the create-topic button, and a
 * one-second timer shows it again.
 */
package com.torlelia.zhensuo.module.zone.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.selledex.utils.ToastUtils;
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
import com.torlelia.zhensuo.module.zone.bean.GroupTopicBasicBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailNewBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTabsBean;
import com.torlelia.zhensuo.module.zone.ui.view.GroupTopicDetailHeader;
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
import unnamed.GroupPickSendPopup;
import unnamed.GroupRankFragment;
import unnamed.GroupSendPopup;
import unnamed.GroupServiceFragment;
import unnamed.GroupTopicCommunityFragment;
import unnamed.GroupTopicFragment;
import unnamed.GroupTopicViewModel;
import unnamed.GlideRequests;
import unnamed.ImageOptions;
import unnamed.Resource2;
import unnamed.StatusBarUtil;
import unnamed.TabPagerAdapter;

@Route(path = "/selledex/group_topic_detail")
public class GroupTopicDetailActivity extends BaseActivity implements OnRefreshListener, GMTabLayout.OnTabClickListener, GroupTopicDetailHeader.OnClickFocusInterface, OnScrollListener {

    @BindView(R.id.vp_topic_group_content)
    public ViewPager vpTopicGroupContent;
    @BindView(R.id.rl_header_topic_group)
    public GroupTopicDetailHeader rlHeaderTopicGroup;
    @BindView(R.id.tab_layout_topic_group)
    public GMTabLayout tabLayoutTopicGroup;
    @BindView(R.id.loading_topic_group)
    public LoadingStatusView loadingTopicGroup;
    @BindView(R.id.topic_group_appbar)
    public AppBarLayout topicGroupAppbar;
    @BindView(R.id.coordinator_layout)
    public CoordinatorLayout coordinatorLayout;

    @BindView(R.id.zone_detail_toolbar)
    public Toolbar zoneDetailToolbar;
    @BindView(R.id.zone_detail_status_bar)
    public View mStatusBarView;
    @BindView(R.id.sm_refresh)
    public SmartRefreshLayout smRefresh;
    @BindView(R.id.iv_leftBtn)
    public ImageView ivLeftBtn;
    @BindView(com.selledex.album.R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.title_tv_rightText)
    public TextView titleTvRightText;
    @BindView(R.id.iv_avatar)
    public RoundedImageView ivAvatar;

    @BindView(R.id.rl_create_topic)
    public RoundLinearLayout rlCreateTopic;

    /**
     * Titles of the supported tab types, in server order. Both initTabLayout and setupTabs filter
     * the same four tab types, so index i here matches fragments.get(i) and the pager position.
     */
    public List<String> tabTitles;
    /**
     * Pager pages, created once by setupTabs on the first successful detail load and never rebuilt
     * afterwards.
     */
    public List<BaseFragment3> fragments;
    public GroupTopicCommunityFragment choiceFragment;
    public GroupServiceFragment serviceFragment;
    public GroupTopicFragment topicListFragment;
    public String[] tabNames;
    public String groupId;
    public GroupTopicCommunityFragment videoFragment;
    public GroupRankFragment rankFragment;
    /**
     * Filled from groupInfo.tags on the first load, after setupTabs has already passed this same
     * list object to the choice and video fragments. It is also handed to GroupSendPopup.
     */
    public List<ZoneDetailNewBean.Tag> tags;
    /**
     * Stays false until the first successful detail result. handleDetailResult uses it to choose
     * between building the tabs and refreshing them.
     */
    public boolean initialized;
    public String activityType;
    /**
     * Current follow state. It is set from each detail result and inverted on each successful
     * focus result, not read back from the server.
     */
    public boolean joined;
    /**
     * True while a follow request is in flight. onFocusClick ignores taps until handleFocusResult
     * clears it.
     */
    private boolean followPending;
    public GroupSendPopup createTopicPopup;
    public GroupTopicBasicBean groupInfo;
    /**
     * Delay timer that reshows the create-topic button after scrolling stops. timerRunning is true
     * from start() until onFinish(), and cancel paths check that flag.
     */
    public CountDownTimer scrollTimer;
    public boolean timerRunning = false;
    public GroupTopicViewModel viewModel;
    public String targetId;
    public String targetType;

    /**
     * Must run before any loadDetail call, since it assigns viewModel; initialize() calls it first
     * for that reason.
     */
    public final void observeViewModel() {

        viewModel = ViewModelProviders.of(this).get(GroupTopicViewModel.class);

        viewModel.getDetailData().observe(this, detailRst -> {

            handleDetailResult(detailRst);

        });

        viewModel.getFocusData().observe(this, rst -> {

            handleFocusResult(rst);

        });
    }

    /**
     * Shared handler for the initial load, pull-to-refresh and retry, because all three go through
     * viewModel.loadDetail.
     */
    private void handleDetailResult(Resource2 detailRst) {
        // Runs for both success and failure, so the refresh spinner always stops.
        smRefresh.finishRefresh();
        if (detailRst.error == null) {

            loadingTopicGroup.loadSuccess();


            groupInfo = (GroupTopicBasicBean) detailRst.data;

            rlHeaderTopicGroup.setHeaderInfo(groupInfo);

            joined = groupInfo.joined;

            // Tabs and fragments are built only on the first success. A second build would add
            // duplicate fragments to the same list.
            if (!initialized) {
                initTabLayout(groupInfo.tabs);
                setupTabs(groupInfo.tabs);
                // clear() before addAll keeps the list from holding entries twice if this branch
                // ever runs again.
                tags.clear();
                tags.addAll(groupInfo.tags);
            } else {
                refreshSelectedTab();
            }
            initialized = true;
            tvTitle.setText(groupInfo.name);
            updateFocusButton();
        } else {
            // On failure groupInfo keeps its previous value, so the create-topic click still works
            // with data from an earlier load.
            ToastUtils.show(detailRst.error.message);
            loadingTopicGroup.loadFailed(detailRst.error.message);

        }
    }

    /**
     * The pending flag is cleared on failure as well, so the user can tap again. On failure the
     * joined state and button stay unchanged.
     */
    private void handleFocusResult(Resource2 rst) {
        followPending = false;
        if (rst.error == null) {
            joined = !joined;
            rlHeaderTopicGroup.setFocusState(joined);
            updateFocusButton();
        }
    }

    private void retryLoad() {
        viewModel.loadDetail(groupId);
    }

    /**
     * Keeps only tabs whose tab_type is service, choice, rank_list or video. For example, types
     * [service, other, video] give two titles, and the "other" tab is skipped.
     */
    public final void initTabLayout(List<ZoneDetailTabsBean> groupTab) {
        tabTitles = new ArrayList<>();

        for (int i = 0; i < groupTab.size(); i++) {
            if (Arrays.asList("service", "choice", "rank_list", "video").contains(groupTab.get(i).tab_type)) {
                tabTitles.add(groupTab.get(i).tab_name);
            }
        }
        // setupTabs builds its adapter from this array, so this method must run before it.
        tabNames = tabTitles.toArray(new String[0]);

        tabLayoutTopicGroup.setAdjustMode(true);
        tabLayoutTopicGroup.setTitleList(tabTitles);
        tabLayoutTopicGroup.setViewPager(vpTopicGroupContent);
        tabLayoutTopicGroup.setOnTabClickListener(this);
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_group_topic_detail;
    }

    @Override
    public boolean isImageViewStatusBar() {
        return true;
    }

    @Override
    public void initialize() {
        super.initialize();
        PAGE_NAME = "topic_aggregation";
        // Analytics business id is the group id, so groupId must already be parsed from the intent
        // at this point.
        BUSINESS_ID = groupId;
        TAB_NAME = REFERRER_TAB_NAME;

        observeViewModel();

        tags = new ArrayList<>();

        // Sizes the placeholder view to the system status bar height, since the page draws under
        // the status bar.
        mStatusBarView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(mContext);

        smRefresh.setEnableRefresh(true);
        smRefresh.setEnableLoadMore(false);
        smRefresh.setOnRefreshListener(this);

        viewModel.loadDetail(groupId);

        rlHeaderTopicGroup.setOnClickFocusInterface(this);
        fragments = new ArrayList<>();

        float rangedp = 124;//需要减去statusBar高度
        // Example: at a density of 3, 124dp is 372px. With a 72px status bar, range is 300px, so
        // an AppBar offset of -150 gives a toolbar alpha of 0.5.
        float range = DensityUtils.dp2px(rangedp) - StatusBarUtil.getStatusBarHeight(mContext);

        topicGroupAppbar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            updateToolbarAlpha(range, appBarLayout, verticalOffset);
        });

        // The loading view's retry repeats the same detail request as pull-to-refresh.
        loadingTopicGroup.setCallback(this::retryLoad);
    }

    private void updateToolbarAlpha(float range, AppBarLayout appBarLayout, int verticalOffset) {
        float rate = Math.abs(verticalOffset) / range;
        zoneDetailToolbar.setAlpha(rate);
    }

    /**
     * Deep-link entry. Only this path reads target_id and target_type, which are later passed to
     * the choice tab.
     */
    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        groupId = uri.getQueryParameter("id");
        activityType = uri.getQueryParameter("activity_type");
        targetId = uri.getQueryParameter("target_id");
        targetType = uri.getQueryParameter("target_type");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        Bundle bundle = intent.getExtras();
        // With no extras, groupId and activityType keep whatever value they already had.
        if (bundle == null) {
            return;
        }
        groupId = bundle.getString("id");
        activityType = intent.getStringExtra("activity_type");
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        viewModel.loadDetail(groupId);
    }


    @Override
    public void onTabClicked(int position) {
        vpTopicGroupContent.setCurrentItem(position);
    }

    /**
     * True only when activityType is exactly "2". This chooses which popup the create-topic button
     * opens.
     */
    public final boolean isTractateType() {
        return TextUtils.equals("2", activityType);
    }

    /**
     * Calls onSelected on the page now shown. Rank fragments have no branch here, and the bounds
     * checks skip the call if the pager index is beyond the list.
     */
    public final void refreshCurrentFragment() {

        if (fragments != null && fragments.size() > 0) {
            int currentItem = vpTopicGroupContent.getCurrentItem();
            if (fragments.size() > currentItem) {
                Fragment currentFragment = fragments.get(currentItem);
                if (currentFragment instanceof GroupTopicFragment) {
                    ((GroupTopicFragment) currentFragment).onSelected();
                } else if (currentFragment instanceof GroupServiceFragment) {
                    ((GroupServiceFragment) currentFragment).onSelected();
                } else if (currentFragment instanceof GroupTopicCommunityFragment) {
                    ((GroupTopicCommunityFragment) currentFragment).onSelected();
                }
            }
        }
    }


    /**
     * Creates one fragment per supported tab, in the same order and filter as initTabLayout. It
     * then attaches the adapter and page listener and loads the user avatar. It reads groupInfo,
     * so it runs only after a detail result has arrived.
     */
    public final void setupTabs(List<ZoneDetailTabsBean> coppedTabs) {
        //顺便初始化所有Fragment
        for (int i = 0; i < coppedTabs.size(); i++) {
            String tabType = coppedTabs.get(i).tab_type;
            if ("service".equals(tabType)) {
                //项目
                Bundle bundle = new Bundle();
                bundle.putString("group_id", groupId);
                bundle.putString("tab_type", coppedTabs.get(i).tab_type);
                serviceFragment = GroupServiceFragment.newInstance(groupId, false, groupInfo.is_single_feed);
                handleArguments(serviceFragment);
                fragments.add(serviceFragment);

            } else if ("choice".equals(tabType)) {
                // Only the choice tab receives the deep-link target id and type; the video tab
                // gets empty strings. Both register this activity for scroll callbacks.
                choiceFragment = GroupTopicCommunityFragment.newInstance(groupId, tags, false, groupInfo.is_single_feed, coppedTabs.get(i), targetId, targetType);
                handleArguments(choiceFragment);
                fragments.add(choiceFragment);
                choiceFragment.setScrollListener(this);
            } else if ("rank_list".equals(tabType)) {
                rankFragment = GroupRankFragment.newInstance(groupId, false, groupInfo.is_single_feed);
                handleArguments(rankFragment);
                fragments.add(rankFragment);
            } else if ("video".equals(tabType)) {
                videoFragment = GroupTopicCommunityFragment.newInstance(groupId, tags, false, groupInfo.is_single_feed, coppedTabs.get(i), "", "");
                handleArguments(videoFragment);
                fragments.add(videoFragment);
                videoFragment.setScrollListener(this);
            }
        }

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, Arrays.asList(tabNames));

        vpTopicGroupContent.setAdapter(tabPagerAdapter);
        // Setting the limit to the page count keeps every tab alive, so refreshSelectedTab and
        // updateFragmentsVisibility can reach any of them.
        vpTopicGroupContent.setOffscreenPageLimit(fragments.size());
        vpTopicGroupContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // tabTitles.get(position) relies on the titles and fragments being in the same
                // order.
                StatisticsUtils.trackTabSwitch(PAGE_NAME, tabTitles.get(position), position, BUSINESS_ID);

                updateFragmentsVisibility();

                refreshCurrentFragment();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        loadAvatar();
    }

    /**
     * Picks the fragment by the tab strip's selected index. Choice and video share a class, so
     * they are told apart by reference equality with the stored fields.
     */
    public final void refreshSelectedTab() {
        int index = tabLayoutTopicGroup.getSelectTabIndex();

        if (fragments.get(index) instanceof GroupTopicFragment) {
            topicListFragment.refreshData();
        } else if (fragments.get(index) instanceof GroupServiceFragment) {
            serviceFragment.refreshData();
        } else if (fragments.get(index) instanceof GroupRankFragment) {
            rankFragment.refreshData();
        } else if (fragments.get(index) instanceof GroupTopicCommunityFragment) {
            if (fragments.get(index) == choiceFragment) {
                choiceFragment.refreshData();
            } else if (fragments.get(index) == videoFragment) {
                videoFragment.refreshData();
            }
        }

        updateFragmentsVisibility();
    }

    /**
     * Notifies every page, not just the selected one, so each can update itself after a tab switch
     * or refresh.
     */
    public final void updateFragmentsVisibility() {
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);

                if (fragment instanceof GroupServiceFragment) {
                    ((GroupServiceFragment) fragment).updateVisibility();
                } else if (fragment instanceof GroupTopicFragment) {
                    ((GroupTopicFragment) fragment).updateVisibility();
                } else if (fragment instanceof GroupTopicCommunityFragment) {
                    if (fragment == choiceFragment) {
                        choiceFragment.updateVisibility();
                    } else if (fragment == videoFragment) {
                        videoFragment.updateVisibility();
                    }
                }
            }
        }
    }


    @OnClick({R.id.iv_leftBtn, R.id.title_tv_rightText, R.id.rl_create_topic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_leftBtn:
                finish();
                // The click is still tracked after finish(), because finish only schedules the
                // activity to close.
                trackButtonClick("return");
                break;
            case R.id.rl_create_topic:
                trackButtonClick("i_post");
                // Until a detail result with creation info has arrived, the click is tracked but
                // nothing opens.
                if (groupInfo != null && groupInfo.tractate_create_info != null) {
                    if (isTractateType()) {
                        PageInfo pageInfo = new PageInfo();
                        pageInfo.pageName = PAGE_NAME;
                        pageInfo.referrer = REFERRER;
                        pageInfo.referrerID = REFERRER_ID;
                        pageInfo.businessId = BUSINESS_ID;
                        GroupDetailBean.TractateCreateInfo tractateCreateInfo = groupInfo.tractate_create_info;
                        new GroupPickSendPopup(this, tractateCreateInfo.tags, tractateCreateInfo, pageInfo).showAt(smRefresh);
                    } else {
                        // The popup is kept in a field so onDestroy can dismiss it. The other
                        // popup is not kept.
                        createTopicPopup = new GroupSendPopup(this, PAGE_NAME, tags, REFERRER, REFERRER_ID, BUSINESS_ID, groupId);
                        createTopicPopup.showAtAnchor(smRefresh);
                    }
                }
                break;
            case R.id.title_tv_rightText:
                onFocusClick();
                break;
        }
    }

    @Override
    public void onFocusClick() {
        // Drops repeat taps while a request is pending, so one tap can't send two opposite
        // toggles.
        if (followPending) {
            return;
        }
        followPending = true;
        // The current joined state decides both the tracked motion ("undo" when already following)
        // and the direction passed to changeFocus.
        trackAttentionClick(joined ? "undo" : "do");
        viewModel.changeFocus(groupId, joined);
    }

    /**
     * Button shows selected styling and the follow text when joined, and white text with the
     * to-follow text when not.
     */
    public final void updateFocusButton() {
        titleTvRightText.setSelected(joined);
        titleTvRightText.setTextColor(joined ? getResources().getColor(R.color.c_666666) : getResources().getColor(R.color.white));
        titleTvRightText.setText(joined ? R.string.fans_follow_btn : R.string.fans_to_follow_btn);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (createTopicPopup != null) {
            createTopicPopup.dismiss();
            createTopicPopup = null;
        }

        // The timer is cancelled only while it is running; one that has already finished needs no
        // cancel.
        if (timerRunning) {
            scrollTimer.cancel();
        }
        if (scrollTimer != null) {
            scrollTimer = null;
        }
    }

    /**
     * Avatar URL comes from the old cache under "potrait", with an empty default; the circular
     * placeholder shows when nothing loads.
     */
    public final void loadAvatar() {
        String url = CacheManager.getCache(Constants.OLD_CACHE).get("potrait", "");
        GlideRequests.with(this).load(url).apply(ImageOptions.bitmapTransform(new CircleCropTransform()).placeholder(R.drawable.ic_user_avatar_default_heart)).into(ivAvatar);

    }

    /**
     * Any scroll cancels a pending reshow and hides the button right away.
     */
    @Override
    public void upScroll() {
        if (timerRunning) {
            scrollTimer.cancel();
        }
        rlCreateTopic.setVisibility(View.GONE);
    }

    @Override
    public void downScroll() {
        if (timerRunning) {
            scrollTimer.cancel();
        }
        rlCreateTopic.setVisibility(View.GONE);

    }

    /**
     * Each stop restarts the delay. Example: stop, then scroll again within one second, and the
     * cancel keeps the button hidden; with no scroll for 1000 ms, onFinish shows it.
     */
    @Override
    public void stopScroll() {
        if (timerRunning) {
            scrollTimer.cancel();
        }
        scrollTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                rlCreateTopic.setVisibility(View.VISIBLE);
                timerRunning = false;
            }
        }.start();
        timerRunning = true;
    }

    /**
     * Sends an on_click_button event carrying the page and referrer fields plus the given button
     * name.
     */
    public void trackButtonClick(String button_name) {
        Map<String, Object> trackParams = new HashMap<>();
        trackParams.put("page_name", PAGE_NAME);
        trackParams.put("button_name", button_name);
        trackParams.put("referrer_id", REFERRER_ID);
        trackParams.put("referrer", REFERRER);
        StatisticsSDK.onEvent("on_click_button", trackParams);
    }

    /**
     * Sends an on_click_attention event for a topic, with the motion set to "do" or "undo" by
     * onFocusClick.
     */
    public void trackAttentionClick(String motion) {
        HashMap<String, Object> trackParams = new HashMap<>();
        trackParams.put("page_name", PAGE_NAME);
        trackParams.put("referrer_id", REFERRER_ID);
        trackParams.put("referrer", REFERRER);
        trackParams.put("motion", motion);
        trackParams.put("attention_type", "topic");
        StatisticsSDK.onEvent("on_click_attention", trackParams);
    }

}
