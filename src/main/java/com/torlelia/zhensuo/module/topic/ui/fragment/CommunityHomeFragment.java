/*
 * Shows the community home screen: a pull-to-refresh list under a header of activity zones, hot
 * zones, static templates and top-ups, with three tabs for QA, hot and new topics. initialize
 * wires the views and calls requestIndex, which asks the API for one page of the current tab.
 * deliverIndex hands a loaded index to onIndexLoaded, which fills the header on a first page and
 * passes the topics to that tab's render method. Each tab keeps its own list, id map and adapter,
 * but all tabs share one offset field. Switching to a tab that already has an adapter swaps
 * adapters and restores the saved scroll position without a new request.
 */
package com.torlelia.zhensuo.module.topic.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.DialogLoad;
import com.selledex.uikit.view.LoadingStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.bean.StaticTemplatesData;
import com.torlelia.zhensuo.common.bean.TemplateSubItem;
import com.torlelia.zhensuo.common.view.CommunityHomeHeader;
import com.torlelia.zhensuo.common.view.HoverTabsView;
import com.torlelia.zhensuo.common.view.TabGroup;
import com.torlelia.zhensuo.module.search.ui.CommonSearchActivity;
import com.torlelia.zhensuo.module.topic.bean.CommonEntrance;
import com.torlelia.zhensuo.module.topic.bean.CommunityIndex;
import com.torlelia.zhensuo.module.topic.bean.SelectedQaTopic;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.module.topic.ui.adapter.SelectedQaTopicAdapter;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicCommonAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;

import unnamed.ApiClient;
import unnamed.CommunityIndexCallback;
import unnamed.EventTracker;
import unnamed.ListMerger;
import unnamed.Logger;
import unnamed.StaticTemplatesCallback;

