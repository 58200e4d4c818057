/*
 * Shows one zone's content as a tabbed, paged card list, with a header view above the cards of the
 * selected tab. Each tab keeps its own card adapter, header adapter, sort choice and paging offset
 * in maps keyed by tab id. Loading runs loadTabData → loadData → requestZoneDetail, and the
 * callback hands the response to onZoneDataLoaded. That method binds the header, builds or extends
 * the tab's cards, stores the returned offset and installs one-shot layout listeners. Tab and sort
 * clicks come back through the header listener methods. When a home tab name is given, an exposure
 * tracker starts after the first layout and is restarted or reported as visibility, scrolling and
 * lifecycle change.
 */
package com.torlelia.zhensuo.module.zone.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.base.bean.CardBean;
import com.selledex.base.recycler.HeaderRecyclerAdapter;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.bean.StaticTemplatesData;
import com.torlelia.zhensuo.common.bean.TemplateItem;
import com.torlelia.zhensuo.common.cards.AnswerNewCardProvider;
import com.torlelia.zhensuo.common.cards.ArticleCardProvider;
import com.torlelia.zhensuo.common.cards.DiaryCardProvider;
import com.torlelia.zhensuo.common.cards.ExpertCardProvider;
import com.torlelia.zhensuo.common.cards.QuestionNewCardProvider;
import com.torlelia.zhensuo.common.cards.ServiceCardProvider;
import com.torlelia.zhensuo.common.cards.bean.DataConverter;
import com.torlelia.zhensuo.common.view.DialogForRcvItems;
import com.torlelia.zhensuo.module.home.ui.RefreshDataListener;
import com.torlelia.zhensuo.module.home.ui.helper.HomeRecyclerViewHelper;
import com.torlelia.zhensuo.module.home.ui.helper.HomeView;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailNewBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTabSortBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTabsBean;
import com.torlelia.zhensuo.module.zone.ui.view.ZoneDetailHeader;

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
import unnamed.EventMessage;
import unnamed.ExposureTracker;
import unnamed.QuestionInviteCardProvider;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;

