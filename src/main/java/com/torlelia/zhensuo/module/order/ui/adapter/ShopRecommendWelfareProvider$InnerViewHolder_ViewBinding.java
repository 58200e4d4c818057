/*
 * Wires each view field of ShopRecommendWelfareProvider.InnerViewHolder to a child of the inflated
 * item view, and later clears those fields. The constructor looks up every view by its resource id
 * and casts it to the field's type. unbind then releases the holder and nulls the same fields. One
 * instance serves one holder, and unbind may run only once per instance.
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

public class ShopRecommendWelfareProvider$InnerViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound. It becomes null once unbind has run, which is how a second unbind is
     * detected.
     */
    public ShopRecommendWelfareProvider.InnerViewHolder target;

    @UiThread
    public ShopRecommendWelfareProvider$InnerViewHolder_ViewBinding(ShopRecommendWelfareProvider.InnerViewHolder innerViewHolder, View view) {
        this.target = innerViewHolder;
        // Each lookup throws an exception naming the quoted field if the id is absent from the
        // view or the view has a different type, so the layout must contain all twelve ids.
        innerViewHolder.ivVideoPlay = Utils.findRequiredViewAsType(view, R.id.iv_card_video_play, "field 'ivVideoPlay'", ImageView.class);
        innerViewHolder.rivCardPic = Utils.findRequiredViewAsType(view, R.id.riv_card_pic, "field 'rivCardPic'", RoundedImageView.class);
        innerViewHolder.ivCardLosefeedback = Utils.findRequiredViewAsType(view, R.id.iv_card_losefeedback, "field 'ivCardLosefeedback'", ImageView.class);
        innerViewHolder.tvCardTitle = Utils.findRequiredViewAsType(view, R.id.tv_card_title, "field 'tvCardTitle'", TextView.class);
        innerViewHolder.tvPrepayTag = Utils.findRequiredViewAsType(view, R.id.tv_prepay_tag, "field 'tvPrepayTag'", TextView.class);
        innerViewHolder.tvPrice = Utils.findRequiredViewAsType(view, R.id.tv_price, "field 'tvPrice'", TextView.class);
        innerViewHolder.tvSaleCount = Utils.findRequiredViewAsType(view, R.id.tv_sale_count, "field 'tvSaleCount'", TextView.class);
        // The divider is kept as a plain View, so no type check is made for it.
        innerViewHolder.viewHospitalDivider = Utils.findRequiredView(view, R.id.view_hospital_divider, "field 'viewHospitalDivider'");
        innerViewHolder.tvHospital = Utils.findRequiredViewAsType(view, R.id.tv_hospital, "field 'tvHospital'", TextView.class);
        innerViewHolder.topicItemClRootContent = Utils.findRequiredViewAsType(view, R.id.topic_item_cl_root_content, "field 'topicItemClRootContent'", ConstraintLayout.class);
        innerViewHolder.doubleEleven = Utils.findRequiredViewAsType(view, R.id.iv_double_eleven, "field 'doubleEleven'", ImageView.class);
        innerViewHolder.textViewBc = Utils.findRequiredViewAsType(view, R.id.text_view_bc, "field 'textViewBc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopRecommendWelfareProvider.InnerViewHolder innerViewHolder = this.target;
        if (innerViewHolder != null) {
            // Clearing target first marks the binding as spent before the fields are released.
            this.target = null;
            innerViewHolder.ivVideoPlay = null;
            innerViewHolder.rivCardPic = null;
            innerViewHolder.ivCardLosefeedback = null;
            innerViewHolder.tvCardTitle = null;
            innerViewHolder.tvPrepayTag = null;
            innerViewHolder.tvPrice = null;
            innerViewHolder.tvSaleCount = null;
            innerViewHolder.viewHospitalDivider = null;
            innerViewHolder.tvHospital = null;
            innerViewHolder.topicItemClRootContent = null;
            innerViewHolder.doubleEleven = null;
            innerViewHolder.textViewBc = null;
            return;
        }
        // Reached when unbind is called a second time, after target was already cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
