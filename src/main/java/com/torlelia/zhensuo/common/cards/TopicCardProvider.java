/*
 * Turns topic beans into list rows and wires the taps on each row. onCreateViewHolder inflates the
 * row layout, and onBindViewHolder passes each bean to bindCard, which fills header, text, tags,
 * images, counts and like state through the bind helpers. Those helpers attach click listeners
 * that log an analytics event and then start an activity or, for likes, send a vote request. The
 * like image view carries the bound bean as its tag, so a vote reply redraws the row only if the
 * row still shows that bean. Text and tags are written to two parallel sets of views, and the
 * image count decides which photo container shows.
 */
package com.torlelia.zhensuo.common.cards;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.R2;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.cards.bean.TopicCardBean;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.TopicStyleImages;
import com.torlelia.zhensuo.common.view.UserLevelView;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.TopicImage;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.module.topic.ui.utils.IImageClickListener;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailNewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.AnimUtil;
import unnamed.ApiClient2;
import unnamed.BaseCardAdapter;
import unnamed.ColorUtil;
import unnamed.ResponseCallback;
import unnamed.TagAdapter;

public class TopicCardProvider extends BaseCardAdapter<TopicCardBean, TopicCardProvider.TopicCardViewHolder> {


    public String fromTag;
    /**
     * Fallback page name for card-click events, used when the clicked view's page info has an
     * empty name.
     */
    public String pageName;

    /**
     * Leaves fromTag and pageName null, so trackCardClick reports a null page name whenever the
     * view's page info has none.
     */
    public TopicCardProvider() {
    }