public class ZoneDetailFragment extends BaseFragment3 implements ZoneDetailHeader.OnZoneDetailHeaderListener,
        LoadingStatusView.LoadingCallback {
    /**
     * Header-wrapped adapters per tab id, filled by bindCards and reused by swapTabAdapter and
     * initialize so a tab keeps its list when shown again.
     */
    public Map<String, HeaderRecyclerAdapter> headerAdapters = new HashMap<>();
    /**
     * Card adapter per tab id. An entry means the tab was built once, so selectTab swaps instead
     * of requesting. A non-empty map also makes loadTabData report that data already exist.
     */
    public Map<String, CardAdapter> providerMap = new HashMap<>();
    // selected sort id per tab id
    public Map<String, String> sortValues = new HashMap<>();
    /**
     * Paging offset per tab id, stored from each response. A missing or empty value makes
     * bindCards treat the next response as a first page. refreshData and both sort handlers reset
     * it to "".
     */
    public Map<String, String> offsets = new HashMap<>();
    public AppConfig appConfig;
    public LinearLayoutManager layoutManager;
    /**
     * Adapter of the tab on screen; bindCards and selectTab reassign it.
     */
    public CardAdapter cardAdapter;
    public ZoneDetailHeader header;
    /**
     * Created only by the list's layout listener when homeTabName is non-empty; every use checks
     * it for null first.
     */
    public ExposureTracker zoneHelper;
    /**
     * Set only when tab "6" is built; exposeVisibleItems and updateProviderItem do nothing while
     * it is null.
     */
    public QuestionNewCardProvider questionProvider;

    public SmartRefreshLayout refreshLayout;
    public LoadingStatusView loadingView;
    public RecyclerView recyclerView;

    public LoadStatusListener loadStatusListener;
    public HomeRecyclerViewHelper.OnRecyclerViewScrollListener scrollListener;
    public RefreshDataListener refreshDataListener;

    /**
     * Tab whose data is shown. It is picked from the first response that has tabs, or set by
     * selectTab, and is then kept across responses.
     */
    public ZoneDetailTabsBean selectedTab;
    /**
     * tabId is the tab sent with each request and the one findTabOrFirst looks for; it starts
     * empty, so the first response falls back to its first tab.
     */
    public String fromSource, tabId = "", tagId = "", zoneId = "", homeTabName = "";
    public boolean followed = false;
    /**
     * When true, the next onResume clears it and runs refreshData with refreshing set.
     */
    public boolean pendingRefresh = false;
    /**
     * Set to -2 before a forced exposeVisibleItems, so whichever item that pass finds counts as a
     * change and gets its state reset.
     */
    public int lastExposedPosition = -2; // NO_POSITION == -1
    public boolean isQuestionTab = false;
    public boolean isTablet = false;
    /**
     * Makes the layout listener run exposeVisibleItems on the first global layout only.
     */
    public boolean firstLayout = true;

    /**
     * Holds the dy of the latest onScrolled call, not a running total; it is passed to the
     * tracker.
     */
    public int scrollOffset = 0;
    /**
     * True from SCROLL_STATE_SETTLING until the next idle state has restarted tracking.
     */
    public boolean isDragging = false;
    /**
     * pageNum counts load-more calls and refreshCount counts refreshes. Both go to reportExposure,
     * and resetExposure sets them back to zero.
     */
    public int pageNum = 0;
    public int refreshCount = 0;
    public String tabSessionId = "";
    public String tabName = "";

    /**
     * visibleToUser mirrors setUserVisibleHint. wasVisibleToUser makes a visible-to-hidden change
     * report exposure only once.
     */
    public boolean visibleToUser = false, wasVisibleToUser = false;

    /**
     * Set by onResume before a pending refresh. The next list layout then resets the tracker
     * instead of just resuming it, and the header listener waits until it is cleared.
     */
    public boolean refreshing = false;

    /**
     * The loading dialog is shown only when some tab already has cards. A refresh hides the create
     * button until bindHeader decides again for the tab.
     */
    public void loadData(boolean isRefresh, boolean hasDataAlready) {
        if (hasDataAlready) {
            showLD();
        }
        if (isRefresh) {
            setCreateBtnVisible(false);
        }
        requestZoneDetail(isRefresh);
    }

    /**
     * Tab "6" is the question tab. Both branches reset lastExposedPosition so a tab change marks
     * afresh, but only the question tab runs exposure at once.
     */
    public final void updateQuestionTab(String tabId) {
        if (tabId.equals("6")) {
            lastExposedPosition = -2;
            isQuestionTab = true;
            exposeVisibleItems();
        } else {
            lastExposedPosition = -2;
            isQuestionTab = false;
        }
    }

    /**
     * Returns the tab whose id equals tabId, or else the first tab. Example: tabId "2" with tabs
     * 0, 2, 5 gives tab 2, and tabId "" gives tab 0. Null or empty input gives null.
     */
    public ZoneDetailTabsBean findTabOrFirst(List<ZoneDetailTabsBean> beans) {
        if (beans == null || beans.size() == 0) {
            return null;
        }
        for (ZoneDetailTabsBean rst : beans) {
            if (TextUtils.equals(tabId, rst.tab_id)) {
                return rst;
            }
        }
        return beans.get(0);
    }

    /**
     * Missing data ends a refresh with the failure view and message, while a failed load-more just
     * returns and keeps the list. A refresh without tabs shows the empty view. Otherwise the host
     * is told first and the loading view is cleared.
     */
    public final void onZoneDataLoaded(final ZoneDetailNewBean data, final boolean isRefresh, final String msg) {
        if (data == null || data.data == null) {
            if (isRefresh) {
                loadingView.loadFailed(msg);
            }
            return;
        } else if (isRefresh) {
            if (data.tabs == null || data.tabs.size() == 0) {
                loadingView.loadEmptyData();
                return;
            } else {
                if (loadStatusListener != null) {
                    loadStatusListener.loadSuccess(data);
                }
                loadingView.loadSuccess();
            }
        }
        if (selectedTab == null) {
            if (data.tabs != null && data.tabs.size() > 0) {
                selectedTab = findTabOrFirst(data.tabs);
                tabName = selectedTab.tab_name;
            }
        }
        // No tabs have ever arrived, so there is nothing to bind.
        if (selectedTab == null) {
            return;
        }

        // Order matters. bindCards reads the offset that was sent with this request to choose
        // between first and later page, so offsets is updated only after it. refreshTabSession
        // runs after the adapter exists.
        bindHeader(data, isRefresh);
        bindCards(data);
        refreshTabSession();
        offsets.put(selectedTab.tab_id, data.offset);
        setupLayoutListeners(recyclerView, data);

        // New cards can move the question items, so the tablet marking runs again from scratch.
        if (isTablet && isQuestionTab) {
            lastExposedPosition = -2;
            exposeVisibleItems();
        }

    }

    /**
     * A null response or list leaves the current templates unchanged. Unlike bindHeader, it passes
     * null as the second argument.
     */
    public final void handleStaticTemplates(StaticTemplatesData staticTemplatesBean) {
        if (staticTemplatesBean != null) {
            List<TemplateItem> items = staticTemplatesBean.static_templates;
            if (items != null) {
                header.setStaticTemplates(items, null);
            }
        }
    }

    /**
     * Walks the visible positions in order. It marks the first item whose bottom edge (top +
     * height) is at least one eighth of its height below the list top. Example: height 800 gives a
     * threshold of 100, so top -750 (bottom 50) is skipped and top -600 (bottom 200) is marked.
     * Only a newly marked position gets its provider state reset to 0 and the adapter refreshed.
     */
    public final void exposeVisibleItems() {
        if (layoutManager != null && questionProvider != null) {
            if (!isTablet || !isQuestionTab) {
                return;
            }
            int firstPos = layoutManager.findFirstVisibleItemPosition();
            int lastPos = layoutManager.findLastVisibleItemPosition();
            // Stops when nothing is laid out (-1) or the last visible position is not below the
            // card list size.
            if (firstPos < 0 || lastPos < 0 || lastPos >= cardAdapter.mBeans.size()) {
                return;
            }
            for (int i = firstPos; i < lastPos + 1; ++i) {
                View firstVisibleView = layoutManager.findViewByPosition(i);
                if (firstVisibleView != null) {
                    int currentVisibleHeight = firstVisibleView.getTop() + firstVisibleView.getHeight();
                    // Integer division, so a height under 8 px gives a threshold of 0.
                    int standard = (1 * firstVisibleView.getHeight()) / 8;
                    if (currentVisibleHeight >= standard) {
                        if (lastExposedPosition != i) {
                            questionProvider.setPlaybackState(i, 0L);
                            cardAdapter.notifyDataSetChanged();
                        }
                        lastExposedPosition = i;
                    }
                }
                // stop at the first item that is visible enough
                if (lastExposedPosition == i) {
                    break;
                }
            }
        }
    }

    /**
     * Page name is PAGE_NAME, set in initialize before this call, when shown standalone and "home"
     * inside a home tab. tag_id falls back to zoneId when tagId is empty.
     */
    public final void trackPageView() {
        Map<String, Object> info = new HashMap<>();
        if (TextUtils.isEmpty(homeTabName)) {
            info.put("page_name", PAGE_NAME);
        } else {
            info.put("page_name", "home");
        }
        info.put("tag_id", TextUtils.isEmpty(tagId) ? zoneId : tagId);
        StatisticsSDK.onEvent("contentaggre_brower", info);
    }

    /**
     * A tab without an id is ignored. A tab built before gets its cached adapter swapped in, its
     * session refreshed, the create button shown only for tabs "2", "5" and "0", and the tracker
     * pointed at the new adapter. An unbuilt tab is loaded as a refresh.
     */
    public final void selectTab(ZoneDetailTabsBean tabsBean) {
        if (tabsBean == null || TextUtils.isEmpty(tabsBean.tab_id)) {
            return;
        }
        tabId = tabsBean.tab_id;
        updateQuestionTab(tabId);
        selectedTab = tabsBean;
        tabName = tabsBean.tab_name;
        CardAdapter tmpAdapter = providerMap.get(tabsBean.tab_id);
        if (tmpAdapter == null) {
            // tabId is already set, so the request fetches this tab and bindCards builds and swaps
            // in its adapter.
            loadTabData(true);
        } else {
            cardAdapter = tmpAdapter;
            swapTabAdapter();
            refreshTabSession();
            setCreateBtnVisible(TextUtils.equals("2", tabId) ||
                    TextUtils.equals("5", tabId) ||
                    TextUtils.equals("0", tabId));
            if (zoneHelper != null) {
                zoneHelper.setTabSessionId(tabSessionId).setTabName(tabName)
                        .setAdapter(providerMap.get(selectedTab.tab_id)).setLayoutManager(layoutManager);
                zoneHelper.startTracking(false, 0, false);
            }
        }
    }

    /**
     * Adds two listeners on every successful load, and each removes itself once done. The list
     * listener runs the first exposure pass, creates the tracker on the first pass, and afterwards
     * resumes tracking. When refreshing is set, it first resets the tracker and counters instead.
     * The header listener gives the tracker the banner and template views this response contains.
     */
    public final void setupLayoutListeners(final RecyclerView rcv, final ZoneDetailNewBean bean) {
        rcv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    exposeVisibleItems();
                    firstLayout = false;
                }

                // Standalone pages (no home tab name) never track exposure, so the listener leaves
                // after the first-layout pass.
                if (TextUtils.isEmpty(homeTabName)) {
                    rcv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }

                if (zoneHelper == null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("page_name", "home");
                    params.put("tab_name", homeTabName);
                    params.put("referrer", "");
                    params.put("referrer_id", "");
                    params.put("business_id", "");
                    // Built once with page parameters and layout dimensions, then started fresh
                    // with the current scroll state.
                    zoneHelper = new ExposureTracker().setLayoutManager(layoutManager)
                            .setAdapter(providerMap.get(selectedTab.tab_id)).setParams(params)
                            .setFilterItemHeight(rcv.getResources()
                                    .getDimensionPixelSize(R.dimen.filter_item_height))
                            .setTitleBarHeight(rcv.getResources()
                                    .getDimensionPixelSize(R.dimen.titlebar_height))
                            .setScreenHeight(rcv.getResources().getDisplayMetrics().heightPixels)
                            .setScrollable(true);
                    zoneHelper.setTabSessionId(tabSessionId).setTabName(tabName);
                    zoneHelper.startTracking(isDragging, scrollOffset, true);
                } else {
                    // 在第一次layout之后，后面不在重新开启统计
                    if (!refreshing) {
                        zoneHelper.setLayoutManager(layoutManager).setAdapter(providerMap.get(selectedTab.tab_id));
                        zoneHelper.setTabSessionId(tabSessionId).setTabName(tabName);
                        zoneHelper.startTracking(isDragging, scrollOffset, false);
                        rcv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }
                    // A refresh from onResume starts exposure counting over from zero before
                    // tracking again.
                    zoneHelper.reset();
                    resetExposure();
                    zoneHelper.setLayoutManager(layoutManager).setAdapter(providerMap.get(selectedTab.tab_id));
                    zoneHelper.setTabSessionId(tabSessionId).setTabName(tabName);
                    zoneHelper.startTracking(isDragging, scrollOffset, true);
                    refreshing = false;
                }

                rcv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (TextUtils.isEmpty(homeTabName)) {
                    header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                if (zoneHelper != null) {
                    List<View> views = new ArrayList<View>();
                    if (bean != null) {
                        if (bean.slides != null && bean.slides.size() > 0) {
                            views.add(header.getBannerView());
                        }
                        if (bean.static_templates != null && bean.static_templates.size() > 0) {
                            views.add(header.getStaticTemplates());
                        }
                    }
                    // While a refresh is pending, or before the tracker exists, the listener stays
                    // registered and tries again on the next header layout.
                    if (!refreshing) {
                        zoneHelper.setViews(views);
                        zoneHelper.setScrollOffset(scrollOffset);
                        header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
    }

    /**
     * Also refreshes the tab session before swapping. Nothing is swapped when the tab has no
     * cached header adapter or the view is gone.
     */
    public final void swapTabAdapter() {
        HeaderRecyclerAdapter adapter = headerAdapters.get(selectedTab.tab_id);
        refreshTabSession();
        if (adapter != null && recyclerView != null) {
            recyclerView.swapAdapter(adapter, false);

        }
    }

    /**
     * Takes the session id from the header's inner sort for the tab. When that is empty, it uses
     * what updateShowSort returns. When it is present, the show sort is still updated but its
     * result is dropped.
     */
    public final void refreshTabSession() {
        if (selectedTab == null) {
            return;
        }
        tabSessionId = header.updateInnerSortText(selectedTab.tab_id);
        if (!TextUtils.isEmpty(tabSessionId)) {
            header.updateShowSort(selectedTab.tab_id);
        } else {
            tabSessionId = header.updateShowSort(selectedTab.tab_id);
        }
    }

    /**
     * Three cases, decided by the stored offset and the adapter map. A first page of a never-built
     * tab creates an adapter whose providers depend on the tab id. A first page of a built tab,
     * after a refresh or a sort change, clears the adapter and refills it. A later page is
     * appended with duplicates dropped. A null conversion changes nothing.
     */
    public final void bindCards(ZoneDetailNewBean bean) {
        List<CardBean> models = DataConverter.convertZoneCard(bean.data);
        if (models == null) {
            return;
        }
        if (TextUtils.isEmpty(offsets.get(selectedTab.tab_id))) {
            if (providerMap.get(selectedTab.tab_id) == null) {
                // Tabs "3" and "4" differ only by the flag given to ExpertCardProvider. "0" and
                // unknown ids both use diaries, with opposite flags. Only tab "6" keeps its
                // question provider in questionProvider, so tab "5" is never marked by
                // exposeVisibleItems.
                switch (selectedTab.tab_id) {
                    case "0":
                        cardAdapter = new CardAdapter(
                                getActivity(), models).addProvider(0,
                                new DiaryCardProvider(homeTabName, selectedTab.tab_name, bean.zone_id, true));
                        break;
                    case "1":
                        cardAdapter = new CardAdapter(
                                getActivity(), models).addProvider(22,
                                new ServiceCardProvider("", "", homeTabName, selectedTab.tab_name,
                                        bean.zone_id, false, false, false, true, mContext));
                        break;
                    case "3":
                        cardAdapter = new CardAdapter(
                                getActivity(), models).addProvider(23,
                                new ExpertCardProvider(homeTabName, selectedTab.tab_name, bean.zone_id, false, null));
                        break;
                    case "4":
                        cardAdapter = new CardAdapter(
                                getActivity(), models).addProvider(23,
                                new ExpertCardProvider(homeTabName, selectedTab.tab_name, bean.zone_id, true, null));
                        break;
                    case "6":
                        questionProvider = new QuestionNewCardProvider(homeTabName, selectedTab.tab_name, bean.zone_id);
                        cardAdapter = new CardAdapter(getActivity(), models).addProvider(8,
                                questionProvider);
                        break;
                    case "2":
                        cardAdapter = new CardAdapter(
                                getActivity(), models).addProvider(9,
                                new ArticleCardProvider(homeTabName, selectedTab.tab_name, bean.zone_id, true)).addProvider(5,
                                new AnswerNewCardProvider(homeTabName, selectedTab.tab_name, bean.zone_id, true));
                        break;
                    case "5":
                        cardAdapter = new CardAdapter(
                                getActivity(), models).addProvider(8,
                                new QuestionNewCardProvider(homeTabName, selectedTab.tab_name, bean.zone_id)).addProvider(29,
                                new QuestionInviteCardProvider(homeTabName, selectedTab.tab_name, bean.zone_id));
                        break;
                    default:
                        cardAdapter = new CardAdapter(
                                getActivity(), models).addProvider(0,
                                new DiaryCardProvider(homeTabName, selectedTab.tab_name, bean.zone_id, false));
                        break;
                }
                // The new adapter is wrapped with the header and stored in both maps, so selectTab
                // and swapTabAdapter can bring it back later.
                HeaderRecyclerAdapter adapter = new HeaderRecyclerAdapter(cardAdapter);
                adapter.setHeaderView(header);
                if (recyclerView != null) {
                    recyclerView.swapAdapter(adapter, false);
                }
                headerAdapters.put(selectedTab.tab_id, adapter);
                providerMap.put(selectedTab.tab_id, cardAdapter);
            } else {
                // The adapter is cleared and redrawn, then filled with the new first page.
                cardAdapter = providerMap.get(selectedTab.tab_id);
                if (cardAdapter != null) {
                    cardAdapter.refresh();
                    cardAdapter.notifyDataSetChanged();
                    cardAdapter.addWithoutDuplicate(models);
                }

            }
        } else {
            cardAdapter = providerMap.get(selectedTab.tab_id);
            if (cardAdapter != null) {
                cardAdapter.addWithoutDuplicate(models);
            }
        }
    }

    /**
     * Zeroes the counters sent with exposure reports and the scroll state passed to the tracker.
     */
    public final void resetExposure() {
        refreshCount = 0;
        pageNum = 0;
        isDragging = false;
        scrollOffset = 0;
    }

    /**
     * Updates the header button and the host together so both show the same follow state.
     */
    public final void updateFocusState(boolean show, boolean followed) {
        if (header != null) {
            header.setFocusBtn(show, followed);
        }
        if (loadStatusListener != null) {
            loadStatusListener.setFocusStatus(followed);
        }
    }

    /**
     * Only a refresh rebuilds the header from the response. Setting tabId to the selected tab
     * makes later requests follow that choice. Header calls get zoneId, or tagId when zoneId is
     * empty: zone_id "" with tagId "12" sends "12". Wiki and title are filled only when a from
     * source is set.
     */
    public final void bindHeader(ZoneDetailNewBean bean, boolean isRefresh) {
        if (isRefresh) {
            tabId = selectedTab.tab_id;
            zoneId = bean.zone_id;
            followed = bean.followed;
            header.setBanners(getActivity(), bean.slides, TextUtils.isEmpty(zoneId) ? tagId : zoneId);
            header.setStaticTemplates(bean.static_templates, TextUtils.isEmpty(zoneId) ? tagId : zoneId);
            header.setOriginInfo(bean.origin_info);
            header.setTopContent(bean.followed_num, bean.topic_num, bean.bg_image_url, bean.desc);
            header.setZoneParams(TextUtils.isEmpty(zoneId) ? tagId : zoneId);
            header.setInnerSort(bean, tabId);
            header.setShowSort(bean, tabId);
            updateFocusState(!TextUtils.isEmpty(fromSource), bean.followed);

            if (bean.tabs != null && bean.tabs.size() > 0) {
                header.setTabs(bean.tabs, tabId, zoneId);
            }
            header.setTopTopic(bean.top_topic, tabId, zoneId);
            if (!TextUtils.isEmpty(fromSource)) {
                header.setZoneTitle(bean.zone_name);
                if (bean.wiki != null) {
                    header.setWikiUrl(bean.wiki.wiki_url);
                    header.setWikiContent(bean.wiki.content);
                    header.setWikiArchiveList(bean.wiki.archive_list, bean.wiki.name);
                }

                header.updateTopLineVisibility();
            }
            setCreateBtnVisible(TextUtils.equals("2", tabId) ||
                    TextUtils.equals("5", tabId) ||
                    TextUtils.equals("0", tabId));
        }
        // Divider lines are updated on every response, including load-more pages.
        header.setDivideLines();
    }

    public final void setCreateBtnVisible(boolean visible) {
        if (loadStatusListener != null) {
            loadStatusListener.showCreateBtn(visible);
        }
    }

    /**
     * Does nothing without a zone id. The request sends "unfollow" or "follow" from the current
     * flag, and the flag flips only on success, so a failed call keeps the old state and shows the
     * error text. The loading dialog is dismissed in onComplete.
     */
    public final void toggleFollow() {
        if (TextUtils.isEmpty(zoneId)) {
            return;
        }
        showLD();
        Call call;
        if (followed) {
            call = ApiClient2.getInstance().toFollowZone("unfollow", zoneId);
        } else {
            call = ApiClient2.getInstance().toFollowZone("follow", zoneId);
        }
        call.enqueue(new ResponseCallback<Object>(0) {

            @Override
            public void onComplete(int what, retrofit2.Call call) {
                super.onComplete(what, call);
                dismissLD();
            }

            @Override
            public void onSuccess(int what, Object obj, GMResponse response) {
                followed = !followed;
                updateFocusState(true, followed);
            }

            @Override
            public void onError(int what, int errType, String errMsg) {
                ToastUtils2.showToast(errMsg);
            }
        });
    }

    /**
     * Sends the selected tab's stored sort and offset, each "" when missing or before any tab is
     * chosen, and asks for pages of 10. The last argument is "home" only when there is no from
     * source. Both outcomes stop the refresh and load-more spinners.
     */
    public final void requestZoneDetail(final boolean isRefresh) {
        String sortValue = "";
        if (selectedTab != null && sortValues.get(selectedTab.tab_id) != null) {
            sortValue = sortValues.get(selectedTab.tab_id);
        }
        String offset = "";
        if (selectedTab != null && offsets.get(selectedTab.tab_id) != null) {
            offset = offsets.get(selectedTab.tab_id);
        }

        ApiClient2.getInstance().getZoneDetailV3(zoneId, tabId, tagId, sortValue, offset, 10,
                TextUtils.isEmpty(fromSource) ? "home" : "")
                .enqueue(new ResponseCallback<ZoneDetailNewBean>(0) {

                    @Override
                    public void onComplete(int what, retrofit2.Call call) {
                        super.onComplete(what, call);
                        dismissLD();
                    }

                    @Override
                    public void onError(int what, int errType, String errMsg) {
                        String msg = "";
                        // getString needs an attached fragment, so the isAdded check comes first.
                        // The error text is passed on only when it contains that resource string.
                        if (isAdded() && errMsg.contains(getString(R.string.zone_detail_no))) {
                            msg = getString(R.string.zone_detail_no);
                        }
                        onZoneDataLoaded(null, isRefresh, msg);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(int what, ZoneDetailNewBean response, GMResponse orgResp) {
                        onZoneDataLoaded(response, isRefresh, "");
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Runs on the header countdown timeout. A failure passes null, which keeps the current
     * templates.
     */
    public final void requestStaticTemplates() {
        showLD();
        ApiClient2.getInstance().getHomeStaticTemplates().enqueue(new ResponseCallback<StaticTemplatesData>(0) {
            @Override
            public void onComplete(int what, Call call) {
                super.onComplete(what, call);
                dismissLD();
            }

            @Override
            public void onSuccess(int what, StaticTemplatesData response, GMResponse orgResp) {
                handleStaticTemplates(response);
            }

            @Override
            public void onError(int what, int errType, String errMsg) {
                handleStaticTemplates(null);
            }
        });
    }

    /**
     * Stores the score for a position in the question provider and redraws the whole adapter;
     * negative positions are ignored.
     */
    public final void updateProviderItem(int postion, long score) {
        if (postion >= 0 && questionProvider != null) {
            questionProvider.setPlaybackState(postion, score);
            cardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_zone_detail;
    }

    @Override
    public boolean needStatisticsPVEvent() {
        return false;
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Missing arguments leave the fields null, which the TextUtils.isEmpty checks treat like
     * empty. home_tab_name is copied only when present, so the "" default stays.
     */
    @Override
    public void parseArguments() {
        super.parseArguments();
        Bundle arguments = getArguments();
        if (arguments != null) {
            fromSource = arguments.getString("from");
            tagId = arguments.getString("tag_id");
            zoneId = arguments.getString("zone_id");
            if (arguments.getString("home_tab_name") != null) {
                homeTabName = arguments.getString("home_tab_name");
            }
        }
    }

    /**
     * Pull-to-refresh is turned off here, so new data comes from load-more, retries, tab and sort
     * changes and refreshData. A load-more requests the next page and then counts it in pageNum.
     */
    @Override
    public void initialize() {
        PAGE_NAME = "zone_v3";
        BUSINESS_ID = TextUtils.isEmpty(tagId) ? zoneId : tagId;
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        refreshLayout.setEnableRefresh(false); // 取消下拉刷新
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                if (zoneHelper != null) {
                    zoneHelper.setLoadingMore(true);
                }
                requestZoneDetail(false);
                pageNum += 1;
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshData();
                refreshCount += 1;
            }
        });

        appConfig = AppConfig.getConfig();
        // Returning false stops the list from scrolling by itself when a child asks for a
        // rectangle to be shown, such as when it gains focus.
        layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect,
                                                         boolean immediate, boolean focusedChildVisible) {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        header = new ZoneDetailHeader(mContext);
        header.setOnHomeTabZoneListener(this);
        if (TextUtils.isEmpty(fromSource)) {
            header.setTopIsShow(false);
        } else {
            ScreenUtils.init();
            header.setTopIsShow(true);
        }

        // When scrolling stops, tracking resumes with the drag flag and last dy, and the flag is
        // then cleared. Settling sets the flag.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset = dy;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (zoneHelper != null) {
                        zoneHelper.setTabSessionId(tabSessionId).setTabName(tabName);
                        zoneHelper.startTracking(isDragging, scrollOffset, false);
                        isDragging = false;
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    isDragging = true;
                }
            }
        });

        // The listener is handed to the home view only if it was set before initialize runs.
        if (scrollListener != null) {
            HomeView view = (HomeView) findViewById(R.id.home_view);
            view.setOnRecyclerViewScrollListener(scrollListener);
        }

        loadingView = (LoadingStatusView) findViewById(R.id.zone_detail_loading);
        loadingView.setCallback(this);


        // Only when opened without a "from" argument: a recreated view with cached data gets the
        // tab's header adapter back.
        if (TextUtils.isEmpty(fromSource) && recyclerView.getAdapter() == null) {
            if (selectedTab != null && providerMap.size() > 0) {
                if (headerAdapters.get(selectedTab.tab_id) != null) {
                    headerAdapters.get(selectedTab.tab_id).setHeaderView(header);
                    recyclerView.setAdapter(headerAdapters.get(selectedTab.tab_id));
                }
            }
        }
        // The first load is a refresh. It shows the loading dialog only if cached adapters
        // survived a recreated view.
        trackPageView();
        loadTabData(true);
    }

    /**
     * A screen type of 4 switches on tablet handling, and an EventMessage of type 2 can change it
     * later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ActivityUtil.getScreenType(getActivity()) == 4) {
            isTablet = true;
        }
    }

    /**
     * Type 1 carries a position and a score, used only when the position is the one marked now.
     * Type 2 carries a boolean that switches tablet mode and forces a fresh marking pass. Type 3
     * runs a marking pass.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage msg) {
        if (msg != null && msg.getType() == 1) {
            long[] data = (long[]) msg.getData();
            if (data[0] == lastExposedPosition) {
                updateProviderItem(lastExposedPosition, data[1]);
            }
        }
        if (msg != null && msg.getType() == 2) {
            boolean isLarge = (Boolean) msg.getData();
            if (isLarge) {
                isTablet = true;
                lastExposedPosition = -2;
                exposeVisibleItems();
            } else {
                isTablet = false;
            }
        }
        if (msg != null && msg.getType() == 3) {
            exposeVisibleItems();
        }
    }

    /**
     * Picking the current sort does nothing. A new sort is stored and the offset is cleared, so
     * the next response replaces the tab's cards. It loads as a non-refresh, so the header and
     * loading view stay as they are.
     */
    @Override
    public void onInnerSortClick(DialogForRcvItems.DialogForRCVItemBean item) {
        if (item == null || TextUtils.equals(item.id, sortValues.get(selectedTab.tab_id))) {
            return;
        }

        sortValues.put(selectedTab.tab_id, item.id);
        offsets.put(selectedTab.tab_id, "");
        loadTabData(false);
    }


    /**
     * While visible and not in a refresh, exposure counting restarts from zero. A pending refresh
     * sets refreshing before refreshData, so the next list layout resets the tracker. Tablet
     * marking also runs again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (visibleToUser && zoneHelper != null && !refreshing) {
            resetExposure();
            zoneHelper.reset();
            zoneHelper.setTabSessionId(tabSessionId).setTabName(tabName);
            zoneHelper.setScrollOffset(scrollOffset);
            zoneHelper.startTracking(isDragging, scrollOffset, true);
        }
        if (pendingRefresh) {
            refreshing = true;
            pendingRefresh = false;
            refreshData();
        }

        if (isTablet && isQuestionTab) {
            lastExposedPosition = -2;
            exposeVisibleItems();
        }
    }

    /**
     * Same flow as onInnerSortClick, for the header's visible sort options.
     */
    @Override
    public void onShowSortItemClick(ZoneDetailTabSortBean item) {
        if (item == null || TextUtils.equals(item.id, sortValues.get(selectedTab.tab_id))) {
            return;
        }
        sortValues.put(selectedTab.tab_id, item.id);
        offsets.put(selectedTab.tab_id, "");
        loadTabData(false);
    }

    /**
     * Reports exposure only when the page is visible and something was counted, then zeroes the
     * counters.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (visibleToUser && zoneHelper != null && zoneHelper.getExposedCount() > 0) {
            zoneHelper.reportExposure(pageNum, refreshCount, "page_precise_exposure");
            resetExposure();
        }
    }

    /**
     * Before anything is loaded, it only stops the spinners. On the diary tab, the provider's
     * current bean is cleared first. The offset is cleared so the response rebuilds the list, and
     * the host listener is told.
     */
    public final void refreshData() {
        if (selectedTab == null || providerMap.size() == 0) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        if (TextUtils.equals(selectedTab.tab_id, "0") && providerMap.get(selectedTab.tab_id) != null) {
            BaseCardAdapter adapter = providerMap.get(selectedTab.tab_id).getProvider(0);
            if (adapter instanceof DiaryCardProvider) {
                ((DiaryCardProvider) adapter).clearCurrentBean();
            }
        }
        offsets.put(selectedTab.tab_id, "");
        loadTabData(true);
        if (refreshDataListener != null) {
            refreshDataListener.refreshData();
        }
    }

    @Override
    public void onCountdownTimeOut() {
        requestStaticTemplates();
    }

    @Override
    public void onFocusBtnClick() {
        toggleFollow();
    }

    /**
     * Hiding after being visible reports once and resets the counters. Becoming visible restarts
     * tracking from zero with the current scroll state.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (!visibleToUser) {
            if (wasVisibleToUser) {
                if (zoneHelper != null && zoneHelper.getExposedCount() > 0) {
                    zoneHelper.reportExposure(pageNum, refreshCount, "page_precise_exposure");
                    resetExposure();
                }
                wasVisibleToUser = false;
            }
        } else {
            wasVisibleToUser = true;
            if (zoneHelper != null) {
                resetExposure();
                zoneHelper.reset();
                zoneHelper.setTabSessionId(tabSessionId).setTabName(tabName);
                zoneHelper.setScrollOffset(scrollOffset);
                zoneHelper.startTracking(isDragging, scrollOffset, true);
            }
        }
    }

    @Override
    public void onTabsItemClick(ZoneDetailTabsBean tabsBean) {
        selectTab(tabsBean);
    }


    /**
     * Passes whether any tab already holds cards, which decides whether loadData shows the loading
     * dialog.
     */
    public void loadTabData(boolean isRefresh) {
        loadData(isRefresh, providerMap.size() > 0);
    }

    /**
     * The retry from the loading view is a full refresh without the loading dialog.
     */
    @Override
    public void clickReLoading() {
        loadData(true, false);
    }

    /**
     * Callbacks to the host: a successful refresh, create button visibility, and follow state.
     */
    public interface LoadStatusListener {
        void loadSuccess(ZoneDetailNewBean response);

        void showCreateBtn(boolean show);

        void setFocusStatus(boolean focused);
    }

}
