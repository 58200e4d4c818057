/*
 * Fills one diary card layout from a DiaryItemBean780. onBindViewHolder runs the bind steps in
 * order: user, text, media, tags, vote and reply counts, then the linked service. Most taps open
 * links from the item as ACTION_VIEW intents. Tag, reply and whole-card taps first record a
 * tracking event keyed by pageInfo's business id and page name. Vote and follow taps go to
 * VoteClickListener and FollowClickListener, whose callbacks update the item and holder only after
 * the server answers. The static forward and getContext helpers give those classes access to this
 * provider.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.common.bean.PictureInfo;
import com.torlelia.zhensuo.common.cards.bean.DiaryItemBean780;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.AlbumView;
import com.torlelia.zhensuo.module.topic.bean.DetailsRecommendWelfareBean;
import com.torlelia.zhensuo.module.userhome.ui.UserHomePageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseCardAdapter;
import unnamed.DensityUtils;
import unnamed.ImageLoadUtils;

public class DiaryCardProviderSingle extends BaseCardAdapter<DiaryItemBean780, DiaryCardProviderSingle.DiaryCardViewHolder> {
    /**
     * Used for resources, string formatting, image loading and starting the user home page; the
     * vote and follow callbacks read it through getContext.
     */
    public Context context;
    /**
     * Supplies the business id and page name put into every tracking event sent from this card,
     * and is passed whole with card clicks.
     */
    public PageInfo pageInfo;

    public DiaryCardProviderSingle(Context context, PageInfo pageInfo) {
        this.context = context;
        this.pageInfo = pageInfo;
    }


    /**
     * 绑定内容
     */
    public final void bindContent(String content, @NonNull DiaryCardViewHolder holder) {
        // Both branches set the visibility, so a holder bound again for another item never keeps
        // the text view shown with empty content.
        if (!TextUtils.isEmpty(content)) {
            holder.tvContent.setText(content);
            holder.tvContent.setVisibility(View.VISIBLE);
        } else {
            holder.tvContent.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定图片/视频
     */
    public final void bindMedia(List<DiaryItemBean780.ImagesBean> images, DiaryItemBean780.VideoBean video, @NonNull final DiaryCardViewHolder holder) {
        // A video takes precedence over images, but only when it has a cover URL; a video without
        // one falls through to the image branch.
        if (video != null && !TextUtils.isEmpty(video.getVideo_cover_url())) {
            holder.videoIcon.setVisibility(View.VISIBLE);
            List<PictureInfo> pictureInfos = new ArrayList<>();
            String videoUrl = video.getShort_video_url();
            // Falls back to the cover image when there is no short video URL, so the album still
            // gets exactly one entry.
            if (TextUtils.isEmpty(videoUrl)) {
                videoUrl = video.getVideo_cover_url();
            }
            pictureInfos.add(new PictureInfo(videoUrl, PictureInfo.PictureType.WEBP));
            holder.imgAv.setVisibility(View.VISIBLE);
            holder.imgAv.setData(pictureInfos);
        } else {
            // The video icon is hidden here so a holder previously bound to a video card does not
            // keep showing it.
            holder.videoIcon.setVisibility(View.GONE);
            if (images != null && images.size() > 0) {
                List<PictureInfo> pictureInfos = new ArrayList<>();
                for (DiaryItemBean780.ImagesBean ib : images) {
                    if (!TextUtils.isEmpty(ib.getImage_url())) {
                        // URLs without a dash get "-w" appended, for example "p/a.jpg" becomes
                        // "p/a.jpg-w", while "p/a-s.jpg" is passed unchanged; entries with an
                        // empty URL are skipped.
                        if (!ib.getImage_url().contains("-")) {
                            pictureInfos.add(new PictureInfo(ib.getImage_url() + "-w"));
                        } else {
                            pictureInfos.add(new PictureInfo(ib.getImage_url()));
                        }
                    }
                }

                // Every image may have been skipped, so the album is hidden when the filtered list
                // is empty, not only when the input list is.
                if (pictureInfos.size() > 0) {
                    holder.imgAv.setVisibility(View.VISIBLE);
                    holder.imgAv.setData(pictureInfos);
                } else {
                    holder.imgAv.setVisibility(View.GONE);
                }

            } else {
                holder.imgAv.setVisibility(View.GONE);
            }
        }
    }

    public final void bindVoteAndReply(final DiaryItemBean780 item, @NonNull final DiaryCardViewHolder holder) {
        Drawable drawable;
        if (item.getIs_voted()) {
            drawable = context.getResources().getDrawable(R.drawable.icon_group_like_select);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.icon_group_like_unselect);
        }
        // A new listener is attached on every bind and captures this item and holder, so a tap
        // toggles the item shown now and not one bound earlier to the same holder.
        holder.communityVoteTv.setOnClickListener(new VoteClickListener(this, item, holder));
        // Zero or a negative count shows the like label instead of a number; CancelVoteCallback
        // applies the same rule after a cancel.
        if (item.getVote_num() > 0) {
            holder.communityVoteTv.setText(String.valueOf(item.getVote_num()));
        } else {
            holder.communityVoteTv.setText(context.getResources().getString(R.string.answer_new_bottom_like));
        }
        holder.communityVoteTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        int replyNum = item.reply_amount;
        if (replyNum > 0) {
            holder.communityReplyTv.setText(String.valueOf(replyNum));
        } else {
            holder.communityReplyTv.setText("");
        }
        holder.communityReplyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracks the tap as "comment_area", then opens gm_url with "&is_go_comment=1"
                // appended as it stands, for example "x?id=5" becomes "x?id=5&is_go_comment=1".
                forwardReplyEvent(DiaryCardProviderSingle.this, "comment_area", item.getId() + "");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.gm_url + "&is_go_comment=1")), holder.communityReplyTv);
            }
        });
    }

    public final void bindWelfare(final DetailsRecommendWelfareBean detailsRecommendWelfareBean, int topicNum, @NonNull final DiaryCardViewHolder holder) {
        // The recommendation line is set before the null check, so it shows topicNum even when the
        // service block below is hidden.
        holder.tvRecommendContent.setText(context.getString(R.string.diary_associated_service, topicNum));
        // The service block appears only for a non-null service with a non-empty name; otherwise
        // the whole group is hidden and its listeners are left as they were.
        if (detailsRecommendWelfareBean != null && !TextUtils.isEmpty(detailsRecommendWelfareBean.name)) {
            holder.welfareContent.setVisibility(View.VISIBLE);
            ImageLoadUtils.displayRoundImage(context, detailsRecommendWelfareBean.imageHeader, holder.ivWelfareIcon, DensityUtils.dip2px(4.0F));
            holder.tvWelfareTitle.setText(detailsRecommendWelfareBean.name);
            holder.tvSellCount.setText(context.getString(R.string.service_price_count, detailsRecommendWelfareBean.sell_amount));
            // The span covers only index 0 to 1, the currency sign, and draws it at 10dp because
            // the true argument makes the size density-independent; the price digits keep the
            // view's own size. For example, price 99 gives "￥99" with a smaller sign.
            SpannableString spannableString = new SpannableString("￥" + detailsRecommendWelfareBean.selledex_price);
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, 1);
            holder.tvWelfarePrice.setText(spannableString);
            // Without a message URL the consult button is made fully transparent and its listener
            // removed; alpha does not affect layout, so neighbouring views keep their positions.
            holder.tvConsult.setAlpha(TextUtils.isEmpty(detailsRecommendWelfareBean.message_url) ? 0 : 1);
            if (!TextUtils.isEmpty(detailsRecommendWelfareBean.message_url)) {
                holder.tvConsult.setOnClickListener(view -> openWelfareLink(detailsRecommendWelfareBean, holder, view));
            } else {
                holder.tvConsult.setOnClickListener(null);
            }
            holder.welfareContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Parsing the link or starting the activity can throw, for example when no
                    // activity handles the link; the exception is printed and the tap ignored
                    // instead of crashing the list.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(detailsRecommendWelfareBean.gm_url)), holder.welfareContent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            holder.welfareContent.setVisibility(View.GONE);
        }
    }

    private void openWelfareLink(DetailsRecommendWelfareBean detailsRecommendWelfareBean, @NonNull DiaryCardViewHolder holder, View view) {
        // Opens the consult link with the service group as source view; failures are printed and
        // swallowed, as for the group click.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(detailsRecommendWelfareBean.message_url)), holder.welfareContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void bindTags(final List<DiaryItemBean780.TagsBean> tags, final String cardId, @NonNull final DiaryCardViewHolder holder) {
        // Only the first two tags are shown; any further tags are ignored.
        if (tags != null && tags.size() > 0) {
            holder.communityMarkTv1.setVisibility(View.VISIBLE);

            String markText = tags.get(0).getName();
            // Names longer than four characters are cut to four plus "...", so "abcdefg" becomes
            // "abcd..."; a null name is passed to setText unchanged.
            if (markText != null && markText.length() > 4) {
                markText = markText.substring(0, 4) + "...";
            }
            holder.communityMarkTv1.setText(markText);
            // The URL is read at bind time, so the tap opens the link of the tag that was bound
            // into this view.
            final String firstUrl = tags.get(0).getGm_url();
            // With a single tag the second view is hidden and its old listener left in place,
            // since a gone view cannot be tapped.
            if (tags.size() == 1) {
                holder.communityMarkTv2.setVisibility(View.GONE);
            } else {
                markText = tags.get(1).getName();
                if (markText != null && markText.length() > 4) {
                    markText = markText.substring(0, 4) + "...";
                }
                holder.communityMarkTv2.setText(markText);
                holder.communityMarkTv2.setVisibility(View.VISIBLE);

                final String secondUrl = tags.get(1).getGm_url();
                holder.communityMarkTv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        forwardTagEvent(DiaryCardProviderSingle.this, cardId, tags.get(1));
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(secondUrl)), holder.communityMarkTv2);
                    }
                });
            }
            holder.communityMarkTv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forwardTagEvent(DiaryCardProviderSingle.this, cardId, tags.get(0));
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(firstUrl)), holder.communityMarkTv1);
                }
            });
        } else {
            holder.communityMarkTv1.setVisibility(View.GONE);
            holder.communityMarkTv2.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定用户信息,包括头像、姓名等
     */
    public final void bindUser(final DiaryItemBean780.UserBean user, final String cardId, @NonNull DiaryCardViewHolder holder) {
        // When user is null no view is touched, so the name, portrait and follow button keep
        // whatever an earlier bind of this holder set.
        if (user != null) {
            holder.tvName.setText(user.getUser_name());
            ImageLoadUtils.displayRoundImage(context, user.getPortrait(), holder.ivPortrait, DensityUtils.dip2px(20.0F));
            // The label and selected state are derived from is_following here, and FollowCallback
            // and UnfollowCallback change them together after a successful request, using the same
            // two strings.
            if (user.is_following) {
                holder.tvFollow.setText(context.getResources().getString(R.string.fans_follow_btn));
            } else {
                holder.tvFollow.setText(context.getResources().getString(R.string.user_home_following));
            }
            holder.tvFollow.setSelected(user.is_following);
            holder.tvFollow.setOnClickListener(new FollowClickListener(this, user, cardId, holder));
            holder.ivPortrait.setOnClickListener(view -> onAvatarClick(cardId, user, view));
            holder.tvName.setOnClickListener(view -> onUserNameClick(cardId, user, view));
        }
    }


    /**
     * Records a "label" click with the card id and the tag's id and name; the tag listeners call
     * it through forwardTagEvent.
     */
    public final void trackTagClick(String cardId, DiaryItemBean780.TagsBean tag) {
        Map<String, Object> map = new HashMap<>();
        map.put("business_id", pageInfo.businessId);
        map.put("card_id", cardId);
        map.put("label_id", tag.getId());
        map.put("label_name", tag.getName());
        StatisticsUtils.trackClick(pageInfo.pageName, "label", map);
    }


    /**
     * type is "undo" or "do", chosen by FollowClickListener from the state before the tap; the
     * event is sent before the request, so it is recorded whether or not the follow succeeds.
     */
    public final void trackFollowEvent(String type, String cardId) {
        Map<String, Object> map = new HashMap<>();
        map.put("business_id", pageInfo.businessId);
        map.put("card_id", cardId);
        StatisticsUtils.trackFollowClick(pageInfo.pageName, type, map);

    }

    /**
     * Same shape as trackFollowEvent, fed by VoteClickListener with "undo" or "do" and the diary
     * id.
     */
    public final void trackVoteEvent(String type, String cardId) {
        Map<String, Object> map = new HashMap<>();
        map.put("business_id", pageInfo.businessId);
        map.put("card_id", cardId);
        StatisticsUtils.trackVoteClick(pageInfo.pageName, type, map);
    }

    /**
     * action is "comment_area" for the reply button, and the card id is the diary id as text.
     */
    public final void trackReplyEvent(String action, String cardId) {
        Map<String, Object> map = new HashMap<>();
        map.put("business_id", pageInfo.businessId);
        map.put("card_id", cardId);
        StatisticsUtils.trackCommentClick(pageInfo.pageName, action, map);

    }

    /**
     * Both avatar and name taps end here and are tracked as "avatar". The user id is passed as the
     * string extra "uid" to UserHomePageActivity, which is started through the provider's context
     * instead of the view-based startActivity used for links.
     */
    public final void openUserHome(String cardId, DiaryItemBean780.UserBean user) {
        Map<String, Object> map = new HashMap<>();
        map.put("business_id", pageInfo.businessId);
        map.put("card_id", cardId);
        StatisticsUtils.trackClick(pageInfo.pageName, "avatar", map);
        context.startActivity(new Intent(context, UserHomePageActivity.class)
                .putExtra("uid", String.valueOf(user.getUser_id())));
    }

    @Override
    public void onBindViewHolder(@NonNull DiaryCardViewHolder holder, @NonNull DiaryItemBean780 item, int position) {
        // The card id given to tracking is the numeric id turned into text with + "", the same
        // form the vote listener sends.
        bindUser(item.getUser(), item.getId() + "", holder);
        bindContent(item.getContent(), holder);
        bindMedia(item.getImages(), item.getVideo(), holder);
        bindTags(item.getTags(), item.getId() + "", holder);
        bindVoteAndReply(item, holder);
        bindWelfare(item.service_data, item.topic_num, holder);
    }

    @Override
    public void onCardItemClick(View v, DiaryItemBean780 item, int position) {
        // Cards without a link ignore the tap and send no tracking event.
        if (!TextUtils.isEmpty(item.gm_url)) {
            // The tap is tracked with its adapter position and the item's exposure data before the
            // link opens.
            StatisticsUtils.trackCardClick(pageInfo, position, item.getExposure());
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.gm_url)), v);
        }
    }

    /**
     * Static accessors and forwarders let VoteClickListener, FollowClickListener and the request
     * callbacks reach this provider's context and tracking methods.
     */
    public static Context getContext(DiaryCardProviderSingle provider) {
        return provider.context;
    }

    public static void forwardReplyEvent(DiaryCardProviderSingle provider, String action, String cardId) {
        provider.trackReplyEvent(action, cardId);
    }

    public static void forwardTagEvent(DiaryCardProviderSingle provider, String cardId, DiaryItemBean780.TagsBean tag) {
        provider.trackTagClick(cardId, tag);
    }

    public static void forwardFollowEvent(DiaryCardProviderSingle provider, String type, String cardId) {
        provider.trackFollowEvent(type, cardId);
    }

    public static void forwardVoteEvent(DiaryCardProviderSingle provider, String type, String cardId) {
        provider.trackVoteEvent(type, cardId);
    }


    private void onAvatarClick(String cardId, DiaryItemBean780.UserBean user, View view) {
        openUserHome(cardId, user);
    }

    private void onUserNameClick(String cardId, DiaryItemBean780.UserBean user, View view) {
        openUserHome(cardId, user);
    }


    @NonNull
    @Override
    public DiaryCardViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // attachToRoot is false because the list adds the item view itself; the parent is passed
        // only so the XML layout params apply.
        return new DiaryCardViewHolder(layoutInflater.inflate(R.layout.listitem_topic_diary_single, viewGroup, false));
    }

    public static class DiaryCardViewHolder extends GMRecyclerAdapter.GMViewHolder {

        @BindView(R.id.diary_tv_name)
        public TextView tvName;
        @BindView(R.id.diary_iv_portrait)
        public ImageView ivPortrait;
        @BindView(R.id.diary_tv_focus_user)
        public TextView tvFollow;
        @BindView(R.id.diary_user_group)
        public Group userGroup;
        @BindView(R.id.diary_iv_card_img)
        public AlbumView imgAv;
        @BindView(R.id.video_icon_iv)
        public ImageView videoIcon;
        @BindView(R.id.welfare_content)
        public Group welfareContent;
        @BindView(R.id.diary_tv_content)
        public TextView tvContent;
        @BindView(R.id.diary_recommend_more)
        public TextView tvRecommendContent;

        @BindView(R.id.community_card_vote_tv)
        public TextView communityVoteTv;
        @BindView(R.id.community_card_reply_tv)
        public TextView communityReplyTv;
        @BindView(R.id.community_card_mark_tv1)
        public TextView communityMarkTv1;
        @BindView(R.id.community_card_mark_tv2)
        public TextView communityMarkTv2;

        @BindView(R.id.diary_iv_welfare_icon)
        public ImageView ivWelfareIcon;
        @BindView(R.id.diary_welfare_tv_title)
        public TextView tvWelfareTitle;
        @BindView(R.id.diary_welfare_tv_price)
        public TextView tvWelfarePrice;
        @BindView(R.id.diary_welfare_tv_count)
        public TextView tvSellCount;
        @BindView(R.id.diary_welfare_tv_consult)
        public TextView tvConsult;

        public DiaryCardViewHolder(View itemView) {
            super(itemView);
        }
    }

}
