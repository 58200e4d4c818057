/*
 * Shows one question-and-answer card for each AnswerCardBean in a card list and handles taps on
 * it. The overridden onCreateViewHolder, onBindViewHolder and onCardItemClick delegate to
 * createViewHolder, fillHolder and handleCardClick. Binding fills the header, banner and footer
 * from the bean and installs listeners for the avatar and the like area. A tap on the card reports
 * a statistics event and then opens the answer detail screen. The votingAnswers set is shared by
 * all cards of this provider, so each answer has at most one vote request in flight.
 */
package com.torlelia.zhensuo.common.cards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.AnswerCardBean;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.UserLevelView;
import com.torlelia.zhensuo.module.personal.ui.OtherHomePageActivity;
import com.torlelia.zhensuo.module.zone.ui.AnswerDetailActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.CardAdapterBase;
import unnamed.CardProvider;
import com.torlelia.zhensuo.constant.Constants;
import unnamed.DensityUtils;
import unnamed.LikeAnimationUtils;
import unnamed.PageInfoUtils;
import unnamed.ScreenUtils;

/**
 * 旧版问答card
 */

public class AnswerNewCardProviderOld extends CardProvider {

    /**
     * Sent as tab_name with every card-click event; it stays null when the no-argument constructor
     * is used.
     */
    private String tabName;
    /**
     * When true, the card at position 0 gets no top padding; populateCard reads it on every bind.
     */
    private boolean noTopPadding;
    /**
     * Holds answers whose vote request is still pending. Membership follows AnswerCardBean's
     * equals and hashCode, and entries are removed in both the success and the error callbacks.
     */
    private final Set<AnswerCardBean> votingAnswers = new HashSet<>();

    /**
     * Casts the holder and data without checks, so the adapter must pair this provider only with
     * AnswerCardBean data and the holder it created.
     */
    @Override
    public void onBindViewHolder(@NonNull CardAdapterBase.ViewHolder holder, @NonNull Object data, int position) {
        fillHolder((AnswerNewCardViewHolder) holder, (AnswerCardBean) data, position);
    }

    @Override
    public void onCardItemClick(View view, Object data, int position) {
        handleCardClick(view, (AnswerCardBean) data, position);
    }

    @Override
    @NonNull
    public CardAdapterBase.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public AnswerNewCardProviderOld() {
    }

    public AnswerNewCardProviderOld(String tabName) {
        this.tabName = tabName;
    }

