/*
 * Connects UserHomeAlbumFragment's RecyclerView field to the inflated view for ButterKnife. The
 * constructor looks up R.id.recycler_view in source and fails if the view is absent or of another
 * type. unbind clears both the field and the target reference.
 */
package com.torlelia.zhensuo.module.userhome.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class UserHomeAlbumFragment_ViewBinding implements Unbinder {
  private UserHomeAlbumFragment target;

  @UiThread
  public UserHomeAlbumFragment_ViewBinding(UserHomeAlbumFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHomeAlbumFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
