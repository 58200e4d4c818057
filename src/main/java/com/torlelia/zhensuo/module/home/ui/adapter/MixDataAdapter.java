/*
 * Binds a mixed home feed of HomeMixBean rows into a list adapter with three row kinds: item_type
 * 0 is a topic post, 1 a diary post and 2 a selected Q&A comment. getItemViewType maps each row to
 * a kind, and onCreateViewHolder inflates the matching layout into a holder whose fields the
 * matching ViewBinder fills. onBindViewHolder then sends the holder to the bind method for its
 * kind; these methods share helpers for the avatar, the follow button, tags, images, the like
 * button and the comment button. The click listeners are built with this adapter and the row bean,
 * and the adapter's public methods send follow and vote requests through ApiClient or start detail
 * screens. Spacing, screen width and the current user id are read once in initConfig and used by
 * every bind.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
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

import com.selledex.uikit.view.HeightFixedListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseApplication;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.ImagesStyleView;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.TopicStyleImages;
import com.torlelia.zhensuo.module.home.bean.HomeMixBean;
import com.torlelia.zhensuo.module.topic.bean.ActivityTopicTagBean;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.SelectedQaComment;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.module.topic.ui.adapter.SelectedCommentsAdapter;

import java.util.List;

import unnamed.ApiClient;
import unnamed.AppConfig;
import unnamed.TopicReasonClickListener;
import unnamed.FollowUpdateClickListener;
import unnamed.FollowClickListener;
import unnamed.FollowCallback;
import unnamed.UnfollowCallback;
import unnamed.ActivityTagClickListener;
import unnamed.TagItemClickListener;
import unnamed.DiaryImagesClickListener;
import unnamed.TopicImageClickListener;
import unnamed.LikeClickListener;
import unnamed.CommentClickListener;
import unnamed.TopicCommentsItemClickListener;
import unnamed.DiaryVoteCallback;
import unnamed.TopicVoteCallback;
import unnamed.DiaryReasonClickListener;
import unnamed.DiaryCommentsItemClickListener;
import unnamed.QaReasonClickListener;
import unnamed.QaContentClickListener;
import unnamed.QaPortraitClickListener;
import unnamed.QaCommentClickListener;
import unnamed.AvatarClickListener;
import unnamed.TagAdapter;
import unnamed.TitleStyleUtils;
import unnamed.TopicTypeUtils;
import unnamed.BaseListAdapter;
import unnamed.PreferenceHelper;
import unnamed.ScreenUtils;
import unnamed.DensityUtils;

/**
 * 首页-整合流 adapter
 */
public class MixDataAdapter extends BaseListAdapter<HomeMixBean> {

    /**
     * Set through setListener; stays null until that is called.
     */
    private MixActionListener listener;
    /**
     * Top padding in pixels for every row after the first, read from listitem_top_spacing_default.
     */
    private int topSpacing;
    /**
     * Id of the signed-in user, read from preferences. A row whose user_id equals this id gets no
     * follow button.
     */
    private int currentUserId;
    /**
     * Screen width in pixels handed to diary image grids. bindImages reads it again while it is
     * still 0.
     */
    private int screenWidth;

    /**
     * initConfig runs after super and uses whatever context the base class stored; when that
     * context is null it falls back to the application's resources.
     */
    public MixDataAdapter(@NonNull Context context, @NonNull List<HomeMixBean> list, @NonNull String tabName) {
        super(context, list, tabName);
        initConfig();
    }

    public void setListener(MixActionListener listener) {
        this.listener = listener;
    }

    /** The host tab's type and name (the tab that lists these rows). */
    public interface TabInfoProvider {
        String getPageTab();

        String getPageTabName();
    }

    private TabInfoProvider tabInfoProvider;

    public void setTabInfoProvider(TabInfoProvider provider) {
        this.tabInfoProvider = provider;
    }

    /** The rows this adapter lists. */
    public int getDataCount() {
        return dataList.size();
    }

