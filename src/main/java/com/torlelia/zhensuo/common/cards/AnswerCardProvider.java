/*
 * Renders answer cards in a recycler list and handles their clicks. onCreateViewHolder inflates
 * the item layout and onBindViewHolder hands off to bindItem. bindItem fills the header, optional
 * top-type label, image, question and answer text, and the like and comment footer, and attaches
 * listeners that log statistics events and open detail screens. The flags topCardEnabled and
 * hideUserInfo change what is shown and reported. Likes go through voteAnswer2, which sends a vote
 * or cancel request and changes the bean and views only on success; pendingVotes blocks a second
 * request for the same bean while one is in flight.
 */
package com.torlelia.zhensuo.common.cards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.AnswerCardBean;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.UserLevelView;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.msg.ui.CommentDetailActivity;
import com.torlelia.zhensuo.module.personal.ui.OtherHomePageActivity;
import com.torlelia.zhensuo.module.topic.bean.TopicImage;
import com.torlelia.zhensuo.module.zone.ui.AnswerDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.QuestionDetailActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ActivityLauncher;
import unnamed.ApiClient2;
import unnamed.AnimUtil;
import unnamed.BaseCardAdapter;
import unnamed.DensityUtils;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.TextFormatUtil;

public class AnswerCardProvider extends BaseCardAdapter<AnswerCardBean, AnswerCardProvider.AnswerCardViewHolder> {

    /**
     * When true, the top-type label may be shown and openAnswerDetail also reports a top-card
     * click event.
     */
    public boolean topCardEnabled;
    /**
     * When true, the avatar, nickname and level views are hidden.
     */
    public boolean hideUserInfo;
    /**
     * Screen width minus a 15dp margin on each side, computed once when the provider is created.
     * For example, a 1080px screen at density 3 gives 1080 - 45 * 2 = 990.
     */
    public int contentWidth = ScreenUtils.getScreenWidth() - DensityUtils.dip2px(15.0F) * 2;

    /**
     * Identity-based set, so membership depends on the bean object itself, never on equals. An
     * entry is added when a vote request starts and removed on success or error.
     */
    private final Set<AnswerCardBean> pendingVotes = Collections.newSetFromMap(new IdentityHashMap<AnswerCardBean, Boolean>());

    public AnswerCardProvider() {
        
    }

