/*
 * Finds the icon, selection mark and name views of a zone grid cell and stores them in the
 * holder's fields, then clears them on unbind. Every lookup throws if its id is missing, and
 * unbind may be called only once before it throws IllegalStateException.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class SelectZonesOfInterestAdapter$ZoneRecommendViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings were already cleared.
   */
  private SelectZonesOfInterestAdapter.ZoneRecommendViewHolder target;

  @UiThread
  public SelectZonesOfInterestAdapter$ZoneRecommendViewHolder_ViewBinding(SelectZonesOfInterestAdapter.ZoneRecommendViewHolder target,
      View source) {
    this.target = target;

    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.zone_recommend_item_img, "field 'imageIcon'", ImageView.class);
    target.imageMark = Utils.findRequiredViewAsType(source, R.id.zone_recommend_item_img_mark, "field 'imageMark'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.zone_recommend_item_tv_title, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectZonesOfInterestAdapter.ZoneRecommendViewHolder target = this.target;
    // Rejects a second unbind instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageIcon = null;
    target.imageMark = null;
    target.tvName = null;
  }

}
