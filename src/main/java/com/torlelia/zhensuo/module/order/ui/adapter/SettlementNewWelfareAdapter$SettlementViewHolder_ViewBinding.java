/*
 * Binds the twenty child views of one settlement list row into the public fields of a
 * SettlementNewWelfareAdapter.SettlementViewHolder, and later releases them. The constructor looks
 * up each view by id under the row's root and casts it to the field's type. unbind then nulls the
 * same fields so the holder no longer references the views. Construction has to come first, and
 * unbind may succeed only once per binding instance.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundLinearLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.view.PriceAndTimesView;

public class SettlementNewWelfareAdapter$SettlementViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. unbind sets this to null, and that null is how a second unbind call is
     * detected.
     */
    public SettlementNewWelfareAdapter.SettlementViewHolder target;

    /**
     * Runs on the UI thread because it reads the view hierarchy. source is the inflated row root,
     * and every id below is searched under it. A missing id, or a view of another type, makes the
     * lookup throw with the quoted field name in its message, so the row layout must contain all
     * of these ids.
     */
    @UiThread
    public SettlementNewWelfareAdapter$SettlementViewHolder_ViewBinding(SettlementNewWelfareAdapter.SettlementViewHolder target, View source) {
        this.target = target;

        target.mImgWelfare = Utils.findRequiredViewAsType(source, R.id.settlement_preview_img, "field 'mImgWelfare'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.settlement_preview_tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvOptionsDes = Utils.findRequiredViewAsType(source, R.id.settlement_preview_options_des, "field 'mTvOptionsDes'", TextView.class);
        target.mPriceAndTimesView = Utils.findRequiredViewAsType(source, R.id.settlement_preview_tv_pre_payment_and_times, "field 'mPriceAndTimesView'", PriceAndTimesView.class);
        target.mTotalPriceTimesCard = Utils.findRequiredViewAsType(source, R.id.settlement_preview_total_price_times_card, "field 'mTotalPriceTimesCard'", TextView.class);
        target.mTvInsuranceTitle = Utils.findRequiredViewAsType(source, R.id.settlement_preview_tv_label_insurance, "field 'mTvInsuranceTitle'", TextView.class);
        target.mTvInsurancePrice = Utils.findRequiredViewAsType(source, R.id.settlement_preview_tv_select_insurance_deduction, "field 'mTvInsurancePrice'", TextView.class);
        target.mRlInsuranceInfo = Utils.findRequiredViewAsType(source, R.id.settlement_preview_rl_gm_insurance, "field 'mRlInsuranceInfo'", RelativeLayout.class);
        target.mTvServiceNum = Utils.findRequiredViewAsType(source, R.id.settlement_preview_tv_service_number, "field 'mTvServiceNum'", TextView.class);
        target.mRlItemArea = Utils.findRequiredViewAsType(source, R.id.settlement_preview_rl_item_area, "field 'mRlItemArea'", RelativeLayout.class);
        target.mTvPriceDesc = Utils.findRequiredViewAsType(source, R.id.settlement_preview_tv_price_desc, "field 'mTvPriceDesc'", TextView.class);
        target.mTvTotalPrice = Utils.findRequiredViewAsType(source, R.id.settlement_preview_total_price, "field 'mTvTotalPrice'", TextView.class);

        // These two containers are alternatives. The adapter shows one and hides the other
        // depending on whether the platform final discount applies.
        target.oldPreviewPriceLayout =  Utils.findRequiredViewAsType(source, R.id.ll_old_preview_price, "field 'oldPreviewPriceLayout'", LinearLayout.class);
        target.platformPreviewPriceLayout =  Utils.findRequiredViewAsType(source, R.id.ll_platform_preview_price, "field 'platformPreviewPriceLayout'", LinearLayout.class);

        // Views inside the platform-discount container. Two of them use the custom price view
        // type; the rest are text views or layouts.
        target.tvPlatformPreviewPrice = Utils.findRequiredViewAsType(source, R.id.settlement_preview_tv_pre_payment_and_times1, "field 'tvPlatformPreviewPrice'", PriceAndTimesView.class);
        target.tvPlatformPreviewTotalPrice =Utils. findRequiredViewAsType(source, R.id.settlement_platform_preview_total_price, "field 'tvPlatformPreviewTotalPrice'", TextView.class);
        target.tvPlatformPreviewFinalPrice = Utils.findRequiredViewAsType(source, R.id.settlement_platform_preview_final_price, "field 'tvPlatformPreviewFinalPrice'", PriceAndTimesView.class);
        target.tvPlatformPreviewDeductionPrice =Utils.findRequiredViewAsType(source, R.id.settlement_platform_preview_deduction_price, "field 'tvPlatformPreviewDeductionPrice'", TextView.class);
        target.llPriceView =Utils.findRequiredViewAsType(source, R.id.ll_price_view, "field 'llPriceView'", LinearLayout.class);
        target.rlPltFinalPayment =Utils.findRequiredViewAsType(source, R.id.rl_plt_final_payment, "field 'rlPltFinalPayment'", RoundLinearLayout.class);
    }

    /**
     * The holder reference is cleared before the fields are nulled, so a repeated call fails fast
     * with IllegalStateException instead of running again. Subclasses that override this must call
     * through.
     */
    @Override
    @CallSuper
    public void unbind() {
        SettlementNewWelfareAdapter.SettlementViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field assigned in the constructor is nulled here, including the platform-discount
        // views. A field added there needs a matching line here.
        target.mImgWelfare = null;
        target.mTvTitle = null;
        target.mTvOptionsDes = null;
        target.mPriceAndTimesView = null;
        target.mTotalPriceTimesCard = null;
        target.mTvInsuranceTitle = null;
        target.mTvInsurancePrice = null;
        target.mRlInsuranceInfo = null;
        target.mTvServiceNum = null;
        target.mRlItemArea = null;
        target.mTvPriceDesc = null;
        target.mTvTotalPrice = null;
        target.oldPreviewPriceLayout=null;
        target.platformPreviewPriceLayout=null;
        target.tvPlatformPreviewPrice=null;
        target.tvPlatformPreviewTotalPrice=null;
        target.tvPlatformPreviewFinalPrice=null;
        target.tvPlatformPreviewDeductionPrice=null;
        target.llPriceView=null;
        target.rlPltFinalPayment=null;
    }
}
