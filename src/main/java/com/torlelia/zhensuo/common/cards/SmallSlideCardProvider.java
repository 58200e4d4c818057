/*
 * Shows a small slide card: a portrait, a nickname, a description and a horizontal list of slides
 * driven by SmallSlideAdapter. onBindViewHolder casts the holder and bean and passes them to
 * bindCard, which fills the header and rebuilds the list on every bind. Whole-card clicks reach
 * handleCardClick, which does nothing.
 */
package com.torlelia.zhensuo.common.cards;

import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.SmallSlideCardBean;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.module.home.ui.adapter.SmallSlideAdapter;

import unnamed.BaseCardProvider;
import unnamed.CardAdapterBase;

public class SmallSlideCardProvider extends BaseCardProvider {

    /**
     * This stays null when the no-argument constructor is used, and it is passed as is to each
     * SmallSlideAdapter.
     */
    public String tabName;

    public SmallSlideCardProvider(String tabName) {
        this.tabName = tabName;
    }

    public SmallSlideCardProvider() {
    }

    @Override
    @NonNull
    public CardAdapterBase.BaseViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }

    @NonNull
    public SmallSlideViewHolder newViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // View.inflate with a null root attaches the item to no parent, so layout params set on
        // the layout's root element are not applied.
        return new SmallSlideViewHolder(View.inflate(parent.getContext(), R.layout.listitem_small_slide, null));
    }

    @Override
    public void onBindViewHolder(@NonNull CardAdapterBase.BaseViewHolder holder, @NonNull Object card, int position) {
        bindCard((SmallSlideViewHolder) holder, (SmallSlideCardBean) card, position);
    }

    public void bindCard(@NonNull SmallSlideViewHolder holder, @NonNull SmallSlideCardBean card, int position) {
        holder.portraitImageView.setPortrait(card.portrait);
        holder.nikeName.setText(card.nickname);
        holder.describe.setText(card.describe);
        // A new horizontal layout manager and a new adapter are set on each bind, so no scroll or
        // adapter state carries over between cards.
        LinearLayoutManager layoutManager = new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        holder.recyclerView.setLayoutManager(layoutManager);
        // The adapter gets holder.getAdapterPosition() rather than the position argument.
        // RecyclerView returns -1 for it when the holder has no adapter position yet.
        holder.recyclerView.setAdapter(new SmallSlideAdapter(holder.itemView.getContext(), card.slides, tabName, holder.getAdapterPosition()));
    }

    @Override
    public void onCardItemClick(View view, Object card, int position) {
        handleCardClick(view, (SmallSlideCardBean) card, position);
    }

    public void handleCardClick(View view, SmallSlideCardBean card, int position) {
    }

    public static class SmallSlideViewHolder extends CardAdapterBase.BaseViewHolder {
        @Bind(R.id.card_header_img_portrait)
        public PortraitImageView portraitImageView;
        @Bind(R.id.card_header_tv_name)
        public TextView nikeName;
        @Bind(R.id.card_header_describe)
        public TextView describe;
        @Bind(R.id.horizontal_recycler)
        public RecyclerView recyclerView;

        public SmallSlideViewHolder(View itemView) {
            super(itemView);
        }
    }
}
