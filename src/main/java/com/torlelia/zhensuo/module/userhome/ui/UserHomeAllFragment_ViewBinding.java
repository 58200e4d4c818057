/*
 * Connects UserHomeAllFragment's refresh layout and RecyclerView fields to the inflated view for
 * ButterKnife. The constructor looks up R.id.refresh_layout and R.id.rv_content in source and
 * fails if either is absent or of another type. unbind nulls both fields and the target reference,
 * so a repeated unbind throws.
 */
package com.torlelia.zhensuo.module.userhome.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;

public class UserHomeAllFragment_ViewBinding implements Unbinder {
  private UserHomeAllFragment target;

  @UiThread
  public UserHomeAllFragment_ViewBinding(UserHomeAllFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHomeAllFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
