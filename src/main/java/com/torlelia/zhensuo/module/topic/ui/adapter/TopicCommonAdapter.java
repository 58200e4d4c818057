/*
 * Fills the rows of a topic feed list from TopicItem data and wires each row's buttons to
 * navigation and network actions. The base adapter calls createViewHolder to inflate a row and
 * bindViewHolder to fill it, and the private binder splits that work into helpers for the avatar,
 * follow button, tags, images, like count and comment count. Each click listener and response
 * callback is constructed with this adapter as its first argument, and the public methods here
 * open the detail screen and send vote, follow and unfollow requests. Shared state is the current
 * user id, the display flags set at construction and the optional tag and tab providers read when
 * building statistics events.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.HeightFixedListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.TopicStyleImages;
import com.torlelia.zhensuo.module.topic.bean.ActivityTopicTagBean;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.ApiClient;
import unnamed.AppConfig;
import unnamed.ActivityTagClickListener;
import unnamed.AvatarClickListener;
import unnamed.BaseListAdapter;
import unnamed.CommentClickListener;
import unnamed.FollowClickListener;
import unnamed.FollowOwnClickListener;
import unnamed.FollowResponseCallback;
import unnamed.ImageClickListener;
import unnamed.LikeClickListener;
import unnamed.PageNameUtils;
import unnamed.PreferenceHelper;
import unnamed.ReasonClickListener;
import unnamed.TagAdapter;
import unnamed.TagItemClickListener;
import unnamed.TopicTypeUtils;
import unnamed.UnfollowResponseCallback;
import unnamed.VoteResponseCallback;
import unnamed.DensityUtils;

public class TopicCommonAdapter extends BaseListAdapter<TopicItem> {
    private static final String TAG = TopicCommonAdapter.class.getSimpleName();
    /**
     * User id read from the user_uid preference and compared with each item's user_id, so the
     * follow button stays hidden on that user's own topics.
     */
    private int userUid;

    public void setTagCallback(TagProvider tag) {
        this.tagCallback = tag;
    }

    public void setTabCallback(TabNameProvider tab) {
        this.tabCallback = tab;
    }

    /**
     * Both providers are optional; when both are set, tagCallback takes priority over tabCallback
     * in the statistics maps built below.
     */
    private TagProvider tagCallback;
    private TabNameProvider tabCallback;

    public interface TagProvider {
        String getTagName();

        String getTagId();
    }

    public interface TabNameProvider {
        String getPageName();
    }

    public TopicCommonAdapter(@NonNull Context context, @NonNull List<TopicItem> data) {
        super(context, data);
        // The preference is stored as a string with default "0", so with no stored id userUid
        // becomes 0; Integer.parseInt throws NumberFormatException if the stored value is not a
        // whole number.
        userUid = Integer.parseInt(PreferenceHelper.getInstance(AppConfig.PREFERENCE_NAME).getString("user_uid", "0"));
    }

    public TopicCommonAdapter(@NonNull Context context, @NonNull List<TopicItem> data, String fromSource) {
        super(context, data);
        userUid = Integer.parseInt(PreferenceHelper.getInstance(AppConfig.PREFERENCE_NAME).getString("user_uid", "0"));
        // A fromSource of from_search_result hides each row's topView when bound; any other value
        // shows it.
        this.fromSource = fromSource;
    }

    /**
     * Passes from to the base class and sets showContentOnly; it reads no preference, so userUid
     * keeps its default of 0 and fromSource stays null.
     */
    public TopicCommonAdapter(Context context, List<TopicItem> data, boolean showContentOnly, String from) {
        super(context, data, from);
        this.showContentOnly = showContentOnly;
    }

    private String fromPage;
    private String fromSource;
    private boolean showContentOnly;

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    @Override
    protected BaseViewHolder createViewHolder(int groupPosition, int childPosition,
                                              View convertView, ViewGroup parent) {
        // Each call inflates a new row from listitem_topic_common with no parent; convertView is
        // not used here.
        return new TopicCommonViewHolder(View.inflate(mContext, R.layout.listitem_topic_common, null));
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position, TopicItem itemData, int currentGroupId) {
        TopicCommonViewHolder h = (TopicCommonViewHolder) holder;
        bindViewHolder(position, itemData, h);
    }

    /**
     * Visibility and listeners are set on both sides of each check, so a holder that later shows a
     * different item does not keep the state of the previous one.
     */
    private void bindViewHolder(int position, TopicItem itemData, final TopicCommonViewHolder h) {
        // Content-only mode hides the reason bar and author header and shows contentTopView in
        // their place; topView is left untouched in this mode.
        if (showContentOnly) {
            h.rl_reason.setVisibility(View.GONE);
            h.rl_header.setVisibility(View.GONE);
            h.contentTopView.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.equals("from_search_result", fromSource)) {
                h.topView.setVisibility(View.GONE);
            } else {
                h.topView.setVisibility(View.VISIBLE);
            }
            h.rl_reason.setVisibility(View.VISIBLE);
            h.rl_header.setVisibility(View.VISIBLE);
            h.contentTopView.setVisibility(View.GONE);

            //reason and jump
            if (TextUtils.isEmpty(itemData.reason)) {
                // An empty or null reason hides the whole reason bar, and its click listener is
                // left as it was.
                h.rl_reason.setVisibility(View.GONE);
            } else {
                h.rl_reason.setVisibility(View.VISIBLE);
                h.tv_reason.setText(itemData.reason);
                // The bar is clickable only when reason_jump is set; otherwise the listener is
                // cleared so the previous item's click target does not carry over.
                if (!TextUtils.isEmpty(itemData.reason_jump)) {
                    h.rl_reason.setOnClickListener(new ReasonClickListener(this, itemData));
                } else {
                    h.rl_reason.setOnClickListener(null);
                }
            }

            //avatar
            bindAvatar(h.iv_avatar, itemData);
            //nickname
            h.tv_nickname.setText(itemData.uname + "");
            //desc
            if (TextUtils.isEmpty(itemData.tip)) {
                h.tv_desc.setVisibility(View.GONE);
            } else {
                h.tv_desc.setText(itemData.tip);
                // the description stays hidden even when a tip is present
                h.tv_desc.setVisibility(View.GONE);
            }
            //follow button
            bindFollowButton(h.tv_follow, itemData, position);
        }
        //content
        if (TextUtils.isEmpty(itemData.content)) {
            h.tv_content.setVisibility(View.GONE);
        } else {
            // Content is trimmed, so leading or trailing whitespace and blank lines do not pad the
            // row.
            h.tv_content.setText(itemData.content.trim());
            h.tv_content.setVisibility(View.VISIBLE);
        }

        //tags
        if (itemData.activity == null || TextUtils.isEmpty(itemData.activity.url)) {
            h.ll_activity_topic_tag.setVisibility(View.GONE);
            bindTags(h.ll_tags, h.fl_tags, itemData.tags, TopicTypeUtils.getAlias(itemData.topic_type));
        } else {
            h.ll_tags.setVisibility(View.GONE);
            bindActivityTag(h, itemData.activity);
        }

        //images
        bindImages(h.images, itemData);

        //view number
        h.tv_view.setText(itemData.view_num + "");

        //like button
        bindLikeButton(h.tv_like, h.iv_like, h.ll_like, itemData, position);

        //comment button
        bindCommentButton(h.tv_comment, h.ll_comment, itemData, position);

        //comments
        if (itemData.comments != null && itemData.comments.size() > 0) {
            h.ll_comments.setVisibility(View.VISIBLE);
            // A new comments adapter is built on every bind, so the fixed-height list shows only
            // this item's comments.
            h.lv_comments.setAdapter(new SelectedCommentsAdapter(mContext, itemData.comments));
        } else {
            h.ll_comments.setVisibility(View.GONE);
        }

        //bottom view
        if (position == this.getCount() - 1) {
            h.bottomView.setVisibility(View.GONE);
        } else {
            h.bottomView.setVisibility(View.VISIBLE);
        }
    }

    private void bindAvatar(PortraitImageView view, TopicItem item) {
        view.setLevel(item.membership_level);
        view.setPortrait(item.portrait);
        view.setOnClickListener(new AvatarClickListener(this, item));
    }

    private void bindFollowButton(TextView view, TopicItem item, int position) {
        // With need_update set, the button shows for every author except the current user, styled
        // by is_following and handled by FollowOwnClickListener. Otherwise it shows only for
        // another user's topic that is not yet followed, so an item with is_following true is
        // hidden.
        if (item.need_update) {
            if (item.user_id == userUid) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                applyFollowStyle(view, item.is_following);
                view.setOnClickListener(new FollowOwnClickListener(this, item, view));
            }
        } else {
            if (!item.is_following && item.user_id != userUid) {
                view.setVisibility(View.VISIBLE);
                applyFollowStyle(view, item.is_following);
                view.setOnClickListener(new FollowClickListener(this, item, view));
            } else {
                view.setVisibility(View.GONE);
                // The style is updated even while the button is hidden, keeping its text and icon
                // in step with is_following.
                applyFollowStyle(view, item.is_following);
            }
        }
    }

    private void bindTags(LinearLayout ll_tags, FlowLayout fl_tags, final List<CommonTag> tags, final String topicTypeAlias) {
        // Null and empty tag lists both hide the tag row, and the flow layout keeps whatever
        // adapter it had before.
        if (tags == null || tags.size() == 0) {
            ll_tags.setVisibility(View.GONE);
        } else {
            ll_tags.setVisibility(View.VISIBLE);
            fl_tags.setAdapter(new TagAdapter(mContext, tags));
            fl_tags.setOnItemClickListener(new TagItemClickListener(this, tags, fl_tags, topicTypeAlias));
        }
    }

    private void bindActivityTag(final TopicCommonViewHolder xHolder, ActivityTopicTagBean agent) {
        if (agent == null) {
            xHolder.ll_activity_topic_tag.setVisibility(View.GONE);
        } else {
            xHolder.ll_activity_topic_tag.setVisibility(View.VISIBLE);
            xHolder.tv_activity_topic_tag.setText(agent.name);
            xHolder.tv_activity_topic_tag.setOnClickListener(new ActivityTagClickListener(this, agent));
        }

    }

    private void bindImages(TopicStyleImages images, TopicItem item) {
        if (item.images != null && item.images.size() > 0) {
            images.setOnImageClickListener(new ImageClickListener(this, images));
            // Only topic_type "1" counts as a post; null, empty or any other type passes false,
            // and the emptiness check runs first so equals is never called on null.
            boolean isPost = !TextUtils.isEmpty(item.topic_type) && item.topic_type.equals("1");
            images.setData(item.images, isPost);
        } else {
            images.setVisibility(View.GONE);
        }
    }

    private void bindLikeButton(TextView tv_like, final ImageView iv_like, LinearLayout ll_like, final TopicItem itemData, final int position) {
        // The heart icon follows is_voted, and a count of zero shows the like_mei string instead
        // of "0".
        iv_like.setImageResource(itemData.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like);
        // The animation is loaded on each bind and handed to the click listener together with the
        // count and icon views.
        final Animation a = AnimationUtils.loadAnimation(mContext, R.anim.action_heart_vote);
        if (itemData.vote_num == 0) {
            tv_like.setText(R.string.like_mei);
        } else {
            tv_like.setText(itemData.vote_num + "");
        }
        ll_like.setOnClickListener(new LikeClickListener(this, itemData, tv_like, a, iv_like));
    }

    private void bindCommentButton(TextView tv_comment, LinearLayout ll_comment, final TopicItem itemData, final int position) {
        // Zero replies show the comment label instead of a number.
        if (itemData.reply_num == 0) {
            tv_comment.setText(R.string.comment);
        } else {
            tv_comment.setText(itemData.reply_num + "");
        }
        ll_comment.setOnClickListener(new CommentClickListener(this, itemData));
    }

    /**
     * Opens the topic detail screen with two string extras, topic_id holding the id as text and
     * show_comment set to "1".
     */
    public void openTopicDetail(TopicItem data) {
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", String.valueOf(data.id));
        bundle.putString("show_comment", "1");
        mContext.startActivity(new Intent(mContext, TopicDetailActivity.class).putExtras(bundle));
    }

    public void toggleVote(final TopicItem agent, final TextView voteNum, final Animation a, final ImageView iv_likeImg) {
        // An id of 0 sends nothing. Otherwise the current is_voted picks the request,
        // cancelVoteTopic for a voted topic and voteTopic for an unvoted one, and Retrofit runs it
        // asynchronously; this method leaves the item and the views unchanged and hands both to
        // the callback.
        if (agent.id != 0) {
            Call<GMResponse<String>> apiCall = agent.is_voted ? ApiClient.getService().cancelVoteTopic(String.valueOf(agent.id))
                    : ApiClient.getService().voteTopic(String.valueOf(agent.id));
            apiCall.enqueue(new VoteResponseCallback(this, 0, agent, iv_likeImg, a, voteNum));
        }

    }

    /**
     * Sends the follow request for the topic's author asynchronously; the row is not changed here,
     * and the callback receives the item and the follow button.
     */
    public void requestFollowUser(TopicItem agent, TextView tv_follow) {
        ApiClient.getService().doFollow(String.valueOf(agent.user_id)).enqueue(
                new FollowResponseCallback(this, 0, agent, tv_follow)
        );
    }

    /**
     * Mirrors requestFollowUser with the unfollow request and its own callback.
     */
    public void requestUnfollowUser(TopicItem agent, TextView tv_follow) {
        ApiClient.getService().doUnfollow(String.valueOf(agent.user_id)).enqueue(
                new UnfollowResponseCallback(this, 0, agent, tv_follow)
        );
    }

    private void applyFollowStyle(TextView userFocus, boolean isFocused) {

        Drawable drawable;
        // Followed uses the followed icon, colour f_assist and text fans_follow_btn; not followed
        // uses the unfollowed icon, f_content and fans_unfollow_btn.
        if (isFocused) {
            drawable = mContext.getResources().getDrawable(R.drawable.icon_common_btn_followed);
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.icon_common_btn_unfollowed);
        }
        if (drawable != null) {
            // setCompoundDrawables draws a drawable within its bounds, so they are set first to
            // its minimum size; a 2dp gap separates icon and text.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            userFocus.setCompoundDrawablePadding(DensityUtils.dip2px(2.0F));
            userFocus.setCompoundDrawables(drawable, null, null, null);
        }

        userFocus.setTextColor(isFocused ? mContext.getResources().getColor(R.color.f_assist) : mContext.getResources().getColor(R.color.f_content));
        userFocus.setText(isFocused ? R.string.fans_follow_btn : R.string.fans_unfollow_btn);
    }

    /**
     * Reports an attention_click event. Every branch sends the same five base keys, then adds
     * tag_id and tag_name when a tag provider is set, or tab_name only when there is no tag
     * provider but a tab provider is set.
     */
    private void trackAttentionEvent(int uid, String action, View btn) {
        Map<String, Object> values = new HashMap<>();
        if (tagCallback != null) {
            values.put("from", "topic_list");
            values.put("type", 0);
            values.put("business_id", String.valueOf(uid));
            values.put("action", action);
            values.put("page_name", PageNameUtils.getPageName(btn));
            values.put("tag_id", tagCallback.getTagId());
            values.put("tag_name", tagCallback.getTagName());
        } else if (tabCallback != null) {
            values.put("from", "topic_list");
            values.put("type", 0);
            values.put("business_id", String.valueOf(uid));
            values.put("action", action);
            values.put("page_name", PageNameUtils.getPageName(btn));
            values.put("tab_name", tabCallback.getPageName());
        } else {
            values.put("from", "topic_list");
            values.put("type", 0);
            values.put("business_id", String.valueOf(uid));
            values.put("action", action);
            values.put("page_name", PageNameUtils.getPageName(btn));
        }

        StatisticsSDK.onEvent("attention_click", values);
    }

    /**
     * Sends the given event with the id as its only value.
     */
    private void trackEventWithId(String id, String event) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("id", id);
        StatisticsSDK.onEvent(event, values);
    }

    private void trackEventWithIdAlt(String topicId, String event) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("id", topicId);
        StatisticsSDK.onEvent(event, values);
    }

    /**
     * With a tag provider the event carries tag_id, tag_name, page_name and topic_id; without one
     * only page_name is sent and topicId is dropped.
     */
    private void trackTagClick(String eventId, String topicId, View view) {
        HashMap<String, Object> values = new HashMap<>();
        if (tagCallback != null) {
            values.put("tag_id", tagCallback.getTagId());
            values.put("tag_name", tagCallback.getTagName());
            values.put("page_name", PageNameUtils.getPageName(view));
            values.put("topic_id", topicId);
        } else {
            values.put("page_name", PageNameUtils.getPageName(view));
        }

        StatisticsSDK.onEvent(eventId, values);
    }

    public class TopicCommonViewHolder extends BaseViewHolder {
        @Bind(R.id.zoneItem_rl_reason)
        public RelativeLayout rl_reason;
        @Bind(R.id.zoneItem_rl_header)
        public RelativeLayout rl_header;
        @Bind(R.id.zoneItem_tv_reason)
        public TextView tv_reason;
        @Bind(R.id.zoneItem_iv_avatar)
        public PortraitImageView iv_avatar;
        @Bind(R.id.zoneItem_tv_nickname)
        public TextView tv_nickname;
        @Bind(R.id.zoneItem_tv_desc)
        public TextView tv_desc;
        @Bind(R.id.zoneItem_tv_follow)
        public TextView tv_follow;
        @Bind(R.id.zoneItem_images)
        public TopicStyleImages images;
        @Bind(R.id.zoneItem_ll_like)
        public LinearLayout ll_like;
        @Bind(R.id.zoneItem_ll_comment)
        public LinearLayout ll_comment;
        @Bind(R.id.zoneItem_ll_tags)
        public LinearLayout ll_tags;
        @Bind(R.id.zoneItem_fl_tags)
        public FlowLayout fl_tags;
        @Bind(R.id.zoneItem_tv_content)
        public TextView tv_content;
        @Bind(R.id.zoneItem_tv_view)
        public TextView tv_view;
        @Bind(R.id.zoneItem_tv_like)
        public TextView tv_like;
        @Bind(R.id.zoneItem_tv_comment)
        public TextView tv_comment;
        @Bind(R.id.zoneItem_ll_comments)
        public LinearLayout ll_comments;
        @Bind(R.id.zoneItem_lv_comments)
        public HeightFixedListView lv_comments;
        @Bind(R.id.zoneItem_bottomView)
        public View bottomView;
        @Bind(R.id.zoneItem_contentTop)
        public View contentTopView;
        @Bind(R.id.zoneItem_ll_activity_topic_tag)
        public LinearLayout ll_activity_topic_tag;
        @Bind(R.id.zoneItem_tv_activity_topic_tag)
        public TextView tv_activity_topic_tag;
        @Bind(R.id.zoneItem_iv_like)
        public ImageView iv_like;
        @Bind(R.id.zoneitem_topView)
        public View topView;


        public TopicCommonViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Returns the itemView field of BaseViewHolder.
         */
        @Override
        public View getItemView() {
            return this.itemView;
        }
    }
}
