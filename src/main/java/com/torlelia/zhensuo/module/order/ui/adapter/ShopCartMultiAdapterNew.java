/*
 * Builds the same four-type cart list as the older adapter and also feeds per-cart statistics.
 * When a type 1 cart row attaches, its inner service list is attached to the shared
 * PreciseStatisticsHelper and given that cart's services and an offset; flushStatistics asks the
 * helper to report. The offsets live in serviceOffset and cartOffsets, are shared by all rows, and
 * depend on the order in which carts first attach. The listener setters delegate to the cart
 * provider that the constructor creates.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selledex.base.recycler.CardAdapter;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.torlelia.zhensuo.module.order.bean.ShopCartItemBean;
import com.torlelia.zhensuo.module.order.bean.ShopCartTotalBean;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ShopCartExtraProvider;

public class ShopCartMultiAdapterNew extends CardAdapter {

    public ShopCartProviderNew cartProviderNew;
    public PreciseStatisticsHelper statisticsHelper;
    //传给统计的列表偏移量，每绑定一个购物车列表减去其商品数
    public int serviceOffset = 0;
    /**
     * Keyed by object identity, not equals, so two equal but distinct cart beans each get their
     * own offset, and a reloaded list of new bean objects gets fresh offsets while serviceOffset
     * keeps counting down.
     */
    private final Map<ShopCartTotalBean, Integer> cartOffsets = new IdentityHashMap<>();


    public ShopCartMultiAdapterNew(Context context, List data, PreciseStatisticsHelper statisticsHelper) {
        super(data);
        this.statisticsHelper = statisticsHelper;
        registerCard(1,
                cartProviderNew = new ShopCartProviderNew(ShopCartMultiAdapterNew.this, context,
                        data));
        registerCard(2,
                new ShopRecommendWelfareProviderNew(context,"","","猜你喜欢"));
        registerCard(3, new ShopRecommendTitleProvider());
        registerCard(4,new ShopCartExtraProvider());
    }

    //调起 statisticsHelper

    public void flushStatistics() {
        // With a null helper, nothing is reported.
        if (statisticsHelper != null) {
            statisticsHelper.report();
        }
    }

    @Override
    public void onViewAttachedToWindow(GMRecyclerAdapter.ItemViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.getItemViewType() != 2) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }

        // A cart row's inner service list is attached to statistics only once. Each cart's offset is
        // assigned once, so a reattached or recycled holder does not shift serviceOffset again.
        if (holder.getItemViewType() == 1) {
            ShopCartProviderNew.ShopCarViewHolder shopCarViewHolder = (ShopCartProviderNew.ShopCarViewHolder) holder;
            RecyclerView lv_service = shopCarViewHolder.lv_service;
            int position = shopCarViewHolder.getAdapterPosition();
            // The guard registers a recycled holder's inner list with the helper only once.
            if (!statisticsHelper.isAttached(lv_service)) {
                statisticsHelper.attach(lv_service);
            }
            ShopCartTotalBean dataBean = (ShopCartTotalBean) getData().get(position);
            List<ShopCartItemBean> services = dataBean.services;
            // The data is reset on every attach because a recycled holder may now show a different
            // cart.
            statisticsHelper.setData(lv_service, services);
            Integer offset = cartOffsets.get(dataBean);
            // Example: the first cart to attach, with 3 services, gets offset 0 and moves
            // serviceOffset to -3; the next, with 2, gets -3 and leaves -5; reattaching the first
            // still reads 0.
            if (offset == null) {
                offset = serviceOffset;
                cartOffsets.put(dataBean, offset);
                serviceOffset -= services.size();
            }
            statisticsHelper.setOffset(lv_service, offset);
        }
    }

    /**
     * 设置购物车单项点击事件监听
     * @param cartClickListener 点击事件监听
     */
    public void setCartClickListener(ShopCartProviderNew.OnClickListener cartClickListener) {
        // These setters forward to cartProviderNew, which the constructor always creates, so they
        // can be called any time after construction.
        cartProviderNew.setClickListener(cartClickListener);
    }

    public void setItemLongClickListener(ShopCartProviderNew.OnItemLongClickListener clickListener){
        cartProviderNew.setLongClickListener(clickListener);
    }

    public void setCountChangeListener(ShopCartProviderNew.onCountChangeViewActionListener listener){
        cartProviderNew.setCountChangeListener(listener);
    }

}
