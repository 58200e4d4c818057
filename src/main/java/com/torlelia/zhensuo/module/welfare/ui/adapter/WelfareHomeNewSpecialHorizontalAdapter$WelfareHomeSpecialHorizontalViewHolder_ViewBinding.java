/*
 * Looks up each view of a WelfareHomeSpecialHorizontalViewHolder by resource id in the item view
 * and stores it in the holder's matching field, then clears those fields on request. The
 * constructor takes the holder and its inflated root view. Utils.findRequiredViewAsType searches
 * under source and casts the result, failing with a message built from the quoted field
 * description if the view is missing or of another type. unbind drops the holder reference and
 * nulls every field, and it may run only once per binding.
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

public class WelfareHomeNewSpecialHorizontalAdapter$WelfareHomeSpecialHorizontalViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set to null by unbind, which is how a second unbind call is detected.
   */
  public WelfareHomeNewSpecialHorizontalAdapter.WelfareHomeSpecialHorizontalViewHolder target;

  @UiThread
  public WelfareHomeNewSpecialHorizontalAdapter$WelfareHomeSpecialHorizontalViewHolder_ViewBinding(
      WelfareHomeNewSpecialHorizontalAdapter.WelfareHomeSpecialHorizontalViewHolder target, View source) {
    this.target = target;

    // The quoted string only names the field in the failure message; the id and class decide what
    // is found.
    target.iv_pic = Utils
        .findRequiredViewAsType(source, R.id.horizontal_service_item_iv_pic, "field 'iv_pic'", ImageView.class);
    target.tv_name = Utils
        .findRequiredViewAsType(source, R.id.horizontal_service_item_tv_name, "field 'tv_name'", TextView.class);
    target.tv_price = Utils
        .findRequiredViewAsType(source, R.id.horizontal_service_item_tv_price, "field 'tv_price'", TextView.class);
    target.ll_price = Utils
        .findRequiredViewAsType(source, R.id.horizontal_service_item_ll_price, "field 'll_price'", LinearLayout.class);
    target.tv_cityanddoctor = Utils
        .findRequiredViewAsType(source, R.id.horizontal_service_item_tv_cityanddoctor, "field 'tv_cityanddoctor'",
            TextView.class);
    target.ly_item = Utils
        .findRequiredViewAsType(source, R.id.horizontal_service_item_ly, "field 'ly_item'", LinearLayout.class);
    target.ly_item_more = Utils.findRequiredViewAsType(source, R.id.horizontal_service_item_ly_more,
        "field 'ly_item_more'", LinearLayout.class);
    target.rl_item = Utils
        .findRequiredViewAsType(source, R.id.horizontal_service_item_rl, "field 'rl_item'", RelativeLayout.class);

    // Required like the others, so the item layout must contain iv_double_eleven or binding fails
    // here.
    target.doubleEleven = Utils.findRequiredViewAsType(source,
        R.id.iv_double_eleven, "field 'doubleEleven'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Kept in a local so the fields can still be nulled after this.target is cleared.
    WelfareHomeNewSpecialHorizontalAdapter.WelfareHomeSpecialHorizontalViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that any later call hits the check above and throws.
    this.target = null;

    target.iv_pic = null;
    target.tv_name = null;
    target.tv_price = null;
    target.ll_price = null;
    target.tv_cityanddoctor = null;
    target.ly_item = null;
    target.ly_item_more = null;
    target.rl_item = null;
    target.doubleEleven = null;
  }
}
