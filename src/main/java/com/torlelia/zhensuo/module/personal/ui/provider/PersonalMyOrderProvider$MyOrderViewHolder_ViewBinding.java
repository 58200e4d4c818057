/*
 * Binds each view field of an order-row holder to its view in a given root, and later clears those
 * fields. The constructor stores the target and then looks up every id in `source` with
 * `findRequiredViewAsType`, which fails when a view is missing or has another class. `unbind`
 * takes the stored target, nulls the stored reference and then nulls every field it set. The
 * constructor must run before `unbind`, and `unbind` can succeed only once per instance.
 */
package com.torlelia.zhensuo.module.personal.ui.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CountDownTextView;
import com.torlelia.zhensuo.module.order.ui.view.BeautyCardPriceView;
import com.torlelia.zhensuo.module.order.ui.view.PriceView;

/**
 * Keeps a reference to the one holder it populated; the constructor and `unbind` touch the same 24
 * fields in the same order.
 */
public class PersonalMyOrderProvider$MyOrderViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by the first `unbind`, so a null value marks an instance
   * whose bindings are already cleared.
   */
  public PersonalMyOrderProvider.MyOrderViewHolder target;

  @UiThread
  public PersonalMyOrderProvider$MyOrderViewHolder_ViewBinding(
      PersonalMyOrderProvider.MyOrderViewHolder target, View source) {
    // The target is stored before the lookups, so `unbind` can later reach every field assigned
    // below.
    this.target = target;

    // The quoted field description is only used in the error raised when the id is absent from
    // `source` or the view is not a `FlexboxLayout`.
    target.fl_order_button = Utils.findRequiredViewAsType(source, R.id.orderItem_fl_button, "field 'fl_order_button'", FlexboxLayout.class);
    target.tv_pay_status = Utils.findRequiredViewAsType(source, R.id.orderItem_tv_pay_status, "field 'tv_pay_status'", TextView.class);
    target.tv_pay_time = Utils.findRequiredViewAsType(source, R.id.orderItem_tv_pay_time, "field 'tv_pay_time'", TextView.class);
    target.tv_contact_customer = Utils.findRequiredViewAsType(source, R.id.orderItem_tv_contact_customer, "field 'tv_contact_customer'", TextView.class);
    target.ll_huabei_error = Utils.findRequiredViewAsType(source, R.id.orderItem_ll_huabei_refund_error, "field 'll_huabei_error'", LinearLayout.class);
    target.ll_group_buy_info = Utils.findRequiredViewAsType(source, R.id.orderItem_ll_group_buy_info, "field 'll_group_buy_info'", LinearLayout.class);
    target.tv_group_buy_status = Utils.findRequiredViewAsType(source, R.id.orderItem_tv_group_buy_status, "field 'tv_group_buy_status'", TextView.class);
    target.tv_group_buy_info = Utils.findRequiredViewAsType(source, R.id.orderItem_tv_group_buy_info, "field 'tv_group_buy_info'", TextView.class);
    // Typed as the project's `CountDownTextView`, so the layout must declare that class for this
    // id, or the lookup fails.
    target.tv_group_buy_time = Utils.findRequiredViewAsType(source, R.id.orderItem_tv_group_buy_time, "field 'tv_group_buy_time'", CountDownTextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.orderItem_iv_image, "field 'imageView'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.orderItem_tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.orderItem_tv_price, "field 'tvPrice'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.orderItem_tv_num, "field 'tvNum'", TextView.class);
    target.tvOrderPayPriceDesc = Utils.findRequiredViewAsType(source, R.id.ll_order_pay_price_desc, "field 'tvOrderPayPriceDesc'", TextView.class);
    target.orderPayPrice = Utils.findRequiredViewAsType(source, R.id.ll_order_pay_price, "field 'orderPayPrice'", PriceView.class);
    target.rlBottomFunctionPrice = Utils.findRequiredViewAsType(source, R.id.rl_bottom_function_price, "field 'rlBottomFunctionPrice'", RelativeLayout.class);
    target.imageViewProject = Utils.findRequiredViewAsType(source, R.id.gif_card_project_avatar, "field 'imageViewProject'", ImageView.class);
    target.textViewProjectTitle = Utils.findRequiredViewAsType(source, R.id.project_title, "field 'textViewProjectTitle'", TextView.class);
    target.beCardView = Utils.findRequiredViewAsType(source, R.id.price_show, "field 'beCardView'", BeautyCardPriceView.class);
    target.beCardViewDisCount = Utils.findRequiredViewAsType(source, R.id.price_show_discount, "field 'beCardViewDisCount'", BeautyCardPriceView.class);
    target.beCardViewTotal = Utils.findRequiredViewAsType(source, R.id.price_show_total, "field 'beCardViewTotal'", BeautyCardPriceView.class);
    // Looked up without a class check, because the field is a plain `View` and any view with this
    // id fits.
    target.view = Utils.findRequiredView(source, R.id.line_show, "field 'view'");
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.orderItem_rl_pay_status, "field 'relativeLayout'", RelativeLayout.class);
    target.imageViewArrow = Utils.findRequiredViewAsType(source, R.id.iv_right_arrow, "field 'imageViewArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalMyOrderProvider.MyOrderViewHolder target = this.target;
    // A second `unbind` on the same instance throws `IllegalStateException` instead of quietly
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is cleared before the fields, so even if a field reset failed, a later
    // `unbind` call would still hit the guard above.
    this.target = null;

    // Nulling each field drops the holder's references to the row's views once the binding is
    // released.
    target.fl_order_button = null;
    target.tv_pay_status = null;
    target.tv_pay_time = null;
    target.tv_contact_customer = null;
    target.ll_huabei_error = null;
    target.ll_group_buy_info = null;
    target.tv_group_buy_status = null;
    target.tv_group_buy_info = null;
    target.tv_group_buy_time = null;
    target.imageView = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvNum = null;
    target.tvOrderPayPriceDesc = null;
    target.orderPayPrice = null;
    target.rlBottomFunctionPrice = null;
    target.imageViewProject = null;
    target.textViewProjectTitle = null;
    target.beCardView = null;
    target.beCardViewDisCount = null;
    target.beCardViewTotal = null;
    target.view = null;
    target.relativeLayout = null;
    target.imageViewArrow = null;
  }
}
