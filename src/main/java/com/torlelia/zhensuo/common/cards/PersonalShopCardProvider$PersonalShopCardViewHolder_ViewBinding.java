/*
 * Looks up each view of a shop card row inside a source view and stores it in the matching public
 * field of a PersonalShopCardViewHolder, then clears those fields again in unbind. The constructor
 * does every lookup at once, and unbind may follow exactly once. The target reference is the only
 * state: it is non-null while the bindings are live and null after unbind. Every lookup here is
 * required, so the inflated layout must contain each listed id.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;

public class PersonalShopCardProvider$PersonalShopCardViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields this binding fills; unbind sets it to null and uses that null to reject
     * a second call.
     */
    public PersonalShopCardProvider.PersonalShopCardViewHolder target;

    @UiThread
    public PersonalShopCardProvider$PersonalShopCardViewHolder_ViewBinding(PersonalShopCardProvider.PersonalShopCardViewHolder target, View source) {
        this.target = target;

        // findRequiredView throws an IllegalStateException naming the quoted field when source has
        // no view with that id, so a layout missing any id here fails at bind time instead of
        // leaving a null field.
        target.topDivider = Utils.findRequiredView(source, R.id.welfareItem_topDivider, "field 'topDivider'");
        // The AsType variant also casts the found view to the given class, so a view of another
        // type under the same id fails here as well.
        target.iv_img = Utils.findRequiredViewAsType(source, R.id.welfareItem_iv_img, "field 'iv_img'", ImageView.class);
        target.iv_imgSeckill = Utils.findRequiredViewAsType(source, R.id.welfareItem_img_seckill, "field 'iv_imgSeckill'", ImageView.class);
        target.tv_tagText = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_tagText, "field 'tv_tagText'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_content, "field 'tv_content'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_price, "field 'tv_price'", TextView.class);
        target.tv_originalPrice = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_originalPrice, "field 'tv_originalPrice'", TextView.class);
        target.tv_sellAmount = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_sellAmount, "field 'tv_sellAmount'", TextView.class);
        target.tv_unit = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_unit, "field 'tv_unit'", TextView.class);
        target.tv_doctorInfo = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_doctorInfo, "field 'tv_doctorInfo'", TextView.class);
        target.tv_start = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_start, "field 'tv_start'", TextView.class);
        target.iv_insurance = Utils.findRequiredViewAsType(source, R.id.welfareItem_iv_insurance, "field 'iv_insurance'", ImageView.class);
        target.rl_priceInfo = Utils.findRequiredViewAsType(source, R.id.welfareItem_rl_priceInfo, "field 'rl_priceInfo'", RelativeLayout.class);
        target.tv_skuTip = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_sku_tip, "field 'tv_skuTip'", TextView.class);
        target.fl_operate_tag = Utils.findRequiredViewAsType(source, R.id.welfareItem_operate_tag, "field 'fl_operate_tag'", FlowLayout.class);
        target.ll_coupon_and_installment = Utils.findRequiredViewAsType(source, R.id.welfareItem_ll_coupon_and_installment, "field 'll_coupon_and_installment'", LinearLayout.class);
        target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_coupon, "field 'tv_coupon'", TextView.class);
        target.tv_installment = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_installment, "field 'tv_installment'", TextView.class);
        target.tv_coupon_or_installment = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_coupon_or_installment, "field 'tv_coupon_or_installment'", TextView.class);
        target.iv_video = Utils.findRequiredViewAsType(source, R.id.welfareItem_iv_video, "field 'iv_video'", ImageView.class);
        target.tv_scale = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_scale, "field 'tv_scale'", TextView.class);
        target.tv_distance = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_distance, "field 'tv_distance'", TextView.class);
        // tip_divider and tv_price_coupon_tag are declared as plain View in the holder, so no cast
        // class is needed for them.
        target.tip_divider = Utils.findRequiredView(source, R.id.welfareItem_tip_divider, "field 'tip_divider'");
        target.tv_price_coupon_tag = Utils.findRequiredView(source, R.id.welfareItem_tv_price_coupon_tag, "field 'tv_price_coupon_tag'");
        target.doubleEleven = Utils.findRequiredViewAsType(source, R.id.iv_double_eleven, "field 'doubleEleven'", ImageView.class);
        target.textViewBc = Utils.findRequiredViewAsType(source, R.id.tv_welfareitem_bc, "field 'textViewBc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local and nulling this.target before clearing means a repeated unbind finds
        // null and throws instead of silently running twice.
        PersonalShopCardProvider.PersonalShopCardViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point any access to these holder fields sees null, so the holder must not be
        // bound to data again without a new binding.
        target.topDivider = null;
        target.iv_img = null;
        target.iv_imgSeckill = null;
        target.tv_tagText = null;
        target.tv_content = null;
        target.tv_price = null;
        target.tv_originalPrice = null;
        target.tv_sellAmount = null;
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
        target.tv_price_coupon_tag = null;
        target.doubleEleven = null;
        target.textViewBc = null;
    }
}
