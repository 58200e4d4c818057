/*
 * Connects an ItemViewWelfareSelectHospital to its child views: the constructor looks up three
 * views by id in source and stores them on the target, and unbind clears those fields again.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.HighlightTextView;

public class ItemViewWelfareSelectHospital_ViewBinding implements Unbinder {
  public ItemViewWelfareSelectHospital target;

  @UiThread
  public ItemViewWelfareSelectHospital_ViewBinding(ItemViewWelfareSelectHospital target,
      View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted field name is used in
    // the error message when it does not.
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", HighlightTextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'distance'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemViewWelfareSelectHospital target = this.target;
    // unbind works only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.distance = null;
    target.avatar = null;
  }
}
