/*
 * Connects the questionnaire activity's content container to its layout: the constructor finds the
 * required view by id and assigns it to flHybridContent, and unbind clears that field and the held
 * target.
 */
package com.torlelia.zhensuo.module.login;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class LoginQuestionMultiSelectActivity_ViewBinding implements Unbinder {
    public LoginQuestionMultiSelectActivity target;

    @UiThread
    public LoginQuestionMultiSelectActivity_ViewBinding(LoginQuestionMultiSelectActivity target, View source) {
        this.target = target;

        target.flHybridContent = Utils.findRequiredViewAsType(source, R.id.base_hybrid_content, "field 'flHybridContent'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginQuestionMultiSelectActivity target = this.target;
        // A second unbind call throws, since the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flHybridContent = null;
    }
}
