/*
 * Binds personal question cards in a recycler list. onCreateViewHolder inflates the question
 * layout, onBindViewHolder fills the title, time, answer summary and description through
 * bindQuestionCard, and a tap on the card opens the question screen via gotoQuestionDetail. Unlike
 * the answer cards, there are no like or comment controls and no network calls.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.PersonalQuestionCardBean;
import com.torlelia.zhensuo.module.zone.ui.QuestionDetailActivity;

import unnamed.BaseCardAdapter;

public class PersonalQuestionCardProvider extends BaseCardAdapter<PersonalQuestionCardBean, PersonalQuestionCardProvider.PersonalQuestionCardViewHolder> {
    public final void bindQuestionCard(PersonalQuestionCardViewHolder holder, PersonalQuestionCardBean bean, int position) {
        // title must be non-null, as it is trimmed without a check. time and answer_desc are shown
        // as given, without trimming.
        holder.tv_title.setText(bean.title.trim());
        holder.tv_time.setText(bean.time);
        holder.tv_answer_count.setText(bean.answer_desc);
        holder.tv_content.setVisibility(TextUtils.isEmpty(bean.question_desc) ? View.GONE : View.VISIBLE);
        // When question_desc is null, the view keeps its earlier text, which is not seen because
        // the line above has hidden it. An empty string is set and also hidden.
        if (bean.question_desc != null) {
            holder.tv_content.setText(bean.question_desc.trim());
        }
    }

    public final void gotoQuestionDetail(String questionID, View view) {
        // A null or empty question id makes the tap do nothing.
        if (TextUtils.isEmpty(questionID)) return;
        Bundle bundle = new Bundle();
        bundle.putString("question_id", questionID);
        bundle.putString("type", "answer");
        startActivity(new Intent(getAdapter().getContext(), QuestionDetailActivity.class).putExtras(bundle), view);
    }

    @Override
    public void onCardItemClick(View v, PersonalQuestionCardBean bean, int position) {
        gotoQuestionDetail(bean.question_id, v);
    }

    @Override
    public void onBindViewHolder(@NonNull PersonalQuestionCardViewHolder holder, @NonNull PersonalQuestionCardBean bean, int position) {
        bindQuestionCard(holder, bean, position);
    }

    @NonNull
    @Override
    public PersonalQuestionCardProvider.PersonalQuestionCardViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // The row is inflated unattached so the recycler can add it itself.
        return new PersonalQuestionCardViewHolder(layoutInflater.inflate(R.layout.listitem_personal_questions, viewGroup, false));
    }

    public static class PersonalQuestionCardViewHolder extends GMRecyclerAdapter.GMViewHolder {

        @BindView(R.id.personal_question_tv_title)
        public TextView tv_title;

        @BindView(R.id.personal_question_tv_answer_count)
        public TextView tv_answer_count;

        @BindView(R.id.personal_question_tv_time)
        public TextView tv_time;

        @BindView(R.id.personal_question_tv_content)
        public TextView tv_content;

        public PersonalQuestionCardViewHolder(View v) {
            super(v);
        }
    }
}
