/*
 * Binds personal answer cards in a recycler list and handles their taps. onCreateViewHolder
 * inflates the card layout, and onBindViewHolder hands each bean to bindCardContent, which fills
 * the title, content, badges and the like and comment controls and wires the click listeners. Taps
 * on the title open the question, taps on the content or the whole card open the answer, and the
 * comment row opens the comment screen. The like row calls toggleVote, which sends a vote request
 * and updates the same bean and views only when the reply succeeds, so the bean is the state
 * shared between binding and the callback.
 */
package com.torlelia.zhensuo.common.cards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.cards.bean.PersonalAnswerCardBean;
import com.torlelia.zhensuo.module.msg.ui.CommentDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.AnswerDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.QuestionDetailActivity;

import unnamed.AnimUtil;
import unnamed.ApiClient2;
import unnamed.BaseCardAdapter;
import unnamed.ColorUtil;
import unnamed.ResponseCallback;
import unnamed.TextFormatUtil;

public class PersonalAnswerCardProvider extends BaseCardAdapter<PersonalAnswerCardBean, PersonalAnswerCardProvider.PersonalAnswerCardViewHolder> {
    public final void openAnswerDetail(String answerID, View view, int position) {
        // An empty or null id opens nothing, so a card without an answer id does not react to
        // content or card taps.
        if (TextUtils.isEmpty(answerID)) return;
        Bundle intent = new Bundle();
        intent.putString("answer_id", answerID);
        startActivity(new Intent(getAdapter().getContext(), AnswerDetailActivity.class).putExtras(intent), view);
    }

    public final void openQuestionDetail(String questionID, View view, int position) {
        // Same guard as openAnswerDetail. The "type" extra is always "answer" here, as in
        // PersonalQuestionCardProvider.
        if (TextUtils.isEmpty(questionID)) return;
        Bundle bundle = new Bundle();
        bundle.putString("question_id", questionID);
        bundle.putString("type", "answer");
        startActivity(new Intent(getAdapter().getContext(), QuestionDetailActivity.class).putExtras(bundle), view);
    }

