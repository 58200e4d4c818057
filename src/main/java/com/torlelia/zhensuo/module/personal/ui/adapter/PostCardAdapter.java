/*
 * Shows a list of PostCard items as post card rows in a RecyclerView, where an item flagged
 * isBottomLine becomes a footer row instead. getItemViewType returns 1 for the footer and 0 for a
 * card, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only card
 * holders through bindPostCard, which sets the detail click and title and then delegates to the
 * image, stats and reply binders. tabName and defaultTabType are set by chained setters and read
 * later, at click time, to pick analytics values and the "tractate_detail_from" extra. Each
 * tracked click logs a StatisticsSDK event before an activity is started.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.live.player.VideoPlayerActivity;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.personal.bean.PostCard;
import com.torlelia.zhensuo.module.topic.ui.TractateDetailActivity;

import java.util.HashMap;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.CardAdapter;
import unnamed.DensityUtils;
import unnamed.GlideRequests;
import unnamed.CacheManager;
import unnamed.RoundedCornersTransformation;

/**
 * Card adapter for the personal post lists; mBeans and mContext come from CardAdapter.
 */
public class PostCardAdapter extends CardAdapter {

    /**
     * Event name sent by trackCardClick for every card click.
     */
    String clickEventName = "on_click_topic_card";
    /**
     * Compared with the "ptab_my_*" and "tab_my_follow" names; TextUtils.equals treats null as
     * matching none of them.
     */
    public String tabName;
    /**
     * Returned by getTabType when tabName matches no known tab.
     */
    public String defaultTabType;

    /**
     * beans is a raw List; each element is cast to PostCard when typed or bound, so any other
     * element type fails with ClassCastException.
     */
    public PostCardAdapter(@NonNull Context ctx, List beans) {
        super(ctx, beans);
    }

    @Override
    public int getItemViewType(int position) {
        PostCard postCard = (PostCard) mBeans.get(position);
        if (postCard.isBottomLine == true) {
            return 1;
        }
        return 0;
    }

    /**
     * 获取当前TAB的组建Type
     */
    private String getTabType() {
        if (TextUtils.equals(tabName, "ptab_my_store")) {
            return "topic";
        } else if (TextUtils.equals(tabName, "ptab_my_reply")) {
            return "reply";
        } else if (TextUtils.equals(tabName, "ptab_my_publish")) {
            return "public";
        }
        return defaultTabType;
    }

    /**
     * 卡片点击事件统计
     */
    private void trackCardClick(View view, PostCard bean, int position) {
        HashMap<String, Object> args = new HashMap<>();
        // The page name is looked up from the clicked view rather than taken from getStatPageName.
        args.put("page_name", ActivityLauncher.findPage(view).pageName);
        args.put("position", position);
        args.put("card_id", bean.id);
        args.put("card_content_type", bean.data_type);
        StatisticsSDK.onEvent(clickEventName, args);
    }

    /**
     * Applies one radius to all four corners and shows image_placeholder both while loading and
     * when the load fails.
     */
    private void loadRoundedImage(String url, ImageView imageView, float cornerRadius) {
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(mContext, cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        GlideRequests.with(mContext).load(url).placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder).transform(transformation).into(imageView);
    }

    /**
     * 回复区域点击事件统计
     */
    private void trackReplyBlockClick() {
        // page_name comes from getStatPageName and tab_name from getTabType, so both follow
        // tabName as it stands at click time.
        HashMap<String, Object> args = new HashMap<>();
        args.put("page_name", getStatPageName());
        args.put("tab_name", getTabType());
        StatisticsSDK.onEvent("on_click_reply_block", args);
    }

