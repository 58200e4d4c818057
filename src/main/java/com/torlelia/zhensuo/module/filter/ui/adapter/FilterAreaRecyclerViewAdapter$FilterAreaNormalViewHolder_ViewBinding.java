/*
 * Fills the four view fields of the normal city group holder from its item view by resource id,
 * and sets them back to null in unbind. The constructor must run before the adapter reads rlGroup,
 * tvGroupName, ivGroupStar or llCity. After unbind, those fields are null and any bind call on the
 * holder would fail. A lookup fails at once if the layout lacks an id or gives a view of another
 * class.
 */
package com.torlelia.zhensuo.module.filter.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class FilterAreaRecyclerViewAdapter$FilterAreaNormalViewHolder_ViewBinding implements Unbinder {
  public FilterAreaRecyclerViewAdapter.FilterAreaNormalViewHolder target;

  @UiThread
  public FilterAreaRecyclerViewAdapter$FilterAreaNormalViewHolder_ViewBinding(
      FilterAreaRecyclerViewAdapter.FilterAreaNormalViewHolder target, View source) {
    // The holder is kept so that unbind can reach the same fields later.
    this.target = target;

    target.rlGroup = Utils.findRequiredViewAsType(source, R.id.FilterArea_group, "field 'rlGroup'", RelativeLayout.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.AreaFilterItem_tv_title, "field 'tvGroupName'", TextView.class);
    target.ivGroupStar = Utils.findRequiredViewAsType(source, R.id.AreaFilterItem_iv_star, "field 'ivGroupStar'", ImageView.class);
    target.llCity = Utils.findRequiredViewAsType(source, R.id.FilterArea_city, "field 'llCity'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterAreaRecyclerViewAdapter.FilterAreaNormalViewHolder target = this.target;
    // unbind runs at most once; the second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlGroup = null;
    target.tvGroupName = null;
    target.ivGroupStar = null;
    target.llCity = null;
  }
}
