/*
 * Binds one post card: the item handed in is a PostCardMode, and the position picks one PostCard
 * out of its tractates list. That card fills the holder's title, image or video area, author row,
 * counters and optional reply. onCreateViewHolder inflates item_post_card into a
 * PostCardViewHolder, and onBindViewHolder runs bindPostCard, which fans out to bindImages,
 * bindUserInfo and bindReply. Each binder sets visibilities and click listeners that open the
 * topic detail, video player, image viewer or user home page through the adapter's context. Topic
 * and reply clicks also send statistics events.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Intent;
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

import com.selledex.live.player.VideoPlayerActivity;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.personal.bean.PostCard;
import com.torlelia.zhensuo.module.personal.bean.PostCardMode;
import com.torlelia.zhensuo.module.personal.ui.OtherHomePageActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;

import java.util.HashMap;
import java.util.List;

import unnamed.CardAdapterBase;
import unnamed.CardProvider;
import unnamed.DensityUtils;
import unnamed.GlideRequests;
import unnamed.PageInfoUtils;
import unnamed.RoundedCornersTransformation2;

public class PostCardProvider extends CardProvider {
    @Override
    public void onBindViewHolder(@NonNull CardAdapterBase.ViewHolder holder, @NonNull Object item, int pos) {
        // The casts require holder to be a PostCardViewHolder and item a PostCardMode; any other
        // type throws ClassCastException.
        bindPostCard((PostCardViewHolder) holder, (PostCardMode) item, pos);
    }

    @Override
    public void onCardItemClick(View view, Object item, int pos) {
        // onPostCardClick has an empty body in this class, so this call does nothing unless a
        // subclass overrides it.
        onPostCardClick(view, (PostCardMode) item, pos);
    }

    @Override
    @NonNull
    public CardAdapterBase.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }


    @NonNull
    public PostCardViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and the view comes back
        // unattached.
        return new PostCardViewHolder(inflater.inflate(R.layout.item_post_card, parent, false));
    }

    public void bindPostCard(@NonNull PostCardViewHolder holder, @NonNull PostCardMode postCard, int pos) {
        // pos indexes postCard.tractates, not some other list, so it must be below that list's
        // size.
        bindTopicCard(holder, pos, postCard.tractates);
    }

    private void bindTopicCard(PostCardViewHolder holder, final int pos, List<PostCard> topics) {
        // card and pos are final so the listener can capture them. Each bind replaces the
        // listener, so a click reports the card bound last.
        final PostCard card = topics.get(pos);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackTopicClick(card, pos);
                // The topic id travels as a String extra under "topic_id", made from card.id with
                // String.valueOf.
                Intent intent = new Intent(getAdapter().getContext(), TopicDetailActivity.class).putExtra("topic_id", String.valueOf(card.id));
                startActivity(intent, v);
            }
        });
        holder.tvPostCardTitle.setText(card.content);
        bindImages(holder, card);
        bindUserInfo(holder, card);
        bindReply(holder, card.reply);
    }

    private void bindImages(PostCardViewHolder holder, PostCard card) {
        // A video URL wins: such a card uses the single layout even with several images. Without
        // one, the single layout is used for zero or one image, and the image branch reads
        // images.get(0) only when the list is not empty.
        if ((card.video != null && !TextUtils.isEmpty(card.video.url)) || (card.images.size() <= 1)) {
            holder.llPostCardManyImg.setVisibility(View.GONE);
            holder.rlPostCardSingle.setVisibility(View.VISIBLE);
            // The video test is repeated to choose between video and image inside the single
            // layout. For example, one image and no video reaches the else branch, while one image
            // plus a video URL shows the cover from card.video.image.
            if (card.video != null && !TextUtils.isEmpty(card.video.url)) {
                holder.ivPostCardSingleImg.setVisibility(View.GONE);
                holder.ivPostCardSingleVideo.setVisibility(View.VISIBLE);
                holder.ivPostCardSingleVideoPlay.setVisibility(View.VISIBLE);
                loadImage(card.video.image, holder.ivPostCardSingleVideo, 5);
                holder.ivPostCardSingleVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The player receives the video URL under "videoPath", and the cover view
                        // is handed to the transition start along with the intent.
                        Intent intent = new Intent(getAdapter().getContext(), VideoPlayerActivity.class).putExtra("videoPath", card.video.url);
                        PageInfoUtils.startTransitionActivity(getAdapter().getContext(), intent, holder.ivPostCardSingleVideo);
                    }
                });
            } else {
                holder.ivPostCardSingleImg.setVisibility(View.VISIBLE);
                holder.ivPostCardSingleVideo.setVisibility(View.GONE);
                holder.ivPostCardSingleVideoPlay.setVisibility(View.GONE);
                loadImage(card.images.isEmpty() ? null : card.images.get(0), holder.ivPostCardSingleImg, 5);
            }
        } else {
            // Reached with two or more images and no video. At most three are shown: five images
            // fill all three slots, and images 4 and 5 appear only in the viewer list built below.
            holder.llPostCardManyImg.setVisibility(View.VISIBLE);
            holder.rlPostCardSingle.setVisibility(View.GONE);
            loadImage(card.images.get(0), holder.ivPostCardManyImg1, 5);
            loadImage(card.images.get(1), holder.ivPostCardManyImg2, 5);
            if (card.images.size() > 2) {
                holder.ivPostCardManyImg3.setVisibility(View.VISIBLE);
                loadImage(card.images.get(2), holder.ivPostCardManyImg3, 5);
            } else {
                // INVISIBLE rather than GONE keeps the third slot's space, so two images sit in
                // the same places as in a three-image row.
                holder.ivPostCardManyImg3.setVisibility(View.INVISIBLE);
            }

        }
        if (card.images != null) {
            // Joins the image URLs with commas and no trailing comma, so [a, b] becomes "a,b". The
            // viewer gets this single string plus a start index.
            StringBuilder images = new StringBuilder();
            for (int i = 0; i < card.images.size(); i++) {
                images.append(card.images.get(i));
                if (i != card.images.size() - 1) {
                    images.append(",");
                }
            }
            final String s = images.toString();
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped view's id picks the start index: the second slot gives 1, the
                    // third gives 2, and both the first grid slot and the single image give 0.
                    int pos;
                    switch (view.getId()) {
                        case R.id.img_post_card_many_img2:
                            pos = 1;
                            break;
                        case R.id.img_post_card_many_img3:
                            pos = 2;
                            break;
                        default:
                            pos = 0;
                            break;
                    }
                    startActivity(new Intent(getAdapter().getContext(), ShowImageActivity.class).putExtra("position", pos).putExtra("images", s), holder.itemView);
                }
            };
            holder.ivPostCardManyImg1.setOnClickListener(onClickListener);
            holder.ivPostCardManyImg2.setOnClickListener(onClickListener);
            holder.ivPostCardManyImg3.setOnClickListener(onClickListener);
            // One listener serves all four image views. The video cover is not among them, so it
            // opens the player instead of the viewer.
            holder.ivPostCardSingleImg.setOnClickListener(onClickListener);
        }
    }

    private void bindUserInfo(PostCardViewHolder holder, final PostCard card) {
        // card.user must not be null, because the portrait, the name and the click target below
        // all read from it.
        holder.ivPostCardUserHeader.setPortrait(card.user.portrait);
        holder.tvPostCardUserNickname.setText(card.user.name);
        holder.tvPostCardReplyNum.setText(String.valueOf(card.reply_num));
        holder.tvPostCardFabulousNum.setText(String.valueOf(card.vote_num));
        holder.tvPostCardCollectionNum.setText(String.valueOf(card.favor_num));
        // Favorite and vote status share one pair of drawables, and the filled one is picked when
        // the flag is true.
        int collectionId = card.is_favored ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like;
        holder.ivPostCardFCollectionStatus.setImageResource(collectionId);
        int likeId = card.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like;
        holder.ivPostCardFabulousStatus.setImageResource(likeId);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user id goes as a String extra under "uid", and the author row is passed as
                // the view for startActivity.
                startActivity(new Intent(getAdapter().getContext(), OtherHomePageActivity.class).putExtra("uid", String.valueOf(card.user.id)), holder.rlUserInfo);
            }
        };
        holder.rlUserInfo.setOnClickListener(onClickListener);
    }

    private void bindReply(PostCardViewHolder holder, final PostCard.Reply reply) {
        // A reply counts only when its content is non-empty. Otherwise the reply block and its
        // divider are both hidden, so a reply whose content is "" shows nothing.
        if (reply != null && !TextUtils.isEmpty(reply.content)) {
            holder.llPostCardMyReply.setVisibility(View.VISIBLE);
            holder.replyAndBottomLine.setVisibility(View.VISIBLE);
            holder.tvPostCardMyReply.setText(reply.content);
            holder.llPostCardMyReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking the reply block only records a statistics event and opens no
                    // screen.
                    trackReplyClick();
                }
            });
        } else {
            holder.replyAndBottomLine.setVisibility(View.GONE);
            holder.llPostCardMyReply.setVisibility(View.GONE);
        }
    }

    private void loadImage(String url, ImageView iv, int radius) {
        // A new corner transformation is built on each call from the adapter context and the given
        // radius; every caller in this class passes 5.
        RoundedCornersTransformation2 corners = new RoundedCornersTransformation2(getAdapter().getContext(), radius);
        // The same drawable serves as placeholder and error image, so a failed load looks the same
        // as one still in progress.
        GlideRequests.with(getAdapter().getContext()).load(url).placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder).transform(corners).into(iv);
    }

    public void onPostCardClick(View view, PostCardMode card, int index) {
    }

    public static class PostCardViewHolder extends CardAdapterBase.ViewHolder {

        @Bind(R.id.tv_post_card_title)
        public TextView tvPostCardTitle;
        @Bind(R.id.ll_post_card_many_img)
        public LinearLayout llPostCardManyImg;
        @Bind(R.id.img_post_card_many_img1)
        public ImageView ivPostCardManyImg1;
        @Bind(R.id.img_post_card_many_img2)
        public ImageView ivPostCardManyImg2;
        @Bind(R.id.img_post_card_many_img3)
        public ImageView ivPostCardManyImg3;
        @Bind(R.id.rl_post_card_single)
        public RelativeLayout rlPostCardSingle;
        @Bind(R.id.img_post_card_single_img)
        public ImageView ivPostCardSingleImg;
        @Bind(R.id.img_post_card_single_video)
        public ImageView ivPostCardSingleVideo;
        @Bind(R.id.img_post_card_play_video)
        public ImageView ivPostCardSingleVideoPlay;
        @Bind(R.id.ll_post_card_footer)
        public LinearLayout llPostCardFooter;
        @Bind(R.id.rl_post_card_user)
        public RelativeLayout rlUserInfo;
        @Bind(R.id.img_post_card_user_head_portrait)
        public PortraitImageView ivPostCardUserHeader;
        @Bind(R.id.tv_post_card_user_nickname)
        public TextView tvPostCardUserNickname;
        @Bind(R.id.tv_post_card_reply_num)
        public TextView tvPostCardReplyNum;
        @Bind(R.id.img_post_card_fabulous_status)
        public ImageView ivPostCardFabulousStatus;
        @Bind(R.id.tv_post_card_fabulous_num)
        public TextView tvPostCardFabulousNum;
        @Bind(R.id.img_post_card_collection_status)
        public ImageView ivPostCardFCollectionStatus;
        @Bind(R.id.tv_post_card_collection_num)
        public TextView tvPostCardCollectionNum;
        @Bind(R.id.ll_post_card_my_reply)
        public LinearLayout llPostCardMyReply;
        @Bind(R.id.reply_and_bottom_line_divider)
        public View replyAndBottomLine;
        @Bind(R.id.tv_post_card_my_reply)
        public TextView tvPostCardMyReply;

        public PostCardViewHolder(View view) {
            super(view);
        }
    }

    private void trackTopicClick(PostCard card, int position) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", "mytopic");  //当前所在页面的页面名
        // isReplyTab returns true, so tab_name is always "reply" here and in trackReplyClick.
        params.put("tab_name", isReplyTab() ? "reply" : "public");  //点击的 tab 名
        params.put("topic_id", card.id);  //被点击的话题id
        params.put("position", position);  //话题在该话题列表中的顺位，从 0 开始
        StatisticsSDK.onEvent("on_click_topic_card", params);
    }

    private boolean isReplyTab() {
        return true;
    }

    private void trackReplyClick() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", "string");  //页面名
        params.put("tab_name", isReplyTab() ? "reply" : "public");   //当前所在 tab
        StatisticsSDK.onEvent("on_click_reply_block", params);
    }
}
