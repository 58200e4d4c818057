/*
 * Connects WelfareHomeHeaderOperateView's banner, static-template layout and container fields to
 * views found by id and type in an inflated layout, failing if one is missing. unbind clears the
 * fields again and works only once: the nulled target makes a second call throw
 * IllegalStateException.
 */
package com.torlelia.zhensuo.module.welfare.ui.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.GradualBannerView;

public class WelfareHomeHeaderOperateView_ViewBinding implements Unbinder {
  public WelfareHomeHeaderOperateView target;

  @UiThread
  public WelfareHomeHeaderOperateView_ViewBinding(WelfareHomeHeaderOperateView target,
      View source) {
    this.target = target;

    target.welfareHomeHeaderOperateBanner = Utils.findRequiredViewAsType(source, R.id.welfareHomeHeader_operate_banner, "field 'welfareHomeHeaderOperateBanner'", GradualBannerView.class);
    target.welfareHomeHeaderOperateStaticTemplates = Utils.findRequiredViewAsType(source, R.id.welfareHomeHeader_operate_staticTemplates, "field 'welfareHomeHeaderOperateStaticTemplates'", WelfareStaticTemplateLayout.class);
    target.welfareHomeHeaderOperateRl = Utils.findRequiredViewAsType(source, R.id.welfareHomeHeader_operate_rl, "field 'welfareHomeHeaderOperateRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareHomeHeaderOperateView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the object's references to the bound views.
    target.welfareHomeHeaderOperateBanner = null;
    target.welfareHomeHeaderOperateStaticTemplates = null;
    target.welfareHomeHeaderOperateRl = null;
  }
}
