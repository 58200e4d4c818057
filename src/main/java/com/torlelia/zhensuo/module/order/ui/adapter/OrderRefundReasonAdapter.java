/*
 * Lists refund reasons with one row per OrderRefundReason, inflated from
 * listitem_order_refund_reason. Each row shows the reason text and a radio image that reflects
 * isSelect. The adapter only reads isSelect and never changes it.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.OrderRefundReason;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

public class OrderRefundReasonAdapter extends BaseRecyclerAdapter<OrderRefundReason> {
    @Override
    public void bindViewHolder(BaseRecyclerAdapter.BaseViewHolder viewHolder, int position, OrderRefundReason data, int viewType) {
        OrderRefundViewHolder viewHolder2 = (OrderRefundViewHolder) viewHolder;
        // Joining with an empty string turns a null reason into the text "null" instead of passing
        // null to setText.
        viewHolder2.order_refund_tv_reason.setText("" + data.reason);
        // Every bind sets one of the two images, so a recycled row never keeps the previous item's
        // selection state.
        if (!data.isSelect) {
            viewHolder2.order_refund_img_reason.setImageResource(R.drawable.ic_pay_radio_normal);
        } else {
            viewHolder2.order_refund_img_reason.setImageResource(R.drawable.ic_pay_radio_selected);
        }
    }

    public OrderRefundReasonAdapter(@NonNull Context mContext, @NonNull List<OrderRefundReason> datas) {
        super(mContext, datas);
    }

    @Override
    public BaseRecyclerAdapter.BaseViewHolder createViewHolder(int viewType, int position, View v, ViewGroup parent) {
        // With a null parent, View.inflate ignores the layout params of the row's root element.
        return new OrderRefundViewHolder(View.inflate(this.context, R.layout.listitem_order_refund_reason, null));
    }

    public class OrderRefundViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(8842)
        public ImageView order_refund_img_reason;
        @BindView(8856)
        public TextView order_refund_tv_reason;

        public OrderRefundViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getItemView() {
            return this.itemView;
        }
    }
}
