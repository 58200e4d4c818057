/*
 * Shows a list of TopicItem beans as timeline cards in a RecyclerView. onCreateViewHolder inflates
 * the row layout into a TopicTimelineViewHolder. onBindViewHolder hands the bean at that position
 * to bindItem, which fills the read count, content, tag or activity row, images, like and comment
 * counts and date, and attaches the click handlers. Like clicks notify the optional listener and
 * then call toggleLike, which sends a vote or cancel request and updates the bean and its label on
 * success. Comment and row clicks open topic detail; tag, activity and image clicks open their own
 * screens.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.TopicStyleImages;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.topic.bean.ActivityTopicTagBean;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailNewActivity;

import com.torlelia.zhensuo.module.topic.ui.utils.IImageClickListener;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.CardAdapterBase;
import unnamed.AnimUtil;
import unnamed.LikeDrawableUtil;
import unnamed.PageInfoUtils;
import unnamed.TagAdapter;

public class TopicTimelineAdapter extends CardAdapterBase<TopicItem> {

    /**
     * Optional callback for like and comment clicks, called before the adapter's own handling;
     * each use checks it for null.
     */
    private ItemActionListener listener;

    public TopicTimelineAdapter(@NonNull Context context, @NonNull List<TopicItem> beans) {
        super(context, beans);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    public CardAdapterBase.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout params on the row layout's root element are not applied
        // when it is inflated.
        return new TopicTimelineViewHolder(View.inflate(mContext, R.layout.listitem_topic_timeline, null));
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateItemViewHolder only ever creates TopicTimelineViewHolder.
        bindItem(position, mBeans.get(position), (TopicTimelineViewHolder) holder);
    }

    private void bindItem(final int position, final TopicItem item, final TopicTimelineViewHolder holder) {

        // A zero count shows the placeholder string instead of "0"; for example, view_num 12 shows
        // "12".
        holder.tv_read.setText(item.view_num == 0 ? getContext().getString(R.string.watch_counts_) : item.view_num + "");

        if (TextUtils.isEmpty(item.content)) {
            holder.tv_content.setVisibility(View.GONE);
        } else {
            holder.tv_content.setText(item.content.trim());
            holder.tv_content.setVisibility(View.VISIBLE);
        }

        // An activity with a non-empty url replaces the ordinary tag row. Each branch sets the
        // visibility of both rows, which matters because holders are recycled: an activity with an
        // empty url falls back to the tags.
        if (item.activity == null || TextUtils.isEmpty(item.activity.url)) {
            holder.ll_activity_topic_tag.setVisibility(View.GONE);
            bindTags(holder.rl_tags, holder.fl_tags, item.tags);
        } else {
            holder.rl_tags.setVisibility(View.GONE);
            bindActivityTag(holder, item.activity);
        }

        bindImages(holder.images, holder.tv_img, item);
        bindLike(holder.tv_like, holder.ll_like, item, position);
        bindComment(holder.tv_comment, holder.ll_comment, item, position);
        bindDate(holder, item.created_at);

        // The handler reads the bean again at click time using the captured position. An empty
        // list or an id of -1 makes the click do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (mBeans == null || mBeans.size() == 0 || mBeans.get(position).id == -1) {
                    return;
                }
                TopicItem item = mBeans.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("topic_id", item.id + "");
                startActivity(new Intent(mContext, TopicDetailActivity.class).putExtras(bundle), holder.itemView);
            }
        });
    }

    private void bindDate(TopicTimelineViewHolder holder, String date) {
        // The date is cleared first so that a recycled row never keeps an earlier item's date when
        // this one is empty or unparseable.
        holder.tv_date.setText("");
        if (TextUtils.isEmpty(date)) {
            return;
        }
        try {
            long l = Long.parseLong(date);
            // The string is read as seconds, shifted back 28800 seconds, then turned into
            // milliseconds for the formatter. For example, "86400" becomes 57600000 ms and is
            // formatted in the device's default time zone.
            date = new SimpleDateFormat("yyyy-MM-dd").format((l - 28800) * 1000);
            if (TextUtils.isEmpty(date)) {
                return;
            }
            holder.tv_date.setText(date);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the tag row when there are no tags. Otherwise it gives the flow layout a fresh
     * TagAdapter and a click handler that opens the zone detail screen for the tapped tag.
     */
    private void bindTags(RelativeLayout rl_tags, final FlowLayout fl_tags, final List<CommonTag> tags) {
        //设置标签点击事件
        if (tags == null || tags.size() == 0) {
            rl_tags.setVisibility(View.GONE);
        } else {
            rl_tags.setVisibility(View.VISIBLE);
            fl_tags.setAdapter(new TagAdapter(mContext, tags));
            fl_tags.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                @Override public void onItemClick(ViewGroup parent, View view, int position, Object item) {
                    // The click position indexes the same list that was handed to TagAdapter.
                    final CommonTag tag = tags.get(position);
                    // A tag with no name or no id is ignored, so no event is logged and no screen
                    // opens.
                    if (TextUtils.isEmpty(tag.name) || TextUtils.isEmpty(tag.tag_id)) {
                        return;
                    }
                    Map<String, Object> infoMap = new HashMap<>();
                    infoMap.put("tag_id", tag.tag_id);
                    infoMap.put("name", tag.name);
                    infoMap.put("from", "topic_item_tag");
                    // The page name is taken from the flow layout view and sent with the
                    // "goto_zone" event before the zone screen is started on tab_type "0".
                    infoMap.put("page_name", PageInfoUtils.getPageInfo(fl_tags).pageName);
                    StatisticsSDK.onEvent("goto_zone", infoMap);
                    Intent intent = new Intent(mContext, ZoneDetailNewActivity.class);
                    intent.putExtra("tag_id", tag.tag_id);
                    intent.putExtra("name", tag.name);
                    intent.putExtra("tab_type", "0");
                    startActivity(intent, fl_tags);
                }
            });
        }
    }

    /**
     * bindItem only calls this with a non-null activity; the null branch just hides the row.
     */
    private void bindActivityTag(final TopicTimelineViewHolder holder, final ActivityTopicTagBean tag) {
        if (tag == null) {
            holder.ll_activity_topic_tag.setVisibility(View.GONE);
        } else {
            holder.ll_activity_topic_tag.setVisibility(View.VISIBLE);
            holder.tv_activity_topic_tag.setText("#" + tag.name);
            holder.tv_activity_topic_tag.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    try {
                        // Any exception from parsing the url or starting the view intent is
                        // printed, and the click does nothing more.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tag.url)), holder.tv_activity_topic_tag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void bindImages(final TopicStyleImages images, TextView tv_img, final TopicItem item) {
        if (item.images == null || item.images.size() <= 0) {
            images.setVisibility(View.GONE);
            tv_img.setVisibility(View.GONE);
        } else {

            // The count badge shows only when there are more than three images; for example, 5
            // images shows "5".
            tv_img.setVisibility(item.images.size() > 3 ? View.VISIBLE : View.GONE);
            tv_img.setText(item.images.size()+"");
            String images_str = "";
            // The urls are joined with a trailing comma after each one, such as "a,b,". The click
            // handler drops the last character to get "a,b"; the string is never empty because
            // this branch needs at least one image.
            for (int i = 0; i < item.images.size(); i++) {
                images_str += item.images.get(i).image + ",";
            }
            final String imageList = images_str;

            images.setOnImageClickListener(new IImageClickListener() {
                @Override public void onImageClick(int position, String url) {
                    Intent intent = new Intent(mContext, ShowImageActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("images", imageList.substring(0, imageList.length() - 1));
                    startActivity(intent, images);
                }
            });
            images.setData(item.images, false);
            images.setVisibility(View.VISIBLE);
        }
    }

    private void bindLike(final TextView tv_like, LinearLayout ll_like, final TopicItem item, final int position) {

        // The icon follows is_voted at bind time; later changes come only from toggleLike's
        // success callback.
        tv_like.setCompoundDrawablesWithIntrinsicBounds(item.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like, 0, 0, 0);
        if (item.vote_num == 0) {
            tv_like.setText(R.string.like_);
        } else {
            tv_like.setText(item.vote_num + "");
        }

        ll_like.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The listener hears about the click first; the adapter's own vote request follows
                // whatever the listener does.
                if (listener != null) {
                    listener.onLikeClick(position);
                }
                toggleLike(item, tv_like);
            }
        });
    }

    private void bindComment(TextView tv_comment, final LinearLayout ll_comment, final TopicItem item, final int position) {
        if (item.reply_num == 0) {
            tv_comment.setText(R.string.comment_);
        } else {
            tv_comment.setText(item.reply_num + "");
        }

        ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick(position);
                }
                openComments(item, ll_comment);
            }
        });
    }

    /**
     * Plays the like animation only when the item is not yet voted, even if the request is then
     * skipped for id 0. It then sends a cancel request if the item is voted and a vote request
     * otherwise. The bean and label change only on success; errors leave both as they were.
     */
    private void toggleLike(final TopicItem item, final TextView tv_like) {

        if (!item.is_voted) {
            // The cast requires the adapter's context to be an Activity.
            AnimUtil.playLikeAnimation((Activity) getContext(), tv_like);
        }

        if (item.id == 0) return ;

        // The target state is captured before the request, so the callback can tell whether the
        // bean already holds it.
        final boolean vote = !item.is_voted;
        (item.is_voted ? ApiService.getInstance().cancelVoteTopic(String.valueOf(item.id)) : ApiService.getInstance().voteTopic(String.valueOf(item.id))).enqueue(new ApiCallback(0) {
            @Override public void onSuccess(int code, Object data, GMResponse response) {
                // The count is only adjusted when the state actually flips, so a repeat success
                // with the same target is not counted twice. For example, vote_num 4 and not voted
                // becomes voted with vote_num 5.
                if (item.is_voted != vote) {
                    item.is_voted = vote;
                    item.vote_num += vote ? 1 : -1;
                }
                // setCompoundDrawables uses the drawable's existing bounds, unlike the
                // intrinsic-bounds call in bindLike.
                tv_like.setCompoundDrawables(LikeDrawableUtil.getLikeDrawable(mContext, item.is_voted), null, null, null);
                if (item.vote_num > 0) {
                    tv_like.setText(item.vote_num + "");
                } else {
                    tv_like.setText(R.string.like_);
                }
            }

            @Override
            public void onError(int code, int resultCode, String errorMessage) {

            }
        });
    }

    /**
     * Opens topic detail like a row click, but adds show_comment "1" next to the topic id.
     */
    private void openComments(final TopicItem item, final View view) {
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", String.valueOf(item.id));
        bundle.putString("show_comment", "1");
        startActivity(new Intent(mContext, TopicDetailActivity.class).putExtras(bundle), view);
    }

    public class TopicTimelineViewHolder extends CardAdapterBase.ViewHolder {
        @Bind(R.id.topic_timeline_images) public TopicStyleImages images;
        @Bind(R.id.personal_topic_tv_img) public TextView tv_img;
        @Bind(R.id.topic_timeline_ll_like) public LinearLayout ll_like;
        @Bind(R.id.topic_timeline_ll_read) public LinearLayout ll_read;
        @Bind(R.id.topic_timeline_tv_read) public TextView tv_read;
        @Bind(R.id.topic_timeline_ll_comment) public LinearLayout ll_comment;
        @Bind(R.id.topic_timeline_rl_tags) public RelativeLayout rl_tags;
        @Bind(R.id.topic_timeline_fl_tags) public FlowLayout fl_tags;
        @Bind(R.id.topic_timeline_tv_content) public TextView tv_content;
        @Bind(R.id.topic_timeline_tv_like) public TextView tv_like;
        @Bind(R.id.topic_timeline_tv_comment) public TextView tv_comment;
        @Bind(R.id.topic_timeline_tv_date) public TextView tv_date;
        @Bind(R.id.topic_timeline_ll_activity_tag) public LinearLayout ll_activity_topic_tag;
        @Bind(R.id.topic_timeline_tv_activity_tag) public TextView tv_activity_topic_tag;

        public TopicTimelineViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Receives the adapter position captured when the row was bound, not a position looked up at
     * click time.
     */
    public interface ItemActionListener {
        void onLikeClick(int itemPosition);

        void onCommentClick(int itemPosition);
    }
}
