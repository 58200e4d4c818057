/*
 * Shows one order's full details and reacts to the user's actions on it. The order id and
 * group-buy status come from a URI query or from intent extras. initialize looks up the views, and
 * each onStart fetches the order through ApiClient2 and registers the listeners. A successful
 * fetch stores the Order and hands it to bindOrderData, which fills the product, hospital, price,
 * installment, button, refund and group-buy sections. Clicks go through one onClick switch on the
 * view id. Showing the verification code starts a background thread that polls every three seconds
 * while the shared volatile polling flag stays true.
 */
package com.torlelia.zhensuo.module.order.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.base.GMActivity;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.webview.CommonWebViewActivity;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.selledex.networking.response.GMResponse;
import com.selledex.share.Utils;
import com.selledex.share.platform.PlatformUtils;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.HeightFixedGridView;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.uikit.view.WMDialog;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonRatingBar;
import com.torlelia.zhensuo.common.view.CountdownView2;
import com.torlelia.zhensuo.common.view.GroupBuyPortraitImageView;
import com.torlelia.zhensuo.common.view.PilePortraitImageView;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.QRCodeDialog;
import com.torlelia.zhensuo.module.expert.ui.BDMapActivity;
import com.torlelia.zhensuo.module.expert.ui.OrganizationDetailActivity;
import com.torlelia.zhensuo.module.order.bean.HospitalInfo;
import com.torlelia.zhensuo.module.order.bean.Order;
import com.torlelia.zhensuo.module.order.ui.adapter.OrderStatusSupportAdapter;
import com.torlelia.zhensuo.module.order.ui.view.PriceAndTimesView;
import com.torlelia.zhensuo.module.welfare.bean.AcceptCallDataBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareDetail;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.BitmapImageSpan;
import unnamed.CouponShareDialog;
import unnamed.DensityUtils;
import unnamed.ImageLoader2;
import unnamed.PhoneCallUtils;
import unnamed.ResponseCallback;
import unnamed.VoiceChatHelper;

/**
 * 订单详情
 */
