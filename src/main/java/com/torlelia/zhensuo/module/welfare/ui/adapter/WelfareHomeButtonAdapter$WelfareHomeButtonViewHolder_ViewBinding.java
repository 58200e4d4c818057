/*
 * Finds the image, title and description views of a welfare home scene button by id in the source
 * view and assigns them to the holder; unbind sets them back to null. Unbinding twice throws
 * IllegalStateException because the first call already cleared the target.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class WelfareHomeButtonAdapter$WelfareHomeButtonViewHolder_ViewBinding implements Unbinder {
  public WelfareHomeButtonAdapter.WelfareHomeButtonViewHolder target;

  @UiThread
  public WelfareHomeButtonAdapter$WelfareHomeButtonViewHolder_ViewBinding(
      WelfareHomeButtonAdapter.WelfareHomeButtonViewHolder target, View source) {
    this.target = target;

    // Each lookup raises an error naming the quoted field when the id is missing or the view has
    // another type.
    target.image = Utils.findRequiredViewAsType(source, R.id.welfare_home_header_gv_image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.welfare_home_header_gv_title, "field 'title'", TextView.class);
    target.dec = Utils.findRequiredViewAsType(source, R.id.welfare_home_header_gv_dec, "field 'dec'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareHomeButtonAdapter.WelfareHomeButtonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.dec = null;
  }
}
