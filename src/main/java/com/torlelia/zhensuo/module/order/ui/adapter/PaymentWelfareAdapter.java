/*
 * Shows WelfareItem entries on the payment page, each row inflated from listitem_payment_orders
 * and holding a service name and a formatted count. onCreateItemViewHolder builds a
 * WelfareViewHolder, and onBindItemViewHolder casts the holder back to that type and fills its two
 * text views from the item.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

/**
 * 支付页面福利项适配器
 */
public class PaymentWelfareAdapter extends BaseRecyclerAdapter<WelfareItem> {

    public PaymentWelfareAdapter(@NonNull Context context, @NonNull List<WelfareItem> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(int position, int viewType, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.listitem_payment_orders, null);
        return new WelfareViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position, WelfareItem item, int viewType) {
        // The cast holds only because onCreateItemViewHolder returns a WelfareViewHolder for every
        // view type; any other holder type would throw ClassCastException here.
        WelfareViewHolder welfareViewHolder = (WelfareViewHolder) holder;
        welfareViewHolder.tvTitle.setText(item.service_name);
        // The count text comes from the count string resource with item.number as its format
        // argument.
        welfareViewHolder.tvCount.setText(context.getString(R.string.count, item.number));
    }

    public class WelfareViewHolder extends BaseViewHolder {
        @BindView(R.id.payment_item_orders_title)
        public TextView tvTitle;
        @BindView(R.id.payment_item_orders_number)
        public TextView tvCount;

        public WelfareViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }
}
