/*
 * Connects a GroupDetailActivity to its layout: each bound field is looked up by id in the given
 * root view, and the back button and join area both route clicks to the activity's onClick. The
 * two clickable views are kept so unbind can detach their listeners. Unbinding clears the
 * activity's fields and this binder's references, and a second unbind throws.
 */
package com.torlelia.zhensuo.module.zone.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class GroupDetailActivity_ViewBinding implements Unbinder {
    public GroupDetailActivity target;

    public View leftBtnView;
    public View rightRlView;

    @UiThread
    public GroupDetailActivity_ViewBinding(final GroupDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing from the layout, and the quoted text names
        // the field in that error.
        target.mStatusBarView = Utils.findRequiredView(source, R.id.zone_detail_status_bar, "field 'mStatusBarView'");
        target.mTitleRl = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_rl_content, "field 'mTitleRl'", RelativeLayout.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'mTitleTv'", TextView.class);
        target.mRightTv = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_rightText, "field 'mRightTv'", TextView.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.zone_detail_content_fl, "field 'mFrameLayout'", FrameLayout.class);
        target.ivPlusIcon = Utils.findRequiredViewAsType(source, R.id.iv_plus_icon, "field 'ivPlusIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.titlebarNormal_iv_leftBtn, "method 'onClick'");
        leftBtnView = view;
        // The debouncing listener drops rapid repeat clicks, so one tap cannot finish the screen
        // or toggle joining twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.titlebarNormal_tv_rightRl, "method 'onClick'");
        rightRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupDetailActivity target = this.target;
        // A cleared target marks the bindings as already released, so a repeated unbind fails
        // fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference first means the binder no longer holds the activity after
        // unbinding.
        this.target = null;

        target.mStatusBarView = null;
        target.mTitleRl = null;
        target.mTitleTv = null;
        target.mRightTv = null;
        target.mFrameLayout = null;
        target.ivPlusIcon = null;

        // Detaching the listeners removes their hold on the activity before the view references
        // are dropped.
        leftBtnView.setOnClickListener(null);
        leftBtnView = null;
        rightRlView.setOnClickListener(null);
        rightRlView = null;
    }
}
