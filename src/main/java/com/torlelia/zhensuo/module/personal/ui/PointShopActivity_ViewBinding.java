/*
 * Binds the title bar's right text and divider into PointShopActivity, on top of the fields bound
 * by the base hybrid binding, and clears both fields on unbind.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.selledex.common.base.webview.BaseHybridActivity_ViewBinding;
import com.torlelia.zhensuo.R;

public class PointShopActivity_ViewBinding extends BaseHybridActivity_ViewBinding {
  public PointShopActivity activity;

  @UiThread
  public PointShopActivity_ViewBinding(PointShopActivity activity, View source) {
    // The base binding runs first, so the base activity's views are bound before these two.
    super(activity, source);
    this.activity = activity;

    activity.tvRightTitle = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_rightText, "field 'tvRightTitle'", TextView.class);
    activity.viewDivider = Utils.findRequiredView(source, R.id.titlebarNormal_view_divider, "field 'viewDivider'");
  }

  @Override
  public void unbind() {
    PointShopActivity activity = this.activity;
    // A second unbind throws instead of clearing twice.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.tvRightTitle = null;
    activity.viewDivider = null;

    // Own fields are cleared first, then the base binding clears the rest.
    super.unbind();
  }
}
