/*
 * Looks up each view of a commodity card layout inside a given root view and stores it in the
 * matching public field of a CustomizeCommodityViewHolder, then clears those fields again on
 * unbind. The constructor must run with the card's root view before anything reads the holder's
 * fields. unbind may run only once per instance. Both methods cover the same twenty-four fields,
 * so a field added to one must also be added to the other.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.common.view.view.GMImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.flowlayout.OneLineFlowLayout;

public class CustomizeCommodityProvider7420$CustomizeCommodityViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being filled. It is kept only so unbind can reach it, and unbind sets it to
   * null, which is how a second unbind is detected.
   */
  public CustomizeCommodityProvider7420.CustomizeCommodityViewHolder target;

  /**
   * Must run on the main thread. Each lookup searches source by id and casts the view to the given
   * class. If the id is absent or the view has another type, ButterKnife throws with the quoted
   * field description in its message, so the layout must contain all twenty-four ids.
   */
  @UiThread
  public CustomizeCommodityProvider7420$CustomizeCommodityViewHolder_ViewBinding(
      CustomizeCommodityProvider7420.CustomizeCommodityViewHolder target, View source) {
    this.target = target;

    // The two ask frames and the main layout are the alternative card faces that bindCardContent
    // switches between.
    target.askCard0 = Utils.findRequiredViewAsType(source, R.id.welfare_ask0, "field 'askCard0'", FrameLayout.class);
    target.askCard1 = Utils.findRequiredViewAsType(source, R.id.welfare_ask1, "field 'askCard1'", FrameLayout.class);
    target.mainRelativeLayout = Utils.findRequiredViewAsType(source, R.id.welfareItem_rl, "field 'mainRelativeLayout'", RelativeLayout.class);
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.welfareItem_iv_img, "field 'iv_img'", GMImageView.class);
    target.iv_video = Utils.findRequiredViewAsType(source, R.id.welfareItem_iv_video, "field 'iv_video'", ImageView.class);
    target.saleImage = Utils.findRequiredViewAsType(source, R.id.welfareItem_iv_sale, "field 'saleImage'", ImageView.class);
    target.fl_operate_tag = Utils.findRequiredViewAsType(source, R.id.welfareItem_operate_tag, "field 'fl_operate_tag'", OneLineFlowLayout.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_content, "field 'tv_content'", HighlightTextView.class);
    target.couponAndInstallment = Utils.findRequiredViewAsType(source, R.id.flow_layout_coupon_and_installment, "field 'couponAndInstallment'", OneLineFlowLayout.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_price, "field 'tv_price'", TextView.class);
    target.tv_price_coupon_tag = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_price_coupon_tag, "field 'tv_price_coupon_tag'", TextView.class);
    target.iv_price = Utils.findRequiredViewAsType(source, R.id.welfareItem_iv_price, "field 'iv_price'", ImageView.class);
    // lySell and lySell1, together with the sell, comment and line views ending in 1, form two
    // copies of the sales row. bindSellAndComment keeps at most one of the two rows visible.
    target.lySell = Utils.findRequiredViewAsType(source, R.id.welfareItem_ly_sell, "field 'lySell'", LinearLayout.class);
    target.lySell1 = Utils.findRequiredViewAsType(source, R.id.welfareItem_ly_sell1, "field 'lySell1'", LinearLayout.class);
    target.tv_sellAmount = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_sellAmount, "field 'tv_sellAmount'", TextView.class);
    target.tv_sellAmount1 = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_sellAmount1, "field 'tv_sellAmount1'", TextView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_comment, "field 'tv_comment'", TextView.class);
    target.tv_comment1 = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_comment1, "field 'tv_comment1'", TextView.class);
    target.tv_hospital = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_hospital, "field 'tv_hospital'", TextView.class);
    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_distance, "field 'tv_distance'", TextView.class);
    target.iv_cpt = Utils.findRequiredViewAsType(source, R.id.welfareItem_iv_cpt_bg, "field 'iv_cpt'", ImageView.class);
    target.tv_line = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_line, "field 'tv_line'", TextView.class);
    target.tv_line1 = Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_line1, "field 'tv_line1'", TextView.class);
    target.textViewBc = Utils.findRequiredViewAsType(source, R.id.textViewBc, "field 'textViewBc'", TextView.class);
  }

  /**
   * Any override must call this through super. It reads and nulls this.target before touching the
   * views, so a repeat call fails with IllegalStateException rather than clearing fields a second
   * time.
   */
  @Override
  @CallSuper
  public void unbind() {
    CustomizeCommodityProvider7420.CustomizeCommodityViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field means the holder no longer keeps the layout's views reachable after
    // unbind.
    target.askCard0 = null;
    target.askCard1 = null;
    target.mainRelativeLayout = null;
    target.iv_img = null;
    target.iv_video = null;
    target.saleImage = null;
    target.fl_operate_tag = null;
    target.tv_content = null;
    target.couponAndInstallment = null;
    target.tv_price = null;
    target.tv_price_coupon_tag = null;
    target.iv_price = null;
    target.lySell = null;
    target.lySell1 = null;
    target.tv_sellAmount = null;
    target.tv_sellAmount1 = null;
    target.tv_comment = null;
    target.tv_comment1 = null;
    target.tv_hospital = null;
    target.tv_distance = null;
    target.iv_cpt = null;
    target.tv_line = null;
    target.tv_line1 = null;
    target.textViewBc = null;
  }
}
