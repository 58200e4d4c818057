/*
 * Shows a zone or tag detail page: a collapsing header, a tab strip and a ViewPager with one list
 * fragment per tab, under a pull-to-refresh layout. The flow starts in initialize, which wires the
 * views and calls loadZoneDetail. Its response goes through handleZoneData, which fills the header
 * with bindZoneHeader and rebuilds the tab fragments with setupTabs. selectedTab and tabList are
 * shared state, set by the first response that has tabs and by page selection. Follow toggling,
 * page exposure reporting on visibility changes, and card playback updates driven by EventBus
 * messages run alongside this load cycle.
 */
package com.torlelia.zhensuo.module.zone.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.bean.StaticTemplatesData;
import com.torlelia.zhensuo.common.cards.DiaryCardProvider;
import com.torlelia.zhensuo.common.cards.QuestionNewCardProvider;
import com.torlelia.zhensuo.module.home.ui.RefreshDataListener;
import com.torlelia.zhensuo.module.home.ui.helper.HomeRecyclerViewHelper;
import com.torlelia.zhensuo.module.home.ui.helper.HomeView;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailNewBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTabsBean;
import com.torlelia.zhensuo.module.zone.ui.view.ZoneDetailNewHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.ActivityUtil;
import unnamed.ApiClient2;
import unnamed.BaseCardAdapter;
import unnamed.BaseFragment3;
import unnamed.CardAdapter;
import unnamed.DensityUtils;
import unnamed.EventMessage;
import unnamed.ExposureTracker;
import unnamed.HomeTabAdapter;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;

