/*
 * Shows a titled horizontal strip of find-goods services that ends with a watch-more entry, plus a
 * separate watch-more text link, and reports exposure strings to an OnExposureListener. setData
 * must run before the item exposure methods do anything, because it creates the adapter and layout
 * manager they read. It also installs a one-shot layout listener that reports the first visible
 * items, and a scroll listener that reports them again whenever scrolling stops. checkExposure
 * reports the module as a whole, separately from item exposures, and is called from outside.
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
import com.torlelia.zhensuo.module.welfare.bean.FindGoodsService;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeFindGoods;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WelfareHomeHeaderFindGoodsAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.ExposureParams;
import unnamed.JsonUtils;

public class WelfareHomeHeaderFindGoods extends RelativeLayout {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_welfare_home_header_find_goods)
    public RecyclerView rvWelfareHomeHeaderFindGoods;
    @BindView(R.id.tv_watch_more_welfare)
    public TextView tvWatchMoreWelfare;
    public Context context;
    public WelfareHomeHeaderFindGoodsAdapter goodsAdapter;
    public WelfareSpecialItemView.OnExposureListener exposureListener;
    public LinearLayoutManager layoutManager;
    private RecyclerView.OnScrollListener idleScrollListener;
    /**
     * Result of the previous checkExposure call, used so that the module is reported only when it
     * goes from hidden to shown.
     */
    public boolean wasVisible;
    public WelfareHomeFindGoods findGoods;

    public WelfareHomeHeaderFindGoods(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public WelfareHomeHeaderFindGoods(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public WelfareHomeHeaderFindGoods(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * 上报当前可见条目的曝光
     */
    public void reportVisibleExposure() {
        // Until setData has created the layout manager, or while no listener is set, nothing is
        // reported.
        if (exposureListener == null || layoutManager == null) {
            return;
        }
        List<String> list = new ArrayList<>();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        // Visible positions are walked inclusively; with first 2 and last 4, three strings are
        // added, and NO_POSITION skips the loop so the listener receives an empty list.
        for (; firstPosition != RecyclerView.NO_POSITION && firstPosition <= lastPosition; firstPosition++) {
            list.add(buildBeanExposure(firstPosition, goodsAdapter.mBeans.get(firstPosition), ""));
        }
        exposureListener.onChange(list);
    }


    /**
     * 上报模块的曝光
     */
    public void checkExposure() {
        Rect rect = new Rect();
        boolean visible = false;
        if (this.getGlobalVisibleRect(rect) && getVisibility() == VISIBLE) {
            visible = true;
        }
        // Example: calls that see hidden, shown, shown, hidden, shown report twice, once at each
        // change from hidden to shown.
        if (visible && !wasVisible) {
            if (findGoods != null && exposureListener != null) {
                List<String> list = new ArrayList<>();
                String exposure = buildServiceExposure(findGoods.getExposure());
                if (!TextUtils.isEmpty(exposure)) {
                    list.add(exposure);
                    exposureListener.onChange(list);
                }
            }
        }
        // Stored on every call, so scrolling the module away and back counts as a new exposure.
        wasVisible = visible;
    }

    public final void initView() {
        inflate(getContext(), R.layout.layout_welfare_home_header_find_goods, this);
        ButterKnife.bind(this);
    }


    public final String buildServiceExposure(String exposure) {
        Map<String, Object> map;
        map = ExposureParams.parse(exposure);
        // The service exposure is parsed into a map, tagged as a service card counted once, and
        // serialised back to JSON.
        map.put("card_content_type", "service");
        map.put("count_type", "1");
        return JsonUtils.toJson(map);
    }

    public final String buildBeanExposure(int position, Object serviceBean, String cpcReferer) {
        String json = "";
        CardBean bean = null;
        if (serviceBean instanceof CardBean) {
            bean = (CardBean) serviceBean;
            if (!TextUtils.isEmpty(bean.getExposure())) {
                // With no referer, the bean's exposure string is returned unchanged; a
                // non-CardBean or one without an exposure yields an empty string.
                if (cpcReferer == null || TextUtils.isEmpty(cpcReferer)) {
                    return bean.getExposure();
                }
                Map<String, Object> map = ExposureParams.parse(bean.getExposure());
                map.put("cpc_referer", cpcReferer);
                // With a referer, the parsed exposure gains the referer and the item's absolute
                // position before being serialised.
                map.put("absolute_position", position);
                json = JsonUtils.toJson(map);
            }
        }
        return json;
    }

    public void setData(final WelfareHomeFindGoods findGoods) {
        this.findGoods = findGoods;
        tvTitle.setText(findGoods.title);
        List<FindGoodsService> services = findGoods.services;
        int size = services.size();
        // The service list must be non-empty, since its last element is read before any check.
        FindGoodsService lastService = services.get(size - 1);
        // A watch-more placeholder carrying the module URL is appended only when the list does not
        // already end with one, so calling setData again with the same object does not add a
        // second one.
        if (!lastService.isWatchMore) {
            FindGoodsService serviceWatchMore = new FindGoodsService();
            serviceWatchMore.isWatchMore = true;
            serviceWatchMore.gm_url = findGoods.gm_url;
            // This changes the caller's list in place, and the adapter below is built on that same
            // list.
            findGoods.services.add(findGoods.services.size(), serviceWatchMore);
        }
        // New-user mode is switched on whenever user_info is present.
        goodsAdapter = new WelfareHomeHeaderFindGoodsAdapter(getContext(), findGoods.services)
                .setNewUserMode(findGoods.user_info != null);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        // The one-shot layout listener is registered before the adapter is attached, so it fires
        // after the first layout with items and reports what is visible.
        addLayoutListener(rvWelfareHomeHeaderFindGoods);
        rvWelfareHomeHeaderFindGoods.setLayoutManager(layoutManager);
        rvWelfareHomeHeaderFindGoods.setAdapter(goodsAdapter);
        //滑动停止之后，上报曝光
        if (idleScrollListener != null) {
            rvWelfareHomeHeaderFindGoods.removeOnScrollListener(idleScrollListener);
        }
        idleScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        reportVisibleExposure();
                        break;
                }
            }
        };
        rvWelfareHomeHeaderFindGoods.addOnScrollListener(idleScrollListener);
        tvWatchMoreWelfare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(findGoods.gm_url));
                ActivityLauncher.startActivity(context, intent, view);

                PageData pageData = ActivityLauncher.getPageData(view);
                // The click is tracked with a different label in new-user mode than in the normal
                // find-goods mode.
                if (findGoods.user_info != null) {
                    StatisticsUtils.trackClickEvent(pageData.pageName, pageData.referrer, pageData.referrerId,
                            "more", "新人必买");
                } else {
                    StatisticsUtils.trackClickEvent(pageData.pageName, pageData.referrer, pageData.referrerId,
                            "more", "发现好货");
                }
            }
        });
    }

    /**
     * 有数据之后，上报当前页面可以展示的数据的曝光
     */
    public final void addLayoutListener(final RecyclerView recyclerView) {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        reportVisibleExposure();
                        // The listener removes itself after its first run, so later layout passes
                        // do not report again.
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    public void setOnExposureListener(WelfareSpecialItemView.OnExposureListener listener) {
        this.exposureListener = listener;
    }
}
