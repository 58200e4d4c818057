/*
 * Turns the count widget's add, subtract and tap-to-type events for one cart row into adapter
 * count updates. Each instance holds the adapter, holder and bean of the row it was bound to, and
 * the typing dialog reuses those three through ChangeCountDialogListener.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.view.WindowManager;

import com.torlelia.zhensuo.common.view.ChangeCountDialogView;
import com.torlelia.zhensuo.common.view.CountChangeView;
import com.torlelia.zhensuo.module.order.bean.ShopCartItemBean;

public class CountChangeListener implements CountChangeView.OnActionListener {

    public final ShopCartListAdapter adapter;
    public final ShopCartListAdapter.ShopCartListViewHolder holder;
    public final ShopCartItemBean bean;

    public CountChangeListener(ShopCartListAdapter adapter, ShopCartListAdapter.ShopCartListViewHolder holder, ShopCartItemBean bean) {
        this.adapter = adapter;
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onCountAdd() {
        // Sends the displayed count plus one with action 1, so 2 shown sends 3; the view itself
        // only moves after the server accepts.
        adapter.updateCartNumber(holder, bean, holder.ccv_countChange.getCurrentCount() + 1, 1);
    }

    @Override
    public void onCountDown() {
        adapter.updateCartNumber(holder, bean, holder.ccv_countChange.getCurrentCount() - 1, 2);
    }

    @Override
    public void onEditTextClick() {

        final ChangeCountDialogView dialog = new ChangeCountDialogView(ShopCartListAdapter.getAdapterContext(adapter));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
        // The dialog is capped by the item's buy_limit and starts from the count the row currently
        // shows.
        dialog.setCountChangeLimitCount(bean.buy_limit);
        dialog.setCurrentCount(holder.ccv_countChange.getCurrentCount());
        dialog.setOnActionListener(new ChangeCountDialogListener(this, dialog));
    }

    @Override
    public void onEditTextChange(int number) {
    }
}
