/*
 * Binds two title-bar views (back button and search) of a face zone detail fragment to its onClick
 * through debouncing listeners, keeping the views so unbind can remove the listeners; unbind may
 * run only once and throws if called again.
 */
package com.torlelia.zhensuo.module.zone.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class ZoneDetailFragmentForFace_ViewBinding implements Unbinder {
  public ZoneDetailFragmentForFace fragment;

  public View leftButtonView;

  public View searchView;

  @UiThread
  public ZoneDetailFragmentForFace_ViewBinding(final ZoneDetailFragmentForFace fragment, View source) {
    this.fragment = fragment;

    View view;
    // Throws if the layout lacks this id, naming the onClick method in the message.
    view = Utils.findRequiredView(source, R.id.titleber_iv_leftBtn, "method 'onClick'");
    this.leftButtonView = view;
    // Debouncing ignores a quick repeat tap before onClick is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.titleber_tv_search, "method 'onClick'");
    this.searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind fails here, since the first one set the fragment to null.
    if (this.fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // Detaching listeners stops these views from calling into a fragment that is going away.
    this.leftButtonView.setOnClickListener(null);
    this.leftButtonView = null;
    this.searchView.setOnClickListener(null);
    this.searchView = null;
  }
}
