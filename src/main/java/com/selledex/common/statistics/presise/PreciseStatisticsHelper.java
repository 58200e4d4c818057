package com.selledex.common.statistics.presise;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selledex.base.GMActivity;
import com.selledex.base.PageFragment;
import com.selledex.base.bean.CardBean;
import com.selledex.statistics.StatisticsSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.JsonUtils;
import unnamed.ViewPagerExposure;

/**
 * Precise exposure of a page's cards: the groups (lists and layouts) bound to it are checked for
 * which of their items are on screen, each item is counted once, and the exposed items are sent
 * as one "page_precise_exposure" event with the page's params when the page pauses (or when
 * asked). The method names that callers use are listed beside the work they do.
 */
public class PreciseStatisticsHelper implements LifecycleObserver {
    public static final String EVENT = "page_precise_exposure";

    /** Page params sent with every report (page_name, business_id, referrer, ...). */
    public HashMap<String, Object> pageParams = new HashMap<>();
    private final Map<ViewGroup, List<?>> groupData = new LinkedHashMap<>();
    private final Map<ViewGroup, Map<String, Object>> groupParams = new HashMap<>();
    /** Rows ahead of a group's items (headers): its child at offset + i shows item i. */
    private final Map<ViewGroup, Integer> groupOffsets = new HashMap<>();
    private final Set<String> exposedKeys = new LinkedHashSet<>();
    private final List<Map<String, Object>> pending = new ArrayList<>();
    private final Map<Object, Integer> insertedCards = new java.util.IdentityHashMap<>();
    private final Map<ViewGroup, ViewPagerExposure> pagerTrackers = new HashMap<>();
    private int upSlideTimes;
    private int downSlideTimes;
    private int loadingTimes;

    public PreciseStatisticsHelper(PageFragment fragment) {
        this(fragment, null);
    }

    public PreciseStatisticsHelper(PageFragment fragment, Map<String, Object> params) {
        if (params != null) {
            pageParams.putAll(params);
        } else {
            putPage(fragment.PAGE_NAME, fragment.BUSINESS_ID, fragment.REFERRER, fragment.REFERRER_ID, fragment.TAB_NAME);
        }
        observe(fragment);
    }

    public PreciseStatisticsHelper(GMActivity activity) {
        this(activity, null);
    }

    public PreciseStatisticsHelper(GMActivity activity, Map<String, Object> params) {
        if (params != null) {
            pageParams.putAll(params);
        } else {
            putPage(activity.PAGE_NAME, activity.BUSINESS_ID, activity.REFERRER, activity.REFERRER_ID, activity.TAB_NAME);
        }
        observe(activity);
    }

    private void putPage(String pageName, String businessId, String referrer, String referrerId, String tabName) {
        pageParams.put("page_name", pageName == null ? "" : pageName);
        pageParams.put("business_id", businessId == null ? "" : businessId);
        pageParams.put("referrer", referrer == null ? "" : referrer);
        pageParams.put("referrer_id", referrerId == null ? "" : referrerId);
        pageParams.put("tab_name", tabName == null ? "" : tabName);
    }

