/*
 * Shows a suggest question card: a portrait, a nickname, a description and a horizontal list of
 * slides driven by SuggestQuestionAdapter. onBindViewHolder casts the holder and bean and passes
 * them to bindCard, which fills the header and rebuilds the list each time. A click on the card as
 * a whole ends in handleCardClick, which is empty, so only the inner list reacts to taps.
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
import com.torlelia.zhensuo.common.cards.bean.SuggestQuestionCardBean;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.module.home.ui.adapter.SuggestQuestionAdapter;

import unnamed.BaseCardProvider;
import unnamed.CardAdapterBase;

public class SuggestQuestionCardProvider extends BaseCardProvider {

    /**
     * This is set only by the constructor and is passed unchanged to every SuggestQuestionAdapter
     * built on bind.
     */
    public String tabName;

    public SuggestQuestionCardProvider(String tabName) {
        this.tabName = tabName;
    }

    @Override
    @NonNull
    public CardAdapterBase.BaseViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }

    @NonNull
    public SuggestQuestionViewHolder newViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Because View.inflate is given a null root, the layout params declared on the layout's
        // root element are dropped.
        return new SuggestQuestionViewHolder(View.inflate(parent.getContext(), R.layout.listitem_suggest_question, null));
    }

    @Override
    public void onBindViewHolder(@NonNull CardAdapterBase.BaseViewHolder holder, @NonNull Object card, int position) {
        bindCard((SuggestQuestionViewHolder) holder, (SuggestQuestionCardBean) card, position);
    }

    public void bindCard(@NonNull SuggestQuestionViewHolder holder, @NonNull SuggestQuestionCardBean card, int position) {
        holder.portraitImageView.setPortrait(card.portrait);
        holder.nikeName.setText(card.nickname);
        holder.describe.setText(card.describe);
        // A new horizontal layout manager is created on each bind, so the scroll position is not
        // kept when a holder is reused for another card.
        LinearLayoutManager layoutManager = new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        holder.recyclerView.setLayoutManager(layoutManager);
        // The adapter receives holder.getAdapterPosition() instead of the position argument.
        // RecyclerView gives -1 for it if the holder has no adapter position yet.
        holder.recyclerView.setAdapter(new SuggestQuestionAdapter(holder.itemView.getContext(),card.slides,tabName,holder.getAdapterPosition()));
    }

    @Override
    public void onCardItemClick(View view, Object card, int position) {
        handleCardClick(view, (SuggestQuestionCardBean) card, position);
    }

    public void handleCardClick(View view, SuggestQuestionCardBean card, int position) {
    }

    public static class SuggestQuestionViewHolder extends CardAdapterBase.BaseViewHolder {
        @Bind(R.id.card_header_img_portrait)
        public PortraitImageView portraitImageView;
        @Bind(R.id.card_header_tv_name)
        public TextView nikeName;
        @Bind(R.id.card_header_describe)
        public TextView describe;
        @Bind(R.id.horizontal_recycler)
        public RecyclerView recyclerView;

        public SuggestQuestionViewHolder(View itemView) {
            super(itemView);
        }
    }
}
