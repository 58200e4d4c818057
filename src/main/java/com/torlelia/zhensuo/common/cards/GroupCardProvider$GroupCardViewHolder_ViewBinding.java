/*
 * Binds the view holder's recycleGroup field to the RecyclerView with id recycle_group found under
 * the source view, and unbind clears that field again. After the first unbind the target is null,
 * so a second call throws IllegalStateException instead of silently doing nothing.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class GroupCardProvider$GroupCardViewHolder_ViewBinding implements Unbinder {
  public GroupCardProvider.GroupCardViewHolder target;

  @UiThread
  public GroupCardProvider$GroupCardViewHolder_ViewBinding(
      GroupCardProvider.GroupCardViewHolder target, View source) {
    this.target = target;

    target.recycleGroup = Utils.findRequiredViewAsType(source, R.id.recycle_group, "field 'recycleGroup'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupCardProvider.GroupCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleGroup = null;
  }
}
