/*
 * Binds the two views of PersonalMoreFunctionActivity: the constructor finds each required id in
 * the source view, checks its type and stores it in the target's field. unbind clears those fields
 * and the target reference, and a second call throws because the target is already null.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class PersonalMoreFunctionActivity_ViewBinding implements Unbinder {
    public PersonalMoreFunctionActivity target;

    @UiThread
    public PersonalMoreFunctionActivity_ViewBinding(PersonalMoreFunctionActivity target, View source) {
        this.target = target;

        // The description string names the field in the error raised when a required view is
        // missing or has another type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'tvTitle'", TextView.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.personal_more_function_rv_content, "field 'rvContent'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalMoreFunctionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.rvContent = null;
    }
}
