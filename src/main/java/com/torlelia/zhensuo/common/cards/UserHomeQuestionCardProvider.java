/*
 * Shows one question from a user's home page as a card with a title, answer text and time, and
 * opens the question detail screen when tapped. Binding runs through onBindViewHolder, bindCard
 * and populateViews, and clicks run through onCardItemClick and handleCardClick. The extendedStats
 * flag, set through the chained setter, picks which of two analytics events a click sends. Both
 * events carry the tab name passed to the constructor.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.PersonalQuestionCardBean;
import com.torlelia.zhensuo.module.zone.ui.QuestionDetailActivity;

import java.util.HashMap;

import unnamed.BaseCardProvider;
import unnamed.CardAdapterBase;
import unnamed.ExposureUtils;
import unnamed.PageInfoUtils;

/**
 * 用户主页 问答列表 卡片
 */
public class UserHomeQuestionCardProvider extends BaseCardProvider {

    private String tabName;
    /**
     * This is false unless setExtendedStats is called. When false, clicks send
     * on_click_question_card; when true, they send on_click_card.
     */
    private boolean extendedStats;

    public UserHomeQuestionCardProvider(String tabName) {
        this.tabName = tabName;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public UserHomeQuestionCardProvider setExtendedStats(boolean extendedStats) {
        this.extendedStats = extendedStats;
        return this;
    }

    @Override
    @NonNull
    public CardAdapterBase.BaseViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }

    @NonNull
    public ViewHolder newViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.listitem_user_home_questions, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CardAdapterBase.BaseViewHolder holder, @NonNull Object card, int position) {
        bindCard((ViewHolder) holder, (PersonalQuestionCardBean) card, position);
    }

    public void bindCard(@NonNull ViewHolder holder, @NonNull PersonalQuestionCardBean card, int position) {
        populateViews(holder, card, position);
    }

    @Override
    public void onCardItemClick(View view, Object card, int position) {
        handleCardClick(view, (PersonalQuestionCardBean) card, position);
    }

    public void handleCardClick(View view, PersonalQuestionCardBean card, int position) {
        // The detail screen opens first. With an empty question_id nothing opens, but the click is
        // still tracked.
        openQuestionDetail(card.question_id, view);
        if (extendedStats) {
            trackCardClick(view, card, position);
        } else {
            trackQuestionClick(view, card, position);
        }
    }

    /**
     * 问题卡点击统计
     */
    private void trackQuestionClick(View view, PersonalQuestionCardBean card, int position) {
        // The short event holds the page name, the tab, the question id as business_id, and the
        // card position.
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", PageInfoUtils.getPageInfo(view).pageName);
        params.put("tab_name", tabName);
        params.put("business_id", card.question_id);
        params.put("position", position);
        StatisticsSDK.onEvent("on_click_question_card", params);
    }

    /**
     * 卡片点击统计
     */
    private void trackCardClick(View view, PersonalQuestionCardBean card, int position) {
        // Starts from the card's exposure data turned into a map; the put calls below override any
        // keys they share with it.
        HashMap<String, Object> params = new HashMap<>(ExposureUtils.toMap(card.exposure));
        params.put("page_name", PageInfoUtils.getPageInfo(view).pageName);
        params.put("tab_name", tabName);
        // query, sec_card_content_type and tag_id are always sent as empty strings, and
        // card_but_pos is always sent as card.
        params.put("query", "");
        params.put("card_but_pos", "card");
        params.put("sec_card_content_type", "");
        params.put("referrer_id", PageInfoUtils.getPageInfo(view).referrerId);
        params.put("referrer", PageInfoUtils.getPageInfo(view).referrer);
        params.put("position", position);
        params.put("tag_id", "");
        // Here business_id comes from the page info, not from the card's question id.
        params.put("business_id", PageInfoUtils.getPageInfo(view).businessId);
        StatisticsSDK.onEvent("on_click_card", params);
    }

    private void openQuestionDetail(String question_id, View view) {
        if (TextUtils.isEmpty(question_id)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("question_id", question_id);
        bundle.putString("type", "answer");
        // Opens QuestionDetailActivity with question_id and a type of answer as extras, using the
        // adapter's context.
        Intent intent = new Intent(getAdapter().getContext(), QuestionDetailActivity.class).putExtras(bundle);
        startActivity(intent, view);
    }

    private void populateViews(ViewHolder holder, PersonalQuestionCardBean card, int position) {
        // card.title must be non-null because trim is called on it; surrounding whitespace is
        // removed from the shown title.
        holder.tv_title.setText(card.title.trim());
        holder.tv_time.setText(card.time);
        holder.tv_answer_count.setText(card.answer_desc);
    }

    /**
     * Its text views are filled by the generated ViewBinder from the personal_question ids.
     */
    public static class ViewHolder extends CardAdapterBase.BaseViewHolder {

        @Bind(R.id.personal_question_tv_title)
        public TextView tv_title;
        @Bind(R.id.personal_question_tv_answer_count)
        public TextView tv_answer_count;
        @Bind(R.id.personal_question_tv_time)
        public TextView tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
