/*
 * Supplies the icon slide card, a horizontally scrolling row of buttons taken from an
 * IconSlideCardBean. onCreateViewHolder inflates listitem_icon_slide into a holder whose only view
 * is a RecyclerView. onBindViewHolder gives that RecyclerView a new horizontal layout manager and
 * a new IconSlideAdapter over the bean's buttons. onBindViewHolder and onCardItemClick cast to
 * this class's types, so only IconSlideCardBean data may be routed here.
 */
package com.torlelia.zhensuo.common.cards;

import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.IconSlideCardBean;
import com.torlelia.zhensuo.module.home.ui.adapter.IconSlideAdapter;

import unnamed.CardProvider;
import unnamed.CardAdapterBase;

public class IconSlideCardProvider extends CardProvider {

    @Override
    public void onBindViewHolder(@NonNull CardAdapterBase.ViewHolder viewHolder, @NonNull Object data, int position) {
        bindHolder((IconSlideViewHolder) viewHolder, (IconSlideCardBean) data, position);
    }

    @Override
    public void onCardItemClick(View clickedView, Object data, int position) {
        handleClick(clickedView, (IconSlideCardBean) data, position);
    }

    @Override
    @NonNull
    public CardAdapterBase.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    public IconSlideCardProvider(String tabName) {

    }

    @NonNull
    public IconSlideViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated against the parent without attaching to it, so the root's layout attributes are
        // resolved for that parent while the list adds the view itself.
        View view = inflater.inflate(R.layout.listitem_icon_slide, parent, false);
        return new IconSlideViewHolder(view);
    }

    public void bindHolder(@NonNull IconSlideViewHolder holder, @NonNull IconSlideCardBean data, int position) {
        // A new manager and a new adapter are created on every bind, so a recycled holder never
        // keeps the buttons of the card it showed before.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        holder.horizontalRecycler.setLayoutManager(linearLayoutManager);
        holder.horizontalRecycler.setAdapter(new IconSlideAdapter(holder.itemView.getContext(), data.buttons));
    }

    public void handleClick(View view, IconSlideCardBean data, int position) {

    }

    /**
     * Holds the horizontal RecyclerView bound by the matching ViewBinder.
     */
    public static class IconSlideViewHolder extends CardAdapterBase.ViewHolder {

        @Bind(R.id.horizontal_recycler)
        public RecyclerView horizontalRecycler;

        public IconSlideViewHolder(View itemView) {
            super(itemView);
        }
    }
}
