/*
 * Binds HomeSearchView's three views by id into its public fields and sends their clicks, through
 * debouncing listeners, to target.click. unbind undoes this.
 */
package com.torlelia.zhensuo.common.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class HomeSearchView_ViewBinding implements Unbinder {
  private HomeSearchView target;

  private View view7f090819;

  private View view7f0905d8;

  private View view7f091571;

  @UiThread
  public HomeSearchView_ViewBinding(HomeSearchView target) {
    // Uses the target itself as the root in which the ids are looked up.
    this(target, target);
  }

  @UiThread
  public HomeSearchView_ViewBinding(final HomeSearchView target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is absent or has the wrong type. The string names the
    // field in that error.
    target.ivBackBtn = Utils.findRequiredViewAsType(source, R.id.iv_back_btn, "field 'ivBackBtn'", ImageView.class);
    target.etSearchInput = Utils.findRequiredViewAsType(source, R.id.et_search_input, "field 'etSearchInput'", TextSwitcher.class);
    target.tvSearchBtn = Utils.findRequiredViewAsType(source, R.id.tv_search_btn, "field 'tvSearchBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back_btn, "method 'click'");
    // The view reference is kept so unbind can remove its listener later.
    view7f090819 = view;
    // A debouncing listener ignores rapid repeat clicks before passing one to click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search_input, "method 'click'");
    view7f0905d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_btn, "method 'click'");
    view7f091571 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSearchView target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackBtn = null;
    target.etSearchInput = null;
    target.tvSearchBtn = null;

    // Clearing the listeners drops their references to the target view.
    view7f090819.setOnClickListener(null);
    view7f090819 = null;
    view7f0905d8.setOnClickListener(null);
    view7f0905d8 = null;
    view7f091571.setOnClickListener(null);
    view7f091571 = null;
  }
}
