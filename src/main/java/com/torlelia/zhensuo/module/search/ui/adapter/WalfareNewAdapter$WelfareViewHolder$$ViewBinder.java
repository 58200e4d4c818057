/*
 * Fills each view field of a welfare list-item holder from the layout by resource id, and clears
 * those fields again. bind finds each id in the source through the Finder. Where a field's type is
 * narrower than View, it also casts the view to that type. unbind sets the same fields back to
 * null so the holder no longer refers to the views. Call bind before any field is read; after
 * unbind every field is null until bind runs again.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

/**
 * The bound type may be WelfareViewHolder or any subclass of it. Its fields are written directly,
 * so they must stay accessible from this package.
 */
public class WalfareNewAdapter$WelfareViewHolder$$ViewBinder<T extends WalfareNewAdapter.WelfareViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind( final ButterKnife.Finder finder,  T target, Object source) {
        // topDivider, tv_price_coupon_tag and tip_divider are declared as plain View, so they take
        // the found view with no cast. Every other field goes through castView, which turns a view
        // of the wrong type into a failure naming the id and field.
        target.topDivider = (View) finder.findRequiredView(source, R.id.welfareItem_topDivider, "field 'topDivider'");
        target.iv_img = finder.castView((View) finder.findRequiredView(source, R.id.welfareItem_iv_img, "field 'iv_img'"), R.id.welfareItem_iv_img, "field 'iv_img'");
        target.iv_imgSeckill = finder.castView((View) finder.findRequiredView(source, R.id.welfareItem_img_seckill, "field 'iv_imgSeckill'"), R.id.welfareItem_img_seckill, "field 'iv_imgSeckill'");
        target.tv_tagText = finder.castView((View) finder.findRequiredView(source, R.id.welfareItem_tv_tagText, "field 'tv_tagText'"), R.id.welfareItem_tv_tagText, "field 'tv_tagText'");
        target.tv_content = finder.castView((View) finder.findRequiredView(source, R.id.welfareItem_tv_content, "field 'tv_content'"), R.id.welfareItem_tv_content, "field 'tv_content'");
        target.tv_price = finder.castView((View) finder.findRequiredView(source, R.id.welfareItem_tv_price, "field 'tv_price'"), R.id.welfareItem_tv_price, "field 'tv_price'");
        target.tv_originalPrice = finder.castView((View) finder.findRequiredView(source, R.id.welfareItem_tv_originalPrice, "field 'tv_originalPrice'"), R.id.welfareItem_tv_originalPrice, "field 'tv_originalPrice'");
        target.tv_sellAmount = finder.castView((View) finder.findRequiredView(source, R.id.welfareItem_tv_sellAmount, "field 'tv_sellAmount'"), R.id.welfareItem_tv_sellAmount, "field 'tv_sellAmount'");
        // The coupon tag field is typed View, not TextView, so only visibility is ever changed on
        // it.
        target.tv_price_coupon_tag = (View) finder.findRequiredView(source, R.id.welfareItem_tv_price_coupon_tag, "field 'tv_price_coupon_tag'");
        target.tv_unit = finder.castView((View) finder.findRequiredView(source, R.id.welfareItem_tv_unit, "field 'tv_unit'"), R.id.welfareItem_tv_unit, "field 'tv_unit'");
        target.tv_doctorInfo = finder.castView((View) finder.findRequiredView(source, R.id.welfareItem_tv_doctorInfo, "field 'tv_doctorInfo'"), R.id.welfareItem_tv_doctorInfo, "field 'tv_doctorInfo'");
        target.tv_start = finder.castView((View) finder.findRequiredView(source, R.id.welfareItem_tv_start, "field 'tv_start'"), R.id.welfareItem_tv_start, "field 'tv_start'");
        target.iv_insurance = finder.castView((View) finder.findRequiredView(source, R.id.welfareItem_iv_insurance, "field 'iv_insurance'"), R.id.welfareItem_iv_insurance, "field 'iv_insurance'");
        target.rl_priceInfo = finder.castView((View) finder.findRequiredView(source, R.id.welfareItem_rl_priceInfo, "field 'rl_priceInfo'"), R.id.welfareItem_rl_priceInfo, "field 'rl_priceInfo'");
        target.tv_skuTip = finder.castView((View) finder.findRequiredView(source, R.id.welfareItem_tv_sku_tip, "field 'tv_skuTip'"), R.id.welfareItem_tv_sku_tip, "field 'tv_skuTip'");
        target.fl_operate_tag = finder.castView((View) finder.findRequiredView(source, R.id.welfareItem_operate_tag, "field 'fl_operate_tag'"), R.id.welfareItem_operate_tag, "field 'fl_operate_tag'");
        target.ll_coupon_and_installment = finder.castView((View) finder.findRequiredView(source, R.id.welfareItem_ll_coupon_and_installment, "field 'll_coupon_and_installment'"), R.id.welfareItem_ll_coupon_and_installment, "field 'll_coupon_and_installment'");
        target.tv_coupon = finder.castView((View) finder.findRequiredView(source, R.id.welfareItem_tv_coupon, "field 'tv_coupon'"), R.id.welfareItem_tv_coupon, "field 'tv_coupon'");
        target.tv_installment = finder.castView((View) finder.findRequiredView(source, R.id.welfareItem_tv_installment, "field 'tv_installment'"), R.id.welfareItem_tv_installment, "field 'tv_installment'");
        target.tv_coupon_or_installment = finder.castView((View) finder.findRequiredView(source, R.id.welfareItem_tv_coupon_or_installment, "field 'tv_coupon_or_installment'"), R.id.welfareItem_tv_coupon_or_installment, "field 'tv_coupon_or_installment'");
        target.iv_video = finder.castView((View) finder.findRequiredView(source, R.id.welfareItem_iv_video, "field 'iv_video'"), R.id.welfareItem_iv_video, "field 'iv_video'");
        target.tv_scale = finder.castView((View) finder.findRequiredView(source, R.id.welfareItem_tv_scale, "field 'tv_scale'"), R.id.welfareItem_tv_scale, "field 'tv_scale'");
        target.tv_distance = finder.castView((View) finder.findRequiredView(source, R.id.welfareItem_tv_distance, "field 'tv_distance'"), R.id.welfareItem_tv_distance, "field 'tv_distance'");
        // This is the last field. Its order here matches the holder's declarations and the unbind
        // list below.
        target.tip_divider = (View) finder.findRequiredView(source, R.id.welfareItem_tip_divider, "field 'tip_divider'");
    }

    @Override
    public void unbind( T target) {
        target.topDivider = null;
        target.iv_img = null;
        target.iv_imgSeckill = null;
        target.tv_tagText = null;
        target.tv_content = null;
        target.tv_price = null;
        target.tv_originalPrice = null;
        target.tv_sellAmount = null;
        target.tv_price_coupon_tag = null;
        target.tv_unit = null;
        target.tv_doctorInfo = null;
        target.tv_start = null;
        target.iv_insurance = null;
        target.rl_priceInfo = null;
        target.tv_skuTip = null;
        target.fl_operate_tag = null;
        target.ll_coupon_and_installment = null;
        target.tv_coupon = null;
        target.tv_installment = null;
        target.tv_coupon_or_installment = null;
        target.iv_video = null;
        target.tv_scale = null;
        target.tv_distance = null;
        target.tip_divider = null;
    }
}
