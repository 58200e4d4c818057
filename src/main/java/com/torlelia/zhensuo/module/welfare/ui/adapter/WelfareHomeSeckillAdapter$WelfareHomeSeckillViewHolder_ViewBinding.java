/*
 * Connects the seckill item holder's ten view fields to views found by id in an inflated item
 * layout, and releases them. The constructor fills each field and fails on the first id that is
 * missing or has the wrong view class. unbind nulls the same fields and may run only once per
 * binding.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WelfareHomeSeckillAdapter.WelfareHomeSeckillViewHolder;

public class WelfareHomeSeckillAdapter$WelfareHomeSeckillViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is cleared on unbind so that a repeated call can be detected.
   */
  public WelfareHomeSeckillViewHolder target;

  @UiThread
  public WelfareHomeSeckillAdapter$WelfareHomeSeckillViewHolder_ViewBinding(
      WelfareHomeSeckillViewHolder target, View source) {
    this.target = target;

    target.ll_seckill = Utils.findRequiredViewAsType(source, R.id.welfare_home_header_seckill_ll, "field 'll_seckill'", LinearLayout.class);
    // The view at this id must be a RoundedImageView, not just any ImageView, or the typed lookup
    // fails.
    target.iv_avator = Utils.findRequiredViewAsType(source, R.id.welfare_home_header_seckill_iv_avator, "field 'iv_avator'", RoundedImageView.class);
    target.tv_label = Utils.findRequiredViewAsType(source, R.id.welfare_home_header_seckill_tv_label, "field 'tv_label'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.welfare_home_header_seckill_tv_title, "field 'tv_title'", TextView.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.welfare_home_header_seckill_tv_city, "field 'tv_city'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.welfare_home_header_seckill_tv_name, "field 'tv_name'", TextView.class);
    target.tv_seckillprice = Utils.findRequiredViewAsType(source, R.id.welfare_home_header_seckill_tv_price, "field 'tv_seckillprice'", TextView.class);
    target.tv_gengmeiprice_start = Utils.findRequiredViewAsType(source, R.id.welfare_home_header_seckill_tv_start, "field 'tv_gengmeiprice_start'", TextView.class);
    target.tv_originPrice = Utils.findRequiredViewAsType(source, R.id.welfare_home_header_seckill_tv_originalPrice, "field 'tv_originPrice'", TextView.class);
    target.rl_more = Utils.findRequiredViewAsType(source, R.id.welfare_home_header_seckill__rl_more, "field 'rl_more'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareHomeSeckillViewHolder target = this.target;
    // A repeated call throws, so a holder's binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the holder's references to the item's views.
    target.ll_seckill = null;
    target.iv_avator = null;
    target.tv_label = null;
    target.tv_title = null;
    target.tv_city = null;
    target.tv_name = null;
    target.tv_seckillprice = null;
    target.tv_gengmeiprice_start = null;
    target.tv_originPrice = null;
    target.rl_more = null;
  }
}
