/*
 * Binds PersonalMyPostCardActivity's tab strip and pager to views found by id, throwing if either
 * is missing or has the wrong type, and clears both on unbind.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.torlelia.zhensuo.R;

public class PersonalMyPostCardActivity_ViewBinding implements Unbinder {
  private PersonalMyPostCardActivity target;

  @UiThread
  public PersonalMyPostCardActivity_ViewBinding(PersonalMyPostCardActivity target, View source) {
    this.target = target;

    target.stlMyPostCard = Utils.findRequiredViewAsType(source, R.id.my_post_card_tabs, "field 'stlMyPostCard'", SlidingTabLayout.class);
    target.vpMyPostCard = Utils.findRequiredViewAsType(source, R.id.card_vp_my, "field 'vpMyPostCard'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalMyPostCardActivity target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stlMyPostCard = null;
    target.vpMyPostCard = null;
  }
}