    /**
     * Binds one card row; card and position are final so the click listener below keeps the values
     * from this bind.
     */
    private void bindPostCard(final PostCardViewHolder holder, final int position) {
        final PostCard card = (PostCard) mBeans.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                trackCardClick(v, card, position);

                // The detail screen receives the id as a string, plus a "from" code 1 to 4 for
                // publish, reply, store and follow tabs; any other tabName, null included, adds no
                // "from" extra.
                Bundle args = new Bundle();
                args.putString("tractate_id", String.valueOf(card.id));

                // 跳转详情传值
                if (TextUtils.equals(tabName, "ptab_my_publish")) {
                    //我的发布
                    args.putString("tractate_detail_from", "1");
                } else if (TextUtils.equals(tabName, "ptab_my_reply")) {
                    //我的回复
                    args.putString("tractate_detail_from", "2");
                } else if (TextUtils.equals(tabName, "ptab_my_store")) {
                    //我的收藏
                    args.putString("tractate_detail_from", "3");
                } else if (TextUtils.equals(tabName, "tab_my_follow")) {
                    //我的关注
                    args.putString("tractate_detail_from", "4");
                }
                startActivity(new Intent(mContext, TractateDetailActivity.class).putExtras(args), v);
            }
        });


        //bind title
        holder.tvPostCardTitle.setText(card.content);
        // Images, stats and reply are bound on every call, so a recycled holder has its visibility
        // and text reset for the new card.
        bindCardImages(holder, card);
        bindCardStats(holder, card);
        bindCardReply(holder, card);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows need no data and are skipped.
        if (holder instanceof PostCardViewHolder) {
            bindPostCard((PostCardViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate is given no parent, so the layout root's own layout parameters are not
        // applied by the inflater.
        if (viewType == 1) {
            return new FooterViewHolder(View.inflate(mContext, R.layout.layout_list_comment_footer, null));
        } else {
            return new PostCardViewHolder(View.inflate(mContext, R.layout.item_post_card, null));
        }

    }

    private void bindCardStats(final PostCardViewHolder holder, PostCard card) {
        // AppConfig.isPostAndComment hides the collection, like and reply-count views together
        // when false.
        holder.rlCollection.setVisibility(AppConfig.isPostAndComment() ? View.VISIBLE : View.GONE);
        holder.rlLike.setVisibility(AppConfig.isPostAndComment() ? View.VISIBLE : View.GONE);
        holder.tvPostCardReplyNum.setVisibility(AppConfig.isPostAndComment() ? View.VISIBLE : View.GONE);
        // card.user must be non-null here, since both portrait and name are read from it.
        holder.ivPostCardUserHeader.setPortrait(card.user.portrait);
        holder.tvPostCardUserNickname.setText(card.user.name);
        holder.tvPostCardReplyNum.setText(String.valueOf(card.reply_num));
        holder.tvPostCardFabulousNum.setText(String.valueOf(card.vote_num));
        holder.tvPostCardCollectionNum.setText(String.valueOf(card.favor_num));

        int favorResId;
        // Both icons are chosen fresh on each bind, so a recycled row never keeps the previous
        // card's favored or voted state.
        if (card.is_favored) {
            favorResId = R.drawable.ic_collection_item_pressed;
        } else {
            favorResId = R.drawable.ic_collection_item_normal;
        }
        holder.ivPostCardFCollectionStatus.setImageResource(favorResId);
        int voteResId;
        if (card.is_voted) {
            voteResId = R.drawable.ic_topic_item_liked;
        } else {
            voteResId = R.drawable.ic_topic_item_like;
        }
        holder.ivPostCardFabulousStatus.setImageResource(voteResId);

    }

    /**
     * Chooses between the single slot and the three-image strip, then wires image preview clicks.
     */
    private void bindCardImages(PostCardViewHolder holder, final PostCard card) {
        // Because && binds tighter than ||, the single slot is used when there is a video with a
        // non-empty url, or when there are at most one image; with no such video, images must be
        // non-null. Example: no video and 3 images goes to the strip, no video and 1 image to the
        // single image.
        if (card.video != null && !TextUtils.isEmpty(card.video.url) || card.images.size() <= 1) {
            holder.llPostCardManyImg.setVisibility(View.GONE);
            holder.rlPostCardSingle.setVisibility(View.VISIBLE);

            //单图|视频
            if (card.video != null && !TextUtils.isEmpty(card.video.url)) {
                holder.ivPostCardSingleImg.setVisibility(View.GONE);
                holder.ivPostCardSingleVideo.setVisibility(View.VISIBLE);
                holder.ivPostCardSingleVideoPlay.setVisibility(View.VISIBLE);
                // The video cover image is shown in the single slot with the play icon over it.
                loadRoundedImage(card.video.image, holder.ivPostCardSingleVideo, 5);
                holder.ivPostCardSingleVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The player receives only the video url under "videoPath".
                        startActivity(new Intent(mContext, VideoPlayerActivity.class).putExtra("videoPath", card.video.url), holder.ivPostCardSingleVideo);
                    }
                });
            } else {
                holder.ivPostCardSingleImg.setVisibility(View.VISIBLE);
                holder.ivPostCardSingleVideo.setVisibility(View.GONE);
                holder.ivPostCardSingleVideoPlay.setVisibility(View.GONE);
                // With zero images no load is requested for the single image view.
                if (card.images.size() > 0) {
                    loadRoundedImage(card.images.get(0), holder.ivPostCardSingleImg, 5);
                }
            }
        } else {
            holder.llPostCardManyImg.setVisibility(View.VISIBLE);
            holder.rlPostCardSingle.setVisibility(View.GONE);
            // This branch is reached only with two or more images, so indexes 0 and 1 exist.
            loadRoundedImage(card.images.get(0), holder.ivPostCardManyImg1, 5);
            loadRoundedImage(card.images.get(1), holder.ivPostCardManyImg2, 5);
            if (card.images.size() > 2) {
                holder.ivPostCardManyImg3.setVisibility(View.VISIBLE);
                loadRoundedImage(card.images.get(2), holder.ivPostCardManyImg3, 5);
            } else {
                // INVISIBLE rather than GONE keeps the third slot's space, so the first two images
                // keep the same width as in a three-image row.
                holder.ivPostCardManyImg3.setVisibility(View.INVISIBLE);
            }
        }

        if (card.images != null) {
            // Joins all urls with commas for the preview screen, for example ["a","b","c"] gives
            // "a,b,c"; one image gives "a" with no comma.
            final StringBuilder sbImages = new StringBuilder();
            for (int i = 0; i < card.images.size(); i++) {
                sbImages.append(card.images.get(i));
                if (i != card.images.size() - 1) {
                    sbImages.append(",");
                }
            }
            View.OnClickListener imagePreviewClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The start index follows the clicked view: img2 gives 1, img3 gives 2, and
                    // img1 or the single image gives 0.
                    int position = 0;
                    switch (v.getId()) {
                        case R.id.img_post_card_many_img2:
                            position = 1;
                            break;
                        case R.id.img_post_card_many_img3:
                            position = 2;
                            break;
                    }
                    Intent intent = new Intent(mContext, ShowImageActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("images", sbImages.toString());
                    startActivity(intent, holder.itemView);
                }
            };
            // The same listener goes on all four image views, whether or not they are visible for
            // this card.
            holder.ivPostCardManyImg1.setOnClickListener(imagePreviewClickListener);
            holder.ivPostCardManyImg2.setOnClickListener(imagePreviewClickListener);
            holder.ivPostCardManyImg3.setOnClickListener(imagePreviewClickListener);
            holder.ivPostCardSingleImg.setOnClickListener(imagePreviewClickListener);
        }
    }

    /**
     * Shows the user's reply block and its divider only when the card has a reply with non-empty
     * content; otherwise both are hidden.
     */
    private void bindCardReply(PostCardViewHolder holder, final PostCard card) {
        final PostCard.Reply reply = card.reply;
        if (reply != null && !TextUtils.isEmpty(reply.content)) {
            holder.llPostCardMyReply.setVisibility(View.VISIBLE);
            holder.replyAndBottomLine.setVisibility(View.VISIBLE);

            holder.tvPostCardMyReply.setText(reply.content);
            holder.llPostCardMyReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackReplyBlockClick();
                    Bundle args = new Bundle();
                    args.putString("tractate_id", String.valueOf(card.id));
                    // card.reply is read again when the click happens, not taken from the local
                    // reply.
                    args.putString("comment_id", String.valueOf(card.reply.id));
                    // 我的回复跳转详情的时候传的ENUM值
                    args.putString("tractate_detail_from", "2");
                    startActivity(new Intent(mContext, TractateDetailActivity.class).putExtras(args), v);
                }
            });

            // The nickname comes from the cached "username", defaulting to an empty string.
            String myUserName = CacheManager.getCache(Constants.CACHE_NAME).get("username", "");
            // When no username is cached, the nickname view is not touched.
            if (!TextUtils.isEmpty(myUserName)) {
                holder.tvPostCardReplyNickname.setText(myUserName + mContext.getString(R.string.colon));
            }

        } else {
            holder.replyAndBottomLine.setVisibility(View.GONE);
            holder.llPostCardMyReply.setVisibility(View.GONE);
        }

    }

    /**
     * Fields are package-private so the binding class in this package can assign and clear them.
     */
    public static class PostCardViewHolder extends GMRecyclerAdapter.BaseViewHolder {


        @BindView(R.id.tv_post_card_title)
        TextView tvPostCardTitle;
        @BindView(R.id.ll_post_card_many_img)
        LinearLayout llPostCardManyImg;
        @BindView(R.id.img_post_card_many_img1)
        ImageView ivPostCardManyImg1;
        @BindView(R.id.img_post_card_many_img2)
        ImageView ivPostCardManyImg2;
        @BindView(R.id.img_post_card_many_img3)
        ImageView ivPostCardManyImg3;
        @BindView(R.id.rl_post_card_single)
        RelativeLayout rlPostCardSingle;
        @BindView(R.id.img_post_card_single_img)
        ImageView ivPostCardSingleImg;
        @BindView(R.id.img_post_card_single_video)
        ImageView ivPostCardSingleVideo;
        @BindView(R.id.img_post_card_play_video)
        ImageView ivPostCardSingleVideoPlay;

        @BindView(R.id.ll_post_card_footer)
        LinearLayout llPostCardFooter;
        @BindView(R.id.img_post_card_user_head_portrait)
        PortraitImageView ivPostCardUserHeader;
        @BindView(R.id.tv_post_card_user_nickname)
        TextView tvPostCardUserNickname;
        @BindView(R.id.tv_post_card_reply_num)
        TextView tvPostCardReplyNum;
        @BindView(R.id.img_post_card_fabulous_status)
        ImageView ivPostCardFabulousStatus;
        @BindView(R.id.tv_post_card_fabulous_num)
        TextView tvPostCardFabulousNum;
        @BindView(R.id.img_post_card_collection_status)
        ImageView ivPostCardFCollectionStatus;
        @BindView(R.id.tv_post_card_collection_num)
        TextView tvPostCardCollectionNum;

        @BindView(R.id.ll_post_card_my_reply)
        LinearLayout llPostCardMyReply;
        @BindView(R.id.reply_and_bottom_line_divider)
        View replyAndBottomLine;
        @BindView(R.id.tv_post_card_reply_nickname)
        TextView tvPostCardReplyNickname;
        @BindView(R.id.tv_post_card_my_reply)
        TextView tvPostCardMyReply;

        @BindView(R.id.card_footer_rl_collection)
        RelativeLayout rlCollection;
        @BindView(R.id.card_footer_rl_like)
        RelativeLayout rlLike;

        public PostCardViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the footer row; the adapter binds nothing into it.
     */
    public static class FooterViewHolder extends GMRecyclerAdapter.BaseViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Store tab reports "my_favor"; every other tabName, null included, reports "mytopic".
     */
    private String getStatPageName() {
        String pageName;
        if (TextUtils.equals(tabName, "ptab_my_store")) {
            pageName = "my_favor";
        } else {
            pageName = "mytopic";
        }
        return pageName;
    }


    /**
     * Returns this for chaining; since tabName is read when a row is clicked, a later change also
     * affects rows bound earlier.
     */
    public PostCardAdapter setTabName(String tabName) {
        this.tabName = tabName;
        return this;
    }

    /**
     * Returns this for chaining; only used when tabName matches no tab known to getTabType.
     */
    public PostCardAdapter setDefaultTabType(String defaultTabType) {
        this.defaultTabType = defaultTabType;
        return this;
    }

}