    @NonNull
    @Override
    public TopicCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the recycler adds the row to the parent itself.
        View view = inflater.inflate(R.layout.listitem_topic_common, parent, false);
        return new TopicCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicCardViewHolder holder, @NonNull TopicCardBean item, int position) {
        bindCard(item, holder);
    }

    @Override
    public void onCardItemClick(View view, TopicCardBean bean, int position) {
        String topicId = String.valueOf(bean.id);
        // The click is logged with the adapter position before the detail screen starts.
        trackCardClick(topicId, position, view);
        // Unlike openTopicDetail, no show_comment extra is sent here.
        Intent intent = new Intent(getAdapter().getContext(), TopicDetailActivity.class);
        intent.putExtra("topic_id", String.valueOf(bean.id));
        startActivity(intent, view);
    }

    public final void bindCard(TopicCardBean bean, TopicCardViewHolder holder) {
        bindAvatar(holder.iv_avatar, bean);
        holder.tv_nickname.setText(bean.uname);
        holder.ulv_userlevel.setUserLevel(bean.user_level);
        bindContent(holder, bean);
        bindTags(holder, bean, false);
        bindImages(holder, bean);
        // A zero count shows a placeholder string instead of 0, and any other count is shown as
        // plain digits.
        holder.tv_view.setText(bean.view_num == 0 ?
                getAdapter().getContext().getString(R.string.watch_counts_) : "" + bean.view_num);


        // When posting and commenting are off, both the comment count and the whole like area are
        // hidden. bindLike still runs below, so the like icon, count and listener are set either
        // way.
        if (AppConfig.isPostAndComment()){
            holder.tv_comment.setVisibility(View.VISIBLE);
            holder.rl_like.setVisibility(View.VISIBLE);
            bindCommentCount(holder.tv_comment, bean);
        }else{
            holder.tv_comment.setVisibility(View.GONE);
            holder.rl_like.setVisibility(View.GONE);
        }
        bindLike(holder.tv_like, holder.iv_like, holder.rl_like, bean);
        // Exactly one image selects the single-photo container. Zero images, several images or a
        // null list select the multi-photo one, and bindImages has already hidden the image views
        // when there are none.
        if (bean.images != null && bean.images.size() == 1) {
            holder.rlSinglePhoto.setVisibility(View.VISIBLE);
            holder.llMultiPhoto.setVisibility(View.GONE);
        } else {
            holder.rlSinglePhoto.setVisibility(View.GONE);
            holder.llMultiPhoto.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The like animation plays only when going from not voted to voted, and it plays before the id
     * check, so a bean with id 0 still animates but sends no request. Bean and views change only
     * after a successful reply.
     */
    public final void voteTopic2(TopicCardBean topic, TextView tv_like, ImageView iv_like) {
        if (!topic.is_voted) {
            // Casts the adapter context to Activity, so the adapter must be built with an activity
            // context or this throws.
            AnimUtil.playLikeAnimation((Activity) getAdapter().getContext(), iv_like);
        }
        if (topic.id == 0) {
            return;
        }
        // The target state is captured now because topic.is_voted can change before the reply
        // arrives.
        final boolean voted = !topic.is_voted;
        (topic.is_voted ? ApiClient2.getService().cancelVoteTopic(String.valueOf(topic.id))
                : ApiClient2.getService().voteTopic(String.valueOf(topic.id))).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object rawData, GMResponse response) {
                // Applies the change only if the bean is not already in the target state, so a
                // repeated success does not count twice. For example, vote_num 4 with is_voted
                // false becomes 5 and true, and a second identical reply leaves it at 5.
                if (topic.is_voted != voted) {
                    topic.is_voted = voted;
                    topic.vote_num += voted ? 1 : -1;
                }
                // The row may have been recycled to show another bean, and the tag identity check
                // keeps this reply from writing into it. The bean itself was still updated above.
                if (iv_like.getTag() != topic) {
                    return;
                }
                iv_like.setImageResource(topic.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like);
                // Uses the formatted like string here, whereas bindLike shows raw digits; a count
                // of zero or less shows the placeholder.
                if (topic.vote_num > 0) {
                    tv_like.setText(getAdapter().getContext().getResources().getString(R.string.like, "" + topic.vote_num));
                } else {
                    tv_like.setText(R.string.like_);
                }
            }

            @Override
            public void onError(int code, int errorType, String msg) {

            }
        });
    }

    /**
     * A non-empty url takes priority over the tag. It is parsed and opened with a view intent, and
     * the tag fields are then never checked.
     */
    public final void openTagOrUrl(String url, CommonTag tag, View view) {

        if (!TextUtils.isEmpty(url)) {
            Uri la_url_uri;
            // If parsing or starting the activity throws, the error is printed and nothing else
            // opens, because the tag path is an else branch.
            try {
                la_url_uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        la_url_uri);
                startActivity(intent, view);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(tag.name) && !TextUtils.isEmpty(tag.tag_id)) {
            // The tag click is logged only on this branch and not when a url is opened.
            trackTagClick(tag.tag_id, tag.name, view);
            Intent intent = new Intent(getAdapter().getContext(), ZoneDetailNewActivity.class);
            intent.putExtra("tag_id", tag.tag_id);
            intent.putExtra("name", tag.name);
            startActivity(intent, view);
        }

    }

    public final void openTopicDetail(TopicCardBean item, View view) {
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", String.valueOf(item.id));
        // The show_comment value of "1" is what separates a comment tap from a plain card tap in
        // onCardItemClick.
        bundle.putString("show_comment", "1");
        Intent intent = new Intent(getAdapter().getContext(), TopicDetailActivity.class).putExtras(bundle);
        startActivity(intent, view);
    }

    public final void trackTagClick(String tagId, String tagName, View view) {
        Map<String, Object> params = new HashMap<>();
        // Each track helper reads the page name from the view's page info at click time, not at
        // bind time.
        params.put("page_name", ActivityLauncher.getPageInfo(view).pageName);
        params.put("tag_id", tagId);
        params.put("tag_name", tagName);
        StatisticsSDK.onEvent("topic_card_click_tag", params);
    }

    public final void trackImageClick(String topicId, View view) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", ActivityLauncher.getPageInfo(view).pageName);
        params.put("topic_id", topicId);
        StatisticsSDK.onEvent("topic_card_click_image", params);
    }

    public final void trackVoteClick(String topicId, View view) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", ActivityLauncher.getPageInfo(view).pageName);
        params.put("topic_id", topicId);
        StatisticsSDK.onEvent("topic_card_click_vote", params);
    }

    public final void trackCommentClick(String topicId, View view) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", ActivityLauncher.getPageInfo(view).pageName);
        params.put("topic_id", topicId);
        StatisticsSDK.onEvent("topic_card_click_comment", params);
    }

    public final void trackAvatarClick(String topicId, View view) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", ActivityLauncher.getPageInfo(view).pageName);
        params.put("topic_id", topicId);
        StatisticsSDK.onEvent("topic_card_click_avatar", params);
    }

    public final void trackCardClick(String topicId, int position, View view) {
        Map<String, Object> map = new HashMap<>();
        // Page info is looked up twice, and an empty name there falls back to the constructor's
        // pageName.
        if (!TextUtils.isEmpty(ActivityLauncher.getPageInfo(view).pageName)) {
            map.put("page_name", ActivityLauncher.getPageInfo(view).pageName);
        } else {
            map.put("page_name", pageName);
        }
        map.put("position", position);
        map.put("card_id", topicId);
        map.put("card_content_type", "topic");

        StatisticsSDK.onEvent("on_click_card", map);
    }

    public final void bindAvatar(PortraitImageView iv_avatar, TopicCardBean bean) {
        iv_avatar.setPortrait(bean.portrait);
        // The listener replaces any earlier one on every bind, so a recycled row never keeps a
        // previous bean's click target.
        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackAvatarClick(String.valueOf(bean.id), iv_avatar);
                // The tap is always logged, but nothing opens when user_gm_url is empty.
                if (!TextUtils.isEmpty(bean.user_gm_url)) {
                    startActivity(new Intent().setAction(Intent.ACTION_VIEW).setData(Uri.parse(bean.user_gm_url)), iv_avatar);
                }
            }
        });
    }

    public final void bindLike(final TextView tv_like, final ImageView iv_like, RelativeLayout rl_like, TopicCardBean bean) {
        iv_like.setImageResource(bean.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like);
        // This tag ties the image view to the bean so that the reply in voteTopic2 can tell
        // whether the row was rebound.
        iv_like.setTag(bean);
        // Only a count of exactly zero shows the placeholder text.
        if (bean.vote_num == 0) {
            tv_like.setText(R.string.like_);
        } else {
            tv_like.setText("" + (bean.vote_num));
        }
        // The whole like area is the tap target, and its listener is replaced on each bind.
        rl_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackVoteClick(String.valueOf(bean.id), v);
                voteTopic2(bean, tv_like, iv_like);
            }
        });
    }

    public final void bindCommentCount(final TextView tvComment, TopicCardBean bean) {
        // Zero replies shows the placeholder text instead of a number.
        if (bean.reply_num ==0 ){
            tvComment.setText(R.string.comment_);
        }else {
            tvComment.setText(bean.reply_num + "");
        }
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackCommentClick(String.valueOf(bean.id), view);
                // Opens the detail screen with show_comment set, through openTopicDetail.
                openTopicDetail(bean, tvComment);
            }
        });
    }

    public final void bindImages(final TopicCardViewHolder holder, final TopicCardBean bean) {
        List<TopicImage> images = bean.images;
        // Null and empty lists are treated alike: both image views are hidden and no new listeners
        // are set.
        if (images == null || images.size() == 0) {
            holder.images.setVisibility(View.GONE);
            holder.imgSinglePhoto.setVisibility(View.GONE);
        } else {
            holder.images.setVisibility(View.VISIBLE);
            holder.imgSinglePhoto.setVisibility(View.VISIBLE);
            // The single photo becomes a square whose side is the grid's per-image size; for
            // example, a 200 px grid cell gives a 200 by 200 photo.
            holder.imgSinglePhoto.getLayoutParams().width = holder.images.getImageSize();
            holder.imgSinglePhoto.getLayoutParams().height = holder.images.getImageSize();
            holder.imgSinglePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackImageClick(String.valueOf(bean.id), holder.imgSinglePhoto);
                    Intent intent = new Intent(getAdapter().getContext(), ShowImageActivity.class);
                    // A single-photo tap always shows the first image's image_half url and passes
                    // no position.
                    intent.putExtra("images", bean.images.get(0).image_half);
                    startActivity(intent, holder.imgSinglePhoto);
                }
            });
            holder.images.setOnImageClickListener(new IImageClickListener() {
                @Override
                public void onImageClick(int position, String img) {
                    trackImageClick(String.valueOf(bean.id), holder.images);
                    Intent intent = new Intent(getAdapter().getContext(), ShowImageActivity.class);
                    // The grid reports which image was tapped, and that index is forwarded to the
                    // viewer.
                    intent.putExtra("position", position);
                    intent.putExtra("images", img);
                    startActivity(intent, holder.images);
                }
            });
            holder.images.setData(bean.images, false);
            // The first image is loaded into the single-photo view even when there are several,
            // and bindCard then hides whichever container does not apply.
            ImageLoader.getInstance().displayImage(bean.images.get(0).image_half, holder.imgSinglePhoto, Constants.displayOptions);
        }
    }

    public final void bindTags(final TopicCardViewHolder holder, final TopicCardBean bean, boolean fromHomeLive) {
        // A fresh list is built on each bind. The listeners below close over it, so a tapped
        // position maps into this bind's tags.
        final List<CommonTag> tags = new ArrayList<>();
        // An activity replaces all tags with one tag that has only a name set. Otherwise bean.tags
        // is copied, so it must not be null.
        if (null != bean.activity) {
            CommonTag tag = new CommonTag();
            tag.name = bean.activity.name;
            tags.add(tag);
        } else {
            tags.addAll(bean.tags);
        }
        // Both tag rows are always shown, even with no tags, and each is limited to one line.
        holder.fl_tags.setVisibility(View.VISIBLE);
        holder.flTagRight.setVisibility(View.VISIBLE);
        holder.fl_tags.setLines(1);
        holder.flTagRight.setLines(1);
        // fromHomeLive only picks the extra string given to the adapter, and bindCard always
        // passes false.
        holder.fl_tags.setAdapter(new TagAdapter(getAdapter().getContext(), tags, fromHomeLive ? "is_from_home_live" : ""));
        holder.flTagRight.setAdapter(new TagAdapter(getAdapter().getContext(), tags, fromHomeLive ? "is_from_home_live" : ""));
        holder.fl_tags.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object o) {
                // With an activity, its url is tried first. Without one, an empty url sends the
                // tapped tag on to the zone screen.
                openTagOrUrl(bean.activity == null ? "" : bean.activity.url, tags.get(position), holder.fl_tags);
            }
        });
        holder.flTagRight.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object o) {
                openTagOrUrl(bean.activity == null ? "" : bean.activity.url, tags.get(position), holder.flTagRight);
            }
        });
    }


    public final void bindContent(TopicCardViewHolder holder, TopicCardBean bean) {
        // Empty content hides both text views, whatever operation_record holds.
        if (TextUtils.isEmpty(bean.content)) {
            holder.tv_content.setVisibility(View.GONE);
            holder.tvContentRight.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(bean.operation_record)) {
                // operation_record is put in front of the content and coloured. With a record of
                // "Edited " (7 chars) and content "Hi", the span covers indices 0 to 7, so only
                // the prefix gets the assist colour.
                String content = bean.operation_record + bean.content;
                SpannableString spannableStr = new SpannableString(content);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorUtil.getColor(holder.tv_content.getContext(), R.color.f_assist));
                spannableStr.setSpan(colorSpan, 0, bean.operation_record.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.tv_content.setText(spannableStr);
                holder.tvContentRight.setText(spannableStr);
            } else {
                holder.tv_content.setText(bean.content);
                holder.tvContentRight.setText(bean.content);
            }
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tvContentRight.setVisibility(View.VISIBLE);
        }

    }

    /**
     * This constructor gives card-click events a fallback page name.
     */
    public TopicCardProvider(String fromTag, String pageName) {
        this.fromTag = fromTag;
        this.pageName = pageName;
    }

    /**
     * Each field holds one view of listitem_topic_common and is filled by the view binding class,
     * whose R ids must match these R2 ids.
     */
    public static class TopicCardViewHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R2.id.card_header_img_portrait)
        public PortraitImageView iv_avatar;
        @BindView(R2.id.card_header_tv_name)
        public TextView tv_nickname;
        @BindView(R2.id.card_header_user_level)
        public UserLevelView ulv_userlevel;
        @BindView(R2.id.topic_item_images)
        public TopicStyleImages images;
        @BindView(R2.id.card_footer_rl_like)
        public RelativeLayout rl_like;

        @BindView(R2.id.topic_item_fl_tag)
        public FlowLayout fl_tags;

        @BindView(R2.id.diary_item_tv_content)
        public TextView tv_content;

        @BindView(R2.id.card_footer_tv_view_num)
        public TextView tv_view;

        @BindView(R2.id.card_footer_tv_like)
        public TextView tv_like;

        @BindView(R2.id.card_footer_img_like)
        public ImageView iv_like;

        @BindView(R2.id.card_footer_tv_comment)
        public TextView tv_comment;
        @BindView(R2.id.topic_item_rl_single)
        public RelativeLayout rlSinglePhoto;
        @BindView(R2.id.topic_item_rl_multi)
        public LinearLayout llMultiPhoto;
        @BindView(R2.id.topic_item_tv_content_right)
        public TextView tvContentRight;
        @BindView(R2.id.topic_item_fl_tag_right)
        public FlowLayout flTagRight;
        @BindView(R2.id.topic_item_img_photo_single)
        public RoundedImageView imgSinglePhoto;

        public TopicCardViewHolder(View itemView) {
            // The row root passed to super is the inflated listitem_topic_common view.
            super(itemView);
        }
    }


}
