/*
 * A RecyclerView that cannot scroll itself, lists specials through WelfareHomeNewSpecialAdapter
 * and reports which items are on screen. setData builds the adapter and layout manager, forwards
 * adapter timeouts to actionListener and schedules one reportExposure after the next layout.
 * reportExposure walks the visible positions and asks specialWelfareListener whether each item
 * view counts. It collects the items' exposure strings and also lets each counted item report its
 * own exposure through the same listener. Both listeners are set separately and may be null.
 */
package com.torlelia.zhensuo.module.welfare.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.base.bean.CardBean;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.torlelia.zhensuo.common.view.MaxHeightRecyclerView;
import com.torlelia.zhensuo.module.welfare.bean.WelfareSpecial;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WelfareHomeNewSpecialAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ExposureParams;
import unnamed.JsonUtils;

public class WelfareSpecialRecyclerview extends MaxHeightRecyclerView {

    public OnActionListener actionListener;
    public OnSpecialWelfareListener specialWelfareListener;

    public LinearLayoutManager layoutManager;
    public WelfareHomeNewSpecialAdapter adapter;

    public void setData(List<WelfareSpecial> specialList, PreciseStatisticsHelper helper) {

        // Each setData call adds a fresh listener that runs reportExposure once after the next
        // layout and then removes itself.
        observeLayout(this);

        adapter = new WelfareHomeNewSpecialAdapter(getContext(), specialList, helper);

        // Returning false in both directions stops the layout manager from scrolling the list in
        // either direction.
        layoutManager = new LinearLayoutManager(this.getContext()) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        setLayoutManager(layoutManager);
        setAdapter(adapter);

        // The listener field is read when the timeout fires, not when setData runs, so a listener
        // set later still receives it; with none set the timeout is dropped.
        adapter.setOnActionListener(new WelfareHomeNewSpecialAdapter.OnActionListener() {
            @Override
            public void onTimeOut() {

                if (actionListener != null) {
                    actionListener.onTimeOut();
                }
            }
        });
    }

    /**
     * Same as the two-argument form with no statistics helper.
     */
    public void setData(List<WelfareSpecial> specialList) {
        setData(specialList, null);
    }

    public final void observeLayout(final RecyclerView recyclerView) {

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                reportExposure();

                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public WelfareSpecialRecyclerview(Context context) {
        super(context);
        init();
    }

    public WelfareSpecialRecyclerview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WelfareSpecialRecyclerview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
    }

    /**
     * Runs from the one-time layout listener and can also be called directly, for example after
     * the host's visibility changes.
     */
    public void reportExposure() {

        // layoutManager is null until setData runs, so early calls return without reporting
        // anything.
        if (specialWelfareListener == null || layoutManager == null) {
            return;
        }

        List<String> exposureList = new ArrayList<>();

        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

        // findFirstVisibleItemPosition returns -1 when nothing is laid out; the i >= 0 condition
        // then ends the loop at once, e.g. first = last = -1 gives no iterations.
        for (int i = firstVisiblePosition; i <= lastVisiblePosition && i >= 0; i++) {

            // The cast requires every row the adapter creates to be a WelfareSpecialItemView.
            WelfareSpecialItemView itemView = (WelfareSpecialItemView) layoutManager.findViewByPosition(i);

            if (itemView != null) {
                if (specialWelfareListener.isVisible(itemView)) {

                    // An empty referrer makes getExposureString return the bean's exposure
                    // unchanged for a CardBean with a non-empty exposure, and "" for anything
                    // else.
                    exposureList.add(getExposureString(i, adapter.mBeans.get(i), ""));

                    // A new listener is attached before itemView.reportExposure runs, so the
                    // item's own exposure list reaches specialWelfareListener in the same pass.
                    itemView.setOnExposureListener(new WelfareSpecialItemView.OnExposureListener() {
                        @Override
                        public void onChange(List<String> exposure) {
                            specialWelfareListener.onSpecialWelfareChange(exposure);
                        }
                    });
                    itemView.reportExposure();
                }
            }
        }


        // Sent even when the list is empty, e.g. when no item passed isVisible.
        specialWelfareListener.onSpecialWelfareChange(exposureList);
    }

    /**
     * Returns "" unless bean is a CardBean with a non-empty exposure. With a non-empty referrer,
     * the exposure is parsed into a map, cpc_referer and absolute_position are added, and the map
     * is serialized back to JSON. Otherwise the exposure string is returned as it is.
     */
    public final String getExposureString(int position, Object bean, String referrer) {
        if (bean instanceof CardBean) {
            CardBean cardBean = (CardBean) bean;
            if (bean != null && bean instanceof CardBean && !TextUtils.isEmpty(cardBean.getExposure())) {
                if (referrer != null && !TextUtils.isEmpty(referrer)) {
                    Map<String, Object> infoMap = ExposureParams.toMap(cardBean.getExposure());
                    infoMap.put("cpc_referer", referrer);
                    infoMap.put("absolute_position", position);
                    return JsonUtils.toJson(infoMap);
                } else {
                    return cardBean.getExposure();
                }
            }
        }
        return "";

    }

    public void setOnActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    public void setOnSpecialWelfareListener(OnSpecialWelfareListener specialWelfareListener) {
        this.specialWelfareListener = specialWelfareListener;
    }

    public static OnSpecialWelfareListener getSpecialWelfareListener(WelfareSpecialRecyclerview recyclerview) {
        return recyclerview.specialWelfareListener;
    }

    public static OnActionListener getActionListener(WelfareSpecialRecyclerview recyclerview) {
        return recyclerview.actionListener;
    }

    public interface OnActionListener {
        void onTimeOut();
    }

    /**
     * isVisible decides per item view whether it counts as exposed; onSpecialWelfareChange
     * receives exposure lists both from this view and from the individual items.
     */
    public interface OnSpecialWelfareListener {
        boolean isVisible(View view);

        void onSpecialWelfareChange(List<String> exposureList);
    }
}
