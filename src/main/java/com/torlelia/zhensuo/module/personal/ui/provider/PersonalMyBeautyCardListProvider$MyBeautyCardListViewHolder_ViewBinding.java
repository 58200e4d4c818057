package com.torlelia.zhensuo.module.personal.ui.provider;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.flexbox.FlexboxLayout;
import com.torlelia.zhensuo.common.view.CountDownTextView2;
import com.torlelia.zhensuo.module.order.ui.view.BeautyCardPriceView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

/**
 * Binds the row's view fields by id (the Kotlin holder's lateinit @BindView properties).
 */
public class PersonalMyBeautyCardListProvider$MyBeautyCardListViewHolder_ViewBinding implements Unbinder {
    public PersonalMyBeautyCardListProvider.MyBeautyCardListViewHolder target;

    public PersonalMyBeautyCardListProvider$MyBeautyCardListViewHolder_ViewBinding(PersonalMyBeautyCardListProvider.MyBeautyCardListViewHolder target, View source) {
        this.target = target;

        target.tvPayTimeDesc = Utils.findRequiredViewAsType(source, R.id.orderItem_tv_pay_time_des, "field 'tvPayTimeDesc'", TextView.class);
        target.tvPayTimeCountDown = Utils.findRequiredViewAsType(source, R.id.orderItem_tv_pay_time, "field 'tvPayTimeCountDown'", CountDownTextView2.class);
        target.tvPaytatus = Utils.findRequiredViewAsType(source, R.id.orderItem_tv_pay_status, "field 'tvPaytatus'", TextView.class);
        target.fl_order_button = Utils.findRequiredViewAsType(source, R.id.orderItem_fl_button, "field 'fl_order_button'", FlexboxLayout.class);
        target.rvOrderList = Utils.findRequiredViewAsType(source, R.id.rv_order_list, "field 'rvOrderList'", RecyclerView.class);
        target.rlBottomFunctionPrice = Utils.findRequiredViewAsType(source, R.id.rl_bottom_function_price, "field 'rlBottomFunctionPrice'", RelativeLayout.class);
        target.beCardView = Utils.findRequiredViewAsType(source, R.id.price_show, "field 'beCardView'", BeautyCardPriceView.class);
        target.beCardViewDisCount = Utils.findRequiredViewAsType(source, R.id.price_show_discount, "field 'beCardViewDisCount'", BeautyCardPriceView.class);
        target.beCardViewTotal = Utils.findRequiredViewAsType(source, R.id.price_show_total, "field 'beCardViewTotal'", BeautyCardPriceView.class);
    }

    @Override
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
    }
}
