/*
 * Connects ChooseTagActivity to its inflated layout: the constructor finds each required view,
 * stores it on the activity, and routes clicks on the three title-bar views to onViewClicked.
 * Required lookups throw when an id is missing or has the wrong type. DebouncingOnClickListener
 * drops repeat clicks that arrive in quick succession. unbind clears both the activity's fields
 * and the listeners, and may run only once.
 */
package com.torlelia.zhensuo.module.tag.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class ChooseTagActivity_ViewBinding implements Unbinder {
  public ChooseTagActivity target;

  /**
   * Kept here so unbind can detach the click listener; the same view is also stored on the
   * activity.
   */
  public View leftBtnView;

  public View searchView;

  public View rightTextView;

  @UiThread
  public ChooseTagActivity_ViewBinding(final ChooseTagActivity target, View source) {
    this.target = target;

    View view;
    target.tagTitleberIvLeftBtn = Utils.findRequiredViewAsType(source, R.id.tag_titleber_iv_leftBtn, "field 'tagTitleberIvLeftBtn'", ImageView.class);
    target.tagTitleberTvSearch = Utils.findRequiredViewAsType(source, R.id.tag_titleber_tv_search, "field 'tagTitleberTvSearch'", TextView.class);
    target.tagTitleberTvRightText = Utils.findRequiredViewAsType(source, R.id.tag_titleber_tv_rightText, "field 'tagTitleberTvRightText'", TextView.class);
    target.tagSelectedRc = Utils.findRequiredViewAsType(source, R.id.tag_selected_rc, "field 'tagSelectedRc'", RecyclerView.class);
    target.tagTabRc = Utils.findRequiredViewAsType(source, R.id.tag_tab_rc, "field 'tagTabRc'", RecyclerView.class);
    target.tagUsedTv = Utils.findRequiredViewAsType(source, R.id.tag_used_tv, "field 'tagUsedTv'", TextView.class);
    target.tagUsedRc = Utils.findRequiredViewAsType(source, R.id.tag_used_rc, "field 'tagUsedRc'", RecyclerView.class);
    target.tagHotRc = Utils.findRequiredViewAsType(source, R.id.tag_hot_rc, "field 'tagHotRc'", RecyclerView.class);
    // The back button is looked up a second time, this time to attach the click handler.
    view = Utils.findRequiredView(source, R.id.tag_titleber_iv_leftBtn, "method 'onViewClicked'");
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_titleber_tv_search, "method 'onViewClicked'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_titleber_tv_rightText, "method 'onViewClicked'");
    rightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseTagActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagTitleberIvLeftBtn = null;
    target.tagTitleberTvSearch = null;
    target.tagTitleberTvRightText = null;
    target.tagSelectedRc = null;
    target.tagTabRc = null;
    target.tagUsedTv = null;
    target.tagUsedRc = null;
    target.tagHotRc = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    rightTextView.setOnClickListener(null);
    rightTextView = null;
  }
}