    /**
     * Pins a new item (the user's own new post) at position. An item of the same feed_id already
     * listed is not pinned again: false, as the list already holds it.
     */
    public boolean insertNewItem(int position, HomeMixBean item) {
        // The scan goes through the whole list, and TextUtils.equals treats two null feed_ids as
        // equal, so a second item without a feed_id is refused too. Example: with feed_ids "a" and
        // "b" already listed, inserting "b" returns false and leaves the list unchanged.
        for (HomeMixBean listed : dataList) {
            if (TextUtils.equals(listed.feed_id, item.feed_id)) {
                return false;
            }
        }
        // position must lie between 0 and the current size, or List.add throws
        // IndexOutOfBoundsException. notifyDataSetChanged then redraws every row.
        dataList.add(position, item);
        notifyDataSetChanged();
        return true;
    }

    // 公共配置
    private void initConfig() {
        // Both branches read the same dimension and screen width; only the source of the Resources
        // differs.
        if (context == null) {// 防止容错
            topSpacing = BaseApplication.application.getResources().getDimensionPixelSize(R.dimen.listitem_top_spacing_default);
            screenWidth = ScreenUtils.getScreenWidth();
        } else {
            topSpacing = context.getResources().getDimensionPixelSize(R.dimen.listitem_top_spacing_default);
            screenWidth = ScreenUtils.getScreenWidth();
        }
        // With no stored uid, the default "0" parses to 0. A non-numeric stored value makes
        // parseInt throw NumberFormatException during construction.
        currentUserId = Integer.parseInt(PreferenceHelper.getInstance(AppConfig.PREFS_NAME).getString("user_uid", "0"));
    }

