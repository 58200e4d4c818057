/*
 * Wires WelfareSelectInputView to its inflated layout: it fills the two input fields and routes
 * clicks on the search, left and right title views to the view's single onClick. That onClick
 * tells them apart by id. unbind clears the fields and all three listeners, and may run only once.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.tag.ui.TagSearchLayout;

public class WelfareSelectInputView_ViewBinding implements Unbinder {
  public WelfareSelectInputView target;

  public View viewSearch;

  public View viewLeftBtn;

  public View viewRightText;

  @UiThread
  public WelfareSelectInputView_ViewBinding(final WelfareSelectInputView target, View source) {
    this.target = target;

    View view;
    target.mInputView = Utils.findRequiredViewAsType(source, R.id.input_view, "field 'mInputView'", TagSearchLayout.class);
    target.mDefInputView = Utils.findRequiredView(source, R.id.def_input_view, "field 'mDefInputView'");
    // Each clickable view is kept in its own field so that unbind can detach the matching
    // listener.
    view = Utils.findRequiredView(source, R.id.tag_titleber_tv_search, "method 'onClick'");
    viewSearch = view;
    // Debouncing drops rapid repeat taps, so one quick double tap on search enters search mode
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_titleber_iv_leftBtn, "method 'onClick'");
    viewLeftBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_titleber_tv_rightText, "method 'onClick'");
    viewRightText = view;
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
    WelfareSelectInputView target = this.target;
    // A second unbind fails fast, because the target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputView = null;
    target.mDefInputView = null;

    // Listeners are removed before the references are dropped, so later taps no longer reach the
    // unbound view.
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewLeftBtn.setOnClickListener(null);
    viewLeftBtn = null;
    viewRightText.setOnClickListener(null);
    viewRightText = null;
  }
}
