/*
 * Wires a settlement preview screen's layout to its activity. The constructor looks up each view
 * id in the supplied root, checks its type and stores it in a field of the activity. It then
 * attaches a click listener to eighteen views, and every one of them forwards to the activity's
 * single onViewClick method. Each view that gets a listener is also kept in a field of this
 * binder, so unbind can later null every activity field, detach every listener and drop its own
 * references. The constructor must run on the main thread before the activity reads any bound
 * field; unbind may run once, and a second call throws.
 */
package com.torlelia.zhensuo.module.order.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selledex.uikit.view.HeightFixedListView;
import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CountDownTextView;
import com.torlelia.zhensuo.common.view.HighlightTextView;

/**
 * Implements the ButterKnife Unbinder contract, so whoever creates the binding keeps this object
 * and calls unbind when the views are no longer needed; until then the activity's view fields stay
 * pointed at the views found here.
 */
public class SettlementNewPreviewActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; set in the constructor and nulled by unbind, which relies on that
   * null to detect a repeated call.
   */
  public SettlementNewPreviewActivity target;

  /**
   * Each of these View fields holds one view that received a click listener, one field per
   * listener. Unbind needs them because the matching activity fields are already null by the time
   * listeners are removed, and four ids (title bar left button, suspend close, HuaBei confirm,
   * phone row) have no activity field at all.
   */
  public View viewPltFinalPayment;

  public View viewOrganizationFinalPayment;

  public View viewReasonArea;

  public View viewTitlebarLeftBtn;

  public View viewTitlebarRightText;

  public View viewVipFinalPayment;

  public View viewCommit;

  public View viewSupportRenmaiPayment;

  public View viewSuspendArea;

  public View viewSuspendClose;

  public View viewPhoneAuthorize;

  public View viewReasonConfirm;

  public View viewCouponPre;

  public View viewHuaBeiChoose;

  public View viewCouponFinal;

  public View viewHuaBeiConfirm;

  public View viewPhoneNum;

  public View viewPhoneNumEditText;

  /**
   * Plain field lookups run first and listener registrations after. If a required id is missing or
   * has an incompatible type, ButterKnife throws IllegalStateException naming the member from the
   * text argument, such as "field 'mTvGmPoints'". The fields found before that point stay set and
   * no listener is attached.
   */
  @UiThread
  public SettlementNewPreviewActivity_ViewBinding(final SettlementNewPreviewActivity target,
      View source) {
    this.target = target;

    // Scratch reference reused for each view that needs a listener, so one instance goes to the
    // activity field (when there is one), to the binder field and to setOnClickListener.
    View view;
    // The title bar's right text is looked up here as a field and again further down to attach its
    // listener; both lookups return the same view, so titlebarRightText and viewTitlebarRightText
    // refer to one object.
    target.titlebarRightText = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_rightText, "field 'titlebarRightText'", TextView.class);
    target.titlebarTitle = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'titlebarTitle'", TextView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingStatusView.class);
    target.mRlNotPaidDes = Utils.findRequiredViewAsType(source, R.id.settlement_preview_rl_not_paid_des, "field 'mRlNotPaidDes'", LinearLayout.class);
    target.mClGroupBuyTip = Utils.findRequiredViewAsType(source, R.id.settlement_preview_cl_group_buy_tip, "field 'mClGroupBuyTip'", ConstraintLayout.class);
    // findRequiredViewAsType checks the found view against the class argument, so changing a
    // widget type in the layout, for example replacing this HeightFixedListView with a plain
    // ListView, fails here at bind time rather than later inside the activity.
    target.mHLWelfareDes = Utils.findRequiredViewAsType(source, R.id.settlement_preview_hl_welfare_des, "field 'mHLWelfareDes'", HeightFixedListView.class);
    target.mTvGmPoints = Utils.findRequiredViewAsType(source, R.id.settlement_preview_tv_gm_points, "field 'mTvGmPoints'", TextView.class);
    target.mRlGmPoints = Utils.findRequiredViewAsType(source, R.id.settlement_preview_rl_gm_points, "field 'mRlGmPoints'", RelativeLayout.class);
    // mTogglePoints, like mCbPhoneNumberAuthorize further down, is a CheckBox that gets no
    // listener in this binder; only the eighteen views registered below forward clicks to
    // onViewClick.
    target.mTogglePoints = Utils.findRequiredViewAsType(source, R.id.settlement_preview_toggle_points, "field 'mTogglePoints'", CheckBox.class);
    target.mTvGmPointsDeduction = Utils.findRequiredViewAsType(source, R.id.tv_gm_points_deduction, "field 'mTvGmPointsDeduction'", TextView.class);
    target.mTvActualPay = Utils.findRequiredViewAsType(source, R.id.order_create_tv_actual_payment, "field 'mTvActualPay'", TextView.class);
    target.mTvActualPayeduction = Utils.findRequiredViewAsType(source, R.id.order_create_tv_actual_payment_deduction, "field 'mTvActualPayeduction'", TextView.class);
    target.mTvCommit = Utils.findRequiredViewAsType(source, R.id.settlement_preview_tv_commit, "field 'mTvCommit'", TextView.class);
    target.mTvActualPayDes = Utils.findRequiredViewAsType(source, R.id.settlement_preview_tv_prepayment, "field 'mTvActualPayDes'", TextView.class);
    // mRlCouponPre is bound here and its id receives the click listener held in viewCouponPre
    // below; the final-payment coupon row repeats the pattern with mRlCouponFinal and
    // viewCouponFinal.
    target.mRlCouponPre = Utils.findRequiredViewAsType(source, R.id.settlement_preview_rl_gm_coupon_pre, "field 'mRlCouponPre'", RelativeLayout.class);
    target.mTvCouponCountPre = Utils.findRequiredViewAsType(source, R.id.settlement_preview_tv_coupon_count_pre, "field 'mTvCouponCountPre'", TextView.class);
    target.mTvCouponDeductionPre = Utils.findRequiredViewAsType(source, R.id.settlement_preview_tv_select_coupon_deduction_pre, "field 'mTvCouponDeductionPre'", TextView.class);
    target.mTvCouponPrepayment = Utils.findRequiredViewAsType(source, R.id.settlement_preview_tv_label_coupon_pre, "field 'mTvCouponPrepayment'", TextView.class);
    target.mRlUsefulCoupon = Utils.findRequiredViewAsType(source, R.id.settlement_preview_tv_useful_coupon_rl, "field 'mRlUsefulCoupon'", RelativeLayout.class);
    target.mRlUsefulCouponCount = Utils.findRequiredViewAsType(source, R.id.settlement_preview_tv_useful_coupon_count, "field 'mRlUsefulCouponCount'", TextView.class);
    target.mTvMaxCouponPre = Utils.findRequiredViewAsType(source, R.id.settlement_preview_tv_max_coupon_pre, "field 'mTvMaxCouponPre'", TextView.class);
    target.mIvCouponArrowPre = Utils.findRequiredViewAsType(source, R.id.settlement_preview_img_arrow_coupon_pre, "field 'mIvCouponArrowPre'", ImageView.class);
    target.mTvCouponPreCount = Utils.findRequiredViewAsType(source, R.id.settlement_preview_coupon_pre_count, "field 'mTvCouponPreCount'", TextView.class);
    target.mRlCouponFinal = Utils.findRequiredViewAsType(source, R.id.settlement_preview_rl_gm_coupon_final, "field 'mRlCouponFinal'", RelativeLayout.class);
    target.mTvCouponCountFinal = Utils.findRequiredViewAsType(source, R.id.settlement_preview_tv_coupon_count_final, "field 'mTvCouponCountFinal'", TextView.class);
    target.mTvCouponDeductionFinal = Utils.findRequiredViewAsType(source, R.id.settlement_preview_tv_select_coupon_deduction_final, "field 'mTvCouponDeductionFinal'", TextView.class);
    target.mTvFinalPay = Utils.findRequiredViewAsType(source, R.id.order_create_tv_final_pay, "field 'mTvFinalPay'", TextView.class);
    target.mTvSupportRenmaiPayment = Utils.findRequiredViewAsType(source, R.id.order_create_tv_support_renmai_payment, "field 'mTvSupportRenmaiPayment'", TextView.class);
    target.mTvCouponFinalPayment = Utils.findRequiredViewAsType(source, R.id.settlement_preview_tv_label_coupon_final, "field 'mTvCouponFinalPayment'", TextView.class);
    target.mRlUsefulCouponFinal = Utils.findRequiredViewAsType(source, R.id.settlement_preview_tv_useful_coupon_rl_final, "field 'mRlUsefulCouponFinal'", RelativeLayout.class);
    target.mRlUsefulCouponCountFinal = Utils.findRequiredViewAsType(source, R.id.settlement_preview_tv_useful_coupon_count_final, "field 'mRlUsefulCouponCountFinal'", TextView.class);
    target.mTvMaxCouponFinal = Utils.findRequiredViewAsType(source, R.id.settlement_preview_tv_max_coupon_final, "field 'mTvMaxCouponFinal'", TextView.class);
    target.mIvCouponArrowFinal = Utils.findRequiredViewAsType(source, R.id.settlement_preview_img_arrow_coupon_final, "field 'mIvCouponArrowFinal'", ImageView.class);
    target.mTvCouponFinalCount = Utils.findRequiredViewAsType(source, R.id.settlement_preview_coupon_final_count, "field 'mTvCouponFinalCount'", TextView.class);
    target.mRlSuspendArea = Utils.findRequiredViewAsType(source, R.id.settlement_preview_rl_suspend, "field 'mRlSuspendArea'", RelativeLayout.class);
    target.mSvSuspend = Utils.findRequiredViewAsType(source, R.id.settlement_preview_sv_suspend, "field 'mSvSuspend'", ScrollView.class);
    target.mTvSuspendInstallment = Utils.findRequiredViewAsType(source, R.id.settlement_preview_tv_suspend_installment, "field 'mTvSuspendInstallment'", TextView.class);
    target.mTvSuspendSpecificaiton = Utils.findRequiredViewAsType(source, R.id.settlement_preview_tv_suspend_specification, "field 'mTvSuspendSpecificaiton'", TextView.class);
    target.mRlPhoneAuthorize = Utils.findRequiredViewAsType(source, R.id.settlement_preview_rl_phone_number_authorize_parent, "field 'mRlPhoneAuthorize'", RelativeLayout.class);
    target.mRlPhoneNumDecs = Utils.findRequiredViewAsType(source, R.id.settlement_preview_ll_phone_number_desc, "field 'mRlPhoneNumDecs'", TextView.class);
    target.mCbPhoneNumberAuthorize = Utils.findRequiredViewAsType(source, R.id.settlement_preview_cb_phone_number_authorize, "field 'mCbPhoneNumberAuthorize'", CheckBox.class);
    // Bound with TextView as the target class, so any TextView or subclass under this id passes
    // the check; the same id gets a click listener later, held in viewPhoneNumEditText.
    target.mPhoneNumberEditText = Utils.findRequiredViewAsType(source, R.id.settlement_preview_phone_num_edittext, "field 'mPhoneNumberEditText'", TextView.class);
    target.mLlPaymentType = Utils.findRequiredViewAsType(source, R.id.ll_payment_type, "field 'mLlPaymentType'", LinearLayout.class);
    // The payment type list, the stage text and the countdown text use the project's own view
    // classes; binding only assigns them and starts nothing on them.
    target.mLvPaymentType = Utils.findRequiredViewAsType(source, R.id.payment_lv_payment_type, "field 'mLvPaymentType'", HeightFixedListView.class);
    target.mTvStages = Utils.findRequiredViewAsType(source, R.id.payment_tv_stages, "field 'mTvStages'", HighlightTextView.class);
    target.mTvLastTime = Utils.findRequiredViewAsType(source, R.id.payment_tv_orders_last_time, "field 'mTvLastTime'", CountDownTextView.class);
    target.mFlReasonArea = Utils.findRequiredViewAsType(source, R.id.settlement_detail_fl_reason, "field 'mFlReasonArea'", FrameLayout.class);
    target.mHflReasonList = Utils.findRequiredViewAsType(source, R.id.settlement_detail_hfl_reason_list, "field 'mHflReasonList'", HeightFixedListView.class);
    target.mBtReasonConfirm = Utils.findRequiredViewAsType(source, R.id.settlement_detail_bt_reason_confirm, "field 'mBtReasonConfirm'", Button.class);
    // Unlike the AsType variant, findRequiredView does no cast, so these three divider fields
    // accept any View under their ids.
    target.platformCouponDivider = Utils.findRequiredView(source, R.id.divider_platform_coupon, "field 'platformCouponDivider'");
    target.mPhoneDivide = Utils.findRequiredView(source, R.id.settlement_preview_rl_phone_divide, "field 'mPhoneDivide'");
    target.mPhoneDivideLine = Utils.findRequiredView(source, R.id.settlement_preview_rl_phone_divide_line, "field 'mPhoneDivideLine'");
    // The HuaBei choose row is a field here and a click target below (viewHuaBeiChoose); its
    // confirm control, payment_tv_huabei_confirm, has a listener but no activity field.
    target.mRlHuaBeiChoose = Utils.findRequiredViewAsType(source, R.id.payment_rl_huabei_choose, "field 'mRlHuaBeiChoose'", RelativeLayout.class);
    target.mLlHuaBeiChoose = Utils.findRequiredViewAsType(source, R.id.payment_ll_huabei_choose, "field 'mLlHuaBeiChoose'", LinearLayout.class);
    target.mRlvHuabei = Utils.findRequiredViewAsType(source, R.id.payment_rlv_huabei_type, "field 'mRlvHuabei'", RecyclerView.class);
    target.rlPlatformPromotion = Utils.findRequiredViewAsType(source, R.id.rl_platform_promotion, "field 'rlPlatformPromotion'", RelativeLayout.class);
    target.rlBusinessPromotion = Utils.findRequiredViewAsType(source, R.id.rl_business_promotion, "field 'rlBusinessPromotion'", RelativeLayout.class);
    target.tvBusinessPrice = Utils.findRequiredViewAsType(source, R.id.tv_business_price, "field 'tvBusinessPrice'", TextView.class);
    target.tvPlatformPrice = Utils.findRequiredViewAsType(source, R.id.tv_platform_price, "field 'tvPlatformPrice'", TextView.class);
    target.pltView = Utils.findRequiredViewAsType(source, R.id.plt_rl, "field 'pltView'", RelativeLayout.class);
    target.ivPltFinalArrow = Utils.findRequiredViewAsType(source, R.id.settlement_preview_img_arrow_coupon_final_plt, "field 'ivPltFinalArrow'", ImageView.class);
    target.pltMaxFinal = Utils.findRequiredViewAsType(source, R.id.settlement_preview_tv_max_coupon_final_plt, "field 'pltMaxFinal'", TextView.class);
    target.pltFinalLabel = Utils.findRequiredViewAsType(source, R.id.plt_tv_final_label, "field 'pltFinalLabel'", TextView.class);
    target.pltDeductionFinal = Utils.findRequiredViewAsType(source, R.id.settlement_preview_tv_select_coupon_deduction_final_plt, "field 'pltDeductionFinal'", TextView.class);
    target.pltCouponLayout = Utils.findRequiredViewAsType(source, R.id.ll_plt_coupon, "field 'pltCouponLayout'", LinearLayout.class);
    target.pltFinalPayment = Utils.findRequiredViewAsType(source, R.id.tv_plt_final_payment, "field 'pltFinalPayment'", TextView.class);
    // The three final-payment rows (platform, organization, VIP) are fields and click targets at
    // once. Each is found once and cast with castView, and that single instance goes to the
    // activity field, the binder field and the listener. The description names both the field and
    // the method, so an error message points at either use.
    view = Utils.findRequiredView(source, R.id.rl_plt_final_payment, "field 'rlPltFinalPayment' and method 'onViewClick'");
    target.rlPltFinalPayment = Utils.castView(view, R.id.rl_plt_final_payment, "field 'rlPltFinalPayment'", RelativeLayout.class);
    viewPltFinalPayment = view;
    // DebouncingOnClickListener calls doClick only while its enabled flag is set. It then clears
    // the flag until a re-enable posted to the main thread runs. The flag is shared by all
    // instances, so a second tap before that re-enable, on this or any other debounced view here,
    // is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor calls the same onViewClick with the tapped view, so
        // the activity tells sources apart by id. A tap on this row passes the object stored in
        // target.rlPltFinalPayment, whose getId() is R.id.rl_plt_final_payment. The listener
        // captures the final target parameter rather than this.target, so it keeps the activity
        // reachable until unbind detaches it.
        target.onViewClick(v);
      }
    });
    target.organizationFinalPayment = Utils.findRequiredViewAsType(source, R.id.tv_organization_final_payment, "field 'organizationFinalPayment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_organization_final_payment, "field 'rlOrganizationFinalPayment' and method 'onViewClick'");
    target.rlOrganizationFinalPayment = Utils.castView(view, R.id.rl_organization_final_payment, "field 'rlOrganizationFinalPayment'", RelativeLayout.class);
    viewOrganizationFinalPayment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.vipFinalPayment = Utils.findRequiredViewAsType(source, R.id.tv_vip_final_payment, "field 'vipFinalPayment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_vip_final_payment, "field 'rlVipFinalPayment' and method 'onViewClick'");
    target.rlVipFinalPayment = Utils.castView(view, R.id.rl_vip_final_payment, "field 'rlVipFinalPayment'", RelativeLayout.class);
    viewVipFinalPayment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // From here on the bindings are method-only. Each id is looked up again just to attach a
    // listener, whether or not it also has an activity field, and the binder field is the only
    // reference used to remove that listener later.
    view = Utils.findRequiredView(source, R.id.titlebarNormal_iv_leftBtn, "method 'onViewClick'");
    viewTitlebarLeftBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebarNormal_tv_rightText, "method 'onViewClick'");
    viewTitlebarRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.settlement_detail_fl_reason, "method 'onViewClick'");
    viewReasonArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.settlement_preview_rl_gm_coupon_pre, "method 'onViewClick'");
    viewCouponPre = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.settlement_preview_rl_gm_coupon_final, "method 'onViewClick'");
    viewCouponFinal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Because this listener is debounced, two taps on commit before the posted re-enable runs
    // produce a single onViewClick call.
    view = Utils.findRequiredView(source, R.id.settlement_preview_tv_commit, "method 'onViewClick'");
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_create_tv_support_renmai_payment, "method 'onViewClick'");
    viewSupportRenmaiPayment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.settlement_preview_rl_suspend, "method 'onViewClick'");
    viewSuspendArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.settlement_preview_iv_suspend_close, "method 'onViewClick'");
    viewSuspendClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.settlement_preview_rl_phone_number_authorize_parent, "method 'onViewClick'");
    viewPhoneAuthorize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.settlement_detail_bt_reason_confirm, "method 'onViewClick'");
    viewReasonConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_rl_huabei_choose, "method 'onViewClick'");
    viewHuaBeiChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_tv_huabei_confirm, "method 'onViewClick'");
    viewHuaBeiConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.settlement_preview_rl_phone_num, "method 'onViewClick'");
    viewPhoneNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Last registration; once the constructor returns, all eighteen listeners are attached and
    // every activity field listed above is non-null.
    view = Utils.findRequiredView(source, R.id.settlement_preview_phone_num_edittext, "method 'onViewClick'");
    viewPhoneNumEditText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the method keep using the activity after this.target is cleared two
    // lines down.
    SettlementNewPreviewActivity target = this.target;
    // A second call finds target null and throws, so unbind may be called at most once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor assigned, in the same order, so the activity holds no view
    // references afterward; activity code that reads these fields after unbind gets null.
    target.titlebarRightText = null;
    target.titlebarTitle = null;
    target.mLoadingView = null;
    target.mRlNotPaidDes = null;
    target.mClGroupBuyTip = null;
    target.mHLWelfareDes = null;
    target.mTvGmPoints = null;
    target.mRlGmPoints = null;
    target.mTogglePoints = null;
    target.mTvGmPointsDeduction = null;
    target.mTvActualPay = null;
    target.mTvActualPayeduction = null;
    target.mTvCommit = null;
    target.mTvActualPayDes = null;
    target.mRlCouponPre = null;
    target.mTvCouponCountPre = null;
    target.mTvCouponDeductionPre = null;
    target.mTvCouponPrepayment = null;
    target.mRlUsefulCoupon = null;
    target.mRlUsefulCouponCount = null;
    target.mTvMaxCouponPre = null;
    target.mIvCouponArrowPre = null;
    target.mTvCouponPreCount = null;
    target.mRlCouponFinal = null;
    target.mTvCouponCountFinal = null;
    target.mTvCouponDeductionFinal = null;
    target.mTvFinalPay = null;
    target.mTvSupportRenmaiPayment = null;
    target.mTvCouponFinalPayment = null;
    target.mRlUsefulCouponFinal = null;
    target.mRlUsefulCouponCountFinal = null;
    target.mTvMaxCouponFinal = null;
    target.mIvCouponArrowFinal = null;
    target.mTvCouponFinalCount = null;
    target.mRlSuspendArea = null;
    target.mSvSuspend = null;
    target.mTvSuspendInstallment = null;
    target.mTvSuspendSpecificaiton = null;
    target.mRlPhoneAuthorize = null;
    target.mRlPhoneNumDecs = null;
    target.mCbPhoneNumberAuthorize = null;
    target.mPhoneNumberEditText = null;
    target.mLlPaymentType = null;
    target.mLvPaymentType = null;
    target.mTvStages = null;
    target.mTvLastTime = null;
    target.mFlReasonArea = null;
    target.mHflReasonList = null;
    target.mBtReasonConfirm = null;
    target.platformCouponDivider = null;
    target.mPhoneDivide = null;
    target.mPhoneDivideLine = null;
    target.mRlHuaBeiChoose = null;
    target.mLlHuaBeiChoose = null;
    target.mRlvHuabei = null;
    target.rlPlatformPromotion = null;
    target.rlBusinessPromotion = null;
    target.tvBusinessPrice = null;
    target.tvPlatformPrice = null;
    target.pltView = null;
    target.ivPltFinalArrow = null;
    target.pltMaxFinal = null;
    target.pltFinalLabel = null;
    target.pltDeductionFinal = null;
    target.pltCouponLayout = null;
    target.pltFinalPayment = null;
    target.rlPltFinalPayment = null;
    target.organizationFinalPayment = null;
    target.rlOrganizationFinalPayment = null;
    target.vipFinalPayment = null;
    target.rlVipFinalPayment = null;

    // Listeners are removed through the binder's own fields because the activity fields were
    // nulled above and four of these views never had one. Clearing a listener drops the anonymous
    // object that captured the activity, and nulling the field then leaves the binder holding no
    // view.
    viewPltFinalPayment.setOnClickListener(null);
    viewPltFinalPayment = null;
    viewOrganizationFinalPayment.setOnClickListener(null);
    viewOrganizationFinalPayment = null;
    viewVipFinalPayment.setOnClickListener(null);
    viewVipFinalPayment = null;
    viewTitlebarLeftBtn.setOnClickListener(null);
    viewTitlebarLeftBtn = null;
    viewTitlebarRightText.setOnClickListener(null);
    viewTitlebarRightText = null;
    viewReasonArea.setOnClickListener(null);
    viewReasonArea = null;
    viewCouponPre.setOnClickListener(null);
    viewCouponPre = null;
    viewCouponFinal.setOnClickListener(null);
    viewCouponFinal = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
    viewSupportRenmaiPayment.setOnClickListener(null);
    viewSupportRenmaiPayment = null;
    viewSuspendArea.setOnClickListener(null);
    viewSuspendArea = null;
    viewSuspendClose.setOnClickListener(null);
    viewSuspendClose = null;
    viewPhoneAuthorize.setOnClickListener(null);
    viewPhoneAuthorize = null;
    viewReasonConfirm.setOnClickListener(null);
    viewReasonConfirm = null;
    viewHuaBeiChoose.setOnClickListener(null);
    viewHuaBeiChoose = null;
    viewHuaBeiConfirm.setOnClickListener(null);
    viewHuaBeiConfirm = null;
    viewPhoneNum.setOnClickListener(null);
    viewPhoneNum = null;
    // Eighteenth and last pair; each setOnClickListener call in the constructor has a matching
    // removal here. A listener added there therefore needs its own field and a matching pair here,
    // or the view keeps the activity reachable after unbind.
    viewPhoneNumEditText.setOnClickListener(null);
    viewPhoneNumEditText = null;
  }
}