    public final void bindCardContent(PersonalAnswerCardViewHolder holder, PersonalAnswerCardBean bean, int position) {
        // title must not be null, since it is trimmed without a check. content may be null, and
        // then it shows as an empty, hidden view.
        holder.tv_title.setText(TextFormatUtil.format(bean.title.trim()));
        holder.tv_content.setVisibility(TextUtils.isEmpty(bean.content) ? View.GONE : View.VISIBLE);
        holder.tv_content.setText(TextFormatUtil.format(bean.content == null ? "" : bean.content.trim()));
        // The like row is bound before the config check, so its text, icon and listener are set
        // even while the row stays hidden.
        bindLikeButton(holder.tv_like, holder.iv_like, holder.ll_like, bean);
        if (AppConfig.isPostAndComment()) {
            holder.ll_comment.setVisibility(View.VISIBLE);
            holder.ll_like.setVisibility(View.VISIBLE);
            bindCommentButton(holder.tv_comment, holder.ll_comment, bean);
        } else {
            holder.ll_comment.setVisibility(View.GONE);
            holder.ll_like.setVisibility(View.GONE);
        }
        holder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQuestionDetail(bean.question_id, holder.tv_content, position);
            }
        });
        holder.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAnswerDetail(bean.answer_id, holder.tv_content, position);
            }
        });
        holder.tvAuthorReplyYou.setVisibility(bean.received_author_reply ? View.VISIBLE : View.GONE);
        // Zero or a negative count hides the line. Otherwise the count is passed as the argument
        // of the some_people_ask_you format string, for example 3.
        if (bean.consult_count > 0) {
            holder.tvAskNum.setVisibility(View.VISIBLE);
            holder.tvAskNum.setText(String.format(getAdapter().getContext().getString(R.string.some_people_ask_you), bean.consult_count));
        } else {
            holder.tvAskNum.setVisibility(View.GONE);
        }
    }


    public final void bindCommentButton(TextView tvComment, LinearLayout commentLayout, PersonalAnswerCardBean bean) {
        int commentCount = bean.comment_num;
        // A count of 0 or less shows the comment_ label in place of a number, so 0 comments reads
        // as the label and 4 reads "4".
        tvComment.setText(commentCount > 0 ? String.valueOf(commentCount) : getAdapter().getContext().getString(R.string.comment_));
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The comment screen gets the answer id under the same "answer_id" key used for
                // the answer screen.
                bundle.putString("answer_id", bean.answer_id);
                startActivity(new Intent(getAdapter().getContext(), CommentDetailActivity.class).putExtras(bundle), commentLayout);
            }
        });
    }

    public final void bindLikeButton(TextView likeCountView, ImageView likeIcon, LinearLayout likeLayout, PersonalAnswerCardBean bean) {
        // Icon, text colour and count follow the bean as it stands now. toggleVote repeats the
        // same three steps after a successful vote, so both paths give one look.
        likeIcon.setImageResource(bean.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like);
        likeCountView.setTextColor(ColorUtil.getColor(bean.is_voted ? getAdapter().getContext() : getAdapter().getContext(), bean.is_voted ? R.color.enhancement : R.color.f_assist));
        int like_num = bean.vote_num;
        likeCountView.setText(like_num > 0 ? String.valueOf(like_num) : getAdapter().getContext().getString(R.string.like_));
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleVote(bean, likeCountView, likeIcon);
            }
        });
    }

    public final void toggleVote(PersonalAnswerCardBean cardBean, TextView likeCountView, ImageView likeIcon) {
        // vote is the state being requested. It is fixed before the call so the success handler
        // can compare against it.
        final boolean vote = !cardBean.is_voted;
        if (vote) {
            // The animation plays only when liking, not when cancelling, and before any reply
            // arrives. The adapter context must be an Activity or this cast throws.
            AnimUtil.playLikeAnimation((Activity) getAdapter().getContext(), likeIcon);
        }
        (cardBean.is_voted ? ApiClient2.getService().voteAnswer("cancel_vote", cardBean.answer_id) : ApiClient2.getService().voteAnswer("vote", cardBean.answer_id)).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int requestCode, Object data, GMResponse response) {
                // The bean and views change only after success. They move to the state the request
                // asked for unless already there, for example from not voted with 5 to voted with 6,
                // or from voted with 1 to 0, which shows the like_ label.
                if (cardBean.is_voted != vote) {
                    cardBean.is_voted = vote;
                    cardBean.vote_num += vote ? 1 : -1;
                }
                int voteIcon = cardBean.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like;
                likeIcon.setImageResource(voteIcon);
                likeCountView.setTextColor(ColorUtil.getColor(cardBean.is_voted ? getAdapter().getContext() : getAdapter().getContext(), cardBean.is_voted ? R.color.enhancement : R.color.f_assist));
                likeCountView.setText(cardBean.vote_num > 0 ? String.valueOf(cardBean.vote_num) : getAdapter().getContext().getString(R.string.like_));
            }

            @Override
            public void onError(int requestCode, int errorCode, String msg) {

            }
        });

    }

    @Override
    public void onBindViewHolder(@NonNull PersonalAnswerCardViewHolder holder, @NonNull PersonalAnswerCardBean bean, int position) {
        bindCardContent(holder, bean, position);
    }

    @Override
    public void onCardItemClick(View v, PersonalAnswerCardBean bean, int position) {
        openAnswerDetail(bean.answer_id, v, position);
    }

    @NonNull
    @Override
    public PersonalAnswerCardProvider.PersonalAnswerCardViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // false keeps the inflated card unattached, and the recycler adds it to viewGroup itself.
        return new PersonalAnswerCardViewHolder(layoutInflater.inflate(R.layout.listitem_personal_answer, viewGroup, false));
    }


    /**
     * Holds the card's views. Each field is assigned by
     * PersonalAnswerCardProvider$PersonalAnswerCardViewHolder_ViewBinding and set back to null by
     * its unbind.
     */
    public static class PersonalAnswerCardViewHolder extends GMRecyclerAdapter.GMViewHolder {

        @BindView(R.id.personal_answer_tv_title)
        public TextView tv_title;

        @BindView(R.id.personal_answer_tv_content)
        public TextView tv_content;

        @BindView(R.id.personal_answer_ll_comment)
        public LinearLayout ll_comment;

        @BindView(R.id.personal_answer_ll_like)
        public LinearLayout ll_like;

        @BindView(R.id.personal_answer_tv_like)
        public TextView tv_like;

        @BindView(R.id.personal_answer_iv_like)
        public ImageView iv_like;

        @BindView(R.id.personal_answer_tv_comment)
        public TextView tv_comment;

        @BindView(R.id.personal_answer_tv_read)
        public TextView tv_read;

        @BindView(R.id.personal_answer_ll_read)
        public LinearLayout llRead;

        @BindView(R.id.tv_author_reply_you)
        public TextView tvAuthorReplyYou;

        @BindView(R.id.tv_ask_num)
        public TextView tvAskNum;

        public PersonalAnswerCardViewHolder(View v) {
            super(v);
        }
    }
}
