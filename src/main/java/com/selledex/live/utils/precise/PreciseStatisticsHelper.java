/*
 * Collects exposure statistics for a PageFragment. Page parameters are built once at construction,
 * and each bound ViewGroup gets a tracker picked by its type, stored in a map keyed by that group.
 * Because the helper observes the fragment lifecycle, every tracker is resumed on resume. On pause
 * it gathers slide and loading counts and exposure items from the trackers that are not idle,
 * reports them with the page parameters, and resets the trackers. A group must be bound with
 * bindGroup before bindCards or getTracker can find it.
 */
package com.selledex.live.utils.precise;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selledex.base.PageFragment;
import com.selledex.base.bean.CardBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseStatisticsHelper;
import unnamed.ExposureItem;
import unnamed.ExposureReporter;
import unnamed.ExposureTracker;
import unnamed.Logger3;
import unnamed.RecyclerExposureTracker;
import unnamed.ViewGroupExposureTracker;
import unnamed.ViewPagerExposureTracker;

/**
 * 精准曝光统计  工具类
 */


public class PreciseStatisticsHelper extends BaseStatisticsHelper implements LifecycleObserver {

    /**
     * Slide and loading counts written during a flush stay in this map and go out with later
     * reports.
     */
    public Map<String, Object> pageParams = new HashMap<>();
    /**
     * Binding the same group again replaces its tracker.
     */
    public Map<ViewGroup, ExposureTracker> groupTrackers = new HashMap<>();
    /**
     * Cleared by resetTrackers after each report.
     */
    public List<ExposureItem> pendingCards = new ArrayList<>();

    public PreciseStatisticsHelper(PageFragment fragment) {
        this(fragment, null);
    }

    public PreciseStatisticsHelper(PageFragment fragment, Map<String, Object> pageParams) {
        initParams(fragment, pageParams);
        // Registering as an observer is what makes onPause and onResume run.
        fragment.getLifecycle().addObserver(this);
    }

    public final void checkPageName() {
        if (!pageParams.containsKey("page_name")) {
            Logger3.warn("page_name为空请确认");
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        flushStatistics();
    }

    public void resumeTrackers() {
        for (ExposureTracker tracker : groupTrackers.values()) {
            tracker.resume();
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        resumeTrackers();
    }

    public PreciseStatisticsHelper bindGroupDefault(ViewGroup group) {
        return bindGroup(group, false, false);
    }


    /**
     * 按ViewGroup的类型（RecyclerView、ViewPager或其他）创建对应的曝光tracker
     */
    public PreciseStatisticsHelper bindGroup(ViewGroup group, boolean bindPageParams, boolean trackCards) {
        ExposureTracker tracker;
        if (group instanceof RecyclerView) {
            tracker = new RecyclerExposureTracker((RecyclerView) group);
        } else if (group instanceof ViewPager) {
            tracker = new ViewPagerExposureTracker((ViewPager) group);
        } else {
            tracker = new ViewGroupExposureTracker(group);
        }

        // Enabling the tracker and handing it the page parameters both happen only when this flag
        // is set.
        if (bindPageParams) {
            tracker.enable();
            tracker.setParams(pageParams);
        }

        tracker.setTrackCards(trackCards);

        groupTrackers.put(group, tracker);
        return this;
    }


    public final ExposureTracker getTracker(@NonNull ViewGroup group) {
        // An unbound group logs a warning and returns null; bindCards checks for that null.
        if (groupTrackers.containsKey(group)) {
            return groupTrackers.get(group);
        } else {
            Logger3.warn("该模块还未创建精准曝光，请确认" + group);
        }
        return null;
    }

    public final void initParams(PageFragment fragment, Map<String, Object> params) {
        // Supplied params replace all of the fragment defaults, so they must include page_name or
        // checkPageName warns.
        if (params != null) {
            this.pageParams.putAll(params);
        } else {
            pageParams.put("page_name", fragment.PAGE_NAME);
            pageParams.put("business_id", fragment.BUSINESS_ID);
            pageParams.put("referrer", fragment.REFERRER);
            pageParams.put("referrer_id", fragment.REFERRER_ID);
            pageParams.put("tab_name", fragment.TAB_NAME);
        }

        // is_exposure is set on both paths and overwrites any supplied value.
        pageParams.put("is_exposure", "1");
        checkPageName();
    }


    /**
     * 为已绑定的viewgroup设置曝光的实体列表
     */
    public PreciseStatisticsHelper bindCards(ViewGroup group, List<? extends CardBean> cards) {
        if (group == null) {
            return this;
        }

        ExposureTracker tracker = getTracker(group);

        if (tracker != null) {
            tracker.setCards(cards);
        }

        return this;
    }

    public void flushStatistics() {
        List<ExposureItem> cards = new ArrayList<>();
        // Totals are summed only over trackers that are not idle.
        int upSlideTimes = 0, downSlideTimes = 0, upLoadingTimes = 0, downLoadingTimes = 0;
        for (ExposureTracker tracker : groupTrackers.values()) {

            // 跳过没有事件发生的tracker
            if (tracker.isIdle()) {
                continue;
            }

            upSlideTimes += tracker.getUpSlideTimes();
            downSlideTimes += tracker.getDownSlideTimes();
            upLoadingTimes += tracker.getUpLoadingTimes();
            downLoadingTimes += tracker.getDownLoadingTimes();

            cards.addAll(tracker.getExposureItems());

        }

        pendingCards.addAll(cards);

        // Example: two active trackers yielding 3 and 0 items report 3 items with the summed
        // counts. If every tracker is idle, nothing is reported and no tracker is reset.
        if (pendingCards.size() > 0) {
            pageParams.put("up_slide_times", upSlideTimes);
            pageParams.put("down_slide_times", downSlideTimes);
            pageParams.put("up_loading_times", upLoadingTimes);
            pageParams.put("down_loading_times", downLoadingTimes);
            ExposureReporter.reportExposure(pendingCards, pageParams);
            resetTrackers();
        }

    }

    public void resetTrackers() {
        pendingCards.clear();
        for (ExposureTracker tracker : groupTrackers.values()) {
            tracker.reset();
        }
    }
}
