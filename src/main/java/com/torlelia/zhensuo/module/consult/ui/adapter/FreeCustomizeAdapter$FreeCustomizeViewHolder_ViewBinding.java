/*
 * Connects a FreeCustomizeAdapter row holder to its views. The constructor looks up three required
 * views by id in the row's root and stores them in the holder's fields. unbind clears those fields
 * again, and the saved target records whether the binding is still live.
 */
package com.torlelia.zhensuo.module.consult.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;

public class FreeCustomizeAdapter$FreeCustomizeViewHolder_ViewBinding implements Unbinder {
  public FreeCustomizeAdapter.FreeCustomizeViewHolder target;

  @UiThread
  public FreeCustomizeAdapter$FreeCustomizeViewHolder_ViewBinding(
      FreeCustomizeAdapter.FreeCustomizeViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if source lacks the id or the view there has another
    // type, so the row layout must hold all three views.
    target.tv_necessaryIcon = Utils.findRequiredViewAsType(source, R.id.freeCustomizeItem_tv_necessary, "field 'tv_necessaryIcon'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.freeCustomizeItem_tv_title, "field 'tv_title'", TextView.class);
    target.fl_items = Utils.findRequiredViewAsType(source, R.id.freeCustomizeItem_fl_items, "field 'fl_items'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeCustomizeAdapter.FreeCustomizeViewHolder target = this.target;
    // target is cleared on the first unbind, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_necessaryIcon = null;
    target.tv_title = null;
    target.fl_items = null;
  }
}
