/*
 * Lays out the shopping-cart screen as a multi-type list. The constructor registers providers
 * under view types 1 to 4 and keeps the type 1 cart provider in a public field. When the list uses
 * a staggered grid, onViewAttachedToWindow makes every type except 2 span the full width, so only
 * type 2 cards share rows in columns.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selledex.base.recycler.CardAdapter;
import com.selledex.base.recycler.GMRecyclerAdapter;

import java.util.List;

import unnamed.ShopCartExtraProvider;

public class ShopCartMultiAdapter extends CardAdapter {

	public ShopCartProvider cartProvider;

	public ShopCartMultiAdapter(Context context, List data, boolean isClubMember) {
		super(data);

		registerCard(1,
				cartProvider = new ShopCartProvider(ShopCartMultiAdapter.this, context,
						data));
		registerCard(2,
				new ShopRecommendWelfareProvider(context, isClubMember));
		registerCard(3,new ShopRecommendTitleProvider());
		registerCard(4,new ShopCartExtraProvider());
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
	}
}
