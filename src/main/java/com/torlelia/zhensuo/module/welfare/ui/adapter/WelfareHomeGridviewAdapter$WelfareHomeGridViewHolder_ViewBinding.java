/*
 * Binds the image, text and clickable container of a welfare home grid cell to the holder's fields
 * by view id, and nulls them again on unbind. A second unbind throws IllegalStateException because
 * the target was already cleared.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class WelfareHomeGridviewAdapter$WelfareHomeGridViewHolder_ViewBinding implements Unbinder {
  public WelfareHomeGridviewAdapter.WelfareHomeGridViewHolder target;

  @UiThread
  public WelfareHomeGridviewAdapter$WelfareHomeGridViewHolder_ViewBinding(
      WelfareHomeGridviewAdapter.WelfareHomeGridViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    // The container is looked up as a RelativeLayout, so both item layouts the adapter inflates
    // need item_view to be a RelativeLayout, or the lookup fails with an error naming 'itemView'.
    target.itemView = Utils.findRequiredViewAsType(source, R.id.item_view, "field 'itemView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareHomeGridviewAdapter.WelfareHomeGridViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.text = null;
    target.itemView = null;
  }
}
