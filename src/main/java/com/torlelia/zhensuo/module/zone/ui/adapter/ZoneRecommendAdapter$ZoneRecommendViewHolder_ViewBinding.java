/*
 * Binds the four views of ZoneRecommendAdapter.ZoneRecommendViewHolder by resource id from an item
 * view, and clears them again on unbind. Each lookup is a required view and is tagged with its
 * field name for error messages. The holder is kept in target until unbind. A second unbind call
 * throws IllegalStateException because target is already null.
 */
package com.torlelia.zhensuo.module.zone.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class ZoneRecommendAdapter$ZoneRecommendViewHolder_ViewBinding implements Unbinder {
  public ZoneRecommendAdapter.ZoneRecommendViewHolder target;

  public ZoneRecommendAdapter$ZoneRecommendViewHolder_ViewBinding(ZoneRecommendAdapter.ZoneRecommendViewHolder target,
      View source) {
    this.target = target;

    target.rlImageContainer = Utils.findRequiredView(source, R.id.zone_recommend_item_rl, "field 'rlImageContainer'");
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.zone_recommend_item_img, "field 'imageIcon'", ImageView.class);
    target.imageMark = Utils.findRequiredViewAsType(source, R.id.zone_recommend_item_img_mark, "field 'imageMark'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.zone_recommend_item_tv_title, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    ZoneRecommendAdapter.ZoneRecommendViewHolder target = this.target;
    // Clearing target first marks the binding as used, so any later unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlImageContainer = null;
    target.imageIcon = null;
    target.imageMark = null;
    target.tvName = null;
  }
}
