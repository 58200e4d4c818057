/*
 * Attaches views from a layout to the activity's annotated fields and routes clicks on three views
 * to the activity's onClick. The constructor must run before the activity touches those fields.
 * unbind reverses everything and can succeed only once.
 */
package com.torlelia.zhensuo.module.zone.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class CreateCommentActivity_ViewBinding implements Unbinder {
    public CreateCommentActivity activity;
    public View sendClickView;
    public View rootClickView;
    public View leftBtnView;

    @UiThread
    public CreateCommentActivity_ViewBinding(final CreateCommentActivity target, View source) {
        this.activity = target;

        // Each lookup throws if the id is absent from the layout or the view is of a different
        // class, so a layout change fails at bind time rather than later.
        target.leftBtn = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_iv_leftBtn, "field 'leftBtn'", ImageView.class);
        target.tvSend = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_rightText, "field 'tvSend'", TextView.class);
        target.llRootView = Utils.findRequiredViewAsType(source, R.id.create_answers_root_view, "field 'llRootView'", LinearLayout.class);
        target.rlRootView = Utils.findRequiredViewAsType(source, R.id.create_answers_rl_root_view, "field 'rlRootView'", RelativeLayout.class);
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_rl_content, "field 'rlContent'", RelativeLayout.class);
        target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);

        sendClickView = Utils.findRequiredView(source, R.id.titlebarNormal_tv_rightText,
                "method 'onClick'");
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // dispatched, which keeps a double tap from submitting twice.
        sendClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        rootClickView = Utils.findRequiredView(source, R.id.create_answers_rl_root_view,
                "method 'onClick'");
        rootClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        leftBtnView = Utils.findRequiredView(source, R.id.titlebarNormal_iv_leftBtn,
                "method 'onClick'");
        leftBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null activity means unbind has already run, so a second call throws instead of
        // clearing views twice.
        CreateCommentActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            target.leftBtn = null;
            target.tvSend = null;
            target.llRootView = null;
            target.rlRootView = null;
            target.rlContent = null;
            target.etComment = null;
            // Listeners are removed before the references are dropped, so the views no longer call
            // into a finished activity.
            sendClickView.setOnClickListener(null);
            sendClickView = null;
            rootClickView.setOnClickListener(null);
            rootClickView = null;
            leftBtnView.setOnClickListener(null);
            leftBtnView = null;
        }
    }
}
