package com.selledex.common.base.webview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selledex.common.R;

/**
 * Binds the title-bar views of CommonWebViewActivity (layout activity_common_webview) and routes
 * the clicks of its @OnClick ids to target.onClick.
 */
public class CommonWebViewActivity_ViewBinding implements Unbinder {
    public CommonWebViewActivity target;
    public View viewImgBack;
    public View viewTitleBarBack;
    public View viewImgRightBtn;
    public View viewTvRightBtn;
    public View viewImgShare;
    public View viewTitleBarFollow;

    @UiThread
    public CommonWebViewActivity_ViewBinding(CommonWebViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonWebViewActivity_ViewBinding(final CommonWebViewActivity target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.title_bar_img_back, "field 'imgBack' and method 'onClick'");
        target.imgBack = Utils.castView(view, R.id.title_bar_img_back, "field 'imgBack'", ImageView.class);
        viewImgBack = click(view, target);
        view = Utils.findRequiredView(source, R.id.title_bar_img_button, "field 'imgRightBtn' and method 'onClick'");
        target.imgRightBtn = Utils.castView(view, R.id.title_bar_img_button, "field 'imgRightBtn'", ImageView.class);
        viewImgRightBtn = click(view, target);
        view = Utils.findRequiredView(source, R.id.title_bar_img_share, "field 'imgShare' and method 'onClick'");
        target.imgShare = Utils.castView(view, R.id.title_bar_img_share, "field 'imgShare'", ImageView.class);
        viewImgShare = click(view, target);
        target.titleBarBackground = Utils.findRequiredView(source, R.id.common_web_view_background, "field 'titleBarBackground'");
        target.titleBarDivider = Utils.findRequiredView(source, R.id.titlebarNormal_view_divider, "field 'titleBarDivider'");
        target.titleBarVarietyHybrid = Utils.findRequiredViewAsType(source, R.id.title_bar_base_hybrid, "field 'titleBarVarietyHybrid'", RelativeLayout.class);
        target.titleBarWxQr = Utils.findRequiredViewAsType(source, R.id.title_bar_wx_qr, "field 'titleBarWxQr'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_bar_tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.title_bar_tv_button, "field 'tvRightBtn' and method 'onClick'");
        target.tvRightBtn = Utils.castView(view, R.id.title_bar_tv_button, "field 'tvRightBtn'", TextView.class);
        viewTvRightBtn = click(view, target);
        target.topView = Utils.findRequiredView(source, R.id.common_webview_top_view, "field 'topView'");
        target.ivSignRightScrolledBtn = Utils.findRequiredViewAsType(source, R.id.sign_right_iv_scrolled_btn, "field 'ivSignRightScrolledBtn'", ImageView.class);
        target.rlSignRightBtn = Utils.findRequiredViewAsType(source, R.id.sign_rl_right_btn, "field 'rlSignRightBtn'", RelativeLayout.class);
        viewTitleBarBack = click(Utils.findRequiredView(source, R.id.title_bar_back, "method 'onClick'"), target);
        viewTitleBarFollow = click(Utils.findRequiredView(source, R.id.title_bar_follow, "method 'onClick'"), target);
    }

    private static View click(View view, final CommonWebViewActivity target) {
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        return view;
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonWebViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.imgRightBtn = null;
        target.imgShare = null;
        target.titleBarBackground = null;
        target.titleBarDivider = null;
        target.titleBarVarietyHybrid = null;
        target.titleBarWxQr = null;
        target.tvTitle = null;
        target.tvRightBtn = null;
        target.topView = null;
        target.ivSignRightScrolledBtn = null;
        target.rlSignRightBtn = null;

        for (View view : new View[]{viewImgBack, viewTitleBarBack, viewImgRightBtn, viewTvRightBtn, viewImgShare, viewTitleBarFollow}) {
            view.setOnClickListener(null);
        }
        viewImgBack = null;
        viewTitleBarBack = null;
        viewImgRightBtn = null;
        viewTvRightBtn = null;
        viewImgShare = null;
        viewTitleBarFollow = null;
    }
}
