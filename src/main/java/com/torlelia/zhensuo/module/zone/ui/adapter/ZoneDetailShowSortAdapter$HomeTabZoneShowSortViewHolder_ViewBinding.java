/*
 * Connects the single name text view of a ZoneDetailShowSortAdapter row holder to R.id.sort_name,
 * and releases it again on unbind.
 */
package com.torlelia.zhensuo.module.zone.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class ZoneDetailShowSortAdapter$HomeTabZoneShowSortViewHolder_ViewBinding implements Unbinder {
  public ZoneDetailShowSortAdapter.HomeTabZoneShowSortViewHolder target;

  @UiThread
  public ZoneDetailShowSortAdapter$HomeTabZoneShowSortViewHolder_ViewBinding(
      ZoneDetailShowSortAdapter.HomeTabZoneShowSortViewHolder target, View source) {
    this.target = target;

    // Throws if source has no view with this id or the view is not a TextView; the quoted field
    // name appears in that error.
    target.name = Utils.findRequiredViewAsType(source, R.id.sort_name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZoneDetailShowSortAdapter.HomeTabZoneShowSortViewHolder target = this.target;
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
