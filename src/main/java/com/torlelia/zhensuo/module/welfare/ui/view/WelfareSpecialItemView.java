/*
 * Renders one special card: a banner image, an optional title bar with a seckill countdown and a
 * "more" entry, and a horizontal RecyclerView of the special's services. Each setData call
 * replaces the adapter, the layout manager and the scroll listener. Exposure of the visible items
 * goes to exposureListener once after the first global layout and again whenever scrolling becomes
 * idle. Each entry is built by buildExposure with cpc_referer "63". Clicks on the banner and on
 * "more" first log on_click_card, then open banner_url with referrer_pos=outer_banner. The precise
 * statistics helper binds only if setStatisticsHelper ran before setData.
 */
package com.torlelia.zhensuo.module.welfare.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selledex.base.bean.CardBean;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CountdownView5;
import com.torlelia.zhensuo.module.welfare.bean.WelfareSpecial;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WelfareHomeNewSpecialHorizontalAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DensityUtils;
import unnamed.ActivityLauncher;
import unnamed.ExposureParams;
import unnamed.JsonUtils;
import unnamed.ScreenUtils;
import unnamed.UrlParamAppender;
import unnamed.GlideRequests;

/**
 *
 * @classname:      WelfareSpecialItemView
 * @description:    自定义视图控件，头部卡片分类项，大专题的item
 */
public class WelfareSpecialItemView extends FrameLayout {