public class CommunityHomeFragment extends BaseFragment
        implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        LoadingStatusView.LoadingCallback, PullToRefreshBase.OnRefreshListener2<ListView>,
        CommunityHomeHeader.OnActionListener, HoverTabsView.OnActionListener {
    private DialogLoad loadDialog = null;
    private PullToRefreshListView listView;
    private CommunityHomeHeader header;

    /**
     * Titles in tab-position order (consult, hot, new); mapTabIndex turns these positions into
     * list types.
     */
    private CharSequence[] tabTitles;
    private HoverTabsView tabsView;

    private LoadingStatusView loadingView;

    private TopicCommonAdapter hotAdapter;
    private SelectedQaTopicAdapter qaAdapter;
    private TopicCommonAdapter newAdapter;

    private List<TopicItem> hotTopics = new ArrayList<>();
    private List<SelectedQaTopic> qaTopics = new ArrayList<>();
    private List<TopicItem> newTopics = new ArrayList<>();

    /**
     * Ids already shown per list, passed to ListMerger so a page repeating an item is not added
     * twice; cleared whenever a first page (offset 0) replaces the list.
     */
    private Map<String, Integer> hotTopicIds = new HashMap<>();
    private Map<String, Integer> qaTopicIds = new HashMap<>();
    private Map<String, Integer> newTopicIds = new HashMap<>();

    /**
     * Kept from the latest first-page load only; the zone "more" links read their urls from it and
     * fail inside their try blocks while it is still null.
     */
    private CommunityIndex index;
    /**
     * Shared by all three tabs: 0 asks for a first page, otherwise the current tab's list size, so
     * a page is appended rather than replacing the list.
     */
    private int offset;

    /**
     * Static accessors take the fragment explicitly, so code outside the class can reach the
     * private list and hand results to the private handlers.
     */
    public static PullToRefreshListView getListView(CommunityHomeFragment fragment) {
        return fragment.listView;
    }

    public static void deliverStaticTemplates(CommunityHomeFragment fragment, StaticTemplatesData data) {
        fragment.applyStaticTemplates(data);
    }

    public static void deliverIndex(CommunityHomeFragment fragment, CommunityIndex index) {
        fragment.onIndexLoaded(index);
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_community_home;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause so the header can pause its own content while the fragment is hidden.
        header.onArtvPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        header.onArtvResume();
    }

    @Override
    protected void initialize() {
        PAGE_NAME = "community_home";
        tabTitles = new CharSequence[] {getString(R.string.menu_bar_consult),
                getString(R.string.topic_home_tab_hot), getString(R.string.topic_home_tab_new)};
        loadDialog = new DialogLoad(mContext);
        findViewById(R.id.titlebarTopicHome_ll_search).setOnClickListener(this);

        // The header is built in code here but only joins the list as a header view once
        // onIndexLoaded gets a non-null index.
        header = new CommunityHomeHeader(mContext);
        header.setOnActionListener(this);
        header.initTabs(tabTitles);

        tabsView = (HoverTabsView) findViewById(R.id.topicHome_htv_tabs);
        tabsView.setOnActionListener(this);
        // Links the floating tab bar to the header's own tab group so both show the same checked
        // tab.
        tabsView.setLinkTabGroup((TabGroup)header.findViewById(R.id.topicHomeHeader_tg_tabs));

        listView = (PullToRefreshListView) findViewById(R.id.commonList_lv_content);
        // BOTH enables pull-down, which reloads from offset 0, and pull-up, which loads the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // The scroll listener goes on the inner ListView, because the back-to-top button and hover
        // tabs react to its first visible row.
        listView.getRefreshableView().setOnScrollListener(this);
        tabsView.initTopHover(listView);

        loadingView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setCallback(this);

        findViewById(R.id.commonList_iv_backToTheTop).setOnClickListener(this);
        // offset is still 0 here, so the first request is a first page for the header's current
        // tab.
        requestIndex();
    }

    // Maps a tab position to its list type: 0 hot, 1 new, 2 QA.
    private int mapTabIndex(int index) {
        // Example: tab 0 (consult) gives type 2, tab 1 (hot) gives 0, tab 2 (new) gives 1; any
        // other position falls back to 0.
        switch (index) {
            case 0:
                return 2;
            case 1:
                return 0;
            case 2:
                return 1;
        }
        return 0;
    }

    private void requestIndex() {
        // Sends the shared offset and the list type of the header's current tab; the double cast
        // lets the raw callback type be passed to enqueue.
        ApiClient.getApi().getCommunityIndex(offset, mapTabIndex(header.getCurrentTab()))
                .enqueue((Callback<GMResponse<CommunityIndex>>) (Callback) new CommunityIndexCallback(this, 0));
    }

    private void onIndexLoaded(CommunityIndex index) {
        // A null index marks a failed load: the loading view shows its failure state and the tab
        // bar is made visible under manual control so the user can still switch tabs.
        if (index == null) {
            loadingView.loadFailed();
            tabsView.setVisibility(View.VISIBLE);
            tabsView.setManualControlVisible(true);
        } else {
            // Adds the header only while fewer than two header views exist, so loading later pages
            // or other tabs does not add it again.
            if (listView.getRefreshableView().getHeaderViewsCount() < 2) {
                listView.getRefreshableView().addHeaderView(header);
            }

            // Header content comes only with first pages; a pull-up load leaves the header and the
            // stored index as they were.
            if (offset == 0) {
                this.index = index;
                header.setActivityZones(getActivity(), index.hot_activity_tags);
                header.setHotZones(getActivity(), index.hot_tags);
                header.setStaticTemplates(index.static_templates);
                header.setTopups(getActivity(), index.topup);
                header.initHeaderTabsTop();
            }

            // The response is applied to whichever tab is current when it arrives; QA uses
            // selected_qa while hot and new both read topics.
            switch (mapTabIndex(header.getCurrentTab())) {
                case 0:
                    renderHotTopics(index.topics);
                    break;
                case 1:
                    renderNewTopics(index.topics);
                    break;
                case 2:
                    renderQaTopics(index.selected_qa);
                    break;
            }

            // switchTab sets manualControlScrollPosition when a tab had no adapter yet; the saved
            // scroll position is restored here once its first page has been rendered, and the flag
            // is cleared.
            if (offset == 0) {
                HoverTabsView.HoverTabInfo hoverTabInfo = tabsView.getHoverTabInfo(header.getCurrentTab());
                if (hoverTabInfo != null && hoverTabInfo.manualControlScrollPosition) {
                    hoverTabInfo.manualControlScrollPosition = false;
                    listView.getRefreshableView().setSelectionFromTop(hoverTabInfo.listIndex, hoverTabInfo.listTop);
                }
            }
            loadingView.loadSuccess();
            tabsView.setManualControlVisible(false);
            tabsView.updateVisible();
        }
    }

    private void renderHotTopics(List<TopicItem> topics) {
        // A non-empty page either replaces the list (offset 0, with a new adapter) or is appended
        // after duplicate filtering by the "id" field.
        if (topics != null && topics.size() != 0) {
            if (offset == 0) {
                hotTopics.clear();
                hotTopicIds.clear();
                hotTopics.addAll(ListMerger.filterDuplicates(hotTopicIds, topics, TopicItem.class, "id"));
                hotAdapter = new TopicCommonAdapter(getActivity(), hotTopics);
                listView.getRefreshableView().setAdapter(hotAdapter);
            } else {
                hotTopics.addAll(ListMerger.filterDuplicates(hotTopicIds, topics, TopicItem.class, "id"));
                hotAdapter.notifyDataSetChanged();
            }
        } else if (offset == 0 && hotAdapter == null) {
            hotAdapter = new TopicCommonAdapter(getActivity(), hotTopics);
            listView.getRefreshableView().setAdapter(hotAdapter);
        }
    }

    private void renderQaTopics(List<SelectedQaTopic> qas) {
        // Same pattern as the hot list, but duplicates are detected by the "topic_id" field.
        if (qas != null && qas.size() != 0) {
            if (offset == 0) {
                qaTopics.clear();
                qaTopicIds.clear();
                qaTopics.addAll(ListMerger.filterDuplicates(qaTopicIds, qas, SelectedQaTopic.class, "topic_id"));
                qaAdapter = new SelectedQaTopicAdapter(getActivity(), qaTopics);
                listView.getRefreshableView().setAdapter(qaAdapter);
            } else {
                qaTopics.addAll(ListMerger.filterDuplicates(qaTopicIds, qas, SelectedQaTopic.class, "topic_id"));
                qaAdapter.notifyDataSetChanged();
            }
        } else if (offset == 0 && qaAdapter == null) {
            qaAdapter = new SelectedQaTopicAdapter(getActivity(), qaTopics);
            listView.getRefreshableView().setAdapter(qaAdapter);
        }
    }

    private void renderNewTopics(List<TopicItem> topics) {
        // Same pattern as the hot list, using the new-topic list, id map and adapter.
        if (topics != null && topics.size() != 0) {
            if (offset == 0) {
                newTopics.clear();
                newTopicIds.clear();
                newTopics.addAll(ListMerger.filterDuplicates(newTopicIds, topics, TopicItem.class, "id"));
                newAdapter = new TopicCommonAdapter(getActivity(), newTopics);
                listView.getRefreshableView().setAdapter(newAdapter);
            } else {
                newTopics.addAll(ListMerger.filterDuplicates(newTopicIds, topics, TopicItem.class, "id"));
                newAdapter.notifyDataSetChanged();
            }
        } else if (offset == 0 && newAdapter == null) {
            newAdapter = new TopicCommonAdapter(getActivity(), newTopics);
            listView.getRefreshableView().setAdapter(newAdapter);
        }
    }

    private void openTopicDetail(TopicItem item) {
        // Opens the detail screen only for a positive id, passed as a string under "topic_id".
        if (item != null && item.id > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("topic_id", String.valueOf(item.id));
            startActivity(new Intent(getActivity(), TopicDetailActivity.class).putExtras(bundle));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commonList_iv_backToTheTop:
                // Selection 0 scrolls to the very top, header included.
                listView.getRefreshableView().setSelection(0);
                break;
            case R.id.titlebarTopicHome_ll_search:
                HashMap<String, Object> map = new HashMap<>();
                map.put("from", "community_home");
                StatisticsSDK.onEvent("on_click_navbar_search", map);
                // Opens search on its first tab and tags the source as community_home.
                startActivity(new Intent(getActivity(), CommonSearchActivity.class).
                        putExtra("search_tab", 0).putExtra("search_from", "community_home"));
                break;
        }
    }


    protected void showLoading() {
        // Recreates the dialog if it was cleared; errors from show, such as a window that can no
        // longer display it, are swallowed.
        if (loadDialog == null)loadDialog = new DialogLoad(mContext);
        try {
            loadDialog.show();
        } catch (Exception e) {

        }
    }

    public void hideLoading() {
        // Dismisses only when showing; any error here is swallowed as well.
        try {
            if (loadDialog.isShowing())
                loadDialog.dismiss();
        } catch (Exception e) {

        }
    }

    @Override
    public void clickReLoading() {
        // Retries with the current offset and current tab.
        requestIndex();
    }


    @Override
    public void onGoHotZones() {
        try {
            // Uses the url from the last first-page index; a null index or a url no activity can
            // handle throws and is only logged.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(index.hot_tags.tags_url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGoActivityZones() {
        StatisticsSDK.onEvent("community_home_click_selected_banner_more");
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(index.hot_activity_tags.tags_url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickHotZone(CommonEntrance entrance) {
        StatisticsSDK.onEvent("community_home_click_hot_zone_item");
        try {
            Uri uri = Uri.parse(entrance.url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickActivityZone(CommonEntrance entrance) {
        StatisticsSDK.onEvent("community_home_click_selected_banner");
        try {
            Uri uri = Uri.parse(entrance.url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickStaticTemplateItem(int position, int templateId, String grid, TemplateSubItem item) {
        // Tracking and navigation sit in separate try blocks, so a failure while building the
        // event map does not stop the attempt to open item.url.
        EventTracker.INSTANCE.report("", "community_home_static_template", null);
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("position", position);
            map.put("template_id", templateId);
            map.put("grid", grid);
            map.put("from", "community_home");
            map.put("url", item.url);
            map.put("special_id", item.special_id);
            StatisticsSDK.onEvent("click_static_templates_sub_item", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCountdownTimeOut() {
        // When the header's countdown ends, only the static templates are fetched again, not the
        // whole index.
        requestStaticTemplates();
    }

    private void requestStaticTemplates() {
        showLoading();
        ApiClient.getApi().getHomeStaticTemplates()
                .enqueue((Callback<GMResponse<StaticTemplatesData>>) (Callback) new StaticTemplatesCallback(this, 0));
    }

    private void applyStaticTemplates(final StaticTemplatesData data) {
        // Null data or null templates leave the header as it is.
        if(data == null || data.static_templates == null) return;
        header.setStaticTemplates(data.static_templates);
    }

    @Override
    public void onHeaderTabChecked(int index) {
        // Saves the scroll position of the tab being left before the check moves to the new tab,
        // so returning to it can restore that position.
        tabsView.saveCurrentScrollPosition(listView);
        tabsView.checkTab(index);
        switchTab(index);
    }

    @Override
    public void onHoverTabChecked(int index) {
        // Hides the loading view, which may still be visible after a failed first load, before
        // switching.
        if(loadingView.isShown()) loadingView.setVisibility(View.GONE);
        switchTab(index);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        // Saves the position only when scrolling stops, keeping the value switchTab restores
        // current without saving on every scroll frame.
        if(state == SCROLL_STATE_IDLE) {
            tabsView.saveCurrentScrollPosition(listView);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int start, int count, int total) {
        // start counts header rows too, so the button appears once the first visible row is past
        // index 2.
        if (start > 2) {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.GONE);
        }
        tabsView.updateVisible();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> adapterViews) {
        // A pull-down always reloads the current tab from its first page, which also refreshes the
        // header.
        offset = 0;
        requestIndex();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> adapterViews) {
        // The next page starts at the current tab's list size; for example, 20 hot topics send
        // offset 20, and the result is appended.
        switch (mapTabIndex(header.getCurrentTab())) {
            case 0:
                offset = hotTopics.size();
                break;
            case 1:
                offset = newTopics.size();
                break;
            case 2:
                offset = qaTopics.size();
                break;
        }
        requestIndex();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row id is used as the index into the tab's list; -1 marks a row without an item,
        // such as a header, and is ignored. QA rows only log here.
        switch (mapTabIndex(header.getCurrentTab())) {
            case 0:
                if (hotTopics == null || hotTopics.size() == 0 || l == -1)return;
                trackTopicClick("hot");
                openTopicDetail(hotTopics.get((int) l));
                break;
            case 1:
                if (newTopics == null || newTopics.size() == 0 || l == -1)return;
                trackTopicClick("new");
                openTopicDetail(newTopics.get((int)l));
                break;
            case 2:
                Logger.d(TAG, "onItemClick called in QA list!");
                break;
        }
    }

    private void switchTab(int index) {
        showLoading();
        int mappedIndex = mapTabIndex(index);
        // Scroll info is looked up by tab position, while the data and adapter are chosen by
        // mapped list type.
        HoverTabsView.HoverTabInfo tabInfo = tabsView.getHoverTabInfo(index);
        switch (mappedIndex) {
            case 0:
                trackTabClick("hot");
                // A tab loaded before just gets its adapter back and its saved scroll position;
                // nothing is requested.
                if (hotAdapter != null) {
                    tabsView.setManualControlVisible(false);
                    listView.getRefreshableView().setAdapter(hotAdapter);
                    if (tabInfo != null) {
                        listView.getRefreshableView().setSelectionFromTop(tabInfo.listIndex, tabInfo.listTop);
                    }
                    hideLoading();
                } else {
                    // A tab not loaded yet is marked so onIndexLoaded restores its scroll
                    // position, then requested from offset 0; the loading dialog stays up while
                    // that request is pending.
                    if (tabInfo != null) {
                        tabInfo.manualControlScrollPosition = true;
                    }

                    offset = 0;
                    requestIndex();
                }
                break;
            case 1:
                trackTabClick("new");
                if (newAdapter != null) {
                    tabsView.setManualControlVisible(false);
                    listView.getRefreshableView().setAdapter(newAdapter);
                    if (tabInfo != null) {
                        listView.getRefreshableView().setSelectionFromTop(tabInfo.listIndex, tabInfo.listTop);
                    }
                    hideLoading();
                } else {
                    if (tabInfo != null) {
                        tabInfo.manualControlScrollPosition = true;
                    }


                    offset = 0;
                    requestIndex();
                }
                break;
            case 2:
                trackTabClick("qa");
                if (qaAdapter != null) {
                    tabsView.setManualControlVisible(false);
                    listView.getRefreshableView().setAdapter(qaAdapter);
                    if (tabInfo != null) {
                        listView.getRefreshableView().setSelectionFromTop(tabInfo.listIndex, tabInfo.listTop);
                    }
                    hideLoading();
                } else {
                    if (tabInfo != null) {
                        tabInfo.manualControlScrollPosition = true;
                    }

                    offset = 0;
                    requestIndex();
                }
                break;
            default:
                // mapTabIndex only returns 0, 1 or 2, so this branch is not reached with the
                // current mapping.
                Logger.log(TAG, "Data not found! Tab: " + index);
                hideLoading();
                break;
        }
    }

    private void trackTopicClick(String tab) {
        // Reports a topic tap with the tab name ("hot" or "new").
        HashMap<String, Object> map = new HashMap<>();
        map.put("tab", tab);
        StatisticsSDK.onEvent("community_home_click_topic_item", map);
    }

    private void trackTabClick(String tab) {
        // Reports a tab switch with the tab name ("hot", "new" or "qa").
        HashMap<String, Object> map = new HashMap<>();
        map.put("tab", tab);
        StatisticsSDK.onEvent("community_home_click_tab", map);
    }
}
