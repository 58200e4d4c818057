/*
 * Connects WelfareHomeHeaderFlashSale's view fields to the views inside an inflated layout, and
 * clears them again. The constructor looks up each view by id and type in source and fails if one
 * is missing or of another class. unbind nulls the same fields and can run only once, because the
 * cleared target marks the binding as used.
 */
package com.torlelia.zhensuo.module.welfare.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CountdownView5;

public class WelfareHomeHeaderFlashSale_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  public WelfareHomeHeaderFlashSale target;

  @UiThread
  public WelfareHomeHeaderFlashSale_ViewBinding(WelfareHomeHeaderFlashSale target, View source) {
    this.target = target;

    target.welfareHomeHeaderIvSeckillBg = Utils.findRequiredViewAsType(source, R.id.welfareHomeHeader_iv_seckill_bg, "field 'welfareHomeHeaderIvSeckillBg'", ImageView.class);
    // tv_title is resolved from the album module's R class, while every other id here comes from
    // this app's R.
    target.tvTitle = Utils.findRequiredViewAsType(source, com.selledex.album.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.welfareHomeHeaderCvSeckillTime = Utils.findRequiredViewAsType(source, R.id.welfareHomeHeader_cv_seckillTime, "field 'welfareHomeHeaderCvSeckillTime'", CountdownView5.class);
    target.welfareHomeHeaderRlSeckillUp = Utils.findRequiredViewAsType(source, R.id.welfareHomeHeader_rl_seckill_up, "field 'welfareHomeHeaderRlSeckillUp'", RelativeLayout.class);
    target.rvFlashSaleWelfare = Utils.findRequiredViewAsType(source, R.id.rv_flash_sale_welfare, "field 'rvFlashSaleWelfare'", RecyclerView.class);
    target.welfareHomeHeaderRlSeckill = Utils.findRequiredViewAsType(source, R.id.welfareHomeHeader_rl_seckill, "field 'welfareHomeHeaderRlSeckill'", RelativeLayout.class);
    target.welfareHomeHeaderRl = Utils.findRequiredViewAsType(source, R.id.welfareHomeHeader_rl, "field 'welfareHomeHeaderRl'", RelativeLayout.class);
    target.tvWatchMoreWelfare = Utils.findRequiredViewAsType(source, R.id.tv_watch_more_welfare, "field 'tvWatchMoreWelfare'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareHomeHeaderFlashSale target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.welfareHomeHeaderIvSeckillBg = null;
    target.tvTitle = null;
    target.welfareHomeHeaderCvSeckillTime = null;
    target.welfareHomeHeaderRlSeckillUp = null;
    target.rvFlashSaleWelfare = null;
    target.welfareHomeHeaderRlSeckill = null;
    target.welfareHomeHeaderRl = null;
    target.tvWatchMoreWelfare = null;
  }
}
