/*
 * Shows the first special of a list as a horizontal row of services, with an optional description
 * line, and asks the adapter to load more when the user flings to the end. Each constructor calls
 * initViews, which inflates the layout and finds the three child views. setData builds a new
 * adapter from the special's fields, passes it module_id from the special's exposure, and replaces
 * the scroll listener. Load-more requests are spaced by lastScrollTime and scrollIntervalMs, which
 * the static accessors also expose.
 */
package com.torlelia.zhensuo.module.welfare.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.WelfareSpecial;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WelfareHomeNewSpecialHorizontalAdapterNew;

import java.util.List;
import java.util.Map;

import unnamed.ExposureParams;

/**
 * 特价服务模块自定义View
 */

public class WelfareSpecialView extends LinearLayout {

    public RecyclerView recyclerView;
    public TextView descText;
    public LinearLayout descLayout;
    public WelfareHomeNewSpecialHorizontalAdapterNew adapter;
    public LinearLayoutManager layoutManager;
    private RecyclerView.OnScrollListener scrollListener;

    // 上一次滚动时间戳
    public long lastScrollTime = 0;
    // 两次加载的触发时间要超过1s
    public final long scrollIntervalMs = 1000;

    public WelfareSpecialView(Context context) {
        super(context);
        initViews();
    }

    public WelfareSpecialView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WelfareSpecialView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        View view = inflate(getContext(), R.layout.view_welfare_special, this);

        recyclerView = (RecyclerView) view.findViewById(R.id.welfare_special_rv);
        descText = (TextView) view.findViewById(R.id.welfare_special_desc_tv);
        descLayout = (LinearLayout) view.findViewById(R.id.welfare_special_desc_ll);
    }

    /**
     * A null or empty list is ignored. Only the first special is shown.
     */
    public void setData(List<WelfareSpecial> specialList, PreciseStatisticsHelper helper) {
        if (specialList == null || specialList.isEmpty()) {
            return;
        }

        WelfareSpecial special = specialList.get(0);
        // services fills the row; the chained setters pass the special's id, ordering, business
        // type, banner url, seckill flag and polymer id to the adapter.
        adapter = new WelfareHomeNewSpecialHorizontalAdapterNew(getContext(), special.services).setSpecialId(special.special_id).setOrdering(special.ordering)
                .setTransactionType(special.business_type).setUrl(special.banner_url).setSeckill(special.is_seckill)
                .setSpecialPolymerId(special.special_polymer_id);

        // The adapter's module id is set only when the exposure map has a module_id key; without
        // one that setter is never called.
        Map<String, Object> exposureStringMap = ExposureParams.toMap(special.getExposure());
        Object moduleId = exposureStringMap.get("module_id");
        if (moduleId != null) {
            adapter.setModuleId(moduleId.toString());
        }

        // A null or empty desc hides the whole description layout, not only its text.
        if (TextUtils.isEmpty(special.desc)) {
            descLayout.setVisibility(GONE);
        } else {
            descLayout.setVisibility(VISIBLE);
            descText.setText(special.desc);
        }

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Removing the previous listener keeps a single load-more listener after repeated setData
        // calls; otherwise each old listener would also call loadMore on every stop.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            // Overwritten on every onScrolled, so it reflects only the last scroll step before the
            // list stops.
            public boolean scrolledPastThreshold = false; // 是否近一步滚动过触发阈值，即触发加载
            private static final int scrollSpeedThreshold = 10;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // check whether the last item is fully shown once scrolling stops
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Checked only when scrolling stops, so a fling that passes the end counts
                    // once it settles.
                    int lastFullyVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    long currentTimeMillis = System.currentTimeMillis();
                    // All three must hold. For example, with 5 items, position 4 fully visible,
                    // the last load 1.5 s ago and a final dx of 12, loadMore runs; a final dx of
                    // 8, or a last load 0.6 s ago, blocks it.
                    if (currentTimeMillis - lastScrollTime > scrollIntervalMs // 离上一次记录触发加载时间要超过某个时间间隔
                            && lastFullyVisiblePosition == totalItemCount - 1 // 到最后一项了
                            && scrolledPastThreshold) { // 滚过了一个阈值，说明 scrollbar 的位移幅度够了
                        // The time is stored before loadMore, so another stop within one second is
                        // ignored even if the load has not finished.
                        lastScrollTime = currentTimeMillis;
                        // WelfareSpecialView.this.recyclerView is the same list this listener is
                        // attached to.
                        adapter.loadMore(getContext(), WelfareSpecialView.this.recyclerView);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a step of more than 10 px toward the end sets the flag; scrolling back
                // gives a negative dx, which leaves it false.
                scrolledPastThreshold = dx > scrollSpeedThreshold;
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    public static long getLastScrollTime(WelfareSpecialView view) {
        return view.lastScrollTime;
    }

    public static WelfareHomeNewSpecialHorizontalAdapterNew getAdapter(WelfareSpecialView view) {
        return view.adapter;
    }

    public static void setLastScrollTime(WelfareSpecialView view, long time) {
        view.lastScrollTime = time;
    }
}
