/*
 * Runs an order confirmation page: it loads a settlement preview for the chosen items, lets the
 * user apply coupons, points, insurance and a payment channel, then creates the settlement and
 * hands it to PaymentManager. Data flows initialize → fetchPreview → bindPreview → refreshPrices →
 * fetchPayTypes → bindPayType. Coupon changes re-enter this chain at fetchPreview, and points or
 * insurance changes re-enter it at refreshPrices, so the amounts and the payment list stay in
 * step. Submitting runs createSettlement → handleCreateResult → fetchSettlementPay →
 * handlePayInfo, then either payZeroAmount or jumpToPay → startPayment. Failures at the pay-info,
 * pay-jump or payment stage call switchToDetailMode, which turns the page into a read-only
 * unpaid-order view with a countdown and cancel reasons. The steps share state through public
 * fields, chiefly previewBean, the coupon selections, settlementId and the computed amounts.
 */
package com.torlelia.zhensuo.module.order.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.base.BaseUiActivity;
import com.selledex.common.base.webview.CommonWebViewActivity;
import com.selledex.common.utils.pay.PaymentManager;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.HeightFixedListView;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.uikit.view.WMDialog;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.handler.LifeCyclesHandler;
import com.torlelia.zhensuo.common.view.CountDownTextView;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.order.bean.HuaBeiBean;
import com.torlelia.zhensuo.module.order.bean.OrderPayJumpBean;
import com.torlelia.zhensuo.module.order.bean.PayTypeBean;
import com.torlelia.zhensuo.module.order.bean.PaymentTypeItem;
import com.torlelia.zhensuo.module.order.bean.SettlementCreateBean;
import com.torlelia.zhensuo.module.order.bean.SettlementDetailBean;
import com.torlelia.zhensuo.module.order.bean.SettlementPayBean;
import com.torlelia.zhensuo.module.order.bean.SettlementPreviewBean;
import com.torlelia.zhensuo.module.order.bean.StatusBean;
import com.torlelia.zhensuo.module.order.ui.adapter.HuaBeiListAdapter;
import com.torlelia.zhensuo.module.order.ui.adapter.PaymentTypeAdapter;
import com.torlelia.zhensuo.module.order.ui.adapter.SettlementDetailReasonAdapter;
import com.torlelia.zhensuo.module.order.ui.adapter.SettlementNewWelfareAdapter;
import com.torlelia.zhensuo.module.order.ui.listener.ChangePhoneNumberListener;
import com.torlelia.zhensuo.module.personal.bean.Coupon;
import com.torlelia.zhensuo.module.personal.ui.MyAvailableCouponsActivity;
import com.torlelia.zhensuo.module.topic.ui.utils.SoftKeyBoardListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

import unnamed.ActivityCallbacks;
import unnamed.AlipayPaymentHandler;
import unnamed.ApiClient2;
import unnamed.ApiLogger;
import unnamed.CacheManager;
import unnamed.ChangePhoneDialog;
import unnamed.ColorUtil;
import unnamed.DensityUtils;
import unnamed.EventBusHelper;
import unnamed.EventMessage;
import unnamed.FragmentHolder;
import unnamed.IntParser;
import unnamed.JsonUtils;
import unnamed.PrivacyConsentDialog;
import unnamed.ResponseCallback;
import unnamed.StatisticsEventsKt;
import unnamed.WechatPayPresenter;

/**
 * 确认订单页
 */