    @NonNull
    @Override
    public AnswerCardViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the recycler attaches the item view itself.
        return new AnswerCardViewHolder(layoutInflater.inflate(R.layout.listitem_home_answers, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AnswerCardViewHolder holder, @NonNull AnswerCardBean data, int position) {
        bindItem(holder, data, position);
    }

    @Override
    public void onCardItemClick(View view, AnswerCardBean data, int position) {
        openAnswerDetail(data.answer_id, view, position);
    }

    /**
     * A null bean hides the whole card. Listeners are rebuilt on every bind and capture this bean
     * and position, replacing those left on a recycled holder.
     */
    public final void bindItem(AnswerCardViewHolder holder, final AnswerCardBean bean, final int position) {
        if (bean != null) {
            holder.ll_root.setVisibility(View.VISIBLE);
            bindAvatar(holder.iv_avatar, bean.user_portrait, bean.user_id);
            holder.tv_nickname.setText(bean.user_name);
            holder.tv_nickname.setVisibility(hideUserInfo ? View.GONE : View.VISIBLE);
            holder.ulv_userlevel.setUserLevel(bean.user_level);
            holder.ulv_userlevel.setVisibility(hideUserInfo ? View.GONE : View.VISIBLE);
            // Falls back to the answer_question string when describe is null or empty.
            holder.tv_describe.setText(TextUtils.isEmpty(bean.describe) ?
                    getAdapter().getContext().getString(R.string.answer_question) : bean.describe);
            bindTopType(holder.tvTopType, bean.top_type);
            List<TopicImage> images = bean.images;
            // The image row is shown only when the first image has a non-empty image_half URL.
            if (images != null && images.size() > 0 && !TextUtils.isEmpty(bean.images.get(0).image_half)) {
                holder.rl_img.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = holder.img_answers.getLayoutParams();
                // Both variables hold the params object the view returns. Setting the height on it
                // and passing it back to setLayoutParams makes the view lay out again with that
                // height.
                ViewGroup.LayoutParams linearParams = holder.img_answers.getLayoutParams();
                int width = contentWidth;
                // Integer arithmetic with an 8:23 height-to-width ratio. For width 990, 7920 / 23
                // gives 344.
                int height = 8 * width / 23;
                linearParams.height = height;
                ImageLoader.getInstance().displayImage(bean.images.get(0).image_half, holder.img_answers, Constants.displayOptions);
                holder.img_answers.setLayoutParams(layoutParams);
            } else {
                holder.rl_img.setVisibility(View.GONE);
            }
            holder.tv_question.setVisibility(TextUtils.isEmpty(bean.title) ? View.GONE : View.VISIBLE);
            holder.tv_question.setText(TextFormatUtil.formatText(bean.title));
            holder.tv_answer.setVisibility(TextUtils.isEmpty(bean.content) ? View.GONE : View.VISIBLE);
            // Visibility is decided on the untrimmed content, so whitespace-only content keeps the
            // view visible with empty text.
            holder.tv_answer.setText(TextFormatUtil.formatText(bean.content == null ? null : bean.content.trim()));
            // The view-count field is hidden on every bind.
            holder.tv_view.setVisibility(View.GONE);
            bindLike(holder.tv_like, holder.iv_like, holder.rl_like, bean);
            bindComment(holder.tv_comment, bean);
            holder.tv_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openQuestionDetail(bean, v, position);
                }
            });
            holder.tv_answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAnswerDetail(bean.answer_id, v, position);
                }
            });
            return;
        }
        holder.ll_root.setVisibility(View.GONE);
    }

    /**
     * When hideUserInfo is true, only hides the portrait. Otherwise it loads the portrait, and a
     * click opens the user's home page with the id under "uid".
     */
    public final void bindAvatar(PortraitImageView iv_portrait, String portrait, final String userId) {
        if (!hideUserInfo) {
            iv_portrait.setPortrait(portrait);
            iv_portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getAdapter().getContext(), OtherHomePageActivity.class).putExtra("uid", userId), v);
                }
            });
            return;
        }
        iv_portrait.setVisibility(View.GONE);
    }

    /**
     * The icon follows is_voted. A count of 0 shows the like_ string and any other count shows the
     * bare number. A click first logs the event, then toggles the vote.
     */
    public final void bindLike(final TextView tv_like, final ImageView iv_like, final RelativeLayout rl_like, final AnswerCardBean bean) {
        iv_like.setImageResource(bean.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like);
        if (bean.vote_num == 0) {
            tv_like.setText(R.string.like_);
        } else {
            tv_like.setText(String.valueOf(bean.vote_num));
        }
        rl_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportVoteClick(bean.answer_id, tv_like);
                voteAnswer2(bean, tv_like, iv_like);
            }
        });
    }

    /**
     * Shows the comment_ string for zero comments, else the count. A click logs the event and
     * opens the comment screen with the answer id under "answer_id".
     */
    public final void bindComment(final TextView tv_comment, final AnswerCardBean bean) {
        int commentCount = bean.comment_num;
        if (commentCount == 0) {
            tv_comment.setText(R.string.comment_);
        } else {
            tv_comment.setText(String.valueOf(commentCount));
        }
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportCommentClick(bean.answer_id, tv_comment);
                Bundle bundle = new Bundle();
                bundle.putString("answer_id", bean.answer_id);
                startActivity(new Intent(getAdapter().getContext(), CommentDetailActivity.class).putExtras(bundle), tv_comment);
            }
        });
    }

    /**
     * Type 0 always hides the label. Types 1, 2 and 3 pick an icon and text, with visibility taken
     * from topCardEnabled. Any other value leaves the label with empty text and no icon, again
     * visible only when topCardEnabled is true.
     */
    public final void bindTopType(TextView tvTopType, int topType) {
        tvTopType.setVisibility(topCardEnabled ? View.VISIBLE : View.GONE);
        Drawable drawable = null;
        String msg = "";
        if (topType == 0) {
            tvTopType.setVisibility(View.GONE);
            return;
        }
        if (topType == 3) {
            drawable = getAdapter().getContext().getResources().getDrawable(R.drawable.icon_question_top_activity);
            msg = getAdapter().getContext().getString(R.string.answer_question_top_activity);
        } else if (topType == 1) {
            drawable = getAdapter().getContext().getResources().getDrawable(R.drawable.icon_question_top_tuiguang);
            msg = getAdapter().getContext().getString(R.string.answer_question_top_tuiguang);
        } else if (topType == 2) {
            drawable = getAdapter().getContext().getResources().getDrawable(R.drawable.icon_question_top_yingxiao);
            msg = getAdapter().getContext().getString(R.string.answer_question_top_yingxiao);
        }
        if (drawable != null) {
            // setCompoundDrawables draws a drawable using its current bounds, so bounds are set to
            // the minimum size first. The null check covers types with no icon.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        tvTopType.setCompoundDrawablePadding(DensityUtils.dip2px(2.0F));
        //text字段
        tvTopType.setText(msg);
        //图片字段
        tvTopType.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Sends "cancel_vote" when the bean is voted and "vote" otherwise. Returns early for a null
     * bean, or when add reports the bean already pending, so double taps send one request.
     */
    public final void voteAnswer2(final AnswerCardBean bean, final TextView tv_like, final ImageView iv_like) {
        if (bean == null) {
            return;
        }
        if (!pendingVotes.add(bean)) {
            return;
        }
        if (!bean.is_voted) {
            // The animation plays only when liking, before the server answers. The cast needs the
            // adapter context to be an Activity.
            AnimUtil.playLikeAnimation((Activity) getAdapter().getContext(), iv_like);
        }
        (bean.is_voted ? ApiClient2.getApi().voteAnswer("cancel_vote", bean.answer_id)
                : ApiClient2.getApi().voteAnswer("vote", bean.answer_id)).enqueue(new ResponseCallback(0) {
            // Toggles from the bean's state at response time. For example, vote_num 4 and not
            // voted becomes voted with 5, and the text uses the like format string with "5".
            @Override
            public void onSuccess(int i, Object o, GMResponse gmResponse) {
                pendingVotes.remove(bean);
                if (bean.is_voted) {
                    bean.is_voted = false;
                    bean.vote_num--;
                } else {
                    bean.is_voted = true;
                    bean.vote_num++;
                }
                int imgResId = bean.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like;
                iv_like.setImageResource(imgResId);
                // A count that drops to 0 or below shows the plain like_ string again.
                if (bean.vote_num > 0) {
                    tv_like.setText(getAdapter().getContext().getResources().getString(R.string.like, bean.vote_num + ""));
                } else {
                    tv_like.setText(R.string.like_);
                }
            }

            @Override
            public void onError(int requestCode, int errorCode, String error) {
                // On failure only the pending mark is released, leaving the bean and views
                // unchanged so the user can retry.
                pendingVotes.remove(bean);
            }
        });
    }

    /**
     * Logs a top-card click with the page name taken from the view, the position, the jump type
     * passed as fr, the business id and type "card".
     */
    public final void reportTopCardClick(int position, String fr, String id, View view) {
        Map<String, Object> prop = new HashMap();
        prop.put("page_name", ActivityLauncher.getPageInfo(view).pageName);
        prop.put("position", position);
        prop.put("jump_type", fr);
        prop.put("business_id", id);
        prop.put("type", "card");
        StatisticsSDK.onEvent("question_answer_card_click_top_card", prop);
    }

    /**
     * Logs a like tap with the current page name and answer id.
     */
    public final void reportVoteClick(String id, View view) {
        Map<String, Object> prop = new HashMap();
        prop.put("page_name", ActivityLauncher.getPageInfo(view).pageName);
        prop.put("answer_id", id);
        StatisticsSDK.onEvent("answer_card_click_vote", prop);
    }

    /**
     * Logs a comment tap with the current page name and answer id.
     */
    public final void reportCommentClick(String id, View view) {
        Map<String, Object> prop = new HashMap();
        prop.put("page_name", ActivityLauncher.getPageInfo(view).pageName);
        prop.put("answer_id", id);
        StatisticsSDK.onEvent("answer_card_click_comment", prop);
    }

    /**
     * Does nothing without a question id. Otherwise it tracks a card click, passing the referrer
     * id in two argument slots, and opens the question screen with type "answer".
     */
    public final void openQuestionDetail(final AnswerCardBean bean, View view, int position) {
        if (!TextUtils.isEmpty(bean.question_id)) {
            StatisticsUtils.trackCardClick(
                    ActivityLauncher.getPageInfo(view).pageName
                    , ""
                    , ""
                    , "card"
                    , ActivityLauncher.getPageInfo(view).referrerId
                    , ActivityLauncher.getPageInfo(view).referrerId
                    , position
                    , bean.question_id
                    , ""
                    , bean.exposure);
            Bundle bundle = new Bundle();
            bundle.putString("question_id", bean.question_id);
            bundle.putString("type", "answer");
            startActivity(new Intent(getAdapter().getContext(), QuestionDetailActivity.class).putExtras(bundle), view);
        }
    }

    /**
     * Does nothing for an empty id. The top-card event is reported only when topCardEnabled is
     * true.
     */
    public final void openAnswerDetail(String answerId, View view, int position) {
        if (!TextUtils.isEmpty(answerId)) {
            if (topCardEnabled) {
                reportTopCardClick(position, "answer", answerId, view);
            }
            Bundle bundle = new Bundle();
            bundle.putString("answer_id", answerId);
            startActivity(new Intent(getAdapter().getContext(), AnswerDetailActivity.class).putExtras(bundle), view);
        }
    }

    /**
     * Fields are public and non-final so a binder can assign them and later set them to null. The
     * constructor only hands itemView to the base holder and fills no fields itself.
     */
    public static class AnswerCardViewHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R.id.answers_card_ll_root)
        public View ll_root;
        @BindView(R.id.answers_card_rl_header)
        public RelativeLayout rl_header;
        @BindView(R.id.card_header_img_portrait)
        public PortraitImageView iv_avatar;
        @BindView(R.id.card_header_tv_name)
        public TextView tv_nickname;
        @BindView(R.id.card_header_user_level)
        public UserLevelView ulv_userlevel;
        @BindView(R.id.card_header_describe)
        public TextView tv_describe;
        @BindView(R.id.answers_card_tv_top_type)
        public TextView tvTopType;
        @BindView(R.id.answers_card_rl_img)
        public RelativeLayout rl_img;
        @BindView(R.id.answers_card_img)
        public RoundedImageView img_answers;
        @BindView(R.id.answers_card_tv_question)
        public HighlightTextView tv_question;
        @BindView(R.id.answers_card_tv_answer)
        public HighlightTextView tv_answer;
        @BindView(R.id.card_footer_rl_like)
        public RelativeLayout rl_like;
        @BindView(R.id.card_footer_tv_view_num)
        public TextView tv_view;
        @BindView(R.id.card_footer_tv_like)
        public TextView tv_like;
        @BindView(R.id.card_footer_img_like)
        public ImageView iv_like;
        @BindView(R.id.card_footer_tv_comment)
        public TextView tv_comment;

        public AnswerCardViewHolder(View itemView) {
            super(itemView);
        }
    }

}
