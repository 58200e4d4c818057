/*
 * Binds the vote screen's tab strip and pager to their layout views, and `unbind` clears both
 * once. The lookup throws if either view is missing or has the wrong type.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.common.view.smarttab.SmartTabLayout;
import com.torlelia.zhensuo.R;

public class MsgVoteActivity_ViewBinding implements Unbinder {
  public MsgVoteActivity target;

  @UiThread
  public MsgVoteActivity_ViewBinding(MsgVoteActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", SmartTabLayout.class);
    target.vpFabulousAndCollection = Utils.findRequiredViewAsType(source, R.id.vp_fabulous_and_collection, "field 'vpFabulousAndCollection'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgVoteActivity target = this.target;
    // Checked before clearing, so a second `unbind` throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.vpFabulousAndCollection = null;
  }
}
