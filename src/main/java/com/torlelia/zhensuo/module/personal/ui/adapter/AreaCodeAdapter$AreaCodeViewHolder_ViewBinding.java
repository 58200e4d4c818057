/*
 * Fills the view fields of AreaCodeAdapter.AreaCodeViewHolder from a row view and clears them
 * again. The constructor looks up each view by id with Butter Knife's required-view helpers, which
 * fail when a view is missing. unbind sets those fields and target to null, so calling it a second
 * time throws.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class AreaCodeAdapter$AreaCodeViewHolder_ViewBinding<T extends AreaCodeAdapter.AreaCodeViewHolder> implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  public T target;

  @UiThread
  public AreaCodeAdapter$AreaCodeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field description is used in the error message when the lookup fails.
    target.rl_root = Utils.findRequiredViewAsType(source, R.id.area_code_rl_root, "field 'rl_root'", RelativeLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.area_code_tv_name, "field 'tv_name'", TextView.class);
    target.tv_code = Utils.findRequiredViewAsType(source, R.id.area_code_tv_code, "field 'tv_code'", TextView.class);
    // view_line is found as a plain View, so no type check is made.
    target.view_line = Utils.findRequiredView(source, R.id.area_code_line, "field 'view_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here with "Bindings already cleared."
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_root = null;
    target.tv_name = null;
    target.tv_code = null;
    target.view_line = null;

    this.target = null;
  }
}
