/*
 * Turns a list of question-and-answer search results into list rows, and sends taps on a row's
 * question or answer text to the matching detail screen. Every row comes from one layout wrapped
 * in a QuestionAnswerResultViewHolder. bindResult then fills in the texts, the vote and comment
 * counts, divider visibility and the click listeners from the item at that position. The private
 * openQuestionDetail and openAnswerDetail are reached from outside through the static jump methods
 * at the end, which take the adapter instance explicitly. The data list is passed to the base
 * class, and context is the base class's field.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.search.bean.QuestionAnswerResult;
import com.torlelia.zhensuo.module.zone.ui.AnswerDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.QuestionDetailActivity;

import java.util.List;

import unnamed.AnswerClickListener;
import unnamed.BaseListAdapter;
import unnamed.HtmlTextFormatter;
import unnamed.QuestionClickListener;

public class QuestionsAnswersResultAdapter extends BaseListAdapter<QuestionAnswerResult> {

    /**
     * When true, the first row shows its top divider; when false, no row does.
     */
    private boolean showTopLine;

    public QuestionsAnswersResultAdapter(@NonNull Context context, @NonNull List<QuestionAnswerResult> data, boolean showTopLine) {
        super(context, data);
        this.showTopLine = showTopLine;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(int position, int viewType, View convertView, ViewGroup parent) {
        // Each call inflates a new row from the layout with no parent; convertView is not
        // consulted here.
        return new QuestionAnswerResultViewHolder(View.inflate(context, R.layout.listitem_search_result_questions_answers, null));
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, int position, QuestionAnswerResult data, int viewType) {
        // The cast holds because onCreateViewHolder only ever returns
        // QuestionAnswerResultViewHolder instances.
        bindResult(position, data, (QuestionAnswerResultViewHolder) holder);
    }

    private void bindResult(int position, QuestionAnswerResult data, QuestionAnswerResultViewHolder vh) {
        vh.tvQuestions.setText(HtmlTextFormatter.format(data.title));
        // A null or empty content hides the answer text, though the text is still set on the next
        // line.
        vh.tvAnswers.setVisibility(TextUtils.isEmpty(data.content) ? View.GONE : View.VISIBLE);
        vh.tvAnswers.setText(HtmlTextFormatter.format(data.content));
        // The bottom divider is hidden only on the last row: with getCount() of 5, row 4 hides it
        // and rows 0 to 3 show it.
        vh.lineView.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        // Both conditions must hold: with showTopLine true, only row 0 shows the top divider, and
        // with it false every row hides it.
        vh.topLineView.setVisibility(showTopLine && position == 0 ? View.VISIBLE : View.GONE);

        // The like icon is set to the vote drawable again on every bind, whatever the row showed
        // before.
        vh.iv_like.setImageResource(R.drawable.ic_question_answer_vote);
        bindVoteNum(vh.tv_like, data);
        bindCommentNum(vh.tv_comment, data);

        // New listeners are created on each bind, each holding this adapter, the current item and
        // the holder.
        vh.tvQuestions.setOnClickListener(new QuestionClickListener(this, data, vh));
        vh.tvAnswers.setOnClickListener(new AnswerClickListener(this, data, vh));

    }

    private void bindVoteNum(TextView tvVoteNum, QuestionAnswerResult data) {
        // A vote_num of 3 shows the vote_num format string filled with "3"; a count of 0 or below
        // falls back to the plain like label.
        tvVoteNum.setText(
                data.vote_num > 0 ? context.getString(R.string.vote_num, String.valueOf(data.vote_num))
                        : context.getString(R.string.like_));
    }

    private void bindCommentNum(TextView tvCommentNum, QuestionAnswerResult data) {
        // Same rule as bindVoteNum: a positive comment_num is formatted into the comment_num
        // string, and anything else shows the plain comment label.
        tvCommentNum.setText(
                data.comment_num > 0 ? context.getString(R.string.comment_num, String.valueOf(data.comment_num))
                        : context.getString(R.string.comment_));
    }

    private void openAnswerDetail(String answerId, View view) {
        // A null or empty id does nothing, so an item without an answer id opens no screen.
        if (!TextUtils.isEmpty(answerId)) {
            Bundle bundle = new Bundle();
            bundle.putString("answer_id", answerId);
            Intent intent = new Intent(context, AnswerDetailActivity.class)
                    .putExtras(bundle);
            // The id travels as the "answer_id" extra, and the tapped view is handed to
            // startActivity along with the intent.
            startActivity(intent, view);
        }
    }

    private void openQuestionDetail(String questionId, View sharedView) {
        if (!TextUtils.isEmpty(questionId)) {
            Bundle bundle = new Bundle();
            bundle.putString("question_id", questionId);
            Intent intent = new Intent(context, QuestionDetailActivity.class)
                    .putExtras(bundle);
            // Mirrors openAnswerDetail, using the "question_id" extra and QuestionDetailActivity.
            startActivity(intent, sharedView);
        }
    }

    /**
     * Each annotated field is paired with a layout id and filled when the holder is bound; getView
     * hands back the inflated row.
     */
    public class QuestionAnswerResultViewHolder extends BaseViewHolder {

        @Bind(R.id.search_result_questions_answers_tv_question)
        public TextView tvQuestions;
        @Bind(R.id.search_result_questions_answers_tv_answers)
        public TextView tvAnswers;

        @Bind(R.id.search_result_questions_answers_ll_like)
        public LinearLayout ll_like;
        @Bind(R.id.search_result_questions_answers_ll_comment)
        public LinearLayout ll_comment;

        @Bind(R.id.search_result_questions_answers_tv_like)
        public TextView tv_like;
        @Bind(R.id.search_result_questions_answers_iv_like)
        public ImageView iv_like;
        @Bind(R.id.search_result_questions_answers_tv_comment)
        public TextView tv_comment;

        @Bind(R.id.search_result_view_line)
        View lineView;
        @Bind(R.id.search_result_view_top_line)
        View topLineView;

        public QuestionAnswerResultViewHolder(View view) {
            super(view);
        }

        @Override
        public View getView() {
            return itemView;
        }

    }

    // Entry points used by the click listeners.
    public static void jumpToQuestionDetail(QuestionsAnswersResultAdapter resultAdapter, String questionId, View sharedView) {
        // This is static so that callers holding only the adapter instance can reach the private
        // opener; an empty questionId opens nothing.
        resultAdapter.openQuestionDetail(questionId, sharedView);
    }

    public static void jumpToAnswerDetail(QuestionsAnswersResultAdapter resultAdapter, String answerId, View sharedView) {
        resultAdapter.openAnswerDetail(answerId, sharedView);
    }

}
