/*
 * Connects a WelfareViewHolder to the views of one inflated item. The constructor looks up each
 * required child of the source view by ID and stores it in the matching public holder field, and
 * unbind later clears those same fields. The holder reference kept here is the state the two calls
 * share. Construction must come first, and unbind may run only once per binding: a second call
 * finds the reference already null and throws.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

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

public class WelfareHomeItemAdapter$WelfareViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses its null state to detect a repeated
   * call.
   */
  public WelfareHomeItemAdapter.WelfareViewHolder holder;

  @UiThread
  public WelfareHomeItemAdapter$WelfareViewHolder_ViewBinding(WelfareHomeItemAdapter.WelfareViewHolder holder,
      View source) {
    // Stored before the lookups so that unbind can reach the same holder later.
    this.holder = holder;

    // Each lookup fails with an exception naming the field from the quoted text if the ID is
    // absent under source or the view is not of the given class. Every ID here must therefore
    // exist in the item layout with a compatible view type.
    holder.askCard0 = Utils.findRequiredViewAsType(source, R.id.welfare_ask0, "field 'askCard0'", FrameLayout.class);
    holder.askCard1 = Utils.findRequiredViewAsType(source, R.id.welfare_ask1, "field 'askCard1'", FrameLayout.class);
    holder.mainRelativeLayout = Utils.findRequiredViewAsType(source, R.id.welfareItem_rl,"field 'mainRelativeLayout'", RelativeLayout.class);
    holder.iv_img = Utils.findRequiredViewAsType(source, R.id.welfareItem_iv_img,"field 'iv_img'", GMImageView.class);
    holder.iv_video=Utils.findRequiredViewAsType(source, R.id.welfareItem_iv_video,"field 'iv_video'", ImageView.class);
    holder.saleImage=Utils.findRequiredViewAsType(source,R.id.welfareItem_iv_sale,"field 'saleImage'",ImageView.class);
    holder.fl_operate_tag=Utils.findRequiredViewAsType(source,R.id.welfareItem_operate_tag,"field 'fl_operate_tag'",OneLineFlowLayout.class);
    holder.tv_content=Utils.findRequiredViewAsType(source,R.id.welfareItem_tv_content,"field 'tv_content'",HighlightTextView.class);
    holder.couponAndInstallment=Utils.findRequiredViewAsType(source,R.id.flow_layout_coupon_and_installment,"field 'couponAndInstallment'",OneLineFlowLayout.class);
    holder.tv_price=Utils.findRequiredViewAsType(source,R.id.welfareItem_tv_price,"field 'tv_price'",TextView.class);
    holder.tv_price_coupon_tag=Utils.findRequiredViewAsType(source, R.id.welfareItem_tv_price_coupon_tag,"field 'tv_price_coupon_tag'", TextView.class);
    holder.iv_price=Utils.findRequiredViewAsType(source,R.id.welfareItem_iv_price,"field 'iv_price'",ImageView.class);
    holder.lySell=Utils.findRequiredViewAsType(source,R.id.welfareItem_ly_sell,"field 'lySell'",LinearLayout.class);
    holder.lySell1=Utils.findRequiredViewAsType(source,R.id.welfareItem_ly_sell1,"field 'lySell1'",LinearLayout.class);
    holder.tv_sellAmount=Utils.findRequiredViewAsType(source,R.id.welfareItem_tv_sellAmount,"field 'tv_sellAmount'",TextView.class);
    holder.tv_sellAmount1=Utils.findRequiredViewAsType(source,R.id.welfareItem_tv_sellAmount1,"field 'tv_sellAmount1'",TextView.class);
    holder.tv_comment=Utils.findRequiredViewAsType(source,R.id.welfareItem_tv_comment,"field 'tv_comment'",TextView.class);
    holder.tv_comment1=Utils.findRequiredViewAsType(source,R.id.welfareItem_tv_comment1,"field 'tv_comment1'",TextView.class);
    holder.tv_hospital=Utils.findRequiredViewAsType(source,R.id.welfareItem_tv_hospital,"field 'tv_hospital'",TextView.class);
    holder.tv_distance=Utils.findRequiredViewAsType(source,R.id.welfareItem_tv_distance,"field 'tv_distance'",TextView.class);
    holder.iv_cpt=Utils.findRequiredViewAsType(source,R.id.welfareItem_iv_cpt_bg,"field 'iv_cpt'",ImageView.class);
    holder.tv_line=Utils.findRequiredViewAsType(source,R.id.welfareItem_tv_line,"field 'tv_line'",TextView.class);
    holder.tv_line1=Utils.findRequiredViewAsType(source,R.id.welfareItem_tv_line1,"field 'tv_line1'",TextView.class);
    // Unlike the other fields, this one uses an ID without the welfareItem prefix, but it must
    // still be present under the same source view.
    holder.textViewBc =Utils.findRequiredViewAsType(source, R.id.screening_custom_utils_title,"field 'textViewBc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first so the fields can still be cleared after the reference is dropped.
    WelfareHomeItemAdapter.WelfareViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so any later unbind call hits the exception above even though the
    // holder object itself is unchanged.
    this.holder = null;

    // Nulling each field releases the holder's hold on the item views, and any code that touches
    // these fields afterwards gets null.
    holder.askCard0=null;
    holder.askCard1=null;
    holder.mainRelativeLayout=null;
    holder.iv_img = null;
    holder.iv_video=null;
    holder.saleImage=null;
    holder.fl_operate_tag=null;
    holder.tv_content=null;
    holder.couponAndInstallment=null;
    holder.tv_price=null;
    holder.tv_price_coupon_tag=null;
    holder.iv_price=null;
    holder.lySell=null;
    holder.lySell1=null;
    holder.tv_sellAmount=null;
    holder.tv_sellAmount1=null;
    holder.tv_comment=null;
    holder.tv_comment1=null;
    holder.tv_hospital=null;
    holder.tv_distance=null;
    holder.iv_cpt=null;
    holder.tv_line=null;
    holder.tv_line1=null;
    holder.textViewBc=null;

  }
}
