/*
 * Connects UserHomePageActivity to its layout. The constructor looks up each required view by id,
 * assigns it to the activity's fields, and attaches debounced click listeners to the back, share
 * and follow views that forward to the activity's onClick. The three clickable views are kept in
 * fields so unbind can detach their listeners. unbind then nulls the activity's view fields and
 * the stored views, and may run only once.
 */
package com.torlelia.zhensuo.module.userhome.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selledex.common.view.tablayout.GMTabLayout;
import com.selledex.uikit.view.LoadingStatusView;
import com.google.android.material.appbar.AppBarLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.userhome.ui.view.UserHomeHeaderView;

public class UserHomePageActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second unbind finds null and throws IllegalStateException.
   */
  private UserHomePageActivity target;

  private View viewLeftBtn;

  private View viewRightBtn;

  private View viewFollow;

  @UiThread
  public UserHomePageActivity_ViewBinding(final UserHomePageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the view
    // has another type. Each id here must therefore exist in the bound layout.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", GMTabLayout.class);
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeaderView'", UserHomeHeaderView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mTitleBarAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mTitleBarAvatar'", ImageView.class);
    target.mTitlebarName = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'mTitlebarName'", TextView.class);
    target.mTitlebarFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'mTitlebarFollow'", TextView.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_iv_rightBtn, "field 'shareBtn'", ImageView.class);
    target.mLoadingStatusView = Utils.findRequiredViewAsType(source, R.id.loading_status_view, "field 'mLoadingStatusView'", LoadingStatusView.class);
    // The description names onClick for the error raised if the view is missing. The share and
    // follow views are looked up a second time here, once as fields and once for clicks.
    view = Utils.findRequiredView(source, R.id.titlebarNormal_iv_leftBtn, "method 'onClick'");
    viewLeftBtn = view;
    // DebouncingOnClickListener suppresses a rapid second tap, so a double tap on back, share or
    // follow runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebarNormal_iv_rightBtn, "method 'onClick'");
    viewRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_follow, "method 'onClick'");
    viewFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the target in hand after the field is cleared, so its view fields can
    // still be nulled.
    UserHomePageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
    target.mHeaderView = null;
    target.mAppBarLayout = null;
    target.mTitleBarAvatar = null;
    target.mTitlebarName = null;
    target.mTitlebarFollow = null;
    target.shareBtn = null;
    target.mLoadingStatusView = null;

    // Listeners are detached before the views are dropped, so the anonymous listeners holding the
    // activity are released.
    viewLeftBtn.setOnClickListener(null);
    viewLeftBtn = null;
    viewRightBtn.setOnClickListener(null);
    viewRightBtn = null;
    viewFollow.setOnClickListener(null);
    viewFollow = null;
  }
}
