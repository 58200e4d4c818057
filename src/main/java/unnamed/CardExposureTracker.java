/*
 * Builds exposure entries for cards at given list positions and reports them in batches, together
 * with scroll and loading counters. Callers supply the card list through setCardBeans, and
 * optionally extra params and a position offset. They must also call start(), because nothing is
 * reported while started is false. collectByPositions resolves each absolute position to its card
 * and derives the entry's relative index. It drops entries whose exposure data is empty, appends
 * the rest to exposureCards and then flushes. A flush copies the four counters into eventParams,
 * hands the list and params to ExposureReporter, and then calls the subclass hook onReport.
 */
package unnamed;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.selledex.common.statistics.presise.bean.ExposureCardBean;
import com.selledex.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CardExposureTracker extends BaseTracker {

    public int    upSlideTimes;
    public int    downSlideTimes;
    public int    downLoadingTimes;
    public int    upLoadingTimes;
    /**
     * Subtracted from every absolute position before it is logged and stored, so an offset of 2
     * turns position 5 into 3.
     */
    public int    positionOffset;
    public Map<String, Object> extraParams;
    public String logTag = CardExposureTracker.class.getSimpleName();
    public boolean reportEnabled;
    public boolean started;
    public List<? extends CardBean> cardBeans;
    public List<ExposureCardBean> exposureCards = new ArrayList<>();
    public Map<String, Object>    eventParams   = new HashMap<>();

    /**
     * A null or empty absolutePositions does nothing, not even a flush, and positions past the end
     * of cardBeans are skipped. Take absolutePositions [5], relativePositions [4, 5, 6] and offset
     * 2: card 5 is stored with position 3 and relative position 1.
     */
    public void collectExposure(List<? extends CardBean> cardBeans, List<Integer> absolutePositions, List<Integer> relativePositions) {
        if (absolutePositions != null && absolutePositions.size() > 0) {
            for (int i = 0; i < absolutePositions.size(); i++) {
                int absolutePosition = absolutePositions.get(i);
                if (absolutePosition <= cardBeans.size() - 1) {
                    CardBean cardBean       = cardBeans.get(absolutePosition);
                    int      relativePosition = 0;
                    // There is no break, so the last matching index wins; if nothing matches, the
                    // relative position stays 0.
                    for (int j = 0; j < relativePositions.size(); j++) {
                        if (absolutePosition == relativePositions.get(j)) {
                            relativePosition = j;
                        }
                    }
                    ExposureLog.log(logTag, "absolutePosition = " + (absolutePosition-positionOffset) + "relativePosition", relativePosition);
                    ExposureCardBean cardBean1 = new ExposureCardBean(cardBean.getExposure(), absolutePosition-positionOffset, relativePosition, extraParams);
                    if (isValidExposure(cardBean1)) {
                        exposureCards.add(cardBean1);
                    }
                }
            }
            // Runs once per batch, after all entries are added, even when every entry was skipped
            // or rejected.
            flushExposure();
        }
    }

    /**
     * Entries with empty exposure data are rejected. The toast shows only in a debug run
     * (DebugUtils.isDebug()).
     */
    public final boolean isValidExposure(ExposureCardBean exposureCardBean) {
        if (TextUtils.isEmpty(exposureCardBean.exposureData)) {
            if (DebugUtils.isDebug())
                ToastUtils2.show("有一条精准曝光的数据的exposure为空，请确认");
            return false;
        }
        return true;
    }

    /**
     * The counter keys are overwritten on each flush, so eventParams holds the latest totals; the
     * counters themselves are not reset here.
     */
    public void flushExposure() {
        if (started) {
            eventParams.put("up_slide_times", upSlideTimes);
            eventParams.put("down_slide_times", downSlideTimes);
            eventParams.put("up_loading_times", upLoadingTimes);
            eventParams.put("down_loading_times", downLoadingTimes);
            ExposureReporter.report(exposureCards, eventParams);
            // started is already true at this point, so this call always reaches onReport.
            reportIfStarted();
        }
    }

    public final void reportIfStarted() {
        if (started) {
            onReport();
        }
    }

    /**
     * Clears only the four counters; exposureCards and eventParams keep their contents.
     */
    public void resetCounters() {
        upSlideTimes = 0;
        downSlideTimes = 0;
        upLoadingTimes = 0;
        downLoadingTimes = 0;
    }

    public abstract void onAttach();

    public abstract void onDetach();

    public abstract void onPause();

    public abstract void onReport();

    public void increaseDownLoadingTimes() {
        downLoadingTimes = downLoadingTimes + 1;
    }

    public void increaseDownSlideTimes() {
        downSlideTimes = downSlideTimes + 1;
    }

    public int getDownLoadingTimes() {
        return downLoadingTimes;
    }

    public int getDownSlideTimes() {
        return downSlideTimes;
    }

    public List<ExposureCardBean> getExposureCards() {
        return exposureCards;
    }

    public int getUpLoadingTimes() {
        return upLoadingTimes;
    }

    public int getUpSlideTimes() {
        return upSlideTimes;
    }

    public void increaseUpLoadingTimes() {
        upLoadingTimes = upLoadingTimes + 1;
    }

    public void increaseUpSlideTimes() {
        upSlideTimes = upSlideTimes + 1;
    }

    public void collectByPositions(List<Integer> absolutePositions, List<Integer> relativePositions) {
        collectExposure(cardBeans, absolutePositions, relativePositions);
    }

    public boolean isStarted() {
        return started;
    }

    public CardExposureTracker setExtraParams(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
        return this;
    }

    public void setCardBeans(List<? extends CardBean> cardBeans) {
        this.cardBeans = cardBeans;
    }

    /**
     * Replaces the whole map; later flushes write the counter keys into the map passed here.
     */
    public void setEventParams(Map<String, Object> eventParams) {
        this.eventParams = eventParams;
    }

    public void setPositionOffset(int positionOffset) {
        this.positionOffset = positionOffset;
    }

    public void start() {
        started = true;
    }

    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }
}
