/*
 * Fills the fragment's seven annotated view fields with the views found by id in source, and
 * clears them again in unbind. Utils.findRequiredView and findRequiredViewAsType fail when an id
 * is missing or has the wrong type, so the layout must contain all seven. The header view is not
 * bound here; the fragment looks it up itself.
 */
package com.torlelia.zhensuo.module.zone.catelist.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.common.view.smarttab.SmartTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;

public class CategoryCollectionFragment_ViewBinding implements Unbinder {
  public CategoryCollectionFragment target;

  @UiThread
  public CategoryCollectionFragment_ViewBinding(CategoryCollectionFragment target, View source) {
    this.target = target;

    // The description string names the field in the failure message.
    target.mShopRootView = Utils.findRequiredView(source, R.id.rl_shop, "field 'mShopRootView'");
    target.mBackView = Utils.findRequiredView(source, R.id.iv_back, "field 'mBackView'");
    target.mSerchRootView = Utils.findRequiredView(source, R.id.ll_search, "field 'mSerchRootView'");
    target.mSearchTextView = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mSearchTextView'", TextView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", SmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryCollectionFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShopRootView = null;
    target.mBackView = null;
    target.mSerchRootView = null;
    target.mSearchTextView = null;
    target.mSmartRefreshLayout = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
