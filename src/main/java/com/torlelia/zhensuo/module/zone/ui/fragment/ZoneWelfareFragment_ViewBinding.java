package com.torlelia.zhensuo.module.zone.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

/**
 * Binds ZoneWelfareFragment's list of the older zone page.
 */
public class ZoneWelfareFragment_ViewBinding implements Unbinder {
  private ZoneWelfareFragment target;

  @UiThread
  public ZoneWelfareFragment_ViewBinding(ZoneWelfareFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_detail, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZoneWelfareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
