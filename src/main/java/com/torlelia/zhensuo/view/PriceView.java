package com.torlelia.zhensuo.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.bean.Price;

/** One row of the older service page's price list: the item's name, then its price. */
public class PriceView extends LinearLayout {

    public PriceView(Context context, Price price) {
        super(context);
        TextView name = new TextView(context);
        name.setText(price.item_name);
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView value = new TextView(context);
        value.setText(price.item_price);
        addView(value);
    }
}
