/*
 * Shows manage-order entries in a list, one row per ManageOrderItem. The base adapter calls
 * createViewHolder to make a row holder and bindViewHolder to fill it with one item's data. Each
 * row shows an image loaded by URL through the shared ImageLoader, the service name, the order ID
 * and the price. A divider at the top is shown only on the first row.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.bean.ManageOrderItem;

import java.util.List;

import unnamed.BaseListAdapter;

public class ManageOrderAdapter extends BaseListAdapter<ManageOrderItem> {
    /**
     * Display settings passed to ImageLoader for every row image; no value is assigned in this
     * class.
     */
    private DisplayImageOptions displayOptions;

    // ----------------------------------------- inner class -------------------------------------------
    public class ManageOrderViewHolder extends BaseViewHolder {
        @Bind(R.id.manageOrderItem_topDivider)
        public View topDivider;
        @Bind(R.id.manageOrderItem_iv_img)
        public ImageView iv_img;
        @Bind(R.id.manageOrderItem_tv_content)
        public TextView tv_content;
        @Bind(R.id.manageOrderItem_tv_orderID)
        public TextView tv_orderId;
        @Bind(R.id.manageOrderItem_tv_price)
        public TextView tv_price;

        public ManageOrderViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    // ----------------------------------------- override -------------------------------------------
    @Override
    protected BaseViewHolder createViewHolder(int position, int itemType, View findViewById, ViewGroup parent) {
        // Inflates listitem_manage_order with no parent on each call; position, itemType, the
        // passed view and parent are not used.
        return new ManageOrderViewHolder(View.inflate(context, R.layout.listitem_manage_order, null));
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position, ManageOrderItem data, int itemType) {
        ManageOrderViewHolder ViewHolder = (ManageOrderViewHolder) holder;
        // Only the row at position 0 shows the top divider; every other row hides it with GONE, so
        // it takes no space.
        ViewHolder.topDivider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        ImageLoader instance = ImageLoader.getInstance();
        // The image is fetched by its URL in data.image and set into iv_img, using the shared
        // ImageLoader instance.
        instance.displayImage(data.image, ViewHolder.iv_img, displayOptions);
        // Concatenating with an empty string turns any field type into text; a null field shows as
        // the text "null".
        ViewHolder.tv_content.setText(""+data.service_name);
        ViewHolder.tv_orderId.setText(""+data.order_id);
        ViewHolder.tv_price.setText(""+data.selledex_price);
    }

    // ----------------------------------------- others -------------------------------------------
    protected ManageOrderAdapter() {
        // Creates an adapter with a null context and a null list.
        super(null, null);
    }

    public ManageOrderAdapter(Context context, List<ManageOrderItem> orders) {
        super(context, orders);
    }
}
