/*
 * Copies nine views from an inflated item layout into the public fields of a find-goods view
 * holder, looking each one up by resource id. Utils.findRequiredViewAsType throws if a view is
 * missing or has the wrong class, and its error message carries the quoted field description. The
 * constructor must run before the adapter reads any of these fields. unbind() later clears both
 * the holder reference and every field it filled.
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

public class WelfareHomeHeaderFindGoodsAdapter$WelfareHomeFindGoodslViewHolder_ViewBinding implements Unbinder {
   /**
    * Holder whose fields this binding fills; it is set to null by the first unbind() and acts as
    * the "already unbound" flag.
    */
   public WelfareHomeHeaderFindGoodsAdapter.WelfareHomeFindGoodslViewHolder target;

   /**
    * Runs on the UI thread because it reads the view tree; source must be the root view of the
    * item layout that contains every listed id.
    */
   @UiThread
   public WelfareHomeHeaderFindGoodsAdapter$WelfareHomeFindGoodslViewHolder_ViewBinding(WelfareHomeHeaderFindGoodsAdapter.WelfareHomeFindGoodslViewHolder target, View source) {
      this.target = target;
      target.iv_pic = Utils.findRequiredViewAsType(source, R.id.horizontal_service_item_iv_pic, "field 'iv_pic'", ImageView.class);
      target.tv_name = Utils.findRequiredViewAsType(source, R.id.horizontal_service_item_tv_name, "field 'tv_name'", TextView.class);
      target.tv_price = Utils.findRequiredViewAsType(source, R.id.horizontal_service_item_tv_price, "field 'tv_price'", TextView.class);
      target.ll_price = Utils.findRequiredViewAsType(source, R.id.horizontal_service_item_ll_price, "field 'll_price'", LinearLayout.class);
      target.tv_cityanddoctor = Utils.findRequiredViewAsType(source, R.id.horizontal_service_item_tv_cityanddoctor, "field 'tv_cityanddoctor'", TextView.class);
      target.ly_item = Utils.findRequiredViewAsType(source, R.id.horizontal_service_item_ly, "field 'ly_item'", LinearLayout.class);
      target.ly_item_more = Utils.findRequiredViewAsType(source, R.id.horizontal_service_item_ly_more, "field 'ly_item_more'", LinearLayout.class);
      target.rl_item = Utils.findRequiredViewAsType(source, R.id.horizontal_service_item_rl, "field 'rl_item'", RelativeLayout.class);
      target.ivNewUser = Utils.findRequiredViewAsType(source, R.id.iv_new_user, "field 'ivNewUser'", ImageView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      WelfareHomeHeaderFindGoodsAdapter.WelfareHomeFindGoodslViewHolder target = this.target;
      // A second unbind() finds target already null and throws instead of silently doing nothing,
      // so each binding may be released exactly once.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // The reference is cleared before the fields, so this object no longer reaches the holder
         // even though the holder itself stays alive.
         this.target = null;
         target.iv_pic = null;
         target.tv_name = null;
         target.tv_price = null;
         target.ll_price = null;
         target.tv_cityanddoctor = null;
         target.ly_item = null;
         target.ly_item_more = null;
         target.rl_item = null;
         target.ivNewUser = null;
      }
   }
}
