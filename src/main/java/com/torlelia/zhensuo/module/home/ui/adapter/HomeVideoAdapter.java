/*
 * Fills one list row per HomeVideoBean in a video feed: a player with a cover image, an optional
 * reason line, an author header with a follow button, text content, either an activity tag or a
 * flow of tags, view, like and comment counts, and a short list of selected comments.
 * BaseListAdapter calls createViewHolder and bindViewHolder, and bindViewHolder hands each row to
 * bindVideoItem, which calls the smaller bind helpers in turn. Like, follow and unfollow clicks
 * queue requests through ApiClient with callbacks that receive this adapter and the row's views,
 * while the comment button opens TopicDetailActivity. Follow clicks and one player event type are
 * reported to StatisticsSDK. Registering an observer or calling notifyDataSetChanged also tells an
 * optional listener that refresh is complete.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.database.DataSetObserver;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.HeightFixedListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.module.home.bean.HomeVideoBean;
import com.torlelia.zhensuo.module.topic.bean.ActivityTopicTagBean;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.module.topic.ui.adapter.SelectedCommentsAdapter;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityTagClickListener;
import unnamed.ApiClient;
import unnamed.AppConfig;
import unnamed.AvatarClickListener;
import unnamed.BaseListAdapter;
import unnamed.DensityUtils;
import unnamed.FollowCallback;
import unnamed.NetworkUtils;
import unnamed.PageNameUtils;
import unnamed.PreferenceHelper;
import unnamed.ReasonClickListener;
import unnamed.TagAdapter;
import unnamed.TagItemClickListener;
import unnamed.UnfollowCallback;
import unnamed.VideoBuriedPoint;
import unnamed.VoteCallback;

/**
 * 首页视频feed adapter
 */

public class HomeVideoAdapter extends BaseListAdapter<HomeVideoBean> implements VideoBuriedPoint {

    private static final String TAG = HomeVideoAdapter.class.getSimpleName();
    /**
     * Shared ImageLoader instance, fetched once in the constructor and used to load each row's
     * video cover.
     */
    private ImageLoader imageLoader;

    /**
     * Compared with "from_search_result" in bindVideoItem; that value hides topView in non-compact
     * rows.
     */
    private String source;
    /**
     * When true, rows drop the reason and header blocks and show contentTopView instead; it is
     * read on every bind.
     */
    private boolean isCompactMode;
    /**
     * Current user's id, read from preferences at construction; a row whose author has this id
     * never shows a follow button.
     */
    private int userId;
    /**
     * Supplies the tab_name for follow statistics; without one, trackAttention sends nothing.
     */
    public interface TabNameProvider {
        String getTabName2();
    }

    private TabNameProvider tabNameProvider;
    private String fromPage;

    /**
     * A missing user_uid preference falls back to "0", so userId is 0 when no id is stored.
     */
    public HomeVideoAdapter(@NonNull Context context, @NonNull List<HomeVideoBean> list) {
        super(context, list);
        imageLoader = ImageLoader.getInstance();
        userId = Integer.parseInt(
                PreferenceHelper.getInstance(AppConfig.PREFERENCE_NAME).getString("user_uid", "0"));
    }

    @Override
    protected BaseViewHolder createViewHolder(int position, int viewType, View convertView, ViewGroup parent) {
        // The passed convertView is not used; each call inflates a new listitem_home_video row
        // with no parent and wraps it in a holder.
        return new HomeVideoViewHolder(View.inflate (mContext, R.layout.listitem_home_video, null));
    }

    @Override
    protected void bindViewHolder(BaseViewHolder viewHolder, int position, HomeVideoBean bean, int viewType) {
        // The cast holds because createViewHolder returns only HomeVideoViewHolder instances.
        bindVideoItem(position, bean, (HomeVideoViewHolder) viewHolder);
    }

