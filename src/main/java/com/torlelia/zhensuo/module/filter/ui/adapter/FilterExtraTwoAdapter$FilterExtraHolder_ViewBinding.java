/*
 * Binds FilterExtraTwoAdapter's row holder to its four views (the content container, the name
 * text, the selected mark and the status arrow) and clears all four on unbind, so the holder no
 * longer references the row.
 */
package com.torlelia.zhensuo.module.filter.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class FilterExtraTwoAdapter$FilterExtraHolder_ViewBinding implements Unbinder {
  public FilterExtraTwoAdapter.FilterExtraHolder target;

  @UiThread
  public FilterExtraTwoAdapter$FilterExtraHolder_ViewBinding(
      FilterExtraTwoAdapter.FilterExtraHolder target, View source) {
    this.target = target;

    // Each lookup uses ButterKnife's required-view helper, which fails at bind time if the row
    // layout lacks that id or the view has another type.
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.filter_extra_two_rl, "field 'rl_content'", RelativeLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.filter_extra_two_tv_name, "field 'tv_name'", TextView.class);
    target.iv_selected = Utils.findRequiredViewAsType(source, R.id.filter_extra_two_iv_selected, "field 'iv_selected'", ImageView.class);
    target.iv_status = Utils.findRequiredViewAsType(source, R.id.filter_extra_two_iv_status, "field 'iv_status'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterExtraTwoAdapter.FilterExtraHolder target = this.target;
    // Unbinding twice throws, since the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_content = null;
    target.tv_name = null;
    target.iv_selected = null;
    target.iv_status = null;
  }
}
