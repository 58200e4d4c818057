/*
 * Multi-type list adapter that hands view creation and binding to per-type card handlers kept in a
 * sparse array keyed by view type. View creation falls back to the parent adapter when no handler
 * is registered for a type, and binding then does nothing. Each bound card is given the same
 * lazily created card list before binding. Its row click first runs the card's own click handling
 * and then, only after enableItemClick, the adapter-wide item click listener.
 */
package com.selledex.base.recycler;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseCardAdapter;
import unnamed.MultiItemQuickAdapter;

public class CardAdapter extends MultiItemQuickAdapter<MultiItemEntity, GMRecyclerAdapter.ItemViewHolder> {
    public unnamed.CardAdapter cardAdapter;
    public SparseArray<BaseCardAdapter> cardsByType = new SparseArray<>();
    public boolean itemClickEnabled = false;

    public CardAdapter(List<MultiItemEntity> data) {
        super(data);
    }

    /**
     * Registering again under the same view type replaces the earlier handler. Register before
     * rows of that type are created, or they get the default holder and are never bound.
     */
    public void registerCard(int viewType, BaseCardAdapter card) {
        cardsByType.put(viewType, card);
    }

    @Override
    public GMRecyclerAdapter.ItemViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseCardAdapter card;
        if ((card = cardsByType.get(viewType)) != null) {
            return card.onCreateViewHolder(mLayoutInflater, parent);
        } else {
            return super.onCreateDefViewHolder(parent, viewType);
        }
    }

    @Override
    public void convert(final GMRecyclerAdapter.ItemViewHolder helper, final MultiItemEntity item) {
        final int viewType = helper.getItemViewType();
        //注册的处理card
        final BaseCardAdapter card = cardsByType.get(viewType);
        // Captured at bind time, so the click listener below reports the position the row had when
        // it was last bound.
        final int position = helper.getLayoutPosition();
        if (card != null) {
            // Every card shares one lazily created card list (unnamed.CardAdapter).
            card.adapter = getCardAdapter(helper.itemView.getContext());
            card.onBindViewHolder(helper, item, position);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    card.onCardItemClick(view, item, position);
                    // Off by default, so without enableItemClick only the card's own handler sees
                    // clicks.
                    if (itemClickEnabled && getOnItemClickListener() != null) {
                        getOnItemClickListener().onItemClick(CardAdapter.this, view, position);
                    }
                }
            });
        }
    }

    public final unnamed.CardAdapter getCardAdapter(Context context) {
        // Built once with the first context passed in and kept for the adapter's lifetime;
        // contexts passed in later are ignored.
        if (cardAdapter == null) {
            cardAdapter = new unnamed.CardAdapter(context, new ArrayList<>(1));
        }
        return cardAdapter;
    }

    public void enableItemClick() {
        itemClickEnabled = true;
    }
}
