package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.view.View;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.HighlightTextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WelfareAdapter$WelfareViewHolder_ViewBinding implements Unbinder {
  public WelfareAdapter.WelfareViewHolder target;

  @UiThread
  public WelfareAdapter$WelfareViewHolder_ViewBinding(WelfareAdapter.WelfareViewHolder target, View source) {
    this.target = target;

    target.topDivider = Utils.findRequiredView(source, R.id.welfareItem_topDivider, "field 'topDivider'");
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.welfareItem_iv_img, "field 'iv_img'", ImageView.class);
    target.iv_imgSeckill = Utils.findRequiredViewAsType(source, R.id.welfareItem_img_seckill, "field 'iv_imgSeckill'", ImageView.class);
    target.tv_tagText = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_tagText, "field 'tv_tagText'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_content, "field 'tv_content'", HighlightTextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_price, "field 'tv_price'", TextView.class);
    target.tv_originalPrice = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_originalPrice, "field 'tv_originalPrice'", TextView.class);
    target.tv_sellAmount = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_sellAmount, "field 'tv_sellAmount'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_doctorInfo = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_doctorInfo, "field 'tv_doctorInfo'", HighlightTextView.class);
    target.tv_start = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_start, "field 'tv_start'", TextView.class);
    target.iv_insurance = Utils.findRequiredViewAsType(source, R.id.welfareItem_iv_insurance, "field 'iv_insurance'", ImageView.class);
    target.tv_skuTip = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_sku_tip, "field 'tv_skuTip'", HighlightTextView.class);
    target.fl_operate_tag = Utils.findRequiredViewAsType(source, R.id.welfareItem_operate_tag, "field 'fl_operate_tag'", FlowLayout.class);
    target.ll_coupon_and_installment = Utils.findRequiredView(source, R.id.welfareItem_ll_coupon_and_installment, "field 'll_coupon_and_installment'");
    target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_coupon, "field 'tv_coupon'", TextView.class);
    target.tv_installment = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_installment, "field 'tv_installment'", TextView.class);
    target.tv_coupon_or_installment = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_coupon_or_installment, "field 'tv_coupon_or_installment'", TextView.class);
    target.iv_video = Utils.findRequiredViewAsType(source, R.id.welfareItem_iv_video, "field 'iv_video'", ImageView.class);
    target.tv_scale = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_scale, "field 'tv_scale'", TextView.class);
    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_distance, "field 'tv_distance'", TextView.class);
    target.tip_divider = Utils.findRequiredView(source, R.id.welfareItem_tip_divider, "field 'tip_divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareAdapter.WelfareViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
