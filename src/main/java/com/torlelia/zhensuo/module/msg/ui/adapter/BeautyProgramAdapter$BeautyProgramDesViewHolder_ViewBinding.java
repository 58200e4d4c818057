/*
 * Assigns the description holder's divider and text views by id, and nulls them on unbind. The
 * divider is looked up under tv_bp_desc_divider and cast to ImageView. The view under that id must
 * therefore be an ImageView, or the lookup throws.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class BeautyProgramAdapter$BeautyProgramDesViewHolder_ViewBinding implements Unbinder {
  public BeautyProgramAdapter.BeautyProgramDesViewHolder target;

  @UiThread
  public BeautyProgramAdapter$BeautyProgramDesViewHolder_ViewBinding(
      BeautyProgramAdapter.BeautyProgramDesViewHolder target, View source) {
    this.target = target;

    target.ivBpDescDivider = Utils.findRequiredViewAsType(source, R.id.tv_bp_desc_divider, "field 'ivBpDescDivider'", ImageView.class);
    target.tvBpDesc = Utils.findRequiredViewAsType(source, R.id.tv_bp_desc, "field 'tvBpDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeautyProgramAdapter.BeautyProgramDesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a repeated unbind hit the check above and throw.
    this.target = null;

    target.ivBpDescDivider = null;
    target.tvBpDesc = null;
  }
}
