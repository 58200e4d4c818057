/*
 * Injects the dialog's two value labels straight into its fields and hooks four clickable rows and
 * buttons to its onClick through debouncing listeners. unbind clears those injected fields as well
 * as its own view references.
 */
package com.torlelia.zhensuo.module.mark.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class DialogForMarkUserInfo_ViewBinding implements Unbinder {
    public DialogForMarkUserInfo target;

    public View birthdayItemView;
    public View bloodTypeItemView;
    public View submitView;
    public View skipView;

    @UiThread
    public DialogForMarkUserInfo_ViewBinding(final DialogForMarkUserInfo target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a TextView.
        target.mBirthdayView = Utils.findRequiredViewAsType(source, R.id.dialog_mark_userinfo_birthday_desc, "field 'mBirthdayView'", TextView.class);
        target.mBloodTypeView = Utils.findRequiredViewAsType(source, R.id.dialog_mark_userinfo_blood_type_desc, "field 'mBloodTypeView'", TextView.class);

        // The listener captures the final parameter, so it keeps calling the dialog until unbind
        // removes it.
        submitView = Utils.findRequiredView(source, R.id.dialog_mark_userinfo_submit, "method 'onClick'");
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        skipView = Utils.findRequiredView(source, R.id.dialog_mark_userinfo_skip, "method 'onClick'");
        skipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        birthdayItemView = Utils.findRequiredView(source, R.id.dialog_mark_userinfo_birthday_item, "method 'onClick'");
        birthdayItemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        bloodTypeItemView = Utils.findRequiredView(source, R.id.dialog_mark_userinfo_blood_type_item, "method 'onClick'");
        bloodTypeItemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A local copy is needed because this.target is nulled before the dialog's fields are
        // cleared through it.
        DialogForMarkUserInfo target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // After unbind the dialog's label fields are null, so code that sets their text would
        // throw.
        target.mBirthdayView = null;
        target.mBloodTypeView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        skipView.setOnClickListener(null);
        skipView = null;
        birthdayItemView.setOnClickListener(null);
        birthdayItemView = null;
        bloodTypeItemView.setOnClickListener(null);
        bloodTypeItemView = null;
    }
}
