/*
 * Wires the views of a recommendation card holder from its ButterKnife annotations. The
 * constructor looks up each view by id in the inflated item view and stores it into the holder's
 * public fields, and unbind clears those fields again. The constructor must run on the UI thread
 * with a view that contains every listed id, and unbind may be called only once per binding.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torlelia.zhensuo.R;

public class ShopRecommendWelfareProviderNew$LikeInnerViewHolder_ViewBinding implements Unbinder {
    public ShopRecommendWelfareProviderNew.LikeInnerViewHolder target;

    /**
     * Each lookup below writes straight into the target, so a missing view aborts binding partway,
     * with the earlier fields already set.
     */
    @UiThread
    public ShopRecommendWelfareProviderNew$LikeInnerViewHolder_ViewBinding(ShopRecommendWelfareProviderNew.LikeInnerViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field from the quoted description, when the id
        // is missing or the view is not of the given class.
        target.ivVideoPlay = Utils.findRequiredViewAsType(source, R.id.iv_card_video_play, "field 'ivVideoPlay'", ImageView.class);
        target.rivCardPic = Utils.findRequiredViewAsType(source, R.id.riv_card_pic, "field 'rivCardPic'", RoundedImageView.class);
        target.ivCardLosefeedback = Utils.findRequiredViewAsType(source, R.id.iv_card_losefeedback, "field 'ivCardLosefeedback'", ImageView.class);
        target.tvCardTitle = Utils.findRequiredViewAsType(source, R.id.tv_card_title, "field 'tvCardTitle'", TextView.class);
        target.tvPrepayTag = Utils.findRequiredViewAsType(source, R.id.tv_prepay_tag, "field 'tvPrepayTag'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tv_price_coupon_tag = Utils.findRequiredViewAsType(source, R.id.tv_price_coupon_tag, "field 'tv_price_coupon_tag'", TextView.class);
        target.tvSaleCount = Utils.findRequiredViewAsType(source, R.id.tv_sale_count, "field 'tvSaleCount'", TextView.class);
        // This field is a plain View, so the untyped lookup is used and no cast is checked.
        target.viewHospitalDivider = Utils.findRequiredView(source, R.id.view_hospital_divider, "field 'viewHospitalDivider'");
        target.tvHospital = Utils.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tvHospital'", TextView.class);
        target.topicItemClRootContent = Utils.findRequiredViewAsType(source, R.id.cl_root_content, "field 'topicItemClRootContent'", ConstraintLayout.class);
        target.doubleEleven = Utils.findRequiredViewAsType(source, R.id.iv_double_eleven, "field 'doubleEleven'", ImageView.class);
        target.textViewBc = Utils.findRequiredViewAsType(source, R.id.text_view_bc, "field 'textViewBc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopRecommendWelfareProviderNew.LikeInnerViewHolder target = this.target;
        // Because target is nulled on the first call, a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field lets the holder drop its view references once unbound.
        target.ivVideoPlay = null;
        target.rivCardPic = null;
        target.ivCardLosefeedback = null;
        target.tvCardTitle = null;
        target.tvPrepayTag = null;
        target.tvPrice = null;
        target.tv_price_coupon_tag = null;
        target.tvSaleCount = null;
        target.viewHospitalDivider = null;
        target.tvHospital = null;
        target.topicItemClRootContent = null;
        target.doubleEleven = null;
        target.textViewBc = null;
    }
}
