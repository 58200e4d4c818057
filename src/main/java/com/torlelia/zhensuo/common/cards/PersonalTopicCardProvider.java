/*
 * Turns TopicItem records into timeline cards inside the given Activity. onCreateViewHolder
 * inflates the card layout and wraps it in a PersonalTopicViewHolder, and onBindViewHolder hands
 * each item to bindItemViews. bindItemViews fills in the read count, content, either the activity
 * tag or the tag flow, images, like and comment counts and the date. It then wires taps that open
 * topic detail, an external URL, the image viewer or a zone page through startActivity. toggleVote
 * sends a vote or cancel request and, on success, changes the shared TopicItem and the like view
 * directly. Whether the like and comment entries are shown depends on
 * AppConfig.isPostAndComment().
 */
package com.torlelia.zhensuo.common.cards;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.TopicStyleImages;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.topic.bean.ActivityTopicTagBean;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.module.topic.ui.utils.IImageClickListener;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailNewActivity;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.AnimUtil;
import unnamed.ApiClient2;
import unnamed.BaseCardAdapter;
import unnamed.LikeDrawableUtil;
import unnamed.ResponseCallback;
import unnamed.TagAdapter;

public class PersonalTopicCardProvider extends BaseCardAdapter<TopicItem, PersonalTopicCardProvider.PersonalTopicViewHolder> {

    /**
     * Serves as the context for inflating views, reading strings, building intents and playing the
     * like animation.
     */
    public Activity activity;

    public PersonalTopicCardProvider(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public PersonalTopicViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // No parent is passed, so any layout parameters on the layout's root element are not
        // applied here.
        View view = View.inflate(activity, R.layout.listitem_topic_timeline, null);
        return new PersonalTopicViewHolder(view);
    }

    /**
     * Does nothing; taps on the whole card are handled by the listener set in bindItemViews.
     */
    @Override
    public void onCardItemClick(View view, TopicItem topicItem, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull PersonalTopicViewHolder viewHolder, @NonNull TopicItem item, int position) {
        bindItemViews(viewHolder, item, position);
    }
    // 打开话题详情
    public final void openTopicDetail(TopicItem topic, View view) {
        // Sets show_comment to "1", which the whole-card tap in bindItemViews does not do.
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", String.valueOf(topic.id));
        bundle.putString("show_comment", "1");
        startActivity(new Intent(activity, TopicDetailActivity.class).putExtras(bundle), view);
    }

