/*
 * Connects an archive row's view holder to its views: the constructor finds the icon, the name
 * text and the divider by id in the row and assigns them to the holder, and unbind nulls them
 * again.
 */
package com.torlelia.zhensuo.module.zone.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class ZoneDetailWikiArchiveListAdapter$HomeTabZoneArchiveViewHolder_ViewBinding implements Unbinder {
  public ZoneDetailWikiArchiveListAdapter.HomeTabZoneArchiveViewHolder target;

  @UiThread
  public ZoneDetailWikiArchiveListAdapter$HomeTabZoneArchiveViewHolder_ViewBinding(
      ZoneDetailWikiArchiveListAdapter.HomeTabZoneArchiveViewHolder target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.archive_icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.archive_name, "field 'name'", TextView.class);
    target.split = Utils.findRequiredView(source, R.id.archive_split, "field 'split'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ZoneDetailWikiArchiveListAdapter.HomeTabZoneArchiveViewHolder target = this.target;
    // Throws when the bindings are already cleared, so unbind must run at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
    target.split = null;
  }
}
