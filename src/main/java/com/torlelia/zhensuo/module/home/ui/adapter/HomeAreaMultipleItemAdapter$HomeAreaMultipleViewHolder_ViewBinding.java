/*
 * Binds the three view fields of a HomeAreaMultipleViewHolder to views found by id under a source
 * view, and nulls them again on unbind. The constructor fills the holder; unbind works only once,
 * because it clears target before clearing the fields, and a second call finds target null and
 * throws IllegalStateException.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class HomeAreaMultipleItemAdapter$HomeAreaMultipleViewHolder_ViewBinding implements Unbinder {
  public HomeAreaMultipleItemAdapter.HomeAreaMultipleViewHolder target;

  @UiThread
  public HomeAreaMultipleItemAdapter$HomeAreaMultipleViewHolder_ViewBinding(HomeAreaMultipleItemAdapter.HomeAreaMultipleViewHolder target,
      View source) {
    this.target = target;

    // Butter Knife's required lookup throws when the id is missing from the inflated layout or the
    // view is not of the given class, so renaming or retyping one of these views breaks holder
    // creation.
    target.mLlView = Utils.findRequiredViewAsType(source, R.id.item_home_area_multiple, "field 'mLlView'", LinearLayout.class);
    target.mIv = Utils.findRequiredViewAsType(source, R.id.item_home_area_multiple_iv, "field 'mIv'", ImageView.class);
    target.mTv = Utils.findRequiredViewAsType(source, R.id.item_home_area_multiple_tv, "field 'mTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAreaMultipleItemAdapter.HomeAreaMultipleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlView = null;
    target.mIv = null;
    target.mTv = null;
  }
}