@Route(path = "/selledex/order_detail")
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, PlatformUtils.OnPlatformShareListener {
    /**
     * Set only by intentWithActionView or intentWithNormal, and read by initialize; when it is
     * empty there, the activity finishes at once.
     */
    private String orderId;
    /**
     * Raw group-buy status string from the launch data; it is used only to build the statistics
     * EXTRA_PARAM.
     */
    private String groupBuyStatus;
    /**
     * Null until loadOrderDetail succeeds; every bind method and most click branches read it
     * without checking it first.
     */
    private Order order;
    @BindView(R.id.order_detail_tv_price_and_times)
    public PriceAndTimesView priceAndTimesView;
    private TextView beautyLifeText;
    private RelativeLayout orderLayout;
    private ImageView productImage;
    private TextView tagText;
    private TextView contentText;
    private TextView expiredDateText;
    private TextView selectedSkuText;
    private HeightFixedGridView supportGrid;
    private RelativeLayout verifyCodeLayout;
    private TextView verifyButton;
    private TextView orderStatusText;
    private TextView orderStatusButton;
    private RelativeLayout insuranceLayout;
    /**
     * Created anew on each verify click; the confirm listener and checkOrderUsed both dismiss the
     * latest instance.
     */
    private QRCodeDialog qrCodeDialog;
    /**
     * Controls the polling thread's loop. It is written from the verify click, the dialog confirm,
     * the response callbacks and onDestroy, and read by the background thread, hence volatile.
     */
    private volatile boolean polling;
    private RelativeLayout welfareLayout;
    private Button bottomButton;
    private LinearLayout bottomButtonLayout;
    private RelativeLayout refundDetailLayout;
    private TextView titleText;
    private TextView rightText;
    private LoadingStatusView loadingStatusView;
    private ImageView leftButton;
    /**
     * Created in initStatistics and used by bindProductInfo for exposure reporting; the delayed
     * report checks it for null before use.
     */
    private PreciseStatisticsHelper statisticsHelper;
    /**
     * Replaced by order.refund_hint in bindProductInfo for non-group-buy orders; the empty list is
     * only the starting value.
     */
    private List<String> refundHints = new ArrayList<>();
    private ImageView couponShareIcon;
    private ImageView callPhoneIcon;
    private ImageView callChatIcon;
    /**
     * Built once in initialize with the order id and reused; showCouponShareDialog checks it is
     * not already showing before showing it again.
     */
    private CouponShareDialog shareDialog;
    private PortraitImageView hospitalHeaderImage;
    private ImageView certificationIcon;
    private TextView hospitalNameText;
    private TextView qualificationText;
    private TextView qualificationNameText;
    private TextView navigationText;
    private TextView addressText;
    private TextView addressNameText;
    private CommonRatingBar ratingBar;
    private TextView diaryCountText;
    private TextView orderDateText;
    private LinearLayout orderDateLayout;
    private TextView orderNoText;
    private TextView phoneNoText;
    private TextView phoneNoDescText;
    private TextView orderNoCopyButton;
    private TextView hospitalPayText;
    private TextView prepayText;
    private LinearLayout couponPreLayout;
    private LinearLayout couponFinalLayout;
    private TextView couponPreText;
    private TextView couponFinalText;
    private ImageView groupBuyIcon;
    private TextView priceDesText;
    private LinearLayout moneyBackLayout;
    private TextView moneyBackText;
    private LinearLayout typeLayout;
    private TextView typeDescText;
    private LinearLayout installmentLayout;
    private TextView installmentAmountText;
    private TextView installmentPeriodsText;
    private TextView installmentRepayText;
    private TextView installmentFirstTimeText;
    private LinearLayout groupBuyLayout;
    private LinearLayout groupingInfoLayout;
    private LinearLayout groupBuyPeopleNumLayout;
    /**
     * Started only for an in-progress group buy in bindGroupBuy and cancelled in onDestroy.
     */
    private CountdownView2 groupBuyCountdown;
    private TextView groupBuyAllNumText;
    private TextView groupBuyLeftNumText;
    private LinearLayout groupBuyStatusInfoLayout;
    private ImageView groupBuyStatusIcon;
    private TextView groupBuyStatusText;
    private TextView groupBuyStatusDetailText;
    private PilePortraitImageView groupBuyPortraitsView;
    private TextView inviteFriendText;
    private View groupBuyDivider;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initialize() {
        // orderId must already be filled from the launch URI or intent at this point; with no id
        // there is nothing to load, so the screen closes before any view is looked up.
        if (TextUtils.isEmpty(orderId)) {
            finish();
            return;
        }

        // These page identifiers are set before anything else here; EXTRA_PARAM joins the status
        // as text, so status "2" gives groupbuy_status_2 and a missing status gives
        // groupbuy_status_null.
        PAGE_NAME = "order_detail";
        BUSINESS_ID = orderId;
        EXTRA_PARAM = "groupbuy_status_" + groupBuyStatus;

        titleText = (TextView) findViewById(R.id.titlebarNormal_tv_title);
        leftButton = findViewById(R.id.titlebarNormal_iv_leftBtn);
        rightText = findViewById(R.id.titlebarNormal_tv_rightText);
        // The title bar's right-hand text is not used on this screen.
        rightText.setVisibility(View.GONE);

        beautyLifeText = findViewById(R.id.order_detail_tv_beauty_life);
        expiredDateText = findViewById(R.id.orderDetail_tv_expired_date_desc);

        orderLayout = findViewById(R.id.order_detail_rl_order);
        productImage = findViewById(R.id.order_detail_iv_img);
        tagText = findViewById(R.id.order_detail_tv_tagText);
        contentText = findViewById(R.id.order_detail_tv_content);
        selectedSkuText = findViewById(R.id.order_detail_tv_selected_sku);
        priceDesText = findViewById(R.id.order_detail_tv_group_buy_price_des);
        supportGrid = findViewById(R.id.order_detail_gv_support);

        verifyCodeLayout = findViewById(R.id.orderDetail_rl_vcode);
        verifyButton = findViewById(R.id.orderDetail_tv_verify);
        orderStatusText = findViewById(R.id.orderDetail_tv_orderStatus);
        orderStatusButton = findViewById(R.id.orderDetail_tv_orderStatusBtn);
        refundDetailLayout = findViewById(R.id.orderDetail_rl_refundDetail);

        // 医院信息
        hospitalHeaderImage = findViewById(R.id.welfare_detail_new_hospital_header_iv);
        certificationIcon = findViewById(R.id.welfare_detail_new_hospital_iv_certification);
        hospitalNameText = findViewById(R.id.welfare_detail_new_hospital_tv_name);
        qualificationText = findViewById(R.id.welfare_detail_new_hospital_tv_qualification);
        qualificationNameText = findViewById(R.id.welfare_detail_new_hospital_tv_qualification_name);
        callPhoneIcon = findViewById(R.id.welfare_detail_new_hospital_iv_callPhone);
        callChatIcon = findViewById(R.id.welfare_detail_new_hospital_iv_callChat);
        navigationText = findViewById(R.id.welfare_detail_new_hospital_tv_navigation);
        addressNameText = findViewById(R.id.welfare_detail_new_hospital_tv_address_name);
        addressText = findViewById(R.id.welfare_detail_new_hospital_tv_address);
        ratingBar = findViewById(R.id.welfare_detail_new_hospital_rb_rating);
        diaryCountText = findViewById(R.id.welfare_detail_new_hospital_tv_diaryCount);
        // These parts of the hospital block (all-welfare link, doctor, divider, welfare list) are
        // hidden here; only the hospital summary is shown.
        findViewById(R.id.welfareDetail_rl_hospital_allWelfare).setVisibility(View.GONE);
        findViewById(R.id.welfare_detail_new_hospital_doctor).setVisibility(View.GONE);
        findViewById(R.id.welfare_detail_new_hospital_divider).setVisibility(View.GONE);
        findViewById(R.id.welfare_detail_new_hospital_welfare).setVisibility(View.GONE);

        orderNoText = findViewById(R.id.order_detail_tv_orderNo);
        phoneNoText = findViewById(R.id.order_detail_tv_phoneNo);
        orderDateText = findViewById(R.id.order_detail_tv_orderDate);
        orderDateLayout = findViewById(R.id.order_detail_ll_orderDate);
        hospitalPayText = findViewById(R.id.order_detail_tv_hospital_pay);
        phoneNoDescText = findViewById(R.id.order_detail_tv_phoneNo_desc);
        orderNoCopyButton = findViewById(R.id.order_detail_tv_orderNo_copy);
        couponPreText = findViewById(R.id.order_detail_tv_coupon_pre);
        couponFinalText = findViewById(R.id.order_detail_tv_coupon_final);
        prepayText = findViewById(R.id.order_detail_tv_prepay);
        couponPreLayout = findViewById(R.id.order_detail_ll_coupon_pre);
        couponFinalLayout = findViewById(R.id.order_detail_ll_coupon_final);
        groupBuyIcon = findViewById(R.id.order_detail_iv_group_buy_icon_pre_price);
        moneyBackLayout = findViewById(R.id.order_detail_ll_money_back);
        moneyBackText = findViewById(R.id.order_detail_tv_money_back);
        typeLayout = findViewById(R.id.order_detail_ll_type);
        typeDescText = findViewById(R.id.order_detail_tv_type_desc);
        installmentLayout = findViewById(R.id.order_detail_ll_installment);
        installmentAmountText = findViewById(R.id.order_detail_tv_installment_amount);
        installmentPeriodsText = findViewById(R.id.order_detail_tv_installment_periods);
        installmentRepayText = findViewById(R.id.order_detail_tv_installment_period_repay);
        installmentFirstTimeText = findViewById(R.id.order_detail_tv_installment_firsttime);

        // 点击查看服务快照
        welfareLayout = findViewById(R.id.order_detail_rl_welfare);
        welfareLayout.setOnClickListener(this);

        bottomButton = findViewById(R.id.orderDetail_btn_bottom);
        bottomButtonLayout = findViewById(R.id.orderDetail_rl_btnBottom);

        loadingStatusView = findViewById(R.id.order_detail_loading);
        // Stays visible until loadOrderDetail reports success or failure through loadSuccess or
        // loadFailed.
        loadingStatusView.setVisibility(View.VISIBLE);

        // 点击查看保险详情
        insuranceLayout = findViewById(R.id.order_detail_rl_insurance);
        insuranceLayout.setOnClickListener(this);

        couponShareIcon = findViewById(R.id.order_detail_img_coupon_share);
        // The dialog is made here, once, not per click, so its isVisible and isAdded state can
        // guard against stacking it.
        shareDialog = CouponShareDialog.newInstance(orderId);
        // Style type 1 with the dialog_share style resource are passed straight to
        // CouponShareDialog.
        shareDialog.setDialogStyle(1, R.style.dialog_share);

        groupBuyLayout = findViewById(R.id.order_detail_ll_group_buy);
        groupingInfoLayout = findViewById(R.id.order_detail_ll_grouping_buy_info);
        groupBuyStatusInfoLayout = findViewById(R.id.order_detail_ll_group_buy_status_info);
        groupBuyPeopleNumLayout = findViewById(R.id.order_detail_ll_group_buy_people_num);
        groupBuyCountdown = findViewById(R.id.order_detail_cdv_group_buy_time);
        groupBuyAllNumText = findViewById(R.id.order_detail_tv_group_buy_all_num);
        groupBuyLeftNumText = findViewById(R.id.order_detail_tv_group_buy_reaming_num);
        groupBuyStatusIcon = findViewById(R.id.order_detail_iv_group_buy_status);
        groupBuyStatusText = findViewById(R.id.order_detail_tv_group_buy_status);
        groupBuyStatusDetailText = findViewById(R.id.order_detail_tv_group_buy_status_detail);
        groupBuyPortraitsView = findViewById(R.id.order_detail_ppiv_group_buy);
        inviteFriendText = findViewById(R.id.order_detail_tv_group_buy_invite_friend);
        groupBuyDivider = findViewById(R.id.order_detail_divider);

        // 统计预设
        initStatistics();
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        // getQueryParameter returns null for a missing parameter, which initialize then treats as
        // empty and finishes.
        this.orderId = uri.getQueryParameter("order_id");
        this.groupBuyStatus = uri.getQueryParameter("groupbuy_status");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        // The order id comes in the "info" extra; getStringExtra gives null when it is absent.
        this.orderId = intent.getStringExtra("info");
        this.groupBuyStatus = intent.getStringExtra("groupbuy_status");
    }

    @Override
    public void onStart() {
        super.onStart();
        bindListeners();
    }

    /**
     * Starts the network load first; the listeners are then set, and the load result arrives later
     * on its callback. Re-registering on each onStart replaces the earlier listeners.
     */
    private void bindListeners() {
        // 获取数据
        loadOrderDetail();

        // 设置标题
        this.titleText.setText(R.string.order_detail_title);

        orderStatusButton.setOnClickListener(this);
        // 医院点击
        hospitalHeaderImage.setOnClickListener(this);
        callPhoneIcon.setOnClickListener(this);
        callChatIcon.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
        // 查看服务详情
        orderLayout.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        navigationText.setOnClickListener(this);
        // 分享拿返现
        couponShareIcon.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        orderNoCopyButton.setOnClickListener(this);
        inviteFriendText.setOnClickListener(this);
        // The retry button of the loading view repeats the same fetch, so a failed load can be
        // retried without leaving the screen.
        loadingStatusView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                loadOrderDetail();
            }
        });
    }

    private void initStatistics() {
        statisticsHelper = new PreciseStatisticsHelper(this);
        statisticsHelper.attachView(orderLayout);
    }

    @SuppressLint("SetTextI18n")
    private void bindOrderData() {
        if (order.is_beauty_of_live) {
            beautyLifeText.setVisibility(View.VISIBLE);
            beautyLifeText.setText(order.beauty_of_live_desc);
        } else {
            beautyLifeText.setVisibility(View.GONE);
            if (!order.is_groupbuy) {
                // Only a normal order with no beauty-of-life banner gets a 10dp top margin here;
                // other branches keep whatever margin the layout already has.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) orderLayout.getLayoutParams();
                layoutParams.setMargins(0, DensityUtils.dp2px(10.0F), 0, 0);
                orderLayout.setLayoutParams(layoutParams);
            }
        }
        expiredDateText.setText(order.expired_date_desc);
        // Adding an empty string turns the hint into text whatever its type, so setText gets a
        // CharSequence.
        tagText.setText("" + order.limit_hint);

        // 服务信息
        bindProductInfo();

        // 医院信息
        bindHospital();

        // 订单详情
        bindPriceDetails();

        // 分期
        bindInstallment();

        // 按钮
        bindActionButtons();

        // 退款信息和保险信息
        bindRefundAndInsurance();

        //待核销显示核销码
        verifyButton.setVisibility(order.show_pwd_button ? View.VISIBLE : View.GONE);

        // 拼团信息
        bindGroupBuy();
    }

    /**
     * Hides the whole block for normal orders. For group buys, team info picks between the member
     * portraits plus a status panel, and a plain "joined" panel when the team info is null.
     */
    private void bindGroupBuy() {
        if (order.is_groupbuy) {
            if (order.groupbuy_team_info != null) {
                groupBuyLayout.setVisibility(View.VISIBLE);
                // Clearing first keeps a reload from stacking a second row of portraits.
                groupBuyPortraitsView.removeAllViews();

                if (order.groupbuy_team_info.members != null && order.groupbuy_team_info.members.size() != 0) {
                    LayoutInflater inflater = LayoutInflater.from(OrderDetailActivity.this);
                    // Walks the members from last to first, so for members [A, B, C] the views are
                    // added C, B, A; index 0, the first member, is added last and is the only one
                    // with the initiator badge and logo.
                    for (int i = order.groupbuy_team_info.members.size() - 1; i >= 0; i--) {
                        @SuppressLint("ResourceType")
                        GroupBuyPortraitImageView portraitImageView =
                            (GroupBuyPortraitImageView) inflater.inflate(R.layout.item_pile_portrait_image_view, groupBuyPortraitsView, false);
                        if (i == 0) {
                            portraitImageView.setPortraitUrl(order.groupbuy_team_info.members.get(i).portrait).showInitiator(true).showLogo(true);
                        } else {
                            portraitImageView.setPortraitUrl(order.groupbuy_team_info.members.get(i).portrait).showInitiator(false).showLogo(false);
                        }
                        groupBuyPortraitsView.addView(portraitImageView);
                    }
                }

                // 2 is in progress (countdown, people counts, invite), 3 is success and 4 is
                // failure. Any other code leaves these panels as they were.
                switch (order.groupbuy_team_info.status) {
                    case 2:
                        // 拼团中
                        groupingInfoLayout.setVisibility(View.VISIBLE);
                        groupBuyStatusInfoLayout.setVisibility(View.GONE);
                        groupBuyPeopleNumLayout.setVisibility(View.VISIBLE);
                        inviteFriendText.setVisibility(View.VISIBLE);
                        // The countdown value from the server is passed through as-is; onDestroy
                        // cancels it.
                        groupBuyCountdown.start(order.groupbuy_team_info.countdown);
                        groupBuyAllNumText.setText(order.groupbuy_team_info.min_user_number);
                        groupBuyLeftNumText.setText(order.groupbuy_team_info.left_user_number);
                        groupBuyDivider.setVisibility(View.GONE);
                        break;
                    case 3:
                        // 拼团成功
                        groupingInfoLayout.setVisibility(View.GONE);
                        groupBuyStatusInfoLayout.setVisibility(View.VISIBLE);
                        groupBuyPeopleNumLayout.setVisibility(View.GONE);
                        groupBuyStatusIcon.setImageResource(R.drawable.ic_group_buy_success);
                        groupBuyStatusText.setText(R.string.order_detail_group_buy_success);
                        inviteFriendText.setVisibility(View.GONE);
                        // The success text is formatted with the minimum team size.
                        groupBuyStatusDetailText.setText(getString(R.string.order_detail_group_buy_success_info, order.groupbuy_team_info.min_user_number));
                        groupBuyDivider.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        // 拼团失败
                        groupingInfoLayout.setVisibility(View.GONE);
                        groupBuyStatusInfoLayout.setVisibility(View.VISIBLE);
                        groupBuyPeopleNumLayout.setVisibility(View.GONE);
                        groupBuyStatusIcon.setImageResource(R.drawable.ic_group_buy_failed);
                        groupBuyStatusText.setText(R.string.order_detail_group_buy_failed);
                        inviteFriendText.setVisibility(View.GONE);
                        groupBuyStatusDetailText.setText(R.string.order_detail_group_buy_failed_info);
                        groupBuyDivider.setVisibility(View.VISIBLE);
                    default:
                        break;
                }
            } else {
                // With no team info the status panel shows the joined text with the success icon,
                // and no detail line, counts or invite link.
                groupingInfoLayout.setVisibility(View.GONE);
                groupBuyStatusInfoLayout.setVisibility(View.VISIBLE);
                groupBuyPeopleNumLayout.setVisibility(View.GONE);
                groupBuyStatusIcon.setImageResource(R.drawable.ic_group_buy_success);
                groupBuyStatusText.setText(R.string.order_detail_group_buy_joined);
                inviteFriendText.setVisibility(View.GONE);
                groupBuyStatusDetailText.setVisibility(View.GONE);
                groupBuyDivider.setVisibility(View.GONE);
            }
        } else {
            groupBuyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * When installment is null nothing is changed, so the layout keeps its initial visibility.
     */
    private void bindInstallment() {
        if (order.installment != null) {
            installmentLayout.setVisibility(View.VISIBLE);
            // Amount and per-period repayment go through the price_yuan format string; periods and
            // first repayment time are set as given.
            installmentAmountText.setText(getString(R.string.price_yuan, order.installment.amount));
            installmentPeriodsText.setText(order.installment.periods);
            installmentRepayText.setText(getString(R.string.price_yuan, order.installment.period_repay));
            installmentFirstTimeText.setText(order.installment.first_repay_time);
        }
    }

    private void bindActionButtons() {
        // The top button's label comes from order_action_button_txt, but whether it shows, and
        // what it does in onClick, depend on action_button_top.
        orderStatusText.setText(order.order_status_hint);
        orderStatusButton.setText(order.order_action_button_txt);
        orderStatusButton.setVisibility(TextUtils.isEmpty(order.action_button_top) ? View.GONE : View.VISIBLE);
        // Shown by default, then hidden in the last branch. Cash back wins over reservation: with
        // show_cash_back_button true and a reservation also allowed, the label is the cash-back
        // text.
        bottomButtonLayout.setVisibility(View.VISIBLE);
        // Only the label is chosen here; the action run on click comes from action_button_bottom
        // in onClick.
        if (this.order.show_cash_back_button) {
            bottomButton.setText(order.cash_back_action_button_txt);
        } else if (order.accept_reservation && order.show_reserve) {
            bottomButton.setText(order.reservation_action_button_txt);
        } else {
            bottomButtonLayout.setVisibility(View.GONE);
        }
    }

    private void bindRefundAndInsurance() {
        // Shown only for orders that have a refund order id. The listener is set on every bind,
        // but the view can be tapped only while it is visible.
        refundDetailLayout.setVisibility(TextUtils.isEmpty(order.refund_order_id) ? View.GONE : View.VISIBLE);
        refundDetailLayout.setOnClickListener(this);
        // The share-for-cash-back icon appears only for validated orders.
        couponShareIcon.setVisibility(order.order_validated ? View.VISIBLE : View.GONE);
        insuranceLayout.setVisibility(TextUtils.isEmpty(order.insuranceinfo_url) ? View.GONE : View.VISIBLE);
    }

    /**
     * Fills the order number, phone, payment date, amounts and order type. Each optional row is
     * hidden when its value is empty or zero.
     */
    private void bindPriceDetails() {
        // The empty-string concatenation turns each value into text before setText.
        orderNoText.setText("" + order.order_id);
        phoneNoText.setText("" + order.user_phone);
        if (!TextUtils.isEmpty(order.phone_can_see_desc)) {
            phoneNoDescText.setVisibility(View.VISIBLE);
            phoneNoDescText.setText("" + order.phone_can_see_desc);
        } else {
            phoneNoDescText.setVisibility(View.GONE);
        }
        orderDateText.setText("" + order.payment_date);
        // The date text is set first, but the whole row is hidden when the payment date is empty.
        if (TextUtils.isEmpty(order.payment_date)) {
            orderDateLayout.setVisibility(View.GONE);
        } else {
            orderDateLayout.setVisibility(View.VISIBLE);
        }
        // Flash-sale orders get a different suffix after the hospital payment than the plain yuan
        // unit.
        if (order.is_seckill) {
            hospitalPayText.setText(order.hospital_payment + getString(R.string.order_detail_hospital_pay_seckill));
        } else {
            hospitalPayText.setText(order.hospital_payment + getString(R.string.price_unit_yuan));
        }
        // Hidden only for status code 0; there is no branch that shows it again here.
        if (order.order_status_code == 0) {
            verifyCodeLayout.setVisibility(View.GONE);
        }
        // A deduction of 0 means no platform coupon was used; for example 20 would show as "20"
        // followed by the yuan unit.
        if (order.platform_coupon_deduction == 0) {
            couponPreLayout.setVisibility(View.GONE); // 未使用平台优惠券
        } else {
            couponPreLayout.setVisibility(View.VISIBLE);
            couponPreText.setText(order.platform_coupon_deduction + getString(R.string.price_unit_yuan));
        }
        if (order.doctor_coupon_deduction == 0) {// 未使用医院优惠券
            couponFinalLayout.setVisibility(View.GONE);
        } else {
            couponFinalLayout.setVisibility(View.VISIBLE);
            couponFinalText.setText(order.doctor_coupon_deduction + getString(R.string.price_unit_yuan));
        }

        // 未使用返现券
        if (order.cashback_fee_available <= 0) {
            moneyBackLayout.setVisibility(View.GONE);
        } else {
            moneyBackText.setText(order.cashback_fee_available + getString(R.string.price_unit_yuan));
            moneyBackLayout.setVisibility(View.VISIBLE);
        }

        // 类型
        if (TextUtils.isEmpty(order.activity_name)) { // 普通订单
            typeLayout.setVisibility(View.GONE);
        } else { // 活动订单
            typeDescText.setText(order.activity_name);
            typeLayout.setVisibility(View.VISIBLE);
        }

        prepayText.setText(order.actual_pay + getString(R.string.price_unit_yuan));
        // The group-buy icon next to the price follows is_groupbuy, the same flag bindProductInfo
        // uses for the title badge.
        groupBuyIcon.setVisibility(order.is_groupbuy ? View.VISIBLE : View.GONE);
    }

    // 医院信息
    private void bindHospital() {
        HospitalInfo hospitalInfo = order.hospital_info;
        if (hospitalInfo == null) {
            return;
        }

        // A missing portrait URL falls back to the default avatar drawable.
        if (!TextUtils.isEmpty(hospitalInfo.portrait)) {
            hospitalHeaderImage.setPortrait(order.hospital_info.portrait);
        } else {
            hospitalHeaderImage.setImageResource(R.drawable.ic_doctor_avatar_default);
        }

        hospitalNameText.setText(order.hospital_info.name);
        certificationIcon.setVisibility(order.hospital_info.has_v_certification ? View.VISIBLE : View.GONE);

        // 资质
        boolean hasAptitude = !TextUtils.isEmpty(order.hospital_info.qualification);
        qualificationNameText.setVisibility(hasAptitude ? View.VISIBLE : View.GONE);
        qualificationText.setVisibility(hasAptitude ? View.VISIBLE : View.GONE);
        if (hasAptitude) {
            qualificationNameText.setText(order.hospital_info.qualification);
        }
        // 地址
        boolean hasAddress = !TextUtils.isEmpty(order.hospital_info.address);
        addressText.setVisibility(hasAddress ? View.VISIBLE : View.GONE);
        addressNameText.setVisibility(hasAddress ? View.VISIBLE : View.GONE);
        if (hasAddress) {
            addressNameText.setText(order.hospital_info.address);
        }

        // The rating bar only displays the score and takes no taps.
        ratingBar.setClickable(false);
        ratingBar.setRating(hospitalInfo.rate);

        // The diary count is formatted with the expert_item_topic string.
        diaryCountText.setText(getString(R.string.expert_item_topic, order.hospital_info.diary_num));

        // Each contact or navigation entry appears only when its server flag allows it; their
        // clicks are handled in onClick.
        callPhoneIcon.setVisibility(order.hospital_info.accept_call ? View.VISIBLE : View.GONE);
        callChatIcon.setVisibility(order.hospital_info.accept_private_msg ? View.VISIBLE : View.GONE);
        navigationText.setVisibility(order.hospital_info.show_location ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("SetTextI18n")
    private void bindProductInfo() {
        // 图片
        ImageLoader2.getInstance().displayRoundImage(this, order.image, productImage, 3);
        // The second check below sets the same visibility again and also the title's line count.
        if (TextUtils.isEmpty(order.order_multiattribute)) {
            selectedSkuText.setVisibility(View.GONE);
        } else {
            selectedSkuText.setVisibility(View.VISIBLE);
        }
        // Without a selected SKU the title may use two lines; with one, the SKU line takes the
        // second row and the title gets one line.
        if (TextUtils.isEmpty(order.order_multiattribute)) {
            selectedSkuText.setVisibility(View.GONE);
            contentText.setMaxLines(2);
        } else {
            selectedSkuText.setVisibility(View.VISIBLE);
            contentText.setMaxLines(1);
        }
        // The text is set even when the SKU line is hidden, so it is ready whenever it shows.
        selectedSkuText.setText(getString(R.string.order_detail_selected_sku, order.order_multiattribute));
        // 服务名称
        if (order.is_groupbuy) {
            priceDesText.setText(R.string.order_detail_group_buy_price_des);

            // selledex_price must be numeric text; it is parsed as a float and cut to an int, so
            // "199.9" shows as 199.
            if (!TextUtils.isEmpty(order.selledex_price)) {
                if (order.is_times_card) {
                    priceAndTimesView.setPrice(String.valueOf((int) Float.parseFloat(order.selledex_price)));
                    // A times value of 0 hides the times part of the price view; any other value
                    // is shown.
                    if (order.times == 0) {
                        priceAndTimesView.setTimesVisibility(View.GONE);
                    } else {
                        priceAndTimesView.setTimes(order.times);
                    }
                } else {
                    priceAndTimesView.setPrice(String.valueOf((int) Float.parseFloat(order.selledex_price)));
                    priceAndTimesView.setTimesVisibility(View.GONE);
                }
            }
            Bitmap drawable = BitmapFactory.decodeResource(contentText.getContext().getResources(), R.drawable.ic_order_detail_group_buy);
            // The string starts with the two characters 拼团; the span on 0 to 2 draws the group-buy
            // bitmap in place of those two characters, aligned to the baseline.
            SpannableString spannableString = new SpannableString("拼团" + order.short_description);
            BitmapImageSpan imageSpan = new BitmapImageSpan(contentText.getContext(), drawable, DynamicDrawableSpan.ALIGN_BASELINE);
            spannableString.setSpan(imageSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setText(spannableString);

            // Group-buy orders show no refund guarantee grid.
            supportGrid.setVisibility(View.GONE);
        } else {
            contentText.setText(order.short_description);

            priceDesText.setText(R.string.order_detail_selledex_price_des);

            if (!TextUtils.isEmpty(order.selledex_price)) {
                if (order.is_times_card) {
                    priceAndTimesView.setPrice(String.valueOf((int) Float.parseFloat(order.selledex_price)));
                    if (order.times == 0) {
                        priceAndTimesView.setTimesVisibility(View.GONE);
                    } else {
                        priceAndTimesView.setTimes(order.times);
                    }
                } else {
                    priceAndTimesView.setPrice(String.valueOf((int) Float.parseFloat(order.selledex_price)));
                    priceAndTimesView.setTimesVisibility(View.GONE);
                }
            }

            // 放心退标志
            refundHints = order.refund_hint;
            OrderStatusSupportAdapter orderStatusSupportAdapter = new OrderStatusSupportAdapter(mContext, refundHints);
            supportGrid.setAdapter(orderStatusSupportAdapter);
            supportGrid.setVisibility(View.VISIBLE);
        }

        //统计点击项目条目曝光
        List beans = new ArrayList<>();
        beans.add(order);
        statisticsHelper.setExposureData(orderLayout, beans);
        // The report is delayed by 500 ms after binding, through the product image's message
        // queue; the helper is checked for null again when it runs.
        productImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (statisticsHelper != null) {
                    statisticsHelper.reportExposure();
                }
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_detail_rl_welfare:
                // Opens the service snapshot URL through any app that handles ACTION_VIEW; a bad
                // or unhandled URL is caught and only logged.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(order.service_snapshot)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.order_detail_rl_order:
                // Logs the tap, then sends a goto_welfare_detail event with the service id,
                // whether it is a times card ("1" or "0"), and this page's name.
                StatisticsSDK.onEvent("order_detail_click_welfare");

                HashMap<String, Object> welfareParam = new HashMap<>();
                welfareParam.put("service_id", order.service_id);
                if (order.is_times_card) {
                    welfareParam.put("is_card", "1");
                } else {
                    welfareParam.put("is_card", "0");
                }
                welfareParam.put("from", PAGE_NAME);
                StatisticsSDK.onEventNow("goto_welfare_detail", welfareParam);

                // A non-empty gm_url opens as a deep link; otherwise the native welfare detail
                // screen opens with the service id and cpc_referer "10".
                if (!TextUtils.isEmpty(order.gm_url)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(order.gm_url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Bundle welfareBundle = new Bundle();
                    welfareBundle.putString("service_id", order.service_id);
                    welfareBundle.putString("cpc_referer", "10");
                    startActivity(new Intent(this,WelfareDetailActivityNative.class).putExtras(welfareBundle));
                }

                break;
            case R.id.orderDetail_tv_orderStatusBtn://申请退款、取消退款、申请仲裁
                // The action comes from the server string, not from the button label. Only
                // action_refund, action_cancel_refund and action_arbit do anything; other values
                // are ignored.
                String topText = order.action_button_top;
                if (TextUtils.isEmpty(topText)) {
                    return;
                }
                if (topText.equals("action_refund")) {// 申请退款
                    applyRefund();
                } else if (topText.equals("action_cancel_refund")) {// 取消退款申请
                    cancelRefund();
                } else if (topText.equals("action_arbit")) {// 申请仲裁
                    arbitOrder();
                }
                break;
            case R.id.order_detail_tv_orderNo_copy://复制订单号
                copyToClipboard(order.order_id, mContext);
                break;
            case R.id.orderDetail_btn_bottom://底部按钮 查看预约信息、查看预约详情、分享拿返现
                // The same string-driven dispatch as the top button, with reservation info,
                // reservation detail and cash-back share as the known actions.
                String bottomText = order.action_button_bottom;
                if (TextUtils.isEmpty(bottomText)) {
                    return;
                }
                if (bottomText.equals("action_reservation_info")) {//查看预约信息
                    gotoReservationInfo();
                } else if (bottomText.equals("action_reservation_detail"))//查看预约详情
                {
                    gotoReservationDetail();
                } else if (bottomText.equals("action_cashback")) {//分享拿现金
                    gotoShareForCashBack();
                }
                break;
            case R.id.orderDetail_tv_verify://查看核销码
                // The code is refused only while a group buy is still in progress (team status 2);
                // normal orders, orders with no team info and finished groups all get the QR
                // dialog.
                if (!order.is_groupbuy || order.groupbuy_team_info == null || order.groupbuy_team_info.status != 2) {
                    // Must be true before startPolling, or the new thread's loop ends at once.
                    polling = true;
                    qrCodeDialog = new QRCodeDialog(mContext);
                    // The password is trimmed before it is handed to the dialog.
                    qrCodeDialog.setData(mContext, order.password.trim());
                    qrCodeDialog.setOnConfirmListener(new QRCodeDialog.OnConfirmListener() {
                        @Override
                        public void confirm() {
                            // Confirming stops the polling loop at its next check and closes the
                            // dialog.
                            polling = false;
                            qrCodeDialog.dismiss();
                        }
                    });
                    qrCodeDialog.show();
                    // Polls with the id the screen was opened with, not order.order_id.
                    startPolling(orderId);
                } else {
                    ToastUtils2.showResToast(R.string.order_detail_group_buy_warn);
                }
                break;
            case R.id.orderDetail_rl_refundDetail://退款详情 备注：仅退款的时候才出现
                // Logs the refund order id, then opens the refund detail screen for that id.
                HashMap<String, Object> params2 = new HashMap<>();
                params2.put("refund_order_id", order.refund_order_id);
                StatisticsSDK.onEvent("order_detail_click_refund_detail", params2);

                Intent refundIntent = new Intent(this, RefundDetailActivity.class);
                refundIntent.putExtra("refund_order_id", order.refund_order_id);
                startActivity(refundIntent);
                break;
            case R.id.order_detail_img_coupon_share://拿返现
                showCouponShareDialog();
                break;
            case R.id.order_detail_rl_insurance://查看保险
                // The order id is appended to the insurance URL as an order_id query parameter and
                // opened in the common web view.
                Intent intent = new Intent(this, CommonWebViewActivity.class).putExtra("url",
                    order.insuranceinfo_url + "?order_id=" + orderId);
                startActivity(intent);
                break;
            case R.id.titlebarNormal_iv_leftBtn:
                finish();
                break;
            case R.id.welfare_detail_new_hospital_header_iv:
                // The tap is logged before the null check, so it is counted even with no hospital
                // info.
                StatisticsSDK.onEvent("order_detail_click_avatar");
                if (order.hospital_info == null) {
                    return;
                }
                startActivity(new Intent(this, OrganizationDetailActivity.class)
                    .putExtra("organization_id", order.hospital_info.id));
                break;
            case R.id.welfare_detail_new_hospital_iv_callChat:
                StatisticsSDK.onEvent("order_detail_click_message");
                HospitalInfo hospitalInfo = order.hospital_info;
                if (hospitalInfo == null) {
                    return;
                }
                // Opens a chat with the hospital's doctor user, tied to this order's service.
                VoiceChatHelper.startChatWithService(hospitalInfo.doctor_user_id, this, order.service_id);
                break;
            case R.id.welfare_detail_new_hospital_iv_callPhone:
                StatisticsSDK.onEvent("order_detail_click_phone");
                callPhone();
                break;
            case R.id.welfare_detail_new_hospital_tv_navigation:
                StatisticsSDK.onEvent("order_detail_click_address");
                if (order.hospital_info == null) {
                    return;
                }
                Intent mapIntent = new Intent(this, BDMapActivity.class);
                // Latitude and longitude are passed to the map screen as strings, along with the
                // hospital name and address.
                mapIntent.putExtra("lat", "" + order.hospital_info.lat);
                mapIntent.putExtra("lng", "" + order.hospital_info.lng);
                mapIntent.putExtra("title", order.hospital_info.name);
                mapIntent.putExtra("hospital_address", order.hospital_info.address);
                startActivity(mapIntent);
                break;
            case R.id.order_detail_tv_group_buy_invite_friend:
                // 邀请好友
                HashMap<String, Object> params = new HashMap<>();
                params.put("spell_order_id", order.order_id);
                StatisticsSDK.onEvent("doing_spell_order_detail_click_invitespell", params);
                // mContext is cast to GMActivity for PlatformUtils.
                PlatformUtils.getInstance().sharePlatform((GMActivity) mContext, "Wechat", false, order.share_data, this);
                break;
            default:
                break;
        }
    }

    private void gotoShareForCashBack() {
        // Passes the screen's orderId in the "info" extra.
        startActivity(new Intent(this, ShareForCashBackActivity.class).putExtra("info", orderId));
    }

    private void gotoReservationInfo() {
        Intent intent = new Intent(this, ReservationInfoActivity.class);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
    }

    private void gotoReservationDetail() {
        Intent reservationDetailIntent = new Intent(this, ReservationDetailActivity.class);
        // reservation_id is turned into text for the "id" extra.
        reservationDetailIntent.putExtra("id", "" + order.reservation_id);
        startActivity(reservationDetailIntent);
    }

    private void arbitOrder() {
        // The loading dialog shown here is closed in onComplete, which runs on success and on
        // error; a success reloads the order so the status and buttons change.
        showLD();
        ApiClient2.getInstance().orderArbit(orderId).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object data, GMResponse response) {
                loadOrderDetail();
            }

            @Override
            public void onError(int code, int errorCode, String message) {
                ToastUtils2.showToast(message);
            }

            @Override
            public void onComplete(int code, Call action) {
                super.onComplete(code, action);
                dismissLD();
            }
        });
    }

    private void cancelRefund() {
        // The statistics event uses the screen's orderId, while the request sends order.order_id.
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        StatisticsSDK.onEvent("order_detail_click_cancel_refund", params);

        // No loading dialog here; success shows the server's message and reloads, and errors show
        // the error text.
        ApiClient2.getInstance().cancelRefundOrder(order.order_id).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object data, GMResponse response) {
                ToastUtils2.showToast(response.message);
                loadOrderDetail();
            }

            @Override
            public void onError(int code, int errorCode, String message) {
                ToastUtils2.showToast(message);
            }
        });
    }

    private void applyRefund() {
        // Installment and group-buy orders log extra events; every path then opens the refund form
        // with the order number and payment amount.
        if (order.installment != null) {
            StatisticsSDK.onEvent("order_detail_click_installment_request_refund");
        }
        // 发起退款
        if (order.is_groupbuy) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("spell_order_id", orderId);
            StatisticsSDK.onEvent("doing_spell_order_detail_click_applyrefund", params);
        }
        Bundle bundle = new Bundle();
        bundle.putString("refund_order_no", order.order_id);
        bundle.putString("refund_content_money", order.payment);
        startActivity(new Intent(this, OrderRefundActivity.class).putExtras(bundle));
    }

    // 每 3 秒查询一次订单是否已核销
    private void startPolling(final String orderNo) {
        // Each call starts a new thread that runs while polling is true. checkOrderUsed only
        // queues an async request, so a request goes out every three seconds whether or not the
        // last one has answered.
        new Thread() {
            @Override
            public void run() {
                while (polling) {
                    try {
                        checkOrderUsed(orderNo);
                        sleep(3 * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                        polling = false;
                    }
                }
            }
        }.start();
    }

    private void loadOrderDetail() {
        // The only place order is assigned. It is replaced before bindOrderData runs, and the
        // loading view is marked successful after binding.
        ApiClient2.getInstance().getOrderDetail(orderId).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object data, GMResponse response) {
                order = (Order) data;
                bindOrderData();
                loadingStatusView.loadSuccess();
            }

            @Override
            public void onError(int code, int errorCode, String message) {
                // A failure shows the loading view's failed state, whose retry callback calls this
                // method again.
                loadingStatusView.loadFailed();
            }
        });
    }

    private void checkOrderUsed(final String orderNo) {
        // The response data is read as WelfareDetail, and only its order_is_used flag matters.
        ApiClient2.getInstance().getOrderIsUsed(orderNo).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object data, GMResponse response) {
                // Once the order is used, polling stops, the latest QR dialog closes and a success
                // message shows. A not-yet-used answer does nothing and the next poll follows.
                if (((WelfareDetail) data).order_is_used) {
                    polling = false;
                    qrCodeDialog.dismiss();
                    ToastUtils2.showResMessage(R.string.order_verify_success);
                }
            }

            @Override
            public void onError(int code, int errorCode, String message) {
                // Every failed poll shows its own message, so several failures in a row give
                // several messages.
                ToastUtils2.showCustomMessage(message);
            }
        });
    }

    private void callPhone() {
        // First asks the server whether the hospital's doctor takes calls, with the loading dialog
        // shown while waiting; callHospital then picks the call dialog or the message prompt.
        if (order.hospital_info == null) {
            return;
        }
        showLD();
        // The second argument to getAcceptCall is passed as null.
        ApiClient2.getInstance().getAcceptCall(order.hospital_info.doctor_id, null).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object data, GMResponse response) {
                callHospital(((AcceptCallDataBean) data).accept_call);
            }

            @Override
            public void onError(int code, int errorCode, String message) {
                ToastUtils2.showToast(message);
            }

            @Override
            public void onComplete(int code, Call action) {
                super.onComplete(code, action);
                dismissLD();
            }
        });
    }

    /**
     * true shows the phone dialog with the hospital's call URL and extension hint. false shows a
     * two-item prompt whose index 1 just dismisses it.
     */
    private void callHospital(boolean accept) {
        if (order.hospital_info == null) {
            return;
        }
        if (accept) {
            PhoneCallUtils.showCallDialog(this, order.hospital_info.call_url, order.hospital_info.phone_ext_desc);
        } else {
            int[] names = {R.string.welfare_detail_call_phone_send_message,
                R.string.welfare_detail_call_phone_cancel};
            final WMDialog dialog = new WMDialog(this, R.string.hint, R.string.welfare_detail_call_phone_alert_hint);
            dialog.setItemStrings(names);
            dialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    if (1 == index) {
                        dialog.dismiss();
                    } else {
                        PhoneCallUtils.sendPrivateMessage(OrderDetailActivity.this, order.hospital_info.name, order.hospital_info.doctor_user_id);
                        VoiceChatHelper.startChatWithService(order.hospital_info.doctor_user_id, OrderDetailActivity.this, order.service_id);
                    }
                }
            }).show();
        }
    }

    /**
     * The context argument is not used; the clipboard comes from mContext. Any exception while
     * copying is logged and shows the copy-failed message.
     */
    public void copyToClipboard(final String plainText, Context context) {
        try {
            ClipboardManager manager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip has a null label and holds only the order number as plain text.
            ClipData clipData = ClipData.newPlainText(null, plainText);
            manager.setPrimaryClip(clipData);
            ToastUtils2.showResToast(R.string.message_item_copy_success);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils2.showResToast(R.string.message_item_copy_failure);
        }

    }

    /**
     * 显示拿返现提示框
     */
    private void showCouponShareDialog() {
        // The guard keeps a second tap from adding the same dialog fragment again while it is
        // shown or still attached.
        if (!shareDialog.isVisible() && !shareDialog.isAdded()) {
            StatisticsSDK.onEvent("order_detail_click_coupon");
            shareDialog.showDialog(getSupportFragmentManager(), "coupon_share_dialog");
        }
    }

    @Override
    public void onShareComplete(String platform) {
        // All three share callbacks show a result message and then call Utils.finishEmptyActivity.
        ToastUtils2.showResMessage(R.string.dialog_share_success);
        Utils.finishEmptyActivity();
    }

    @Override
    public void onError() {
        ToastUtils2.showResMessage(R.string.dialog_share_failure);
        Utils.finishEmptyActivity();
    }

    @Override
    public void onCancel() {
        ToastUtils2.showResMessage(R.string.dialog_share_cancel);
        Utils.finishEmptyActivity();
    }

    @Override
    public void onDestroy() {
        // Clearing polling lets a running poll thread end after its current sleep. The countdown
        // is checked for null because initialize may have finished before any view was found.
        super.onDestroy();
        polling = false;
        if (groupBuyCountdown != null) {
            groupBuyCountdown.cancel();
        }
    }
}
