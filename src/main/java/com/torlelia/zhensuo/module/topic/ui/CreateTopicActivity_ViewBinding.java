/*
 * Binds the required view_line view of CreateTopicActivity to its viewLine field after inflation;
 * unbind clears that field and throws if it is called a second time.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class CreateTopicActivity_ViewBinding implements Unbinder {
  public CreateTopicActivity target;

  @UiThread
  public CreateTopicActivity_ViewBinding(CreateTopicActivity target, View source) {
    this.target = target;

    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateTopicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewLine = null;
  }
}