    private void observe(Object owner) {
        pageParams.put("is_exposure", "1");
        if (owner instanceof LifecycleOwner) {
            ((LifecycleOwner) owner).getLifecycle().addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        report();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        checkExposure();
    }

    public HashMap<String, Object> getBaseParams() {
        return pageParams;
    }

    public void setBaseParams(HashMap<String, Object> params) {
        pageParams = params == null ? new HashMap<String, Object>() : params;
    }

    public void setExtraParams(Map<String, Object> params) {
        if (params != null) {
            pageParams.putAll(params);
        }
    }

    // ---- binding a group ------------------------------------------------------------------

    /** Tracks a group: a list is checked again whenever its scrolling stops. */
    public PreciseStatisticsHelper attachView(ViewGroup group) {
        if (group == null || groupData.containsKey(group)) {
            return this;
        }
        groupData.put(group, new ArrayList<>());
        if (group instanceof RecyclerView) {
            ((RecyclerView) group).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) {
                        upSlideTimes++;
                    } else if (dy < 0) {
                        downSlideTimes++;
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        checkExposure();
                    }
                }
            });
        }
        return this;
    }

    public PreciseStatisticsHelper attachRecyclerView(ViewGroup group) {
        return attachView(group);
    }

    public PreciseStatisticsHelper bindRecyclerView(ViewGroup group) {
        return attachView(group);
    }

    public PreciseStatisticsHelper attach(ViewGroup group) {
        return attachView(group);
    }

    public PreciseStatisticsHelper registerView(ViewGroup group) {
        return attachView(group);
    }

    public PreciseStatisticsHelper registerExposureView(ViewGroup group) {
        return attachView(group);
    }

    /** Forgets a group's items, e.g. before it is filled again. */
    public PreciseStatisticsHelper clearView(ViewGroup group) {
        if (group != null) {
            groupData.remove(group);
            groupParams.remove(group);
            groupOffsets.remove(group);
        }
        return this;
    }

    // ---- the items a group shows ---------------------------------------------------------

    /** The items that the group shows, in the order of its children or adapter positions. */
    @SuppressWarnings("unchecked")
    public PreciseStatisticsHelper bindData(ViewGroup group, List<?> items) {
        if (group == null) {
            return this;
        }
        if (group instanceof ViewPager && items != null && !items.isEmpty() && items.get(0) instanceof CardBean) {
            // A pager's cards are tracked page by page: each page's cards are reported once when it settles.
            ViewPagerExposure tracker = pagerTrackers.get(group);
            if (tracker == null) {
                tracker = new ViewPagerExposure((ViewPager) group);
                tracker.setEventParams(new HashMap<>(pageParams));
                tracker.start();
                pagerTrackers.put(group, tracker);
            }
            tracker.setCardBeans((List<? extends CardBean>) items);
            tracker.onDetach();
            return this;
        }
        attachView(group);
        groupData.put(group, items == null ? new ArrayList<>() : items);
        if (group.isAttachedToWindow()) {
            group.post(this::checkExposure);
        }
        return this;
    }

    public PreciseStatisticsHelper bindView(ViewGroup group, List<?> items) {
        return bindData(group, items);
    }

    public PreciseStatisticsHelper reportExposure(ViewGroup group, List<?> items) {
        return bindData(group, items);
    }

    public PreciseStatisticsHelper bindCards(ViewGroup group, List<?> items) {
        return bindData(group, items);
    }

    public PreciseStatisticsHelper setData(ViewGroup group, List<?> items) {
        return bindData(group, items);
    }

    public PreciseStatisticsHelper updateData(ViewGroup group, List<?> items) {
        return bindData(group, items);
    }

    public PreciseStatisticsHelper setExposureData(ViewGroup group, List<?> items) {
        return bindData(group, items);
    }

    public PreciseStatisticsHelper bindExposureData(ViewGroup group, List<?> items) {
        return bindData(group, items);
    }

    public PreciseStatisticsHelper addData(ViewGroup group, List<?> items) {
        return bindData(group, items);
    }

    public PreciseStatisticsHelper onDataLoaded(ViewGroup group, List<?> items) {
        return bindData(group, items);
    }

    /** Params sent with the items of this group only (e.g. the card's position in the page). */
    public PreciseStatisticsHelper setExposureParams(ViewGroup group, Map<String, Object> params) {
        if (group != null && params != null) {
            groupParams.put(group, new HashMap<>(params));
        }
        return this;
    }

    public PreciseStatisticsHelper bindExtraParams(ViewGroup group, Map<String, Object> params) {
        return setExposureParams(group, params);
    }

    public PreciseStatisticsHelper bindExtras(ViewGroup group, Map<String, Object> params) {
        return setExposureParams(group, params);
    }

    public PreciseStatisticsHelper setExtraParams(ViewGroup group, Map<String, Object> params) {
        return setExposureParams(group, params);
    }

    public PreciseStatisticsHelper setViewParams(ViewGroup group, Map<String, Object> params) {
        return setExposureParams(group, params);
    }

    public PreciseStatisticsHelper setCustomParams(ViewGroup group, Map<String, Object> params) {
        return setExposureParams(group, params);
    }

    public PreciseStatisticsHelper updateExposureList(ViewGroup group, List<?> items) {
        return bindData(group, items);
    }

    public PreciseStatisticsHelper setExposureItems(ViewGroup group, List<?> items) {
        return bindData(group, items);
    }

    public PreciseStatisticsHelper setViewData(ViewGroup group, List<?> items) {
        return bindData(group, items);
    }

    public PreciseStatisticsHelper setDataList(ViewGroup group, List<?> items) {
        return bindData(group, items);
    }

    public PreciseStatisticsHelper bind(ViewGroup group, List<?> items) {
        return bindData(group, items);
    }

    public PreciseStatisticsHelper trackExposure(ViewGroup group, List<?> items) {
        return bindData(group, items);
    }

    public PreciseStatisticsHelper bindView(ViewGroup group) {
        return attachView(group);
    }

    public PreciseStatisticsHelper attachTo(ViewGroup group) {
        return attachView(group);
    }

    public PreciseStatisticsHelper track(ViewGroup group) {
        return attachView(group);
    }

    public PreciseStatisticsHelper addTrackedView(ViewGroup group) {
        return attachView(group);
    }

    /** trackCards: whether the list's items are tracked; a list that is not is left alone. */
    public PreciseStatisticsHelper attachRecyclerView(ViewGroup group, boolean trackCards) {
        return trackCards ? attachView(group) : this;
    }

    public boolean isAttached(ViewGroup group) {
        return group != null && groupData.containsKey(group);
    }

    /** The group shows offset rows (headers) before its items. */
    public PreciseStatisticsHelper setOffset(ViewGroup group, int offset) {
        if (group != null) {
            groupOffsets.put(group, offset);
        }
        return this;
    }

    public PreciseStatisticsHelper setPositionOffset(ViewGroup group, int offset) {
        return setOffset(group, offset);
    }

    /** The first page of the group is loaded again: what was seen is sent and its items are dropped. */
    public void onRefreshStart(ViewGroup group) {
        report();
        if (group != null && groupData.containsKey(group)) {
            groupData.put(group, new ArrayList<>());
        }
    }

    public void prepareFirstPage(ViewGroup group) {
        onRefreshStart(group);
    }

    public void onLoadMoreStart(ViewGroup group) {
        onLoadMore(group);
    }

    public void prepareNextPage(ViewGroup group) {
        onLoadMore(group);
    }

    public void onRefresh() {
        report();
        reset();
    }

    public void notifyExposure() {
        checkExposure();
    }

    public void startExposure() {
        checkExposure();
    }

    public void resume() {
        checkExposure();
    }

    public void start() {
        checkExposure();
    }

    public void pause() {
        report();
    }

    public void stop() {
        report();
    }

    public void flush() {
        report();
    }

    /** A further page of the list is being loaded. */
    public void onLoadMore(ViewGroup group) {
        loadingTimes++;
    }

    // ---- checking and reporting -----------------------------------------------------------

    /** Records the items now on screen that were not recorded yet. */
    public void checkExposure() {
        for (Map.Entry<ViewGroup, List<?>> entry : groupData.entrySet()) {
            ViewGroup group = entry.getKey();
            List<?> items = entry.getValue();
            if (items == null || items.isEmpty() || !group.isShown()) {
                continue;
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                int position = group instanceof RecyclerView
                        ? ((RecyclerView) group).getChildAdapterPosition(child) : i;
                Integer offset = groupOffsets.get(group);
                if (offset != null) {
                    position -= offset;
                }
                if (position < 0 || position >= items.size() || !isOnScreen(child)) {
                    continue;
                }
                record(group, items.get(position), position);
            }
        }
    }

    /** A banner page that came into view (banners page by themselves, without scrolling). */
    public void exposeBannerItem(Object item, int initPos, int pos) {
        record(null, item, pos);
    }

    private static boolean isOnScreen(View view) {
        Rect rect = new Rect();
        // At least half of the item is visible.
        return view.isShown() && view.getLocalVisibleRect(rect)
                && rect.height() * 2 >= view.getHeight() && rect.width() * 2 >= view.getWidth();
    }

    private void record(ViewGroup group, Object item, int position) {
        String exposure = item instanceof CardBean ? ((CardBean) item).getExposure() : JsonUtils.toJson(item);
        String key = System.identityHashCode(group) + ":" + position + ":" + exposure;
        if (!exposedKeys.add(key)) {
            return;
        }
        Map<String, Object> card = new HashMap<>();
        card.put("exposure", exposure == null ? "" : exposure);
        card.put("relative_position", position);
        Integer insertOrder = insertedCards.get(item);
        if (insertOrder != null) {
            card.put("insert_index", insertOrder);
        }
        Map<String, Object> extra = groupParams.get(group);
        if (extra != null) {
            card.putAll(extra);
        }
        pending.add(card);
    }

    /** A card put into the list at position, the order-th of those inserted together; its exposure says so. */
    public void addInsertedCard(Object card, int position, int order) {
        if (card != null && position >= 0) {
            insertedCards.put(card, order);
        }
    }

    /** Sends what was recorded since the last report; nothing is sent when nothing was seen. */
    public void report() {
        checkExposure();
        if (pending.isEmpty()) {
            return;
        }
        Map<String, Object> params = new HashMap<>(pageParams);
        params.put("up_slide_times", upSlideTimes);
        params.put("down_slide_times", downSlideTimes);
        params.put("down_loading_times", loadingTimes);
        params.put("exposure_cards", JsonUtils.toJson(pending));
        StatisticsSDK.onEvent(EVENT, params);
        pending.clear();
        upSlideTimes = 0;
        downSlideTimes = 0;
        loadingTimes = 0;
    }

    public void reportExposure() {
        report();
    }

    /** Starts counting again: items already seen are sent again when they show next. */
    public void reset() {
        exposedKeys.clear();
        pending.clear();
    }
}
