/*
 * Builds and runs the product tab of a service detail screen. All sections live inside one
 * anchored scroll view: header prices, promotion rows, feature and coupon rows, the group-buy
 * marquee and leader carousel, SKU chips, multi-buy choices, comments, hospital info, embedded web
 * sections and a paged recommendation grid. initialize inflates and wires the views, reads ids
 * from the host activity, creates the exposure helper and scroll listener, and registers with the
 * parent fragment. It then fills every section from the WelfareDetail given through
 * setWelfareDetail. Later updates arrive through the overridden WelfareDetailNewFragmentListener
 * methods, and user actions and scroll progress go back out through WelfareDetailSpecificListener.
 * Public fields hold the state several methods share: SKU lists, exposure scroll flags and the
 * carousel handler.
 */
package com.torlelia.zhensuo.module.welfare.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selledex.base.GMActivity;
import com.selledex.base.bean.CardBean;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.webview.CommonWebViewActivity;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.selledex.common.traceline.TraceLineObserver;
import com.selledex.hybrid.core.JsBridge;
import com.selledex.hybrid.core.ProtocolFilter;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.DialogForItems;
import com.selledex.uikit.view.WMDialog;
import com.selledex.uikit.view.filter.ItemClickSupport;
import com.selledex.utils.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.shark.anchorscrollview.AnchorScrollView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.cards.DiaryCardProviderOld;
import com.torlelia.zhensuo.common.cards.bean.DataConverter;
import com.torlelia.zhensuo.common.cards.bean.DiaryCardBean;
import com.torlelia.zhensuo.common.cards.bean.RecommendServiceCardBean;
import com.torlelia.zhensuo.common.cards.bean.RecommendServiceItemCardBean;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.CountdownView2;
import com.torlelia.zhensuo.common.view.FixNestedScrollView;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.GMAnchorScrollView;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.MaxHeightRecyclerView;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.VerticalExtendFlowLayout;
import com.torlelia.zhensuo.common.view.VerticalMarqueeView;
import com.torlelia.zhensuo.common.view.WelfareDetailBannerView;
import com.torlelia.zhensuo.common.view.decoration.SpaceItemDecoration;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.expert.ui.OrganizationDetailActivity;
import com.torlelia.zhensuo.module.order.ui.SettlementNewPreviewActivity;
import com.torlelia.zhensuo.module.welfare.bean.AcceptCallDataBean;
import com.torlelia.zhensuo.module.welfare.bean.ConsultationBean;
import com.torlelia.zhensuo.module.welfare.bean.CouponInfoBean;
import com.torlelia.zhensuo.module.welfare.bean.MultiattributeOptionsBean;
import com.torlelia.zhensuo.module.welfare.bean.ServiceHeader;
import com.torlelia.zhensuo.module.welfare.bean.WelfareDetail;
import com.torlelia.zhensuo.module.welfare.bean.WelfareDetailNewGroupBuyInfoRollingBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareDetailNewGroupBuyInfoRollingItemBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareDetailNewGroupBuySuccessTopBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareDetailTab;
import com.torlelia.zhensuo.module.welfare.bean.WelfareFeatures;
import com.torlelia.zhensuo.module.welfare.bean.WelfareServiceDetailSku;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDiaryAndCommentActivity;
import com.torlelia.zhensuo.module.welfare.ui.adapter.GreyMultiattributeAdapter;
import com.torlelia.zhensuo.module.welfare.ui.adapter.ServiceFeaturesNewAdapter;
import com.torlelia.zhensuo.module.welfare.ui.adapter.VerticalMarqueeAdapter;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WelfareDetailNewGroupBuyOrganizationAdapter;
import com.torlelia.zhensuo.module.welfare.ui.view.WelfareDetailBeautyCardExplicitView;
import com.torlelia.zhensuo.module.welfare.ui.view.WelfareDetailHospitalInfoView;
import com.torlelia.zhensuo.module.welfare.ui.view.WelfareDetailHospitalInfoViewFlagShop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import retrofit2.Call;

import unnamed.AbstractBase;
import unnamed.ApiClient2;
import unnamed.CardAdapter;
import unnamed.ConsultationTagAdapter;
import unnamed.DensityUtils;
import unnamed.ExposureTracker;
import unnamed.ImageLoader2;
import unnamed.ListCategoryProvider;
import unnamed.Logger2;
import unnamed.MultiBuyAdapter;
import unnamed.OrderCommentTagAdapter;
import unnamed.ResizeWebFragment;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.TextFormatUtil;
import kotlin.Unit;
import unnamed.VersionUtils;
import unnamed.CacheManager;
import unnamed.VoiceChatHelper;
import unnamed.JsonHelper;
import unnamed.PhoneCallUtils;
import unnamed.ActivityLauncher;

/**
 * Implements the parent's listener plus click, countdown, marquee, hospital phone and adapter item
 * callbacks, so most events in the tab arrive at methods of this one object. setWelfareDetail,
 * setStartTime, setReferrerTabName, setIsCpc, setScrollOffset and setListener should all be called
 * before initialize runs. initViews, initData and initTabs read those fields at once, and the
 * scroll and anchor callbacks call listener without a null check.
 */
