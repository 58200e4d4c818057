/*
 * Turns a group topic item into a card. onBindViewHolder fills the user row, text, picture or
 * video cover, up to two topic tags and the like and reply counts, each through its own bind
 * method, and attaches the click handlers. Each click handled here first records a statistics
 * event built from pageInfo and the card id, then opens a page. Follow and like clicks go to
 * separate listener classes that receive this provider and the holder, so they can reach context
 * and the holder's views after a network answer. context and pageInfo are set once in the
 * constructor and read by every bind and log method.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.common.bean.PictureInfo;
import com.torlelia.zhensuo.common.cards.bean.ImageAndVideoBean;
import com.torlelia.zhensuo.common.cards.bean.TopicItemBean780;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.AlbumView;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.userhome.ui.UserHomePageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseCardAdapter;

/**
 * 小组帖子卡片
 */
public class GroupTopicCardProvider extends BaseCardAdapter<TopicItemBean780, GroupTopicCardProvider.ActiveGroupCommunityViewHolder> {
    /**
     * Used for resources, string lookups and starting the user page; VoteCancelCallback also reads
     * it through the vote listener.
     */
    public Context context;
    /**
     * Supplies the page name and business id for the statistics events, and is passed whole to the
     * card click tracker.
     */
    public PageInfo pageInfo;

    public GroupTopicCardProvider(Context context, PageInfo pageInfo) {
        this.context = context;
        this.pageInfo = pageInfo;
    }

