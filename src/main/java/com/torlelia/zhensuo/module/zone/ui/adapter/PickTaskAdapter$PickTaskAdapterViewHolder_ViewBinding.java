/*
 * Fills the view fields of a PickTaskAdapter row holder from that row's view tree, and later
 * releases them, implementing butterknife's Unbinder. The constructor looks up each of the ten
 * views by resource id and type in one pass. unbind clears the same fields and the stored holder,
 * so it can run only once per binding.
 */
package com.torlelia.zhensuo.module.zone.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.HighlightTextView;

public class PickTaskAdapter$PickTaskAdapterViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  public PickTaskAdapter.PickTaskAdapterViewHolder target;

  @UiThread
  public PickTaskAdapter$PickTaskAdapterViewHolder_ViewBinding(
      PickTaskAdapter.PickTaskAdapterViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is not of the requested
    // type. The quoted text names the field in that error.
    target.ivTaskIcon = Utils.findRequiredViewAsType(source, R.id.iv_task_icon, "field 'ivTaskIcon'", ImageView.class);
    target.tvTaskTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_title, "field 'tvTaskTitle'", TextView.class);
    target.tvTaskDesc = Utils.findRequiredViewAsType(source, R.id.tv_task_desc, "field 'tvTaskDesc'", HighlightTextView.class);
    target.tvTaskSubmit = Utils.findRequiredViewAsType(source, R.id.tv_task_submit, "field 'tvTaskSubmit'", TextView.class);
    target.bottomGroup = Utils.findRequiredViewAsType(source, R.id.bottom_group, "field 'bottomGroup'", Group.class);
    target.topGroup = Utils.findRequiredViewAsType(source, R.id.top_group, "field 'topGroup'", Group.class);
    // Field and id names differ here: ivAdIcon reads iv_ad_image and ivAdBtn reads iv_ad_go. Keep
    // both in step when renaming.
    target.ivAdIcon = Utils.findRequiredViewAsType(source, R.id.iv_ad_image, "field 'ivAdIcon'", ImageView.class);
    target.tvAdTitle = Utils.findRequiredViewAsType(source, R.id.tv_ad_title, "field 'tvAdTitle'", TextView.class);
    target.tvAdContent = Utils.findRequiredViewAsType(source, R.id.tv_ad_content, "field 'tvAdContent'", TextView.class);
    target.ivAdBtn = Utils.findRequiredViewAsType(source, R.id.iv_ad_go, "field 'ivAdBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickTaskAdapter.PickTaskAdapterViewHolder target = this.target;
    // A second call finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTaskIcon = null;
    target.tvTaskTitle = null;
    target.tvTaskDesc = null;
    target.tvTaskSubmit = null;
    target.bottomGroup = null;
    target.topGroup = null;
    target.ivAdIcon = null;
    target.tvAdTitle = null;
    target.tvAdContent = null;
    target.ivAdBtn = null;
  }
}