public class WelfareDetailTabSpecificFragment extends AbstractBase implements WelfareDetailNewFragment.WelfareDetailNewFragmentListener, View.OnClickListener, CountdownView2.OnCountDownCompleteListener, VerticalMarqueeAdapter.OnClickGroupBuyListener, WelfareDetailHospitalInfoView.onHospitalInfoCallPhoneLinenter, WelfareDetailHospitalInfoViewFlagShop.onHospitalInfoCallPhoneLinenter, BaseQuickAdapter.OnItemClickListener {
    public GMAnchorScrollView anchorScrollView;
    public ResizeWebFragment detailWebFragment, wikiWebFragment;
    public LinearLayout normalPriceLayout;
    public TextView normalPriceText;
    public TextView couponPriceText;
    public LinearLayout couponPriceLayout;
    public ImageView promotionIcon;
    public LinearLayout seckillPriceLayout;
    public TextView seckillPriceText, seckillCountText;
    public CountdownView2 seckillCountdown;
    public LinearLayout groupBuyPriceLayout;
    public TextView groupBuyPriceText, groupBuyCountText, discountCountText, discountSelledexPriceText;
    public LinearLayout discountPriceLayout;
    public LinearLayout couponDiscountLayout;
    public TextView couponDiscountText, seckillTipsText, groupBuyTipsText, groupBuyTipsLeftText, seckillTipsLeftText;
    public ImageView groupBuyIcon, seckillIcon;
    public ImageView headerBgIcon;
    public TextView groupBuyCouponText, seckillCouponText;
    public LinearLayout groupBuyCouponLayout, seckillCouponLayout;
    public CountdownView2 groupBuyCountdown;
    public TextView headerTitleText, headerAddressText, headerBuyCountText, headerDistanceText;
    public View headerDetailView;
    public RelativeLayout skillPromotionLayout;
    public RelativeLayout specialPromotionLayout;
    public TextView promotionInfoText;
    public ImageView specialPromotionIcon;
    public WelfareDetailBannerView bannerView;
    public WelfareDetailBeautyCardExplicitView beautyCardView;
    public ConstraintLayout headerTopLayout;
    public PortraitImageView headerPortrait;
    public TextView headerNameText;
    /**
     * Created on the thread that builds the fragment and used only to repeat the leader carousel.
     * onDestroyView removes its callbacks and sets it to null, so nothing may post to it after the
     * view is gone.
     */
    public Handler handler = new Handler();
    /**
     * Index into welfareDetail.groupbuy_suc_top of the next leader the carousel shows. It is
     * checked against the list size before each read and resets to 0 when it runs past the end.
     */
    public int groupBuyIndex;
    //轮播拼团成功的团长信息
    public Runnable carouselRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick either shows the next leader or hides the banner, flips carouselFlip, and
            // posts itself again 3 s later. With two leaders the sequence is: show leader 0, hide,
            // show leader 1, hide, show leader 0. Each leader is visible for 3 s out of every 6 s.
            if (!carouselFlip) {
                headerTopLayout.setVisibility(View.VISIBLE);
                // The bound check runs before the read, so the list may change size between ticks
                // as long as it still has at least one entry when a leader is shown.
                if (groupBuyIndex >= welfareDetail.groupbuy_suc_top.size()) {
                    groupBuyIndex = 0;
                }
                WelfareDetailNewGroupBuySuccessTopBean bean = welfareDetail.groupbuy_suc_top.get(groupBuyIndex);
                groupBuyIndex = groupBuyIndex + 1;
                headerPortrait.setPortrait(bean.leader_portrait);
                headerNameText.setText(bean.leader_name);
            }
            if (carouselFlip) {
                headerTopLayout.setVisibility(View.GONE);
            }
            carouselFlip = !carouselFlip;
            handler.postDelayed(this, 3000L);
        }
    };
    /**
     * false means the next carousel tick shows a leader; true means it hides the top banner. It
     * starts false, so the first tick after setGroupBuyData shows leader 0.
     */
    public boolean carouselFlip = false;
    public ConstraintLayout serviceCouponsLayout;
    public ImageView couponsIcon;
    public ConstraintLayout serviceLayout;
    public FlowLayout couponsFlow;
    public ConstraintLayout installmentLayout;
    public HighlightTextView installmentText;
    public ImageView serviceItemIcon;
    public RelativeLayout featuresWindowLayout;
    public TextView featuresFinishText;
    public FrameLayout featuresBackground;
    public LinearLayout featuresContentLayout;
    public TextView preCouponsText;
    public ConstraintLayout preCouponLayout;
    public FlowLayout preCouponFlow;
    public TextView preCouponCountText, lastCouponCountText;
    public ConstraintLayout lastCouponLayout;
    public FlowLayout lastCouponFlow;
    public ConstraintLayout groupBuyLayout;
    public ImageView groupBuyMoreIcon, groupBuyQuestionIcon;
    public VerticalMarqueeView groupBuyMarquee;
    public TextView groupBuyMarqueeCenterText;
    public ConstraintLayout skuChooseLayout;
    public TextView skuChooseText, skuNewNameText, skuNameText;
    public LinearLayout skuProjectLayout;
    public VerticalExtendFlowLayout skuProjectFlow;
    public RelativeLayout seeAllLayout;
    public ConstraintLayout commentTopLayout;
    public TextView commentCountText, commentScoreText;
    public RecyclerView commentRecycler;
    public WelfareDetailHospitalInfoView hospitalInfoView;
    public WelfareDetailHospitalInfoViewFlagShop flagShopHospitalView;
    public View commentView, consultationView;
    public FlowLayout commentTagsFlow, consultationTagsFlow;
    public ImageView quickConsultationIcon;
    public LinearLayout newUserCouponLayout;
    public TextView newUserPriceText;
    public LinearLayout detailsLayout, wikiLayout;
    /**
     * setSkuDetail replaces this list with the chip adapter's option list. The chip click handlers
     * then index into the same objects the adapter draws and can flip their selected flags
     * directly. Positions reported by the flow layout must stay within its size.
     */
    public List<MultiattributeOptionsBean> selectedSkus = new ArrayList<>();
    public List<ConsultationBean> consultationList;
    public RelativeLayout groupBuyOrgPanel;
    public FrameLayout groupBuyOrgBackground;
    public LinearLayout groupBuyOrgContent;
    public ImageView groupBuyOrgCloseIcon;
    public MaxHeightRecyclerView groupBuyOrgRecycler;
    public WelfareDetailNewGroupBuyOrganizationAdapter groupBuyOrgAdapter;
    public LinearLayout buyMoreLayout;
    public RecyclerView buyMoreRecycler;

    public MultiBuyAdapter buyMoreAdapter;
    /**
     * Multi-buy choices in display order. initMultiBuy seeds it with the selected SKU followed by
     * its multi-buy pairing, and setMultiBuy rebuilds it from whatever list it is given.
     * onItemClick walks it to move the isSelectedMultiBuy flag by price_id.
     */
    public List<MultiattributeOptionsBean> buyMoreSkus = new ArrayList<>();

    public View nearbyView;
    public TextView nearbyCenterText, nearbyDistanceText;

    /**
     * Copied from welfareDetail.service.service_id in initData. It is the id sent with every
     * recommendation page request, so initData must run before the first loadRecommendData.
     */
    public int serviceId;
    /**
     * Reference time set through setStartTime. updateSkuHeader subtracts the whole seconds elapsed
     * since it from each SKU countdown. The group-buy list adapter and the marquee adapter receive
     * it as their base time.
     */
    public long startTimeMillis;
    public String cpcFlag; //cpc参数

    public String referrerTabName;

    public CardAdapter recommendAdapter;
    public TextView diaryMoreText, detailMoreText;

    public StaggeredGridLayoutManager staggeredLayoutManager;
    public RecyclerView contentRecycler;
    public SmartRefreshLayout refreshLayout;
    public LinearLayout recommendLayout;
    public View welfareHeadView;
    /**
     * Maps each anchored section view to the index of its tab in welfareDetail.tabs. onAnchor
     * turns the view the scroll view reports into a tab index for listener.onTabShow.
     */
    public Map<View, Integer> anchorIndexMap = new HashMap<>();
    public ImageView giftIcon;
    public TextView grayTabText;
    public ServiceFeaturesNewAdapter featuresAdapter;
    public MaxHeightRecyclerView featuresRecycler;
    /**
     * Style codes for createCouponView: 1 gives a chip the before label used for pre-coupons, and
     * 2 gives it the after label used for final coupons.
     */
    public final int tabStyleOne = 1;
    public final int tabStyleTwo = 2;
    public WelfareDetail welfareDetail;
    /**
     * Starts at 1 and is recomputed in initScrollListener. The scroll callback does nothing unless
     * the value is positive, which also keeps the scale divisions away from zero.
     */
    public int screenContentHeight = 1; //屏幕内容区域的高度
    /**
     * Number of recommendation pages that returned items. The next request asks for recommendPage
     * + 1, so the first request asks for page 1.
     */
    public int recommendPage = 0;
    public WelfareDetailSpecificListener listener;
    /**
     * Passed to the anchor scroll view at the end of initTabs. It must be set through
     * setScrollOffset before initialize for the anchors to use it.
     */
    public int scrollOffset;
    public ExposureTracker exposureHelper;
    /**
     * Last vertical delta from either the anchor scroll view or the recommendation list. Both
     * scroll listeners write it, and it is passed to every exposure update.
     */
    public int scrollDeltaY;
    public int exposureFirstIndex, exposureLastIndex;
    /**
     * Set to true when either scroller starts settling after a fling, and reset after the
     * idle-state exposure update or by resetExposureState. It is the first argument of every
     * updateExposure call.
     */
    public boolean scrollingNow;

    /**
     * Built in initStatisticsParams and bound to the hospital info list. setHospitalInfo feeds it
     * data, and it reports when either the main scroll view goes idle or a touch on the hospital
     * list ends.
     */
    public PreciseStatisticsHelper statisticsHelper;

    public WelfareDetailNewFragment parentFragment;

    public WelfareDetailActivityNative activityHost;


    /**
     * Returns this so it can be chained with setReferrerTabName. initViews reads the field for the
     * nearby store text and initialize passes it to initData, so it has to be set before the
     * fragment initializes.
     */
    public WelfareDetailTabSpecificFragment setWelfareDetail(WelfareDetail welfareDetail) {
        this.welfareDetail = welfareDetail;
        return this;
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_welfare_detail_new_tab_specific;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTraceLineObserver(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initialize() {
        // The order is required. Views must exist before initListener attaches clicks. BUSINESS_ID
        // and REFERRER_ID must be set before initStatisticsParams copies them. statisticsHelper
        // must exist before initData reaches setHospitalInfo through initTabs. parentFragment must
        // be set before any SKU header update calls it.
        initViews();
        initListener();//监听事件
        // Casting the host to WelfareDetailActivityNative means this fragment only works inside
        // that activity; any other host throws at this line. serviceId, referrerId and
        // serviceItemId are read from it throughout.
        activityHost = (WelfareDetailActivityNative) getActivity();
        BUSINESS_ID = activityHost.serviceId;
        // REFERRER_ID keeps its inherited value unless the host supplies a non-empty referrer id.
        if (!TextUtils.isEmpty(activityHost.referrerId)) {
            REFERRER_ID = activityHost.referrerId;
        }
        //美购详情新版埋点
        initStatisticsParams();
        initScrollListener();
        parentFragment = (WelfareDetailNewFragment) getParentFragment();
        parentFragment.setTabSpecificFragment(this);
        initData(welfareDetail);
    }

    //根据滚动距离回调缩放比例
    public final void initScrollListener() {
        // Usable height below the top bars. Example: a 2000 px screen, 96 dp at density 3 (288 px)
        // and a 72 px status bar give 2000 − 288 − 72 = 1640 px.
        screenContentHeight = ScreenUtils.getScreenHeight() - DensityUtils.dpToPx(96.0F) - ScreenUtils.getStatusBarHeight();
        anchorScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // With 1640 px and scrollY 410, scale is 0.25 and scaleReverse is 0.75, so the
                // pair always sums to 1. Once the scroll passes one content height, scale goes
                // above 1 and scaleReverse turns negative; the listener receives the raw values.
                if (screenContentHeight > 0) {
                    float scale = (float) anchorScrollView.getScrollY() / screenContentHeight;
                    float scaleReverse = ((float) screenContentHeight - anchorScrollView.getScrollY()) / screenContentHeight;

                    listener.setScale(scale, scaleReverse);
                    listener.scrollYListener(anchorScrollView.getScrollY());
                }
            }
        });
    }

    public final void initViews() {
        couponDiscountText = (TextView) findViewById(R.id.welfare_detail_header_price_coupon_discount);
        discountSelledexPriceText = (TextView) findViewById(R.id.service_discount_tv_selledex_price);
        discountCountText = (TextView) findViewById(R.id.service_discount_tv_count);
        discountPriceLayout = (LinearLayout) findViewById(R.id.welfare_detail_header_price_discount);
        couponDiscountLayout = (LinearLayout) findViewById(R.id.welfare_detail_header_price_coupon_discount_ly);
        seckillTipsText = (TextView) findViewById(R.id.service_seckill_tv_countdown_tips);
        seckillTipsLeftText = (TextView) findViewById(R.id.service_seckill_tv_countdown_tips_left);
        groupBuyTipsText = (TextView) findViewById(R.id.service_groupBuy_tv_countdown_tips);
        groupBuyTipsLeftText = (TextView) findViewById(R.id.service_groupBuy_tv_countdown_tips_left);
        seckillIcon = (ImageView) findViewById(R.id.service_seckill_iv);
        seckillCouponText = (TextView) findViewById(R.id.welfare_detail_header_price_coupon_seckill);
        seckillCouponLayout = (LinearLayout) findViewById(R.id.welfare_detail_header_price_coupon_seckill_ly);
        groupBuyIcon = (ImageView) findViewById(R.id.service_groupBuy_iv);
        headerBgIcon = (ImageView) findViewById(R.id.welfare_detail_header_bg);
        groupBuyCouponText = (TextView) findViewById(R.id.welfare_detail_header_price_coupon_groupBuy);
        groupBuyCouponLayout = (LinearLayout) findViewById(R.id.welfare_detail_header_price_coupon_groupBuy_ly);
        beautyCardView = (WelfareDetailBeautyCardExplicitView) findViewById(R.id.ll_bc_view);
        grayTabText = (TextView) findViewById(R.id.tv_gray);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        contentRecycler = (RecyclerView) findViewById(R.id.rv_content);
        detailMoreText = (TextView) findViewById(R.id.welfare_detail_new_tv_checkMoreDetail);
        wikiLayout = (LinearLayout) findViewById(R.id.wikiLayout);
        detailsLayout = (LinearLayout) findViewById(R.id.detailsLayout);
        hospitalInfoView = (WelfareDetailHospitalInfoView) findViewById(R.id.welfare_detail_new_hospital);
        hospitalInfoView.setOnCallPhoneLinenter(this);
        hospitalInfoView.setReferrerTabName(referrerTabName);
        flagShopHospitalView = (WelfareDetailHospitalInfoViewFlagShop) findViewById(R.id.hospital_info_flag_shop);
        flagShopHospitalView.setOnCallPhoneLinenter(this);
        flagShopHospitalView.setReferrerTabName(referrerTabName);
        newUserCouponLayout = (LinearLayout) findViewById(R.id.ll_new_user_coupon);
        newUserPriceText = (TextView) findViewById(R.id.tv_new_user_price);
        commentView = findViewById(R.id.welfare_detail_new_comment);
        commentTagsFlow = (FlowLayout) findViewById(R.id.welfare_detail_new_comment_tags);
        consultationTagsFlow = (FlowLayout) findViewById(R.id.welfare_detail_consultation_tags);
        consultationView = findViewById(R.id.welfare_detail_new_consultation);
        quickConsultationIcon = (ImageView) findViewById(R.id.welfare_detail_quick_consultation);
        welfareHeadView = findViewById(R.id.welfare_head_part);
        commentRecycler = (RecyclerView) findViewById(R.id.commentRecyclerView);
        recommendLayout = (LinearLayout) findViewById(R.id.ly_ontent);
        giftIcon = (ImageView) findViewById(R.id.welfare_detail_new_gift);
        anchorScrollView = (GMAnchorScrollView) findViewById(R.id.welfare_detail_new_sv);
        // When scrolling goes idle, both exposure paths are flushed. The recommendation tracker
        // gets the current scroll flags and is then reset, and the precise helper reports the
        // hospital list. SETTLING only marks that a fling is running, and onScrolled keeps the
        // latest dy for the next update. The state values are RecyclerView's constants.
        anchorScrollView.setOnScrollListener(new FixNestedScrollView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(int state) {
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    if (exposureHelper != null) {
                        exposureHelper.updateExposure(scrollingNow, scrollDeltaY,
                                false);
                        scrollingNow = false;
                    }
                    if (statisticsHelper != null) {
                        statisticsHelper.reportExposure();
                    }
                } else if (state == RecyclerView.SCROLL_STATE_SETTLING) {
                    scrollingNow = true;
                }
            }

            @Override
            public void onScrolled(int dx, int dy) {
                scrollDeltaY = dy;
            }
        });

        // Mirrors the scroll view listener but only feeds the recommendation tracker. Both
        // listeners write the same scrollingNow and scrollDeltaY fields, so whichever reports last
        // decides the values passed on.
        contentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (exposureHelper != null) {
                        exposureHelper.updateExposure(scrollingNow, scrollDeltaY,
                                false);
                        scrollingNow = false;
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    scrollingNow = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDeltaY = dy;
            }
        });

        bannerView = (WelfareDetailBannerView) findViewById(R.id.welfare_detail_new_bv);

        normalPriceLayout = (LinearLayout) findViewById(R.id.welfare_detail_header_price_normal);
        normalPriceText = (TextView) findViewById(R.id.welfare_detail_header_price_normal_selledex);
        couponPriceText = (TextView) findViewById(R.id.welfare_detail_header_price_coupon);
        couponPriceLayout = (LinearLayout) findViewById(R.id.welfare_detail_header_price_coupon_ly);
        promotionIcon = (ImageView) findViewById(R.id.welfare_detail_header_price_normal_iv_promotion);
        seckillPriceLayout = (LinearLayout) findViewById(R.id.welfare_detail_header_price_skill);
        seckillPriceText = (TextView) findViewById(R.id.service_seckill_tv_selledex_price);
        seckillCountText = (TextView) findViewById(R.id.service_seckill_tv_count);
        seckillCountdown = (CountdownView2) findViewById(R.id.service_seckill_countdown);
        groupBuyPriceLayout = (LinearLayout) findViewById(R.id.welfare_detail_header_price_groupBuy);
        groupBuyPriceText = (TextView) findViewById(R.id.service_groupBuy_tv_selledex_price);
        groupBuyCountText = (TextView) findViewById(R.id.service_groupBuy_tv_count);
        groupBuyCountdown = (CountdownView2) findViewById(R.id.service_groupBuy_countdown);
        headerTitleText = (TextView) findViewById(R.id.welfare_detail_header_title);
        headerDetailView = findViewById(R.id.welfare_detail_header_detail);
        headerAddressText = (TextView) findViewById(R.id.welfare_detail_header_address);
        headerBuyCountText = (TextView) findViewById(R.id.welfare_detail_header_buyCount);
        headerDistanceText = (TextView) findViewById(R.id.welfare_detail_header_distance);
        skillPromotionLayout = (RelativeLayout) findViewById(R.id.welfare_detail_rl_skill_promotion);
        specialPromotionLayout = (RelativeLayout) findViewById(R.id.welfare_detail_rl_special_promotion);
        promotionInfoText = (TextView) findViewById(R.id.welfare_detail_tv_promotion_info);
        specialPromotionIcon = (ImageView) findViewById(R.id.welfare_detail_iv_special_promotion);

        //header区域top部分
        headerTopLayout = (ConstraintLayout) findViewById(R.id.welfare_detail_cl_top);
        headerPortrait = (PortraitImageView) findViewById(R.id.welfare_detail_new_top_piv_header);
        headerNameText = (TextView) findViewById(R.id.welfare_detail_new_top_tv_name);

        //服务和优惠券区域
        serviceCouponsLayout = (ConstraintLayout) findViewById(R.id.welfare_detail_new_service);
        couponsIcon = (ImageView) findViewById(R.id.welfare_detail_service_and_coupons_iv);
        serviceLayout = (ConstraintLayout) findViewById(R.id.welfare_detail_service_and_coupons_cl_service);
        couponsFlow = (FlowLayout) findViewById(R.id.welfare_detail_service_and_coupons_fl);
        installmentLayout = (ConstraintLayout) findViewById(R.id.welfare_detail_service_and_coupons_installment);
        installmentText = (HighlightTextView) findViewById(R.id.welfare_detail_service_item_tv);
        serviceItemIcon = (ImageView) findViewById(R.id.welfare_detail_service_item_iv);

        //服务详情弹窗
        featuresWindowLayout = (RelativeLayout) findViewById(R.id.welfare_detail_new_service_window);
        featuresFinishText = (TextView) findViewById(R.id.welfare_features_tv_finish);
        featuresRecycler = (MaxHeightRecyclerView) findViewById(R.id.welfare_features_rcl_content);
        featuresFinishText = (TextView) findViewById(R.id.welfare_features_tv_finish);
        featuresBackground = (FrameLayout) findViewById(R.id.welfare_features_fl_background);
        featuresContentLayout = (LinearLayout) findViewById(R.id.welfare_features_ll_content);

        //优惠券提前和之后
        preCouponsText = (TextView) findViewById(R.id.welfare_detail_service_and_coupons_tv);
        preCouponLayout = (ConstraintLayout) findViewById(R.id.welfare_detail_service_and_coupons_cl_coupon_pre);
        preCouponFlow = (FlowLayout) findViewById(R.id.welfare_detail_service_and_coupons_preCoupon);
        preCouponCountText = (TextView) findViewById(R.id.welfare_detail_service_and_coupons_preCount);
        lastCouponCountText = (TextView) findViewById(R.id.welfare_detail_service_and_coupons_lastCount);
        lastCouponLayout = (ConstraintLayout) findViewById(R.id.welfare_detail_service_and_coupons_cl_coupon_last);
        lastCouponFlow = (FlowLayout) findViewById(R.id.welfare_detail_service_and_coupons_lastCoupon);

        //拼团
        groupBuyLayout = (ConstraintLayout) findViewById(R.id.welfare_detail_new_groupbuy);
        groupBuyMoreIcon = (ImageView) findViewById(R.id.welfare_detail_new_groupbuy_marquee_iv_more);
        groupBuyMarquee = (VerticalMarqueeView) findViewById(R.id.welfare_detail_new_groupbuy_marquee_vm);
        groupBuyQuestionIcon = (ImageView) findViewById(R.id.welfare_detail_new_groupbuy_marquee_iv_question);
        groupBuyMarqueeCenterText = (TextView) findViewById(R.id.welfare_detail_new_groupbuy_marquee_tv_center);

        //规格选择
        skuChooseLayout = (ConstraintLayout) findViewById(R.id.welfare_detail_new_choose);
        skuChooseText = (TextView) findViewById(R.id.welfare_detail_new_chooseSku_tv);
        skuNewNameText = (TextView) findViewById(R.id.welfare_detail_new_chooseSku_name);
        skuNameText = (TextView) findViewById(R.id.welfare_detail_chooseSku_name);
        //项目
        skuProjectLayout = (LinearLayout) findViewById(R.id.welfare_detail_project_ll);
        skuProjectFlow = (VerticalExtendFlowLayout) findViewById(R.id.welfare_detail_project_fl);
        seeAllLayout = (RelativeLayout) findViewById(R.id.rl_welfare_detail_see_all);

        commentTopLayout = (ConstraintLayout) findViewById(R.id.welfare_detail_new_comment_top);
        commentCountText = (TextView) findViewById(R.id.welfare_detail_new_comment_count);
        commentScoreText = (TextView) findViewById(R.id.welfare_detail_new_comment_score);
        diaryMoreText = (TextView) findViewById(R.id.tv_welfare_detail);

        //更多拼团列表
        groupBuyOrgPanel = (RelativeLayout) findViewById(R.id.welfare_detail_new_groupbuy_orignization);
        groupBuyOrgCloseIcon = (ImageView) findViewById(R.id.welfare_detail_new_groupbuy_orignization_iv_close);
        groupBuyOrgRecycler = (MaxHeightRecyclerView) findViewById(R.id.welfare_detail_new_groupbuy_orignization_rcl_content);
        groupBuyOrgBackground = (FrameLayout) findViewById(R.id.welfare_detail_new_groupbuy_orignization_fl_background);
        groupBuyOrgContent = (LinearLayout) findViewById(R.id.welfare_detail_new_groupbuy_orignization_ll_content);
        // The banner is sized to the full screen height. The group-buy list sheet is set to 17/32
        // of the screen width, so a 1080 px wide screen gives 1080 × 17 / 32 = 573 px after
        // integer division.
        bannerView.setBannerHeight(ScreenUtils.getScreenHeight());
        groupBuyOrgContent.getLayoutParams().height = ScreenUtils.getScreenWidth() * 17 / 32;

        // Both countdowns report completion to onCountDownComplete, which forwards a single
        // countDownComplete to the listener whichever countdown ends.
        seckillCountdown.setOnCountDownCompleteListener(this);
        groupBuyCountdown.setOnCountDownCompleteListener(this);
        //就近门店
        nearbyCenterText = (TextView) findViewById(R.id.welfare_detail_new_nearby_store_center);
        nearbyDistanceText = (TextView) findViewById(R.id.welfare_detail_new_nearby_store_distance);
        // The nearby store text is filled here only when setWelfareDetail ran before the view was
        // created. A later store choice updates it through clickChooseNearbyStore.
        if (welfareDetail != null) {
            nearbyCenterText.setText(welfareDetail.nearby_hospital.hospital_name);
            nearbyDistanceText.setText(welfareDetail.nearby_hospital.distance);
        }
        nearbyView = findViewById(R.id.welfare_detail_new_nearby);
        nearbyView.setOnClickListener(this);

        buyMoreLayout = (LinearLayout) findViewById(R.id.ll_buy_more_discounts);
        buyMoreRecycler = (RecyclerView) findViewById(R.id.recycle_buy_more_discounts);
        // Multi-buy options are laid out two per row, with a spacing decoration between the
        // columns.
        buyMoreRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        buyMoreRecycler.addItemDecoration(new SpaceItemDecoration(15, 0, false));
    }

    public final void initData(WelfareDetail welfareDetail) {
        // A null detail leaves every section as inflated. setServiceAndCoupons must run before
        // setOptionalCoupons, because the coupon step hides the whole service-and-coupon block
        // only when the service step has already hidden couponsIcon. initGroupBuyOrganization uses
        // startTimeMillis, so setStartTime must come first.
        if (welfareDetail == null) return;
        serviceId = welfareDetail.service.service_id;
        this.welfareDetail = welfareDetail;
        // The gift icon is hidden first. An image is loaded into it only when hongbao_icon_url is
        // non-empty.
        giftIcon.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(welfareDetail.hongbao_icon_url))
            ImageLoader2.getInstance().displayImage(getContext(), welfareDetail.hongbao_icon_url, giftIcon);

        setHeaderViewData(welfareDetail);

        setGroupBuyData(welfareDetail);

        initGroupBuyOrganization();

        setServiceAndCoupons(welfareDetail);

        setOptionalCoupons(welfareDetail);

        initTabs(welfareDetail);

        setConsultationData(welfareDetail);

        // The nearby store row is shown only for flagship-shop details and hidden for every other
        // detail.
        nearbyView.setVisibility(welfareDetail.isFlagShop() ? View.VISIBLE : View.GONE);

        initMultiBuy(welfareDetail);
    }

    //设置各个tab对应的锚点视图
    public final void initTabs(WelfareDetail welfareDetail) {
        // Every tab-driven section is hidden first, so a section appears only when its tab is
        // present and its setup makes it visible. The gray divider is shown again at the end only
        // when both web sections ended up visible.
        grayTabText.setVisibility(View.GONE);
        commentView.setVisibility(View.GONE);
        hospitalInfoView.setVisibility(View.GONE);
        flagShopHospitalView.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.GONE);
        wikiLayout.setVisibility(View.GONE);
        detailMoreText.setVisibility(View.GONE);
        // For each tab, the name selects a section view. The view is mapped to the tab's index for
        // onAnchor, registered as an anchor, and its content is filled. Names that match no case
        // are skipped. Example: three tabs whose names hit the head, comment and detail cases map
        // welfareHeadView to 0, commentView to 1 and detailsLayout to 2.
        for (int i = 0; i < welfareDetail.tabs.size(); i++) {
            String name = welfareDetail.tabs.get(i).name;
            switch (name) {
                case "商品":
                    anchorIndexMap.put(welfareHeadView, i);
                    anchorScrollView.addAnchorView(welfareHeadView);
                    break;
                case "机构":
                    // For flagship shops the branch breaks early, so only the flagship hospital
                    // view is anchored and filled, and the regular hospitalInfoView stays hidden.
                    if (isFlagShopDetail()) {
                        anchorIndexMap.put(flagShopHospitalView, i);
                        anchorScrollView.addAnchorView(flagShopHospitalView);
                        setFlagShopHospitalInfo(welfareDetail);
                        break;
                    }
                    anchorIndexMap.put(hospitalInfoView, i);
                    anchorScrollView.addAnchorView(hospitalInfoView);
                    setHospitalInfo(welfareDetail);
                    break;
                case "热门":
                    anchorIndexMap.put(recommendLayout, i);
                    anchorScrollView.addAnchorView(recommendLayout);
                    // The recommendation list uses a vertical two-column staggered grid.
                    // Pull-to-refresh is turned off, so only load-more at the bottom asks for
                    // further pages, and the first page is requested at once.
                    staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    staggeredLayoutManager.setAutoMeasureEnabled(true);
                    contentRecycler.setLayoutManager(staggeredLayoutManager);
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(@NonNull RefreshLayout layout) {
                            loadRecommendData();
                        }
                    });
                    loadRecommendData();
                    break;
                case "百科":
                    anchorIndexMap.put(wikiLayout, i);
                    anchorScrollView.addAnchorView(wikiLayout);
                    setWikiWebView(welfareDetail.tabs.get(i));
                    break;
                case "评价":
                    anchorIndexMap.put(commentView, i);
                    anchorScrollView.addAnchorView(commentView);
                    setCommentData(welfareDetail);
                    break;
                case "详情":
                    anchorIndexMap.put(detailsLayout, i);
                    anchorScrollView.addAnchorView(detailsLayout);
                    setDetailWebView(welfareDetail.tabs.get(i));
                    break;
                default:
                    break;
            }
        }
        // Applied once every anchor is registered, using the value from setScrollOffset.
        anchorScrollView.setScrollOffset(scrollOffset);
        anchorScrollView.setOnNestedScrollViewChangedListener(new AnchorScrollView.OnNestedScrollViewChangedListener() {
            @Override
            public void onAnchor(View view) {
                // The map lookup is unboxed to int, so every view the scroll view can report here
                // must have been put into anchorIndexMap in the loop above.
                listener.onTabShow(anchorIndexMap.get(view));
            }

            @Override
            public void onScrollStop() {
            }

            @Override
            public void onScrollToBottom() {
            }
        });
        // The scroll view starts anchored at the product head.
        anchorScrollView.anchorView(welfareHeadView);
        if (detailsLayout.getVisibility() == View.VISIBLE && wikiLayout.getVisibility() == View.VISIBLE) {
            grayTabText.setVisibility(View.VISIBLE);
        }
    }

    //评价
    public final void setCommentData(final WelfareDetail welfareDetail) {
        // Returns early when there is no comment data or the case count is zero or less. The
        // section then stays hidden, as initTabs left it.
        if (welfareDetail == null || welfareDetail.service_comment == null) return;
        if (welfareDetail.service_case.count <= 0) return;
        commentView.setVisibility(View.VISIBLE);
        String commentRate = welfareDetail.service_comment.comment_rate;
        // A rate of null, "0.0" or "0" counts as no rating. The star turns INVISIBLE, which keeps
        // its space, and the score text is blank. Any other value, such as "4.8", is formatted
        // into the rate string.
        boolean noCommentRate = commentRate == null || commentRate.equals("0.0") || welfareDetail.service_comment.comment_rate.equals("0");
        findViewById(R.id.welfare_detail_new_comment_iv).setVisibility(noCommentRate ? View.INVISIBLE : View.VISIBLE);
        commentCountText.setText(String.format(mContext.getString(R.string.welfare_detail_new_comment_count), welfareDetail.service_case.count));
        commentScoreText.setText(noCommentRate ? "" : String.format(mContext.getString(R.string.welfare_detail_comment_rate), welfareDetail.service_comment.comment_rate));
        commentTagsFlow.setVisibility(welfareDetail.service_comment.tags.size() > 0 ? View.VISIBLE : View.GONE);
        commentTagsFlow.setHorizontalSpacing(DensityUtils.dpToPx(10.0F));
        commentTagsFlow.setVerticalSpacing(DensityUtils.dpToPx(10.0F));
        // Comment tags are kept to two lines, with 10 dp gaps both ways.
        commentTagsFlow.setLines(2);
        commentTagsFlow.setAdapter(new OrderCommentTagAdapter(mContext, welfareDetail.service_comment.tags, "4"));
        commentTagsFlow.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object o) {
                // A tag tap logs the tag's option id together with the page parameters stored on
                // the flow view. It then opens the diary-and-comment screen on its comment list,
                // filtered by that tag.
                HashMap<String, Object> params = new HashMap<>();
                params.put("service_id", activityHost.serviceId);
                params.put("page_name", ActivityLauncher.getPageParams(commentTagsFlow).pageName);
                params.put("tag_id", welfareDetail.service_comment.tags.get(position).option_id);
                params.put("service_item_id", activityHost.serviceItemId);
                params.put("referrer_id", ActivityLauncher.getPageParams(commentTagsFlow).referrerId);
                params.put("referrer", ActivityLauncher.getPageParams(commentTagsFlow).referrer);
                params.put("business_id", ActivityLauncher.getPageParams(commentTagsFlow).businessId);
                StatisticsSDK.onEvent(" service_comment_click_tag", params);
                startActivity(new Intent(mContext, WelfareDiaryAndCommentActivity.class)
                        .putExtra("evaluate_tag_id", welfareDetail.service_comment.tags.get(position).option_id)
                        .putExtra("service_id", activityHost.serviceId)
                        .putExtra("case_comment_choice", "comment"));
            }
        });
        // At most two diary cards are shown: subList(0, min(2, size)). Five diaries give two cards
        // and one diary gives one. The more link appears only when there are at least two.
        if (welfareDetail.service_case.case_diaries == null) return;
        List<DiaryCardBean> caseDiaries = welfareDetail.service_case.case_diaries;
        CardAdapter diaryAdapter = new CardAdapter(getActivity(),
                DataConverter.convertWelfareDetailDiaryCard(caseDiaries.subList(0, caseDiaries.size() >= 2 ? 2 : caseDiaries.size())));
        // Diary cards use provider type 0 with author and tags hidden. The provider carries the
        // service and item ids so taps can pass them on.
        diaryAdapter.addProvider(0, new DiaryCardProviderOld("").setShowAuthor(false).setShowTags(false)
                .setServiceId(activityHost.serviceId).setServiceItemId(activityHost.serviceItemId));
        commentRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        commentRecycler.setAdapter(diaryAdapter);
        List<DiaryCardBean> allDiaries = welfareDetail.service_case.case_diaries;
        if (allDiaries != null) {
            diaryMoreText.setVisibility(allDiaries.size() < 2 ? View.GONE : View.VISIBLE);
        } else {
            diaryMoreText.setVisibility(View.GONE);
        }
    }

    public final void initMultiBuy(WelfareDetail welfareDetail) {
        // Requires nearby_hospital to be present. A null or empty normal SKU list leaves the
        // multi-buy section as inflated.
        List<MultiattributeOptionsBean> optionsBeanList = welfareDetail.nearby_hospital.normal_sku_list;
        if (optionsBeanList == null || optionsBeanList.size() <= 0)
            return;

        // Only the first SKU that is both selected and has a multi-buy pairing is used. Example:
        // [A(selected, multibuy M), B] ends with buyMoreSkus = [A, M], A flagged
        // isSelectedMultiBuy, at positions 0 and 1. If no SKU qualifies, nothing changes.
        for (MultiattributeOptionsBean bean : optionsBeanList) {
            if (bean.selected && bean.multibuy != null) {
                bean.isSelectedMultiBuy = true;
                buyMoreSkus.add(bean);
                buyMoreSkus.add(bean.multibuy);
                // A copy is passed because setMultiBuy clears buyMoreSkus before adding its
                // argument back. Passing buyMoreSkus itself would clear the list and then add
                // nothing.
                List<MultiattributeOptionsBean> multiBuySkuOptionsLis = new ArrayList<>(buyMoreSkus);

                setMultiBuy(multiBuySkuOptionsLis);
                return;
            }
        }
    }

    public final void setRecommendData(List<RecommendServiceItemCardBean> services) {
        // The first batch creates the adapter, with the category provider under view type 30, and
        // attaches it. Later batches are appended through addWithoutDuplicate. Each batch
        // registers another one-shot exposure pass.
        List<CardBean> cardBeanList = new ArrayList<>();
        for (int i = 0; i < services.size(); i++) {
            cardBeanList.add(services.get(i));
        }
        if (recommendAdapter == null) {
            recommendAdapter = new CardAdapter(getActivity(), cardBeanList);
            recommendAdapter.addProvider(30, new ListCategoryProvider(getActivity(), "热门"));
            contentRecycler.setAdapter(recommendAdapter);
        } else {
            recommendAdapter.addWithoutDuplicate(cardBeanList);
        }
        //设置曝光
        setRecommendExposure(contentRecycler);
    }


    public final void loadRecommendData() {
        // Asks for page recommendPage + 1. The counter goes up only when a page returns items, so
        // an empty page or an error leaves it unchanged and the next load-more asks for the same
        // page.
        Call<GMResponse<RecommendServiceCardBean>> call = ApiClient2.getApi().getRecommendDataService(serviceId, recommendPage + 1);
        call.enqueue(new ResponseCallback<RecommendServiceCardBean>(0) {
            @Override
            public void onComplete(int what, Call call) {
                super.onComplete(what, call);
            }

            @Override
            public void onSuccess(int what, RecommendServiceCardBean data, GMResponse rawResponse) {
                List<RecommendServiceItemCardBean> items = data.services;
                if (items != null && items.size() > 0) {
                    recommendPage++;
                    setRecommendData(items);
                }
                // Both finish calls run on success and on error, so whichever indicator started
                // the load always stops.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onError(int what, int errorCode, String message) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    public final void initListener() {
        // Every view registered here is handled by the id switch in onClick. The nearby row and
        // the group-buy list panel are wired elsewhere.
        specialPromotionLayout.setOnClickListener(this);
        skillPromotionLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        installmentLayout.setOnClickListener(this);
        featuresFinishText.setOnClickListener(this);
        featuresBackground.setOnClickListener(this);
        preCouponLayout.setOnClickListener(this);
        lastCouponLayout.setOnClickListener(this);
        hospitalInfoView.setOnClickListener(this);
        flagShopHospitalView.setOnClickListener(this);
        skuChooseLayout.setOnClickListener(this);
        commentView.setOnClickListener(this);
        groupBuyOrgBackground.setOnClickListener(this);
        groupBuyOrgCloseIcon.setOnClickListener(this);
        groupBuyQuestionIcon.setOnClickListener(this);
        groupBuyMarqueeCenterText.setOnClickListener(this);
        groupBuyMoreIcon.setOnClickListener(this);
        giftIcon.setOnClickListener(this);
        quickConsultationIcon.setOnClickListener(this);
    }

    //设置精选咨询
    public final void setConsultationData(WelfareDetail details) {
        // Shows consultation tags only when quick_consultation has entries; otherwise the whole
        // consultation section is hidden.
        if (details.quick_consultation != null && details.quick_consultation.size() > 0) {
            consultationList = details.quick_consultation;
            consultationTagsFlow.setAdapter(new ConsultationTagAdapter(mContext, consultationList));
            consultationTagsFlow.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, int position, Object o) {
                    // The login prompt appears only when the user is logged out and the host is a
                    // BaseActivity. In every other case the tap logs an event with the tag text
                    // and position, then opens that tag's message_url as an ACTION_VIEW intent.
                    if (!BaseActivity.isLogin() && getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).startLogin();
                    } else {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("page_name", "welfare_detail");
                        params.put("tab_name", "商品");
                        params.put("button_name", "question_tag");
                        params.put("button_content_name", consultationList.get(position).tag_content);
                        params.put("in_page_pos", "人工咨询");
                        params.put("position", position);
                        StatisticsSDK.onEvent("on_click_button", params);
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(consultationList.get(position).message_url)));
                    }
                }
            });
        } else {
            consultationView.setVisibility(View.GONE);
        }
    }

    public final void setPromotionInfo(String url) {
        // The url argument only decides visibility. The text and icon always come from
        // welfareDetail.service. An empty url hides both promotion rows. A non-empty url shows the
        // special row and hides the seckill row, and the icon loads only when special_info_url is
        // set.
        if (TextUtils.isEmpty(url)) {
            specialPromotionLayout.setVisibility(View.GONE);
            skillPromotionLayout.setVisibility(View.GONE);
        } else {
            specialPromotionLayout.setVisibility(View.VISIBLE);
            skillPromotionLayout.setVisibility(View.GONE);
            promotionInfoText.setText(welfareDetail.service.special_info);
            if (!TextUtils.isEmpty(welfareDetail.service.special_info_url)) {
                ImageLoader.getInstance().displayImage(welfareDetail.service.special_info_url, specialPromotionIcon, Constants.displayOptions);
            }
        }
    }

    public final void showDiscountHeader(MultiattributeOptionsBean mBean) {
        // Used by the normal-price path for promotion type 6 with a background image. It loads
        // that background and swaps the other three price layouts for the discount layout, which
        // shows price and remaining stock. The coupon discount appears only when can_discount is
        // set and discount_price is non-empty.
        headerBgIcon.setVisibility(View.VISIBLE);
        Glide.with(this).load(mBean.background_image_url).into(headerBgIcon);
        normalPriceLayout.setVisibility(View.GONE);
        seckillPriceLayout.setVisibility(View.GONE);
        groupBuyPriceLayout.setVisibility(View.GONE);
        discountPriceLayout.setVisibility(View.VISIBLE);
        discountSelledexPriceText.setText(mBean.selledex_price);
        discountCountText.setText(String.format(mContext.getString(R.string.welfare_detail_seckill_count), mBean.remnant_inventory));
        if (mBean.can_discount && !TextUtils.isEmpty(mBean.discount_price)) {
            couponDiscountText.setText(mBean.discount_price);
            couponDiscountLayout.setVisibility(View.VISIBLE);
            promotionIcon.setVisibility(View.GONE);
        } else {
            couponDiscountLayout.setVisibility(View.GONE);
        }
    }


    //优惠券数据
    public final void setOptionalCoupons(WelfareDetail welfareDetail) {
        // && binds tighter than ||, so everything is hidden when the detail or service_features is
        // null, or when both the pre and the final coupon lists are null or empty.
        if (welfareDetail == null || welfareDetail.service_features == null || (welfareDetail.service_features.pre_coupons == null || welfareDetail.service_features.pre_coupons.info == null || welfareDetail.service_features.pre_coupons.info.size() == 0)
                && (welfareDetail.service_features.final_coupons == null || welfareDetail.service_features.final_coupons.info == null || welfareDetail.service_features.final_coupons.info.size() == 0)) {
            preCouponsText.setVisibility(View.GONE);
            preCouponLayout.setVisibility(View.GONE);
            lastCouponLayout.setVisibility(View.GONE);
            // The surrounding block is hidden only when setServiceAndCoupons has already hidden
            // couponsIcon, meaning there are no features and no installment. This is why initData
            // runs that method first.
            if (couponsIcon.getVisibility() == View.GONE) {
                serviceCouponsLayout.setVisibility(View.GONE);
            }

        } else {
            //只要是优惠券，就要显示
            serviceCouponsLayout.setVisibility(View.VISIBLE);
            // Final coupons get style 2, so the first chip carries the after label and the rest
            // carry none. more_detail fills the count text, and the flow is kept to one line.
            if (welfareDetail.service_features.final_coupons != null && welfareDetail.service_features.final_coupons.info != null
                    && welfareDetail.service_features.final_coupons.info.size() != 0) {
                preCouponsText.setVisibility(View.VISIBLE);
                lastCouponLayout.setVisibility(View.VISIBLE);
                lastCouponFlow.setLines(1);
                lastCouponCountText.setText("" + welfareDetail.service_features.final_coupons.more_detail);
                for (int i = 0; i < welfareDetail.service_features.final_coupons.info.size(); i++) {
                    LinearLayout lastCouponView = createCouponView(welfareDetail.service_features.final_coupons.info.get(i), tabStyleTwo, i);
                    lastCouponFlow.addView(lastCouponView);
                }
            } else {
                lastCouponLayout.setVisibility(View.GONE);
            }

            // Pre-coupons get style 1 and the before label on their first chip. preCouponsText
            // appears when either coupon list has entries.
            if (welfareDetail.service_features.pre_coupons != null && welfareDetail.service_features.pre_coupons.info != null && welfareDetail.service_features.pre_coupons.info.size() != 0) {
                preCouponsText.setVisibility(View.VISIBLE);
                //显示优惠券
                preCouponLayout.setVisibility(View.VISIBLE);
                preCouponFlow.setLines(1);
                preCouponCountText.setText("" + welfareDetail.service_features.pre_coupons.more_detail);
                for (int i = 0; i < welfareDetail.service_features.pre_coupons.info.size(); i++) {
                    LinearLayout preCouponView = createCouponView(welfareDetail.service_features.pre_coupons.info.get(i), tabStyleOne, i);
                    preCouponFlow.addView(preCouponView);
                }
            } else {
                preCouponLayout.setVisibility(View.GONE);
            }
        }
    }

    //服务
    public final void setServiceAndCoupons(WelfareDetail welfareDetail) {
        // The features window and the installment row are set up before the null checks because
        // both handle a missing detail themselves.
        initFeaturesWindow(welfareDetail);
        setInstallment(welfareDetail);
        if (welfareDetail == null || welfareDetail.service_features == null || welfareDetail.service_features.features == null || welfareDetail.service_features.features.size() == 0) {
            serviceLayout.setVisibility(View.GONE);
            // couponsIcon is hidden only when there are neither features nor installment.
            // setOptionalCoupons reads this to decide whether the whole block can go.
            if (welfareDetail == null || welfareDetail.service_features == null || welfareDetail.service_features.installment == null) {
                couponsIcon.setVisibility(View.GONE);
            }
        } else {
            //显示服务
            serviceCouponsLayout.setVisibility(View.VISIBLE);
            serviceLayout.setVisibility(View.VISIBLE);
            couponsFlow.setLines(1);
            // Old chips are removed first, so calling this again with new data does not stack
            // duplicates.
            couponsFlow.removeAllViews();
            for (int i = 0; i < welfareDetail.service_features.features.size(); i++) {
                View serviceView = createServiceView(welfareDetail.service_features.features.get(i), i);
                couponsFlow.addView(serviceView);
            }
        }
    }

    public final void setInstallment(WelfareDetail welfareDetail) {
        if (welfareDetail != null && welfareDetail.service_features != null && welfareDetail.service_features.installment != null) {
            serviceCouponsLayout.setVisibility(View.VISIBLE);
            installmentLayout.setVisibility(View.VISIBLE);
        } else {
            installmentLayout.setVisibility(View.GONE);
        }
    }

    public final void initFeaturesWindow(WelfareDetail welfareDetail) {
        if (welfareDetail == null || welfareDetail.service_features == null) return;

        final List<WelfareFeatures> featureList = new ArrayList<>();
        if (welfareDetail.service_features.features != null && welfareDetail.service_features.features.size() > 0) {
            featureList.addAll(welfareDetail.service_features.features);
        }

        //分期放在第一位
        if (welfareDetail.service_features.installment != null) {
            WelfareFeatures features = new WelfareFeatures();
            features.aggregate_url = welfareDetail.service_features.installment.aggregate_url;
            features.name = welfareDetail.service_features.installment.name;
            features.content = welfareDetail.service_features.installment.sub_content;
            features.feature = welfareDetail.service_features.installment.feature;
            featureList.add(0, features);
        }
        if (featureList.size() == 0) return;

        featuresAdapter = new ServiceFeaturesNewAdapter(mContext, featureList);
        featuresRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        featuresRecycler.setAdapter(featuresAdapter);
        //手动设置高度
        featuresRecycler.setMaxHeight(ScreenUtils.getScreenWidth() / 5 * 4);
        ItemClickSupport.obtain(featuresRecycler).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                //美购详情页点击服务特色标签
                HashMap<String, Object> params = new HashMap<>();
                params.put("service_id", activityHost.serviceId);
                params.put("label", featureList.get(position).feature);
                StatisticsSDK.onEvent("welfare_detail_click_label", params);
                startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("url", featureList.get(position).aggregate_url));
            }
        });

    }

    public final View createServiceView(WelfareFeatures serviceFeatures, int i) {
        // Inflates one feature chip. The full-width yen sign in the name is replaced with the
        // regular yen sign, the same change made wherever installment text is shown.
        View serviceView = (ConstraintLayout) View.inflate(mContext, R.layout.item_welfare_detail_new_service, null);
        HighlightTextView installmentText = (HighlightTextView) serviceView.findViewById(R.id.welfare_detail_service_item_tv);
        installmentText.setText(serviceFeatures.name.replace("￥", "¥"));
        return serviceView;
    }

    /**
     * 服务详情弹窗出现
     */
    public final void showFeaturesWindow() {
        // Does nothing if the window is already visible. The listener is told with true, while the
        // group-buy panel uses false. The background fades from 0 to 1 while the content slides up
        // from 454 dp below, together over 500 ms.
        if (featuresWindowLayout.getVisibility() == View.VISIBLE) return;
        if (listener != null)
            listener.setShowWindow(true);
        featuresWindowLayout.setVisibility(View.VISIBLE);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(featuresBackground, View.ALPHA,
                0.0f, 1f);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(featuresContentLayout, View.TRANSLATION_Y,
                DensityUtils.dpToPx(454.0F), 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator, translationYAnimator);
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    /**
     * 服务详情弹窗消失
     */
    public final void hideFeaturesWindow() {
        // The reverse of showFeaturesWindow. The layout is set GONE, and the listener is told,
        // only after the animation ends, so the slide-out stays visible while it plays.
        if (featuresWindowLayout.getVisibility() == View.GONE) return;
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(featuresBackground, View.ALPHA,
                1f, 0.0f);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(featuresContentLayout, View.TRANSLATION_Y,
                0.0f, DensityUtils.dpToPx(454.0F));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator, translationYAnimator);
        animatorSet.setDuration(500);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                featuresWindowLayout.setVisibility(View.GONE);
                if (listener != null)
                    listener.setHiddenWindow(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    //拼团
    public final void setGroupBuyData(WelfareDetail welfareDetail) {
        // When there are successful leaders, the carousel starts after 3 s. Otherwise the top
        // leader banner is hidden.
        List<WelfareDetailNewGroupBuySuccessTopBean> welfareDetailNewGroupBuySuccessTopBeans = welfareDetail.groupbuy_suc_top;
        if (welfareDetailNewGroupBuySuccessTopBeans != null && welfareDetailNewGroupBuySuccessTopBeans.size() > 0) {
            handler.postDelayed(carouselRunnable, 3000);
        } else {
            headerTopLayout.setVisibility(View.GONE);
        }
    }

    //更多拼团列表
    public final void initGroupBuyOrganization() {
        // The team list sheet starts empty and setGroupBuyTeams fills it. Its base time is
        // startTimeMillis, so setStartTime has to run first. A tapped team goes through
        // goGroupBuy, which requires login.
        groupBuyOrgAdapter = new WelfareDetailNewGroupBuyOrganizationAdapter(mContext, new ArrayList<>());
        groupBuyOrgAdapter.setBaseTime(startTimeMillis);
        groupBuyOrgRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        groupBuyOrgRecycler.setAdapter(groupBuyOrgAdapter);
        groupBuyOrgAdapter.setOnItemClickListener(groupBuyOrgRecycler, new GMRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int position, View view) {
                goGroupBuy(groupBuyOrgAdapter.mBeans.get(position));
            }
        });
    }

    public final void setHeaderViewData(WelfareDetail welfareDetail) {
        // Does nothing without service data. Otherwise it fills the banner, title, sales count,
        // distance and city, then adjusts which of them show depending on flagship status.
        if (welfareDetail == null || welfareDetail.service == null) return;

        // bannar轮播图
        bannerView.setWelfareDetailNewBanners(mContext, welfareDetail.service);

        headerTitleText.setText(TextFormatUtil.format(welfareDetail.service.short_description, mContext));
        //美购的销量
        if (welfareDetail.service.sell_amount <= 0) {
            headerBuyCountText.setVisibility(View.GONE);
        } else {
            headerBuyCountText.setVisibility(View.VISIBLE);
            headerBuyCountText.setText(String.format(mContext.getString(R.string.welfare_detail_sales_prefix), welfareDetail.service.sell_amount));
        }
        //美购的距离
        if (TextUtils.isEmpty(welfareDetail.service.distance)) {
            headerDistanceText.setVisibility(View.GONE);
        } else {
            headerDistanceText.setVisibility(View.VISIBLE);
            headerDistanceText.setText(welfareDetail.service.distance);
        }
        //地址的range
        headerAddressText.setText(welfareDetail.service.city);
        // For flagship shops with no sales the whole detail row is hidden. With sales, only the
        // sales count remains: its leading drawable and margins are removed, and the address and
        // distance are hidden.
        if (welfareDetail.isFlagShop()) {
            if (welfareDetail.service.sell_amount <= 0) {
                headerDetailView.setVisibility(View.GONE);
            } else { //隐藏距离和地址
                headerDetailView.setVisibility(View.VISIBLE);
                //隐藏销量前面的
                headerBuyCountText.setCompoundDrawables(null, null, null, null);
                ((LinearLayout.LayoutParams) headerBuyCountText.getLayoutParams()).setMargins(0, 0, 0, 0);
                headerAddressText.setVisibility(View.GONE);
                headerDistanceText.setVisibility(View.GONE);
            }
        } else {  //其他情况，都显示出来
            // For other shops the city always shows, and the distance shows again only when it is
            // non-empty.
            headerAddressText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(welfareDetail.service.distance)) {
                headerDistanceText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置机构信息
     *
     * @param welfareDetail
     */
    public final void setHospitalInfo(WelfareDetail welfareDetail) {
        // Needs statisticsHelper from initStatisticsParams and a non-null service_hospital, whose
        // services are bound for exposure. Lifting a finger on the hospital list reports exposure.
        // Returning false lets the list still scroll normally.
        hospitalInfoView.setUpHospitalInfo(welfareDetail);
        hospitalInfoView.setWelfareId(activityHost.serviceId);
        hospitalInfoView.setIsCpc(cpcFlag);
        statisticsHelper.bindExposureData(hospitalInfoView.welfareContainer, welfareDetail.service_hospital.services);
        hospitalInfoView.welfareScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (statisticsHelper != null) {
                        statisticsHelper.reportExposure();
                    }
                }
                return false;
            }
        });
    }

    /**
     * 设置旗舰店机构信息
     *
     * @param welfareDetail
     */
    public final void setFlagShopHospitalInfo(WelfareDetail welfareDetail) {
        flagShopHospitalView.setUpHospitalInfo(welfareDetail);
        flagShopHospitalView.setWelfareId(activityHost.serviceId);
    }

    /**
     * 设置百科card视图
     *
     * @param tab
     */
    public final void setWikiWebView(WelfareDetailTab tab) {
        // Makes the wiki section visible and puts a resizing web fragment with the tel filter into
        // wikiLayout, under a fixed tag.
        wikiLayout.setVisibility(View.VISIBLE);
        wikiWebFragment = new ResizeWebFragment();
        wikiWebFragment.setProtocolFilter(new TelLinkFilter());
        wikiWebFragment.setUrl(tab.hybrid_url);
        replaceFragmentByTag(wikiLayout.getId(), wikiWebFragment, "common_wiki_webview");
    }

    /**
     * 设置详情web视图
     *
     * @param tab
     */
    public final void setDetailWebView(WelfareDetailTab tab) {
        // Shows the details section and its more link. When the page sends data through the
        // bridge, the fragment is asked to update its height. The fragment goes into detailsLayout
        // under its own tag.
        detailMoreText.setVisibility(View.VISIBLE);
        detailsLayout.setVisibility(View.VISIBLE);
        detailWebFragment = new ResizeWebFragment();
        detailWebFragment.setProtocolFilter(new TelLinkFilter());
        detailWebFragment.setUrl(tab.hybrid_url);
        detailWebFragment.setWebDataListener(new JsBridge.OnLoadWebDataListener() {
            @Override
            public void handleWebData(String s) {
                detailWebFragment.requestHeightUpdate();
            }
        });
        replaceFragmentByTag(detailsLayout.getId(), detailWebFragment, "common_details_webview");
    }

    public final void setRecommendExposure(final RecyclerView rvContent) {
        // Runs once per call, on the next layout pass, then removes itself. The first pass creates
        // the tracker, with page_name falling back to PAGE_NAME, empty referrer fields and page
        // type "7", and reports with the first-screen flag true. Later passes only send an update
        // with the flag false.
        rvContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (exposureHelper == null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("page_name", TextUtils.isEmpty(ActivityLauncher.getPageParams(contentRecycler).pageName) ?
                            PAGE_NAME : ActivityLauncher.getPageParams(contentRecycler).pageName);
                    params.put("tab_name", getCurrentTabName());
                    params.put("referrer", "");
                    params.put("referrer_id", "");
                    params.put("business_id", "");
                    exposureHelper = new ExposureTracker()
                            .setLayoutManager(staggeredLayoutManager)
                            .setAdapter(recommendAdapter)
                            .setParams(params)
                            .setFilterHeight(rvContent.getResources().getDimensionPixelSize(R.dimen.filter_item_height))
                            .setTitleBarHeight(rvContent.getResources().getDimensionPixelSize(R.dimen.titlebar_height))
                            .setScreenHeight(rvContent.getResources().getDisplayMetrics().heightPixels)
                            .setPageType("7");
                    exposureHelper.updateExposure(scrollingNow, scrollDeltaY, true);
                } else {
                    exposureHelper.updateExposure(scrollingNow, scrollDeltaY, false);
                }
                rvContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public final boolean isFlagShopDetail() {
        // Returns false when no detail is set, so anchoring falls back to the regular hospital
        // view.
        return welfareDetail != null && welfareDetail.isFlagShop();
    }

    /**
     * 曝光
     */
    public final void initStatisticsParams() {
        // Copies BUSINESS_ID, REFERRER, REFERRER_ID and TAB_NAME as they are right now, so
        // initialize must set the business and referrer ids before calling this. The helper is
        // bound to the hospital view's list, which must already be found by initViews.
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", "welfare_detail");
        params.put("business_id", BUSINESS_ID);
        params.put("referrer", REFERRER);
        params.put("referrer_id", REFERRER_ID);
        params.put("tab_name", TAB_NAME);
        statisticsHelper = new PreciseStatisticsHelper(this, params);
        statisticsHelper.bindRecyclerView(hospitalInfoView.welfareContainer);
    }


    @Override
    public void clickSkuChooseView(boolean isclick, String installment, String changSkuName) {
        // false hides the SKU chooser row. true shows it with the chosen name, or a select prompt
        // when the name is empty. The installment text changes only when a new non-empty value
        // arrives; otherwise the earlier text stays.
        if (!isclick) {
            skuChooseLayout.setVisibility(View.GONE);
            return;
        }
        skuChooseLayout.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(changSkuName)) {
            this.skuNameText.setText(getString(R.string.welfare_detail_toast_select_tag));
        } else {
            this.skuNameText.setText(changSkuName);
        }
        if (!TextUtils.isEmpty(installment)) {
            skuChooseText.setText(installment);
        }
    }

    @Override
    public void clickChooseNearbyStore(WelfareDetail box) {
        // The guard checks the stored detail, but the store name and distance are read from the
        // detail passed in.
        if (welfareDetail != null) {
            nearbyCenterText.setText(box.nearby_hospital.hospital_name);
            nearbyDistanceText.setText(box.nearby_hospital.distance);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view. The group-buy panel tells the listener with
        // false when it opens or closes, which separates it from the features window, which uses
        // true.
        switch (v.getId()) {
            case R.id.welfare_detail_new_nearby:
                if (listener != null) {
                    listener.clickShowNearByChoose();
                }
                break;
            case R.id.welfare_detail_new_groupbuy_marquee_iv_more: //显示弹窗
                if (listener != null)
                    listener.setShowWindow(false);
                groupBuyOrgPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.welfare_detail_new_groupbuy_orignization_fl_background:
            case R.id.welfare_detail_new_groupbuy_orignization_iv_close:  //关闭弹窗
                if (listener != null)
                    listener.setHiddenWindow(false);
                groupBuyOrgPanel.setVisibility(View.GONE);
                break;
            case R.id.welfare_detail_new_groupbuy_marquee_iv_question:
            case R.id.welfare_detail_new_groupbuy_marquee_tv_center:
                try {
                    // The link opens only when it is non-empty and contains "selledex". Any
                    // exception, whether from a null field or from no activity handling the
                    // intent, is printed and ignored.
                    if (!TextUtils.isEmpty(welfareDetail.groupbuy_note_url) && welfareDetail.groupbuy_note_url.contains("selledex"))
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(welfareDetail.groupbuy_note_url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.welfare_detail_service_and_coupons_cl_coupon_pre:
                HashMap<String, Object> params = new HashMap<>();
                params.put("service_id", activityHost.serviceId);
                params.put("coupon_type", "precoupon");
                StatisticsSDK.onEvent("welfare_detail_click_coupon", params);
                try {
                    // Same rule for the pre-coupon link: it must be non-empty and contain
                    // "selledex", and exceptions are printed and ignored.
                    if (!TextUtils.isEmpty(welfareDetail.service_features.pre_coupons.coupon_url) && welfareDetail.service_features.pre_coupons.coupon_url.contains("selledex"))
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(welfareDetail.service_features.pre_coupons.coupon_url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Logs the click, then opens final_coupons.coupon_url under the same non-empty and
            // marker-substring rule as the pre-coupon case. Any exception, including one from a
            // null along the field chain, is printed and ignored.
            case R.id.welfare_detail_service_and_coupons_cl_coupon_last:
                //统计
                HashMap<String, Object> params1 = new HashMap<>();
                params1.put("service_id", activityHost.serviceId);
                params1.put("coupon_type", "finalcoupon");
                StatisticsSDK.onEvent("welfare_detail_click_coupon", params1);
                try {
                    if (!TextUtils.isEmpty(welfareDetail.service_features.final_coupons.coupon_url) && welfareDetail.service_features.final_coupons.coupon_url.contains("selledex"))
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(welfareDetail.service_features.final_coupons.coupon_url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.welfare_detail_service_and_coupons_cl_service: //服务弹窗
            case R.id.welfare_detail_service_and_coupons_installment: //服务弹窗
                HashMap<String, Object> params2 = new HashMap<>();
                params2.put("service_id", activityHost.serviceId);
                StatisticsSDK.onEvent("welfare_detail_click_service_features", params2);
                showFeaturesWindow();
                break;
            case R.id.welfare_features_fl_background:
            case R.id.welfare_features_tv_finish:
                //点击关闭
                hideFeaturesWindow();
                break;
            // Opens the service url under the same rule, with exceptions printed and ignored.
            case R.id.welfare_detail_rl_skill_promotion:
                try {
                    if (!TextUtils.isEmpty(welfareDetail.service.url) && welfareDetail.service.url.contains("selledex"))
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(welfareDetail.service.url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.welfare_detail_rl_special_promotion:
                //活动
                try {
                    HashMap<String, Object> params3 = new HashMap<>();
                    params3.put("service_id", "" + welfareDetail.service.service_id);
                    params3.put("special_id", welfareDetail.service.special_id);
                    StatisticsSDK.onEvent("welfare_detail_click_special_promotion", params3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (!TextUtils.isEmpty(welfareDetail.service.url) && welfareDetail.service.url.contains("selledex"))
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(welfareDetail.service.url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.welfare_detail_new_hospital:
            case R.id.hospital_info_flag_shop:

                // The click is logged, with is_card from the parent and the flagship flag, before
                // the null check. The hospital screen opens only when service_hospital is present.
                HashMap<String, Object> params7 = new HashMap<>();
                params7.put("service_id", activityHost.serviceId);
                params7.put("cure_type", "organization");
                params7.put("is_card", parentFragment.isCard ? "1" : "0");
                params7.put("is_flagship_store", welfareDetail.isFlagShop());

                StatisticsSDK.onEvent("welfare_detail_click_curearea", params7);

                if (welfareDetail != null && welfareDetail.service_hospital != null) {
                    getContext().startActivity(new Intent(
                            getContext(),
                            OrganizationDetailActivity.class
                    ).putExtra("organization_id", welfareDetail.service_hospital.hospital_id));
                }
                break;
            case R.id.welfare_detail_new_choose:  //项目
                // Logs the button and asks the listener to open the SKU picker with tag 0. Nothing
                // happens at all when no listener is set.
                if (listener != null) {
                    trackButtonClick("sku_choose");
                    listener.clickShowMulti(0);
                }
                break;
            case R.id.welfare_detail_new_comment: //评论
                // With no detail or zero cases, the tap returns without logging or opening
                // anything.
                if (welfareDetail == null || welfareDetail.service_case.count == 0) {
                    return;
                }
                // 统计点击评论Card
                HashMap<String, Object> params4 = new HashMap<>();
                params4.put("page_name", activityHost.PAGE_NAME);
                params4.put("referrer", activityHost.REFERRER);
                params4.put("referrer_id", activityHost.REFERRER_ID);
                params4.put("business_id", activityHost.BUSINESS_ID);
                params4.put("service_id", activityHost.serviceId);
                params4.put("service_item_id", activityHost.serviceItemId);
                StatisticsSDK.onEvent("welfare_detail_click_comment", params4);
                startActivity(new Intent(mContext, WelfareDiaryAndCommentActivity.class).putExtra("service_id", activityHost.serviceId));
                break;

            case R.id.welfare_detail_new_gift:  //礼物
                // The gift link needs a logged-in user and a url that passes the marker check. The
                // event is logged only when the link actually opens.
                if (!checkLogin()) return;
                try {
                    if (welfareDetail != null && !TextUtils.isEmpty(welfareDetail.hongbao_gift_url) && welfareDetail.hongbao_gift_url.contains("selledex")) {
                        HashMap<String, Object> params5 = new HashMap<>();
                        params5.put("url", welfareDetail.hongbao_gift_url);
                        StatisticsSDK.onEvent("welfare_detail_click_gift", params5);
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(welfareDetail.hongbao_gift_url)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.welfare_detail_quick_consultation: //人工咨询
                // The button event is logged before the login check, so logged-out taps are
                // counted too. The chat link then opens only when message_url is non-empty.
                HashMap<String, Object> params6 = new HashMap<>();
                params6.put("page_name", "welfare_detail");
                params6.put("tab_name", "美购");
                params6.put("button_name", "appointment");
                params6.put("button_content_name", "预约面诊");
                params6.put("in_page_pos", "人工咨询");
                StatisticsSDK.onEvent("on_click_button", params6);
                if (!BaseActivity.isLogin() && getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).startLogin();
                    return;
                }
                if (welfareDetail != null && welfareDetail.big_quick_consultation != null && !TextUtils.isEmpty(welfareDetail.big_quick_consultation.message_url)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(welfareDetail.big_quick_consultation.message_url)));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 是否登录
     *
     * @return
     */
    public final boolean checkLogin() {
        // Starts the login screen and returns false when logged out. Callers return straight away,
        // so the action is not carried out on that tap.
        boolean loginState = false;
        if (!BaseActivity.isLogin()) {
            activityHost.startLogin();
        } else {
            loginState = true;
        }
        return loginState;
    }

    public final void trackButtonClick(String buttonName) {
        // Uses serviceId as business_id for all button events sent from this tab.
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", "welfare_detail");
        params.put("business_id", activityHost.serviceId);
        params.put("button_name", buttonName);
        StatisticsSDK.onEvent("on_click_button", params);
    }

    @Override
    public void onCountDownComplete() {
        if (listener != null)
            listener.countDownComplete();
    }

    //拼团走马灯点击监听
    @Override
    public void onFirstItemClick(WelfareDetailNewGroupBuyInfoRollingItemBean data) {
        // Both marquee rows send their team through goGroupBuy.
        goGroupBuy(data);
    }

    @Override
    public void onSecondItemClick(WelfareDetailNewGroupBuyInfoRollingItemBean data) {
        goGroupBuy(data);
    }

    //点击去拼团
    public final void goGroupBuy(WelfareDetailNewGroupBuyInfoRollingItemBean bean) {
        // Requires login. It passes the team's id as groupbuy_code, the service and item ids, a
        // quantity of 1 and the "spell" business type to the settlement preview screen.
        if (!checkLogin()) return;

        HashMap<String, Object> params = new HashMap<>();
        params.put("service_item_id", "" + bean.service_item_id);
        StatisticsSDK.onEvent("spell_welfare_detail_click_gospell", params);
        Bundle bundle = new Bundle();
        bundle.putString("groupbuy_code", bean.team_id);
        bundle.putInt("service_id", welfareDetail.service.service_id);
        bundle.putInt("service_item_id", bean.service_item_id);
        bundle.putInt("welfare_count", 1);
        bundle.putString("group_buy_business_type", "spell");
        Intent intent = new Intent();
        intent.setClass(activityHost, SettlementNewPreviewActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public final LinearLayout createCouponView(CouponInfoBean coupon, int count, int i) {
        // count is the style code. 1 sets the before label, 2 the after label, and any other value
        // keeps the layout's own text. The label shows only on the first chip (i == 0), so each
        // coupon row has one label at its start.
        LinearLayout couponView = (LinearLayout) View.inflate(mContext, R.layout.welfare_detail_coupon_item, null);
        TextView couponTitleText = (TextView) couponView.findViewById(R.id.welfare_detail_tv_coupon_type);
        TextView couponDetailText = (TextView) couponView.findViewById(R.id.welfare_detail_tv_coupon_desc);
        if (count == 1) {
            couponTitleText.setText(mContext.getString(R.string.welfare_detail_new_ticket_before));
        } else if (count == 2) {
            couponTitleText.setText(mContext.getString(R.string.welfare_detail_new_ticket_after));
        }
        couponDetailText.setText(coupon.desc);
        if (i == 0) {
            couponTitleText.setVisibility(View.VISIBLE);
        } else {
            couponTitleText.setVisibility(View.GONE);
        }
        return couponView;
    }


    /**
     * Callbacks the host gets from this tab: scroll progress, the current tab, window open and
     * close, countdown end, and the SKU, multi-buy and nearby store choices.
     */
    public interface WelfareDetailSpecificListener {

        void changeProject(MultiattributeOptionsBean content, WelfareServiceDetailSku doctorSkuDetailList);   //点击多选之后变换头部的控件信息

        void clickShowMulti(int tag);  //显示项目多选的弹窗

        void clickShowMultiBuyChoose(MultiattributeOptionsBean content, int position);

        void clickShowNearByChoose(); //显示门店选择

        /**
         * Fired when either the seckill or the group-buy countdown finishes.
         */
        void countDownComplete();

        /**
         * Receives the index of the anchored section's tab in welfareDetail.tabs, taken from
         * anchorIndexMap.
         */
        void onTabShow(int i);

        void scrollYListener(int y);

        /**
         * The flag is true for the features window and false for the group-buy team panel.
         */
        void setHiddenWindow(boolean isShowTag);

        /**
         * Both values are computed in initScrollListener from scrollY and the usable screen
         * height, and they always sum to 1.
         */
        void setScale(float scale, float scaleReverse);

        void setShowWindow(boolean isShowTag);
    }

    /************************
     *点击头部其他部分 规格选择 优惠券 分期 评价 倒计时结束
     **************************/
    @Override
    public void setHeaderData(int dataType, MultiattributeOptionsBean mBean) {
        // The chips are redrawn first in every case. Type 1 rebuilds the header from the service,
        // type 4 from the given SKU, and any other type only redraws the chips.
        skuProjectFlow.notifyDataSetChange();
        if (dataType == 1) {
            // 设置规格头部
            setServiceHeader(welfareDetail.service);
        } else if (dataType == 4) {
            // 设置价格内容
            updateSkuHeader(mBean);
        }
    }

    public void updateSkuHeader(MultiattributeOptionsBean mBean) {
        // Returns when either the SKU or the service is missing. The parent is told of the choice
        // first. The default promotion icon, header background and discount layout are then reset,
        // so each branch starts from the same state.
        if (mBean == null || welfareDetail.service == null) return;
        parentFragment.onSkuSelected(mBean);
        promotionIcon.setImageResource(R.drawable.icon_welfare_detail_new_promotion);
        promotionIcon.setVisibility(View.GONE);
        headerBgIcon.setVisibility(View.GONE);
        discountPriceLayout.setVisibility(View.GONE);

        setNewUserDeductionPrice(mBean.hospital_new_user_deduction_price);

        // Group-buy is checked before seckill, so a SKU flagged as both shows the group-buy
        // layout.
        if (mBean.is_groupbuy) {
            setPromotionInfo(null);

            normalPriceLayout.setVisibility(View.GONE);
            seckillPriceLayout.setVisibility(View.GONE);
            groupBuyPriceLayout.setVisibility(View.VISIBLE);
            setPriceText(groupBuyPriceText, mBean.groupbuy_price, true);

            long currentTimeMillis = System.currentTimeMillis();
            long deltaTimeMillis = currentTimeMillis - startTimeMillis;
            // Remaining seconds = SKU countdown − whole seconds since startTimeMillis. Example:
            // countdown 3600 with 12500 ms elapsed gives 3600 − 12 = 3588.
            groupBuyCountdown.start(mBean.countdown - (int) deltaTimeMillis / 1000);
            groupBuyCountText.setText(String.format(mContext.getString(R.string.welfare_detail_seckill_count), mBean.remnant_inventory));

            if (mBean.can_discount && !TextUtils.isEmpty(mBean.discount_price)) {
                setPriceText(groupBuyCouponText, mBean.discount_price, false);
                groupBuyCouponLayout.setVisibility(View.VISIBLE);
                promotionIcon.setVisibility(View.GONE);
            } else {
                groupBuyCouponLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mBean.active_icon_url)) {
                Glide.with(this).load(mBean.active_icon_url).into(groupBuyIcon);
                groupBuyIcon.setVisibility(View.VISIBLE);
            } else {
                groupBuyIcon.setVisibility(View.GONE);
            }
            headerBgIcon.setVisibility(View.VISIBLE);
            // With a background image, the countdown uses the left-side tip and hides its tail.
            // Without one, the right-side tip and tail show over the default seckill background
            // drawable.
            if (!TextUtils.isEmpty(mBean.background_image_url)) {
                Glide.with(this).load(mBean.background_image_url).into(headerBgIcon);
                groupBuyTipsText.setVisibility(View.INVISIBLE);
                groupBuyTipsLeftText.setVisibility(View.VISIBLE);
                groupBuyCountdown.hideTail();
            } else {
                groupBuyTipsLeftText.setVisibility(View.GONE);
                groupBuyTipsText.setVisibility(View.VISIBLE);
                groupBuyCountdown.showTail();
                headerBgIcon.setBackgroundResource(R.drawable.bg_welfare_detail_seckill_new);
            }

        } else if (mBean.is_seckill) {
            groupBuyPriceLayout.setVisibility(View.GONE);
            normalPriceLayout.setVisibility(View.GONE);

            setPromotionInfo(welfareDetail.service.url);

            seckillPriceLayout.setVisibility(View.VISIBLE);
            setPriceText(seckillPriceText, mBean.seckill_price, true);

            long currentTimeMillis = System.currentTimeMillis();
            long deltaTimeMillis = currentTimeMillis - startTimeMillis;
            // Same elapsed-time subtraction as the group-buy countdown. The stock text uses
            // remain_seckill_count instead of remnant_inventory.
            seckillCountdown.start(mBean.countdown - (int) deltaTimeMillis / 1000);
            seckillCountText.setText(String.format(mContext.getString(R.string.welfare_detail_seckill_count), mBean.remain_seckill_count));

            if (mBean.can_discount && !TextUtils.isEmpty(mBean.discount_price)) {
                setPriceText(seckillCouponText, mBean.discount_price, false);
                seckillCouponLayout.setVisibility(View.VISIBLE);
                promotionIcon.setVisibility(View.GONE);
            } else {
                seckillCouponLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mBean.active_icon_url)) {
                Glide.with(this).load(mBean.active_icon_url).into(seckillIcon);
                seckillIcon.setVisibility(View.VISIBLE);
            } else {
                seckillIcon.setVisibility(View.GONE);
            }
            headerBgIcon.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mBean.background_image_url)) {
                Glide.with(this).load(mBean.background_image_url).into(headerBgIcon);
                seckillTipsText.setVisibility(View.INVISIBLE);
                seckillTipsLeftText.setVisibility(View.VISIBLE);
                seckillCountdown.hideTail();
            } else {
                seckillTipsLeftText.setVisibility(View.GONE);
                seckillTipsText.setVisibility(View.VISIBLE);
                seckillCountdown.showTail();
                headerBgIcon.setBackgroundResource(R.drawable.bg_welfare_detail_seckill_new);
            }
        } else {
            // The normal path shows the promotion icon only when special_info is set. A coupon
            // price may hide it again, and promotion type 6 with a background image switches to
            // the discount header.
            normalPriceLayout.setVisibility(View.VISIBLE);
            seckillPriceLayout.setVisibility(View.GONE);
            groupBuyPriceLayout.setVisibility(View.GONE);

            if (TextUtils.isEmpty(welfareDetail.service.special_info)) {
                promotionIcon.setVisibility(View.GONE);
            } else {
                promotionIcon.setVisibility(View.VISIBLE);
            }
            setPromotionInfo(welfareDetail.service.url);

            setCouponPrice(mBean);
            normalPriceText.setText(mBean.selledex_price);

            if (mBean.promotion_type == 6 && !TextUtils.isEmpty(mBean.background_image_url)) {
                showDiscountHeader(mBean);
            } else {
                headerBgIcon.setVisibility(View.GONE);
            }
        }

        // Checked after every branch, so for promotion type 3 the new-user icon is visible
        // whatever the branches hid.
        if (mBean.promotion_type == 3) {// 新人专享
            promotionIcon.setImageResource(R.drawable.icon_sku_new_user);
            promotionIcon.setVisibility(View.VISIBLE);
        }
    }

    public final void setPriceText(TextView textView, String price, boolean large) {
        // Long prices get a smaller font. "12800" (5 characters) gets 21 sp large or 12 sp small,
        // and "999" gets 27 or 18.
        if (price.length() >= 5) {
            textView.setTextSize(large ? 21 : 12);
        } else {
            textView.setTextSize(large ? 27 : 18);
        }

        textView.setText(price);
    }

    public void setNewUserDeductionPrice(int hospitalNewUserDeductionPrice) {
        // -1 means no new-user deduction and hides the row. For any other value the digits are
        // colored from index 4 to length + 5. For 50, length 2, the span is 4 to 7; for 200 it is
        // 4 to 8.
        if(hospitalNewUserDeductionPrice == -1) {
            newUserCouponLayout.setVisibility(View.GONE);
        } else {
            newUserCouponLayout.setVisibility(View.VISIBLE);

            SpannableString ss = new SpannableString(mContext.getString(R.string.new_user_deduction_price, hospitalNewUserDeductionPrice));
            ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.c_FF2F4F)), 4, ("" + hospitalNewUserDeductionPrice).length() + 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            newUserPriceText.setText(ss);
        }
    }

    //设置单次优惠券的价格
    public final void setCouponPrice(MultiattributeOptionsBean bean) {
        // The coupon price shows only when discounting is allowed and a price exists. It then
        // hides the promotion icon; otherwise the coupon layout is hidden.
        if (bean.can_discount && !TextUtils.isEmpty(bean.discount_price)) {
            couponPriceText.setText(bean.discount_price);
            couponPriceLayout.setVisibility(View.VISIBLE);
            couponPriceText.setVisibility(View.VISIBLE);
            promotionIcon.setVisibility(View.GONE);
        } else {
            couponPriceLayout.setVisibility(View.GONE);
        }
    }

    //设置抵扣后的价格
    public final void setDeductionPrice(MultiattributeOptionsBean bean) {
        // Called after a chip tap. It puts the chosen SKU's price into the coupon price slot, in
        // red on the deduction background, and hides the promotion icon. It does not change the
        // coupon layout's visibility.
        couponPriceText.setText(bean.selledex_price);
        couponPriceText.setVisibility(View.VISIBLE);
        couponPriceText.setTextColor(getResources().getColor(R.color.C_FF2F4F));
        couponPriceText.setBackground(getResources().getDrawable(R.drawable.bg_before_deduction_price));
        promotionIcon.setVisibility(View.GONE);
    }

    //设置服务头部的优惠价
    public final void setServiceCouponPrice(ServiceHeader service) {
        // The discount gets the currency unit prefix and the coupon price tag icon. Promotion type
        // 3 then swaps in the new-user icon.
        if (service.can_discount && !TextUtils.isEmpty(service.discount_price)) {
            couponPriceText.setText(mContext.getString(R.string.price_unit_rmb) + service.discount_price);
            couponPriceText.setVisibility(View.VISIBLE);
            promotionIcon.setImageResource(R.drawable.icon_welfare_details_coupon_price_tag);
            promotionIcon.setVisibility(View.VISIBLE);
        } else {
            couponPriceText.setVisibility(View.GONE);
        }

        //新人专享
        if (service.promotion_type == 3) {
            promotionIcon.setImageResource(R.drawable.icon_sku_new_user);
            promotionIcon.setVisibility(View.VISIBLE);
        }
    }

    public final void setServiceHeader(ServiceHeader service) {
        // Shows the normal price layout only. The icon becomes INVISIBLE, which keeps its space,
        // when special_info is empty. The service price is written first and refreshCityNearbyShop
        // may then replace it with the nearby store's price.
        promotionIcon.setImageResource(R.drawable.icon_welfare_detail_new_promotion);
        promotionIcon.setVisibility(View.GONE);
        normalPriceLayout.setVisibility(View.VISIBLE);
        groupBuyPriceLayout.setVisibility(View.GONE);
        seckillPriceLayout.setVisibility(View.GONE);
        setPromotionInfo(service.url);

        if (TextUtils.isEmpty(service.special_info)) {
            promotionIcon.setVisibility(View.INVISIBLE);
        } else {
            promotionIcon.setVisibility(View.VISIBLE);
        }
        if (service.promotion_type == 3) {
            promotionIcon.setImageResource(R.drawable.icon_sku_new_user);
            promotionIcon.setVisibility(View.VISIBLE);
        }

        setServiceCouponPrice(service);
        normalPriceText.setText("" + service.selledex_price);
        refreshCityNearbyShop(welfareDetail);

        setNewUserDeductionPrice(service.hospital_new_user_deduction_price);
    }

    @Override
    public void switchSku(MultiattributeOptionsBean cachebean) {
        // With no SKU, the default installment text is shown if there is one, otherwise the row is
        // hidden. With a SKU, its installment drives the row and a non-empty title replaces the
        // header title.
        if (cachebean == null) { //找到默认的 或者 将初始状态的隐藏
            if (!TextUtils.isEmpty(defaultInstallment)) {
                installmentText.setText(defaultInstallment.replace("￥", "¥"));
                installmentLayout.setVisibility(View.VISIBLE);
            } else {
                installmentLayout.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(cachebean.installment)) {
                installmentText.setText(cachebean.installment.replace("￥", "¥"));
                installmentLayout.setVisibility(View.VISIBLE);
            } else {
                //隐藏分期
                installmentLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(cachebean.title)) {
                headerTitleText.setText(cachebean.title);
            }
        }
    }

    @Override
    public void onResume() {
        // On return to the page the tracker resumes. Scroll flags are cleared and the first screen
        // is reported again, with the first-screen flag true.
        super.onResume();
        if (exposureHelper != null) {
            exposureHelper.resumeExposure();
            resetExposureState();
            exposureHelper.setScrollDelta(scrollDeltaY);
            exposureHelper.updateExposure(scrollingNow, scrollDeltaY, true);//进入页面需要上报首屏
        }
    }

    @Override
    public void onPause() {
        // Precise exposure is reported only when the tracker has counted some, and then the scroll
        // state is reset for the next visit.
        super.onPause();
        if (exposureHelper != null && exposureHelper.getExposureCount() > 0) {
            exposureHelper.reportPreciseExposure(exposureFirstIndex, exposureLastIndex, "page_precise_exposure");
            resetExposureState();
        }
    }

    public final void resetExposureState() {
        // Resets the index range and both scroll flags. It is used on resume and after the pause
        // report.
        exposureFirstIndex = 0;
        exposureLastIndex = 0;
        scrollingNow = false;
        scrollDeltaY = 0;
    }

    @Override
    public void onDestroyView() {
        // Countdown listeners are detached before the countdowns are cancelled, so a tick at the
        // end cannot reach the listener. Pending carousel ticks are dropped and the handler is
        // released.
        super.onDestroyView();
        seckillCountdown.setOnCountDownCompleteListener(null);
        seckillCountdown.cancel();
        groupBuyCountdown.setOnCountDownCompleteListener(null);
        groupBuyCountdown.cancel();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Moves the selected flag to the entries whose price_id matches the tapped item and
        // redraws. Example with [A, M]: tapping M at position 1 selects M, clears A and tracks
        // "repeatedly"; position 0 tracks "single".
        MultiattributeOptionsBean bean = (MultiattributeOptionsBean) adapter.getItem(position);
        for (MultiattributeOptionsBean item : buyMoreSkus) {
            if (item.price_id.equals(bean.price_id)) {
                item.isSelectedMultiBuy = true;
            } else {
                item.isSelectedMultiBuy = false;
            }
        }
        buyMoreAdapter.notifyDataSetChanged();

        //重新设置分期数据
        if (!TextUtils.isEmpty(bean.installment)) {
            installmentText.setText(bean.installment.replace("￥", "¥"));
            installmentLayout.setVisibility(View.VISIBLE);
        } else {
            //隐藏分期
            installmentLayout.setVisibility(View.GONE);
        }

        if (listener != null) {
            listener.clickShowMultiBuyChoose(bean, position);
        }

        if (position > 0) {
            StatisticsUtils.trackBuyMode(BUSINESS_ID, "repeatedly");
        } else {
            StatisticsUtils.trackBuyMode(BUSINESS_ID, "single");
        }
    }

    /**
     * Web link filter for the embedded web sections.
     */
    public class TelLinkFilter extends ProtocolFilter {
        public TelLinkFilter() {
        }

        @Override
        public boolean openFallbackUrl(String url) {
            Logger2.debug(TAG, "url = " + url);
            if (TextUtils.isEmpty(url)) return super.openCustomScheme(url);

            // tel: links open the call dialog and return true to mark them handled. Other
            // non-empty urls use the base fallback.
            if (url.startsWith("tel:")) {
                showCallDialog(url);
                return true;
            }
            return super.openFallbackUrl(url);
        }
    }

    public final void showCallDialog(final String phone) {
        Logger2.debug(TAG, "url = " + phone);
        // The dialog lists a single entry built from the link. Tapping it dials the original tel:
        // uri.
        List<String> items = new ArrayList<>();
        items.add(VersionUtils.stripPrefixBeforeDigit(phone));
        final DialogForItems dialog = new DialogForItems(mContext);
        dialog.setTitleGravity(0)
                .setTitle(R.string.call_selledex_phone)
                .setItems(items)
                .setOnItemClickListener(new DialogForItems.ItemClickListener() {
                    @Override
                    public void click(int index) {
                        // The dialer opens only when mContext is a GMActivity. ACTION_DIAL
                        // needs no permission.
                        if (mContext instanceof GMActivity) {
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(phone)));
                        }
                    }
                })
                .show();
    }

    @Override
    public void onCallPhone() {
        requestAcceptCall();
    }

    public final void requestAcceptCall() {
        // The loading indicator is dismissed in onComplete whether the request succeeds or fails.
        // An error shows the server message as a toast, and success hands the accept_call flag to
        // handleCallOrChat.
        showLD();
        ResponseCallback<AcceptCallDataBean> acceptCallCallBack = new ResponseCallback<AcceptCallDataBean>(0) {
            @Override
            public void onComplete(int what, Call call) {
                super.onComplete(what, call);
                dismissLD();
            }

            @Override
            public void onSuccess(int what, AcceptCallDataBean data, GMResponse rawResponse) {
                handleCallOrChat(data.accept_call);
            }

            @Override
            public void onError(int what, int errorCode, String message) {
                ToastUtils2.showToast(message);
            }
        };

        // Requires service_hospital to be present; its doctor and hospital ids select which line
        // is checked.
        Call<GMResponse<AcceptCallDataBean>> canAcceptCall = ApiClient2.getApi().getAcceptCall(welfareDetail.service_hospital.doctor_id, welfareDetail.service_hospital.hospital_id);
        canAcceptCall.enqueue(acceptCallCallBack);
    }

    public final void handleCallOrChat(boolean isCallByPhone) {
        // When a phone call is allowed, a cached flag is set first. Depending on the app config,
        // either a call dialog with the phone and its description appears, or a trace-line action
        // runs with the doctor, hospital and service ids as JSON.
        if (isCallByPhone) {
            CacheManager.getCache(com.selledex.common.constants.Constants.PREFS_NAME).put("trace_line_call_or_chat", true).apply();

            HashMap<String, Object> params = new HashMap<>();
            params.put("doctor_id", welfareDetail.service_hospital.doctor_id);
            params.put("hospital_id", welfareDetail.service_hospital.hospital_id);
            params.put("service_id", welfareDetail.service.service_id);

            if (AppConfig.getConfigV4().is_400) {
                PhoneCallUtils.showCallDialog(mContext, welfareDetail.phone, welfareDetail.phone_400_desc);
            } else {
                TraceLineObserver traceLineObserver = new TraceLineObserver(this, "welfare_detail", "", "");
                traceLineObserver.triggerPayloadAction(JsonHelper.INSTANCE.toJson(params));
            }

        } else {
            // When calls are not accepted, a two-option dialog offers messaging instead. Position
            // 1 only dismisses. Any other position sends a private message to the doctor and opens
            // a chat tied to this service.
            final WMDialog dialog = new WMDialog(activityHost, R.string.hint, R.string.welfare_detail_call_phone_alert_hint);
            dialog.setItemStrings(new int[]{R.string.welfare_detail_call_phone_send_message, R.string.welfare_detail_call_phone_cancel});
            dialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (1 == position) {
                        dialog.dismiss();
                    } else {
                        PhoneCallUtils.sendPrivateMessage(activityHost,
                                welfareDetail.service_hospital.doctor_name, welfareDetail.service_hospital.doctor_id);
                        VoiceChatHelper.startChatWithService(welfareDetail.doctor_user_id, activityHost,
                                activityHost.serviceId);
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    public void refreshCityNearbyShop(WelfareDetail box) {
        // Replaces the normal price with the nearby store's price only when that price is
        // non-empty, so an empty store price keeps the earlier text.
        String price = box.nearby_hospital.selledex_price;
        if (!TextUtils.isEmpty(price))
            normalPriceText.setText(price);
    }


    /*******************
     * 拼团
     *********************/
    @Override
    public void setFillperView(boolean isclick, WelfareDetailNewGroupBuyInfoRollingBean bean) {
        // The marquee is stopped first, so the old rows stop scrolling before the section is
        // hidden or given a new adapter.
        groupBuyMarquee.stop();
        if (!isclick) {
            groupBuyLayout.setVisibility(View.GONE);
        } else {
            groupBuyLayout.setVisibility(View.VISIBLE);

            setGroupBuyTeams(bean.groupbuy_teams);
        }
    }

    public final void setGroupBuyTeams(List<WelfareDetailNewGroupBuyInfoRollingItemBean> groupbuyTeams) {
        // An empty team list hides the section. Otherwise the team list sheet is refreshed and
        // given the teams, and a new marquee adapter with the start time and this click listener
        // is built and started.
        if (groupbuyTeams.size() == 0) {
            groupBuyLayout.setVisibility(View.GONE);
        } else {
            groupBuyLayout.setVisibility(View.VISIBLE);
            groupBuyOrgAdapter.refresh();
            groupBuyOrgAdapter.addData(groupbuyTeams);

            VerticalMarqueeAdapter adapter = new VerticalMarqueeAdapter(groupbuyTeams);

            adapter.setStartTime(startTimeMillis);
            adapter.setGroupBuyListener(this);

            groupBuyMarquee.setAdapter(adapter);
            groupBuyMarquee.start();
        }
    }

    @Override
    public void onSkuRequestBack(WelfareServiceDetailSku skuDetailList) {
        setSkuDetail(skuDetailList);
    }


    public final void setSkuDetail(final WelfareServiceDetailSku skuDetailList) {
        // Only the first city's SKUs are used. A null detail, an empty city list or a missing
        // first city leaves the chips hidden or unchanged.
        if (skuDetailList == null) {
            skuProjectLayout.setVisibility(View.GONE);
            return;
        }

        if (skuDetailList.city_sku_list != null && skuDetailList.city_sku_list.size() > 0) {
            WelfareServiceDetailSku.CitySku citySku = skuDetailList.city_sku_list.get(0);
            if (citySku == null) return;
            List<MultiattributeOptionsBean> multiattributeOptionses;
            // Group-buy SKUs come before normal ones. Group-buy [G1] and normal [N1, N2] give
            // chips [G1, N1, N2].
            if (citySku.groupbuy_sku_list != null && citySku.groupbuy_sku_list.size() > 0) {
                List<MultiattributeOptionsBean> skus = new ArrayList<>(citySku.groupbuy_sku_list);
                skus.addAll(new ArrayList<>(citySku.normal_sku_list));
                multiattributeOptionses = new ArrayList<>(skus);
            } else {
                multiattributeOptionses = citySku.normal_sku_list;
            }

            if (multiattributeOptionses.size() > 0) {
                skuProjectLayout.setVisibility(View.VISIBLE);
            }
            GreyMultiattributeAdapter adapter = new GreyMultiattributeAdapter(mContext, new ArrayList<>(), "service_item_id");
            adapter.setStyle(getResources().getColorStateList(R.color.sel_multiattribute_tags_gray_text1), R.drawable.bg_welfare_multiattribute_item);
            adapter.setData(multiattributeOptionses);

            skuProjectFlow.setAdapter(adapter);
            // From here on the chip handlers read and write selectedSkus, which is the adapter's
            // own option list.
            selectedSkus = adapter.options;
            if (selectedSkus != null) {
                for (int i = 0; i < adapter.options.size(); i++) {
                    MultiattributeOptionsBean bean = adapter.options.get(i);
                    // Every SKU already marked selected is highlighted, and its installment text
                    // is shown when it has one.
                    if (bean.selected) {
                        skuProjectFlow.setSelectPosition(i);
                        if (!TextUtils.isEmpty(bean.installment)) {
                            String in = bean.installment.replace("￥", "¥");
                            installmentText.setText(in);
                            installmentLayout.setVisibility(View.VISIBLE);

                        }
                    }
                }
            }

            skuProjectFlow.setOnItemClickListener(new VerticalExtendFlowLayout.OnItemClickListener() {
                @Override
                public void clickItem(int lastPosition, int position) {
                    // lastPosition is changed only when it is a valid index, so a tap with nothing
                    // selected before skips clearing.
                    if (lastPosition >= 0 && lastPosition < selectedSkus.size())
                        selectedSkus.get(lastPosition).selected = false;
                    skuProjectFlow.setSelectPosition(position);

                    MultiattributeOptionsBean selectedBean = selectedSkus.get(position);
                    selectedBean.selected = true;
                    skuProjectFlow.notifyDataSetChange();
                    if (!TextUtils.isEmpty(selectedBean.installment)) {  //分期数据就加
                        String in = selectedBean.installment.replace("￥", "¥");
                        installmentText.setText(in);
                        installmentLayout.setVisibility(View.VISIBLE);

                    } else {//没有分期的就隐藏
                        installmentLayout.setVisibility(View.GONE);
                    }
                    // A tap shows the chosen SKU's price as the deduction price and reports the
                    // SKU with no detail. A cancel restores the default installment and reports
                    // the item together with the full SKU detail.
                    setDeductionPrice(selectedBean);
                    if (listener != null)
                        listener.changeProject(selectedBean, null);
                }

                @Override
                public void cancelClick(int pos) {
                    MultiattributeOptionsBean item = selectedSkus.get(pos);
                    item.selected = false;
                    skuProjectFlow.notifyDataSetChange();

                    if (!TextUtils.isEmpty(defaultInstallment)) {  //有默认的分期就显示，没有就隐藏
                        installmentText.setText(defaultInstallment.replace("￥", "¥"));
                        installmentLayout.setVisibility(View.VISIBLE);
                    } else {
                        installmentLayout.setVisibility(View.GONE);
                    }
                    if (listener != null)
                        listener.changeProject(item, skuDetailList);
                }

                @Override
                public void arriveBiggestLine() {
                    // When the chips reach their line limit, a see-all row appears. It opens the
                    // SKU picker with tag 0 and logs the sku_all button.
                    seeAllLayout.setVisibility(View.VISIBLE);
                    seeAllLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.clickShowMulti(0);
                                trackSeeAllClick();
                            }
                        }
                    });
                }
            });
        } else {
            skuProjectLayout.setVisibility(View.GONE);
        }
    }


    public final void trackSeeAllClick() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", "welfare_detail");
        params.put("business_id", activityHost.serviceId);
        params.put("button_name", "sku_all");
        StatisticsSDK.onEvent("on_click_button", params);
    }


    //默认分期文案
    public String defaultInstallment;

    //隐藏美卡
    public void hideBeautyCard() {
        // The parent's card flag reaches both hospital views before the null check, so they update
        // even when the card view is missing.
        flagShopHospitalView.setIsCard(parentFragment.isCard);
        hospitalInfoView.setIsCard(parentFragment.isCard);
        if(beautyCardView == null) return;

        beautyCardView.setVisibility(View.GONE);
    }

    //设置美卡价格
    public void setBeautyCardData(List<MultiattributeOptionsBean.BcSkuInfos> priceList,Function1<Integer,Unit> unitFun) {
        // Shows the card view with the given prices and passes the selection callback through
        // unchanged.
        flagShopHospitalView.setIsCard(parentFragment.isCard);
        hospitalInfoView.setIsCard(parentFragment.isCard);
        if(beautyCardView == null) return;

        beautyCardView.setVisibility(View.VISIBLE);
        beautyCardView.setData(priceList,unitFun);
    }

    //选中美卡
    public void selectBeautyCard(int sel) {
        if(beautyCardView == null) return;

        beautyCardView.setSelect(sel);
    }

    public void setStartTime(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public void setIsCpc(String isCpc) {
        this.cpcFlag = isCpc;
    }

    public WelfareDetailTabSpecificFragment setReferrerTabName(String referrerTabName) {
        this.referrerTabName = referrerTabName;
        return this;
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public void setListener(WelfareDetailSpecificListener listener) {
        this.listener = listener;
    }

    //锚点
    public void anchorToTab(String tab) {
        // Maps the host's tab keys to section views. "organization" picks the flagship or regular
        // hospital view to match the detail, and unknown keys are ignored.
        switch (tab) {
            case "service":
                anchorScrollView.anchorView(welfareHeadView);
                break;
            case "recommend":
                anchorScrollView.anchorView(recommendLayout);
                break;

            case "detail":
                anchorScrollView.anchorView(detailsLayout);
                break;
            case "wiki":
                anchorScrollView.anchorView(wikiLayout);
                break;
            case "organization":
                if (isFlagShopDetail()) {
                    anchorScrollView.anchorView(flagShopHospitalView);
                } else {
                    anchorScrollView.anchorView(hospitalInfoView);
                }
                break;
            case "comment":
                anchorScrollView.anchorView(commentView);
                break;
            default:
                break;
        }
    }

    public void setMultiBuy(List<MultiattributeOptionsBean> multiBuySkuOptionsLis) {
        // buyMoreSkus is always cleared and then refilled from the list passed in, which the
        // adapter is also built from. A null list hides the section.
        buyMoreSkus.clear();

        if (multiBuySkuOptionsLis != null) {
            buyMoreSkus.addAll(multiBuySkuOptionsLis);
            buyMoreLayout.setVisibility(View.VISIBLE);
            // A new adapter is built for each list, and its item taps go to this fragment's
            // onItemClick.
            buyMoreAdapter = new MultiBuyAdapter(R.layout.view_welfare_detail_buy_more_discounts_item, multiBuySkuOptionsLis);
            buyMoreAdapter.setOnItemClickListener(this);
            buyMoreRecycler.setAdapter(buyMoreAdapter);
        } else {
            buyMoreLayout.setVisibility(View.GONE);
        }
    }
}
