/*
 * Dialog subclass whose only constructor is protected, takes no arguments and passes null as the
 * context.
 */
package com.torlelia.zhensuo.module.personal.ui.dialog;

import android.app.Dialog;

public class DialogForSecretRecommedDoubleCheck extends Dialog {

    protected DialogForSecretRecommedDoubleCheck() {
        super(null);
    }
}
