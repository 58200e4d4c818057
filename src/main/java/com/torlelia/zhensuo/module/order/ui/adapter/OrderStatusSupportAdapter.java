/*
 * Shows a list of plain strings, one per row inflated from layout_order_status_support. Each
 * string goes into the row's single text view, and the adapter has no click handling and no
 * per-row state.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.torlelia.zhensuo.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

public class OrderStatusSupportAdapter extends BaseRecyclerAdapter<String> {
    @Override
    public void bindViewHolder(BaseRecyclerAdapter.BaseViewHolder viewHolder, int position, String data, int viewType) {
        OrderStatusSupportViewHolder viewHolder2 = (OrderStatusSupportViewHolder) viewHolder;
        // The empty-string prefix makes a null entry show as the text "null" rather than reaching
        // setText as null.
        viewHolder2.tv_item_support.setText("" + data);
    }

    public OrderStatusSupportAdapter(@NonNull Context mContext, @NonNull List<String> datas) {
        super(mContext, datas);
    }

    @Override
    public BaseRecyclerAdapter.BaseViewHolder createViewHolder(int viewType, int position, View v, ViewGroup parent) {
        // View.inflate with a null parent ignores the layout params of the row's root element.
        return new OrderStatusSupportViewHolder(View.inflate(this.context, R.layout.layout_order_status_support, null));
    }

    public class OrderStatusSupportViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(10993)
        public TextView tv_item_support;

        public OrderStatusSupportViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getItemView() {
            return this.itemView;
        }
    }
}