    @NonNull
    @Override
    public ActiveGroupCommunityViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing false inflates against parent to get layout params without attaching the view to
        // it.
        return new ActiveGroupCommunityViewHolder(inflater.inflate(R.layout.item_active_group_community, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ActiveGroupCommunityViewHolder holder, @NonNull TopicItemBean780 data, int position) {
        // The card id is the item id as text, so the user, tag and comment events all carry the
        // same card_id value.
        bindUser(data.getUser(), String.valueOf(data.getId()), holder);
        bindContent(data.getContent(), holder);
        bindImages(data.image_list, data.video, holder);
        bindTags(data.getTags(), String.valueOf(data.getId()), holder);
        bindVoteAndReply(data, holder);// 点赞和回复
    }

    @Override
    public void onCardItemClick(View view, TopicItemBean780 data, int layoutPosition) {
        // 被点击统计
        StatisticsUtils.trackCardClick(pageInfo, layoutPosition, data.getExposure());
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(data.getGm_url());
        intent.setData(content_url);
        startActivity(intent, view);
    }

    /**
     * 绑定用户信息
     * @param user
     * @param cardId
     * @param holder
     */
    public final void bindUser(TopicItemBean780.UserBean user, String cardId, ActiveGroupCommunityViewHolder holder) {
        // With a null user nothing below runs, so the user row keeps whatever a previous bind put
        // there.
        if (user != null) {
            holder.userNameTv.setText(user.getUser_name());
            ImageLoader.getInstance().displayImage(user.getPortrait(), holder.userAvatarIv, Constants.roundedDisplayOptions);
            // 设置关注文案
            if (user.is_following) {
                holder.focusUserTv.setText(context.getResources().getString(R.string.fans_follow_btn));
            } else {
                holder.focusUserTv.setText(context.getResources().getString(R.string.user_home_following));
            }
            // 设置选中
            holder.focusUserTv.setSelected(user.is_following);
            // 关注点击
            holder.focusUserTv.setOnClickListener(new FollowClickListener(this, user, cardId, holder));
            // 跳转个人主页
            holder.userInfoLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The avatar event carries business_id and card_id, the same keys the log
                    // methods use, under the click id avatar.
                    Map<String, Object> dataH = new HashMap<>();
                    dataH.put("business_id", pageInfo.businessId);
                    dataH.put("card_id", cardId);
                    StatisticsUtils.trackClick(pageInfo.pageName, "avatar", dataH);

                    context.startActivity(new Intent(context, UserHomePageActivity.class).putExtra("uid", String.valueOf(user.getUser_id())));
                }
            });
        }
    }

    /**
     * 绑定内容
     * @param content
     * @param holder
     */
    public final void bindContent(String content, ActiveGroupCommunityViewHolder holder) {
        // Empty or null text hides the view so no blank line is left. Visibility is set in both
        // branches because a holder keeps the state of its last bind.
        if(!TextUtils.isEmpty(content)) {
            holder.contentTv.setText(content);
            holder.contentTv.setVisibility(View.VISIBLE);
        } else {
            holder.contentTv.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定话题标签
     * @param tags
     * @param cardId
     * @param holder
     */
    public final void bindTags(List<TopicItemBean780.TagsBean> tags, String cardId, ActiveGroupCommunityViewHolder holder) {
        // Only the first two tags are shown. Names longer than four characters are cut to their
        // first four plus three dots, so a seven-character name becomes four characters and ...,
        // while a four-character name stays whole.
        if(tags != null && tags.size() > 0) {
            holder.communityMarkTv1.setVisibility(View.VISIBLE);
            String tagName = tags.get(0).getName();
            if(tagName != null && tagName.length() > 4) {
                tagName = tagName.substring(0, 4) + "...";
            }
            holder.communityMarkTv1.setText(tagName);
            // The tag URLs are read now and captured by the click handlers, while the statistics
            // call reads the tag from the list at click time.
            String gm_url_tag1 = tags.get(0).getGm_url();

            // A single tag hides the second label; with two or more, the second gets its own text,
            // visibility and handler.
            if(tags.size() == 1) {
                holder.communityMarkTv2.setVisibility(View.GONE);
            } else {
                String tagName2 = tags.get(1).getName();
                if(tagName2 != null && tagName2.length() > 4) {
                    tagName2 = tagName2.substring(0, 4) + "...";
                }
                holder.communityMarkTv2.setText(tagName2);
                holder.communityMarkTv2.setVisibility(View.VISIBLE);
                String gm_url_tag2 = tags.get(1).getGm_url();
                holder.communityMarkTv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        logTagClick(cardId, tags.get(1));
                        Uri content_url1 = Uri.parse(gm_url_tag2);
                        startActivity(new Intent(Intent.ACTION_VIEW, content_url1), holder.communityMarkTv2);
                    }
                });
            }

            holder.communityMarkTv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    logTagClick(cardId, tags.get(0));
                    Uri content_url1 = Uri.parse(gm_url_tag1);
                    startActivity(new Intent(Intent.ACTION_VIEW, content_url1), holder.communityMarkTv1);
                }
            });
        } else {
            // Without tags both labels are hidden. A hidden view takes no taps, so any handler
            // left from an earlier bind cannot fire.
            holder.communityMarkTv1.setVisibility(View.GONE);
            holder.communityMarkTv2.setVisibility(View.GONE);
        }

    }

    /**
     * 绑定图片
     * @param image_list
     * @param video
     * @param holder
     */
    public final void bindImages(List<ImageAndVideoBean> image_list, ImageAndVideoBean video, ActiveGroupCommunityViewHolder holder) {
        // A video counts only when its image_url is non-empty; otherwise the card falls back to
        // the picture list and hides the play icon.
        if(video == null || TextUtils.isEmpty(video.image_url)) {
            holder.videoIcon.setVisibility(View.GONE);
            if (image_list != null && image_list.size() > 0) {
                List<PictureInfo> pictureList = new ArrayList<>();
                for (ImageAndVideoBean image : image_list) {
                    // Items with empty URLs are skipped, so a list holding only empty URLs ends
                    // with the album hidden.
                    if (!TextUtils.isEmpty(image.image_url)) {
                        // 不含 "-" 的图片地址补上 "-w" 后缀
                        if (!image.image_url.contains("-")) {
                            image.image_url += "-w";
                            pictureList.add(new PictureInfo(image.image_url));
                        } else {
                            pictureList.add(new PictureInfo(image.image_url));
                        }
                    }
                }

                if (pictureList.size() > 0) {
                    holder.imgAv.setVisibility(View.VISIBLE);
                    holder.imgAv.setData(pictureList);
                } else {
                    holder.imgAv.setVisibility(View.GONE);
                }
            } else {
                holder.imgAv.setVisibility(View.GONE);
            }
        } else {
            holder.videoIcon.setVisibility(View.VISIBLE);
            List<PictureInfo> pictureList = new ArrayList<>();
            // The short video URL is preferred and the cover URL is the fallback. Either one is
            // shown as a single WEBP picture under the play icon.
            String imageUrl = TextUtils.isEmpty(video.short_video_url) ? video.video_cover_url : video.short_video_url;
            pictureList.add(new PictureInfo(imageUrl, PictureInfo.PictureType.WEBP));
            holder.imgAv.setVisibility(View.VISIBLE);
            holder.imgAv.setData(pictureList);
        }
    }

    /**
     * 绑定投票和回复信息
     * @param data
     * @param holder
     */
    public final void bindVoteAndReply(TopicItemBean780 data, ActiveGroupCommunityViewHolder holder) {
        Drawable drawable;
        if(data.is_voted) {
            drawable = context.getResources().getDrawable(R.drawable.icon_group_like_select);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.icon_group_like_unselect);
        }
        // VoteCancelCallback later writes is_voted and vote_num on this same bean and redraws
        // communityVoteTv through this holder, which keeps the bean and the view in step.
        holder.communityVoteTv.setOnClickListener(new VoteClickListener(this, data, holder));
        int vote_num = data.vote_num;
        // A count of zero or less shows the like label instead of a number: 3 shows 3, and 0 shows
        // the label.
        if(vote_num > 0) {
            holder.communityVoteTv.setText(String.valueOf(vote_num));
        } else {
            holder.communityVoteTv.setText(context.getResources().getString(R.string.answer_new_bottom_like));
        }
        // Puts the like icon to the left of the text, sized to its own bounds.
        holder.communityVoteTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        int reply_amount = data.reply_amount;
        if(reply_amount > 0) {
            holder.communityReplyTv.setText(String.valueOf(reply_amount));
        } else {
            // Zero replies leave the text empty rather than showing 0.
            holder.communityReplyTv.setText("");
        }
        holder.communityReplyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logComment("comment_area", data.getId() + "");
                // The suffix starts with &, so it joins a query that gm_url already has: item?id=5
                // becomes item?id=5&is_go_comment=1.
                Uri content_url = Uri.parse(data.getGm_url() + "&is_go_comment=1");
                Intent itemIntent = new Intent(Intent.ACTION_VIEW, content_url);
                startActivity(itemIntent, holder.communityReplyTv);
            }
        });
    }

    /**
     * The binding class fills these fields from the ids in the annotations, and its unbind clears
     * them again.
     */
    public static class ActiveGroupCommunityViewHolder extends GMRecyclerAdapter.ViewHolder {
        @BindView(R.id.user_info_ll)
        public LinearLayout userInfoLl;
        @BindView(R.id.user_avatar_iv)
        public ImageView userAvatarIv;
        @BindView(R.id.user_name_tv)
        public TextView userNameTv;
        @BindView(R.id.focus_user_tv)
        public TextView focusUserTv;
        @BindView(R.id.content_tv)
        public TextView contentTv;
        @BindView(R.id.img_av)
        public AlbumView imgAv;
        @BindView(R.id.video_icon_iv)
        public ImageView videoIcon;
        @BindView(R.id.community_card_mark_tv1) // 话题标签
        public TextView communityMarkTv1;
        @BindView(R.id.community_card_mark_tv2)
        public TextView communityMarkTv2;
        @BindView(R.id.community_card_vote_tv) // 点赞
        public TextView communityVoteTv;
        @BindView(R.id.community_card_reply_tv) // 评论
        public TextView communityReplyTv;
        public ActiveGroupCommunityViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Builds a map with business_id and card_id, adds the tag's id and name, and records it as a
     * label click.
     */
    public final void logTagClick(String cardId, TopicItemBean780.TagsBean tag) {
        Map<String, Object> data = new HashMap<>();
        data.put("business_id", pageInfo.businessId);
        data.put("card_id", cardId);
        data.put("label_id", tag.getId());
        data.put("label_name", tag.getName());

        StatisticsUtils.trackClick(pageInfo.pageName, "label", data);
    }

    /**
     * The follow, vote and comment logs build the same two-key map and differ only in which
     * StatisticsUtils method records it; the caller supplies click_id.
     */
    public final void logFollow(String click_id, String cardId) {
        Map<String, Object> data = new HashMap<>();
        data.put("business_id", pageInfo.businessId);
        data.put("card_id", cardId);

        StatisticsUtils.trackFollowClick(pageInfo.pageName, click_id, data);
    }

    public final void logVote(String click_id, String cardId) {
        Map<String, Object> data = new HashMap<>();
        data.put("business_id", pageInfo.businessId);
        data.put("card_id", cardId);

        StatisticsUtils.trackVoteClick(pageInfo.pageName, click_id, data);
    }

    public final void logComment(String click_id, String cardId) {
        Map<String, Object> data = new HashMap<>();
        data.put("business_id", pageInfo.businessId);
        data.put("card_id", cardId);

        StatisticsUtils.trackCommentClick(pageInfo.pageName, click_id, data);
    }
}
