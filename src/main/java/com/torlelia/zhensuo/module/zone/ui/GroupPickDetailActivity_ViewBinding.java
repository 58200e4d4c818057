/*
 * Connects GroupPickDetailActivity to its inflated layout: each annotated field is looked up by
 * view id, cast to its declared type and assigned. The back button, the join button and the
 * create-topic view are wired to the activity's onViewClicked through debouncing listeners. unbind
 * clears every assigned field, removes those three listeners and marks the binding as spent, so it
 * can be called only once.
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
import com.torlelia.zhensuo.module.zone.ui.view.GroupPickDetailHeader;

public class GroupPickDetailActivity_ViewBinding implements Unbinder {
    public GroupPickDetailActivity target;

    /**
     * Kept so unbind can detach the click listeners from exactly the views they were set on.
     */
    public View leftBtnView;
    public View rightTextView;
    public View createTopicView;

    @UiThread
    public GroupPickDetailActivity_ViewBinding(GroupPickDetailActivity target, View source) {
        this.target = target;

        View view;
        target.vpTopicGroupContent = Utils.findRequiredViewAsType(source, R.id.vp_topic_group_content, "field 'vpTopicGroupContent'", ViewPager.class);
        target.rlHeaderPickGroup = Utils.findRequiredViewAsType(source, R.id.rl_header_pick_group, "field 'rlHeaderPickGroup'", GroupPickDetailHeader.class);
        target.tabLayoutTopicGroup = Utils.findRequiredViewAsType(source, R.id.tab_layout_topic_group, "field 'tabLayoutTopicGroup'", GMTabLayout.class);
        target.loadingTopicGroup = Utils.findRequiredViewAsType(source, R.id.loading_topic_group_pick, "field 'loadingTopicGroup'", LoadingStatusView.class);
        target.smRefresh = Utils.findRequiredViewAsType(source, R.id.sm_refresh, "field 'smRefresh'", SmartRefreshLayout.class);
        target.topicGroupAppbar = Utils.findRequiredViewAsType(source, R.id.topic_group_appbar, "field 'topicGroupAppbar'", AppBarLayout.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.zoneDetailToolbar = Utils.findRequiredViewAsType(source, R.id.zone_detail_toolbar, "field 'zoneDetailToolbar'", Toolbar.class);
        target.mStatusBarView = Utils.findRequiredView(source, R.id.zone_detail_status_bar, "field 'mStatusBarView'");
        view = Utils.findRequiredView(source, R.id.iv_leftBtn, "field 'ivLeftBtn' and method 'onViewClicked'");
        target.ivLeftBtn = Utils.castView(view, R.id.iv_leftBtn, "field 'ivLeftBtn'", ImageView.class);
        leftBtnView = view;
        // The debouncing base class drops rapid repeat taps before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This id comes from the album module's resource class, not the app's own.
        target.tvTitle = Utils.findRequiredViewAsType(source, com.selledex.album.R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.title_tv_rightText, "field 'titleTvRightText' and method 'onViewClicked'");
        target.titleTvRightText = Utils.castView(view, R.id.title_tv_rightText, "field 'titleTvRightText'", TextView.class);
        rightTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundedImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_create_topic, "field 'rlCreateTopic' and method 'onViewClicked'");
        target.rlCreateTopic = Utils.castView(view, R.id.rl_create_topic, "field 'rlCreateTopic'", RoundLinearLayout.class);
        createTopicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupPickDetailActivity target = this.target;
        // A second unbind call fails here, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so the guard above also trips if a later step
        // throws partway through.
        this.target = null;

        target.vpTopicGroupContent = null;
        target.rlHeaderPickGroup = null;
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

        leftBtnView.setOnClickListener(null);
        leftBtnView = null;
        rightTextView.setOnClickListener(null);
        rightTextView = null;
        createTopicView.setOnClickListener(null);
        createTopicView = null;
    }
}
