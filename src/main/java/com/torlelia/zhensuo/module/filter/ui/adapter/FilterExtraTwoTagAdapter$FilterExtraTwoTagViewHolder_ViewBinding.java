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

/**
 * Binds the three views of each tag cell by id. Each lookup throws if the id is absent or the view
 * has a different type.
 */
public class FilterExtraTwoTagAdapter$FilterExtraTwoTagViewHolder_ViewBinding implements Unbinder {
  public FilterExtraTwoTagAdapter.FilterExtraTwoTagViewHolder target;

  @UiThread
  public FilterExtraTwoTagAdapter$FilterExtraTwoTagViewHolder_ViewBinding(
      FilterExtraTwoTagAdapter.FilterExtraTwoTagViewHolder target, View source) {
    this.target = target;

    target.iv_selected = Utils.findRequiredViewAsType(source, R.id.flowitem_filter_extra_two_iv_selected, "field 'iv_selected'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.flowitem_filter_extra_two_tv_name, "field 'tv_name'", TextView.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.flowitem_filter_extra_two_rl, "field 'rl_content'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterExtraTwoTagAdapter.FilterExtraTwoTagViewHolder target = this.target;
    // Only the first unbind succeeds. Later calls throw because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_selected = null;
    target.tv_name = null;
    target.rl_content = null;
  }
}