    @Override
    public int getViewTypeCount() {
        // Three kinds, one per layout that onCreateViewHolder can inflate. The list reuses a row
        // view only for a row of the same kind, so this count must match the number of kinds.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item_type other than 0, 1 or 2 maps to -1, and for -1 onCreateViewHolder returns
        // null and onBindViewHolder binds nothing. Example: item_type 2 gives view type 2 and the
        // Q&A layout.
        return dataList.get(position).item_type == 0 ? 0 :
                1 == dataList.get(position).item_type ? 1 :
                        2 == dataList.get(position).item_type ? 2 : -1;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(int viewType, int position, View view, ViewGroup parent) {
        // Each kind inflates its own layout with no parent view. Every @Bind id of the holder must
        // exist in that layout, or its ViewBinder throws.
        return viewType == 0 ? new ViewHolderTopic(View.inflate(context, R.layout.listitem_topic_common, null))
                : viewType == 1 ? new ViewHolderDiary(View.inflate(context, R.layout.listitem_topic_diary, null))
                : viewType == 2 ? new ViewHolderComment(View.inflate(context, R.layout.listitem_selected_qa_topic, null))
                : null;
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, int position, HomeMixBean item, int viewType) {
        // The holder is cast to the class that onCreateViewHolder created for the same viewType,
        // so the two methods have to use the same numbering.
        if (viewType == 0) {
            bindTopicItem(position, (ViewHolderTopic) holder);
        } else if (viewType == 1) {
            bindDiaryItem(position, (ViewHolderDiary) holder);
        } else if (viewType == 2) {
            bindCommentItem(position, (ViewHolderComment) holder);
        }
    }

    private void bindTopicItem(int position, final ViewHolderTopic holder) {
        final HomeMixBean bean = dataList.get(position);
        // Reason and header are shown and the three spacer views hidden first; the reason row is
        // hidden again below when reason is empty.
        holder.rl_reason.setVisibility(View.VISIBLE);
        holder.rl_header.setVisibility(View.VISIBLE);
        holder.contentTopView.setVisibility(View.GONE);
        holder.topView.setVisibility(View.GONE);
        holder.bottomView.setVisibility(View.GONE);
        // The first row gets the plain background and no top gap. Every later row gets the spaced
        // background and topSpacing pixels of top padding, which puts a gap between rows.
        if (position == 0) {
            holder.ll_content.setBackgroundResource(R.drawable.sel_common_item_bg);
            holder.ll_content.setPadding(0, 0, 0, 0);
        } else {
            holder.ll_content.setBackgroundResource(R.drawable.sel_topic_item_bg_with_top_spacing);
            holder.ll_content.setPadding(0, topSpacing, 0, 0);
        }
        if (TextUtils.isEmpty(bean.reason)) {
            holder.rl_reason.setVisibility(View.GONE);
        } else {
            holder.rl_reason.setVisibility(View.VISIBLE);
            holder.tv_reason.setText(bean.reason);
            if (!TextUtils.isEmpty(bean.reason_jump)) {
                // The reason row is clickable only when reason_jump is set. Setting null in the
                // other case removes a listener left on a reused row by an earlier bean.
                holder.rl_reason.setOnClickListener(new TopicReasonClickListener(this, bean));
            } else {
                holder.rl_reason.setOnClickListener(null);
            }
        }
        //头像和描述
        bindAvatar(holder.iv_avatar, bean, false);
        // A null uname is shown as empty text.
        holder.tv_nickname.setText(bean.uname == null ? "" : bean.uname);
        if (TextUtils.isEmpty(bean.tip)) {
            holder.tv_desc.setVisibility(View.GONE);
        } else {
            holder.tv_desc.setText(bean.tip);
            holder.tv_desc.setVisibility(View.VISIBLE);
        }
        //关注/取关
        bindFollowButton(holder.tv_follow, bean);
        //内容
        if (TextUtils.isEmpty(bean.content)) {
            holder.tv_content.setVisibility(View.GONE);
        } else {
            holder.tv_content.setText(bean.content.trim());
            holder.tv_content.setVisibility(View.VISIBLE);
        }
        //活动话题标签
        if (bean.activity == null || TextUtils.isEmpty(bean.activity.url)) {
            // An activity with a non-empty url replaces the normal tag list. Otherwise the
            // activity tag is hidden and the plain tags are shown, with the topic type converted
            // by TopicTypeUtils.getAlias before it reaches the tag click listener.
            holder.ll_activity_topic_tag.setVisibility(View.GONE);
            //普通标签
            bindTags(holder.ll_tags, holder.fl_tags, bean.tags, TopicTypeUtils.getAlias(bean.topic_type));
        } else {
            holder.ll_tags.setVisibility(View.GONE);
            //活动标签
            bindActivityTag(holder, bean.activity);
        }
        //图片
        bindImages(null, holder.images, bean, null, false);
        //查看次数
        holder.tv_view.setText("" + bean.view_num);
        //赞/取消赞
        bindLikeButton(holder.tv_like, holder.iv_like, holder.ll_like, bean, false);
        //评论
        bindCommentButton(holder.tv_comment, holder.ll_comment, bean, true);
        //精华评论
        if (bean.comments != null && bean.comments.size() > 0) {
            // A new SelectedCommentsAdapter is created on every bind, so the list shows this
            // bean's comments. When there are none, the section is hidden but the earlier adapter
            // stays attached.
            holder.ll_comments.setVisibility(View.VISIBLE);
            SelectedCommentsAdapter adapter = new SelectedCommentsAdapter(context, bean.comments);
            holder.lv_comments.setAdapter(adapter);
        } else {
            holder.ll_comments.setVisibility(View.GONE);
        }
        // The item click listener is set on every row, even when the comments section is hidden.
        holder.lv_comments.setOnItemClickListener(new TopicCommentsItemClickListener(this, bean));
    }

    private void bindDiaryItem(int position, final ViewHolderDiary holder) {
        // Margins and vertical spacing are converted from 10 dp and 9 dp to pixels and applied
        // again on every bind.
        holder.images.setMaginLR(DensityUtils.dip2px(10.0F));
        holder.images.setSpaceY(DensityUtils.dip2px(9.0F));
        final HomeMixBean bean = dataList.get(position);
        // The area banner and the bottom spacer are always hidden in this feed.
        holder.ll_area_diary.setVisibility(View.GONE);
        holder.bottomView.setVisibility(View.GONE);
        if (position == 0) {
            holder.rl_content.setBackgroundResource(R.drawable.sel_common_item_bg);
            holder.rl_content.setPadding(0, 0, 0, 0);
        } else {
            holder.rl_content.setBackgroundResource(R.drawable.sel_topic_item_bg_with_top_spacing);
            holder.rl_content.setPadding(0, topSpacing, 0, 0);
        }
        if (TextUtils.isEmpty(bean.reason)) {
            holder.rl_reason.setVisibility(View.GONE);
        } else {
            holder.tv_reason.setText(bean.reason);
            holder.rl_reason.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.reason_jump)) {
                holder.rl_reason.setOnClickListener(new DiaryReasonClickListener(this, bean));
            } else {
                holder.rl_reason.setOnClickListener(null);
            }

        }
        //精华评论
        if (bean.comments != null && bean.comments.size() > 0) {
            holder.ll_comments.setVisibility(View.VISIBLE);
            SelectedCommentsAdapter adapter = new SelectedCommentsAdapter(context, bean.comments);
            holder.lv_comments.setAdapter(adapter);
        } else {
            holder.ll_comments.setVisibility(View.GONE);
        }
        holder.lv_comments.setOnItemClickListener(new DiaryCommentsItemClickListener(this, bean));
        holder.rl_header.setVisibility(View.VISIBLE);
        holder.contentTopView.setVisibility(View.GONE);
        // Diary rows take the avatar from user_portrait, not from portrait.
        bindAvatar(holder.iv_autherAvatar, bean, true);
        // Concatenating with "" turns a null user_nickname into the text "null".
        holder.tv_autherName.setText("" + bean.user_nickname);
        if (TextUtils.isEmpty(bean.tip)) {
            holder.tv_desc.setVisibility(View.GONE);
        } else {
            holder.tv_desc.setText(bean.tip);
            holder.tv_desc.setVisibility(View.VISIBLE);
        }
        //关注/取关
        bindFollowButton(holder.tv_follow, bean);
        if (TextUtils.isEmpty(bean.content)) {
            holder.tv_content.setVisibility(View.GONE);
        } else {
            holder.tv_content.setText(bean.content.trim());
            holder.tv_content.setVisibility(View.VISIBLE);
        }
        // Diary rows use ImagesStyleView together with the title label, and pass null for the
        // topic image view.
        bindImages(holder.images, null, bean, holder.iv_label, true);
        // Diary tags always use the topic type "0".
        bindTags(holder.ll_tags, holder.fl_tags, bean.tags, "0");
        // Topic rows always show the count; diary rows show empty text for 0. Example: view_num 0
        // shows "", view_num 12 shows "12".
        holder.tv_view.setText(bean.view_num == 0 ? "" : "" + bean.view_num);
        //赞/取消赞
        bindLikeButton(holder.tv_like, holder.iv_like, holder.ll_like, bean, true);
        //评论
        bindCommentButton(holder.tv_comment, holder.ll_comment, bean, false);
    }

    private void bindCommentItem(int position, ViewHolderComment holder) {
        final HomeMixBean bean = dataList.get(position);
        // The spacer gets a fixed height of 5 dp on every bind and is hidden only on the first
        // row.
        holder.topSpacing.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(5.0F)));
        holder.topSpacing.setVisibility(position == 0 ? View.GONE : View.VISIBLE); // 第一条不需要间隔
        // Each carriage return and line feed is removed, so "a\r\nb" is shown as "ab". content
        // must not be null at this point.
        holder.tv_content.setText(bean.content.replaceAll("\r|\n", ""));
        if (TextUtils.isEmpty(bean.reason)) {
            holder.rl_reason.setVisibility(View.GONE);
        } else {
            holder.tv_reason.setText(bean.reason);
            holder.rl_reason.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.reason_jump)) {
                holder.rl_reason.setOnClickListener(new QaReasonClickListener(this, bean));
            } else {
                holder.rl_reason.setOnClickListener(null);
            }

        }
        holder.tv_content.setOnClickListener(new QaContentClickListener(this, bean));
        // Only the first entry of bean.comment is shown; the portrait, the text and both click
        // listeners come from that entry.
        if (bean.comment != null && bean.comment.size() > 0) {
            holder.rl_comment.setVisibility(View.VISIBLE);
            SelectedQaComment qaComment = bean.comment.get(0);
            holder.piv_portrait.setLevel(qaComment.membership_level);
            holder.piv_portrait.setPortrait(qaComment.portrait);
            holder.piv_portrait.setOnClickListener(new QaPortraitClickListener(this, qaComment));
            holder.tv_comment.setText(qaComment.content);
            holder.rl_comment.setOnClickListener(new QaCommentClickListener(this, bean, qaComment));
        } else {
            holder.rl_comment.setVisibility(View.GONE);
        }
    }

    /**
     * userDirectly picks user_portrait (diary rows) over portrait (topic rows). The membership
     * level and the click listener are set the same way in both cases.
     */
    private void bindAvatar(PortraitImageView portraitView, final HomeMixBean bean, boolean userDirectly) {
        portraitView.setLevel(bean.membership_level);
        if (userDirectly)
            portraitView.setPortrait(bean.user_portrait);
        else
            portraitView.setPortrait(bean.portrait);
        portraitView.setOnClickListener(new AvatarClickListener(this, bean));
    }

    //处理关注/取关数据
    private void bindFollowButton(final TextView tv_follow, final HomeMixBean bean) {
        // For need_update rows the button stays visible after following and toggles through
        // FollowUpdateClickListener. Other rows hide it once is_following is true and use
        // FollowClickListener. The current user's own rows never show it. Example: need_update
        // false with is_following true hides the button, while need_update true with the same
        // values shows it in the followed style.
        if (bean.need_update) {
            if (bean.user_id == currentUserId) {
                tv_follow.setVisibility(View.GONE);
            } else {
                tv_follow.setVisibility(View.VISIBLE);
                updateFollowButton(tv_follow, bean.is_following);
                tv_follow.setOnClickListener(new FollowUpdateClickListener(this, bean, tv_follow));
            }
        } else {
            if (bean.is_following || bean.user_id == currentUserId) {
                tv_follow.setVisibility(View.GONE);
            } else {
                tv_follow.setVisibility(View.VISIBLE);
                // is_following is always false on this branch, so the button is drawn in the
                // unfollowed style.
                updateFollowButton(tv_follow, bean.is_following);
                tv_follow.setOnClickListener(new FollowClickListener(this, bean, tv_follow));
            }
        }
    }

    public void followUser(final HomeMixBean bean, final TextView tv_follow) {
        // Sends the follow request asynchronously and returns at once. FollowCallback receives
        // this adapter, the bean and the button.
        ApiClient.getService()
                .doFollow(String.valueOf(bean.user_id))
                .enqueue(new FollowCallback(this, 0, bean, tv_follow));
    }

    public void unfollowUser(final HomeMixBean bean, final TextView tv_follow) {
        // Same as followUser, but the request is doUnfollow and the response goes to
        // UnfollowCallback.
        ApiClient.getService()
                .doUnfollow(String.valueOf(bean.user_id))
                .enqueue(new UnfollowCallback(this, 0, bean, tv_follow));
    }

    //根据状态刷新关注/取关
    public void updateFollowButton(TextView tv_follow, boolean is_following) {
        Drawable drawable = null;
        if (is_following) {
            drawable = context.getResources().getDrawable(R.drawable.icon_common_btn_followed);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.icon_common_btn_unfollowed);
        }
        if (null != drawable) {
            // setCompoundDrawables draws nothing until the drawable has bounds, so the bounds are
            // taken from its minimum size. A 2 dp gap separates the icon from the text.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_follow.setCompoundDrawablePadding(DensityUtils.dip2px(2.0F));
            tv_follow.setCompoundDrawables(drawable, null, null, null);
        }
        // The followed state uses the assist colour with the fans_follow_btn text; the other state
        // uses the content colour with fans_unfollow_btn.
        tv_follow.setTextColor(is_following ? context.getResources().getColor(R.color.f_assist)
                : context.getResources().getColor(R.color.f_content));
        tv_follow.setText(is_following ? R.string.fans_follow_btn : R.string.fans_unfollow_btn);
    }

    //绑定活动标签view
    private void bindActivityTag(ViewHolderTopic holder, final ActivityTopicTagBean bean) {
        // A null bean hides the tag. bindTopicItem only calls this method with a non-null
        // activity.
        if (bean == null) {
            holder.ll_activity_topic_tag.setVisibility(View.GONE);
        } else {
            holder.ll_activity_topic_tag.setVisibility(View.VISIBLE);
            holder.tv_activity_topic_tag.setText(bean.name);
            holder.tv_activity_topic_tag.setOnClickListener(new ActivityTagClickListener(this, bean));

        }
    }

    // 标签布局
    private void bindTags(LinearLayout ll_tags, FlowLayout fl_tags, final List<CommonTag> tags, final String topicType) {
        // A null or empty list hides the tag container. Otherwise a new TagAdapter fills the flow
        // layout, and the click listener receives the same list and topicType.
        if (tags == null || tags.size() == 0) {
            ll_tags.setVisibility(View.GONE);
        } else {
            ll_tags.setVisibility(View.VISIBLE);
            TagAdapter adapter = new TagAdapter(context, tags);
            fl_tags.setAdapter(adapter);
            fl_tags.setOnItemClickListener(new TagItemClickListener(this, tags, topicType));
        }
    }

    // 图片布局
    private void bindImages(ImagesStyleView imagesStyleView, TopicStyleImages topicStyleImages, final HomeMixBean bean,
                            ImageView iv_label, boolean isDiary) {
        // isDiary decides which image view is used. The diary branch uses imagesStyleView and
        // iv_label, and the topic branch uses topicStyleImages, so each caller passes only the
        // views for its kind and null for the rest.
        if (isDiary) {
            if (bean.images == null || bean.images.size() <= 0) {
                imagesStyleView.setVisibility(View.GONE);
                iv_label.setVisibility(View.GONE);
            } else {
                // screenWidth is still 0 if initConfig could not get a size, so it is read again
                // here before the grid is sized.
                if (screenWidth == 0)
                    screenWidth = ScreenUtils.getScreenWidth();
                imagesStyleView.setScreenWidth(screenWidth).setTopicImages(bean.images);
                imagesStyleView.setVisibility(View.VISIBLE);
                imagesStyleView.setOnClickListener(new DiaryImagesClickListener(this, bean));
                int iconStyle = TitleStyleUtils.getLabelResId(bean.title_style_type);
                // A resource id of 0 hides the label; any other id is set and shown.
                if (iconStyle != 0) {
                    iv_label.setImageResource(iconStyle);
                    iv_label.setVisibility(View.VISIBLE);
                } else {
                    iv_label.setVisibility(View.GONE);
                }
            }
        } else {
            if (bean.images == null || bean.images.size() <= 0) {
                topicStyleImages.setVisibility(View.GONE);
            } else {
                topicStyleImages.setVisibility(View.VISIBLE);
                topicStyleImages.setOnImageClickListener(new TopicImageClickListener(this));
                // The flag is true only when topic_type is exactly "1". The isEmpty check stops a
                // null topic_type from reaching equals.
                topicStyleImages.setData(bean.images, !TextUtils.isEmpty(bean.topic_type)
                        && bean.topic_type.equals("1"));
            }
        }
    }

    //处理赞/取消赞数据
    private void bindLikeButton(final TextView tv_like, final ImageView iv_like, LinearLayout ll_like,
                                final HomeMixBean bean, final boolean isDiary) {
        // The heart icon follows is_voted. The animation is loaded on every bind and passed to
        // LikeClickListener together with both views and isDiary.
        iv_like.setImageResource(bean.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like);
        final Animation animationHeart = AnimationUtils.loadAnimation(context,
                R.anim.action_heart_vote);
        // A vote_num of 0 shows the like_mei string instead of a count.
        if (bean.vote_num == 0) {
            tv_like.setText(R.string.like_mei);
        } else {
            tv_like.setText("" + bean.vote_num);
        }
        ll_like.setOnClickListener(new LikeClickListener(this, isDiary, bean, tv_like, iv_like, animationHeart));
    }

    //处理评论
    private void bindCommentButton(final TextView tv_comment, LinearLayout ll_comment,
                                   final HomeMixBean bean, final boolean isTopicItem) {
        // A reply_num of 0 shows the comment string instead of a count. isTopicItem is passed on
        // to CommentClickListener.
        if (bean.reply_num == 0) {
            tv_comment.setText(R.string.comment);
        } else {
            tv_comment.setText("" + bean.reply_num);
        }
        ll_comment.setOnClickListener(new CommentClickListener(this, isTopicItem, bean));
    }


    // 句记点赞
    public void voteDiary(final HomeMixBean bean, final TextView tv_like,
                           final ImageView iv_like, final Animation anim) {
        // A null bean sends nothing. Otherwise is_voted chooses the action so that the request
        // toggles the current vote: a voted bean sends "cancel_vote", an unvoted one sends "vote",
        // both with diary_id.
        if (bean == null)
            return;
        ApiClient.getService().voteDiary(
                bean.is_voted ? "cancel_vote" : "vote", bean.diary_id)
                .enqueue(new DiaryVoteCallback(this, 0, bean, iv_like, anim, tv_like));
    }

    //赞/取消赞
    public void toggleLike(final HomeMixBean bean, final TextView tv_like, final ImageView iv_like, final Animation anim) {
        // An id of 0 sends no request. Otherwise is_voted selects cancelVoteTopic or voteTopic,
        // with the id passed as a string. Unlike voteDiary, this method does not check bean for
        // null.
        if (bean.id == 0)
            return;

        (bean.is_voted ? ApiClient.getService().cancelVoteTopic(String.valueOf(bean.id))
                : ApiClient.getService().voteTopic(String.valueOf(bean.id)))
                .enqueue(new TopicVoteCallback(this, 0, bean, iv_like, anim, tv_like));

    }

    //打开话题详情页
    public void openTopicDetail(final HomeMixBean bean) {
        Bundle bundle = new Bundle();
        // The detail screen receives the id as a String and show_comment as "1".
        bundle.putString("topic_id", String.valueOf(bean.id));
        bundle.putString("show_comment", "1");
        context.startActivity(new Intent(context, TopicDetailActivity.class).putExtras(bundle));
    }

    //打开句记详情页
    public void openDiaryDetail(final HomeMixBean bean) {
        // A null bean or an empty diary_id opens nothing.
        if (bean == null || TextUtils.isEmpty(bean.diary_id)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("diary_id", bean.diary_id);
        context.startActivity(new Intent(context, DiaryDetailActivity.class).putExtras(bundle));
    }

    /**
     * Two name getters for the holder of this adapter, registered through setListener.
     */
    public interface MixActionListener {

        String getTabName2();

        String getPageName();
    }

    /**
     * Holder for topic rows (view type 0), inflated from listitem_topic_common.
     * MixDataAdapter$ViewHolderTopic$$ViewBinder casts each found view to these field types, so a
     * field type must match the view class in the layout.
     */
    public static class ViewHolderTopic extends BaseViewHolder {
        @Bind(R.id.topicItem_ll_content)
        public LinearLayout ll_content;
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
        @Bind(R.id.zoneItem_iv_like)
        public ImageView iv_like;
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
        @Bind(R.id.zoneitem_topView)
        public View topView;
        @Bind(R.id.zoneItem_ll_activity_topic_tag)
        public LinearLayout ll_activity_topic_tag;
        @Bind(R.id.zoneItem_tv_activity_topic_tag)
        public TextView tv_activity_topic_tag;

        public ViewHolderTopic(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    /**
     * Holder for diary rows (view type 1), inflated from listitem_topic_diary and filled by
     * MixDataAdapter$ViewHolderDiary$$ViewBinder.
     */
    public static class ViewHolderDiary extends BaseViewHolder {
        @Bind(R.id.diaryItem_ll_area_banner)
        public LinearLayout ll_area_diary;
        @Bind(R.id.diaryItem_rl_content)
        public LinearLayout rl_content;
        @Bind(R.id.diaryItem_tv_reason)
        public TextView tv_reason;
        @Bind(R.id.diaryItem_rl_header)
        public RelativeLayout rl_header;
        @Bind(R.id.diaryItem_rl_reason)
        public RelativeLayout rl_reason;
        @Bind(R.id.diaryItem_iv_avatar)
        public PortraitImageView iv_autherAvatar;
        @Bind(R.id.diaryItem_iv_label)
        public ImageView iv_label;
        @Bind(R.id.diaryItem_tv_nickame)
        public TextView tv_autherName;
        @Bind(R.id.diaryItem_tv_desc)
        public TextView tv_desc;
        @Bind(R.id.diaryItem_tv_follow)
        public TextView tv_follow;
        @Bind(R.id.diaryItem_tv_content)
        public TextView tv_content;
        @Bind(R.id.diaryItem_images)
        public ImagesStyleView images;
        @Bind(R.id.diaryItem_ll_tags)
        public LinearLayout ll_tags;
        @Bind(R.id.diaryItem_fl_tags)
        public FlowLayout fl_tags;
        @Bind(R.id.diaryItem_ll_like)
        public LinearLayout ll_like;
        @Bind(R.id.diaryItem_ll_comment)
        public LinearLayout ll_comment;
        @Bind(R.id.diaryItem_ll_comments)
        public LinearLayout ll_comments;
        @Bind(R.id.diaryItem_lv_comments)
        public HeightFixedListView lv_comments;
        @Bind(R.id.diaryItem_tv_view)
        public TextView tv_view;
        @Bind(R.id.diaryItem_tv_like)
        public TextView tv_like;
        @Bind(R.id.diaryItem_iv_like)
        public ImageView iv_like;
        @Bind(R.id.diaryItem_tv_comment)
        public TextView tv_comment;
        @Bind(R.id.diaryItem_contentTop)
        public View contentTopView;
        @Bind(R.id.diaryItem_bottomView)
        public View bottomView;

        public ViewHolderDiary(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    /**
     * Holder for Q&A comment rows (view type 2), inflated from listitem_selected_qa_topic. Its
     * topSpacing is a spacer View, unlike the adapter's int field of the same name.
     */
    public static class ViewHolderComment extends BaseViewHolder {

        @Bind(R.id.selectedQaTopic_topSpacing)
        public View topSpacing;
        @Bind(R.id.selectedQaTopic_tv_content)
        public TextView tv_content;
        @Bind(R.id.selectedItem_tv_reason)
        public TextView tv_reason;
        @Bind(R.id.selectedQaTopic_rl_comment)
        public RelativeLayout rl_comment;
        @Bind(R.id.selectedQaTopic_piv_portrait)
        public PortraitImageView piv_portrait;
        @Bind(R.id.selectedQaTopic_tv_comment)
        public TextView tv_comment;
        @Bind(R.id.selectedItem_rl_reason)
        public RelativeLayout rl_reason;

        public ViewHolderComment(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }
}
