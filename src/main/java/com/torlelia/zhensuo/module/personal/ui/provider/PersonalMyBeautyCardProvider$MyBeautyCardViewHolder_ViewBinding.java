package com.torlelia.zhensuo.module.personal.ui.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.flexbox.FlexboxLayout;
import com.torlelia.zhensuo.module.order.ui.view.BeautyCardPriceView;
import com.torlelia.zhensuo.module.order.ui.view.PriceView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

/**
 * Binds the row's view fields by id (the Kotlin holder's lateinit @BindView properties).
 */
public class PersonalMyBeautyCardProvider$MyBeautyCardViewHolder_ViewBinding implements Unbinder {
    public PersonalMyBeautyCardProvider.MyBeautyCardViewHolder target;

    public PersonalMyBeautyCardProvider$MyBeautyCardViewHolder_ViewBinding(PersonalMyBeautyCardProvider.MyBeautyCardViewHolder target, View source) {
        this.target = target;

        target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.orderItem_tv_pay_time, "field 'tvPayTime'", TextView.class);
        target.tvPaytatus = Utils.findRequiredViewAsType(source, R.id.orderItem_tv_pay_status, "field 'tvPaytatus'", TextView.class);
        target.fl_order_button = Utils.findRequiredViewAsType(source, R.id.orderItem_fl_button, "field 'fl_order_button'", FlexboxLayout.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.orderItem_iv_image, "field 'imageView'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.orderItem_tv_name, "field 'tvName'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.orderItem_tv_price, "field 'tvPrice'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.orderItem_tv_num, "field 'tvNum'", TextView.class);
        target.tvFrequency = Utils.findRequiredViewAsType(source, R.id.tv_frequency, "field 'tvFrequency'", TextView.class);
        target.orderPayPrice = Utils.findRequiredViewAsType(source, R.id.orderItem_tv_pay, "field 'orderPayPrice'", PriceView.class);
        target.rlBottomFunctionPrice = Utils.findRequiredViewAsType(source, R.id.rl_bottom_function_price, "field 'rlBottomFunctionPrice'", RelativeLayout.class);
        target.beCardView = Utils.findRequiredViewAsType(source, R.id.price_show, "field 'beCardView'", BeautyCardPriceView.class);
        target.beCardViewDisCount = Utils.findRequiredViewAsType(source, R.id.price_show_discount, "field 'beCardViewDisCount'", BeautyCardPriceView.class);
        target.beCardViewTotal = Utils.findRequiredViewAsType(source, R.id.price_show_total, "field 'beCardViewTotal'", BeautyCardPriceView.class);
        target.imageViewHeader = Utils.findRequiredViewAsType(source, R.id.iv_show_header, "field 'imageViewHeader'", ImageView.class);
        target.relativeLayoutStatus = Utils.findRequiredViewAsType(source, R.id.orderItem_rl_pay_status, "field 'relativeLayoutStatus'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
    }
}
