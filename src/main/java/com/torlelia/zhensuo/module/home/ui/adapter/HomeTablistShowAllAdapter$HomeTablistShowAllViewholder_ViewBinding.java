/*
 * Assigns the text view and an untyped indicator view of a HomeTablistShowAllViewholder by id, and
 * nulls them on unbind. Unbind clears target first, so calling it twice throws
 * IllegalStateException.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class HomeTablistShowAllAdapter$HomeTablistShowAllViewholder_ViewBinding implements Unbinder {
  public HomeTablistShowAllAdapter.HomeTablistShowAllViewholder target;

  @UiThread
  public HomeTablistShowAllAdapter$HomeTablistShowAllViewholder_ViewBinding(HomeTablistShowAllAdapter.HomeTablistShowAllViewholder target,
      View source) {
    this.target = target;

    target.mTv = Utils.findRequiredViewAsType(source, R.id.listitem_home_tab_all_tv, "field 'mTv'", TextView.class);
    // findRequiredView does no type cast, so the indicator can be any kind of View. It must still
    // exist in the layout.
    target.mView = Utils.findRequiredView(source, R.id.listitem_home_tab_all_view, "field 'mView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTablistShowAllAdapter.HomeTablistShowAllViewholder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTv = null;
    target.mView = null;
  }
}
