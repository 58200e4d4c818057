/*
 * Fills each row of the shop cart suggestion list from a ShopCartInterestingItemBean.
 * createViewHolder inflates the row layout and wraps it in a ShopCartInterestingViewHolder, whose
 * annotated fields point at the row's views. bindViewHolder then passes the row's bean and that
 * holder to bindItem, which writes the image, the description and both prices into those views.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.bean.ShopCartInterestingItemBean;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.ImageOptions;

public class ShopCartInterestingAdapter extends BaseListAdapter<ShopCartInterestingItemBean> {

    public ShopCartInterestingAdapter(@NonNull Context c, @NonNull List<ShopCartInterestingItemBean> dataList) {
        super(c, dataList);
    }

    @Override
    protected BaseViewHolder createViewHolder(int itemType, int position, View convertView, ViewGroup parent) {
        // The row is inflated with no parent view, and convertView and position play no part in
        // building the holder.
        return new ShopCartInterestingViewHolder(View.inflate(context, R.layout.listitem_order_interesting, null));
    }

    @Override
    protected void bindViewHolder(BaseViewHolder viewHolder, int itemType, ShopCartInterestingItemBean itemData, int position) {
        // The cast relies on the holder having come from createViewHolder above.
        bindItem(itemData, (ShopCartInterestingViewHolder) viewHolder);
    }

    private void bindItem(ShopCartInterestingItemBean itemData, ShopCartInterestingViewHolder vh) {
        // A null or empty URL skips the image loader and sets the local default drawable, so the
        // image view is given an image for every row.
        if (!TextUtils.isEmpty(itemData.image)) {
            ImageLoader.getInstance().displayImage(itemData.image, vh.iv_image, ImageOptions.defaultOptions);
        } else {
            vh.iv_image.setImageResource(R.drawable.welfare_item_image_default);
        }
        vh.tv_description.setText(itemData.short_description);
        vh.tv_selledexPrice.setText(itemData.selledex_price);
        vh.tv_rmb.setText(R.string.shop_cart_rmb);
        // setFlags replaces the paint's whole flag set with the strike-through flag. The currency
        // label and the original price below are therefore drawn struck through, while the sale
        // price is not.
        vh.tv_rmb.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        vh.tv_originalPrice.setText(itemData.original_price);
        vh.tv_originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public class ShopCartInterestingViewHolder extends BaseViewHolder {
        @Bind(R.id.cart_item_iv_image)
        public ImageView iv_image;
        @Bind(R.id.cart_item_tv_description)
        public TextView tv_description;
        @Bind(R.id.cart_item_tv_selledex_price)
        public TextView tv_selledexPrice;
        @Bind(R.id.cart_item_tv_rmb)
        public TextView tv_rmb;
        @Bind(R.id.cart_item_tv_original_price)
        public TextView tv_originalPrice;

        @Override
        public View getRootView() {
            return rootView;
        }

        public ShopCartInterestingViewHolder(View itemView) {
            super(itemView);
        }
    }

}
