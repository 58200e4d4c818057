/*
 * Binds the date and hospital text views and the time-frame FlowLayout of a reservation row onto a
 * ReservationInfoViewHolder, and releases them on unbind.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;

public class ReservationInfoAdapter$ReservationInfoViewHolder_ViewBinding implements Unbinder {
  public ReservationInfoAdapter.ReservationInfoViewHolder target;

  @UiThread
  public ReservationInfoAdapter$ReservationInfoViewHolder_ViewBinding(ReservationInfoAdapter.ReservationInfoViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if its id is missing from the row or the view has a
    // different type; fl_timeFrame must be a FlowLayout.
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.reservationInfoItem_tv_date, "field 'tv_date'", TextView.class);
    target.tv_hospital = Utils.findRequiredViewAsType(source, R.id.reservationInfoItem_tv_hospital, "field 'tv_hospital'", TextView.class);
    target.fl_timeFrame = Utils.findRequiredViewAsType(source, R.id.reservationInfoItem_fl_timeFrame, "field 'fl_timeFrame'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReservationInfoAdapter.ReservationInfoViewHolder target = this.target;
    // Once target is nulled, a repeated unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_date = null;
    target.tv_hospital = null;
    target.fl_timeFrame = null;
  }
}
