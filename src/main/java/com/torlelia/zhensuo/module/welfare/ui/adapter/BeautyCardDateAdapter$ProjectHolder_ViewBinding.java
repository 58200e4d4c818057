/*
 * View binding for BeautyCardDateAdapter$ProjectHolder. The constructor looks up the required
 * tv_show view in the source view as a TextView, and that lookup throws if the view is absent or
 * of another type.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class BeautyCardDateAdapter$ProjectHolder_ViewBinding implements Unbinder {
  @UiThread
  public BeautyCardDateAdapter$ProjectHolder_ViewBinding(BeautyCardDateAdapter$ProjectHolder target, View source) {

    TextView tvTime = Utils.findRequiredViewAsType(source, R.id.tv_show, "field 'tvTime'", TextView.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
