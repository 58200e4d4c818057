/*
 * Connects the four view fields of TagSearchActivity to views found by id under the given root
 * view, and clears them again on unbind. findRequiredViewAsType throws when a view is missing or
 * has the wrong type. So a layout that drops one of these ids fails at binding time rather than
 * later.
 */
package com.torlelia.zhensuo.module.tag.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.common.view.tablayout.GMTabLayout;
import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;

public class TagSearchActivity_ViewBinding implements Unbinder {
  public TagSearchActivity target;

  @UiThread
  public TagSearchActivity_ViewBinding(TagSearchActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", GMTabLayout.class);
    target.mLoadingStatusView = Utils.findRequiredViewAsType(source, R.id.loading_status_view, "field 'mLoadingStatusView'", LoadingStatusView.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.commonSearch_csl, "field 'mSearchLayout'", TagSearchLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagSearchActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
    target.mLoadingStatusView = null;
    target.mSearchLayout = null;
  }
}
