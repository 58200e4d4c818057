/*
 * Binds article cards in a card list. The adapter callbacks forward to newViewHolder, bindCard and
 * handleCardClick, and bindCard fills the author header, counters, banner image and text from one
 * ArticleCardBean. Click listeners set during a bind open the author's home page or the topic
 * detail with comments, or toggle the vote through ApiService. A click on the whole card first
 * logs an analytics event and then opens the article detail. The bean is changed only by a
 * successful vote request, so its is_voted and vote_num stay the source for later rebinds of that
 * position, and tabName is used only in analytics.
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
import com.torlelia.zhensuo.common.cards.bean.ArticleCardBean;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.UserLevelView;
import com.torlelia.zhensuo.module.personal.ui.OtherHomePageActivity;
import com.torlelia.zhensuo.module.topic.ui.ArticleDetailActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.BaseCardProvider;
import unnamed.CardAdapterBase;
import unnamed.DensityUtils;
import unnamed.PageInfoUtils;
import unnamed.PrefKeys;
import unnamed.ScreenUtils;
import unnamed.LikeAnimationUtils;

public class ArticleCardProviderOld extends BaseCardProvider<ArticleCardBean, ArticleCardProviderOld.ArticleCardViewHolder> {
    private String tabName;
    /**
     * When true, the card at position 0 is drawn with zero top padding instead of 20dp.
     */
    private boolean zeroTopPadding;

    @Override
    @NonNull
    public ArticleCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                    @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleCardViewHolder viewHolder,
                                 @NonNull ArticleCardBean data,
                                 int position) {
        bindCard(viewHolder, data, position);
    }

    @Override
    public void onCardItemClick(View view, ArticleCardBean data, int position) {
        this.handleCardClick(view, data, position);
    }

    /**
     * 构造
     *
     * @param tabName Tab 名称.
     */
    public ArticleCardProviderOld(String tabName) {
        this.tabName = tabName;
    }

    @NonNull
    public ArticleCardViewHolder newViewHolder(@NonNull LayoutInflater inflater,
                                               @NonNull ViewGroup parent) {
        return new ArticleCardViewHolder(inflater.inflate(R.layout.listitem_home_article, parent, false));
    }

    public void bindCard(@NonNull ArticleCardViewHolder viewHolder,
                         @NonNull ArticleCardBean data,
                         int position) {
        fillCard(data, viewHolder, position);
    }

    /**
     * Tracking runs before the id check in openArticleDetail, so a card with an empty article_id
     * still logs a click but opens nothing.
     */
    public void handleCardClick(View view, ArticleCardBean data, int position) {
        this.trackCardClick(data.article_id, position, tabName, view);
        openArticleDetail(data, view);
    }

    private void fillCard(ArticleCardBean data, final ArticleCardViewHolder viewHolder, int position) {
        bindAuthorAvatar(viewHolder.iv_authorAvatar, data);
        viewHolder.tv_authorName.setText(data.user_name);
        viewHolder.url_userLevel.setUserLevel(data.user_level);
        viewHolder.tv_describe.setText(data.describe);

        // A count of zero shows the watch_counts_ label instead of the digit 0; any other count is
        // shown as a plain number, e.g. 37 gives "37".
        viewHolder.tv_view.setText(data.view_num == 0 ? getAdapter().getContext().getString(R.string.watch_counts_) : "" + data.view_num);
        bindLikeButton(viewHolder.tv_like, viewHolder.iv_like, viewHolder.rl_like, data);
        bindCommentButton(viewHolder.tv_comment, data);

        bindBanner(viewHolder, data);

        // Null or empty content hides the text view. Otherwise the text is trimmed and VISIBLE is
        // set again, because a reused holder may have been hidden by an earlier card.
        if (TextUtils.isEmpty(data.content)) {
            viewHolder.tv_content.setVisibility(View.GONE);
        } else {
            viewHolder.tv_content.setText((data.content).trim());
            viewHolder.tv_content.setVisibility(View.VISIBLE);
        }
        // Left and right padding are 20dp each and the bottom is always 0; only the top depends on
        // zeroTopPadding and the position.
        int paddingTop = DensityUtils.dip2px(20.0F);
        if (zeroTopPadding && position == 0) {
            paddingTop = 0;
        }
        viewHolder.ll_root.setPadding(DensityUtils.dip2px(20.0F), paddingTop,
                DensityUtils.dip2px(20.0F), 0);
    }

    private void bindAuthorAvatar(final PortraitImageView iv_authorAvatar, final ArticleCardBean data) {
        iv_authorAvatar.setPortrait(data.portrait);
        // The listener captures this bind's bean, so a rebind replaces it and taps open the
        // current author; user_id is sent as the string extra "uid".
        iv_authorAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getAdapter().getContext(), OtherHomePageActivity.class)
                                .putExtra("uid", String.valueOf(data.user_id)),
                        iv_authorAvatar);
            }
        });
    }

    private void bindBanner(ArticleCardViewHolder viewHolder, ArticleCardBean itemData) {
        // Null or empty images hide the banner; when there are several, only the first image's
        // image_half URL is loaded.
        if (itemData.images == null || itemData.images.size() == 0) {
            viewHolder.imgBanner.setVisibility(View.GONE);
        } else {
            // Width is the screen less 40dp of side padding, and height keeps a 670:280 ratio with
            // integer division: a 1080px screen at density 3 gives (1080 - 120) * 280 / 670 =
            // 401px.
            final int bannerHeight = (ScreenUtils.getScreenWidth() - DensityUtils.dip2px(40.0F)) * 280 / 670;
            viewHolder.imgBanner.getLayoutParams().height = bannerHeight;
            viewHolder.imgBanner.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(itemData.images.get(0).image_half, viewHolder.imgBanner, PrefKeys.defaultImageOptions);
        }
    }

    private void bindLikeButton(final TextView tv_like, final ImageView iv_like, RelativeLayout rl_like, final ArticleCardBean data) {
        // Icon and count come from the bean alone, so a rebind after a successful vote shows the
        // updated state.
        iv_like.setImageResource(data.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like);
        //点赞数
        if (data.vote_num == 0) {
            tv_like.setText(R.string.like_);
        } else {
            tv_like.setText("" + data.vote_num);
        }

        rl_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleVote(data, tv_like, iv_like);
            }
        });
    }

    private void bindCommentButton(final TextView tv_comment, final ArticleCardBean data) {
        //评论数
        if (data.reply_num == 0) {
            tv_comment.setText(R.string.comment_);
        } else {
            tv_comment.setText("" + data.reply_num);
        }
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTopicDetail(data, tv_comment);
            }
        });
    }

    private void toggleVote(final ArticleCardBean data, final TextView tv_vote_num, final ImageView iv_vote) {
        // The like animation plays only when moving to liked, and it plays before the id check, so
        // an empty article_id shows it without sending any request. The cast requires
        // getAdapter().getContext() to be an Activity.
        if (!data.is_voted) {
            LikeAnimationUtils.showLikeAnimation((Activity) getAdapter().getContext(), iv_vote);
        }
        if (TextUtils.isEmpty(data.article_id)) {
            return;
        }
        // vote is the state being requested. The request is cancelVoteArticle when already voted
        // and voteArticle otherwise, chosen from is_voted at tap time.
        final boolean vote = !data.is_voted;
        (data.is_voted ?
                ApiService.getInstance().cancelVoteArticle(data.article_id) :
                ApiService.getInstance().voteArticle(data.article_id)).enqueue(new ApiCallback(0) {
            @Override
            public void onSuccess(int code, Object data1, GMResponse resp) {
                // Applying the change only when the bean still differs keeps the count from moving
                // twice. Two taps before any reply both request vote=true; the first success sets
                // is_voted and adds 1, and the second finds it equal and leaves vote_num as is.
                if (data.is_voted != vote) {
                    data.is_voted = vote;
                    data.vote_num += vote ? 1 : -1;
                }
                final int voteIconId = data.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like;
                iv_vote.setImageResource(voteIconId);

                // After a success, a positive count goes through the formatted like string, while
                // zero falls back to the like_ label as in bindLikeButton.
                if (data.vote_num > 0) {
                    tv_vote_num.setText(getAdapter().getContext().getResources().getString(R.string.like, "" + data.vote_num));
                } else {
                    tv_vote_num.setText(R.string.like_);
                }
            }

            // A failed request leaves the bean, icon and count untouched; only the animation may
            // already have played.
            @Override
            public void onError(int code, int errorCode, String message) {
            }
        });
    }

    private void openTopicDetail(ArticleCardBean data, View shareView) {
        // A tap on the comment count opens TopicDetailActivity, passing the article's id under
        // topic_id with show_comment set to "1".
        final Bundle bundle = new Bundle();
        bundle.putString("topic_id", data.article_id);
        bundle.putString("show_comment", "1");
        startActivity(new Intent(getAdapter().getContext(), TopicDetailActivity.class)
                .putExtras(bundle), shareView);
    }

    private void openArticleDetail(ArticleCardBean itemData, View shareView) {
        // Null data or an empty article_id returns without navigating.
        if (itemData == null || TextUtils.isEmpty(itemData.article_id)) {
            return;
        }
        final Bundle bundle = new Bundle();
        bundle.putString("article_id", itemData.article_id);
        Intent intent = new Intent(getAdapter().getContext(), ArticleDetailActivity.class)
                .putExtras(bundle);
        startActivity(intent, shareView);
    }

    private void trackCardClick(String article_id, int position, String tabName, View itemView) {
        // Logs on_click_article_card with the page name found from the clicked view, the article
        // id, the adapter position and this provider's tab name.
        Map<String, Object> property = new HashMap<>();
        property.put("page_name", PageInfoUtils.getPageInfo(itemView).pageName);
        property.put("business_id", article_id);
        property.put("position", position);
        property.put("tab_name", tabName);
        StatisticsSDK.onEvent("on_click_article_card", property);
    }

    public static class ArticleCardViewHolder extends CardAdapterBase.ViewHolder {
        @Bind(R.id.articleItem_ll_content)
        public LinearLayout ll_root;
        @Bind(R.id.card_header_rl_root)
        public RelativeLayout rl_header;
        @Bind(R.id.card_header_img_portrait)
        public PortraitImageView iv_authorAvatar;
        @Bind(R.id.card_header_tv_name)
        public TextView tv_authorName;
        @Bind(R.id.articleItem_img_banner)
        public RoundedImageView imgBanner;
        @Bind(R.id.articleItem_tv_content)
        public TextView tv_content;
        @Bind(R.id.card_footer_rl_like)
        public RelativeLayout rl_like;
        @Bind(R.id.card_footer_tv_view_num)
        public TextView tv_view;
        @Bind(R.id.card_footer_tv_like)
        public TextView tv_like;
        @Bind(R.id.card_footer_img_like)
        public ImageView iv_like;
        @Bind(R.id.card_footer_tv_comment)
        public TextView tv_comment;
        @Bind(R.id.card_header_user_level)
        public UserLevelView url_userLevel;
        @Bind(R.id.card_header_describe)
        public TextView tv_describe;

        public ArticleCardViewHolder(View view) {
            super(view);
        }
    }
}
