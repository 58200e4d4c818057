/*
 * Binds CommonWikiActivity's three title-bar views from a source view into its public fields, and
 * clears them again. The constructor writes the fields; unbind nulls them and drops the target, so
 * it can succeed only once per binding.
 */
package com.torlelia.zhensuo.module.zone.catelist.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class CommonWikiActivity_ViewBinding implements Unbinder {
    public CommonWikiActivity target;

    @UiThread
    public CommonWikiActivity_ViewBinding(CommonWikiActivity target, View source) {
        this.target = target;
        // A missing id makes findRequiredView throw, and the quoted text names the field in that
        // error.
        target.mBackView = Utils.findRequiredView(source, R.id.titlebarNormal_iv_leftBtn, "field 'mBackView'");
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'mTitleView'", TextView.class);
        target.mFakeView = Utils.findRequiredView(source, R.id.titlebarNormal_iv_rightBtn, "field 'mFakeView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        CommonWikiActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBackView = null;
        target.mTitleView = null;
        target.mFakeView = null;
    }
}
