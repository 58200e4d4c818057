/*
 * Looks up each subview of a welfare card by resource id and stores it in the matching public
 * field of the view holder, then clears those fields again on unbind. The constructor does every
 * lookup up front, so an item layout that lacks any of these ids, or has one of the wrong class,
 * fails when the binding is built. unbind can run only once per binding, because it drops its
 * holder reference before nulling the fields.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.flowlayout.OneLineFlowLayout;

public class WelfareMulTypeItemAdapter$WelfareViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields were filled; it stays non-null until unbind, and its null value is how
     * unbind tells that the bindings are already cleared.
     */
    public WelfareMulTypeItemAdapter.WelfareViewHolder holder;

    public WelfareMulTypeItemAdapter$WelfareViewHolder_ViewBinding(WelfareMulTypeItemAdapter.WelfareViewHolder target, View source) {
        this.holder = target;
        // Each lookup throws IllegalStateException if source has no view with that id or the view
        // is not of the given class; the quoted field description is used only in that error
        // message.
        target.iv_img = Utils.findRequiredViewAsType(source, R.id.welfareItem_iv_img, "field 'iv_img'", ImageView.class);
        // Fetched as a TextView despite its prefix, matching the declared type of the holder
        // field.
        target.iv_imgSeckill = Utils.findRequiredViewAsType(source, R.id.welfareItem_img_seckill, "field 'iv_imgSeckill'", TextView.class);
        target.tv_tagText = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_tagText, "field 'tv_tagText'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_content, "field 'tv_content'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_price, "field 'tv_price'", TextView.class);
        target.tv_originalPrice = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_originalPrice, "field 'tv_originalPrice'", TextView.class);
        target.tv_sellAmount = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_sellAmount, "field 'tv_sellAmount'", TextView.class);
        target.tv_unit = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_unit, "field 'tv_unit'", TextView.class);
        target.tv_doctorInfo = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_doctorInfo, "field 'tv_doctorInfo'", TextView.class);
        target.tv_start = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_start, "field 'tv_start'", TextView.class);
        target.iv_insurance = Utils.findRequiredViewAsType(source, R.id.welfareItem_iv_insurance, "field 'iv_insurance'", TextView.class);
        target.rl_priceInfo = Utils.findRequiredViewAsType(source, R.id.welfareItem_rl_priceInfo, "field 'rl_priceInfo'", OneLineFlowLayout.class);
        target.fl_operate_tag = Utils.findRequiredViewAsType(source, R.id.welfareItem_operate_tag, "field 'fl_operate_tag'", OneLineFlowLayout.class);
        target.couponAndInstallment = Utils.findRequiredViewAsType(source, R.id.flow_layout_coupon_and_installment, "field 'couponAndInstallment'", OneLineFlowLayout.class);
        target.iv_video = Utils.findRequiredViewAsType(source, R.id.welfareItem_iv_video, "field 'iv_video'", ImageView.class);
        target.tv_scale = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_scale, "field 'tv_scale'", TextView.class);
        target.tv_distance = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_distance, "field 'tv_distance'", TextView.class);
        // Fetched without a type, so any view class is accepted, matching the holder's plain View
        // field.
        target.tv_price_coupon_tag = Utils.findRequiredView(source, R.id.welfareItem_tv_price_coupon_tag, "field 'tv_price_coupon_tag'");
        target.doubleEleven = Utils.findRequiredViewAsType(source, R.id.iv_double_eleven, "field 'doubleEleven'", ImageView.class);
        target.tv_case = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_case, "field 'tv_case'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local first so that the fields can still be nulled after this.holder is
        // cleared.
        WelfareMulTypeItemAdapter.WelfareViewHolder holder = this.holder;
        if (holder == null) {
            // A second unbind on the same binding ends here, since the first call left this.holder
            // null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        // Every field set in the constructor is set back to null, so the holder no longer refers
        // to the card's views.
        holder.iv_img = null;
        holder.iv_imgSeckill = null;
        holder.tv_tagText = null;
        holder.tv_content = null;
        holder.tv_price = null;
        holder.tv_originalPrice = null;
        holder.tv_sellAmount = null;
        holder.tv_unit = null;
        holder.tv_doctorInfo = null;
        holder.tv_start = null;
        holder.iv_insurance = null;
        holder.rl_priceInfo = null;
        holder.fl_operate_tag = null;
        holder.couponAndInstallment = null;
        holder.iv_video = null;
        holder.tv_scale = null;
        holder.tv_distance = null;
        holder.tv_price_coupon_tag = null;
        holder.doubleEleven = null;
        holder.tv_case = null;
    }
}