    // 控件声明
    @BindView(R.id.iv_banner)
    public RoundedImageView iv_banner;
    /**
     * Filled by ButterKnife.bind in initView, so it is usable from construction onward.
     */
    @BindView(R.id.msv_welfare)
    public RecyclerView msv_welfare;
    @BindView(R.id.cdv_timer)
    public CountdownView5 cdvTimer;
    @BindView(R.id.iv_skill_arrow)
    public ImageView ivSkillArrow;
    @BindView(R.id.rlSpecialTitle)
    public RelativeLayout rlSpecialTitle;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_skill_more)
    public TextView tvSkillMore;

    /**
     * Created fresh in each setData; while it is null, reportExposure does nothing.
     */
    public LinearLayoutManager layoutManager;

    /**
     * Replaced in each setData; reportExposure reads its mBeans to build entries.
     */
    public WelfareHomeNewSpecialHorizontalAdapter adapter;

    public OnExposureListener exposureListener; // 上报曝光数据监听器
    public OnActionListener actionListener;
    public PreciseStatisticsHelper statisticsHelper;
    /**
     * Kept so the next setData can remove it before adding its own.
     */
    private RecyclerView.OnScrollListener scrollListener;

    public WelfareSpecialItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    public WelfareSpecialItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WelfareSpecialItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Returns "" unless item is a CardBean with a non-empty exposure string. If cpc_referer is
     * non-empty, the exposure JSON is parsed into a map, cpc_referer and absolute_position are
     * added, and the map is reserialized. Example: position 2 with "63" gives the original keys
     * plus cpc_referer "63" and absolute_position 2. Otherwise the raw exposure string is returned
     * unchanged.
     */
    public final String buildExposure(int position, Object item, String cpc_referer) {
        if (item instanceof CardBean && item != null && !TextUtils.isEmpty(((CardBean) item).getExposure())) {
            if (cpc_referer != null && !TextUtils.isEmpty(cpc_referer)) {
                Map<String, Object> exposureJsonStringToMap = ExposureParams.toMap(((CardBean) item).getExposure());
                exposureJsonStringToMap.put("cpc_referer", cpc_referer);
                exposureJsonStringToMap.put("absolute_position", position);
                return JsonUtils.toJson(exposureJsonStringToMap);
            }
            return ((CardBean) item).getExposure();
        }
        return "";
    }

    // 点击埋点
    public final void trackClick(int positionY, WelfareSpecial item, View view) {
        // Copies the special's exposure map, then adds page info taken from the clicked view, the
        // special's position and a fixed in_page_pos before sending the event.
        HashMap exposureMap = new HashMap( ExposureParams.toMap(item.exposure));
        exposureMap.put("page_name", ActivityLauncher.getPageInfo(view).pageName);
        exposureMap.put("business_id", ActivityLauncher.getPageInfo(view).businessId);
        exposureMap.put("referrer", ActivityLauncher.getPageInfo(view).referrer);
        exposureMap.put("referrer_id", ActivityLauncher.getPageInfo(view).referrerId);
        exposureMap.put("position", positionY);
        exposureMap.put("in_page_pos", "outer_face");
        StatisticsSDK.onEvent("on_click_card", exposureMap);
    }

    /**
     * Static entry point used by both click listeners.
     */
    public static void handleClick(WelfareSpecialItemView welfareSpecialItemView, int position, WelfareSpecial item, View view) {
        welfareSpecialItemView.trackClick(position, item, view);
    }

    /**
     * The listener removes itself after its first call, so each registration reports exactly once.
     * Every setData adds a new one.
     */
    public final void observeLayout(final RecyclerView recyclerView) {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() { // 首次布局完成后上报曝光
                reportExposure();
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Walks the visible index range and skips indexes outside the adapter's data, which covers the
     * -1 that LinearLayoutManager returns when nothing is visible. Example: first 0 and last 2
     * give three entries. The listener is called even when the list is empty.
     */
    public void reportExposure() {
        if (exposureListener != null && layoutManager != null) { // 曝光埋点
            List<String> showExposures = new ArrayList<>();
            int startPosition = layoutManager.findFirstVisibleItemPosition();
            int endPosition = layoutManager.findLastVisibleItemPosition();
            for (int i = startPosition; i <= endPosition; i++) {
                if (i >= 0 && i < adapter.mBeans.size()) {
                    showExposures.add(buildExposure(i, adapter.mBeans.get(i),"63"));
                }
            }
            exposureListener.onChange(showExposures);
        }
    }

    /**
     * Fired when the seckill countdown of this card runs out.
     */
    public interface OnActionListener {

        void onTimeOut();

    }

    /**
     * Receives the exposure strings of the currently visible items, possibly none.
     */
    public interface OnExposureListener {

        void onChange(List<String> showExposures);

    }

    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setOnExposureListener(OnExposureListener exposureListener) {
        this.exposureListener = exposureListener;
    }

    // 获取对应position的名称
    public final String getTitle(WelfareSpecial welfareSpecialItem, int position) {
        String name = welfareSpecialItem.name;
        if (!TextUtils.isEmpty(name)) {
            return name;
        } else {
            if (position > 0)
                return null;
            return "活动专场";
        }
    }

    /**
     * Inflates into this FrameLayout and binds the views; it must run before setData, so every
     * constructor calls it.
     */
    public final void initView() {
        View.inflate(getContext(), R.layout.item_welfare_home_header_new_special, this);
        ButterKnife.bind(this);
    }

    /**
     * 根据数据，设置样式
     * @param welfareSpecialItem 专题数据
     * @param position 专题位置
     */
    public void setData(final WelfareSpecial welfareSpecialItem, final int position) {
        // A null special returns early and leaves the previous bind's views as they were.
        if (welfareSpecialItem == null)
            return;
        // banner-UI绘制
        if (welfareSpecialItem.is_large) { // 如果为真，表示banner是大图样式
            // Example for a 1080 px screen: the large style is 1080 * 15 / 67 = 241 px high and
            // full width, while the regular style is 1080 / 5 = 216 px with 15 dp side margins.
            // New layout params are set on every bind.
            iv_banner.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth() * 15 / 67));
        }else{ // 传统banner，带有间距
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth() * 1 / 5);
            layoutParams.setMargins(DensityUtils.dip2px(15), 0, DensityUtils.dip2px(15), 0);
            iv_banner.setLayoutParams(layoutParams);
        }
        // Without an image URL the banner is hidden, but its click listener is still set below.
        if (!TextUtils.isEmpty(welfareSpecialItem.banner_image)) { // banner图片路径
            iv_banner.setVisibility(VISIBLE);
            GlideRequests.with(getContext()).load(welfareSpecialItem.banner_image)

                    .into(iv_banner);
        } else {
            iv_banner.setVisibility(GONE);
        }

        // banner的点击事件处理
        iv_banner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking and launching are in separate try blocks so a tracking failure does not
                // stop navigation.
                try {
                    handleClick(WelfareSpecialItemView.this, position, welfareSpecialItem, iv_banner);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    ActivityLauncher.startActivity(v.getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse(UrlParamAppender.appendParam(welfareSpecialItem.banner_url, "referrer_pos", "outer_banner"))), v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // 专题商品横向列表
        adapter = new WelfareHomeNewSpecialHorizontalAdapter(getContext(), welfareSpecialItem.services)
                .setSpecialId(welfareSpecialItem.special_id)
                .setPositionXd(welfareSpecialItem.ordering)
                .setTransactionType(welfareSpecialItem.business_type)
                .setUrl(welfareSpecialItem.banner_url)
                .setPosition("" + position)
                .setSeckill(welfareSpecialItem.is_seckill)
                .setSpecialPolymerId(welfareSpecialItem.special_polymer_id);

        // module_id is read from the special's exposure JSON and passed to the adapter only when
        // that key exists.
        final Map carExpression = ExposureParams.toMap(welfareSpecialItem.getExposure());
        Object moduleIdFlag = carExpression.get("module_id");
        if(moduleIdFlag!= null){
            adapter.setModuleId(moduleIdFlag.toString());
        }

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The one-shot layout listener is registered before the adapter is attached, so the layout
        // triggered by the new data causes the first exposure report.
        observeLayout(msv_welfare);
        msv_welfare.setLayoutManager(layoutManager);
        msv_welfare.setAdapter(adapter);

        // Replaced on every setData call. The scroll listener from the previous bind is removed,
        // so only one reports when scrolling goes idle.
        if (scrollListener != null) {
            msv_welfare.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports only when a scroll settles, not on every scroll frame.
                if(newState==RecyclerView.SCROLL_STATE_IDLE){
                    reportExposure();
                }
            }
        };
        msv_welfare.addOnScrollListener(scrollListener);


        // The title bar is shown only for a non-empty title; the countdown and "more" views are
        // set only inside this branch.
        if (!TextUtils.isEmpty(getTitle(welfareSpecialItem, position))) { // 判断title是否有数据
            rlSpecialTitle.setVisibility(VISIBLE);
            tvTitle.setText(getTitle(welfareSpecialItem, position));

            // 秒杀专题显示倒计时和更多入口
            if (welfareSpecialItem.is_seckill) { // 真，表示是秒杀专题
                if (welfareSpecialItem.countdown > 0) { // 倒计时不大于0时隐藏
                    cdvTimer.setVisibility(VISIBLE);
                    // The countdown value is passed to the view unchanged, and its timeout is
                    // forwarded to actionListener when one is set.
                    cdvTimer.setTime(welfareSpecialItem.countdown);
                    cdvTimer.setOnActionListener(new CountdownView5.OnActionListener() {
                        @Override
                        public void onTimeOut() {
                            if (actionListener != null) {
                                actionListener.onTimeOut();
                            }
                        }
                    });
                } else {
                    cdvTimer.setVisibility(GONE);
                }

                tvSkillMore.setVisibility(VISIBLE);
                ivSkillArrow.setVisibility(VISIBLE);
            } else { // 非秒杀专题隐藏倒计时和更多入口
                cdvTimer.setVisibility(GONE);
                tvSkillMore.setVisibility(GONE);
                ivSkillArrow.setVisibility(GONE);
            }
        } else { // 没有标题时隐藏标题栏
            rlSpecialTitle.setVisibility(GONE);
        }

        // 更多的点击事件 --- 跳转
        tvSkillMore.setOnClickListener(new OnClickListener() {
            // Set even when tvSkillMore is hidden; it uses the same tracking-then-launch sequence
            // and target URL as the banner.
            @Override
            public void onClick(View v) {
                try {
                    handleClick(WelfareSpecialItemView.this, position, welfareSpecialItem, tvSkillMore);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    ActivityLauncher.startActivity(v.getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse(UrlParamAppender.appendParam(welfareSpecialItem.banner_url, "referrer_pos", "outer_banner"))), v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Binds the services list to the helper with the same cpc_referer "63" that reportExposure
        // uses.
        if(statisticsHelper!= null){
            HashMap<String,Object> flagMap = new HashMap<>();
            flagMap.put("cpc_referer","63");
            statisticsHelper.bindData(msv_welfare,welfareSpecialItem.services).setExposureParams(msv_welfare,flagMap);
        }
    }
    /**
     * Attaches the RecyclerView, which exists from construction onward, and passes flag through
     * unchanged; setData uses the stored helper afterward.
     */
    public void setStatisticsHelper(PreciseStatisticsHelper preciseStatisticsHelper,boolean flag){
        statisticsHelper = preciseStatisticsHelper;
        if(statisticsHelper != null) {
            statisticsHelper.attachRecyclerView(msv_welfare,flag);
        }
    }

}
