/*
 * Turns PostCard items into card views for a list of posts. onCreateViewHolder inflates the card
 * layout into a MyPostCardViewHolder, and onBindViewHolder fills it through bindCardView, which
 * sets the title and then runs the image, footer and reply steps in that order. Because holders
 * are reused, each step sets visibility on both branches, so no view keeps the state of an earlier
 * card. Clicks on the card, images, video and reply all go to the one IPostCardListener given to
 * setListener. Each handler reads that field only when clicked, so the listener may be set or
 * replaced after binding.
 */
package com.torlelia.zhensuo.module.personal.ui.provider;

import android.content.Context;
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
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.personal.bean.PostCard;
import com.torlelia.zhensuo.module.personal.ui.provider.listener.IPostCardListener;

import unnamed.BaseCardAdapter;
import unnamed.CacheManager;
import unnamed.DensityUtils;
import unnamed.GlideRequests;
import unnamed.CornerRoundTransform;

public class PersonalMyPostCardProvider extends BaseCardAdapter<PostCard, PersonalMyPostCardProvider.MyPostCardViewHolder> {
    /**
     * Context used to inflate the card layout, to start Glide loads and to read the colon string.
     */
    public Context mCtx;
    /**
     * Receiver for every click callback. While it is null, clicks are ignored, not queued.
     */
    public IPostCardListener listener;


    public PersonalMyPostCardProvider(@NonNull Context context) {
        super();
        mCtx = context;
    }

    @Override
    public void onBindViewHolder(@NonNull MyPostCardViewHolder holder, @NonNull PostCard postCard, int position) {
        bindCardView(holder, postCard);
    }

    @Override
    public void onCardItemClick(View itemView, PostCard postCard, int position) {
        if (listener != null) {
            listener.onPostCardItemClick(postCard, position);
        }
    }

