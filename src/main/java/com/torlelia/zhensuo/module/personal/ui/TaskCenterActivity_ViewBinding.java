/*
 * Connects a TaskCenterActivity to its inflated layout. The constructor stores the title text view
 * in the activity's mTitle field. It also gives the left title-bar button a debouncing click
 * listener that forwards taps to the activity's onClick. unbind undoes both exactly once.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class TaskCenterActivity_ViewBinding implements Unbinder {
    public TaskCenterActivity target;
    public View leftBtnView;

    @UiThread
    public TaskCenterActivity_ViewBinding(final TaskCenterActivity taskCenterActivity, View view) {
        this.target = taskCenterActivity;
        taskCenterActivity.mTitle = Utils.findRequiredViewAsType(view, R.id.titlebar_common_tv_title, "field 'mTitle'", TextView.class);
        View findRequiredView = Utils.findRequiredView(view, R.id.titlebar_common_iv_leftBtn, "method 'onClick'");
        // The button is kept here so unbind can detach its listener later.
        this.leftBtnView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                taskCenterActivity.onClick(view2);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskCenterActivity taskCenterActivity = this.target;
        // target doubles as the "still bound" marker: once unbind has nulled it, a second call
        // falls through to the exception.
        if (taskCenterActivity != null) {
            this.target = null;
            taskCenterActivity.mTitle = null;
            this.leftBtnView.setOnClickListener(null);
            this.leftBtnView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
