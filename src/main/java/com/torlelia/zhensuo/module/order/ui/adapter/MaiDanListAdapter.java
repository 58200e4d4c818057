/*
 * Shows MaiDanListItemBean records in rows built from listitem_maidan_order. bindViewHolder stores
 * the row position in the holder and passes control to bindItem. bindItem loads the image, sets
 * the name and price, switches the paid and unpaid views by status, and then lets
 * bindInstallmentInfo choose between the payment button and the installment label. Clicks on the
 * row, the payment button and the installment label each start an activity through
 * startActivityWithView. The row and button clicks first send an event with the order id, and the
 * row click looks up its item by the position stored at bind time.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedFadeInBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.bean.MaiDanListItemBean;
import com.torlelia.zhensuo.module.order.ui.MaiDanNotPaidDetailActivity;
import com.torlelia.zhensuo.module.order.ui.MaiDanPaidDetailActivity;
import com.torlelia.zhensuo.module.order.ui.PaymentActivity;

import java.util.HashMap;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DensityUtils;

public class MaiDanListAdapter extends BaseRecyclerAdapter<MaiDanListItemBean> {
    /**
     * Shared by every row: images are cached in memory and on disk and decoded as RGB_565, and the
     * corner radius is 2.5dp converted to pixels.
     */
    public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(500)).displayer(new RoundedFadeInBitmapDisplayer(DensityUtils.dp2px(2.5f))).bitmapConfig(Bitmap.Config.RGB_565).build();

    public MaiDanListAdapter(Context context, List<MaiDanListItemBean> dataList) {
        super(context, dataList);
    }

    /**
     * Sends one analytics event whose only parameter is order_id. The payment button and the row
     * click call this before starting their activity.
     */
    public final void trackEvent(String event, String orderId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        StatisticsSDK.onEvent(event, params);
    }

    /**
     * With installment data, the payment button is hidden and the label shows status_desc.
     * Installment status 0 hides the label, 2 or 4 show it disabled, and any other value shows it
     * enabled. Without installment data, the label is hidden and the button is shown. The final
     * status check runs after both branches, so a paid item (status 1) always ends with the button
     * hidden. Example: item status 0 with installment status 3 gives an enabled label and no
     * button.
     */
    public final void bindInstallmentInfo(MaiDanViewHolder holder, MaiDanListItemBean maiDanListItemBean) {
        if (maiDanListItemBean.installment != null) {
            int i = maiDanListItemBean.installment.status;
            if (i == 0) {
                holder.tv_installmentInfo.setVisibility(View.GONE);
            } else if (i == 2 || i == 4) {
                holder.tv_installmentInfo.setVisibility(View.VISIBLE);
                holder.tv_installmentInfo.setEnabled(false);
            } else {
                holder.tv_installmentInfo.setVisibility(View.VISIBLE);
                holder.tv_installmentInfo.setEnabled(true);
            }
            holder.tv_installmentInfo.setText(maiDanListItemBean.installment.status_desc);
            holder.tv_payment.setVisibility(View.GONE);
        } else {
            holder.tv_installmentInfo.setVisibility(View.GONE);
            holder.tv_payment.setVisibility(View.VISIBLE);
        }
        if (maiDanListItemBean.status == 1) {
            holder.tv_payment.setVisibility(View.GONE);
        }
    }

    /**
     * Fills one row from item. payment must hold integer text, because Integer.parseInt throws
     * NumberFormatException otherwise. An item status other than 0 or 1 changes neither the status
     * view nor the total views, so they keep whatever state the recycled row had. The listeners
     * are set again on each bind so that they capture the current item and holder.
     */
    public final void bindItem(final MaiDanListItemBean item, final MaiDanViewHolder holder) {
        ImageLoader.getInstance().displayImage(item.image, holder.iv_img, this.displayOptions);
        holder.tv_content.setText(item.name);
        // Example: a payment of "128" is parsed to 128 and passed as the format argument of
        // maidan_discount_payment.
        holder.tv_actualPrice.setText(this.context.getString(R.string.maidan_discount_payment, Integer.valueOf(Integer.parseInt(item.payment))));
        // status 1: paid, 0: not yet paid
        if (item.status == 1) {
            holder.tv_status.setVisibility(View.VISIBLE);
            holder.tv_status.setText(R.string.order_detail_order_status_paid);
            holder.tv_total.setVisibility(View.GONE);
            holder.tv_totalPrice.setVisibility(View.GONE);
        } else if (item.status == 0) {
            holder.tv_status.setVisibility(View.GONE);
            holder.tv_total.setVisibility(View.VISIBLE);
            holder.tv_totalPrice.setVisibility(View.VISIBLE);
            holder.tv_totalPrice.setText(this.context.getString(R.string.maidan_discount_payment, Integer.valueOf(Integer.parseInt(item.payment))));
        }
        bindInstallmentInfo(holder, item);
        holder.tv_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MaiDanListAdapter.this.trackEvent("mymaidan_nopay_paymentbutton_click", item.id);
                MaiDanListAdapter.this.startActivityWithView(new Intent(MaiDanListAdapter.this.context, PaymentActivity.class).putExtra("maidan_id", item.id), holder.tv_payment);
            }
        });
        holder.tv_installmentInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bindInstallmentInfo hides this label when installment is null, so only items
                // with installment data get here. An empty replenish_url makes the click do
                // nothing.
                if (TextUtils.isEmpty(item.installment.replenish_url)) {
                    return;
                }
                // Opens the URL with an ACTION_VIEW intent. Any exception thrown while starting it
                // is printed and the click is dropped.
                try {
                    MaiDanListAdapter.this.startActivityWithView(new Intent("android.intent.action.VIEW", Uri.parse(item.installment.replenish_url)), holder.tv_installmentInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void bindViewHolder(BaseRecyclerAdapter.BaseViewHolder viewHolder, int position, MaiDanListItemBean itemData, int viewType) {
        ((MaiDanViewHolder) viewHolder).position = position;
        bindItem(itemData, (MaiDanViewHolder) viewHolder);
    }

    @Override
    public BaseRecyclerAdapter.BaseViewHolder createViewHolder(int viewType, int position, View v, ViewGroup parent) {
        // View.inflate with a null parent ignores the layout params of the layout's root element.
        return new MaiDanViewHolder(View.inflate(this.context, R.layout.listitem_maidan_order, null));
    }

    /**
     * Holds the row's views and the position of its last bind.
     * MaiDanListAdapter$MaiDanViewHolder_ViewBinding assigns these view fields and clears them.
     */
    public class MaiDanViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(8407)
        public ImageView iv_img;
        @BindView(8412)
        public TextView tv_actualPrice;
        @BindView(8410)
        public TextView tv_content;
        @BindView(8411)
        public TextView tv_installmentInfo;
        @BindView(8409)
        public TextView tv_payment;
        @BindView(8413)
        public TextView tv_status;
        @BindView(8414)
        public TextView tv_total;
        @BindView(8415)
        public TextView tv_totalPrice;
        /** The position of the row that the holder was last bound to. */
        public int position;

        public MaiDanViewHolder(View itemView) {
            super(itemView);
            // Set once per holder. On a click it reads the item at the stored position: status 1
            // opens MaiDanPaidDetailActivity and status 0 opens MaiDanNotPaidDetailActivity, each
            // with maidan_id and after a tracking event. Any other status does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((MaiDanListItemBean) MaiDanViewHolder.this.getOuter().dataList.get(getPosition())).status == 1) {
                        MaiDanListAdapter.this.trackEvent("mymaidan_pay_item_click", MaiDanViewHolder.this.getOuter().dataList.get(getPosition()).id);
                        MaiDanListAdapter.this.startActivityWithView(new Intent(MaiDanListAdapter.this.context, MaiDanPaidDetailActivity.class).putExtra("maidan_id", ((MaiDanListItemBean) MaiDanViewHolder.this.getOuter().dataList.get(getPosition())).id), MaiDanViewHolder.this.itemView);
                    } else if (((MaiDanListItemBean) MaiDanViewHolder.this.getOuter().dataList.get(getPosition())).status == 0) {
                        MaiDanListAdapter.this.trackEvent("mymaidan_nopay_item_click", MaiDanViewHolder.this.getOuter().dataList.get(getPosition()).id);
                        MaiDanListAdapter.this.startActivityWithView(new Intent(MaiDanListAdapter.this.context, MaiDanNotPaidDetailActivity.class).putExtra("maidan_id", ((MaiDanListItemBean) MaiDanViewHolder.this.getOuter().dataList.get(getPosition())).id), MaiDanViewHolder.this.itemView);
                    }
                }
            });
        }

        /**
         * Returns the value stored by bindViewHolder, so it is only as current as the last bind.
         */
        public int getPosition() {
            return position;
        }

        @Override
        public View getItemView() {
            return this.itemView;
        }

        /**
         * Gives the row click listener access to the enclosing adapter's dataList.
         */
        final MaiDanListAdapter getOuter() {
            return MaiDanListAdapter.this;
        }
    }
}
