/*
 * Binds the one textView field of a BeautyCardWeakAdapter.WeakHolderView to the row's tv_show view
 * and clears it in unbind. A second unbind throws.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class BeautyCardWeakAdapter$WeakHolderView_ViewBinding implements Unbinder {
  public BeautyCardWeakAdapter.WeakHolderView target;

  @UiThread
  public BeautyCardWeakAdapter$WeakHolderView_ViewBinding(
      BeautyCardWeakAdapter.WeakHolderView target, View source) {
    this.target = target;

    // Throws if tv_show is missing or is not a TextView, naming the field in the message.
    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_show, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeautyCardWeakAdapter.WeakHolderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
