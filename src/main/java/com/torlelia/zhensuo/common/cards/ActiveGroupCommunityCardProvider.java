/*
 * Renders one community topic card in a recycler list. onBindViewHolder takes the card's topic
 * bean and fills the user row, text, media, up to two tags and the vote and reply counters through
 * separate bind helpers. Clicks open the bean's or tag's gm_url as a VIEW intent, or the user home
 * page. Each click is also reported through SearchStatistics with the page name, business id and
 * card id from the shared pageInfo. Follow and vote clicks are handed to listener objects built
 * with this provider and the holder; VoteAddCallback later writes a successful vote back into the
 * same bean and vote TextView.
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

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.common.bean.PictureInfo;
import com.torlelia.zhensuo.common.cards.bean.ActiveGroupCommunityCardBean;
import com.torlelia.zhensuo.common.cards.bean.ActiveGroupCommunityCards;
import com.torlelia.zhensuo.common.cards.bean.ImageAndVideoBean;
import com.torlelia.zhensuo.common.cards.bean.TopicItemBean780;
import com.torlelia.zhensuo.common.view.AlbumView;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.userhome.ui.UserHomePageActivity;
import com.torlelia.zhensuo.module.zone.catelist.data.model.Topic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseCardProvider;
import unnamed.SearchStatistics;

public class ActiveGroupCommunityCardProvider extends BaseCardProvider<ActiveGroupCommunityCards.ActiveGroupCommunityTopicCard, ActiveGroupCommunityCardProvider.ActiveGroupCommunityViewHolder> {

    /**
     * Used for resources and to start the user home activity; VoteAddCallback also reaches a
     * context field through its listener.
     */
    public Context context;
    /**
     * Source of pageName and businessId for every tracking call below.
     */
    public PageInfo pageInfo;

    public ActiveGroupCommunityCardProvider(Context context, PageInfo pageInfo) {
        this.context = context;
        this.pageInfo = pageInfo;
    }

    @Override
    public ActiveGroupCommunityViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the recycler adds the item view to parent itself.
        View view = inflater.inflate(R.layout.item_active_group_community, parent, false);
        return new ActiveGroupCommunityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ActiveGroupCommunityViewHolder holder, ActiveGroupCommunityCards.ActiveGroupCommunityTopicCard item, int position) {
        // item.topic is dereferenced without a check, so every card passed in must carry a topic.
        ActiveGroupCommunityCardBean communityCard = item.topic;
        bindUser(communityCard.user, communityCard.id, holder);
        bindContent(communityCard.content, holder);
        bindImages(communityCard.image_list, communityCard.video, holder);
        bindTags(communityCard.tags, communityCard.id, holder);
        bindVote(communityCard, holder);
    }

    @Override
    public void onCardItemClick(View view, ActiveGroupCommunityCards.ActiveGroupCommunityTopicCard item, int position) {
        // The click is reported with the adapter position and the topic's exposure data before the
        // topic's gm_url is opened.
        SearchStatistics.trackCardClick(pageInfo, position, item.topic.getExposure());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.topic.gm_url));
        startActivity(intent, view);
    }

    /**
     * With a null user it returns at once and changes nothing, so a recycled holder keeps whatever
     * user row it showed before.
     */
    public final void bindUser(TopicItemBean780.UserBean user, String cardId, ActiveGroupCommunityViewHolder holder) {
        if (null == user) return;
        holder.userNameTv.setText(user.getUser_name());
        ImageLoader.getInstance().displayImage(user.getPortrait(), holder.userAvatarIv, Constants.AVATAR_DISPLAY_OPTIONS);
        // The button text and its selected state both follow is_following, so the label and any
        // state-based styling agree.
        if (user.is_following) {
            holder.focusUserTv.setText(context.getResources().getString(R.string.fans_follow_btn));
        } else {
            holder.focusUserTv.setText(context.getResources().getString(R.string.user_home_following));
        }
        holder.focusUserTv.setSelected(user.is_following);
        holder.focusUserTv.setOnClickListener(new FollowClickListener(this, user, cardId, holder));
        // The avatar row reports an "avatar" element click, then opens the user home page with the
        // user id passed as a string extra "uid".
        holder.userInfoLl.setOnClickListener(v -> {
            Map<String, Object> pageMap = new HashMap<>();
            pageMap.put("business_id", pageInfo.businessId);
            pageMap.put("card_id", cardId);
            SearchStatistics.trackElementClick(pageInfo.pageName, "avatar", pageMap);
            context.startActivity(new Intent(context, UserHomePageActivity.class).putExtra("uid", String.valueOf(user.getUser_id())));
        });
    }

    /**
     * Reports a follow click under the given stat label, keyed by the page's business id and this
     * card's id.
     */
    public final void trackFollow(String stat, String cardId) {
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("business_id", pageInfo.businessId);
        pageMap.put("card_id", cardId);
        SearchStatistics.trackFollowClick(pageInfo.pageName, stat, pageMap);
    }

    /**
     * Visibility is set in both branches because holders are reused; text from an earlier card is
     * hidden when this card has none.
     */
    public final void bindContent(String content, ActiveGroupCommunityViewHolder holder) {
        if (TextUtils.isEmpty(content)) {
            holder.contentTv.setVisibility(View.GONE);
        } else {
            holder.contentTv.setText(content);
            holder.contentTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A video wins over images whenever the video bean has a non-empty image_url, and then only
     * one picture is shown. Otherwise every non-empty image URL becomes a picture, and the album
     * is hidden if none remain.
     */
    public final void bindImages(List<ImageAndVideoBean> imageInfoList, ImageAndVideoBean video, ActiveGroupCommunityViewHolder holder) {
        if (null != video && !TextUtils.isEmpty(video.image_url)) {
            holder.videoIcon.setVisibility(View.VISIBLE);
            List<PictureInfo> data = new ArrayList<>();
            // Uses short_video_url when present and otherwise video_cover_url. For example, an
            // empty short URL and a cover of "c.webp" give the single picture "c.webp", typed as
            // WEBP.
            String path = TextUtils.isEmpty(video.short_video_url) ? video.video_cover_url : video.short_video_url;
            PictureInfo pictureInfo = new PictureInfo(path, PictureInfo.PictureType.WEBP);
            data.add(pictureInfo);
            holder.imgAv.setVisibility(View.VISIBLE);
            holder.imgAv.setData(data);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
            if (null != imageInfoList && imageInfoList.size() > 0) {
                List<PictureInfo> data = new ArrayList<>();
                for (ImageAndVideoBean info : imageInfoList) {
                    // Entries with a null or empty image_url are skipped, so a list of only empty
                    // URLs ends with the album hidden.
                    if (!TextUtils.isEmpty(info.image_url)) {
                        // URLs without a style suffix get "-w" appended, also stored back on the bean
                        if (!info.image_url.contains("-")) {
                            // For example, "a.jpg" becomes "a.jpg-w", while "a-b.jpg" is left
                            // unchanged. Since the suffixed value is written back and contains
                            // '-', binding the same bean again does not add a second "-w".
                            PictureInfo pictureInfo = new PictureInfo(info.image_url = info.image_url + "-w");
                            data.add(pictureInfo);
                        } else {
                            PictureInfo pictureInfo = new PictureInfo(info.image_url);
                            data.add(pictureInfo);
                        }
                    }
                }
                if (data.size() > 0) {
                    holder.imgAv.setVisibility(View.VISIBLE);
                    holder.imgAv.setData(data);
                } else {
                    holder.imgAv.setVisibility(View.GONE);
                }
            } else {
                holder.imgAv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the first two tags are shown. A name longer than four characters is cut to its first
     * four plus "...", so "abcdefg" shows as "abcd...". Null names are passed through unchanged.
     * With no tags, both labels are hidden.
     */
    public final void bindTags(List<Topic.Tag> tags, String cardId, ActiveGroupCommunityViewHolder holder) {
        if (tags != null && tags.size() > 0) {
            holder.communityMarkTv1.setVisibility(View.VISIBLE);
            String tagName1 = tags.get(0).name;
            if (null != tagName1 && tagName1.length() > 4) {
                tagName1 = tagName1.substring(0, 4) + "...";
            }
            holder.communityMarkTv1.setText(tagName1);

            // The URL is read now so the click handler set below opens the tag this bind used.
            String gm_url1 = tags.get(0).gm_url;
            if (tags.size() == 1) {
                holder.communityMarkTv2.setVisibility(View.GONE);
            } else {
                String tagName2 = tags.get(1).name;
                if (null != tagName2 && tagName2.length() > 4) {
                    tagName2 = tagName2.substring(0, 4) + "...";
                }
                holder.communityMarkTv2.setText(tagName2);
                holder.communityMarkTv2.setVisibility(View.VISIBLE);
                String gm_url2 = tags.get(1).gm_url;
                // A click reports the second tag's id and name as a "label" click, then opens that
                // tag's URL.
                holder.communityMarkTv2.setOnClickListener(v -> {
                    trackLabel(cardId, tags.get(1));
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(gm_url2));
                    startActivity(intent, holder.communityMarkTv2);
                });
            }
            // Set after the second-tag branch; it does the same for the first tag and applies
            // whether there are one or more tags.
            holder.communityMarkTv1.setOnClickListener(v -> {
                trackLabel(cardId, tags.get(0));
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(gm_url1));
                startActivity(intent, holder.communityMarkTv1);
            });
        } else {
            holder.communityMarkTv1.setVisibility(View.GONE);
            holder.communityMarkTv2.setVisibility(View.GONE);
        }
    }

    /**
     * The label id and name go into the same map as the business and card ids for a "label"
     * element click.
     */
    public final void trackLabel(String cardId, Topic.Tag tag) {
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("business_id", pageInfo.businessId);
        pageMap.put("card_id", cardId);
        pageMap.put("label_id", tag.id);
        pageMap.put("label_name", tag.name);
        SearchStatistics.trackElementClick(pageInfo.pageName, "label", pageMap);
    }

    /**
     * The icon follows is_voted even though the local is named unselectDrawable. A count above
     * zero is shown as a number; zero or less shows a placeholder string for likes. A reply count
     * of zero or less shows empty text.
     */
    public final void bindVote(ActiveGroupCommunityCardBean item, ActiveGroupCommunityViewHolder holder) {
        Drawable unselectDrawable = item.is_voted ? context.getResources().getDrawable(R.drawable.icon_group_like_select)
                : context.getResources().getDrawable(R.drawable.icon_group_like_unselect);
        // The listener gets this provider, the bean and the holder, which VoteAddCallback uses
        // after a successful vote to update is_voted, vote_num and this view.
        holder.communityVoteTv.setOnClickListener(new VoteClickListener(this, item, holder));
        if (item.vote_num > 0) {
            holder.communityVoteTv.setText(String.valueOf(item.vote_num));
        } else {
            holder.communityVoteTv.setText(context.getResources().getString(R.string.answer_new_bottom_like));
        }
        holder.communityVoteTv.setCompoundDrawablesWithIntrinsicBounds(unselectDrawable, null, null, null);

        if (item.reply_amount > 0) {
            holder.communityReplyTv.setText(String.valueOf(item.reply_amount));
        } else {
            holder.communityReplyTv.setText("");
        }
        holder.communityReplyTv.setOnClickListener(v -> {
            trackComment("comment_area", item.id);
            // The flag is appended with "&", so gm_url is expected to already carry a query; for
            // example "x?id=1" becomes "x?id=1&is_go_comment=1".
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.gm_url + "&is_go_comment=1"));
            startActivity(intent, holder.communityReplyTv);
        });
    }

    /**
     * Reports a comment click for the given area label; bindVote passes "comment_area" and the
     * topic id as card id.
     */
    public final void trackComment(String area, String cardId) {
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("business_id", pageInfo.businessId);
        pageMap.put("card_id", cardId);
        SearchStatistics.trackCommentClick(pageInfo.pageName, area, pageMap);
    }

    /**
     * Reports a vote click under the given stat label with the same business and card ids.
     */
    public final void trackVote(String stat, String cardId) {
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("business_id", pageInfo.businessId);
        pageMap.put("card_id", cardId);
        SearchStatistics.trackVoteClick(pageInfo.pageName, stat, pageMap);
    }

    /**
     * The fields are assigned by the matching _ViewBinding class from the item view and nulled
     * again by its unbind.
     */
    public static class ActiveGroupCommunityViewHolder extends GMRecyclerAdapter.BaseViewHolder {

        @BindView(10268)
        public LinearLayout userInfoLl;
        @BindView(10267)
        public ImageView userAvatarIv;
        @BindView(10269)
        public TextView userNameTv;
        @BindView(6678)
        public TextView focusUserTv;
        @BindView(5973)
        public TextView contentTv;
        @BindView(6874)
        public AlbumView imgAv;
        @BindView(10302)
        public ImageView videoIcon;
        @BindView(5952)
        public TextView communityMarkTv1;
        @BindView(5953)
        public TextView communityMarkTv2;
        @BindView(5955)
        public TextView communityVoteTv;
        @BindView(5954)
        public TextView communityReplyTv;


        public ActiveGroupCommunityViewHolder(View itemView) {
            super(itemView);
        }
    }
}
