/*
 * Binds the three annotated views of WelfareHomeHeaderFindGoods from a source view, and clears
 * them again on unbind.
 */
package com.torlelia.zhensuo.module.welfare.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.album.R;

public class WelfareHomeHeaderFindGoods_ViewBinding implements Unbinder {
  public WelfareHomeHeaderFindGoods target;

  @UiThread
  public WelfareHomeHeaderFindGoods_ViewBinding(WelfareHomeHeaderFindGoods target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a wrong view type throws during binding instead
    // of leaving a null field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvWelfareHomeHeaderFindGoods = Utils.findRequiredViewAsType(source, com.torlelia.zhensuo.R.id.rv_welfare_home_header_find_goods, "field 'rvWelfareHomeHeaderFindGoods'", RecyclerView.class);
    target.tvWatchMoreWelfare = Utils.findRequiredViewAsType(source, com.torlelia.zhensuo.R.id.tv_watch_more_welfare, "field 'tvWatchMoreWelfare'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareHomeHeaderFindGoods target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvWelfareHomeHeaderFindGoods = null;
    target.tvWatchMoreWelfare = null;
  }
}