    /**
     * 创建布局
     *
     * @param inflater 布局填充器
     * @param parent   父容器
     * @return 一个ViewHolder
     */
    @NonNull
    public AnswerNewCardViewHolder createViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Inflates with attachToRoot false: the parent supplies the layout params, and the list
        // attaches the view itself.
        return new AnswerNewCardProviderOld.AnswerNewCardViewHolder(
                inflater.inflate(R.layout.listitem_qa_new_old, parent, false));
    }

    /**
     * 绑定数据
     *
     * @param holder     一个ViewHolder
     * @param cardBean   卡片数据实体类 CardBean
     * @param adapterPos 卡片在adapter的位置
     */
    public void fillHolder(@NonNull AnswerNewCardProviderOld.AnswerNewCardViewHolder holder,
            @NonNull AnswerCardBean cardBean, int adapterPos) {
        populateCard(holder, cardBean, adapterPos);
    }

    /**
     * 处理card的点击事件
     *
     * @param view       当前点击的View
     * @param cardBean   卡片数据实体类 CardBean
     * @param adapterPos 卡片在adapter的位置
     */
    public void handleCardClick(View view, AnswerCardBean cardBean, final int adapterPos) {
        // Tracking runs before navigation and also for an empty answer_id, even though
        // openAnswerDetail then returns without opening anything.
        trackCardClick(cardBean.answer_id, adapterPos, view);
        openAnswerDetail(cardBean.answer_id, view);
    }

    private void populateCard(AnswerNewCardViewHolder viewHolder, final AnswerCardBean card, int position) {
        bindAvatar(viewHolder.iv_avatar, card);
        viewHolder.tv_nickname.setText(card.user_name);
        viewHolder.ulv_userlevel.setUserLevel(card.user_level);
        viewHolder.tv_describe.setText(card.describe);
        viewHolder.tv_title.setText(card.title);
        viewHolder.tv_content.setText(card.content);
        bindBanner(viewHolder, card);
        // A count of zero shows a text label instead of "0".
        viewHolder.tv_view.setText(card.view_num == 0 ? getAdapter().getContext().getString(R.string.watch_counts_) : card.view_num + "");
        bindLikeButton(viewHolder.tv_like, viewHolder.iv_like, viewHolder.rl_like, card);
        bindCommentCount(viewHolder.tv_comment, card);
        // The padding is 20dp on the left, top and right, with none at the bottom. The top padding
        // becomes 0 only when noTopPadding is set and position is 0.
        viewHolder.ll_root.setPadding(DensityUtils.dpToPx(20.0F), (noTopPadding && position == 0) ? 0 : DensityUtils.dpToPx(20.0F), DensityUtils.dpToPx(20.0F), 0);
    }

    private void bindBanner(AnswerNewCardViewHolder viewHolder, AnswerCardBean card) {
        // Hides the banner when images is null or empty. Otherwise it shows only the first image's
        // image_wide.
        if (card.images == null || card.images.size() == 0) {
            viewHolder.imgBanner.setVisibility(View.GONE);
        } else {
            viewHolder.imgBanner.setVisibility(View.VISIBLE);
            // Sizes the banner at 280/670 of the screen width minus 40dp, with integer math and
            // the multiplication done first. For example, a 1080px screen at density 3 gives (1080
            // - 120) * 280 / 670 = 401px.
            viewHolder.imgBanner.getLayoutParams().height
                    = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(40.0F)) * 280 / 670;
            ImageLoader.getInstance()
                    .displayImage(card.images.get(0).image_wide, viewHolder.imgBanner, Constants.DISPLAY_IMAGE_OPTIONS);
        }
    }

    private void bindAvatar(final PortraitImageView avatar, final AnswerCardBean answer) {
        // 头像
        avatar.setPortrait(answer.user_portrait);
        // A new listener replaces the previous one on each bind, so a recycled view always opens
        // the current answer's author.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getAdapter().getContext(), OtherHomePageActivity.class)
                                .putExtra("uid", String.valueOf(answer.user_id)),
                        avatar);
            }
        });
    }

    private void bindLikeButton(final TextView tv, final ImageView iv, RelativeLayout rl, final AnswerCardBean answer) {
        // The icon and count come from the bean alone. The bean changes only after a successful
        // vote request, so a rebind shows the server-confirmed state.
        iv.setImageResource(answer.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like);
        if (answer.vote_num == 0) {
            tv.setText(R.string.like_);
        } else {
            tv.setText(answer.vote_num + "");
        }
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleVote(answer, tv, iv);
            }
        });
    }

    private void toggleVote(final AnswerCardBean answer, final TextView tv, final ImageView iv) {
        // Ignore taps while a vote request for this answer is still pending.
        if (!votingAnswers.add(answer)) {
            return;
        }

        // The animation plays only when liking, and it plays before the request is sent, so it
        // also plays if the request later fails. The adapter's context must be an Activity for
        // this cast to succeed.
        if (!answer.is_voted) {
            LikeAnimationUtils.showLikeAnimation((Activity)getAdapter().getContext(), iv);
        }

        if (answer == null) {
            return;
        }

        (answer.is_voted ? ApiService.getInstance().voteAnswer("cancel_vote", answer.answer_id) : ApiService.getInstance().voteAnswer("vote", answer.answer_id))
                .enqueue(new ApiCallback(0) {
            // The request sends cancel_vote for an answer that is already voted and vote
            // otherwise. The bean flips only here, after success. For example, is_voted false with
            // vote_num 3 becomes true with 4.
            @Override
            public void onSuccess(int requestType, Object data, GMResponse baseResponse) {
                // Unlocking comes first, so the next tap on this answer is accepted again.
                votingAnswers.remove(answer);
                if (answer.is_voted) {
                    answer.is_voted = false;
                    answer.vote_num--;
                } else {
                    answer.is_voted = true;
                    answer.vote_num++;
                }

                int res = answer.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like;
                iv.setImageResource(res);

                // A count of 0 or below falls back to the like label, matching bindLikeButton.
                if (answer.vote_num > 0) {
                    tv.setText(answer.vote_num + "");
                } else {
                    tv.setText(R.string.like_);
                }

            }

            @Override
            public void onError(int requestType, int status, String resError) {
                // An error only unlocks the answer; the bean, icon and count stay as they were.
                votingAnswers.remove(answer);

            }
        });
    }

    private void bindCommentCount(TextView tv, AnswerCardBean answer) {
        // A comment count of zero shows a text label instead of "0".
        tv.setText(answer.comment_num == 0 ? tv.getContext().getString(R.string.comment_) : (answer.comment_num + ""));
    }

    /**
     * 打开问答详情页
     *
     * @param answerId 问答id
     */
    private void openAnswerDetail(String answerId, View view) {
        // A null or empty id leaves the user on the current screen.
        if (TextUtils.isEmpty(answerId)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("answer_id", answerId);
        // The detail screen receives the id under the key answer_id.
        Intent intent = new Intent(getAdapter().getContext(), AnswerDetailActivity.class)
                .putExtras(bundle);
        startActivity(intent, view);
    }

    /**
     * 上报当前卡片点击信息
     */
    private void trackCardClick(String answerId, int position, View view) {
        // Builds the event properties: the page name resolved from the tapped view, the answer id,
        // its adapter position, tabName and the fixed type "card".
        Map<String, Object> properties = new HashMap<>();
        properties.put("page_name", PageInfoUtils.getPageInfo(view).pageName);
        properties.put("business_id", answerId);
        properties.put("position", position);
        properties.put("tab_name", tabName);
        properties.put("type", "card");
        StatisticsSDK.onEvent("on_click_answer_card", properties);
    }

    public static class AnswerNewCardViewHolder extends CardAdapterBase.ViewHolder {
        @Bind(R.id.card_header_img_portrait)
        public PortraitImageView iv_avatar;
        @Bind(R.id.card_header_tv_name)
        public TextView tv_nickname;
        @Bind(R.id.card_header_user_level)
        public UserLevelView ulv_userlevel;
        @Bind(R.id.qa_item_img_banner)
        public RoundedImageView imgBanner;
        @Bind(R.id.card_footer_rl_like)
        public RelativeLayout rl_like;
        @Bind(R.id.card_footer_tv_like)
        public TextView tv_like;
        @Bind(R.id.card_footer_img_like)
        public ImageView iv_like;
        @Bind(R.id.qa_item_tv_question)
        public TextView tv_title;
        @Bind(R.id.qa_item_tv_answer)
        public TextView tv_content;
        @Bind(R.id.card_footer_tv_view_num)
        public TextView tv_view;
        @Bind(R.id.card_footer_tv_comment)
        public TextView tv_comment;
        @Bind(R.id.card_header_describe)
        public TextView tv_describe;
        @Bind(R.id.qa_item_ll_root)
        public LinearLayout ll_root;

        public AnswerNewCardViewHolder(View itemView) {
            super(itemView);
        }
    }
}
