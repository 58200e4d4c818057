package com.selledex.common.base.webview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selledex.common.R;

public class BaseHybridActivity_ViewBinding implements Unbinder {
    public BaseHybridActivity target;
    public View view2131296000;
    public View view2131296001;
    public View view2131296002;
    public View view2131296003;

    @UiThread
    public BaseHybridActivity_ViewBinding(BaseHybridActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseHybridActivity_ViewBinding(final BaseHybridActivity target, View source) {
        this.target = target;
        View view;
        target.mIvHeart = Utils.findOptionalViewAsType(source, R.id.diary_iv_like, "field 'mIvHeart'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.titlebarNormal_iv_rightBtn, "field 'mImgShare' and method 'onClick'");
        target.mImgShare = Utils.castView(view, R.id.titlebarNormal_iv_rightBtn, "field 'mImgShare'", ImageView.class);
        view2131296000 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'mTitle'", TextView.class);
        view = Utils.findOptionalViewAsType(source, R.id.diary_tv_sendComment, "field 'mTvComment' and method 'onClick'", TextView.class);
        target.mTvComment = (TextView) view;
        if (view != null) {
            view2131296001 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
        view = Utils.findOptionalViewAsType(source, R.id.diary_ll_heart, "field 'mLLHeart' and method 'onClick'", LinearLayout.class);
        target.mLLHeart = (LinearLayout) view;
        if (view != null) {
            view2131296002 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
        target.titleBarRootView = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_rl_content, "field 'titleBarRootView'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.titlebarNormal_iv_leftBtn, "method 'onClick'");
        view2131296003 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseHybridActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvHeart = null;
        target.mImgShare = null;
        target.mTitle = null;
        target.mTvComment = null;
        target.mLLHeart = null;
        target.titleBarRootView = null;

        view2131296000.setOnClickListener(null);
        view2131296000 = null;
        if (view2131296001 != null) {
            view2131296001.setOnClickListener(null);
            view2131296001 = null;
        }
        if (view2131296002 != null) {
            view2131296002.setOnClickListener(null);
            view2131296002 = null;
        }
        view2131296003.setOnClickListener(null);
        view2131296003 = null;
    }
}
