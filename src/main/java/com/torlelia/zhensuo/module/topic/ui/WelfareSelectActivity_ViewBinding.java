/*
 * Wires WelfareSelectActivity to its layout: it fills the three view fields and routes clicks on
 * the bind-order row to the activity's onClick. unbind reverses this, and it may run only once.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class WelfareSelectActivity_ViewBinding implements Unbinder {
  public WelfareSelectActivity target;

  public View viewBindOrder;

  @UiThread
  public WelfareSelectActivity_ViewBinding(final WelfareSelectActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", WelfareSelectInputView.class);
    target.mBindOrderView = Utils.findRequiredView(source, R.id.ll_bind_order, "field 'mBindOrderView'");
    // The same row is looked up again as the click target and kept so that unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_bind_order, "method 'onClick'");
    viewBindOrder = view;
    // The debouncing listener drops rapid repeat clicks, so a fast double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareSelectActivity target = this.target;
    // A second unbind fails fast, because the target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSearchLayout = null;
    target.mBindOrderView = null;

    viewBindOrder.setOnClickListener(null);
    viewBindOrder = null;
  }
}