    @NonNull
    @Override
    public MyPostCardViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        View itemView = View.inflate(mCtx, R.layout.item_post_card, null);
        return new MyPostCardViewHolder(itemView);
    }

    /**
     * Every step writes its own views regardless of earlier cards, so a recycled holder shows only
     * this card's data.
     */
    public final void bindCardView(MyPostCardViewHolder holder, PostCard postCard) {
        holder.tvPostCardTitle.setText(postCard.content);
        bindImages(holder, postCard);
        bindFooter(holder, postCard);
        bindReply(holder, postCard);
    }

    public final void bindFooter(MyPostCardViewHolder holder, PostCard postCard) {
        // postCard.user must be non-null, because both the portrait and the name are read from it
        // without a check.
        holder.ivPostCardUserHeader.setPortrait(postCard.user.portrait);
        holder.tvPostCardUserNickname.setText(postCard.user.name);

        // All three footer blocks follow the same flag. The counts below are set even when hidden,
        // so they are correct if the flag changes on the next bind.
        holder.tvPostCardReplyNum.setVisibility(AppConfig.isPostAndComment() ? View.VISIBLE : View.GONE);
        holder.rlLike.setVisibility(AppConfig.isPostAndComment() ? View.VISIBLE : View.GONE);
        holder.rlCollection.setVisibility(AppConfig.isPostAndComment() ? View.VISIBLE : View.GONE);
        // Counts are shown as plain decimal text, for example reply_num 12 becomes "12".
        holder.tvPostCardReplyNum.setText(String.valueOf(postCard.reply_num));
        holder.tvPostCardFabulousNum.setText(String.valueOf(postCard.vote_num));
        holder.tvPostCardCollectionNum.setText(String.valueOf(postCard.favor_num));

        // The filled icon is used when the current user has favoured the post; the like icon below
        // follows is_voted the same way.
        int postCardCollectionId = postCard.is_favored ? R.drawable.ic_collection_item_pressed : R.drawable.ic_collection_item_normal;
        holder.ivPostCardFCollectionStatus.setImageResource(postCardCollectionId);

        int postCardFabulousId = postCard.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like;
        holder.ivPostCardFabulousStatus.setImageResource(postCardFabulousId);
    }

    public final void bindImages(MyPostCardViewHolder holder, PostCard postCard) {
        // The three-thumbnail row is used only when there is no playable video and at least two
        // images. For example, 3 images and no video gives the row, 1 image gives the single view,
        // and a video with 4 images gives the video thumbnail. When there is no video, images must
        // be non-null, since its size is read here and below.
        if ((postCard.video == null || TextUtils.isEmpty(postCard.video.url)) && postCard.images.size() > 1) {
            holder.llPostCardManyImg.setVisibility(View.VISIBLE);
            holder.rlPostCardSingle.setVisibility(View.GONE);

            loadImage(postCard.images.get(0), holder.ivPostCardManyImg1, 5f);
            loadImage(postCard.images.get(1), holder.ivPostCardManyImg2, 5f);

            // INVISIBLE rather than GONE keeps the third slot's space in the row when only two
            // images exist.
            if (postCard.images.size() > 2) {
                holder.ivPostCardManyImg3.setVisibility(View.VISIBLE);
                loadImage(postCard.images.get(2), holder.ivPostCardManyImg3, 5f);
            } else {
                holder.ivPostCardManyImg3.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.llPostCardManyImg.setVisibility(View.GONE);
            holder.rlPostCardSingle.setVisibility(View.VISIBLE);

            //如有视频，显示视频缩略图
            if (postCard.video != null && !TextUtils.isEmpty(postCard.video.url)) {
                holder.ivPostCardSingleImg.setVisibility(View.GONE);
                holder.ivPostCardSingleVideo.setVisibility(View.VISIBLE);
                holder.ivPostCardSingleVideoPlay.setVisibility(View.VISIBLE);
                // The view shows the video's still image, while a tap passes the video url, not
                // the image, to the listener.
                loadImage(postCard.video.image, holder.ivPostCardSingleVideo, 5f);
                holder.ivPostCardSingleVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPostCardVideoClick(postCard.video.url);
                        }
                    }
                });
            } else {
                holder.ivPostCardSingleImg.setVisibility(View.VISIBLE);
                holder.ivPostCardSingleVideo.setVisibility(View.GONE);
                holder.ivPostCardSingleVideoPlay.setVisibility(View.GONE);
                // With no video and an empty list, the single image view gets a null model, so it
                // shows the placeholder instead of an earlier card's picture.
                if (postCard.images.size() > 0) {
                    loadImage(postCard.images.get(0), holder.ivPostCardSingleImg, 5f);
                } else {
                    loadImage(null, holder.ivPostCardSingleImg, 5f);
                }
            }
        }
        //image view click event
        if (null != postCard.images) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < postCard.images.size(); i++) {
                sb.append(postCard.images.get(i));
                if (i != postCard.images.size() - 1) {
                    sb.append(",");
                }
            }
            final String imagesJoined = sb.toString();
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = 0;
                    // Maps the tapped view to its position in the joined list. The single image
                    // view stands for the first image, and an unknown id falls back to 0.
                    switch (v.getId()) {
                        case R.id.img_post_card_many_img1:
                            index = 0;
                            break;
                        case R.id.img_post_card_many_img2:
                            index = 1;
                            break;
                        case R.id.img_post_card_many_img3:
                            index = 2;
                            break;
                        case R.id.img_post_card_single_img:
                            index = 0;
                            break;
                        default:
                            break;
                    }
                    if (listener != null) {
                        listener.onPostCardImageClick(imagesJoined, index);
                    }
                }
            };
            // The same listener is set again on every bind, so a reused holder reports the current
            // card's images.
            holder.ivPostCardManyImg1.setOnClickListener(clickListener);
            holder.ivPostCardManyImg2.setOnClickListener(clickListener);
            holder.ivPostCardManyImg3.setOnClickListener(clickListener);
            holder.ivPostCardSingleImg.setOnClickListener(clickListener);
        }
    }

    public final void bindReply(MyPostCardViewHolder holder, PostCard postCard) {
        // The reply block and its divider appear only for a reply with non-empty text, and both
        // are hidden otherwise so a reused card doesn't show an old reply.
        if (postCard.reply != null && !TextUtils.isEmpty(postCard.reply.content)) {
            holder.llPostCardMyReply.setVisibility(View.VISIBLE);
            holder.replyAndBottomLine.setVisibility(View.VISIBLE);
            holder.tvPostCardMyReply.setText(postCard.reply.content);
            holder.llPostCardMyReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPostCardReplyClick(postCard);
                    }
                }
            });

            // The nickname is read from the cache under "username" with "" as default. When it is
            // empty, the nickname view keeps whatever text it already had.
            String username = CacheManager.getCache(Constants.oldCacheName).get("username", "");
            if (!TextUtils.isEmpty(username)) {
                holder.tvPostCardReplyNickname.setText(username + mCtx.getString(R.string.colon));
            }
        } else {
            holder.replyAndBottomLine.setVisibility(View.GONE);
            holder.llPostCardMyReply.setVisibility(View.GONE);
        }
    }

    public final void loadImage(String url, ImageView mImageView, float corner) {
        // corner is given in dp and converted to pixels. A new transform is built for each load,
        // and the same placeholder drawable covers both loading and failure.
        final CornerRoundTransform roundedCornersTransformation = new CornerRoundTransform(mCtx, DensityUtils.dp2px(corner));
        GlideRequests.with(mCtx).load(url).placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder).transform(roundedCornersTransformation).into(mImageView);
    }

    /**
     * Replaces any earlier listener. Handlers already attached read the field at click time, so
     * they pick up the new one.
     */
    public void setListener(IPostCardListener l) {
        this.listener = l;
    }

    /**
     * Inner holder whose annotated fields are filled by the matching ViewBinding class when the
     * holder is bound. Each field's id must exist in item_post_card.
     */
    public class MyPostCardViewHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R.id.tv_post_card_title)
        public TextView tvPostCardTitle;
        @BindView(R.id.ll_post_card_many_img)
        public LinearLayout llPostCardManyImg;
        @BindView(R.id.img_post_card_many_img1)
        public ImageView ivPostCardManyImg1;
        @BindView(R.id.img_post_card_many_img2)
        public ImageView ivPostCardManyImg2;
        @BindView(R.id.img_post_card_many_img3)
        public ImageView ivPostCardManyImg3;
        @BindView(R.id.rl_post_card_single)
        public RelativeLayout rlPostCardSingle;
        @BindView(R.id.img_post_card_single_img)
        public ImageView ivPostCardSingleImg;
        @BindView(R.id.img_post_card_single_video)
        public ImageView ivPostCardSingleVideo;
        @BindView(R.id.img_post_card_play_video)
        public ImageView ivPostCardSingleVideoPlay;
        @BindView(R.id.ll_post_card_footer)
        public LinearLayout llPostCardFooter;
        @BindView(R.id.img_post_card_user_head_portrait)
        public PortraitImageView ivPostCardUserHeader;
        @BindView(R.id.tv_post_card_user_nickname)
        public TextView tvPostCardUserNickname;
        @BindView(R.id.tv_post_card_reply_num)
        public TextView tvPostCardReplyNum;
        @BindView(R.id.img_post_card_fabulous_status)
        public ImageView ivPostCardFabulousStatus;
        @BindView(R.id.card_footer_rl_like)
        public RelativeLayout rlLike;
        @BindView(R.id.tv_post_card_fabulous_num)
        public TextView tvPostCardFabulousNum;
        @BindView(R.id.img_post_card_collection_status)
        public ImageView ivPostCardFCollectionStatus;
        @BindView(R.id.tv_post_card_collection_num)
        public TextView tvPostCardCollectionNum;
        @BindView(R.id.ll_post_card_my_reply)
        public LinearLayout llPostCardMyReply;
        @BindView(R.id.reply_and_bottom_line_divider)
        public View replyAndBottomLine;
        @BindView(R.id.tv_post_card_reply_nickname)
        public TextView tvPostCardReplyNickname;
        @BindView(R.id.tv_post_card_my_reply)
        public TextView tvPostCardMyReply;
        @BindView(R.id.card_footer_rl_collection)
        public RelativeLayout rlCollection;

        public MyPostCardViewHolder(View itemView) {
            super(itemView);
        }
    }
}