@Route(path = "/selledex/settlement_preview")
public class SettlementNewPreviewActivity extends BaseUiActivity implements CompoundButton.OnCheckedChangeListener,
        AdapterView.OnItemClickListener, SettlementNewWelfareAdapter.OnInsuranceClickListener, ChangePhoneNumberListener {
    //--------------------常量字段
    public final int REQUEST_MARKET_COUPON = 1002;
    /**
     * Request code whose result updates platformCoupon. openCouponPicker uses it for picker types
     * 1, 3 and 9, and onActivityResult then re-fetches the preview with the returned coupon id and
     * the current doctorCouponId.
     */
    public final int REQUEST_MEDICAL_COUPON = 1003;
    /**
     * Request code whose result updates doctorCoupon, the final-payment coupon. openCouponPicker
     * uses it only for picker type 2, and the result keeps platformCouponId unchanged when it
     * re-fetches.
     */
    public final int REQUEST_PLATFORM_FINAL_COUPON = 1005;
    /**
     * Request code for the insurance web page. Its result sets has_bought on the first insurance
     * entry of the service at insuranceIndex, and the prices are then recomputed locally.
     */
    public final int REQUEST_TO_INSURANCE = 1004;

    //--------------------前端获取字段
    public String serviceId;
    public String welfareMultiattributeTag;
    public String cartItemInfo;
    /**
     * Parsed from the deep link or the intent extra, and 0 when absent. It is sent with every
     * preview, create and coupon-picker call.
     */
    public int serviceItemId;
    public int welfareCount;
    public String settlementExtra;
    public String phoneAuthorize;

    public String groupBuyBusinessType;
    public String priceId;
    public String groupbuyCode;
    /**
     * Set to 1 only when groupBuyBusinessType is "spell", otherwise it stays 0. It is passed to
     * the preview and create calls, and to the picker as IS_GROUPBY.
     */
    public int isGroupBuy;
    public String promotionId;
    public String fromLive;
    public String distributeId;
    public String distributeType;
    /**
     * Only the normal intent path reads this value, with a default of 0, so a deep-link launch
     * leaves it at its field default.
     */
    public int times;

    //--------------------后端获取字段
    public SettlementPreviewBean previewBean;
    /**
     * Coupon currently applied to the pre-payment. It comes from the preview response or a picker
     * result and is null when none is applied. Its id and coupon_type feed createSettlementV1.
     */
    public Coupon platformCoupon;
    public Coupon doctorCoupon;
    /**
     * Ids passed back into fetchPreview so that one picker's choice survives when the other picker
     * changes. Only picker results set them; preview responses do not.
     */
    public String platformCouponId;
    public String doctorCouponId;
    public String createError;
    public String settlementId = "";

    /**
     * Mirror of previewBean.points_selected kept outside the bean. Each new preview response
     * replaces the bean, and bindPreview copies this value back into it, so the user's points
     * choice survives reloads.
     */
    public boolean pointsSelected = false;
    /**
     * True when the user explicitly picked no pre-payment coupon. fetchPreview then sends
     * have-coupon flag 0 for this slot, and refreshPrices drops the coupon part of preDeduction.
     */
    public boolean platformCouponNonuse = false;
    /**
     * Same rule for the final-payment coupon. It makes fetchPreview send 0 for this slot and
     * zeroes finalDeduction whenever the final amount is not platform-discounted.
     */
    public boolean doctorCouponNonuse = false;
    @BindView(R.id.tv_vip_final_payment)
    public TextView vipFinalPayment;
    @BindView(R.id.rl_vip_final_payment)
    public RelativeLayout rlVipFinalPayment;
    // 是否首次进入确认订单页
    public boolean isFirstLoad = true;
    // 是否为查看订单详情模式
    public boolean isDetailMode = false;
    /**
     * Pay info of the created settlement. jumpToPay returns early when it is null, and
     * startPayment reads its id, name and actual_pay.
     */
    public SettlementPayBean payBean;
    public String extraText = "";
    public int payChannel = 0;
    /**
     * Sent to the payment as the holder's paymentType. The type-0 row sets 0 and the type-3
     * installment row sets 1.
     */
    public int paymentType;
    /**
     * Installment period that the user confirmed in the panel, 0 until a row is confirmed. It is
     * sent as installmentPeriod and used to restore the row selection when the panel reopens.
     */
    public int huabeiPeriod;
    /**
     * Rows of the payment list, refilled in place by bindPayType. onItemClick reads a row's type
     * by list position, and the installment confirm writes into the last row.
     */
    public List<PaymentTypeItem> paymentTypes = new ArrayList<>();
    /**
     * Payment handler class passed to PaymentManager.pay. bindPayType sets it for the preselected
     * row, and onItemClick replaces it when the user picks another row.
     */
    public Class<? extends ActivityCallbacks> paymentClass = null;
    /**
     * Set from the pay-jump response and forwarded to PayResultActivity as gm_url, both after a
     * real payment and on the zero-pay path.
     */
    public String gmUrl;
    /**
     * Seconds that startPayment waits after a successful payment before handler message 1 opens
     * the result page. Taken from the pay-jump response.
     */
    public int jumpDelaySeconds;
    /**
     * Detail response used in read-only mode. Its cancel_reason_list backs the reason list and the
     * value sent by the cancel confirmation.
     */
    public SettlementDetailBean detailBean;

    @BindView(R.id.tv_business_price)
    public TextView tvBusinessPrice;
    @BindView(R.id.tv_platform_price)
    public TextView tvPlatformPrice;
    @BindView(R.id.rl_business_promotion)
    public RelativeLayout rlBusinessPromotion;
    @BindView(R.id.rl_platform_promotion)
    public RelativeLayout rlPlatformPromotion;


    @BindView(R.id.tv_organization_final_payment)
    public TextView organizationFinalPayment;
    @BindView(R.id.rl_organization_final_payment)
    public RelativeLayout rlOrganizationFinalPayment;
    @BindView(R.id.rl_plt_final_payment)
    public RelativeLayout rlPltFinalPayment;
    @BindView(R.id.tv_plt_final_payment)
    public TextView pltFinalPayment;
    @BindView(R.id.settlement_preview_img_arrow_coupon_final_plt)
    public ImageView ivPltFinalArrow;
    @BindView(R.id.ll_plt_coupon)
    public LinearLayout pltCouponLayout;
    @BindView(R.id.plt_tv_final_label)
    public TextView pltFinalLabel;
    @BindView(R.id.settlement_preview_tv_select_coupon_deduction_final_plt)
    public TextView pltDeductionFinal;
    @BindView(R.id.settlement_preview_tv_max_coupon_final_plt)
    public TextView pltMaxFinal;
    @BindView(R.id.plt_rl)
    public RelativeLayout pltView;
    @BindView(R.id.platform_coupon_divider)
    public View platformCouponDivider;

    /**
     * Shows or hides the platform final-coupon breakdown and swaps the arrow image in the same
     * step, so the arrow follows the panel state. bindPlatformFinal registers it on pltView.
     */
    private void toggleCouponPanel(View view) {
        if (pltCouponLayout.getVisibility() == View.VISIBLE) {
            ivPltFinalArrow.setImageResource(R.drawable.icon_settlement_arrow_up);
            pltCouponLayout.setVisibility(View.GONE);
        } else {
            ivPltFinalArrow.setImageResource(R.drawable.icon_settlement_arrow_down);
            pltCouponLayout.setVisibility(View.VISIBLE);
        }
    }

    // 预付金额
    public int prePayAmount;
    // 尾款金额
    public int finalPayAmount;
    //订单实付金额
    public int actualPayAmount;
    // 积分和预付款券抵扣
    public int preDeduction;
    // 尾款券抵扣
    public int finalDeduction;
    // 积分抵扣
    public int pointsDeduction;
    /**
     * Service position of the last insurance click. It is kept across the web page round trip so
     * that onActivityResult updates the right service.
     */
    public int insuranceIndex;
    /**
     * Sum of premium over bought insurance entries, rebuilt by recalcInsuranceTotal. refreshPrices
     * adds it to prePayAmount to get actualPayAmount.
     */
    public int insuranceTotal;
    /**
     * Welfare list adapter. It is created on the first bind outside detail mode and reused
     * afterwards; later binds only pass it new items and flags.
     */
    public SettlementNewWelfareAdapter adapter;
    /**
     * Delivers the delayed post-payment messages to handlerCallback: message 1 opens the result
     * page and message 2 re-enables the commit button.
     */
    public LifeCyclesHandler lifeCyclesHandler;
    /**
     * Set when the user is sent to a coupon landing page, so that onResume reloads the preview
     * once on return. onResume and the commit click clear it.
     */
    public boolean needRefresh = false;

    //--------------------视图绑定字段
    @BindView(8354)
    public LoadingStatusView mLoadingView;
    @BindView(R.id.titlebarNormal_tv_rightText)
    public TextView titlebarRightText;
    @BindView(R.id.titlebarNormal_tv_title)
    public TextView titlebarTitle;

    @BindView(R.id.settlement_preview_tv_welfare_des)
    public HeightFixedListView mHLWelfareDes;
    @BindView(R.id.settlement_preview_tv_not_paid_des)
    public LinearLayout mRlNotPaidDes;
    @BindView(R.id.settlement_preview_tv_last_time)
    public CountDownTextView mTvLastTime;
    @BindView(R.id.settlement_detail_fl_reason)
    public FrameLayout mFlReasonArea;
    @BindView(R.id.settlement_detail_hfl_reason_list)
    public HeightFixedListView mHflReasonList;
    @BindView(R.id.settlement_detail_bt_reason_confirm)
    public Button mBtReasonConfirm;

    @BindView(R.id.order_create_rl_gm_points)
    public RelativeLayout mRlGmPoints;
    @BindView(R.id.order_create_tv_gm_points)
    public TextView mTvGmPoints;
    @BindView(R.id.order_create_toggle_gm_points)
    public CheckBox mTogglePoints;
    @BindView(R.id.order_create_rl_phone_num_decs)
    public TextView mRlPhoneNumDecs;
    @BindView(R.id.settlement_preview_phone_num_edittext)
    public TextView mPhoneNumberEditText;

    @BindView(R.id.settlement_preview_rl_phone_number_authorize_parent)
    public RelativeLayout mRlPhoneAuthorize;
    @BindView(R.id.settlement_preview_cb_phone_number_authorize)
    public CheckBox mCbPhoneNumberAuthorize;
    @BindView(R.id.settlement_detail_rl_phone_num_ll_left)
    public View mPhoneDivide;
    @BindView(R.id.settlement_detail_rl_phone_num_fl_left)
    public View mPhoneDivideLine;

    @BindView(R.id.settlement_preview_rl_use_coupon_pre)
    public RelativeLayout mRlCouponPre;
    @BindView(R.id.spm_settlement_rl_useful_coupon)
    public RelativeLayout mRlUsefulCoupon;
    @BindView(R.id.spm_settlement_rl_count_can_use)
    public TextView mRlUsefulCouponCount;

    @BindView(R.id.settlement_preview_tv_max_coupon_pre)
    public TextView mTvMaxCouponPre;
    @BindView(R.id.settlement_preview_tv_coupon_count_pre)
    public TextView mTvCouponCountPre;
    @BindView(R.id.settlement_preview_img_arrow_coupon_pre)
    public ImageView mIvCouponArrowPre;
    @BindView(9886)
    public TextView mTvCouponPreCount;

    @BindView(R.id.settlement_preview_tv_gm_points_deduction)
    public TextView mTvGmPointsDeduction;

    @BindView(R.id.settlement_preview_rl_deduction_amount)
    public ConstraintLayout mClGroupBuyTip;
    @BindView(R.id.settlement_preview_tv_deduction_amount)
    public TextView mTvCouponPrepayment;

    @BindView(R.id.settlement_preview_tv_select_coupon_deduction_pre)
    public TextView mTvCouponDeductionPre;

    @BindView(R.id.settlement_preview_rl_use_coupon_final)
    public RelativeLayout mRlCouponFinal;
    @BindView(R.id.spm_settlement_rl_useful_coupon_final)
    public RelativeLayout mRlUsefulCouponFinal;
    @BindView(R.id.spm_settlement_rl_count_can_use_final)
    public TextView mRlUsefulCouponCountFinal;

    @BindView(R.id.settlement_preview_tv_max_coupon_final)
    public TextView mTvMaxCouponFinal;
    @BindView(R.id.settlement_preview_tv_coupon_count_final)
    public TextView mTvCouponCountFinal;
    @BindView(R.id.settlement_preview_tv_deduction_amount_final)
    public TextView mTvCouponFinalPayment;
    @BindView(9885)
    public TextView mTvCouponFinalCount;

    @BindView(R.id.settlement_preview_tv_select_coupon_deduction_final)
    public TextView mTvCouponDeductionFinal;
    @BindView(R.id.settlement_preview_img_arrow_coupon_final)
    public ImageView mIvCouponArrowFinal;

    @BindView(R.id.payment_hflv_payment_type)
    public HeightFixedListView mLvPaymentType;
    @BindView(R.id.payment_ll_payment_type)
    public LinearLayout mLlPaymentType;

    @BindView(R.id.order_create_tv_price_text)
    public TextView mTvActualPayDes;
    @BindView(R.id.order_create_tv_price_value)
    public TextView mTvActualPay;
    @BindView(R.id.order_create_tv_total_price_deduction)
    public TextView mTvActualPayeduction;
    @BindView(R.id.order_create_tv_price_final_value)
    public TextView mTvFinalPay;
    @BindView(R.id.order_create_tv_support_renmai_payment)
    public TextView mTvSupportRenmaiPayment;
    @BindView(8928)
    public HighlightTextView mTvStages;
    @BindView(R.id.settlement_preview_rl_suspend)
    public RelativeLayout mRlSuspendArea;
    @BindView(R.id.settlement_preview_sv_suspend)
    public ScrollView mSvSuspend;

    @BindView(R.id.settlement_preview_tv_suspend_specification)
    public TextView mTvSuspendSpecificaiton;
    @BindView(R.id.settlement_preview_tv_suspend_specification_installment)
    public TextView mTvSuspendInstallment;

    @BindView(R.id.payment_rl_huabei_choose)
    public RelativeLayout mRlHuaBeiChoose;
    @BindView(R.id.payment_rl_huabei_choose_center)
    public LinearLayout mLlHuaBeiChoose;
    @BindView(R.id.payment_rv_huabei_list)
    public RecyclerView mRlvHuabei;

    @BindView(R.id.settlement_preview_tv_commit)
    public TextView mTvCommit;

    /**
     * Reports a button click with settlementId as business_id. That id stays empty until a
     * settlement has been created.
     */
    public void trackButtonClick(String button_name) {
        Map<String, Object> event = new HashMap<>();
        event.put("page_name", PAGE_NAME);
        event.put("business_id", settlementId);
        event.put("button_name", button_name);
        StatisticsSDK.onEvent("on_click_button", event);
    }

    /**
     * Starts from the base statistics params and adds the phone popup name. It is used when a
     * phone change is saved.
     */
    public void trackPhoneButtonClick(String button_name) {
        Map<String, Object> event = getBaseStatisticsParams();
        event.put("page_name", PAGE_NAME);
        event.put("button_name", button_name);
        event.put("popup_name", "modify_phone");
        StatisticsSDK.onEvent("on_click_button", event);
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_new_settlement_preview;
    }

    @Override
    public void initialize() {
        // The page name and business id are set first because the statistics helpers read
        // PAGE_NAME. BUSINESS_ID takes whatever serviceId holds at this point.
        PAGE_NAME = "settlement_preview";
        BUSINESS_ID = serviceId;
        // Phone authorization defaults to granted. bindPreview sets it back to "1" on its setup
        // pass, and the authorize row toggles it.
        phoneAuthorize = "1";
        titlebarTitle.setText(R.string.settlement_preview_title);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.loading();
        // Retry on the loading view reloads the preview with no explicit coupon ids. A nonuse flag
        // still sends 0 for its slot.
        mLoadingView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                fetchPreview(null, null);
            }
        });
        // The points checkbox reports to onCheckedChanged, and togglePoints then sets the box back
        // to previewBean.points_selected, so the bean decides the final state rather than the tap.
        mTogglePoints.setOnCheckedChangeListener(this);
        mTvCouponDeductionPre.setVisibility(View.GONE);
        mTvCouponCountFinal.setVisibility(View.GONE);
        setupSoftKeyboard();
        // The first preview request is queued before lifeCyclesHandler is created. Nothing in the
        // preview path uses the handler; only startPayment does.
        fetchPreview(null, null);
        lifeCyclesHandler = new LifeCyclesHandler(handlerCallback, this);
        mRlvHuabei.setLayoutManager(new LinearLayoutManager(mContext));
        PrivacyConsentDialog instance = PrivacyConsentDialog.INSTANCE;
        // The privacy consent dialog appears when its order-preview flag is 1. While that flag is
        // 1, onKeyDown also ignores the back key.
        if (instance.getOrderPreviewAlert() == 1) {
            instance.show(this, getResources().getString(R.string.dialog_privacy_policy_order_content), 3);
        }
        // Doctor accounts get a grey commit button here. The commit click checks the same cache
        // flag and refuses to place the order.
        boolean isDoctor = CacheManager.getCache(Constants.torleliaCacheOld).get("isDoctor", false);
        if (isDoctor) {
            mTvCommit.setBackgroundColor(getResources().getColor(R.color.c_d5d5d5));
        }
    }

    /**
     * Reads launch parameters from a deep link. Numeric values arrive as strings, and an absent or
     * empty value becomes 0.
     */
    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);

        promotionId = uri.getQueryParameter("promotion_id");
        serviceId = uri.getQueryParameter("service_id");
        welfareMultiattributeTag = uri.getQueryParameter("welfare_multiattribute_tag");
        cartItemInfo = uri.getQueryParameter("cart_item_info");
        String service_item_id = uri.getQueryParameter("service_item_id");
        // Integer.parseInt throws on non-numeric text, so only empty or integer text is accepted
        // for the two numeric parameters.
        serviceItemId = TextUtils.isEmpty(service_item_id) ? 0 : Integer.parseInt(service_item_id);
        welfareCount = TextUtils.isEmpty(uri.getQueryParameter("welfare_count"))? 0 :
                Integer.parseInt(uri.getQueryParameter("welfare_count"));
        groupBuyBusinessType = uri.getQueryParameter("group_buy_business_type");
        priceId = uri.getQueryParameter("price_id");
        groupbuyCode = uri.getQueryParameter("groupbuy_code");
        fromLive = uri.getQueryParameter("from_live");
        // An absent business type becomes "common", so later comparisons never see null. Only
        // "spell" marks the order as a group buy.
        if (TextUtils.isEmpty(groupBuyBusinessType)) {
            groupBuyBusinessType = "common";
        }
        if ("spell".equals(groupBuyBusinessType)) {
            isGroupBuy = 1;
        }
    }

    @Override
    public void intentWithNormal(Intent intent) {
        // Same parameters read from intent extras, where numbers are typed ints. Unlike the
        // deep-link path, this one also reads the distribution fields and times.
        super.intentWithNormal(intent);
        serviceId = intent.getStringExtra("service_id");
        welfareMultiattributeTag = intent.getStringExtra("welfare_multiattribute_tag");
        cartItemInfo = intent.getStringExtra("cart_item_info");
        serviceItemId = intent.getIntExtra("service_item_id", 0);
        welfareCount = intent.getIntExtra("welfare_count", 0);
        groupBuyBusinessType = intent.getStringExtra("group_buy_business_type");
        priceId = intent.getStringExtra("price_id");
        groupbuyCode = intent.getStringExtra("groupbuy_code");
        fromLive = intent.getStringExtra("from_live");

        // 分销参数
        distributeId = intent.getStringExtra("distribute_id");
        distributeType = intent.getStringExtra("distribute_type");
        times = intent.getIntExtra("times", 0);
        if (TextUtils.isEmpty(groupBuyBusinessType)) {
            groupBuyBusinessType = "common";
        }
        if ("spell".equals(groupBuyBusinessType)) {
            isGroupBuy = 1;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or page changes nothing. This early return also skips the super call
        // in that case.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_MEDICAL_COUPON: {
                Bundle bundle = data.getExtras();
                String mCurrentSelectedMedicalCouponJson = bundle.getString("selected_coupon");
                // Choosing no coupon re-fetches with a null pre-payment id and keeps the current
                // final coupon id. The nonuse flag also makes fetchPreview send 0 for the
                // pre-payment slot.
                platformCouponNonuse = bundle.getBoolean("coupon_nonuse", false);
                if (platformCouponNonuse) {
                    fetchPreview(null, doctorCouponId);
                } else {
                    try {
                        // If the returned JSON cannot be parsed, the exception is printed and no
                        // new preview is requested, so the page keeps its previous amounts.
                        platformCoupon = JsonUtils.fromJson(mCurrentSelectedMedicalCouponJson, Coupon.class);
                        platformCouponId = platformCoupon.id;
                        fetchPreview(platformCouponId, doctorCouponId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case REQUEST_TO_INSURANCE:
                // 从WebView回调
                previewBean.services.get(insuranceIndex).insurance.get(0).has_bought = data.getBooleanExtra("insurance_has_bought", false);
                if (adapter != null) {
                    adapter.setServiceItems(previewBean.services);
                }
                recalcInsuranceTotal();
                refreshPrices();
                break;
            case REQUEST_PLATFORM_FINAL_COUPON: {
                Bundle bundle = data.getExtras();
                String mCurrentSelectedMedicalCouponJson = bundle.getString("selected_coupon");
                // Mirrors the pre-payment case for doctorCoupon: choosing no coupon keeps
                // platformCouponId and sends a null final id.
                doctorCouponNonuse = bundle.getBoolean("coupon_nonuse", false);
                if (doctorCouponNonuse) {
                    fetchPreview(platformCouponId, null);
                } else {
                    try {
                        doctorCoupon = JsonUtils.fromJson(mCurrentSelectedMedicalCouponJson, Coupon.class);
                        doctorCouponId = doctorCoupon.id;
                        fetchPreview(platformCouponId, doctorCouponId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any change of the checkbox counts as a points tap, and togglePoints decides whether the
        // change sticks.
        StatisticsSDK.onEvent("order_create_click_point");
        togglePoints();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        if (event == null) {
            return;
        }
        // Code 10 is the message this class posts after a successful payment, so any subscribed
        // instance closes itself when it arrives.
        switch (event.getCode()) {
            case 10:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Branches on the row's type rather than its position, because bindPayType adds rows only
        // for enabled channels. A type without a case leaves the selection as it was.
        switch (paymentTypes.get(position).type) {
            case 0:
                paymentClass = AlipayPaymentHandler.class;
                mPaymentTypeAdapter.selectByType(0);
                paymentType = 0;
                trackButtonClick("alipay");
                break;
            case 1:
                paymentClass = WechatPayPresenter.class;
                mPaymentTypeAdapter.selectByType(1);
                trackButtonClick("wechat");
                break;
            // Installment rows pay through AlipayPaymentHandler with paymentType 1. If a period
            // was confirmed before, the matching fee row is reselected so the reopened panel shows
            // the earlier choice. For example, with huabeiPeriod 6 only the period-6 row stays
            // selected.
            case 3:
                paymentClass = AlipayPaymentHandler.class;
                mPaymentTypeAdapter.selectByType(3);
                paymentType = 1;
                if (huabeiPeriod != 0 && huabeiFees != null && huabeiFees.size() != 0) {
                    for (int i = 0; i < huabeiFees.size(); i++) {
                        if (huabeiFees.get(i).period == huabeiPeriod) {
                            huabeiFees.get(i).is_selected = true;
                        } else {
                            huabeiFees.get(i).is_selected = false;
                        }
                    }
                    mHuaBeiListAdapter.notifyDataSetChanged();
                }
                // The panel opens on every tap of this row, even when the row is already selected.
                animateHuabeiPanel(true);
                trackButtonClick("antchecklater");
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PrivacyConsentDialog instance = PrivacyConsentDialog.INSTANCE;
            // While the consent flag is 1, the back key returns false without calling super, so
            // the page does not close.
            if (instance.getOrderPreviewAlert() == 1){
                return false;
            }
            // 取消原因弹层
            if (mFlReasonArea.getVisibility() == View.VISIBLE) {
                mFlReasonArea.setVisibility(View.GONE);
                return true;
            } else if (!TextUtils.isEmpty(settlementId) && isDetailMode) {
                confirmGiveUp();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // Reloads the preview with no explicit coupon ids once login succeeds.
        fetchPreview(null, null);
    }

    @Override
    public void onBackPressed() {
        // A back press that reaches here always finishes through finishActivity, so the caller
        // receives createError.
        finishActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads once after a return from a coupon landing page. The flag is cleared so that one
        // return triggers one reload.
        if (needRefresh) {
            fetchPreview(null, null);
            needRefresh = false;
        }

    }

    @OnClick({R.id.settlement_preview_rl_phone_number_authorize_parent,
            R.id.titlebarNormal_iv_leftBtn,
            R.id.titlebarNormal_tv_rightText,
            R.id.settlement_detail_fl_reason,
            R.id.settlement_detail_bt_reason_confirm,
            R.id.settlement_preview_tv_commit,
            R.id.settlement_preview_rl_gm_coupon_pre,
            R.id.settlement_preview_rl_gm_coupon_final,
            R.id.settlement_preview_rl_phone_num,
            R.id.settlement_preview_phone_num_edittext,
            R.id.payment_rl_huabei_choose,
            R.id.payment_tv_huabei_confirm,
            R.id.settlement_preview_iv_suspend_close,
            R.id.order_create_tv_support_renmai_payment,
            R.id.settlement_preview_rl_suspend,
            R.id.rl_plt_final_payment,
            R.id.rl_organization_final_payment,
            R.id.rl_vip_final_payment})
    public void onViewClick(View v) {
        switch (v.getId()) {
            // The VIP final-payment row opens the picker as type 9. Its result comes back on
            // REQUEST_MEDICAL_COUPON and updates platformCoupon.
            case R.id.rl_vip_final_payment:
                openCouponPicker(9);
                break;
            case R.id.settlement_preview_rl_phone_number_authorize_parent:
                // Tapping the row flips both the checkbox and the phoneAuthorize string sent with
                // createSettlementV1.
                if (mCbPhoneNumberAuthorize.isChecked()) {
                    mCbPhoneNumberAuthorize.setChecked(false);
                    phoneAuthorize = "0";
                } else {
                    mCbPhoneNumberAuthorize.setChecked(true);
                    phoneAuthorize = "1";
                }
                break;
            case R.id.settlement_preview_tv_commit:
                // Doctor accounts are refused here, matching the grey button set in initialize.
                boolean isDoctor = CacheManager.getCache(Constants.torleliaCacheOld).get("isDoctor", false);
                if (isDoctor) {
                    ToastUtils2.showCustomMessage("医生医院账号不允许下单");
                    return;
                }

                // An empty phone field opens the phone dialog instead of submitting. The number is
                // stored on previewBean because createSettlement reads it from there.
                String phoneNumber = mPhoneNumberEditText.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    showInstallmentDialog();
                    return;
                }
                previewBean.phone = phoneNumber;
                Map<String, Object> params = new HashMap<>();
                params.put("service_item_id", serviceItemId);
                params.put("service_id", serviceId);
                params.put("referrer", REFERRER);
                params.put("referrer_id", REFERRER_ID);
                params.put("business_id", BUSINESS_ID);
                StatisticsEventsKt.reportButtonClickMap(PAGE_NAME, "立即支付", params);
                // Clearing needRefresh keeps onResume from reloading the preview while the payment
                // screens are in front.
                needRefresh = false;
                // The first submit creates the settlement. Later submits reuse settlementId and go
                // straight to the pay info, so a retry does not call createSettlement again.
                if (TextUtils.isEmpty(settlementId)) {
                    createSettlement();
                } else {
                    showLD();
                    fetchSettlementPay(settlementId);
                }
                break;
            case R.id.payment_tv_huabei_confirm:
                // Confirms the installment choice. The first selected fee row writes its texts
                // into the last payment row, where bindPayType appends the installment option,
                // records its period and closes the panel. With no row selected, a toast asks for
                // one and the panel stays open.
                if (huabeiFees == null || huabeiFees.size() == 0) {
                    return;
                }
                for (int i = 0; i < huabeiFees.size(); i++) {
                    if (huabeiFees.get(i).is_selected) {
                        paymentTypes.get(paymentTypes.size() - 1).describe = huabeiFees.get(i).fee_desc;
                        paymentTypes.get(paymentTypes.size() - 1).highlight_describe = huabeiFees.get(i).pay_amount_desc;
                        mPaymentTypeAdapter.notifyDataSetChanged();
                        huabeiPeriod = huabeiFees.get(i).period;
                        animateHuabeiPanel(false);
                        return;
                    }
                }
                ToastUtils2.showResMessage(R.string.payment_huabei_installment_type);
                break;
            case R.id.payment_rl_huabei_choose:
                // Tapping the dimmed backdrop closes the panel without changing huabeiPeriod.
                animateHuabeiPanel(false);
                break;
            case R.id.order_create_tv_support_renmai_payment:
                // The installment explanation sheet opens from the support label and closes from
                // its backdrop or its close icon.
                animateSuspendPanel(true);
                break;
            case R.id.settlement_preview_rl_suspend:
            case R.id.settlement_preview_iv_suspend_close:
                animateSuspendPanel(false);
                break;
            case R.id.settlement_preview_rl_phone_num:
            case R.id.settlement_preview_phone_num_edittext:
                // Both the phone row and the field open ChangePhoneDialog. The field is a
                // TextView, so the number is never edited in place.
                showInstallmentDialog();
                break;
            case R.id.titlebarNormal_iv_leftBtn:
                // Title-bar back mirrors the back key: in detail mode with a settlement, it asks
                // before leaving.
                if (!TextUtils.isEmpty(settlementId) && isDetailMode) {
                    confirmGiveUp();
                } else {
                    if (!isFinishing()) {
                        finishActivity();
                    }
                }
                break;
            case R.id.titlebarNormal_tv_rightText:
                // Cancel is offered only once a settlement exists. The reason panel then collects
                // the downgrade reason.
                if (!TextUtils.isEmpty(settlementId)) {
                    Map<String, Object> event = new HashMap<>();
                    event.put("settlement_id", settlementId);
                    StatisticsSDK.onEvent("settlement_detail_order_cancel", event);
                    mFlReasonArea.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.settlement_detail_fl_reason:
                mFlReasonArea.setVisibility(View.GONE);
                break;
            case R.id.settlement_detail_bt_reason_confirm:
                // Sends the value of the last selected reason, or 0 when none is selected.
                // bindDetail's click handler keeps at most one reason selected, and nothing is
                // sent before the detail has loaded.
                int downgrade_reason_id = 0;
                if (detailBean == null) return;
                for (int i = 0; i < detailBean.cancel_reason_list.size(); i++) {
                    if (detailBean.cancel_reason_list.get(i).is_selected) {
                        downgrade_reason_id = detailBean.cancel_reason_list.get(i).value;
                    }
                }
                cancelSettlement(downgrade_reason_id);
                break;
            case R.id.settlement_preview_rl_gm_coupon_final:
            case R.id.rl_organization_final_payment:
                // Coupon rows are read-only in detail mode. When the server marks the final coupon
                // as not the best and gives a landing URL, the user is sent there and the preview
                // reloads on return; otherwise the picker opens as type 2.
                if (isDetailMode) return;
                // 尾款券不是最优时引流到领券落地页
                if (previewBean.not_best_doctor_coupon&&!android.text.TextUtils.isEmpty(previewBean.get_final_gift_url)){
                    needRefresh = true;
                    String event_id = "settlement_preview_retainage_click";
                    StatisticsSDK.onEvent(event_id, null);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(previewBean.get_final_gift_url)));
                }else {
                    openCouponPicker(2);
                }
                break;
            case R.id.settlement_preview_rl_gm_coupon_pre:
                // Same rule for the pre-payment coupon, using get_pre_gift_url, with picker type 1
                // as the fallback.
                if (isDetailMode) return;
                // 预付款券不是最优时引流到领券落地页
                if (previewBean.not_best_platform_coupon&&!android.text.TextUtils.isEmpty(previewBean.get_pre_gift_url)){
                    needRefresh = true;
                    String event_id = "settlement_preview_imprest_click";
                    StatisticsSDK.onEvent(event_id, null);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(previewBean.get_pre_gift_url)));
                }else {
                    StatisticsSDK.onEvent("order_create_click_coupon");
                    openCouponPicker(1);
                }

                break;
            case R.id.rl_plt_final_payment:
                // The platform final-discount row opens the picker as type 3, which
                // openCouponPicker sends as coupon_type 6.
                openCouponPicker(3);
                break;
            default:
                break;
        }
    }

    public void showInstallmentDialog() {
        // A new dialog is built on each open and kept in changePhoneDialog, which the phone-change
        // and countdown callbacks use.
        changePhoneDialog = new ChangePhoneDialog(SettlementNewPreviewActivity.this, R.style.dialog_fen_qi);
        changePhoneDialog.setChangeListener(this);
        changePhoneDialog.show();
    }

    // 询问用户是否放弃支付
    public final void confirmGiveUp() {
        // Asks before abandoning an unpaid settlement. "Yes" (index 0) logs the event and finishes
        // without setResult, unlike finishActivity.
        WMDialog dialog = new WMDialog(mContext, R.string.hint, R.string.payment_give_up_hint);
        dialog.setItemStrings(new int[]{R.string.yes, R.string.no});
        dialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                if (index == 0) {
                    Map<String, Object> event = new HashMap<>();
                    event.put("settlement_id", settlementId);
                    StatisticsSDK.onEvent("order_pay_click_back", event);
                    if (!isFinishing())
                        finish();
                } else {
                    mDialogLoad.dismiss();
                }
            }
        }).show();
    }

    // 花呗分期面板的显示/隐藏动画
    public final void animateHuabeiPanel(boolean isUp) {
        // Fades the installment backdrop while sliding the inner panel by its own height. A panel
        // that has not been laid out yet has height 0 and only fades.
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        animatorSet.setDuration(600L); //设置动画时间

        ObjectAnimator Alpha;
        ObjectAnimator translationY;
        if (isUp) {
            Alpha = ObjectAnimator.ofFloat(mRlHuaBeiChoose, View.ALPHA, 0f, 0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f); //设置透明度
            translationY = ObjectAnimator.ofFloat(mLlHuaBeiChoose, "translationY",
                    mLlHuaBeiChoose.getHeight(), 0);
        } else {
            Alpha = ObjectAnimator.ofFloat(mRlHuaBeiChoose, View.ALPHA, 1f, 0.9f, 0.8f, 0.7f, 0.6f, 0.5f, 0.4f, 0.3f, 0.2f, 0.1f, 0f); //设置透明度
            translationY = ObjectAnimator.ofFloat(mLlHuaBeiChoose, "translationY",
                    0, mLlHuaBeiChoose.getHeight());
        }

        // Both calls add to the same set, so the fade and the slide run together over 600 ms.
        animatorSet.playTogether(Alpha);
        animatorSet.playTogether(translationY);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The backdrop becomes visible at the start so that a hidden panel can animate in.
                // It is set GONE only after a closing animation ends.
                mRlHuaBeiChoose.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (isUp) {
                    mRlHuaBeiChoose.setVisibility(View.VISIBLE);
                } else {
                    mRlHuaBeiChoose.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }
        });
        // 开始动画
        animatorSet.start();
    }

    // 分期说明面板的显示/隐藏动画
    public final void animateSuspendPanel(boolean isUp) {
        // Same fade-and-slide pattern for the installment explanation sheet, using a fixed 215 dp
        // offset instead of the view height.
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        animatorSet.setDuration(600L); //设置动画时间

        ObjectAnimator Alpha;
        ObjectAnimator translationY;
        if (isUp) {
            Alpha = ObjectAnimator.ofFloat(mSvSuspend, View.ALPHA, 0f, 0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f); //设置透明度
            translationY = ObjectAnimator.ofFloat(mSvSuspend, "translationY",
                    DensityUtils.dp2px(215.0F), 0);
        } else {
            Alpha = ObjectAnimator.ofFloat(mSvSuspend, View.ALPHA, 1f, 0.9f, 0.8f, 0.7f, 0.6f, 0.5f, 0.4f, 0.3f, 0.2f, 0.1f, 0f); //设置透明度
            translationY = ObjectAnimator.ofFloat(mSvSuspend, "translationY",
                    0, DensityUtils.dp2px(215.0F));
        }

        animatorSet.playTogether(Alpha);
        animatorSet.playTogether(translationY);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (mRlSuspendArea.getVisibility() != View.VISIBLE) mRlSuspendArea.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (isUp) {
                    mRlSuspendArea.setVisibility(View.VISIBLE);
                } else {
                    mRlSuspendArea.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }
        });
        // 开始动画
        animatorSet.start();
    }

    public final void bindPreview(SettlementPreviewBean body) {
        // A null or empty response, including the onError path, shows the failed state with retry
        // and leaves the previous previewBean in place.
        if (body == null || body.services == null || body.services.size() == 0) {
            mLoadingView.loadFailed();
            return;
        }

        // 保留用户已选的保险状态
        if (!isFirstLoad && !isDetailMode) {
            for (int i = 0; i < body.services.size(); i++) {
                body.services.get(i).insurance = previewBean.services.get(i).insurance;
            }
        }

        // The bean is replaced before anything reads it. The adapter flags and the points state
        // are then re-applied from fields that outlive the bean.
        previewBean = body;
        if (!isDetailMode) mRlNotPaidDes.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.setServiceItems(previewBean.services);
            adapter.setPreviewBean(previewBean);
            adapter.setUsePoints(pointsSelected);
            adapter.setUseCoupon(platformCouponNonuse);
            adapter.setDoctorChoose(doctorCouponNonuse);
        }
        // Outside detail mode, group buys show the deduction tip and hide the not-paid notice.
        if (previewBean.is_groupbuy && !isDetailMode) {
            mClGroupBuyTip.setVisibility(View.VISIBLE);
            mRlNotPaidDes.setVisibility(View.GONE);
        }else {
            mClGroupBuyTip.setVisibility(View.GONE);
        }
        // Overwrites the server value with the user's points choice, so the choice survives
        // reloads.
        previewBean.points_selected = pointsSelected;
        mLoadingView.loadSuccess();

        // A coupon with a non-empty name counts as applied. Otherwise platformCoupon is cleared,
        // so createSettlement sends an empty id.
        if (body.platform_coupon != null&&!TextUtils.isEmpty(body.platform_coupon.name)) {
            platformCoupon = body.platform_coupon;
            bindPlatformPreCoupon(body);
        } else {
            platformCoupon = null;
            bindPlatformPreFallback(body);
        }
        // A non-zero is_plt_final_discount replaces the doctor final-coupon row with the platform
        // final-discount block. bindPlatformFinal also sets finalPayAmount, and refreshPrices
        // recomputes it the same way.
        if (body.is_plt_final_discount != 0) {
            mRlCouponFinal.setVisibility(View.GONE);
            bindPlatformFinal(body);
        } else {
            mRlCouponFinal.setVisibility(View.VISIBLE);
            platformCouponDivider.setVisibility(View.GONE);
            pltView.setVisibility(View.GONE);
            pltCouponLayout.setVisibility(View.GONE);
        }
        // Same applied-or-fallback split for the final-payment coupon.
        if (body.doctor_coupon != null&&!TextUtils.isEmpty(body.doctor_coupon.name)) {
            doctorCoupon = body.doctor_coupon;
            bindDoctorFinalCoupon(body);
        } else {
            doctorCoupon = null;
            bindDoctorFinalFallback(body);
        }
        if (body.points != null) {
            mRlGmPoints.setVisibility(View.VISIBLE);
            mTvGmPoints.setText(body.points.deduction_desc);
        } else {
            mRlGmPoints.setVisibility(View.GONE);
        }
        // Order matters here. The insurance total must be current before refreshPrices sums it,
        // and bindFinalPay prints the finalPayAmount that refreshPrices just set.
        recalcInsuranceTotal(); //重新计算已购保险总额
        refreshPrices(); //算出来总金额
        bindFinalPay(previewBean);


        // The phone rows are set up on the first bind and on any bind that arrives in detail mode.
        // The adapter is built only on the first bind outside detail mode.
        if (isFirstLoad || isDetailMode) {
            isFirstLoad = false;
            if (body.is_phone_see_setting) {
                mRlPhoneAuthorize.setVisibility(View.VISIBLE);
                mRlPhoneNumDecs.setVisibility(View.GONE);
            } else {
                mRlPhoneAuthorize.setVisibility(View.GONE);
                mRlPhoneNumDecs.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(body.phone)) {
                mPhoneNumberEditText.setText(body.phone);
            }
            // Authorization is reset to granted on each of these binds, whatever the checkbox
            // showed before.
            mCbPhoneNumberAuthorize.setChecked(true);
            phoneAuthorize = "1";
            if (isDetailMode) {
                return;
            }
            // The adapter is created only here. Later binds feed the existing adapter new items
            // and flags.
            adapter = new SettlementNewWelfareAdapter(this, body.services, this);
            adapter.setPreviewBean(previewBean);
            mHLWelfareDes.setAdapter(adapter);
            isDetailMode = false;
            // Non-empty automatic_coupons text is shown once, on the first bind, as a custom toast
            // view.
            if (!TextUtils.isEmpty(body.automatic_coupons)) {
                View toastView = View.inflate(this, R.layout.view_toast_tips, null);
                TextView tvToastContent = (TextView) toastView.findViewById(R.id.tv);
                tvToastContent.setText(body.automatic_coupons);
                ToastUtils2.showView(toastView);
            }
        }
    }

    public final void handleCreateResult(SettlementCreateBean data, GMResponse<SettlementCreateBean> settlementCreateBeanGMResponse) {
        // A null body only hides the loader, so the user can tap commit again.
        if (data == null) {
            dismissLD();
            return;
        }
        // settlementId is stored before the error check. When an error response carries an id, a
        // later submit takes the fetchSettlementPay branch.
        settlementId = data.id;
        String status = data.status;
        // The error info is serialised into createError, which finishActivity returns to the
        // caller as settlement_create_error.
        if (data.has_error) {
            createError = JsonUtils.toJson(data.error_info);
            ToastUtils2.showCustomMessage(settlementCreateBeanGMResponse.message);
            dismissLD();
        } else if (status.equals("0")) {
            fetchSettlementPay(settlementId);
        } else {
            startActivity(new Intent(this, PersonalMyOrderActivity.class));
            finishDelayed();
        }
    }

    public final void handlePayInfo(SettlementPayBean body) {
        payBean = body;
        // Zero-amount settlements skip the payment handler and call the zero-pay callback instead.
        if (payBean.is_zero_pay) {
            payZeroAmount();
        } else {
            // A selected installment row with an empty describe means no period was confirmed, so
            // payment stops with a toast and the loader is hidden.
            if (paymentTypes != null && paymentTypes.size() != 0) {
                for (int i = 0; i < paymentTypes.size(); i++) {
                    if (paymentTypes.get(i).type == 3 && paymentTypes.get(i).selected) {
                        if (TextUtils.isEmpty(paymentTypes.get(i).describe)) {
                            ToastUtils2.showResMessage(R.string.payment_huabei_installment_type);
                            dismissLD();
                            return;
                        }
                    }
                }
            }
            jumpToPay();
        }
    }

    public final void bindDetail(SettlementDetailBean body) {
        if (body == null) return;
        detailBean = body;

        mRlNotPaidDes.setVisibility(View.VISIBLE);
        // The countdown runs from pay_countdown in the detail response.
        mTvLastTime.setTime(detailBean.pay_countdown);
        // The adapter is built even for an empty list, but it is attached only when reasons exist.
        SettlementDetailReasonAdapter reasonAdapter = new SettlementDetailReasonAdapter(mContext, detailBean.cancel_reason_list);
        if (detailBean != null && detailBean.cancel_reason_list != null && detailBean.cancel_reason_list.size() != 0) {
            mHflReasonList.setAdapter(reasonAdapter);
        }
        mHflReasonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice: all reasons are cleared and then the tapped one is set, so a tap
                // never deselects. The confirm button becomes enabled on the first choice.
                for (int i = 0; i < detailBean.cancel_reason_list.size(); i++) {
                    detailBean.cancel_reason_list.get(i).is_selected = false;
                }
                detailBean.cancel_reason_list.get(position).is_selected = !detailBean.cancel_reason_list.get(position).is_selected;
                reasonAdapter.notifyDataSetChanged();
                mBtReasonConfirm.setBackgroundResource(R.drawable.bg_btn_settlement_detail_reason_confirm);
                mBtReasonConfirm.setEnabled(true);
            }
        });
    }

    /**
     * Rebuilds the payment list from the server toggles in the order Alipay, WeChat, Huabei. An
     * empty list falls back to a single Alipay entry. With several entries the first is
     * preselected and paymentClass matches it.
     */
    public final void bindPayType(PayTypeBean body) {
        // A null body, including a failed request, returns early and keeps the previous list.
        if (body == null) return;
        // Rows are cleared even for zero-pay bodies, which leaves the list empty and hidden.
        paymentTypes.clear();
        if (body.is_zero_pay) {
            mLlPaymentType.setVisibility(View.GONE);
        } else {
            mLlPaymentType.setVisibility(View.VISIBLE);
            // 选出期数最多的花呗分期
            int max_huabei_period = 0;
            // Finds the fee row with the longest period. The strict comparison keeps the first row
            // on ties, and index 0 remains when no period is positive. For example, periods 3, 12
            // and 6 give index 1.
            int max_huabei_index = 0;
            if (body.pay_toggle != null && body.pay_toggle.huabei && body.huabei_fee != null && body.huabei_fee.size() != 0) {
                for (int i = 0; i < body.huabei_fee.size(); i++) {
                    if (body.huabei_fee.get(i).period > max_huabei_period) {
                        max_huabei_period = body.huabei_fee.get(i).period;
                        max_huabei_index = i;
                    }
                }
            }
            if (body.pay_toggle != null) {
                if (body.pay_toggle.alipay) {
                    paymentTypes.add(PaymentTypeItem.getAlipayType());
                }
                if (body.pay_toggle.wechat) {
                    paymentTypes.add(PaymentTypeItem.getWechatType());
                }
                if (body.pay_toggle.huabei && body.huabei_fee != null && body.huabei_fee.size() != 0) {
                    // The installment row shows the fee texts of the longest-period row as its
                    // default description.
                    paymentTypes.add(PaymentTypeItem.getHuabeiType2(
                            body.huabei_fee.get(max_huabei_index).fee_desc,
                            body.huabei_fee.get(max_huabei_index).pay_amount_desc
                            , "SettlementNewPreviewActivity"));
                }
            }
            if (paymentTypes.size() == 0) {
                // When no channel is enabled, one Alipay row is added as the fallback. That row is
                // not marked selected, but paymentClass is set.
                paymentTypes.add(PaymentTypeItem.getAlipayType()); // 默认支付方式
                paymentClass = AlipayPaymentHandler.class;
            } else if (paymentTypes.size() == 1) {
                // A single row is preselected. A lone installment row (type 3) leaves paymentClass
                // unchanged.
                paymentTypes.get(0).selected = true;
                switch (paymentTypes.get(0).type) {
                    case 0:
                        paymentClass = AlipayPaymentHandler.class;
                        break;
                    case 1:
                        paymentClass = WechatPayPresenter.class;
                        break;
                    default:
                        break;
                }

            } else {
                // With several rows the first is preselected, and any first row other than type 1
                // maps to AlipayPaymentHandler.
                paymentTypes.get(0).selected = true;
                paymentClass = paymentTypes.get(0).type == 1 ? WechatPayPresenter.class : AlipayPaymentHandler.class;
            }
            // A new adapter is built on each call because paymentTypes is refilled in place. Each
            // price change therefore resets the visible selection to the defaults above.
            mPaymentTypeAdapter = new PaymentTypeAdapter(mContext, paymentTypes);
            mLvPaymentType.setAdapter(mPaymentTypeAdapter);
            mLvPaymentType.setOnItemClickListener(this);

            // The fee list is kept whenever the body has one, even when the installment toggle is
            // off. The longest-period row is preselected when the toggle is on; otherwise row 0
            // is.
            if (body.huabei_fee != null && body.huabei_fee.size() != 0) {
                huabeiFees = body.huabei_fee;
                huabeiFees.get(max_huabei_index).is_selected = true;
                setupHuabeiList(body.huabei_fee);
            }
        }

    }

    public final void switchToDetailMode() {
        // Entered after pay-info, pay-jump or payment failures. It hides the loader, marks detail
        // mode so that fetchPreview does nothing, redraws the page read-only and loads the
        // settlement detail.
        dismissLD();
        isDetailMode = true;
        showDetailLayout();
        fetchSettlementDetail();
    }

    public final void cancelSettlement(int downgrade_reason_id) {
        showLD();
        // Cancels with the chosen reason value. On success the page is replaced by
        // SettlementDetailActivity for the same id, and onComplete hides the loader for both
        // outcomes.
        ApiClient2.getApi().deleteSettlement(settlementId, downgrade_reason_id).enqueue(new ResponseCallback<String>(0) {
            @Override
            public void onSuccess(int requestCode, String body, GMResponse<String> response) {
                ToastUtils2.showToast(response.message);
                mFlReasonArea.setVisibility(View.GONE);
                //点击确定按钮的时候，需要跳转至订单详情页
                Intent intent = new Intent(SettlementNewPreviewActivity.this, SettlementDetailActivity.class);
                intent.putExtra("settlement_id", settlementId);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int requestCode, int code, String error) {
                ToastUtils2.showToast(error);
            }

            @Override
            public void onComplete(int requestCode, Call<GMResponse<String>> call) {
                super.onComplete(requestCode, call);
                dismissLD();
            }
        });
    }

    /**
     * pay is actualPayAmount and common_pay is finalPayAmount, both from refreshPrices. The last
     * argument tells the server whether the order has more than one service.
     */
    public final void fetchPayTypes(int pay, int common_pay) {
        if (previewBean == null) {
            return;
        }
        if (previewBean.services == null || previewBean.services.size() == 0) {
            return;
        }
        ApiClient2.getApi().getSettlementPayType(pay, common_pay, previewBean.is_groupbuy, previewBean.services.size() != 1).enqueue(new ResponseCallback<PayTypeBean>(0) {
            @Override
            public void onSuccess(int requestCode, PayTypeBean body, GMResponse<PayTypeBean> response) {
                bindPayType(body);
            }

            @Override
            public void onError(int requestCode, int code, String error) {
                // bindPayType(null) returns at once, so an error keeps the current payment list.
                bindPayType(null);
            }
        });
    }

    public final void fetchSettlementDetail() {
        ApiClient2.getApi().getSettlementDetail(settlementId).enqueue(new ResponseCallback<SettlementDetailBean>(0) {
            // Errors are ignored, which leaves the detail fields as they were.
            @Override
            public void onError(int requestCode, int code, String error) {
            }

            @Override
            public void onSuccess(int requestCode, SettlementDetailBean body, GMResponse<SettlementDetailBean> response) {
                bindDetail(body);
            }
        });
    }

    public final void fetchSettlementPay(final String id) {
        ApiClient2.getApi().getSettlementPay(id).enqueue(new ResponseCallback<SettlementPayBean>(0) {

            @Override
            public void onSuccess(int requestCode, SettlementPayBean body, GMResponse<SettlementPayBean> response) {
                // Any failure, including an empty body, sends the page into detail mode.
                if (body == null) {
                    switchToDetailMode();
                    return;
                }
                handlePayInfo(body);
            }

            @Override
            public void onError(int requestCode, int code, String error) {
                switchToDetailMode();
            }
        });
    }

    public final void fetchPreview(String medicalId, String marketId) {
        // Returns at once in detail mode, so a reload cannot overwrite the read-only view.
        // medicalId is the pre-payment coupon id and marketId the final one; either may be null.
        if (isDetailMode) {
            return;
        }
        // Each flag is 1 unless the user explicitly picked no coupon for that slot.
        int haveMedicalCoupon = platformCouponNonuse ? 0 : 1;
        int haveMarketCoupon = doctorCouponNonuse ? 0 : 1;
        ApiClient2.getApi().getSettlementPreviewV1(serviceItemId, welfareCount, cartItemInfo, medicalId, haveMedicalCoupon, marketId, haveMarketCoupon, priceId, groupbuyCode,
                promotionId, true, isGroupBuy, fromLive, times)
                .enqueue(new ResponseCallback<SettlementPreviewBean>(0) {

                    @Override
                    public void onSuccess(int requestCode, SettlementPreviewBean body, GMResponse<SettlementPreviewBean> response) {
                        bindPreview(body);
                    }

                    @Override
                    public void onError(int requestCode, int code, String error) {
                        ToastUtils2.showToast(error);
                        bindPreview(null);
                        // On the default error code, the page shows the failed state and closes
                        // after 1 s.
                        if (code == Constants.MiscConstants.defaultCode) {
                            finishDelayed(1000L);
                        }
                    }

                    @Override
                    public void onComplete(int requestCode, Call<GMResponse<SettlementPreviewBean>> call) {
                        super.onComplete(requestCode, call);
                        // The loader is hidden here for both success and error.
                        dismissLD();
                    }
                });
    }

    public final void createSettlement() {
        // The loader stays up on success because the flow continues into the pay calls.
        // handleCreateResult and the pay steps hide it later, and onError hides it at once.
        showLD();
        // Bought insurance is sent as a JSON list of service_item_id and insurance_id pairs.
        String insurances = JsonUtils.toJson(buildInsuranceParams(previewBean));
        // The two derived flags are 1 when platformCoupon has coupon_type 4 or 5 respectively.
        // is_plt_final_discount is passed through as received from the preview.
        ApiClient2.getApi().createSettlementV1(
                serviceItemId,//service_item_id
                welfareCount,//welfare_count
                previewBean.phone,//手机号
                platformCoupon == null ? "" : platformCoupon.id,//平台优惠券ID
                doctorCoupon == null ? "" : doctorCoupon.id,//医生优惠券ID
                previewBean.points_selected ? "1" : "0",//是否使用积分
                phoneAuthorize,//是否手机号授权
                insurances,//已购保险
                cartItemInfo,//购物车信息
                settlementExtra,
                priceId,//price_id
                groupbuyCode,//groupbuy_code
                promotionId,//promotion_id
                isGroupBuy,//看是否为拼团
                distributeId,//分销id
                distributeType,//分销类型
                times,//times
                platformCoupon != null && platformCoupon.coupon_type == 4 ? 1 : 0,
                platformCoupon != null && platformCoupon.coupon_type == 5 ? 1 : 0,
                previewBean.is_plt_final_discount)
                .enqueue(new ResponseCallback<SettlementCreateBean>(0) {
                    @Override
                    public void onSuccess(int requestCode, SettlementCreateBean body, GMResponse<SettlementCreateBean> response) {
                        handleCreateResult(body, response);
                    }

                    @Override
                    public void onError(int requestCode, int code, String error) {
                        ToastUtils2.showToast(error);
                        dismissLD();
                    }
                });
    }

    /**
     * Recreated by bindPayType. onItemClick and the installment confirm need it to be set.
     */
    public PaymentTypeAdapter mPaymentTypeAdapter;

    public final void bindFinalPay(SettlementPreviewBean p) {
        if (p == null) return;

        // Prints finalPayAmount, so this must run after refreshPrices.
        mTvFinalPay.setText(String.format(getString(R.string.settlement_preview_final_pay), String.valueOf(finalPayAmount)));

        // The installment texts are loaded into the explanation sheet here. The sheet itself opens
        // only from the support label.
        if (p.is_support_renmai_payment) {
            mTvSuspendInstallment.setText(p.renmai_installment);
            mTvSuspendSpecificaiton.setText(p.installment_comment);

            mTvSupportRenmaiPayment.setVisibility(View.VISIBLE);
        } else {
            mTvSupportRenmaiPayment.setVisibility(View.GONE);
        }
    }

    public final void openCouponPicker(int coupon_type) {
        Bundle b = new Bundle();
        b.putInt("service_item_id", serviceItemId);
        b.putInt("welfare_count", welfareCount);
        b.putString("cart_item_info", cartItemInfo);
        b.putString("price_id", priceId);
        b.putString("groupbuy_code", groupbuyCode);
        b.putInt("IS_GROUPBY", isGroupBuy);
        b.putInt("times", times);
        // Example: type 3 is sent as coupon_type 6 and returns on REQUEST_MEDICAL_COUPON with the
        // current platformCoupon preselected. Type 2 returns on REQUEST_PLATFORM_FINAL_COUPON with
        // doctorCoupon preselected.
        if (coupon_type == 3) {
            b.putInt("coupon_type", 6);

        } else if (coupon_type == 9) {
            b.putInt("coupon_type", 9);
        } else {
            b.putInt("coupon_type", coupon_type);
        }
        // Any other type keeps request code 0 and no preselected coupon, and onActivityResult has
        // no case for 0.
        int request_code = 0;
        switch (coupon_type) {
            case 1:
                request_code = REQUEST_MEDICAL_COUPON;
                b.putString("selected_coupon", JsonUtils.toJson(platformCoupon));
                b.putBoolean("coupon_nonuse", platformCouponNonuse);
                break;
            case 2:
                request_code = REQUEST_PLATFORM_FINAL_COUPON;
                b.putString("selected_coupon", JsonUtils.toJson(doctorCoupon));
                b.putBoolean("coupon_nonuse", doctorCouponNonuse);
                break;
            case 3:
                request_code = REQUEST_MEDICAL_COUPON;
                b.putString("selected_coupon", JsonUtils.toJson(platformCoupon));
                b.putBoolean("coupon_nonuse", platformCouponNonuse);
                break;
            case 9:
                request_code = REQUEST_MEDICAL_COUPON;
                b.putString("selected_coupon", JsonUtils.toJson(platformCoupon));
                b.putBoolean("coupon_nonuse", platformCouponNonuse);
                break;
            default:

                break;
        }
        startActivityForResult(new Intent(this, MyAvailableCouponsActivity.class).putExtras(b), request_code);
    }

    public final void setupSoftKeyboard() {
        // 软键盘的监听
        SoftKeyBoardListener.setOnSoftKeyBoardChangeListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
            }
        });
    }

    public final void togglePoints() {
        // Ignored when there is no points block. A zero deduction forces the box off, so points
        // cannot be selected when they save nothing.
        if (previewBean == null || previewBean.points == null) return;
        if (previewBean.points.deduction == 0) {
            mTogglePoints.setChecked(false);
            return;
        }
        // Flips the bean flag, writes it back to the checkbox and to the pointsSelected mirror,
        // then recomputes prices locally without a new preview.
        previewBean.points_selected = !previewBean.points_selected;
        mTogglePoints.setChecked(previewBean.points_selected);
        pointsSelected = previewBean.points_selected;
        if (adapter != null) {
            adapter.setUsePoints(pointsSelected);
        }
        refreshPrices();
    }

    public final void recalcInsuranceTotal() {
        // 累加已购保险的价格
        int total = 0;
        // Reads previewBean.services, so a preview must already be bound. Example: premiums 20 and
        // 15 with only the first bought give a total of 20.
        for (int i = 0; i < previewBean.services.size(); i++) {
            if (previewBean.services.get(i).insurance == null || previewBean.services.get(i).insurance.size() == 0) {
                continue;
            }
            for (int j = 0; j < previewBean.services.get(i).insurance.size(); j++) {
                if (previewBean.services.get(i).insurance.get(j).has_bought) {
                    total += previewBean.services.get(i).insurance.get(j).premium;
                }

            }

        }
        insuranceTotal = total;
    }

    public final List<Map<String, Object>> buildInsuranceParams(SettlementPreviewBean bean) {
        // Builds one map per bought insurance entry. Services without insurance add nothing, so an
        // order with nothing bought yields an empty list.
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < bean.services.size(); i++) {
            if (bean.services.get(i).insurance == null || bean.services.get(i).insurance.size() == 0) {
                continue;
            }
            for (int j = 0; j < bean.services.get(i).insurance.size(); j++) {
                if (bean.services.get(i).insurance.get(j).has_bought) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("service_item_id", bean.services.get(i).service_item_id);
                    map.put("insurance_id", bean.services.get(i).insurance.get(j).insurance_id);
                    list.add(map);
                }
            }
        }
        return list;
    }

    public final void refreshPrices() {
        // 积分抵扣
        pointsDeduction = pointsSelected ? previewBean.points.deduction : 0;
        // The pre-payment deduction is points plus the pre-payment coupon, unless the user chose
        // no coupon. Example: a total of 1000, 50 points selected and coupon "100" give
        // preDeduction 150 and prePayAmount 850.
        preDeduction = pointsDeduction + (platformCouponNonuse ? 0 : IntParser.parseInt(previewBean.coupon_pre_payment_deduction));
        prePayAmount = previewBean.pre_payment_total_price - preDeduction;

        // 平台最终券抵扣金额
        if (previewBean.is_plt_final_discount != 0) {
            // With a platform final discount, the coupon deduction always applies and
            // finalDeduction keeps its old value. Otherwise the doctor-coupon nonuse flag can zero
            // it. Example: a final total of "5000" minus "300" gives 4700.
            finalPayAmount = IntParser.parseInt(previewBean.payment_final_price_total_price) - IntParser.parseInt(previewBean.coupon_final_price_deduction);
        } else {
            finalDeduction = doctorCouponNonuse ? 0 : IntParser.parseInt(previewBean.coupon_final_price_deduction);
            finalPayAmount = IntParser.parseInt(previewBean.payment_final_price_total_price) - finalDeduction;
        }
        // Only the pre-payment plus bought insurance is charged now. Continuing the example,
        // insurance of 30 makes actualPayAmount 880.
        actualPayAmount = prePayAmount + insuranceTotal; // 加上已购保险的总额

        mTvCouponPrepayment.setText(String.format(getString(R.string.settlement_preview_coupon_pre), prePayAmount));
        mTvCouponFinalPayment.setText(String.format(getString(R.string.settlement_preview_coupon_final), finalPayAmount));

        // The label switches to the total wording once insurance is included.
        mTvActualPayDes.setText(insuranceTotal == 0 ? R.string.settlement_preview_actual_price : R.string.settlement_preview_price_total);
        mTvActualPay.setText(String.format(getString(R.string.settlement_preview_price_value), String.valueOf(actualPayAmount)));

        // The deduction line is hidden when nothing is deducted.
        if (preDeduction == 0) {
            mTvActualPayeduction.setVisibility(View.GONE);
        } else {
            mTvActualPayeduction.setVisibility(View.VISIBLE);
            mTvActualPayeduction.setText(String.format(getString(R.string.settlement_preview_total_price_deduction), preDeduction));
        }

        // is_hospital_supplement 1 shows the separate business and platform pre-payment deductions
        // sent by the server.
        if (previewBean != null && previewBean.is_hospital_supplement == 1) {
            rlBusinessPromotion.setVisibility(View.VISIBLE);
            rlPlatformPromotion.setVisibility(View.VISIBLE);
            tvBusinessPrice.setText(String.format(getString(R.string.settlement_preview_business_price_value), previewBean.hospital_coupon_pre_deduction));
            tvPlatformPrice.setText(String.format(getString(R.string.settlement_preview_platform_price_value), previewBean.platform_coupon_pre_deduction));
        } else {
            rlBusinessPromotion.setVisibility(View.GONE);
            rlPlatformPromotion.setVisibility(View.GONE);
        }

        // Each price change requests the payment types again, and the response rebuilds the
        // payment list.
        fetchPayTypes(actualPayAmount, finalPayAmount);
    }

    public final void setHighlightedText(String text, TextView textView) {
        textView.setTextColor(ColorUtil.getColor(this, R.color.f_assist));
        // The recommended-choice marker is eight characters long. Characters 0–7 are coloured,
        // which covers exactly the marker when the text begins with it.
        if (text != null && text.contains("（已选推荐优惠）")) {
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_FF5963)), 0, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else {
            textView.setText(text);
        }
    }

    public final void setHighlightedCouponText(String text, TextView textView) {
        textView.setTextColor(ColorUtil.getColor(this, R.color.f_assist));
        // Same marker highlighting, used for the pre-payment coupon texts.
        if (text != null && text.contains("（已选推荐优惠）")) {
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_FF5963)),
                    0, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else {
            textView.setText(text);
        }
    }

    public final void showDetailLayout() {
        // Turns the page read-only. The title bar offers cancel, selectable rows lose their arrows
        // and counts, and amounts appear as fixed labels using the numbers computed before detail
        // mode.
        titlebarRightText.setText(R.string.settlement_detail_cancel_settlement);
        titlebarTitle.setText(R.string.order_detail_title);

        mRlPhoneAuthorize.setVisibility(View.GONE);
        mPhoneDivide.setVisibility(View.GONE);

        // gm美美币
        if (pointsDeduction == 0) {
            // The points row is hidden when nothing was deducted. Otherwise the toggle is replaced
            // by a static deduction line.
            mRlGmPoints.setVisibility(View.GONE);
        } else {
            mTogglePoints.setVisibility(View.GONE);
            mTvGmPoints.setVisibility(View.GONE);

            mPhoneDivideLine.setVisibility(View.VISIBLE);
            mTvGmPointsDeduction.setVisibility(View.VISIBLE);
            mTvGmPointsDeduction.setText(String.format(getString(R.string.settlement_preview_deduction), pointsDeduction));
        }

        // 预付款优惠券
        mTvMaxCouponPre.setVisibility(View.GONE);
        mIvCouponArrowPre.setVisibility(View.GONE);
        mTvCouponCountPre.setVisibility(View.GONE);
        mTvCouponDeductionPre.setVisibility(View.GONE);
        mRlUsefulCoupon.setVisibility(View.GONE);
        mTvCouponPrepayment.setVisibility(View.VISIBLE);
        SpannableString mSettlementPreviewCouponPre = new SpannableString(String.format(getString(R.string.settlement_preview_coupon_pre),prePayAmount));
        // Colours the formatted label from a fixed character offset to its end.
        mSettlementPreviewCouponPre.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_FF5963)),6, mSettlementPreviewCouponPre.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvCouponPrepayment.setText(mSettlementPreviewCouponPre);
        // The coupon deduction is preDeduction without points, and it is shown only when positive
        // and a coupon was used. Example: 150 − 50 = 100.
        if (preDeduction - pointsDeduction > 0&&!platformCouponNonuse) {
            mTvCouponPreCount.setVisibility(View.VISIBLE);
            mTvCouponPreCount.setText(getString(R.string.settlement_preview_deduction, preDeduction - pointsDeduction));
        }

        // 尾款优惠券
        mTvMaxCouponFinal.setVisibility(View.GONE);
        mIvCouponArrowFinal.setVisibility(View.GONE);
        mTvCouponCountFinal.setVisibility(View.GONE);
        mRlUsefulCouponFinal.setVisibility(View.GONE);
        mTvCouponDeductionFinal.setVisibility(View.GONE);
        mTvCouponFinalPayment.setVisibility(View.VISIBLE);
        SpannableString mSettlementPreviewCouponFinal = new SpannableString(String.format(getString(R.string.settlement_preview_coupon_final), finalPayAmount));
        mSettlementPreviewCouponFinal.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_FF5963)),5, mSettlementPreviewCouponFinal.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvCouponFinalPayment.setText(mSettlementPreviewCouponFinal);
        // finalDeduction keeps its last value, which is set only when the final amount is not
        // platform-discounted.
        if (finalDeduction > 0) {
            mTvCouponFinalCount.setVisibility(View.VISIBLE);
            mTvCouponFinalCount.setText(getString(R.string.settlement_preview_deduction, finalDeduction));
        }

        // 清空保险
        if (previewBean != null && previewBean.services != null) {
            // Insurance is removed from every service, so the adapter no longer offers it.
            for (int i = 0; i < previewBean.services.size(); i++) {
                previewBean.services.get(i).insurance = null;
            }
            adapter.setServiceItems(previewBean.services);
        }

    }

    public final void bindDoctorFinalCoupon(SettlementPreviewBean body) {
        // Applied final coupon: shows the server choose text, or a red default string when that
        // text is empty.
        mTvCouponCountFinal.setVisibility(View.GONE);
        mTvMaxCouponFinal.setVisibility(View.GONE);
        mRlUsefulCouponFinal.setVisibility(View.GONE);
        mTvCouponDeductionFinal.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(body.doctor_choose_text)) {
            mTvCouponDeductionFinal.setText(R.string.get_max_value_coupon);
            mTvCouponDeductionFinal.setTextColor(ColorUtil.getColor(this, R.color.c_FF5963));
        } else {
            setHighlightedText(body.doctor_choose_text, mTvCouponDeductionFinal);
        }
    }

    public final void bindPlatformPreCoupon(SettlementPreviewBean body) {
        mTvCouponCountPre.setVisibility(View.GONE);
        mRlUsefulCoupon.setVisibility(View.GONE);
        mTvMaxCouponPre.setVisibility(View.GONE);
        mTvCouponDeductionPre.setVisibility(View.VISIBLE);
        // With a platform final discount, the choose text is always shown as given, even when
        // empty. Otherwise an empty text falls back to the red default string.
        if (body.is_plt_final_discount != 0) {
            setHighlightedCouponText(body.platform_choose_text, mTvCouponDeductionPre);
        } else if (TextUtils.isEmpty(body.platform_choose_text)) {
            mTvCouponDeductionPre.setText(R.string.get_max_value_coupon);
            mTvCouponDeductionPre.setTextColor(ColorUtil.getColor(this, R.color.c_FF5963));
        } else {
            setHighlightedCouponText(body.platform_choose_text, mTvCouponDeductionPre);
        }
    }

    public final void bindDoctorFinalFallback(SettlementPreviewBean body) {
        // Unapplied final coupon, in three cases. "Not the best" shows a red prompt, a positive
        // count shows the usable count and the possible saving, and otherwise the server text is
        // shown.
        if (body.not_best_doctor_coupon) {
            mRlUsefulCouponFinal.setVisibility(View.GONE);
            mTvMaxCouponFinal.setVisibility(View.GONE);
            mTvCouponDeductionFinal.setVisibility(View.GONE);
            mTvCouponCountFinal.setVisibility(View.VISIBLE);
            mTvCouponCountFinal.setText(R.string.get_max_value_coupon);
            mTvCouponCountFinal.setTextColor(ColorUtil.getColor(this, R.color.c_FF5963));
        } else if (body.doctor_coupon_count > 0) {
            mRlUsefulCouponFinal.setVisibility(View.VISIBLE);
            mTvCouponCountFinal.setVisibility(View.GONE);
            mTvCouponDeductionFinal.setVisibility(View.GONE);
            mRlUsefulCouponCountFinal.setText(String.format(getString(R.string.settlement_preview_coupon_count_can_use), body.doctor_coupon_count));
            // The saving label is hidden when the deduction parses to 0.
            if (IntParser.parseFloat(body.coupon_final_price_deduction) == 0) {
                mTvMaxCouponFinal.setVisibility(View.GONE);
            } else {
                mTvMaxCouponFinal.setVisibility(View.VISIBLE);
                mTvMaxCouponFinal.setText(String.format(getString(R.string.settlement_preview_max_coupon), IntParser.formatNumber(IntParser.parseFloat(body.coupon_final_price_deduction))));
            }
        } else {
            mRlUsefulCouponFinal.setVisibility(View.GONE);
            mTvMaxCouponFinal.setVisibility(View.GONE);
            mTvCouponCountFinal.setVisibility(View.VISIBLE);
            mTvCouponDeductionFinal.setVisibility(View.GONE);
            setHighlightedText(body.doctor_choose_text, mTvCouponCountFinal);
        }
    }

    public final void bindPlatformFinal(SettlementPreviewBean body) {
        // Shows the platform final-discount breakdown. The click listener is set again on each
        // bind.
        pltView.setVisibility(View.VISIBLE);
        platformCouponDivider.setVisibility(View.VISIBLE);
        pltView.setOnClickListener((view) -> {
            toggleCouponPanel(view);
        });
        // 平台最终券抵扣金额
        if (body.is_plt_final_discount != 0) {
            // Computes finalPayAmount the same way refreshPrices does, reading previewBean, so
            // bindPreview must assign previewBean before calling this.
            finalPayAmount = IntParser.parseInt(previewBean.payment_final_price_total_price) - IntParser.parseInt(previewBean.coupon_final_price_deduction);
        } else {
            finalDeduction = doctorCouponNonuse ? 0 : IntParser.parseInt(previewBean.coupon_final_price_deduction);
            finalPayAmount = IntParser.parseInt(previewBean.payment_final_price_total_price) - finalDeduction;
        }
        // The labels use the server discount values as given.
        pltFinalLabel.setText(String.format(getString(R.string.settlement_preview_coupon_final), finalPayAmount));
        setHighlightedText(body.sum_doctor_choose_text, pltDeductionFinal);
        pltFinalPayment.setText(String.format(getString(R.string.settlement_platform_preview_deduction), body.plt_final_discount));
        organizationFinalPayment.setText(body.doctor_choose_text);
        vipFinalPayment.setText(String.format(getString(R.string.settlement_platform_preview_deduction), body.plt_vip_discount));

    }

    public final void bindPlatformPreFallback(SettlementPreviewBean body) {
        // Same three-case pattern for the pre-payment coupon, using platform_coupon_count and
        // coupon_pre_payment_deduction.
        if (body.not_best_platform_coupon) {
            mRlUsefulCoupon.setVisibility(View.GONE);
            mTvMaxCouponPre.setVisibility(View.GONE);
            mTvCouponDeductionPre.setVisibility(View.GONE);
            mTvCouponCountPre.setVisibility(View.VISIBLE);
            mTvCouponCountPre.setText(R.string.get_max_value_coupon);
            mTvCouponCountPre.setTextColor(ColorUtil.getColor(this, R.color.c_FF5963));
        } else if (body.platform_coupon_count > 0) {
            mRlUsefulCoupon.setVisibility(View.VISIBLE);
            mTvCouponCountPre.setVisibility(View.GONE);
            mTvCouponDeductionPre.setVisibility(View.GONE);
            mRlUsefulCouponCount.setText(String.format(getString(R.string.settlement_preview_coupon_count_can_use), body.platform_coupon_count));

            if (IntParser.parseFloat(body.coupon_pre_payment_deduction) == 0) {
                mTvMaxCouponPre.setVisibility(View.GONE);
            } else {
                mTvMaxCouponPre.setVisibility(View.VISIBLE);
                mTvMaxCouponPre.setText(String.format(getString(R.string.settlement_preview_max_coupon),
                        IntParser.formatNumber(IntParser.parseFloat(body.coupon_pre_payment_deduction))));
            }
        } else {
            mRlUsefulCoupon.setVisibility(View.GONE);
            mTvMaxCouponPre.setVisibility(View.GONE);
            mTvCouponCountPre.setVisibility(View.VISIBLE);
            mTvCouponDeductionPre.setVisibility(View.GONE);
            setHighlightedCouponText(body.platform_choose_text, mTvCouponCountPre);
        }

    }

    public final void finishActivity() {
        // Returns RESULT_OK with createError, which is null unless a create attempt reported an
        // error.
        Intent intent = new Intent();
        intent.putExtra("settlement_create_error", createError);
        setResult(RESULT_OK, intent);
        finish();
    }
    /**
     * The phone dialog opened most recently. The callbacks below use it, so it must have been
     * opened first.
     */
    public ChangePhoneDialog changePhoneDialog;
    @Override
    public void clickInsurance(String article_id, String insurance_id, String service_id, boolean has_bought, int index) {
        StatisticsSDK.onEvent("order_create_click_insurance");
        // Remembers the service position so that the insurance result is applied to the right
        // service.
        insuranceIndex = index;
        try {
            // The target URL is article_id with query parameters appended, so article_id must be a
            // URL without its own query string.
            startActivityForResult(new Intent(this, CommonWebViewActivity.class)
                    .putExtra("url", article_id + "?service_id=" + service_id + "&insurance_id=" +
                            insurance_id + "&has_bought=" + (has_bought ? 1 : 0)), REQUEST_TO_INSURANCE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void changePhoneNumber(@NotNull String str, @NotNull String code) {
        showLD();
        // Saves the new phone with the verification code. On success the field shows the number
        // and the dialog closes; otherwise a toast asks the user to retry.
        ApiClient2.getApi().changePhoneNumber(str, 1, code).enqueue(new ResponseCallback<StatusBean>(0) {
            @Override
            public void onSuccess(int requestCode, StatusBean body, GMResponse<StatusBean> response) {
                dismissLD();
                if (body.success) {
                    mPhoneNumberEditText.setText(str);
                    changePhoneDialog.dismiss();
                    trackPhoneButtonClick("save");
                } else {
                    ToastUtils2.showCustomMessage("更改失败，请重试");
                }
            }

            @Override
            public void onError(int requestCode, int code, String error) {
                dismissLD();
                ToastUtils2.showCustomMessage(error);
            }
        });
    }

    @Override
    public void getVerificationCode(@NotNull String telNumber) {
        showLD();
        // Requests a code and, on success, starts the resend countdown.
        ApiClient2.getApi().getVerificationCode(telNumber).enqueue(new ResponseCallback<StatusBean>(0) {
            @Override
            public void onSuccess(int requestCode, StatusBean body, GMResponse<StatusBean> response) {
                if (body.success) {
                    dismissLD();
                    ToastUtils2.showCustomMessage("验证码发送成功");
                    startCountdown();
                } else {
                    dismissLD();
                    ToastUtils2.showCustomMessage("验证码发送失败");
                }
            }

            @Override
            public void onError(int requestCode, int code, String error) {
                dismissLD();
                ToastUtils2.showCustomMessage(error);
            }
        });
    }

    @Override
    public void dismiss() {
        // Dismissing the dialog stops any running countdown and resets it.
        stopCountdown();
    }

    /**
     * Countdown state for the resend button. countdownRemaining restarts from countdownSeconds on
     * every stop.
     */
    public TimerTask countdownTask;
    public Timer countdownTimer;
    public int countdownSeconds = 60;
    public int countdownRemaining = countdownSeconds;

    public void startCountdown() {
        // Ticks once a second from now on the timer thread and posts each update to the UI thread.
        // The first tick shows 60, and the sixty-first tick, at 0, stops the timer, so the button
        // reopens after about 60 s.
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (countdownRemaining > 0) {
                            changePhoneDialog.getVerificationCodeView().setText("" + countdownRemaining);
                            changePhoneDialog.getVerificationCodeView().setTextColor(getResources().getColor(R.color.c_999999));
                            countdownRemaining--;
                        } else {
                            stopCountdown();
                        }
                    }
                });
            }
        };
        countdownTimer = new Timer();
        countdownTimer.schedule(countdownTask, 0L, 1000L);
        // The resend button is disabled right after scheduling, and stopCountdown enables it
        // again.
        changePhoneDialog.setVerificationEnabled(false);
    }

    public void stopCountdown() {
        // Can be called with nothing running. Each timer part is nulled after cancelling, and the
        // dialog view is reset only while the page is in the foreground.
        countdownRemaining = countdownSeconds;
        if (countdownTask != null) {
            if (isForegroundRunning) {
                changePhoneDialog.setVerificationEnabled(true);
                changePhoneDialog.getVerificationCodeView().setText(getString(R.string.trace_line_bindPhone_code));
                changePhoneDialog.getVerificationCodeView().setTextColor(getResources().getColor(R.color.c_3FB5AF));
            }
            countdownTask.cancel();
            countdownTask = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    public final void startPayment() {
        // Builds the payment holder from payBean and the channel state chosen on this page.
        // paymentClass selects the handler.
        FragmentHolder fragmentHolder = new FragmentHolder();
        fragmentHolder.id = payBean.id;
        fragmentHolder.title = fragmentHolder.name = payBean.name;
        fragmentHolder.amount = payBean.actual_pay;
        fragmentHolder.channel = payChannel;
        fragmentHolder.paymentType = paymentType;
        fragmentHolder.installmentPeriod = huabeiPeriod;
        PaymentManager.getInstance().pay(this, paymentClass, fragmentHolder, new PaymentManager.PaymentResultListener() {
            @Override
            public void onPayFail(FragmentHolder fragment, int errorCode, String error) {
                // A failed payment turns the page into the unpaid-order detail view.
                ToastUtils2.showToast(error);
                switchToDetailMode();
            }

            @Override
            public void onPaySuccess(FragmentHolder fragment) {
                if (!TextUtils.isEmpty(settlementId)) {
                    HashMap<String, Object> m = new HashMap<>();
                    m.put("settlement_id", settlementId);
                    StatisticsSDK.onEvent("order_payment_pay_success", m);
                }
                // The result page opens after jumpDelaySeconds through handler message 1. Code 10
                // is posted, and onEventMainThread answers it by finishing; finishDelayed also
                // closes this page.
                lifeCyclesHandler.sendEmptyMessageDelayed(1, jumpDelaySeconds * 1000);
                EventBusHelper.post(new EventMessage<>(10, getResources().getString(R.string.pay_success)));
                finishDelayed();

            }
        });
        // Commit is made unclickable right after the payment call and clickable again 2 s later by
        // message 2, which blocks double taps.
        mTvCommit.setClickable(false);
        lifeCyclesHandler.sendEmptyMessageDelayed(2, 2000L);
    }

    public final void payZeroAmount() {
        // Zero-amount path: reports the settlement as paid and opens the result page directly,
        // without the delay used after real payments.
        if (previewBean == null) return;
        ApiClient2.getApi().zeroPayCallback(settlementId).enqueue(new ResponseCallback<String>(0) {
            @Override
            public void onSuccess(int requestCode, String body, GMResponse<String> response) {
                ToastUtils2.showResToast(R.string.pay_success);
                if (!TextUtils.isEmpty(settlementId)) {
                    startActivity(new Intent(SettlementNewPreviewActivity.this, PayResultActivity.class)
                            .putExtra("PAY_SETTLEMENT_ID", settlementId)
                            .putExtra("gm_url", gmUrl));
                }
                dismissLD();
                EventBusHelper.post(new EventMessage<>(10, getResources().getString(R.string.pay_success)));
                finishDelayed();
            }

            @Override
            public void onError(int requestCode, int code, String error) {
                ToastUtils2.showToast(error);
                dismissLD();
            }
        });
    }

    /**
     * Runs on lifeCyclesHandler. Message 1 opens the result page after payment, and message 2
     * makes commit clickable again.
     */
    public Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ToastUtils2.showResToast(R.string.pay_success);
                    if (!TextUtils.isEmpty(settlementId)) {
                        startActivity(new Intent(SettlementNewPreviewActivity.this, PayResultActivity.class)
                                .putExtra("PAY_SETTLEMENT_ID", settlementId)
                                .putExtra("gm_url", gmUrl));
                    }

                    dismissLD();
                    // Logs a fixed JSON payload tagged with type pay_success.
                    ApiLogger.log("{\"sub_title\":\"第一时间获得订单的最新消息？\",\"title\":\"打开推送通知\",\"general_key\":\"notification_alert\",\"type\":\"pay_success\"}");

                    break;
                case 2:
                    mTvCommit.setClickable(true);
                    break;
            }
            return true;
        }
    };

    public final void jumpToPay() {
        // Fetches the jump settings, stores gmUrl and the delay, then starts the payment. An error
        // switches to detail mode, and onComplete hides the loader.
        if (payBean == null) {
            dismissLD();
            return;
        }

        ApiClient2.getApi().payJump(settlementId).enqueue(new ResponseCallback<OrderPayJumpBean>(0) {
            @Override
            public void onSuccess(int requestCode, OrderPayJumpBean body, GMResponse<OrderPayJumpBean> response) {
                gmUrl = body.gm_url;
                jumpDelaySeconds = body.jump_delay_seconds;
                startPayment();
            }

            @Override
            public void onError(int requestCode, int code, String error) {
                ToastUtils2.showToast(error);
                switchToDetailMode();
            }

            @Override
            public void onComplete(int requestCode, Call<GMResponse<OrderPayJumpBean>> call) {
                super.onComplete(requestCode, call);
                dismissLD();
            }
        });
    }

    /**
     * Installment fee rows shared by the panel adapter, onItemClick and the confirm button. The
     * selection lives in each row's is_selected.
     */
    public List<HuaBeiBean> huabeiFees;

    public HuaBeiListAdapter mHuaBeiListAdapter;

    public final void setupHuabeiList(List<HuaBeiBean> bodyT) {
        mHuaBeiListAdapter = new HuaBeiListAdapter(mContext, bodyT);
        mRlvHuabei.setAdapter(mHuaBeiListAdapter);
        mHuaBeiListAdapter.setOnItemClickListener(mRlvHuabei, new GMRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int position, View v) {
                // Single choice: all rows are cleared and then the tapped row is set when its
                // position is in range. An out-of-range position leaves no row selected and skips
                // the redraw.
                for (int i = 0; i < bodyT.size(); i++) {
                    bodyT.get(i).is_selected = false;
                }
                if (position < bodyT.size() && position >= 0) {
                    bodyT.get(position).is_selected = true;
                    mHuaBeiListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

}
