/*
 * Attaches the upload prompt's submit and close views to the dialog's onClick through debouncing
 * listeners, and detaches them once in unbind.
 */
package com.torlelia.zhensuo.module.mark.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class DialogForMarkPicUploadRcmd_ViewBinding implements Unbinder {
    public DialogForMarkPicUploadRcmd target;

    public View submitView;
    public View closeView;

    @UiThread
    public DialogForMarkPicUploadRcmd_ViewBinding(final DialogForMarkPicUploadRcmd target, View source) {
        this.target = target;

        // Throws if the content view lacks this id; the description string appears in the error.
        submitView = Utils.findRequiredView(source, R.id.tv_mark_pic_upload_rcmd_submit, "method 'onClick'");
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        closeView = Utils.findRequiredView(source, R.id.tv_mark_pic_upload_rcmd_close, "method 'onClick'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second unbind throws; the listeners are then removed and the view references dropped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        submitView.setOnClickListener(null);
        submitView = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