public class ZoneDetailNewFragment extends BaseFragment3 implements
        ZoneDetailNewHeader.OnZoneDetailHeaderListener, LoadingStatusView.LoadingCallback,
        OnRefreshLoadMoreListener, ViewPager.OnPageChangeListener,
        ZoneDetailListFragment.LoadComplete, ZoneDetailTopicListFragment.LoadComplete,
        View.OnClickListener, TabLayout.OnTabSelectedListener {

    /**
     * Set from the app bar offset in initialize: EXPANDED at offset 0, COLLAPSED once the offset
     * reaches the full scroll range, and IDLE anywhere in between.
     */
    public enum ScrollState {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Lets the host react to this fragment's results: a successful detail load with tabs, whether
     * the create button should show for the current tab, and the follow state after a change.
     */
    public interface LoadStatusListener {
        void loadSuccess(ZoneDetailNewBean zoneDetailNewBean);

        void showCreateBtn(boolean isVisible);

        void setFocusStatus(boolean isFocus);
    }

    /**
     * Maps a tab's tab_id to the tab value sent with the detail request; if the selected tab has
     * no entry, an empty string is sent.
     */
    public Map<String, String> tabLoadParams = new HashMap<>();
    public Toolbar toolbar;
    public CardAdapter adapter;
    public LinearLayoutManager layoutManager;
    public String tagId = "";
    public String zoneId = "";
    public String homeTabName = "";
    public TextView titleView;
    public TextView rightTextView;
    public ZoneDetailNewHeader header;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ExposureTracker exposureTracker;
    public LoadingStatusView loadingView;
    public SmartRefreshLayout refreshLayout;
    public List<BaseFragment3> fragments;
    public boolean followed = false;
    public boolean pendingRefresh = false;
    /**
     * Position of the card whose playback state was last set; -2 matches no adapter position, so
     * after a reset the next pass treats the first qualifying card as new.
     */
    public int lastReportedPosition = -2;
    public boolean hasTabs = false;
    /**
     * Card playback reporting only runs while this is true. It is set in onCreate for one screen
     * type and toggled by type 2 EventBus messages.
     */
    public boolean visibleForCards = false;
    public String fromSource;
    public boolean firstLoad = true;


    /**
     * Exposure window state handed to exposureTracker when exposure starts; resetExposure zeroes
     * all four before each new window.
     */
    public int exposureCount = 0;
    public boolean exposureReported = false;
    public int exposureStart = 0;
    public int exposureEnd = 0;
    public String zoneTabId = "";
    public String tabName = "";

    public boolean userVisible = false;
    public boolean wasVisible = false;
    /**
     * True from a pending-refresh reload until its request completes, so onResume does not restart
     * exposure during that reload.
     */
    public boolean refreshing = false;
    public ZoneDetailTabsBean selectedTab;
    public List<ZoneDetailTabsBean> tabList;
    /**
     * Starts as IDLE until the app bar reports its first offset.
     */
    public ZoneDetailNewFragment.ScrollState scrollState = ZoneDetailNewFragment.ScrollState.IDLE;
    public AppConfig appConfig;
    public RefreshDataListener refreshDataListener;
    public LoadStatusListener loadStatusListener;
    public HomeRecyclerViewHelper.OnRecyclerViewScrollListener scrollListener;
    public QuestionNewCardProvider cardProvider;

    /**
     * Fetches the header's static templates, for example after the header countdown ends. The
     * loading dialog shown here is dismissed in onComplete whether the call succeeds or fails.
     */
    public final void loadTemplates() {
        showLD();
        ApiClient2.getInstance().getHomeStaticTemplates().enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object data, GMResponse response) {
                handleStaticTemplates((StaticTemplatesData) data);
            }

            @Override
            public void onError(int code, int errno, String errmsg) {
                // An error is passed on as null, and handleStaticTemplates ignores null, so the
                // header keeps its current templates.
                handleStaticTemplates(null);
            }

            @Override
            public void onComplete(int code, Call call) {
                super.onComplete(code, call);
                dismissLD();
            }
        });
    }

    public final void handleStaticTemplates(StaticTemplatesData data) {
        if (data == null) return;
        if (data.static_templates != null) {
            // Unlike bindZoneHeader, this passes no zone or tag id with the templates.
            header.setStaticTemplates(data.static_templates, null);
        }
    }

    /**
     * Finds the first visible card that still shows enough of itself and resets its playback state
     * if it is a different card from the last one handled.
     */
    public final void reportVisibleItems() {
        if (layoutManager == null || cardProvider == null) return;
        if (!visibleForCards || !hasTabs) return;
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // Stops if nothing is visible or the visible range runs past the adapter's beans, which
        // keeps the index lookups below within bounds.
        if (first < 0 || last < 0 || last >= this.adapter.mBeans.size()) return;
        for (int i = first; i <= last; i++) {
            View view = layoutManager.findViewByPosition(i);
            // A view qualifies when its bottom edge is at least one eighth of its height below the
            // top. For example, with height 400 and top -300 the bottom is 100, which is at least
            // 50, so it qualifies. With top -360 the bottom is 40, so it does not.
            if (view != null && view.getHeight() + view.getTop() >= view.getHeight() * 1 / 8) {
                if (lastReportedPosition != i) {
                    // A newly reached card restarts from seek 0; the whole adapter is redrawn to
                    // show the change.
                    cardProvider.setPlaybackState(i, 0L);
                    adapter.notifyDataSetChanged();
                }
                lastReportedPosition = i;
            }
            // 命中当前位置后结束遍历
            if (lastReportedPosition == i) {
                // Setting i past last ends the loop, so only the first matching position is
                // handled in each pass.
                i = last + 1;
            }
        }
    }

    /**
     * Reloads the page with the loading states. For tab "0" it first clears the current bean held
     * by the diary provider of the shown list fragment, so stale card state does not survive the
     * reload.
     */
    public final void refreshData() {
        if (selectedTab == null) return;
        if (TextUtils.equals(selectedTab.tab_id, "0")) {
            // fragments is indexed like the pager pages, so the current item picks the fragment on
            // screen.
            BaseFragment3 fragment = fragments.get(viewPager.getCurrentItem());
            if (fragment instanceof ZoneDetailListFragment) {
                BaseCardAdapter provider = ((ZoneDetailListFragment) fragment).cardAdapter.getProvider(0);
                if (provider instanceof DiaryCardProvider) {
                    ((DiaryCardProvider) provider).clearCurrentBean();
                }
            }
        }
        loadZoneDetail(true);
        if (refreshDataListener != null) {
            refreshDataListener.refreshData();
        }
    }

    @Override
    public void initialize() {
        // The tag id wins over the zone id when both are present.
        BUSINESS_ID = TextUtils.isEmpty(tagId) ? zoneId : tagId;
        viewPager = (ViewPager) findViewById(R.id.zone_detail_vp_content);
        tabLayout = (TabLayout) findViewById(R.id.zone_detail_tabs);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.zone_detail_appbar);
        RelativeLayout headerContainer = (RelativeLayout) findViewById(R.id.zone_detail_rl_header);
        toolbar = (Toolbar) findViewById(R.id.zone_detail_toolbar);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.zone_detail_smart_refresh);
        titleView = (TextView) findViewById(R.id.titlebarNormal_tv_title);
        rightTextView = (TextView) findViewById(R.id.titlebarNormal_tv_rightText);
        findViewById(R.id.titlebarNormal_tv_rightLL).setOnClickListener(this);

        appConfig = AppConfig.getConfig();
        // Returning false from requestChildRectangleOnScreen stops the layout manager from
        // scrolling on its own to bring a focused or requesting child into view.
        layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusRequest) {
                return false;
            }
        };

        header = new ZoneDetailNewHeader(mContext);
        // Inserted at index 0, so the header sits below the container's other children in drawing
        // order.
        headerContainer.addView(header, 0);
        header.setOnHomeTabZoneListener(this);

        // The top part of the header shows only when the page was opened with a "from" source.
        if (TextUtils.isEmpty(fromSource)) {
            header.setTopIsShow(false);
        } else {
            ScreenUtils.getStatusBarHeight();
            header.setTopIsShow(true);
        }
        // The scroll listener is optional; it is attached to the home view only when the host set
        // it before initialize.
        if (scrollListener != null) {
            HomeView homeView = (HomeView) findViewById(R.id.home_view);
            homeView.setOnRecyclerViewScrollListener(scrollListener);
        }
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        loadingView = (LoadingStatusView) findViewById(R.id.zone_detail_loading);
        loadingView.setCallback(this);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // These are the same gray and dark colors that onTabUnselected and onTabSelected apply by
        // hand.
        tabLayout.setTabTextColors(0XFF999999, 0XFF464646);
        tabLayout.addOnTabSelectedListener(this);

        trackPageView();
        // The first load uses the loading states, so a failure or an empty tab list shows in
        // loadingView.
        loadZoneDetail(true);

        toolbar.setPadding(0, ScreenUtils.getStatusBarHeight(), 0, 0);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Alpha grows linearly from 50dp to 100dp of collapse. For example, if 50dp is
                // 150px and the offset is -225, alpha is (225 - 150) / 150 = 0.5. Below 50dp the
                // value is negative, and it passes 1 after 100dp.
                float alpha = (float) (Math.abs(verticalOffset) - DensityUtils.dipToPx(50.0F)) / DensityUtils.dipToPx(50.0F);
                toolbar.setAlpha(alpha);
                if (verticalOffset == 0) {
                    scrollState = ScrollState.EXPANDED;
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    scrollState = ScrollState.COLLAPSED;
                } else {
                    scrollState = ScrollState.IDLE;
                }
            }
        });
    }


    /**
     * reloadAll hides the create button until the response decides it again and also picks the
     * full loading-state handling in handleZoneData. withLoading only adds the loading dialog.
     */
    public void reload(boolean reloadAll, boolean withLoading) {
        if (withLoading) {
            showLD();
        }
        if (reloadAll) {
            showCreateButton(false);
        }
        loadZoneDetail(reloadAll);
    }

    /**
     * Tabs are added in tabList order, so a fragment's index in fragments equals its tab's index
     * in tabList and the pager page number.
     */
    public final void addTabFragment(int position, BaseFragment3 fragment, StringBuilder tagIds) {
        fragments.add(fragment);
        Bundle bundle = new Bundle();
        bundle.putString("tag_id", tagId);
        // The tag_ids key is only set when the response carried tags, so a fragment may find it
        // absent.
        if (!TextUtils.isEmpty(tagIds)) {
            bundle.putString("tag_ids", tagIds.toString());
        }
        bundle.putString("zone_id", zoneId);
        // The whole tab bean is passed as JSON, so the fragment rebuilds its own copy of the tab
        // rather than sharing this object.
        bundle.putString("current_tab", JsonUtils.toJson(tabList.get(position)));
        fragment.setArguments(bundle);
    }

    @Override
    public void clickReLoading() {
        // A retry from the loading view reloads everything but shows no extra loading dialog,
        // since the loading view already covers the page.
        reload(true, false);
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull-to-refresh reloads the header and tabs; handleZoneData ends the refresh animation
        // on every path.
        loadZoneDetail(true);
    }

    /**
     * Load-more is forwarded to the fragment on the current page. Both fragment types report back
     * through loadComplete, which ends the load-more animation.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (fragments != null && fragments.size() > 0) {
            BaseFragment3 fragment = fragments.get(viewPager.getCurrentItem());
            if (fragment instanceof ZoneDetailListFragment) {
                ((ZoneDetailListFragment) fragment).loadMore();
            } else if (fragment instanceof ZoneDetailTopicListFragment) {
                ((ZoneDetailTopicListFragment) fragment).reloadTopicList();
            }
        }
    }

    @Override
    public void loadComplete() {
        // Called back by the tab fragments once their extra items have loaded.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.titlebarNormal_tv_rightLL) {
            toggleFollow();
        }
    }

    @Override
    public void onFocusBtnClick() {
        toggleFollow();
    }

    @Override
    public void onCountdownTimeOut() {
        loadTemplates();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Card playback reporting starts enabled only for screen type 4; otherwise it waits for a
        // type 2 event.
        if (ActivityUtil.getScreenType(getActivity()) == 4) {
            visibleForCards = true;
        }
    }

    /**
     * Sends follow or unfollow based on the current flag. It needs a zone id; with a tag-only page
     * it does nothing.
     */
    public final void toggleFollow() {
        if (TextUtils.isEmpty(zoneId)) return;
        showLD();
        Call call;
        if (this.followed) {
            call = ApiClient2.getInstance().toFollowZone("unfollow", zoneId);
        } else {
            call = ApiClient2.getInstance().toFollowZone("follow", zoneId);
        }
        call.enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object data, GMResponse response) {
                // The local flag flips only after the server accepts, so a failed call leaves the
                // header, the listener and the title-bar text unchanged.
                followed = !followed;
                updateFocusState(true, followed);
                // Selected state lets the title-bar button restyle itself for the followed state.
                rightTextView.setText(followed ? R.string.fans_follow_btn : R.string.fans_unfollow_btn);
                rightTextView.setSelected(followed);
            }

            @Override
            public void onError(int code, int errno, String errmsg) {
                ToastUtils2.showToast(errmsg);
            }

            @Override
            public void onComplete(int code, Call call) {
                super.onComplete(code, call);
                dismissLD();
            }
        });
    }

    /**
     * Keeps the header button and the host in step; fromZone is passed through to the header
     * unchanged.
     */
    public final void updateFocusState(boolean fromZone, boolean isFocus) {
        if (header != null) {
            header.setFocusBtn(fromZone, isFocus);
        }
        if (loadStatusListener != null) {
            loadStatusListener.setFocusStatus(isFocus);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
        // Type 1 carries a long pair of position and seek; the seek is applied only if it is for
        // the card last handled by reportVisibleItems.
        if (message != null && message.getType() == 1) {
            long[] pair = (long[]) message.getData();
            if (pair[0] == lastReportedPosition) {
                refreshCardItem(lastReportedPosition, pair[1]);
            }
        }
        // Type 2 carries a Boolean visibility flag. On show, the sentinel reset makes the next
        // pass restart the first qualifying card.
        if (message != null && message.getType() == 2) {
            Boolean isShow = (Boolean) message.getData();
            if (isShow) {
                visibleForCards = true;
                lastReportedPosition = -2;
                reportVisibleItems();
            } else {
                visibleForCards = false;
            }
        }
        // Type 3 only asks for a fresh pass over the visible cards.
        if (message != null && message.getType() == 3) {
            reportVisibleItems();
        }
    }


    public final void refreshCardItem(int position, long seek) {
        // Negative positions, including the -2 sentinel, are ignored.
        if (position < 0) return;
        if (cardProvider != null) {
            cardProvider.setPlaybackState(position, seek);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the detail for the current zone and tag, with the selected tab's stored parameter.
     * showLoading is carried to handleZoneData to decide how much of the page to rebuild.
     */
    public final void loadZoneDetail(boolean showLoading) {
        String tabId = "";
        if (selectedTab != null && tabLoadParams.get(selectedTab.tab_id) != null) {
            tabId = tabLoadParams.get(selectedTab.tab_id);
        }
        // The "home" source is sent only when the page was not opened with a "from" value.
        String source = TextUtils.isEmpty(fromSource) ? "home" : "";

        ApiClient2.getInstance().getZoneDetailV3(zoneId, "", tagId, tabId, "", 10, source)
                .enqueue(new ResponseCallback(0) {
                    @Override
                    public void onSuccess(int code, Object data, GMResponse response) {
                        handleZoneData((ZoneDetailNewBean) data, showLoading, "");
                    }

                    @Override
                    public void onError(int code, int errno, String errmsg) {
                        String msg = "";
                        // isAdded guards getString, which throws once the fragment is detached.
                        // Only the known no-zone message is passed on; other errors give an empty
                        // message.
                        if (isAdded() && errmsg.contains(getString(R.string.zone_detail_no))) {
                            msg = getString(R.string.zone_detail_no);
                        }
                        handleZoneData(null, showLoading, msg);
                    }

                    @Override
                    public void onComplete(int code, Call call) {
                        super.onComplete(code, call);
                        dismissLD();
                        // Clears the flag set by onResume when a pending refresh starts, on
                        // success and failure alike.
                        refreshing = false;
                    }
                });
    }

    /**
     * Handles a detail response. On failure or empty data it shows the error only for full loads.
     * An empty tab list on a full load shows the empty state. Otherwise it binds the header,
     * rebuilds the tabs and updates the create button. Every path ends the pull-to-refresh
     * animation.
     */
    public final void handleZoneData(ZoneDetailNewBean data, boolean showLoading, String errmsg) {
        if (data == null || data.data == null) {
            if (showLoading) {
                loadingView.loadFailed(errmsg);
            }
            refreshLayout.finishRefresh();
            return;
        }

        if (showLoading) {
            if (data.tabs == null || data.tabs.size() == 0) {
                loadingView.loadEmptyData();
                refreshLayout.finishRefresh();
                return;
            }
            if (loadStatusListener != null) {
                loadStatusListener.loadSuccess(data);
            }
            loadingView.loadSuccess();
        }
        titleView.setText(data.zone_name);

        // selectedTab and tabList are taken together from the first response that has tabs, and
        // later responses keep them. This is why tabList is non-null whenever selectedTab is.
        if (selectedTab == null && data.tabs != null && data.tabs.size() > 0) {
            selectedTab = data.tabs.get(viewPager.getCurrentItem());
            tabName = selectedTab.tab_name;
            tabList = data.tabs;
        }
        if (selectedTab == null) {
            return;
        }

        // Tag ids are joined with commas for the tab fragments. For example, ids 12 and 34 become
        // "12,34"; with no tags it stays null and the key is left out.
        StringBuilder tagIds = null;
        if (data.tags != null && data.tags.size() > 0) {
            tagIds = new StringBuilder();
            for (int i = 0; i < data.tags.size(); i++) {
                tagIds.append(data.tags.get(i).id);
                if (i != data.tags.size() - 1) {
                    tagIds.append(",");
                }
            }
        }

        bindZoneHeader(data, showLoading);
        setupTabs(tagIds);
        if (visibleForCards && hasTabs) {
            lastReportedPosition = -2;
            reportVisibleItems();
        }
        // 显示创建按钮
        showCreateButton(TextUtils.equals("2", selectedTab.tab_id) || TextUtils.equals("5", selectedTab.tab_id) ||
                TextUtils.equals("0", selectedTab.tab_id) || TextUtils.equals("7", selectedTab.tab_id));
        refreshLayout.finishRefresh();
    }

    /**
     * For full loads, copies the zone id and follow flag from the response and fills every header
     * part. Each id sent to the header falls back to tagId when the zone id is empty. Other loads
     * only redraw the divide lines.
     */
    public final void bindZoneHeader(ZoneDetailNewBean data, boolean showLoading) {
        if (showLoading) {
            zoneId = data.zone_id;
            followed = data.followed;
            header.setBanners(getActivity(), data.slides, TextUtils.isEmpty(zoneId) ? tagId : zoneId);
            header.setStaticTemplates(data.static_templates, TextUtils.isEmpty(zoneId) ? tagId : zoneId);
            header.setOriginInfo(data.origin_info);
            header.setTopContent(data.followed_num, data.topic_num, data.bg_image_url, data.desc);
            header.setZoneParams(TextUtils.isEmpty(zoneId) ? tagId : zoneId);
            updateFocusState(!TextUtils.isEmpty(fromSource), data.followed);
            // tabList is set by the time this runs, because handleZoneData returns early when no
            // tab was ever selected.
            header.setTopTopic(data.top_topic, tabList.get(viewPager.getCurrentItem()).tab_id, zoneId);
            // Title and wiki content appear only when the page was opened with a "from" source,
            // matching the top part shown in initialize.
            if (!TextUtils.isEmpty(fromSource)) {
                header.setZoneTitle(data.zone_name);
                if (data.wiki != null) {
                    header.setWikiUrl(data.wiki.wiki_url);
                    header.setWikiContent(data.wiki.content);
                    header.setWikiArchiveList(data.wiki.archive_list, data.wiki.name);
                }
                header.updateWikiLineVisibility();
            }
        }
        // 画线
        header.setDivideLines();
    }

    /**
     * Builds a new fragment list and pager adapter on every successful load. Tab "7" gets a topic
     * list and every other tab gets a detail list. A single tab hides the tab strip.
     */
    public final void setupTabs(StringBuilder tagIds) {
        if (tabList == null || tabList.size() == 0) return;
        this.fragments = new ArrayList<>();
        String[] titles = new String[tabList.size()];
        if (tabList.size() == 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < tabList.size(); i++) {
            if (TextUtils.equals("7", tabList.get(i).tab_id)) {
                ZoneDetailTopicListFragment fragment = new ZoneDetailTopicListFragment();
                fragment.setLoadComplete(this);
                addTabFragment(i, fragment, tagIds);
            } else {
                ZoneDetailListFragment fragment = new ZoneDetailListFragment();
                fragment.setLoadCompleteListener(this);
                addTabFragment(i, fragment, tagIds);
            }
            titles[i] = tabList.get(i).tab_name;
        }

        // 绘制导航
        HomeTabAdapter adapter = new HomeTabAdapter(getChildFragmentManager(), fragments, titles);
        // Removing first keeps this fragment registered once on the pager even though setupTabs
        // runs on each load.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    public final void showCreateButton(boolean showCreate) {
        if (loadStatusListener != null) {
            loadStatusListener.showCreateBtn(showCreate);
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_zone_detail_new;
    }

    @Override
    public void parseArguments() {
        super.parseArguments();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getString returns null for missing keys, so these fields can become null
            // here; the TextUtils checks elsewhere treat null like empty.
            fromSource = bundle.getString("from");
            tagId = bundle.getString("tag_id");
            zoneId = bundle.getString("zone_id");
            if (bundle.getString("home_tab_name") != null) {
                homeTabName = bundle.getString("home_tab_name");
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page changes update the selected tab used by later loads and the create button rule.
        if (tabList == null || tabList.size() == 0) return;
        selectedTab = tabList.get(position);
        // 显示创建按钮
        showCreateButton(TextUtils.equals("2", selectedTab.tab_id) || TextUtils.equals("5", selectedTab.tab_id) ||
                TextUtils.equals("0", selectedTab.tab_id) || TextUtils.equals("7", selectedTab.tab_id));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the exposure window on resume when the page is visible, except during a
        // pending-refresh reload.
        if (userVisible && exposureTracker != null && !refreshing) {
            resetExposure();
            exposureTracker.reset();
            exposureTracker
                    .setTabId(zoneTabId)
                    .setTabName(tabName);
            exposureTracker.setExposureCount(exposureCount);
            exposureTracker.startExposure(exposureReported, exposureCount, true);
        }

        // A pending refresh is consumed once here, and refreshing stays true until its request
        // completes.
        if (pendingRefresh) {
            refreshing = true;
            pendingRefresh = false;
            refreshData();
        }

        // Cards are re-checked from scratch after returning to the page.
        if (visibleForCards && hasTabs) {
            lastReportedPosition = -2;
            reportVisibleItems();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports the open exposure window when a visible page stops, then clears the counters so
        // the next window starts at zero.
        if (userVisible && exposureTracker != null && exposureTracker.getExposureSize() > 0) {
            exposureTracker.report(exposureStart, exposureEnd, "page_precise_exposure");
            resetExposure();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Assumes the tab strip is the TabLayout's first child and each tab view holds its title
        // TextView at index 1; the selected title is enlarged to 18sp and darkened.
        tabLayout.getChildAt(0).invalidate();
        LinearLayout ll = (LinearLayout) tabLayout.getChildAt(0);
        LinearLayout linearLayout = (LinearLayout) ll.getChildAt(tab.getPosition());
        TextView textView = (TextView) linearLayout.getChildAt(1);
        textView.setTextSize(18.0F);
        textView.setTextColor(0XFF464646);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Uses the same view path as onTabSelected to return the title to 14sp gray.
        LinearLayout ll = (LinearLayout) tabLayout.getChildAt(0);
        LinearLayout linearLayout = (LinearLayout) ll.getChildAt(tab.getPosition());
        TextView textView = (TextView) linearLayout.getChildAt(1);
        textView.setTextSize(14.0F);
        textView.setTextColor(0XFF999999);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Logs the page view. The page name is "home" when a home tab name was passed, otherwise the
     * inherited PAGE_NAME; the id falls back from tagId to zoneId, as BUSINESS_ID does.
     */
    public final void trackPageView() {
        Map<String, Object> params = new HashMap<>();

        if (TextUtils.isEmpty(homeTabName)) {
            params.put("page_name", PAGE_NAME);
        } else {
            params.put("page_name", "home");
        }
        params.put("tag_id", TextUtils.isEmpty(tagId) ? zoneId : tagId);
        StatisticsSDK.onEvent("contentaggre_brower", params);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // wasVisible tracks the shown-to-hidden transition, so exposure is reported once when
        // hidden and not on repeated false hints.
        userVisible = isVisibleToUser;
        if (!userVisible) {
            if (wasVisible) {
                if (exposureTracker != null && exposureTracker.getExposureSize() > 0) {
                    exposureTracker.report(exposureStart, exposureEnd, "page_precise_exposure");
                    resetExposure();
                }
                wasVisible = false;
            }
        } else {
            // Becoming visible always opens a fresh exposure window with zeroed counters and the
            // current tab id and name.
            wasVisible = true;
            if (exposureTracker != null) {
                resetExposure();
                exposureTracker.reset();
                exposureTracker
                        .setTabId(zoneTabId)
                        .setTabName(tabName);
                exposureTracker.setExposureCount(exposureCount);
                exposureTracker.startExposure(exposureReported, exposureCount, true);
            }
        }
    }

    /**
     * Zeroes the window bounds, count and reported flag that are passed to exposureTracker when
     * exposure starts and when it reports.
     */
    public final void resetExposure() {
        exposureStart = 0;
        exposureEnd = 0;
        exposureReported = false;
        exposureCount = 0;
    }



}