    /**
     * Each visibility is set in both branches of every check, so a row's look depends only on this
     * bean and the adapter's flags, not on what it showed before.
     */
    private void bindVideoItem(int position, final HomeVideoBean bean, HomeVideoViewHolder holder) {
        // The player is bound first and in both modes; compact mode changes only the header area.
        bindVideo(holder.video, bean);

        if (isCompactMode) {
            holder.rl_reason.setVisibility(View.GONE);
            holder.rl_header.setVisibility(View.GONE);
            holder.contentTopView.setVisibility(View.VISIBLE);
        } else {
            // reason
            // header + button
            // 兼用综合搜索结果的情况

            holder.topView.setVisibility(TextUtils.equals("from_search_result", source) ? View.GONE : View.VISIBLE);
            // Both blocks are made visible first; the reason check below then hides rl_reason
            // again when the bean has no reason.
            holder.rl_reason.setVisibility(View.VISIBLE);
            holder.rl_header.setVisibility(View.VISIBLE);
            holder.contentTopView.setVisibility(View.GONE);

            if (TextUtils.isEmpty(bean.reason)) {
                holder.rl_reason.setVisibility(View.GONE);
            } else {
                holder.rl_reason.setVisibility(View.VISIBLE);
                holder.tv_reason.setText(bean.reason);
                // setOnClickListener on Android marks a view clickable even when passed null, so
                // setClickable(false) must follow it for rows without a reason_jump.
                if (!TextUtils.isEmpty(bean.reason_jump)) {
                    holder.rl_reason.setOnClickListener(new ReasonClickListener(this, bean));
                } else {
                    holder.rl_reason.setOnClickListener(null);
                    holder.rl_reason.setClickable(false);
                }
            }

            //头像
            bindAvatar(holder.iv_avatar, bean);
            // A null uname becomes an empty string, so the nickname view is always cleared or
            // replaced.
            holder.tv_nickname.setText(bean.uname == null ? "" : bean.uname);

            if (TextUtils.isEmpty(bean.tip)) {
                holder.tv_desc.setVisibility(View.GONE);
            } else {
                holder.tv_desc.setText(bean.tip);
                holder.tv_desc.setVisibility(View.VISIBLE);
            }

            bindFollowButton(holder.tv_follow, bean, position);
        }


        // Null or empty content hides the view; content made only of spaces is not empty here, so
        // it shows as a blank line after trim.
        if (TextUtils.isEmpty(bean.content)) {
            holder.tv_content.setVisibility(View.GONE);
        } else {
            holder.tv_content.setText(bean.content.trim());
            holder.tv_content.setVisibility(View.VISIBLE);
        }

        // An activity with a non-empty url takes the place of the tag flow; otherwise the activity
        // row is hidden and the ordinary tags are bound.
        if (bean.activity != null && !TextUtils.isEmpty(bean.activity.url)) {
            holder.ll_tags.setVisibility(View.GONE);
            bindActivityTag(holder,bean.activity);
        } else {
            holder.ll_activity_topic_tag.setVisibility(View.GONE);
            bindTags(holder.ll_tags, holder.fl_tags, bean.tags);
        }

        // Concatenating with "" turns the int count into text; passing the int itself to setText
        // would be read as a string resource id.
        holder.tv_view.setText("" + bean.view_num);

        bindLikeButton(holder.tv_like, holder.iv_like, holder.ll_like, bean, position);

        bindCommentButton(holder.tv_comment, holder.ll_comment, bean, position);

        // A null or empty comments list hides the block; otherwise a new SelectedCommentsAdapter
        // is set on each bind.
        if (bean.comments == null || bean.comments.size() <= 0) {
            holder.ll_comments.setVisibility(View.GONE);
        } else {
            holder.ll_comments.setVisibility(View.VISIBLE);
            holder.lv_comments.setAdapter(new SelectedCommentsAdapter(mContext, bean.comments));
        }

        // Only the last item hides its bottom divider; with 5 items, position 4 gets no
        // bottomView.
        if (position == getCount()-1) {
            holder.bottomView.setVisibility(View.GONE);
        } else {
            holder.bottomView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * The avatar click listener receives this adapter and the bean, so it can act on this row's
     * author.
     */
    private void bindAvatar(PortraitImageView iv_avatar, final HomeVideoBean bean) {
        iv_avatar.setLevel(bean.membership_level);
        iv_avatar.setPortrait(bean.portrait);
        iv_avatar.setOnClickListener(new AvatarClickListener(this, bean));
    }

    /**
     * need_update chooses between two modes. When set, the button stays for any other author and
     * toggles: a click unfollows if is_following, otherwise follows and reports statistics. When
     * not set, the button shows only for authors not yet followed, and a click can only follow. In
     * both modes the author whose id equals userId gets no button.
     */
    private void bindFollowButton(final TextView tv_follow, final HomeVideoBean bean, int position) {
        //is_following 状态
        if (bean.need_update) {
            if (bean.user_id == userId) {//自己
                tv_follow.setVisibility(View.GONE);
            } else {//别人
                tv_follow.setVisibility(View.VISIBLE);
                applyFollowStyle(tv_follow, bean.is_following);
                tv_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // is_following is read at click time, not at bind time, so any change made
                        // to the bean after binding decides which request is sent.
                        if (bean.is_following) {//已关注->取消关注
                            requestUnfollow(bean, tv_follow);
                        } else {//未关注
                            requestFollow(bean, tv_follow);
                            // Only follow clicks are reported; an unfollow sends no statistics
                            // event.
                            trackAttention(bean.user_id, "follow", tv_follow);
                        }
                    }
                });
            }
        } else {
            if (bean.is_following || bean.user_id == userId) {
                tv_follow.setVisibility(View.GONE);
                applyFollowStyle(tv_follow, bean.is_following);
            } else {
                tv_follow.setVisibility(View.VISIBLE);
                applyFollowStyle(tv_follow, bean.is_following);
                tv_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestFollow(bean, tv_follow);
                        trackAttention(bean.user_id, "follow", tv_follow);
                    }
                });
            }
        }
    }

    /**
     * Null or empty tags hide the whole tag row; otherwise a new TagAdapter and a new click
     * listener replace any earlier ones on the FlowLayout.
     */
    private void bindTags(LinearLayout ll_tags, FlowLayout fl_tags, List<CommonTag> tags) {
        if (tags == null || tags.size() == 0) {
            ll_tags.setVisibility(View.GONE);
        } else {
            ll_tags.setVisibility(View.VISIBLE);
            TagAdapter flowAdapter = new TagAdapter(mContext, tags);
            fl_tags.setAdapter(flowAdapter);
            fl_tags.setOnItemClickListener(new TagItemClickListener(this, tags, fl_tags));
        }
    }

    private void bindActivityTag(HomeVideoViewHolder holder, ActivityTopicTagBean activity) {
        if(activity == null){
            holder.ll_activity_topic_tag.setVisibility(View.GONE);
        }else{
            holder.ll_activity_topic_tag.setVisibility(View.VISIBLE);
            holder.tv_activity_topic_tag.setText(activity.name);
            holder.tv_activity_topic_tag.setOnClickListener(new ActivityTagClickListener(this, activity));
        }
    }

    /**
     * Registering this adapter as the player's hook routes its statistics events to onBuriedPoint;
     * the cover is loaded into the player's own thumbnail view.
     */
    private void bindVideo(JCVideoPlayerStandard video, HomeVideoBean bean) {
        video.setJcBuriedPoint(this);
        video.setUp(bean.video_url, 1, "");
        imageLoader.displayImage(bean.video_cover, video.thumbImageView, AppConfig.IMAGE_OPTIONS);
    }

    /**
     * The heart animation is loaded on each bind and handed to VoteCallback along with the icon
     * and count views.
     */
    private void bindLikeButton(final TextView tv_like, final ImageView iv_like, LinearLayout ll_like, final HomeVideoBean bean, final int position) {
        iv_like.setImageResource(bean.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like);
        final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.action_heart_vote);

        // A zero vote count shows the like_mei string instead of the digit 0.
        if (bean.vote_num == 0) {
            tv_like.setText(R.string.like_mei);
        } else {
            tv_like.setText("" + bean.vote_num);
        }
        ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bean.is_voted is read at click time, so its value at that moment picks vote or
                // cancel in toggleVote.
                toggleVote(bean, tv_like, animation, iv_like);
            }
        });
    }


    private void bindCommentButton(final TextView tv_comment, LinearLayout commentBtn, final HomeVideoBean bean, final int position) {
        // A zero reply count shows the comment label instead of the digit 0.
        if (bean.reply_num == 0) {
            tv_comment.setText(R.string.comment);
        } else {
            tv_comment.setText("" + bean.reply_num);
        }
        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTopicDetail(bean);
            }
        });
    }

    public class HomeVideoViewHolder extends BaseViewHolder {

        @Bind(R.id.zoneItem_video)
        public JCVideoPlayerStandard video;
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
        @Bind(R.id.zoneItem_ll_activity_topic_tag)
        public LinearLayout ll_activity_topic_tag;
        @Bind(R.id.zoneItem_tv_activity_topic_tag)
        public TextView tv_activity_topic_tag;
        @Bind(R.id.zoneItem_iv_like)
        public ImageView iv_like;
        @Bind(R.id.zoneitem_topView)
        public View topView;

        public HomeVideoViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    public void setTabNameProvider(TabNameProvider tabNameProvider) {
        this.tabNameProvider = tabNameProvider;
    }

    /** Told when a list has taken this adapter's rows (set on it, or changed), so its pull to refresh can end. */
    public interface OnRefreshCompleteListener {
        void onRefreshComplete();
    }

    /**
     * Optional; both overrides below check it for null before calling it.
     */
    private OnRefreshCompleteListener refreshCompleteListener;

    public void setOnRefreshCompleteListener(OnRefreshCompleteListener listener) {
        this.refreshCompleteListener = listener;
    }

    /**
     * Runs when a list registers an observer, such as when the adapter is set on it; the listener
     * fires after super has recorded the observer, once for each registration.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        if (refreshCompleteListener != null) {
            refreshCompleteListener.onRefreshComplete();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // super runs first, so observers learn of the new data before the listener ends the
        // refresh.
        super.notifyDataSetChanged();
        if (refreshCompleteListener != null) {
            refreshCompleteListener.onRefreshComplete();
        }
    }

    /** The follow button's look after following (or unfollowing) the author. */
    public void updateFollowButton(TextView view, boolean isFollowed) {
        applyFollowStyle(view, isFollowed);
    }

    /**
     * The request is queued and this returns at once; the button is not restyled here, only handed
     * to FollowCallback with the bean.
     */
    private void requestFollow(HomeVideoBean bean, final TextView tv_follow) {
        ApiClient.getService()
                .doFollow(String.valueOf(bean.user_id))
                .enqueue(new FollowCallback(this, 0, bean, tv_follow));
    }

    /**
     * Same pattern as requestFollow, with doUnfollow and an UnfollowCallback.
     */
    private void requestUnfollow(HomeVideoBean bean, final TextView tv_follow) {
        ApiClient.getService()
                .doUnfollow(String.valueOf(bean.user_id))
                .enqueue(new UnfollowCallback(this, 0, bean, tv_follow));
    }

    /**
     * 关注按钮样式应用
     */
    private void applyFollowStyle(TextView view, boolean isFollowed) {
        Drawable drawable;
        if (isFollowed) {
            drawable = mContext.getResources().getDrawable(R.drawable.icon_common_btn_followed);
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.icon_common_btn_unfollowed);
        }
        // setCompoundDrawables needs bounds, so they are set to the drawable's minimum size before
        // it is placed at the left with 2dp padding; a null drawable leaves the old icon while
        // text and color still update.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.setCompoundDrawablePadding(DensityUtils.dip2px(2.0F));
            view.setCompoundDrawables(drawable, null, null, null);
        }

        // Followed shows the f_assist color with fans_follow_btn text; not followed shows
        // f_content with fans_unfollow_btn.
        view.setTextColor(isFollowed
                ? mContext.getResources().getColor(R.color.f_assist)
                : mContext.getResources().getColor(R.color.f_content)
        );
        view.setText(isFollowed ? R.string.fans_follow_btn : R.string.fans_unfollow_btn);
    }

    private void toggleVote(HomeVideoBean bean, TextView tv_like, Animation animation, ImageView iv_like) {
        // A bean id of 0 sends no request. is_voted picks cancelVoteTopic or voteTopic, and both
        // go to a VoteCallback built with the same arguments.
        if (bean.id == 0) return;
        if (bean.is_voted) {
            ApiClient.getService()
                    .cancelVoteTopic(String.valueOf(bean.id))
                    .enqueue(new VoteCallback(this, 0, bean, iv_like, animation, tv_like));
        } else {
            ApiClient.getService()
                    .voteTopic(String.valueOf(bean.id))
                    .enqueue(new VoteCallback(this, 0, bean, iv_like, animation, tv_like));
        }
    }

    private void openTopicDetail(HomeVideoBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", String.valueOf(bean.id));
        // show_comment is passed as the string "1", and the topic id is also passed as a string
        // rather than an int.
        bundle.putString("show_comment", "1");
        mContext.startActivity(new Intent(mContext, TopicDetailActivity.class).putExtras(bundle));
    }

    private void trackAttention(int business_id, String action, View view) {
        // Sends attention_click only when a TabNameProvider is set; business_id is the author's
        // user id as a string, and page_name is looked up from the clicked view.
        if (tabNameProvider != null) {
            Map<String, Object> map = new HashMap();
            map.put("from", "video_list");
            map.put("type", 0);
            map.put("business_id", String.valueOf(business_id));
            map.put("action", action);
            map.put("page_name", PageNameUtils.getPageName(view));
            map.put("tab_name", tabNameProvider.getTabName2());
            StatisticsSDK.onEvent("attention_click", map);
        }
    }

    /**
     * Reports the given event name with a single "id" entry.
     */
    private void trackEvent(String business_id, String event) {
        Map<String, Object> map = new HashMap();
        map.put("id", business_id);
        StatisticsSDK.onEvent(event, map);
    }

    /**
     * Same shape as trackEvent, built on a raw HashMap.
     */
    private void trackIdEvent(String id, String event) {
        HashMap map = new HashMap();
        map.put("id", id);
        StatisticsSDK.onEvent(event, map);
    }

    /**
     * pageName is used as the event name, while the page_name entry is looked up from the view.
     */
    private void trackPageEvent(String pageName, View view) {
        HashMap map = new HashMap();
        map.put("page_name", PageNameUtils.getPageName(view));
        StatisticsSDK.onEvent(pageName, map);
    }

    @Override
    public void onBuriedPoint(int type, String action, int inWidgetId, Object... o) {
        switch (type) {
            case 7:
                HashMap hashMap = new HashMap<>();
                hashMap.put("is_wifi", NetworkUtils.isWifi(mContext));
                StatisticsSDK.onEvent("topic_list_video_full_screen_play", hashMap);
                break;
            default:
                Log.i("Buried_Point", "unknow");
                break;
        }
    }
}
