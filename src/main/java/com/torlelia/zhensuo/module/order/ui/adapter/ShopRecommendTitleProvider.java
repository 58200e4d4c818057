/*
 * Renders a title row above the shopping cart's recommendations. The data item is ignored, and the
 * heading is chosen from a cached privacy-consent flag.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;

import unnamed.BaseCardAdapter;
import unnamed.CacheManager;

public class ShopRecommendTitleProvider extends BaseCardAdapter<Object, GMRecyclerAdapter.GMViewHolder> {
    @Override
    @NonNull
    public GMRecyclerAdapter.GMViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_shop_cart_recommend_title, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull GMRecyclerAdapter.GMViewHolder holder, @NonNull Object dataBean, int position) {
        // The flag reads as false when it has never been stored in the app cache.
        boolean isGrantFlag = CacheManager.getCache(Constants.appCacheName).get("is_privacy_granted", false);
        // The cast holds because onCreateViewHolder always returns this ViewHolder type.
        ViewHolder norViewHolder = (ViewHolder) holder;
        // Shows "Guess you like" once consent is granted, and "Popular items" otherwise.
        norViewHolder.tvTitle.setText(isGrantFlag ? "猜你喜欢" : "热门商品");
    }

    @Override
    public void onCardItemClick(View view, Object dataBean, int position) {

    }

    /**
     * tvTitle is filled by the matching _ViewBinding class.
     */
    public static class ViewHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R.id.shop_cart_interesting)
        public TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
