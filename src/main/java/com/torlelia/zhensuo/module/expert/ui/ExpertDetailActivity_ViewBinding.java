/*
 * ButterKnife binding for ExpertDetailActivity: the constructor first lets the base binding bind
 * its own views, then looks up six views in source and stores them in the activity's public
 * fields. A missing required view throws, and unbind clears the fields.
 */
package com.torlelia.zhensuo.module.expert.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.selledex.common.base.webview.BaseHybridActivity_ViewBinding;
import com.torlelia.zhensuo.R;

public class ExpertDetailActivity_ViewBinding extends BaseHybridActivity_ViewBinding {
    public ExpertDetailActivity activity;

    @UiThread
    public ExpertDetailActivity_ViewBinding(ExpertDetailActivity activity, View source) {
        super(activity, source);
        this.activity = activity;

        activity.titleBarRootView = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_rl_content, "field 'titleBarRootView'", RelativeLayout.class);
        activity.statusBarView = Utils.findRequiredView(source, R.id.top_view, "field 'statusBarView'");
        activity.titleBarBottomLine = Utils.findRequiredView(source, R.id.titlebarNormal_view_divider, "field 'titleBarBottomLine'");
        activity.flWebView = Utils.findRequiredViewAsType(source, R.id.base_hybrid_content, "field 'flWebView'", FrameLayout.class);
        activity.ivBack = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_iv_leftBtn, "field 'ivBack'", ImageView.class);
        activity.shareBtn = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_iv_rightBtn, "field 'shareBtn'", ImageView.class);
    }

    @Override
    public void unbind() {
        ExpertDetailActivity target = activity;
        // A second unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields so that any repeated unbind hits the check above.
        activity = null;

        target.titleBarRootView = null;
        target.statusBarView = null;
        target.titleBarBottomLine = null;
        target.flWebView = null;
        target.ivBack = null;
        target.shareBtn = null;

        super.unbind();
    }

}
