/*
 * Binds WikiCompareDetailActivity's three title-bar views from a root view and clears them again
 * on unbind. The constructor fails if any id is missing or has the wrong view type, and a second
 * unbind throws IllegalStateException because target is already null.
 */
package com.torlelia.zhensuo.module.consult.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class WikiCompareDetailActivity_ViewBinding implements Unbinder {
    public WikiCompareDetailActivity target;

    @UiThread
    public WikiCompareDetailActivity_ViewBinding(WikiCompareDetailActivity target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'tvTitle'", TextView.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_iv_leftBtn, "field 'imgBack'", ImageView.class);
        target.tvRightButton = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_rightText, "field 'tvRightButton'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WikiCompareDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what makes a repeat call fail instead of clearing
        // them twice.
        this.target = null;

        target.tvTitle = null;
        target.imgBack = null;
        target.tvRightButton = null;
    }
}
