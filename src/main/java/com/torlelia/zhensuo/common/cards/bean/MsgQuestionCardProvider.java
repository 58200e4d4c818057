/*
 * Shows question cards built from PersonalQuestionCardBean in a list. onCreateViewHolder inflates
 * the item layout, onBindViewHolder fills the holder's text and avatar, and onCardItemClick opens
 * the question detail screen and then sends a click statistics event. The tab name given at
 * construction is used only in that event. A click on a card without a question id still reports
 * the event but opens nothing.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.zone.ui.QuestionDetailActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseCardAdapter;
import unnamed.ActivityLauncher;

/**
 * Desc .消息中提问
 */
public class MsgQuestionCardProvider extends BaseCardAdapter<PersonalQuestionCardBean, MsgQuestionCardProvider.ViewHolder> {

    private String tabName;

    public MsgQuestionCardProvider(String tabName) {
        this.tabName = tabName;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the list adds the row itself; the parent is passed only so
        // that the layout params resolve.
        return new MsgQuestionCardProvider.ViewHolder(inflater.inflate(R.layout.listitem_msg_follow_questions, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MsgQuestionCardProvider.ViewHolder holder, @NonNull PersonalQuestionCardBean cardBean, int position) {
        setUpQuestionsViews(holder, cardBean, position);
    }

    @Override
    public void onCardItemClick(View view, PersonalQuestionCardBean cardBean, int position) {
        gotoQuestionDetail(cardBean.question_id, view);
        reportItemClick(view, cardBean, position);
    }

    public static class ViewHolder extends GMRecyclerAdapter.GMViewHolder {

        @BindView(10802)
        public TextView mAttentionType;
        @BindView(9103)
        public TextView tv_title;
        @BindView(9100)
        public TextView tv_answer_count;
        @BindView(9102)
        public TextView tv_time;
        @BindView(7772)
        public ImageView avatarView;

        @BindView(11034)
        public TextView nameView;

        public ViewHolder(View view) {
            super(view);
        }
    }

    private void setUpQuestionsViews(ViewHolder holder, PersonalQuestionCardBean cardBean, int position) {
        // A type of 1 picks my_concerns, and any other value, such as 0 or 2, picks
        // people_i_follow.
        holder.mAttentionType.setText(cardBean.type == 1 ? R.string.my_concerns : R.string.people_i_follow);
        // title must not be null here, since trim is called on it directly.
        holder.tv_title.setText(cardBean.title.trim());
        holder.tv_time.setText(cardBean.time);
        holder.tv_answer_count.setText(cardBean.answer_desc);
        holder.nameView.setText(cardBean.user_name);
        // The default image in the else branch also replaces whatever avatar a recycled holder
        // showed before.
        if (!TextUtils.isEmpty(cardBean.user_portrait)) {
            ImageLoader.getInstance().displayImage(cardBean.user_portrait, holder.avatarView, Constants.roundedDisplayOptions);
        } else {
            holder.avatarView.setImageResource(R.drawable.ic_user_avatar_default_small);
        }
    }

    /**
     * jump to question's detail
     */
    private void gotoQuestionDetail(String questionId, View view) {
        if (TextUtils.isEmpty(questionId)) return;
        Bundle bundle = new Bundle();
        bundle.putString("question_id", questionId);
        bundle.putString("type", "answer");
        startActivity(new Intent(getAdapter().getContext(), QuestionDetailActivity.class).putExtras(bundle), view);
    }

    /**
     * report question item click event
     */
    private void reportItemClick(View view, PersonalQuestionCardBean cardBean, int position) {
        Map<String, Object> paramsMap = new HashMap<>();
        // Page, referrer and business values all come from ActivityLauncher.getPageInfo for the
        // clicked view.
        paramsMap.put("page_name", ActivityLauncher.getPageInfo(view).pageName);
        paramsMap.put("tab_name", tabName);
        paramsMap.put("card_type", "card");
        // card_id is always sent empty and card_type always as "card", whatever the bean holds.
        paramsMap.put("card_id", "");
        paramsMap.put("referrer_id", ActivityLauncher.getPageInfo(view).referrerId);
        paramsMap.put("referrer", ActivityLauncher.getPageInfo(view).referrer);
        // position is the value passed to onCardItemClick, sent as is.
        paramsMap.put("position", position);
        paramsMap.put("business_id", ActivityLauncher.getPageInfo(view).businessId);
        // Sends the localized label text rather than the numeric type, so the value depends on the
        // device language; the type-to-label rule is the same as in setUpQuestionsViews.
        paramsMap.put("type", getAdapter().getContext().getString(cardBean.type == 1 ? R.string.my_concerns : R.string.people_i_follow));
        paramsMap.put("card_content_type", "qa");
        StatisticsSDK.onEvent("on_click_card", paramsMap);
    }
}
