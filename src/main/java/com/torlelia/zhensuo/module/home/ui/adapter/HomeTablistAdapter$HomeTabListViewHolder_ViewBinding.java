/*
 * Assigns the text and container views of a HomeTabListViewHolder by id from a source view, and
 * nulls them on unbind. Each id must exist with the expected type, or the lookup throws. Unbind
 * clears target first, so a second call throws IllegalStateException.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class HomeTablistAdapter$HomeTabListViewHolder_ViewBinding implements Unbinder {
  public HomeTablistAdapter.HomeTabListViewHolder target;

  @UiThread
  public HomeTablistAdapter$HomeTabListViewHolder_ViewBinding(HomeTablistAdapter.HomeTabListViewHolder target,
      View source) {
    this.target = target;

    target.mTv = Utils.findRequiredViewAsType(source, R.id.listitem_home_tab_tv, "field 'mTv'", TextView.class);
    // The container is cast to RelativeLayout, and the adapter toggles its selected state.
    target.mRl = Utils.findRequiredViewAsType(source, R.id.listitem_home_tab_rl, "field 'mRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTablistAdapter.HomeTabListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTv = null;
    target.mRl = null;
  }
}
