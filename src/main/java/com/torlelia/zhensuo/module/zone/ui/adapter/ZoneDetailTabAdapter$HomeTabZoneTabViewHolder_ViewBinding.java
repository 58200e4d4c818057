/*
 * Connects a tab row's view holder to its views: the constructor looks up the root layout, the
 * name text and the recommend icon by id in the inflated row and stores them on the holder. unbind
 * later clears those fields and the target, and it can do so only once.
 */
package com.torlelia.zhensuo.module.zone.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class ZoneDetailTabAdapter$HomeTabZoneTabViewHolder_ViewBinding implements Unbinder {
  public ZoneDetailTabAdapter.HomeTabZoneTabViewHolder target;

  @UiThread
  public ZoneDetailTabAdapter$HomeTabZoneTabViewHolder_ViewBinding(
      ZoneDetailTabAdapter.HomeTabZoneTabViewHolder target, View source) {
    this.target = target;

    target.rootRl = Utils.findRequiredViewAsType(source, R.id.tab_rl, "field 'rootRl'", RelativeLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tab_name, "field 'name'", TextView.class);
    target.recommendImg = Utils.findRequiredViewAsType(source, R.id.tab_recommend_ic, "field 'recommendImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZoneDetailTabAdapter.HomeTabZoneTabViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding may be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootRl = null;
    target.name = null;
    target.recommendImg = null;
  }
}
