/*
 * Binds the five order-status BadgeView fields of a PersonalMyOrderActivity to views found under a
 * given root view, and clears them again on unbind. Construction must run on the UI thread, and
 * each lookup requires the id to be present with the BadgeView type. unbind works once, because it
 * nulls the target before clearing the fields.
 */
package com.torlelia.zhensuo.module.order.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.BadgeView;

public class PersonalMyOrderActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
   */
  public PersonalMyOrderActivity target;

  @UiThread
  public PersonalMyOrderActivity_ViewBinding(PersonalMyOrderActivity target, View source) {
    this.target = target;

    // Each lookup passes a field description that is used in the error raised when the id is
    // absent or the view has another type.
    target.badgeViewAll = Utils.findRequiredViewAsType(source, R.id.badge_view_all, "field 'badgeViewAll'", BadgeView.class);
    target.badgeViewNotPaid = Utils.findRequiredViewAsType(source, R.id.badge_view_notPaid, "field 'badgeViewNotPaid'", BadgeView.class);
    target.badgeViewNotUsed = Utils.findRequiredViewAsType(source, R.id.badge_view_notUsed, "field 'badgeViewNotUsed'", BadgeView.class);
    target.badgeViewUsed = Utils.findRequiredViewAsType(source, R.id.badge_view_used, "field 'badgeViewUsed'", BadgeView.class);
    target.badgeViewRefund = Utils.findRequiredViewAsType(source, R.id.badge_view_refund, "field 'badgeViewRefund'", BadgeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalMyOrderActivity target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.badgeViewAll = null;
    target.badgeViewNotPaid = null;
    target.badgeViewNotUsed = null;
    target.badgeViewUsed = null;
    target.badgeViewRefund = null;
  }
}
