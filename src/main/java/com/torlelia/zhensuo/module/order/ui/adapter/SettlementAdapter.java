/*
 * Shows the service items of a settlement as rows with a rounded image, title, optional option
 * text, price, optional use count and quantity. onBindItemViewHolder fills each
 * SettlementViewHolder from a ServiceItemBean and adjusts the title's line count, the parts of the
 * price view and the row's bottom margin from the item's fields and its position in dataList.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.bean.ServiceItemBean;
import com.torlelia.zhensuo.module.order.ui.view.PriceAndTimesView;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DensityUtils;
import unnamed.ImageLoader2;
import unnamed.TextFormatUtil;

public class SettlementAdapter extends BaseRecyclerAdapter<ServiceItemBean> {

    public SettlementAdapter(@NonNull Context context, @NonNull List<ServiceItemBean> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(int position, int viewType, View convertView, ViewGroup parent) {
        return new SettlementViewHolder(View.inflate(context, R.layout.listitem_settlement, null));
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder viewHolder, int position, ServiceItemBean item, int viewType) {
        SettlementViewHolder holder = (SettlementViewHolder) viewHolder;
        ImageLoader2.getInstance().displayRoundImage(context, item.image, holder.mImgWelfare, 5);
        // With no option text the description is hidden and the title may take two lines; with
        // option text the description is shown and the title is held to one line.
        if (TextUtils.isEmpty(item.options_desc)) {
            holder.mTvOptionsDes.setVisibility(View.GONE);
            holder.mTvTitle.setMaxLines(2);
        } else {
            holder.mTvOptionsDes.setVisibility(View.VISIBLE);
            holder.mTvOptionsDes.setText(item.options_desc);
            holder.mTvTitle.setMaxLines(1);
        }
        holder.mTvTitle.setText(TextFormatUtil.format(item.name, context));
        holder.mTvOptionsDes.setText(item.options_desc);
        // Both branches set the price; only a times card with a nonzero times shows a use count,
        // while times == 0 or a non-times-card item hides the times part.
        if (item.is_times_card) {
            holder.mPriceAndTimesView.setPrice(item.pre_payment_price);
            if (item.times == 0) {
                holder.mPriceAndTimesView.setTimesVisibility(View.GONE);
            } else {
                holder.mPriceAndTimesView.setTimes(item.times);
            }
        } else {
            holder.mPriceAndTimesView.setPrice(item.pre_payment_price);
            holder.mPriceAndTimesView.setTimesVisibility(View.GONE);
        }
        // Quantity uses the count format resource with item.number as its argument.
        holder.mTvCount.setText(context.getString(R.string.count, item.number));
        // Every row but the last gets a 10dp bottom margin, converted to pixels by DensityUtils;
        // with three items, positions 0 and 1 get the margin and position 2 gets 0, leaving no gap
        // after the final row. Both branches set the margin, so it is not carried over from an
        // earlier bind of the holder.
        if (position == dataList.size() - 1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mRlItem.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mRlItem.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(10.0F));
        }
    }

    public class SettlementViewHolder extends BaseViewHolder {
        @BindView(R.id.order_create_item_img)
        public ImageView mImgWelfare;
        @BindView(R.id.order_create_item_options_des)
        public TextView mTvOptionsDes;
        @BindView(R.id.order_create_item_tv_title)
        public TextView mTvTitle;
        @BindView(R.id.order_create_item_tv_count)
        public TextView mTvCount;
        @BindView(R.id.order_create_rl_item)
        public RelativeLayout mRlItem;
        @BindView(R.id.order_create_item_tv_pre_payment_and_times)
        public PriceAndTimesView mPriceAndTimesView;

        public SettlementViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }
}