    /**
     * Each section sets visibility in both of its branches, because a holder may still show the
     * state of the item it was bound to before.
     */
    public final void bindItemViews(PersonalTopicViewHolder viewHolder, final TopicItem item, final int position) {

        // 阅读数
        viewHolder.tv_read.setText(item.view_num == 0 ? activity.getString(R.string.watch_counts_) : "" + item.view_num);

        //点赞
        viewHolder.ll_like.setVisibility(AppConfig.isPostAndComment() ? View.VISIBLE : View.GONE);
        // 话题内容
        if (TextUtils.isEmpty(item.content)) {
            viewHolder.tv_content.setVisibility(View.GONE);
        } else {
            viewHolder.tv_content.setText(item.content.trim());
            viewHolder.tv_content.setVisibility(View.VISIBLE);
        }

        ActivityTopicTagBean activityTopicTagBean = item.activity;
        // The activity tag is used only when activity is non-null and has a non-empty url;
        // otherwise the regular tag flow is bound. Each branch hides the other block.
        if (activityTopicTagBean != null && !TextUtils.isEmpty(activityTopicTagBean.url)) {
            //显示活动话题
            viewHolder.rl_tags.setVisibility(View.GONE);
            bindActivityTag(viewHolder, item.activity);
        } else {
            viewHolder.ll_activity_topic_tag.setVisibility(View.GONE);
            bindTags(viewHolder.rl_tags, viewHolder.fl_tags, item.tags);
        }

        // 话题图
        bindImages(viewHolder.images, viewHolder.tv_img, item);

        bindLikeCount(viewHolder.tv_like, viewHolder.ll_like, item, position);
        if (AppConfig.isPostAndComment()) {//允许发表评论时才显示评论入口
            viewHolder.ll_comment.setVisibility(View.VISIBLE);
            bindCommentCount(viewHolder.tv_comment, viewHolder.ll_comment, item, position);
        } else {
            viewHolder.ll_comment.setVisibility(View.GONE);
        }
        bindDate(viewHolder, item.created_at);

        // Opens detail with only topic_id, unlike the comment entry, which goes through
        // openTopicDetail and also sends show_comment.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("topic_id", item.id + "");
                startActivity(new Intent(activity, TopicDetailActivity.class)
                                .putExtras(bundle),
                        viewHolder.itemView);
            }
        });
    }

    //话题活动标签
    public final void bindActivityTag(PersonalTopicViewHolder viewHolder, final ActivityTopicTagBean activityTopic) {
        // A null activity topic hides the tag block, so no stale tag remains visible.
        if (activityTopic == null) {
            viewHolder.ll_activity_topic_tag.setVisibility(View.GONE);
            return;
        }
        viewHolder.ll_activity_topic_tag.setVisibility(View.VISIBLE);
        viewHolder.tv_activity_topic_tag.setText("#" + activityTopic.name);
        viewHolder.tv_activity_topic_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception thrown while parsing the url or starting the activity is printed,
                // and the tap has no further effect.
                try {
                    Uri uri = Uri.parse(activityTopic.url);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri), viewHolder.tv_activity_topic_tag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 评论
    public final void bindCommentCount(TextView tv_comment, final LinearLayout ll_comment, final TopicItem item, final int position) {
        // Zero replies show the comment placeholder string instead of a number.
        if (item.reply_num == 0) {
            tv_comment.setText(R.string.comment_);
        } else {
            tv_comment.setText("" + item.reply_num);
        }
        ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTopicDetail(item, ll_comment);
            }
        });
    }

    public final void bindDate(PersonalTopicViewHolder viewHolder, String created_at) {
        // The text is cleared first, so an empty or unparseable created_at leaves the date blank.
        viewHolder.tv_date.setText("");
        if (TextUtils.isEmpty(created_at)) {
            return;
        }
        try {
            // A non-numeric created_at is caught below and leaves the date text empty.
            long time = Long.parseLong(created_at);
            // 秒级时间戳减去8小时后转为毫秒
            time = (time - 28800) * 1000;
            // A new formatter is created on every bind and formats in the device's default time
            // zone; format accepts the long as a Number and throws IllegalArgumentException for an
            // unformattable value, which the second catch handles.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String dateStr = format.format(time);
            if (TextUtils.isEmpty(dateStr)) {
                return;
            }
            viewHolder.tv_date.setText(dateStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        }
    }

    // 话题图片
    public final void bindImages(final TopicStyleImages images, TextView tvImage, final TopicItem item) {
        // Collects every image URL followed by a comma, so two images a and b give "a,b,".
        String imageURLs = "";
        // A null or empty list hides the image grid and the badge.
        if (item.images != null && item.images.size() > 0) {
            // The count badge appears only for more than three images; for example, 5 images shows
            // "5", while 2 images hides the badge.
            tvImage.setVisibility(item.images.size() > 3 ? View.VISIBLE : View.GONE);
            tvImage.setText(item.images.size() + "");
            for (int i = 0; i < item.images.size(); i++) {
                imageURLs += item.images.get(i).image + ",";
            }
            // A final copy is needed so the anonymous listener can capture it.
            final String finalImageURLs = imageURLs;
            images.setOnImageClickListener(new IImageClickListener() {
                @Override
                public void onImageClick(int position, String thumbUrl) {
                    Intent intent = new Intent(activity, ShowImageActivity.class);
                    intent.putExtra("position", position);
                    // The list is non-empty here, so the string ends with a comma, and dropping
                    // the last character turns "a,b," into "a,b".
                    intent.putExtra("images", finalImageURLs.substring(0, finalImageURLs.length() - 1));
                    startActivity(intent, images);
                }
            });
            images.setData(item.images, false);
            images.setVisibility(View.VISIBLE);
        } else {
            images.setVisibility(View.GONE);
            tvImage.setVisibility(View.GONE);
        }
    }

    // 标签列表
    public final void bindTags(RelativeLayout rl_tags, FlowLayout fl_tags, final List<CommonTag> tags) {
        // A null or empty tag list hides the whole tag row.
        if (tags == null || tags.size() == 0) {
            rl_tags.setVisibility(View.GONE);
        } else {
            rl_tags.setVisibility(View.VISIBLE);

            //标签
            fl_tags.setAdapter(new TagAdapter(activity, tags));
            fl_tags.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, int position, Object o) {
                    // The tapped position indexes the same list that was handed to TagAdapter.
                    CommonTag tag = tags.get(position);
                    // A tag without a name or tag_id does nothing on tap: no statistics event is
                    // sent and no screen opens.
                    if (TextUtils.isEmpty(tag.name) || TextUtils.isEmpty(tag.tag_id)) return;

                    Map<String, Object> map = new HashMap<>();
                    map.put("tag_id", tag.tag_id);
                    map.put("name", tag.name);
                    map.put("from", "topic_item_tag");
                    map.put("page_name", ActivityLauncher.getPageInfo(fl_tags).pageName);
                    // The statistics event is logged before the zone page is started.
                    StatisticsSDK.onEvent("goto_zone", map);

                    Intent intent = new Intent(activity, ZoneDetailNewActivity.class);
                    intent.putExtra("tag_id", tag.tag_id);
                    intent.putExtra("name", tag.name);
                    intent.putExtra("tab_type", "0");
                    startActivity(intent, fl_tags);
                }
            });
        }
    }

    // 喜欢
    public final void bindLikeCount(final TextView tv_like, LinearLayout ll_like, final TopicItem item, final int position) {

        // The like icon reflects is_voted at bind time.
        tv_like.setCompoundDrawablesWithIntrinsicBounds(item.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like, 0, 0, 0);

        // Zero votes show the like placeholder string instead of a number.
        if (item.vote_num == 0) {
            tv_like.setText(R.string.like_);
        } else {
            tv_like.setText("" + item.vote_num);
        }
        // The listener is registered even when ll_like was hidden by the config check.
        ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleVote(item, tv_like);
            }
        });
    }

    // 喜欢或取消喜欢
    public final void toggleVote(final TopicItem topic, final TextView likeView) {
        // The animation plays only when liking. It runs before any request is sent, including when
        // the id is 0 and no request follows.
        if (!topic.is_voted) {
            AnimUtil.playLikeAnimation(activity, likeView);
        }

        // An item with id 0 sends no request, so its state and count never change.
        if (topic.id == 0) {
            return;
        }
        // Records the state requested at tap time; the same is_voted value chooses between
        // voteTopic and cancelVoteTopic below.
        final boolean voting = !topic.is_voted;
        (topic.is_voted
                ? ApiClient2.getService().cancelVoteTopic(String.valueOf(topic.id))
                : ApiClient2.getService().voteTopic(String.valueOf(topic.id)))
                .enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object data, GMResponse origRawResp) {
                // Applies the requested state if the topic does not already have it, and adjusts
                // the count by one.
                if (topic.is_voted != voting) {
                    topic.is_voted = voting;
                    if (voting) {
                        topic.vote_num++;
                    } else {
                        topic.vote_num--;
                    }
                }
                likeView.setCompoundDrawables(LikeDrawableUtil.getLikeDrawable(activity, topic.is_voted), null, null, null);
                // A count of zero or less shows the like placeholder string instead of a number.
                if (topic.vote_num > 0) {
                    likeView.setText("" + topic.vote_num);
                } else {
                    likeView.setText(R.string.like_);
                }
            }

            @Override
            public void onError(int errorType, int responseCode, String errorDesc) {
            }
        });
    }

    /**
     * The fields are filled by the PersonalTopicCardProvider$PersonalTopicViewHolder_ViewBinding
     * constructor. This is an inner class, so each holder belongs to a provider instance.
     */
    public class PersonalTopicViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        @BindView(R.id.topic_timeline_images)
        public TopicStyleImages images;
        @BindView(R.id.topic_timeline_ll_like)
        public LinearLayout ll_like;
        @BindView(R.id.topic_timeline_ll_read)
        public LinearLayout ll_read;
        @BindView(R.id.topic_timeline_tv_read)
        public TextView tv_read;
        @BindView(R.id.topic_timeline_ll_comment)
        public LinearLayout ll_comment;
        @BindView(R.id.topic_timeline_rl_tags)
        public RelativeLayout rl_tags;
        @BindView(R.id.topic_timeline_fl_tags)
        public FlowLayout fl_tags;
        @BindView(R.id.topic_timeline_tv_content)
        public TextView tv_content;
        @BindView(R.id.topic_timeline_tv_like)
        public TextView tv_like;
        @BindView(R.id.topic_timeline_tv_comment)
        public TextView tv_comment;
        @BindView(R.id.topic_timeline_tv_date)
        public TextView tv_date;
        @BindView(R.id.topic_timeline_ll_activity_tag)
        public LinearLayout ll_activity_topic_tag;
        @BindView(R.id.topic_timeline_tv_activity_tag)
        public TextView tv_activity_topic_tag;
        @BindView(R.id.personal_topic_tv_img)
        public TextView tv_img;

        public PersonalTopicViewHolder(View itemView) {
            super(itemView);
        }
    }
}
