/*
 * Looks up the five views of a group-buy organizer row inside the given source view and stores
 * them in the holder's public fields, then clears those fields again on unbind. The constructor
 * must run on the UI thread before the adapter binds data. unbind may be called only once per
 * instance, because a second call finds no target and throws.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CountDownTextView;
import com.torlelia.zhensuo.common.view.PortraitImageView;

public class WelfareDetailNewGroupBuyOrganizationAdapter$GroupBuyOrganizationViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled; unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  public WelfareDetailNewGroupBuyOrganizationAdapter.GroupBuyOrganizationViewHolder target;

  @UiThread
  public WelfareDetailNewGroupBuyOrganizationAdapter$GroupBuyOrganizationViewHolder_ViewBinding(
      WelfareDetailNewGroupBuyOrganizationAdapter.GroupBuyOrganizationViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent from the source
    // or the view is not of the given class, so a layout missing any of these ids cannot be bound.
    target.ivGroupLeader = Utils.findRequiredViewAsType(source, R.id.layout_welfare_detail_new_groupbuy_orignization_iv, "field 'ivGroupLeader'", PortraitImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.layout_welfare_detail_new_groupbuy_orignization_name, "field 'tvName'", TextView.class);
    target.tvLastNumber = Utils.findRequiredViewAsType(source, R.id.layout_welfare_detail_new_groupbuy_orignization_lastNumber, "field 'tvLastNumber'", TextView.class);
    target.ctvLastTime = Utils.findRequiredViewAsType(source, R.id.layout_welfare_detail_new_groupbuy_orignization_lastTime, "field 'ctvLastTime'", CountDownTextView.class);
    target.tvToGroup = Utils.findRequiredViewAsType(source, R.id.layout_welfare_detail_new_groupbuy_orignization_toGroup, "field 'tvToGroup'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareDetailNewGroupBuyOrganizationAdapter.GroupBuyOrganizationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGroupLeader = null;
    target.tvName = null;
    target.tvLastNumber = null;
    target.ctvLastTime = null;
    target.tvToGroup = null;
  }
}
