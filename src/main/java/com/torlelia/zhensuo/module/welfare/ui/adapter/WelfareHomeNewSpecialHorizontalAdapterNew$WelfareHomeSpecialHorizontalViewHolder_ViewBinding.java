/*
 * Wires the horizontal service card holder's ten view fields to views in an inflated item layout,
 * and releases them again. The constructor looks up each view by its resource id and stores it in
 * the holder. unbind nulls the same fields, so the two lists must stay in step whenever the holder
 * gains or loses a field.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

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
import com.torlelia.zhensuo.module.welfare.ui.adapter.WelfareHomeNewSpecialHorizontalAdapterNew.WelfareHomeSpecialHorizontalViewHolder;

public class WelfareHomeNewSpecialHorizontalAdapterNew$WelfareHomeSpecialHorizontalViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, which is how a repeated unbind is detected.
   */
  public WelfareHomeSpecialHorizontalViewHolder target;

  @UiThread
  public WelfareHomeNewSpecialHorizontalAdapterNew$WelfareHomeSpecialHorizontalViewHolder_ViewBinding(
      WelfareHomeSpecialHorizontalViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once with an exception naming the quoted field if source lacks the id
    // or the view has another class. The item layout must therefore contain all ten ids with these
    // view types.
    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.horizontal_service_item_iv_pic, "field 'iv_pic'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.horizontal_service_item_tv_name, "field 'tv_name'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.horizontal_service_item_tv_price, "field 'tv_price'", TextView.class);
    target.ll_price = Utils.findRequiredViewAsType(source, R.id.horizontal_service_item_ll_price, "field 'll_price'", LinearLayout.class);
    target.tv_cityanddoctor = Utils.findRequiredViewAsType(source, R.id.horizontal_service_item_tv_cityanddoctor, "field 'tv_cityanddoctor'", TextView.class);
    target.ly_item = Utils.findRequiredViewAsType(source, R.id.horizontal_service_item_ly, "field 'ly_item'", LinearLayout.class);
    target.ly_item_more = Utils.findRequiredViewAsType(source, R.id.horizontal_service_item_ly_more, "field 'ly_item_more'", LinearLayout.class);
    target.rl_item = Utils.findRequiredViewAsType(source, R.id.horizontal_service_item_rl, "field 'rl_item'", RelativeLayout.class);
    target.doubleEleven = Utils.findRequiredViewAsType(source, R.id.iv_double_eleven, "field 'doubleEleven'", ImageView.class);
    target.horizontal_service_item_tv_distance = Utils.findRequiredViewAsType(source, R.id.horizontal_service_item_tv_distance, "field 'horizontal_service_item_tv_distance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareHomeSpecialHorizontalViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field that the constructor set, so the holder no longer keeps the item's views
    // alive.
    target.iv_pic = null;
    target.tv_name = null;
    target.tv_price = null;
    target.ll_price = null;
    target.tv_cityanddoctor = null;
    target.ly_item = null;
    target.ly_item_more = null;
    target.rl_item = null;
    target.doubleEleven = null;
    target.horizontal_service_item_tv_distance = null;
  }
}
