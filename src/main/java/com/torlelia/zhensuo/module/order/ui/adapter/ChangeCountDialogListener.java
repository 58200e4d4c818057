/*
 * Bridges the typed-quantity dialog to the cart adapter. A confirmed number is sent as an exact
 * count (action 0) for the row held by the wrapped CountChangeListener, and the dialog then
 * closes.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import com.torlelia.zhensuo.common.view.ChangeCountDialogView;

public class ChangeCountDialogListener implements ChangeCountDialogView.OnActionClickListener {

    public final CountChangeListener countChangeListener;
    public final ChangeCountDialogView dialog;

    public ChangeCountDialogListener(CountChangeListener countChangeListener, ChangeCountDialogView dialog) {
        this.countChangeListener = countChangeListener;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirm(int number) {
        // Zero is ignored and the dialog stays open.
        if (number == 0) return;
        countChangeListener.adapter.updateCartNumber(countChangeListener.holder, countChangeListener.bean, number, 0);
        dialog.dismiss();
    }
}
