/*
 * ButterKnife binding for DialogForSecretRecommed. The constructor stores the content TextView
 * into the dialog's field and routes both cancel and submit clicks to the dialog's onClick through
 * debouncing listeners. unbind clears the field and the listeners, and it can succeed once per
 * binding.
 */
package com.torlelia.zhensuo.module.personal.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class DialogForSecretRecommed_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind and marks the binding as cleared.
     */
    public DialogForSecretRecommed target;

    /**
     * Both button views are kept so unbind can detach their listeners.
     */
    public View viewCancel;
    public View viewSubmit;

    @UiThread
    public DialogForSecretRecommed_ViewBinding(DialogForSecretRecommed target, View source) {
        this.target = target;

        target.mContentView = Utils.findRequiredViewAsType(source, R.id.dialog_secret_rcmd_content, "field 'mContentView'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.dialog_secret_rcmd_cancle, "method 'onClick'");
        viewCancel = view;
        // Both buttons share target.onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_secret_rcmd_submit, "method 'onClick'");
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogForSecretRecommed target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentView = null;

        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
