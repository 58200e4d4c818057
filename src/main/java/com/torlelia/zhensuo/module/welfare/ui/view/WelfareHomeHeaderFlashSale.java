/*
 * Shows a flash-sale header block with a title, a countdown and a horizontal list of services that
 * ends in a "watch more" entry, and reports exposure events for it. setData must run first: it
 * fills the list, forwards the countdown timeout to actionListener and sets up two triggers for
 * per-item exposure. One is a single report after the next layout; the other is a report each time
 * scrolling stops. checkExposure is called from outside and reports the block's own exposure only
 * when the block turns visible, with wasVisible carrying the state between calls. Both paths hand
 * lists of JSON strings to exposureListener.
 */
package com.torlelia.zhensuo.module.welfare.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selledex.base.bean.CardBean;
import com.selledex.base.bean.PageData;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.CountdownView5;
import com.torlelia.zhensuo.module.welfare.bean.FlashSaleService;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeFlashSale;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WelfareHomeHeaderFlashSaleAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.ExposureParams;
import unnamed.JsonUtils;

public class WelfareHomeHeaderFlashSale extends RelativeLayout {

    /**
     * Kept so the watch-more click handler can start the activity from this context.
     */
    public Context context;
    /**
     * The bound views are filled by ButterKnife.bind in initView, so they are null until a
     * constructor has finished.
     */
    @BindView(R.id.welfareHomeHeader_iv_seckill_bg)
    public ImageView welfareHomeHeaderIvSeckillBg;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.welfareHomeHeader_cv_seckillTime)
    public CountdownView5 welfareHomeHeaderCvSeckillTime;
    @BindView(R.id.welfareHomeHeader_rl_seckill_up)
    public RelativeLayout welfareHomeHeaderRlSeckillUp;
    @BindView(R.id.rv_flash_sale_welfare)
    public RecyclerView rvFlashSaleWelfare;
    @BindView(R.id.welfareHomeHeader_rl_seckill)
    public RelativeLayout welfareHomeHeaderRlSeckill;
    @BindView(R.id.welfareHomeHeader_rl)
    public RelativeLayout welfareHomeHeaderRl;
    @BindView(R.id.tv_watch_more_welfare)
    public TextView tvWatchMoreWelfare;
    /**
     * adapter and layoutManager are created together in setData, so a null layoutManager means no
     * data has been set yet.
     */
    public WelfareHomeHeaderFlashSaleAdapter adapter;
    public LinearLayoutManager layoutManager;
    public WelfareHomeFlashSale flashSale;
    public WelfareHomeHeader.OnActionListener actionListener;
    public WelfareSpecialItemView.OnExposureListener exposureListener;
    /**
     * Visibility seen at the previous checkExposure call; a report fires only when this changes
     * from false to true.
     */
    public boolean wasVisible;
    /**
     * Held so a later setData can remove the old listener before adding a new one; otherwise each
     * call would stack another listener and every idle scroll would report once per call.
     */
    private RecyclerView.OnScrollListener exposureScrollListener;

    public WelfareHomeHeaderFlashSale(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public WelfareHomeHeaderFlashSale(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public WelfareHomeHeaderFlashSale(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    // =============== 曝光 ===============

    /**
     * 手指 scroll 到对应位置时，调用此方法上报 （单次）cpc 曝光事件
     */
    public void reportVisibleExposure() {
        // A null layoutManager means setData has not run, so adapter is unset as well and there is
        // nothing to read.
        if (exposureListener == null || layoutManager == null) return;

        List<String> exposureList = new ArrayList<>();
        int visibleStartPos = layoutManager.findFirstVisibleItemPosition();
        int visibleEndPos = layoutManager.findLastVisibleItemPosition();
        // NO_POSITION comes back when nothing is laid out yet, for example when the adapter is
        // empty.
        if (visibleStartPos == RecyclerView.NO_POSITION || visibleEndPos == RecyclerView.NO_POSITION) return;
        for (int i = visibleStartPos; i <= visibleEndPos; i++) {
            // With an empty referer, buildCardExposure returns the item's raw exposure string, or
            // an empty string for an item that is not a CardBean or carries none. The list
            // therefore holds one entry per visible position: positions 2 to 4 on screen give
            // three entries.
            exposureList.add(buildCardExposure(i, adapter.mBeans.get(i), ""));
        }
        exposureListener.onChange(exposureList);
    }

    /**
     * native 按需上报（多次）cpc 曝光事件，即当整个模块 visible 时上报
     */
    public void checkExposure() {
        Rect rect = new Rect();
        // getGlobalVisibleRect is false when no part of the view is on screen, and the VISIBLE
        // check covers a view that is hidden but still laid out.
        boolean localVisible = getGlobalVisibleRect(rect);
        boolean isVisible = localVisible && (getVisibility() == VISIBLE);
        // While the block stays visible, wasVisible stays true, so the block is reported once per
        // appearance rather than on every call.
        if (isVisible && !wasVisible && flashSale != null && exposureListener != null) {
            List<String> exposureList = new ArrayList<>();
            String flashSaleExposure = buildFlashSaleExposure(flashSale.getExposure());
            // An empty result means there is nothing to report, and the listener is then not
            // called.
            if (!TextUtils.isEmpty(flashSaleExposure)) {
                exposureList.add(flashSaleExposure);
                exposureListener.onChange(exposureList);
            }
        }
        // Updated even when no report was sent, so an appearance that happens while the data or
        // listener is missing is never reported.
        wasVisible = isVisible;
    }

    public final String buildFlashSaleExposure(String exposureStr) {
        Map<String, Object> map = ExposureParams.parseToMap(exposureStr);
        return JsonUtils.toJson(map);
    }

    /**
     * With a non-empty cpcReferer, the card's exposure is parsed and given two extra keys: pos 3
     * and referer "r" add "cpc_referer":"r" and "absolute_position":3. With an empty referer the
     * string is returned unchanged.
     */
    public final String buildCardExposure(int pos, Object bean, String cpcReferer) {
        boolean isCard = bean instanceof CardBean;

        if (isCard && !TextUtils.isEmpty(((CardBean) bean).getExposure())) {
            if (cpcReferer != null && !TextUtils.isEmpty(cpcReferer)) {
                Map<String, Object> map = ExposureParams.parseToMap(((CardBean) bean).getExposure());
                map.put("cpc_referer", cpcReferer);
                map.put("absolute_position", pos);
                return JsonUtils.toJson(map);
            } else {
                return ((CardBean) bean).getExposure();
            }
        } else {
            return "";
        }
    }

    public final void initView() {
        View.inflate(getContext(), R.layout.layout_welfare_home_header_flash_sale, this);
        ButterKnife.bind(this);
    }

    public void setData(final WelfareHomeFlashSale flashSale) {
        this.flashSale = flashSale;

        tvTitle.setText(flashSale.title);
        // count_down is parsed as a float and truncated, so "59.9" becomes 59. A null or
        // non-numeric value throws, and a result of zero or less leaves the countdown untouched.
        int countDownSecond = (int) Float.parseFloat(flashSale.count_down);
        if (countDownSecond > 0) {
            welfareHomeHeaderCvSeckillTime.setTime(countDownSecond);
        }
        List<FlashSaleService> services = flashSale.services;
        // The services list must not be empty, because its last element is read to see whether the
        // watch-more entry is already there.
        FlashSaleService moreService = services.get(services.size() - 1);
        // The check stops a repeated setData with the same object from appending a second
        // watch-more entry. The new entry goes into flashSale's own list, which the adapter below
        // then shows.
        if (!moreService.isWatchMore) {
            moreService = new FlashSaleService();
            moreService.isWatchMore = true;
            moreService.gm_url = flashSale.gm_url;
            flashSale.services.add(flashSale.services.size(), moreService);
        }


        welfareHomeHeaderCvSeckillTime.setOnActionListener(new CountdownView5.OnActionListener() {
            @Override
            public void onTimeOut() {
                if (actionListener != null) {
                    actionListener.onCountdownTimeOut();
                }
            }
        });
        welfareHomeHeaderCvSeckillTime.hideMills();

        adapter = new WelfareHomeHeaderFlashSaleAdapter(getContext(), flashSale.services);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Registered before the adapter is set, so the first layout with items triggers one
        // exposure report for the items on screen.
        addLayoutListener(rvFlashSaleWelfare);
        rvFlashSaleWelfare.setLayoutManager(layoutManager);
        rvFlashSaleWelfare.setAdapter(adapter);
        // Removes the listener from an earlier setData so that only one scroll listener reports.
        if (exposureScrollListener != null) {
            rvFlashSaleWelfare.removeOnScrollListener(exposureScrollListener);
        }
        exposureScrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reporting only when scrolling settles avoids a report for every step of a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleExposure();
                }
            }
        };
        rvFlashSaleWelfare.addOnScrollListener(exposureScrollListener);
        tvWatchMoreWelfare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PageData pageData = ActivityLauncher.getPageData(v);
                // The click is tracked before the jump, using page data taken from the tapped
                // view.
                StatisticsUtils.trackClickEvent(pageData.pageName, pageData.referrer, pageData.referrerId, "more", "限时抢购");
                Intent jumpIntent = new Intent();
                jumpIntent.setAction(Intent.ACTION_VIEW);
                jumpIntent.setData(Uri.parse(flashSale.gm_url));
                ActivityLauncher.startActivity(context, jumpIntent, v);
            }
        });
    }

    public final void addLayoutListener(final RecyclerView rv) {
        rv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself after the first layout pass, so each setData yields
                // one layout-driven report.
                reportVisibleExposure();
                rv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setOnActionListener(WelfareHomeHeader.OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setOnExposureListener(WelfareSpecialItemView.OnExposureListener listener){
        this.exposureListener = listener;
    }

}
