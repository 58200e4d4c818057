/*
 * ButterKnife Unbinder for DialogForSecretRecommedDoubleCheck. The constructor looks up the
 * required content TextView by id in the source view, and unbind throws IllegalStateException on
 * every call.
 */
package com.torlelia.zhensuo.module.personal.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class DialogForSecretRecommedDoubleCheck_ViewBinding implements Unbinder {

    @UiThread
    public DialogForSecretRecommedDoubleCheck_ViewBinding(DialogForSecretRecommedDoubleCheck target, View source) {
        TextView contentView = Utils.findRequiredViewAsType(source, R.id.dialog_secret_rcmd_content, "field 'contentView'", TextView.class);
        throw null;
    }

    @Override
    @CallSuper
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
