package unnamed;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selledex.base.bean.CardBean;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.common.bean.StatisticsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Precise exposure of a list page: when the list stops scrolling (or when asked), the cards its
 * layout manager shows (and the header views given) are recorded once each; report sends what was
 * recorded as one event with the page's params and settings. The page's settings (tab, source,
 * sort key, ...) are kept under their names and sent along; the many method names the pages use
 * for the same steps are listed beside them.
 */
public class ExposureTracker {
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter<?> adapter;
    private final List<View> views = new ArrayList<>();
    private final Map<String, Object> settings = new HashMap<>();
    private final Map<String, Object> params = new HashMap<>();
    private final Set<String> exposedKeys = new LinkedHashSet<>();
    private final List<Map<String, Object>> pending = new ArrayList<>();
    private int offset;
    private int total;

    public ExposureTracker setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public ExposureTracker setAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
        return this;
    }

    /** Views outside the list (e.g. a header's entries) that count as cards too. */
    public ExposureTracker setViews(List<? extends View> views) {
        this.views.clear();
        if (views != null) {
            this.views.addAll(views);
        }
        return this;
    }

    public ExposureTracker setHeaderViews(List<? extends View> views) {
        return setViews(views);
    }

    public ExposureTracker setBusinessId(Object value) {
        settings.put("business_id", value);
        return this;
    }

    public ExposureTracker setCardPosition(Object value) {
        settings.put("card_position", value);
        return this;
    }

    public ExposureTracker setChannelId(Object value) {
        settings.put("channel_id", value);
        return this;
    }

    public ExposureTracker setCpcReferer(Object value) {
        settings.put("cpc_referer", value);
        return this;
    }

    public ExposureTracker setExposureCount(Object value) {
        settings.put("exposure_count", value);
        return this;
    }

    public ExposureTracker setExposureId(Object value) {
        settings.put("exposure_id", value);
        return this;
    }

    public ExposureTracker setHasHeader(Object value) {
        settings.put("has_header", value);
        return this;
    }

    public ExposureTracker setHasFooter(Object value) {
        settings.put("has_footer", value);
        return this;
    }

    public ExposureTracker setIndex(Object value) {
        settings.put("index", value);
        return this;
    }

    public ExposureTracker setInPagePos(Object value) {
        settings.put("in_page_pos", value);
        return this;
    }

    public ExposureTracker setItemHeight(Object value) {
        settings.put("item_height", value);
        return this;
    }

    public ExposureTracker setKey(Object value) {
        settings.put("key", value);
        return this;
    }

    public ExposureTracker setLoadingMore(Object value) {
        settings.put("loading_more", value);
        return this;
    }

    public ExposureTracker setOffset(Object value) {
        settings.put("offset", value);
        return this;
    }

    /** The height hidden under the page's title bar (the older post page's welfare strip). */
    public ExposureTracker setTopOffset(Object value) {
        settings.put("top_offset", value);
        return this;
    }

    public ExposureTracker setPositionTag(Object value) {
        settings.put("position_tag", value);
        return this;
    }

    public ExposureTracker setPageType(Object value) {
        settings.put("page_type", value);
        return this;
    }

    public ExposureTracker setPosition(Object value) {
        settings.put("position", value);
        return this;
    }

    /** Whether the tracker's first report counts as the list's first exposure. */
    public ExposureTracker setInitialExposure(Object value) {
        settings.put("initial_exposure", value);
        return this;
    }

    public ExposureTracker setRefreshing(Object value) {
        settings.put("refreshing", value);
        return this;
    }

    public ExposureTracker setScreenHeight(Object value) {
        settings.put("screen_height", value);
        return this;
    }

    /** Whether the page logs what it records (debug builds). */
    public boolean debugMode;

    public ExposureTracker setDebugMode(boolean debug) {
        this.debugMode = debug;
        return this;
    }

    public ExposureTracker setScrollDelta(Object value) {
        settings.put("scroll_delta", value);
        return this;
    }

    public ExposureTracker setScrollDistance(Object value) {
        settings.put("scroll_distance", value);
        return this;
    }

    public ExposureTracker setScrollDy(Object value) {
        settings.put("scroll_dy", value);
        return this;
    }

    public ExposureTracker setScrollOffset(Object value) {
        settings.put("scroll_offset", value);
        return this;
    }

    public ExposureTracker setScrollY(Object value) {
        settings.put("scroll_y", value);
        return this;
    }

    public ExposureTracker setSearchPostSize(Object value) {
        settings.put("search_post_size", value);
        return this;
    }

    public ExposureTracker setSection(Object value) {
        settings.put("section", value);
        return this;
    }

    public ExposureTracker setServerSearch(Object value) {
        settings.put("server_search", value);
        return this;
    }

    public ExposureTracker setSortKey(Object value) {
        settings.put("sort_key", value);
        return this;
    }

    public ExposureTracker setSource(Object value) {
        settings.put("source", value);
        return this;
    }

    public ExposureTracker setTabName(Object value) {
        settings.put("tab_name", value);
        return this;
    }

    public ExposureTracker setChoiceTab(Object value) {
        settings.put("choice_tab", value);
        return this;
    }

    public ExposureTracker setTabSessionId(Object value) {
        settings.put("tab_session_id", value);
        return this;
    }

    public ExposureTracker setTitleBarHeight(Object value) {
        settings.put("title_bar_height", value);
        return this;
    }

    public ExposureTracker setZone(Object value) {
        settings.put("zone", value);
        return this;
    }

    public ExposureTracker setPageParams(Object value) {
        settings.put("page_params", value);
        return this;
    }

    public ExposureTracker setTabId(Object value) {
        settings.put("tab_id", value);
        return this;
    }

    public ExposureTracker setIncludeHeader(Object value) {
        settings.put("include_header", value);
        return this;
    }

    public ExposureTracker setFilterItemHeight(Object value) {
        settings.put("filter_item_height", value);
        return this;
    }

    public ExposureTracker setFilterHeight(Object value) {
        settings.put("filter_height", value);
        return this;
    }

    public ExposureTracker setEnabled(Object value) {
        settings.put("enabled", value);
        return this;
    }

    public ExposureTracker setScrollable(Object value) {
        settings.put("scrollable", value);
        return this;
    }

    public ExposureTracker setShowFilter(Object value) {
        settings.put("show_filter", value);
        return this;
    }

    public ExposureTracker setExposureParams(Map<String, ?> values) {
        if (values != null) {
            params.putAll(values);
        }
        return this;
    }

    public ExposureTracker setCommonParams(Map<String, ?> values) {
        if (values != null) {
            params.putAll(values);
        }
        return this;
    }

    public ExposureTracker setExtraParams(Map<String, ?> values) {
        if (values != null) {
            params.putAll(values);
        }
        return this;
    }

    public ExposureTracker setGlobalParams(Map<String, ?> values) {
        if (values != null) {
            params.putAll(values);
        }
        return this;
    }

    public ExposureTracker setParams(Map<String, ?> values) {
        if (values != null) {
            params.putAll(values);
        }
        return this;
    }

    public ExposureTracker setStatisticsParams(Map<String, ?> values) {
        if (values != null) {
            params.putAll(values);
        }
        return this;
    }

    /** The list moved by distance: the exposure check uses the new position. */
    public void updateExposure(int distance) {
        offset = distance;
    }

    public void updateScrollDistance(int distance) {
        offset = distance;
    }

    public void checkHeaderExposure(int distance) {
        offset = distance;
        recordViews();
    }

    public void trackExposure(int distance) {
        checkHeaderExposure(distance);
    }

    /** Exposures of recommended tags (their exposure texts). */
    public void updateRecommendExposure(List<String> exposures) {
        if (exposures == null) {
            return;
        }
        for (String exposure : exposures) {
            record("tag:" + exposure, exposure, -1);
        }
    }

    /**
     * Records what is on screen. While the list is still scrolling nothing is recorded unless
     * force is set.
     */
    public void check(boolean scrolling, int distance, boolean force) {
        offset = distance;
        if (scrolling && !force) {
            return;
        }
        recordViews();
        List<?> items = items();
        if (layoutManager == null || items == null) {
            return;
        }
        int[] range = visibleRange();
        for (int position = Math.max(0, range[0]); position <= range[1] && position < items.size(); position++) {
            Object item = items.get(position);
            String exposure = item instanceof CardBean ? ((CardBean) item).getExposure() : null;
            String id = item instanceof CardBean ? ((CardBean) item).getUniqueId() : String.valueOf(System.identityHashCode(item));
            record("card:" + position + ":" + id, exposure, position);
        }
    }

    public void calculateExposure(boolean scrolling, int distance, boolean force) {
        check(scrolling, distance, force);
    }

    public void checkExposure(boolean scrolling, int distance, boolean force) {
        check(scrolling, distance, force);
    }

    public void exposeVisible(boolean scrolling, int distance, boolean force) {
        check(scrolling, distance, force);
    }

    public void handleScroll(boolean scrolling, int distance, boolean force) {
        check(scrolling, distance, force);
    }

    public void startExposure(boolean scrolling, int distance, boolean force) {
        check(scrolling, distance, force);
    }

    public void startTracking(boolean scrolling, int distance, boolean force) {
        check(scrolling, distance, force);
    }

    public void trackExposure(boolean scrolling, int distance, boolean force) {
        check(scrolling, distance, force);
    }

    public void trackVisibleItems(boolean scrolling, int distance, boolean force) {
        check(scrolling, distance, force);
    }

    public void trigger(boolean scrolling, int distance, boolean force) {
        check(scrolling, distance, force);
    }

    public void update(boolean scrolling, int distance, boolean force) {
        check(scrolling, distance, force);
    }

    public void updateExposure(boolean scrolling, int distance, boolean force) {
        check(scrolling, distance, force);
    }

    /** As check, and the cards of a grid that the adapter doesn't hold (their exposures and positions) with them. */
    public void reportExposure(boolean scrolling, int distance, boolean force, List<StatisticsBean> others) {
        check(scrolling, distance, force);
        if (scrolling && !force || others == null) {
            return;
        }
        for (StatisticsBean bean : others) {
            record("other:" + bean.absolutePosition, bean.exposure, bean.absolutePosition);
        }
    }

    private void recordViews() {
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view != null && view.isShown()) {
                Object tag = view.getTag();
                record("view:" + i, tag instanceof String ? (String) tag : null, i);
            }
        }
    }

    private List<?> items() {
        if (adapter instanceof GMRecyclerAdapter) {
            return ((GMRecyclerAdapter<?>) adapter).getData();
        }
        if (adapter instanceof BaseQuickAdapter) {
            return ((BaseQuickAdapter<?, ?>) adapter).getData();
        }
        return null;
    }

    private int[] visibleRange() {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            return new int[]{manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition()};
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            int[] first = manager.findFirstVisibleItemPositions(null);
            int[] last = manager.findLastVisibleItemPositions(null);
            int min = Integer.MAX_VALUE;
            int max = -1;
            for (int p : first) {
                min = Math.min(min, p);
            }
            for (int p : last) {
                max = Math.max(max, p);
            }
            return new int[]{min == Integer.MAX_VALUE ? -1 : min, max};
        }
        return new int[]{-1, -1};
    }

    private void record(String key, String exposure, int position) {
        if (!exposedKeys.add(key)) {
            return;
        }
        Map<String, Object> card = new HashMap<>(ExposureParams.toMap(exposure));
        card.put("exposure", exposure == null ? "" : exposure);
        card.put("absolute_position", position);
        pending.add(card);
        total++;
    }

    /** Sends the recorded cards as the event; from and to (e.g. refresh and load-more counts) go along. */
    public void send(int from, int to, String event) {
        if (pending.isEmpty()) {
            return;
        }
        Map<String, Object> data = new HashMap<>(params);
        data.putAll(settings);
        data.put("exposure_from", from);
        data.put("exposure_to", to);
        data.put("scroll_offset", offset);
        data.put("exposure_cards", JsonUtils.toJson(pending));
        StatisticsSDK.onEvent(event, data);
        pending.clear();
    }

    public void report(int from, int to, String event) {
        send(from, to, event);
    }

    public void reportExposure(int from, int to, String event) {
        send(from, to, event);
    }

    public void reportPageExposure(int from, int to, String event) {
        send(from, to, event);
    }

    public void reportPreciseExposure(int from, int to, String event) {
        send(from, to, event);
    }

    public void sendExposure(int from, int to, String event) {
        send(from, to, event);
    }

    public void upload(int from, int to, String event) {
        send(from, to, event);
    }

    public void uploadPageExposure(int from, int to, String event) {
        send(from, to, event);
    }

    public void uploadExposure(int from, int to, String event) {
        send(from, to, event);
    }

    /** Sends what search results were seen, with the query. */
    public void flushExposure(boolean loadMore, String tab, String keyword) {
        settings.put("query", keyword);
        settings.put("search_tab", tab);
        send(loadMore ? 1 : 0, 0, "page_precise_exposure");
    }

    public void uploadExposure(boolean loadMore, String tab, String keyword) {
        flushExposure(loadMore, tab, keyword);
    }

    public void updateSearchInfo(boolean loadMore, String tab, String keyword) {
        settings.put("query", keyword);
        settings.put("search_tab", tab);
    }

    public int getCount() {
        return pending.size();
    }

    public int getExposedCount() {
        return pending.size();
    }

    public int getExposureCount() {
        return pending.size();
    }

    public int getExposureSize() {
        return pending.size();
    }

    public int getPendingCount() {
        return pending.size();
    }

    public int getRecordCount() {
        return pending.size();
    }

    public int getTotalCount() {
        return total;
    }

    /** Starts counting again: cards already seen are recorded again when they show next. */
    public void reset() {
        exposedKeys.clear();
        pending.clear();
        total = 0;
    }

    public void resetExposure() {
        reset();
    }

    public void clear() {
        reset();
    }

    public void restart() {
        reset();
    }

    /** The page shows again: what is on screen is checked. */
    public void resume() {
        check(false, offset, true);
    }

    public void resumeExposure() {
        resume();
    }

    public void start() {
        resume();
    }

    public void start(boolean scrolling, int distance, boolean force) {
        check(scrolling, distance, force);
    }
}
