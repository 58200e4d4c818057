/*
 * Renders diary and comment cards in a recycler list and handles their like button.
 * onCreateViewHolder inflates listitem_comment. onBindViewHolder sets the image grid spacing and
 * then calls bindCard, which picks one of two layouts: a full diary card when the bean has a named
 * user, or a reduced comment card from the author fields otherwise. bindLike draws the current
 * vote state and wires the like area to handleLikeClick, which calls toggleVote. toggleVote sends
 * the vote request and, on success, updates the shared bean and the same TextView and ImageView.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.live.player.VideoPlayerActivity;
import com.selledex.networking.response.GMResponse;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.cards.bean.CommentCardBean;
import com.torlelia.zhensuo.common.view.ImagesStyleView;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.UserLevelView;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;

import java.util.HashMap;

import unnamed.ActivityLauncher;
import unnamed.AnimUtil;
import unnamed.ApiClient2;
import unnamed.BaseCardAdapter;
import unnamed.DensityUtils;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;

public class CommentCardProvider extends BaseCardAdapter<CommentCardBean, CommentCardProvider.CommentCardViewHolder> {
    /**
     * When true, bindImages hands the card's diary_id to the image grid. It stays false unless
     * setShowDiaryId is called.
     */
    public boolean showDiaryId = false;

    @Override
    @NonNull
    public CommentCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new CommentCardViewHolder(inflater.inflate(R.layout.listitem_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentCardViewHolder holder, @NonNull CommentCardBean item, int position) {
        // Spacing is converted from dp to pixels on every bind: a 15 dp left/right margin and a 6
        // dp vertical gap between images.
        holder.images.setMaginLR(DensityUtils.dpToPx(15.0F));
        holder.images.setSpaceY(DensityUtils.dpToPx(6.0F));
        bindCard(holder, item, position);
    }

    @Override
    public void onCardItemClick(View view, CommentCardBean item, int position) {
        // Only cards with no author open the diary detail screen. The extras carry diary_id and
        // from_comment set to "1". Cards that have an author ignore clicks.
        if (item.author == null) {
            Bundle bundle = new Bundle();
            bundle.putString("diary_id", item.diary_id);
            bundle.putString("from_comment", "1");
            startActivity(new Intent(getAdapter().getContext(), DiaryDetailActivity.class).putExtras(bundle), view);
        }
    }

    public static class CommentCardViewHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R.id.card_header_rl_root)
        public RelativeLayout rl_header;
        @BindView(R.id.card_header_img_portrait)
        public PortraitImageView iv_autherAvatar;
        @BindView(R.id.card_header_tv_name)
        public TextView tv_autherName;
        @BindView(R.id.diaryItem_tv_content)
        public TextView tv_content;
        @BindView(R.id.diaryItem_tv_tag)
        public TextView tv_tag;
        @BindView(R.id.diaryItem_tv_content_tag)
        public TextView tv_show;
        @BindView(R.id.diaryItem_images)
        public ImagesStyleView images;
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
        @BindView(R.id.card_header_user_level)
        public UserLevelView url_userLevel;
        @BindView(R.id.card_footer_rl_root)
        public LinearLayout footerRlRoot;
        @BindView(R.id.card_header_describe)
        public TextView tv_describe;
        @BindView(R.id.card_header_ad_label)
        public ImageView imgAd;
        @BindView(R.id.iv_receipt_tag)
        public ImageView receiptTag;

        public CommentCardViewHolder(View itemView) {
            super(itemView);
        }
    }

    public final void bindAvatar(PortraitImageView avatar, String portrait) {
        avatar.setPortrait(portrait);
    }


    public void setShowDiaryId(boolean showDiaryId) {
        this.showDiaryId = showDiaryId;
    }

    /**
     * A zero count shows the comment_ string resource instead of a number. For example, reply_num
     * 0 shows that label, and 12 shows "12".
     */
    public final void bindReplyNum(TextView replyText, CommentCardBean commentCardBean) {
        if (commentCardBean.reply_num == 0) {
            replyText.setText(R.string.comment_);
        } else {
            replyText.setText("" + commentCardBean.reply_num);
        }
    }

    /**
     * Hides the grid when the bean has no images. Otherwise it enables image clicks and fills the
     * grid. The post and pre lists are assigned only when non-empty, so an empty or null list
     * leaves whatever list the view already holds.
     */
    public final void bindImages(final CommentCardViewHolder holder, final CommentCardBean commentCardBean) {
        if (holder == null) return;
        if (commentCardBean.images == null || commentCardBean.images.size() == 0) {
            holder.images.setVisibility(View.GONE);
            return;
        }
        holder.images.setVisibility(View.VISIBLE);
        holder.images.setClick(true, getAdapter().getContext());
        if (showDiaryId) {
            holder.images.setDiaryId(commentCardBean.diary_id);
        }
        if (commentCardBean.post_image_list != null && commentCardBean.post_image_list.size() > 0) {
            holder.images.post_image_list = commentCardBean.post_image_list;
        }
        if (commentCardBean.pre_image_list != null && commentCardBean.pre_image_list.size() > 0) {
            holder.images.pre_image_list = commentCardBean.pre_image_list;
        }

        // A recycled holder may still have the previous card's listener. So the listener is either
        // replaced with one for this card's video, or set to null when there is no video_url.
        if (!TextUtils.isEmpty(commentCardBean.video_url)) {
            holder.images.setOnVideoClickListener(new ImagesStyleView.OnVideoClickListener() {
                @Override
                public void onVideoClick() {
                    // The statistics map records the page name of the grid's statistics info as
                    // play_from, blank tab_name and tag_id, card_type "diary", and the diary id as
                    // business_id.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("play_from", ActivityLauncher.getStatisticsInfo(holder.images).pageName);
                    params.put("tab_name", "");
                    params.put("tag_id", "");
                    params.put("card_type", "diary");
                    params.put("business_id", commentCardBean.diary_id);
                    startActivity(new Intent(holder.itemView.getContext(), VideoPlayerActivity.class)
                            .putExtra("videoPath", commentCardBean.video_url)
                            .putExtra("statistics_params", params)
                            .putExtra("topic_id", commentCardBean.latest_topic_id)
                            .putExtra("play_from", ActivityLauncher.getStatisticsInfo(holder.images).pageName), holder.images);
                }
            });
        } else {
            holder.images.setOnVideoClickListener(null);
        }
        // setScreenWidth returns the view, so the images are set on the same grid after the width.
        holder.images.setScreenWidth(ScreenUtils.getScreenWidth()).setTopicImages(commentCardBean.images);
    }

    /**
     * Uses the full diary layout only when user is non-null with a non-empty user_name. Any other
     * bean goes through the author branch, which reads item.author without a null check.
     */
    public final void bindCard(@NonNull final CommentCardViewHolder holder, @NonNull final CommentCardBean item, int
            position) {
        if (item.user != null && !TextUtils.isEmpty(item.user.user_name)) {
            bindAvatar(holder.iv_autherAvatar, item.user.portrait);
            holder.tv_autherName.setText(item.user.user_name + "");
            holder.footerRlRoot.setVisibility(View.VISIBLE);
            // In this branch relation_service_sku is dereferenced directly, so it must be non-null
            // whenever user has a name.
            if (!TextUtils.isEmpty(item.relation_service_sku.service_item_name)) {
                holder.tv_tag.setVisibility(View.VISIBLE);
                holder.tv_tag.setText(item.relation_service_sku.service_item_name);
            } else {
                holder.tv_tag.setVisibility(View.GONE);
            }
            holder.footerRlRoot.setVisibility(View.VISIBLE);
            // A dairy_mark_tag of 1 or 2 each shows its own receipt icon. Any other value hides
            // the receipt tag.
            int dairy_mark_tag = item.dairy_mark_tag;
            if (dairy_mark_tag == 1) {
                holder.receiptTag.setVisibility(View.VISIBLE);
                holder.receiptTag.setImageResource(R.drawable.icon_selledex_receipt);
            } else if (dairy_mark_tag == 2) {
                holder.receiptTag.setVisibility(View.VISIBLE);
                holder.receiptTag.setImageResource(R.drawable.icon_upload_receipt);
            } else {
                holder.receiptTag.setVisibility(View.GONE);
            }
            // The ad label view is set to GONE here. The ad_label image is still loaded into it
            // with the shared display options.
            holder.imgAd.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(item.ad_label, holder.imgAd, Constants.displayOptions);
            // A view_num of 0 shows the watch_counts_ string. Any other value shows the number as
            // text.
            holder.tv_view.setText(item.view_num == 0 ? getAdapter().getContext().getString(R.string.watch_counts_) :
                    item.view_num + "");
            bindLike(holder.tv_like, holder.iv_like, holder.rl_like, item);
            // The comment count appears only when AppConfig.isPostAndComment() is true. Otherwise
            // the view is hidden.
            if (AppConfig.isPostAndComment()) {
                holder.tv_comment.setVisibility(View.VISIBLE);
                bindReplyNum(holder.tv_comment, item);
            } else {
                holder.tv_comment.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(item.describe)) {
                holder.tv_describe.setVisibility(View.GONE);
            } else {
                holder.tv_describe.setVisibility(View.VISIBLE);
                holder.tv_describe.setText(item.describe);
            }
            // The grid is made visible first, and then bindImages hides it again when the bean has
            // no images.
            holder.images.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.content)) {
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.tv_content.setText(item.content);
            } else {
                holder.tv_content.setVisibility(View.GONE);
            }
            bindImages(holder, item);
            holder.url_userLevel.setUserLevel(item.user_level);
        } else {
            // Comment-card branch: the avatar and name come from author, the footer is hidden, and
            // the tag shows consume_service when it is present.
            bindAvatar(holder.iv_autherAvatar, item.author.user_portrait);
            holder.tv_autherName.setText(item.author.user_name + "");
            holder.footerRlRoot.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.consume_service)) {
                holder.tv_tag.setVisibility(View.VISIBLE);
                holder.tv_tag.setText(item.consume_service);
            } else {
                holder.tv_tag.setVisibility(View.GONE);
            }
            holder.images.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.content)) {
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.tv_content.setText(item.content);
            } else {
                holder.tv_content.setVisibility(View.GONE);
            }
            // This overrides the visible state set a few lines above, so comment cards in this
            // branch never show images.
            holder.images.setVisibility(View.GONE);
        }
    }

    /**
     * Called on every bind. It resets the icon and count from the bean and replaces the click
     * listener, so the lambda always holds the current bean and views.
     */
    public final void bindLike(final TextView likeText, final ImageView likeIcon, final RelativeLayout layout, final
    CommentCardBean bean) {
        likeIcon.setImageResource(bean.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like);

        if (bean.vote_num == 0) {
            likeText.setText(R.string.like_);
        } else {
            likeText.setText(bean.vote_num + "");
        }

        layout.setOnClickListener(v -> handleLikeClick(CommentCardProvider.this, bean, likeText, likeIcon));
    }

    /**
     * The target state is computed before the request: "cancel_vote" is sent if the bean is voted,
     * "vote" if not. The like animation plays only when going from not voted to voted. The
     * adapter's context must be an Activity, because of the cast.
     */
    public final void toggleVote(final CommentCardBean bean, final TextView likeText, final ImageView likeIcon) {
        if (!bean.is_voted) AnimUtil.playLikeAnimation((Activity) getAdapter().getContext(), likeIcon);
        final boolean vote = !bean.is_voted;
        ((bean.is_voted) ? ApiClient2.getService().voteDiary("cancel_vote", bean.diary_id)
                : ApiClient2.getService().voteDiary("vote", bean.diary_id)).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int statusCode, Object data, GMResponse mResponse) {
                // The bean changes only if it has not already reached the target state, so one
                // success moves vote_num by at most one. For example, is_voted false with vote_num
                // 4 becomes true with 5, and the text shows "5".
                if (bean.is_voted != vote) {
                    bean.is_voted = vote;
                    bean.vote_num += vote ? 1 : -1;
                }
                int res = bean.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like;
                likeIcon.setImageResource(res);
                // A count of zero or below shows the like_ string instead of a number.
                if (bean.vote_num > 0) {
                    likeText.setText(bean.vote_num + "");
                } else {
                    likeText.setText(R.string.like_);
                }
            }

            // On error the bean and both views stay as they were before the click.
            @Override
            public void onError(int statusCode, int errorCode, String errorMessage) {
            }
        });
    }

    public static void handleLikeClick(CommentCardProvider provider, CommentCardBean bean, TextView likeText, ImageView
            likeIcon) {
        provider.toggleVote(bean, likeText, likeIcon);
    }
}
