/*
 * Connects the activity's view fields and click handling to its inflated layout, and later undoes
 * that. The constructor looks up each required view by id, assigns it to the matching field on the
 * target, and attaches debounced listeners to three views that all forward to onViewClicked.
 * unbind clears those fields and listeners, and it may run only once.
 */
package com.torlelia.zhensuo.module.zone.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundLinearLayout;
import com.selledex.common.view.tablayout.GMTabLayout;
import com.selledex.uikit.view.LoadingStatusView;
import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.ui.view.GroupTopicDetailHeader;

public class GroupTopicDetailActivity_ViewBinding implements Unbinder {
  public GroupTopicDetailActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the target's
   * fields are cleared.
   */
  public View viewIvLeftBtn;

  public View viewTitleTvRightText;

  public View viewRlCreateTopic;

  /**
   * Must run on the UI thread with the activity's inflated layout as source. A lookup fails with
   * an error naming the field when a view is missing or has the wrong type.
   */
  @UiThread
  public GroupTopicDetailActivity_ViewBinding(final GroupTopicDetailActivity target, View source) {
    this.target = target;

    View view;
    target.vpTopicGroupContent = Utils.findRequiredViewAsType(source, R.id.vp_topic_group_content, "field 'vpTopicGroupContent'", ViewPager.class);
    target.rlHeaderTopicGroup = Utils.findRequiredViewAsType(source, R.id.rl_header_topic_group, "field 'rlHeaderTopicGroup'", GroupTopicDetailHeader.class);
    target.tabLayoutTopicGroup = Utils.findRequiredViewAsType(source, R.id.tab_layout_topic_group, "field 'tabLayoutTopicGroup'", GMTabLayout.class);
    target.loadingTopicGroup = Utils.findRequiredViewAsType(source, R.id.loading_topic_group, "field 'loadingTopicGroup'", LoadingStatusView.class);
    target.smRefresh = Utils.findRequiredViewAsType(source, R.id.sm_refresh, "field 'smRefresh'", SmartRefreshLayout.class);
    target.topicGroupAppbar = Utils.findRequiredViewAsType(source, R.id.topic_group_appbar, "field 'topicGroupAppbar'", AppBarLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.zoneDetailToolbar = Utils.findRequiredViewAsType(source, R.id.zone_detail_toolbar, "field 'zoneDetailToolbar'", Toolbar.class);
    // The status bar placeholder is looked up as a plain View, since the activity only changes its
    // layout params.
    target.mStatusBarView = Utils.findRequiredView(source, R.id.zone_detail_status_bar, "field 'mStatusBarView'");
    target.ivLeftBtn = Utils.findRequiredViewAsType(source, R.id.iv_leftBtn, "field 'ivLeftBtn'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.selledex.album.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.titleTvRightText = Utils.findRequiredViewAsType(source, R.id.title_tv_rightText, "field 'titleTvRightText'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundedImageView.class);
    target.rlCreateTopic = Utils.findRequiredViewAsType(source, R.id.rl_create_topic, "field 'rlCreateTopic'", RoundLinearLayout.class);
    // The same id is looked up again as a plain View to attach the click handler; the error text
    // names the method instead of the field.
    view = Utils.findRequiredView(source, R.id.iv_leftBtn, "method 'onViewClicked'");
    viewIvLeftBtn = view;
    // The debouncing listener suppresses rapid repeat clicks before passing the view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_tv_rightText, "method 'onViewClicked'");
    viewTitleTvRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_create_topic, "method 'onViewClicked'");
    viewRlCreateTopic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses overriding this must call super so the activity's fields and listeners are
   * released.
   */
  @Override
  @CallSuper
  public void unbind() {
    GroupTopicDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind call hits the null check and throws instead
    // of clearing twice.
    this.target = null;

    target.vpTopicGroupContent = null;
    target.rlHeaderTopicGroup = null;
    target.tabLayoutTopicGroup = null;
    target.loadingTopicGroup = null;
    target.smRefresh = null;
    target.topicGroupAppbar = null;
    target.coordinatorLayout = null;
    target.zoneDetailToolbar = null;
    target.mStatusBarView = null;
    target.ivLeftBtn = null;
    target.tvTitle = null;
    target.titleTvRightText = null;
    target.ivAvatar = null;
    target.rlCreateTopic = null;

    // Removing the listeners drops their references to the activity, so the views no longer point
    // back to it.
    viewIvLeftBtn.setOnClickListener(null);
    viewIvLeftBtn = null;
    viewTitleTvRightText.setOnClickListener(null);
    viewTitleTvRightText = null;
    viewRlCreateTopic.setOnClickListener(null);
    viewRlCreateTopic = null;
  }
}
