/*
 * Lists cancel reasons, each row showing a description and a selection mark. onBindItemViewHolder
 * writes item.desc into the text and picks the mark's background from item.is_selected, so a
 * change of selection shows only after the items are updated and the rows are bound again.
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
import com.torlelia.zhensuo.module.order.bean.CancelReasonList;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

public class SettlementDetailReasonAdapter extends BaseRecyclerAdapter<CancelReasonList> {

    public SettlementDetailReasonAdapter(@NonNull Context context, List<CancelReasonList> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(int position, int viewType, View convertView, ViewGroup parent) {
        return new SettlementDetailReasonViewHolder(View.inflate(context, R.layout.listitem_settlement_detail_cancel_reason, null));
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder viewHolder, int position, CancelReasonList item, int viewType) {
        // The cast holds because onCreateItemViewHolder builds a SettlementDetailReasonViewHolder
        // for every view type.
        SettlementDetailReasonViewHolder holder = (SettlementDetailReasonViewHolder) viewHolder;
        holder.tv_reason.setText(item.desc);
        // The mark is set as a background resource: the selected drawable when is_selected is
        // true, the unselected one otherwise, so every bind replaces whatever the row showed
        // before.
        holder.iv_select.setBackgroundResource(item.is_selected ? R.drawable.ic_shop_cart_list_selected : R.drawable.ic_common_unselected);
    }

    public class SettlementDetailReasonViewHolder extends BaseViewHolder {
        @BindView(R.id.item_settlement_detail_tv_cancel_reason)
        public TextView tv_reason;
        @BindView(R.id.item_settlement_detail_iv_reason_select)
        public ImageView iv_select;

        public SettlementDetailReasonViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }
}
