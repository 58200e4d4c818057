/*
 * Binds the four @BindView fields of MsgFollowActivity to views found in a source view, and clears
 * them again on unbind. The constructor fails if any required id is missing or points to a view of
 * the wrong type. unbind may run only once, since it drops its target reference and throws on a
 * second call.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.common.view.smarttab.SmartTabLayout;
import com.torlelia.zhensuo.R;

public class MsgFollowActivity_ViewBinding implements Unbinder {
  public MsgFollowActivity target;

  @UiThread
  public MsgFollowActivity_ViewBinding(MsgFollowActivity target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field when the view is absent or is
    // of another type.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", SmartTabLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.titlebar_common_tv_title, "field 'mTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.titlebar_common_iv_leftBtn, "field 'imgBack'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgFollowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that a repeat call hits the check above.
    this.target = null;

    target.mTabLayout = null;
    target.mTitle = null;
    target.imgBack = null;
    target.mViewPager = null;
  }
}
