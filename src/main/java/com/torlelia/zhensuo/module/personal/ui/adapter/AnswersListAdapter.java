/*
 * Adapts a list of PersonalAnswerBean into rows for a user's answers, each showing the question,
 * the answer text, and like and comment buttons. bindViewHolder hands each row to bindAnswer,
 * which fills the texts and delegates the like and comment rows to bindVoteState and
 * bindCommentState. Click handling is attached through listener objects that receive this adapter,
 * the bean and the row's views. Private helpers send a vote request, open answer, question or
 * comment detail screens, and log statistics events with the tab name from an optional
 * TabNameProvider.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.module.msg.ui.CommentDetailActivity;
import com.torlelia.zhensuo.module.personal.bean.PersonalAnswerBean;
import com.torlelia.zhensuo.module.zone.ui.AnswerDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.QuestionDetailActivity;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import unnamed.AnswerCommentClickListener;
import unnamed.AnswerContentClickListener;
import unnamed.AnswerDescClickListener;
import unnamed.AnswerLikeClickListener;
import unnamed.ApiClient;
import unnamed.BaseListAdapter;
import unnamed.DensityUtils;
import unnamed.HtmlTextFormatter;
import unnamed.PageNameResolver;
import unnamed.VoteCallback;

public class AnswersListAdapter extends BaseListAdapter<PersonalAnswerBean> {

    private String categoryName;
    private AnswersListAdapter.TabNameProvider listener;

    public AnswersListAdapter(@NonNull Context context, @NonNull List<PersonalAnswerBean> beanList) {
        super(context, beanList);
    }

    @Override
    protected BaseViewHolder createViewHolder(int viewType, int position, View convertView, ViewGroup parent) {
        // A new row view is inflated with no parent and wrapped in a fresh holder on every call.
        return new AnswersListViewHolder(View.inflate(context, R.layout.listitem_home_answers, null));
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position, PersonalAnswerBean bean, int viewType) {
        bindAnswer((AnswersListViewHolder) holder, bean);
    }

    private void bindAnswer(AnswersListViewHolder holder, PersonalAnswerBean bean) {
        //更新时间的位置
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tv_time.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        holder.tv_time.setLayoutParams(layoutParams);

        final int hPadding = DensityUtils.dpToPx(15);
        layoutParams.setMargins(hPadding, 0, 0, 0);
        holder.tv_time.setText(context.getString(R.string.answer_question, bean.time));

        // 问题内容
        holder.tv_content.setText(HtmlTextFormatter.format(bean.title));
        // 隐藏回答人信息
        holder.iv_avatar.setVisibility(View.GONE);
        holder.tv_nickname.setVisibility(View.GONE);

        // 回答内容是否显示
        holder.tv_desc.setVisibility(TextUtils.isEmpty(bean.content) ? View.GONE : View.VISIBLE);
        // The text is set even when the view is hidden, so a null or empty content is still passed
        // to HtmlTextFormatter.
        holder.tv_desc.setText(HtmlTextFormatter.format(bean.content));

        // 点赞
        bindVoteState(holder.tv_like, holder.iv_like, holder.ll_like, bean);

        // 评论按钮
        bindCommentState(holder.tv_comment, holder.ll_comment, bean);
        //问题内容
        holder.tv_content.setOnClickListener(new AnswerContentClickListener(this,bean, holder));

        // 回答内容点击
        holder.tv_desc.setOnClickListener(new AnswerDescClickListener(this,bean, holder));
    }

    private void bindVoteState(TextView textView, ImageView imageView, LinearLayout layout, PersonalAnswerBean bean) {
        // The icon and text colour follow is_voted: a voted answer gets the voted icon and the
        // enhancement colour, otherwise the plain icon and f_assist.
        imageView.setImageResource(bean.is_voted ? R.drawable.ic_question_answer_voted : R.drawable.ic_question_answer_vote);
        textView.setTextColor(bean.is_voted ? ContextCompat.getColor(context, R.color.enhancement) : ContextCompat.getColor(context, R.color.f_assist));

        // A new animation is loaded on each bind and passed to the click listener together with
        // this row's views.
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.action_heart_vote);
        // A positive count is shown through the vote_num string; for example, 12 fills that string
        // with "12". A count of zero or below shows the plain like_ label instead.
        textView.setText(bean.vote_num > 0 ? context.getString(R.string.vote_num, String.valueOf(bean.vote_num)) : context.getString(R.string.like_));
        layout.setOnClickListener(new AnswerLikeClickListener(this,bean, textView, imageView, animation));
    }

    private void bindCommentState(TextView textView, LinearLayout layout, PersonalAnswerBean bean) {
        // Same rule as the vote label: comment_num 0 shows comment_, while 5 shows comment_num
        // filled with "5".
        textView.setText(bean.comment_num > 0 ? context.getString(R.string.comment_num, String.valueOf(bean.comment_num)) : context.getString(R.string.comment_));
        layout.setOnClickListener(new AnswerCommentClickListener(this,bean, layout));

    }

    private void sendVote(PersonalAnswerBean item, TextView tvVoteCount, ImageView cb, Animation animation) {
        if (item != null) {
            // The request type depends on the current is_voted flag: a voted answer sends
            // cancel_vote and an unvoted one sends vote, along with answer_id. The views and
            // animation go to VoteCallback. A null item sends nothing.
            String type = item.is_voted ? "cancel_vote" : "vote";
            Call<GMResponse<String>> call = ApiClient.getApi().voteAnswer(type, item.answer_id);
            call.enqueue(new VoteCallback(this, 0, item, cb, tvVoteCount, animation));
        }
    }

    /**
     * Each start helper opens its detail screen only when the id is non-empty. It passes the id as
     * a string extra and hands the tapped view to the inherited startActivity.
     */
    private void startAnswerDetail(String answerId, View view) {
        if (!TextUtils.isEmpty(answerId)) {
            Bundle extras = new Bundle();
            extras.putString("answer_id", answerId);
            startActivity((new Intent(context, AnswerDetailActivity.class)).putExtras(extras), view);
        }
    }

    private void startQuestionDetail(String question_id, View view) {
        if (!TextUtils.isEmpty(question_id)) {
            Bundle extras = new Bundle();
            extras.putString("question_id", question_id);
            startActivity((new Intent(context, QuestionDetailActivity.class)).putExtras(extras), view);
        }
    }

    private void startCommentDetail(PersonalAnswerBean bean, View view) {
        // Also returns without doing anything when bean itself is null.
        if (bean != null && !TextUtils.isEmpty(bean.answer_id)) {
            Bundle extras = new Bundle();
            extras.putString("answer_id", bean.answer_id);
            startActivity((new Intent(context, CommentDetailActivity.class)).putExtras(extras), view);
        }
    }

    /**
     * The event is always sent; without a TabNameProvider the parameter map stays empty. The
     * pageName argument is recorded under the diary_id key.
     */
    private void trackEvent(String event, String pageName, View v, String action_type) {
        HashMap<String, Object> params = new HashMap<>();
        if (listener != null) {
            params.put("page_name", PageNameResolver.getPageName(v));
            params.put("diary_id", pageName);
            params.put("tab_name", listener.getTabName());
            params.put("action_type", action_type);
        }
        StatisticsSDK.onEvent(event, params);
    }

    /**
     * Supplies the current tab's name for statistics events.
     */
    public interface TabNameProvider {
        String getTabName();
    }

    public class AnswersListViewHolder extends BaseViewHolder {
        @Bind(R.id.questions_answers_tv_time)
        public TextView tv_time;
        @Bind(R.id.questions_answers_tv_content)
        public TextView tv_content;
        @Bind(R.id.questions_answers_rl_header)
        public RelativeLayout rl_header;
        @Bind(R.id.questions_answers_iv_avatar)
        public PortraitImageView iv_avatar;

        @Bind(R.id.questions_answers_tv_nickname)
        public TextView tv_nickname;
        @Bind(R.id.questions_answers_tv_description)
        public TextView tv_desc;
        @Bind(R.id.questions_answers_ll_like)
        public LinearLayout ll_like;
        @Bind(R.id.questions_answers_ll_comment)
        public LinearLayout ll_comment;
        @Bind(R.id.questions_answers_tv_like)
        public TextView tv_like;
        @Bind(R.id.questions_answers_iv_like)
        public ImageView iv_like;
        @Bind(R.id.questions_answers_tv_comment)
        public TextView tv_comment;

        public AnswersListViewHolder(View rootView) {
            super(rootView);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }
}
