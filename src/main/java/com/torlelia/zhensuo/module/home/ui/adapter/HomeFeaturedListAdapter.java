/*
 * Feeds a list of featured home entries, each of which carries a type string that picks one of
 * three row layouts: a diary (or banner), a live item, or a live V1 item. getItemViewType maps
 * that string to 0, 1 or 2. createViewHolder inflates the matching layout and holder, and
 * bindViewHolder casts the holder back and passes the matching part of the bean (diary, live or
 * live_new) to a bind method. Because holders are reused across rows of one type, the bind methods
 * set the visibility and text of every view they touch, and they attach click listener objects
 * built with this adapter. Pixel sizes are computed once at construction, and an optional listener
 * is told each time an observer registers or the data changes.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.database.DataSetObserver;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseApplication;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.ImagesStyleView;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.UserLevelView;
import com.torlelia.zhensuo.module.home.bean.FeaturedListBean;
import com.torlelia.zhensuo.module.home.bean.HomeLiveBean;
import com.torlelia.zhensuo.module.home.bean.HomeLiveV1Bean;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

import unnamed.ApiClient;
import unnamed.AppConstants;
import unnamed.AvatarClickListener;
import unnamed.BaseListAdapter;
import unnamed.CommentClickListener;
import unnamed.DensityUtils;
import unnamed.DiaryImagesClickListener;
import unnamed.LikeClickListener;
import unnamed.LiveCoverClickListener;
import unnamed.LiveV1CoverClickListener;
import unnamed.PageNameResolver;
import unnamed.PreferenceHelper;
import unnamed.ScreenUtils;
import unnamed.TagAdapter;
import unnamed.TagItemClickListener;
import unnamed.TitleStyleUtils;
import unnamed.TopicTypeUtils;
import unnamed.VideoCoverClickListener;
import unnamed.VoteDiaryCallback;

/**
 * 精选列表页
 */
public class HomeFeaturedListAdapter extends BaseListAdapter<FeaturedListBean> {

    /**
     * Top padding in pixels that every row after the first receives, read from
     * common_item_spacing.
     */
    private int itemSpacing;
    /**
     * Screen width in pixels, cached for the image grid; bindImages reads it again if it is still
     * 0.
     */
    private int screenWidth;
    /**
     * Side of the square live cover: the screen width less 15dp on each side. If dp2px(15) returns
     * 45, a 1080 px screen gives 1080 - 90 = 990.
     */
    private int liveCoverSize;
    /**
     * Read from the "user_uid" preference at construction; it stays null when no value is stored.
     */
    private String userUid;
    /**
     * Set through setCallback(StatisticsCallback); while it is null, trackEvent still sends its
     * event, but with an empty map.
     */
    private StatisticsCallback callback;

    /**
     * Supplies names for statistics events and can take events itself; trackEvent here reads only
     * getTabName2 from it.
     */
    public interface StatisticsCallback {
        void trackEvent(String eventName, String itemId, String pageName, View view, String action);

        String getPageName();

        String getTabName2();
    }

    /**
     * Both constructors call initSizes right after super, so the pixel sizes exist before any row
     * is bound.
     */
    public HomeFeaturedListAdapter(@NonNull Context context, @NonNull List<FeaturedListBean> data) {
        super(context, data);
        initSizes(context);
    }

    public HomeFeaturedListAdapter(@NonNull Context context, List<FeaturedListBean> data, String source_page) {
        super(context, data, source_page);
        initSizes(context);
    }

    /**
     * The two setCallback overloads differ only in argument type, so a bare null argument is
     * ambiguous and needs a cast to pick one.
     */
    public void setCallback(StatisticsCallback callback) {
        this.callback = callback;
    }

    /** Told when a list has taken this adapter's rows (set on it, or changed), so its pull to refresh can end. */
    public interface OnRefreshCompleteListener {
        void onRefreshComplete();
    }

    /**
     * Stays null until the overload below sets it; both notify paths check it before calling.
     */
    private OnRefreshCompleteListener refreshCompleteListener;

    public void setCallback(OnRefreshCompleteListener listener) {
        this.refreshCompleteListener = listener;
    }

    /**
     * A list registers an observer when this adapter is set on it, so the listener fires once per
     * registration, after super has stored the observer.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        if (refreshCompleteListener != null) {
            refreshCompleteListener.onRefreshComplete();
        }
    }

    /**
     * super notifies the registered observers first, so the listener runs only after the list has
     * been told to refresh its rows.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (refreshCompleteListener != null) {
            refreshCompleteListener.onRefreshComplete();
        }
    }

    /**
     * With a null context the application's resources give the spacing; both branches read the
     * screen width the same way.
     */
    private void initSizes(Context context) {
        if (context == null) {
            itemSpacing = BaseApplication.application.getResources().getDimensionPixelSize(R.dimen.common_item_spacing);
            screenWidth = ScreenUtils.getScreenWidth();
        } else {
            itemSpacing = context.getResources().getDimensionPixelSize(R.dimen.common_item_spacing);
            screenWidth = ScreenUtils.getScreenWidth();
        }
        liveCoverSize = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(15.0F) * 2;
        // 获取用户UID
        userUid = PreferenceHelper.getInstance(AppConstants.appContext).getString("user_uid", null);
    }

    /**
     * The list keeps a separate recycle pool for each view type, so this count must cover every
     * value getItemViewType returns for a recyclable row.
     */
    @Override
    public int getViewTypeCount() {
        // 这里的返回值要大于等于实际ViewType的数量
        return 3;
    }

    /**
     * Maps the type strings "0", "1" and "2" to view types 0, 1 and 2; any other string leaves -1,
     * the value Android's adapters use for views the list does not recycle.
     */
    @Override
    public int getItemViewType(int position) {
        FeaturedListBean temp = data.get(position);
        int type = -1;
        switch (temp.type) {
            case "0":
                type = 0;
                break;
            case "1":
                type = 1;
                break;
            case "2":
                type = 2;
                break;
        }
        return type;
    }

    /**
     * Each case inflates a new row with no parent and wraps it in the holder class that
     * bindViewHolder will cast to for the same type; other types return null.
     */
    @Override
    protected BaseListAdapter.BaseViewHolder createViewHolder(int type, int position, View convertView, ViewGroup parent) {
        switch (type) {
            case 0: {
                View v = View.inflate(context, R.layout.listitem_topic_diary, null);
                return new HomeFeaturedListAdapter.DiaryListViewHolder(v);
            }
            case 1: {
                View v = View.inflate(context, R.layout.listitem_home_live, null);
                return new HomeFeaturedListAdapter.LiveListViewHolder(v);
            }
            case 2: {
                View v = View.inflate(context, R.layout.listitem_home_live_v1, null);
                return new HomeFeaturedListAdapter.LiveV1ListViewHolder(v);
            }
        }
        return null;
    }

    /**
     * The cast in each case relies on createViewHolder having built that holder class for the same
     * type number, so the two switches must stay in step.
     */
    @Override
    protected void bindViewHolder(BaseViewHolder holderT, int position, FeaturedListBean item, int type) {
        DiaryListViewHolder holder1;
        LiveListViewHolder holder2;
        LiveV1ListViewHolder holder3;
        switch (type) {
            case 0:
                DiaryItem diaryItem = item.diary;
                holder1 = (DiaryListViewHolder) holderT;
                // The grid margins are applied on every bind, before the diary-or-banner choice,
                // so any reused holder carries them.
                holder1.images.setMaginLR(DensityUtils.dp2px(15.0F));
                holder1.images.setSpaceY(DensityUtils.dp2px(9.0F));
                // A diary type of 0 is an ordinary diary; any other value turns the row into a
                // banner. The other area is hidden explicitly because a reused holder may have
                // shown it.
                if (diaryItem.type == 0) {
                    holder1.ll_area_banner.setVisibility(View.GONE);
                    holder1.ll_area_diary.setVisibility(View.VISIBLE);
                    bindDiaryItem(position, holder1, diaryItem);
                } else {
                    holder1.ll_area_banner.setVisibility(View.VISIBLE);
                    holder1.ll_area_diary.setVisibility(View.GONE);
                    bindDiaryBanner(holder1, diaryItem);
                }
                break;
            case 1:
                holder2 = (LiveListViewHolder) holderT;
                bindLiveItem(position, item.live, holder2);
                break;
            case 2:
                holder3 = (LiveV1ListViewHolder) holderT;
                bindLiveV1Item(position, item.live_new, holder3);
                break;
        }
    }

    /**
     * The first row has no top spacing, and every later row gets a spaced background plus
     * itemSpacing of top padding, so rows appear separated without a gap above the list.
     */
    private void bindDiaryItem(int position, DiaryListViewHolder holder, DiaryItem diaryItem) {
        if (position == 0) {
            holder.rl_content.setBackgroundResource(R.drawable.sel_common_item_bg);
            holder.rl_content.setPadding(0, 0, 0, 0);
        } else {
            holder.rl_content.setBackgroundResource(R.drawable.sel_topic_item_bg_with_top_spacing);
            holder.rl_content.setPadding(0, itemSpacing, 0, 0);
        }
        // The divider, own-publish options and content top are hidden, and the header is shown, on
        // every bind, whatever a reused row displayed before.
        holder.divider.setVisibility(View.GONE);
        holder.ll_myPublish_options.setVisibility(View.GONE);
        holder.rl_header.setVisibility(View.VISIBLE);
        holder.contentTopView.setVisibility(View.GONE);
        // 作者头像
        bindAvatar(holder.iv_autherAvatar, diaryItem.membership_level, diaryItem.author_type, diaryItem.user_portrait, diaryItem.user_id);
        // 等级
        holder.ulv_userlevel.setUserLevel(diaryItem.user_level);
        // 作者名
        holder.tv_autherName.setText(diaryItem.user_nickname + "");
        // 推荐理由
        if (TextUtils.isEmpty(diaryItem.tip)) {
            // An empty or null tip hides the reason line, so a reused row never keeps the previous
            // diary's text.
            holder.tv_desc.setVisibility(View.GONE);
        } else {
            holder.tv_desc.setText(diaryItem.tip);
            holder.tv_desc.setVisibility(View.VISIBLE);
        }
        // 内容
        if (TextUtils.isEmpty(diaryItem.content)) {
            holder.tv_content.setVisibility(View.GONE);
        } else {
            // Content is trimmed before display; content made only of whitespace passes the
            // isEmpty check and shows as an empty but visible text view.
            holder.tv_content.setText(diaryItem.content.trim());
            holder.tv_content.setVisibility(View.VISIBLE);
        }
        // 标签
        bindTags(holder.ll_tags, holder.fl_tags, diaryItem.tags, null);
        // 浏览数
        setViewCount(holder.tv_view, String.valueOf(diaryItem.view_num));
        // 喜欢按钮
        bindLikeButton(holder.tv_like, holder.iv_like, holder.rl_like, diaryItem, null);
        // 评论按钮
        bindCommentButton(holder.tv_comment, holder.ll_comment, diaryItem.reply_num, diaryItem.diary_id);

        // Without a video url the image grid is shown and the video block hidden; with one, the
        // reverse. Only one of the two is visible at a time.
        if (TextUtils.isEmpty(diaryItem.video_url)) {
            holder.images.setVisibility(View.VISIBLE);
            holder.rl_video.setVisibility(View.GONE);
            bindImages(holder.images, holder.iv_label, diaryItem, position);
        } else {
            holder.images.setVisibility(View.GONE);
            holder.rl_video.setVisibility(View.VISIBLE);
            // ------------------ 视频页面 ---------------------
            bindVideo(holder, diaryItem);
        }
    }

    /**
     * Only the first image is used. Its height is two fifths of the screen width less 30dp, in
     * integer math: with dp2px(30) = 90 on a 1080 px screen, 990 * 2 / 5 = 396.
     */
    private void bindDiaryBanner(DiaryListViewHolder holder, DiaryItem item) {
        if (item.images != null && item.images.size() > 0) {
            holder.img_banner.setVisibility(View.VISIBLE);
            holder.img_banner.getLayoutParams().height = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30.0F)) * 2 / 5;
            ImageLoader.getInstance().displayImage(item.images.get(0).image, holder.img_banner, AppConstants.defaultImageOptions);
        } else {
            holder.img_banner.setVisibility(View.GONE);
        }
        // Empty content hides the banner caption instead of leaving stale text from a reused row.
        if (TextUtils.isEmpty(item.content)) {
            holder.tv_banner.setVisibility(View.GONE);
        } else {
            holder.tv_banner.setVisibility(View.VISIBLE);
            holder.tv_banner.setText(item.content);
        }
    }

    /**
     * 绑定头像
     */
    private void bindAvatar(PortraitImageView imageView, String membership_level, int authorType, String userPortrait, String userId) {
        // The level is set first whatever the author type; author type 1 gets a fixed default
        // drawable instead of the portrait URL.
        imageView.setLevel(membership_level);
        if (authorType == 1) {
            imageView.setImageResource(R.drawable.ic_doctor_avatar_default_small);
        } else {
            imageView.setPortrait(userPortrait);
        }
        // 点击事件
        imageView.setOnClickListener(new AvatarClickListener(this, userId));
    }

    /**
     * 绑定标签
     */
    private void bindTags(LinearLayout ll_tags, FlowLayout fl_tags, List<CommonTag> tags, String source_page) {
        // A null or empty tag list hides the whole tag row. Otherwise a new TagAdapter is built on
        // each bind and given source_page unchanged, which may be null.
        if (tags == null || tags.size() == 0) {
            ll_tags.setVisibility(View.GONE);
        } else {
            ll_tags.setVisibility(View.VISIBLE);
            fl_tags.setAdapter(new TagAdapter(context, tags, source_page));
            fl_tags.setOnItemClickListener(new TagItemClickListener(this, tags, fl_tags));
        }
    }

    /**
     * 绑定图片
     */
    private void bindImages(ImagesStyleView images, ImageView iv_label, DiaryItem diaryItem, int position) {
        // A diary without images hides both the grid and the title-style label.
        if (diaryItem.images == null || diaryItem.images.size() <= 0) {
            images.setVisibility(View.GONE);
            iv_label.setVisibility(View.GONE);
        } else {
            // The cached width is re-read when it is 0, so the grid is never laid out against a
            // zero width.
            if (screenWidth == 0) {
                screenWidth = ScreenUtils.getScreenWidth();
            }
            images.setScreenWidth(screenWidth).setTopicImages(diaryItem.images);
            images.setVisibility(View.VISIBLE);
            // 点击事件
            images.setOnClickListener(new DiaryImagesClickListener(this, diaryItem, position));
            // A resource id of 0 means this title style has no icon, so the label is hidden.
            int titleStyleIcon = TitleStyleUtils.getLabelResId(diaryItem.title_style_type);
            if (titleStyleIcon != 0) {
                iv_label.setImageResource(titleStyleIcon);
                iv_label.setVisibility(View.VISIBLE);
            } else {
                iv_label.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置浏览数
     */
    private void setViewCount(TextView tv_view_num, String view_num) {
        // Example: a count of "0" or "" shows the plain watch_counts_ string, while "12" fills the
        // watch_counts format with "12".
        if (TextUtils.isEmpty(view_num) || TextUtils.equals(view_num, "0")) {
            tv_view_num.setText(R.string.watch_counts_);
        } else {
            tv_view_num.setText(context.getResources().getString(R.string.watch_counts, view_num));
        }
    }

    /**
     * 设置喜欢按钮图标和事件
     */
    private void bindLikeButton(TextView tv, ImageView ivLike, RelativeLayout rl, DiaryItem item, HomeLiveV1Bean live_new) {
        // A diary item takes precedence over live_new; when both are null the button shows as not
        // voted with a count of 0.
        boolean is_voted = false;
        int vote_num = 0;
        if (item != null) {
            is_voted = item.is_voted;
        } else if (null != live_new) {
            is_voted = live_new.is_voted;
        }
        if (item != null) {
            vote_num = item.vote_num;
        } else if (null != live_new) {
            vote_num = live_new.vote_num;
        }
        ivLike.setImageResource(is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like);
        // A new animation is loaded on each bind and passed to the listener together with the
        // views and the vote state read here.
        Animation action_heart_vote = AnimationUtils.loadAnimation(context, R.anim.action_heart_vote);
        // A count of 0 shows the like_mei text; any other count, negative ones included, fills the
        // like format.
        if (vote_num == 0) {
            tv.setText(R.string.like_mei);
        } else {
            tv.setText(context.getResources().getString(R.string.like, "" + vote_num));
        }
        rl.setOnClickListener(new LikeClickListener(this, item, is_voted, tv, ivLike, action_heart_vote, live_new));
    }

    /**
     * 绑定评论按钮
     */
    private void bindCommentButton(TextView tv, LinearLayout ll, int reply_num, String diaryId) {
        // With zero replies the plain comment_ string is shown; otherwise the comment format
        // receives the count.
        if (reply_num == 0) {
            tv.setText(R.string.comment_);
        } else {
            tv.setText(context.getResources().getString(R.string.comment, "" + reply_num));
        }
        // An empty id sets no listener. Live V1 rows pass "", so their comment area never gets one
        // from this method.
        if (!TextUtils.isEmpty(diaryId)) {
            ll.setOnClickListener(new CommentClickListener(this, diaryId));
        }
    }

    /**
     * 日记投票事件
     */
    public void voteDiary(final DiaryItem item, final TextView tv, final ImageView ivLike, final Animation action_heart_vote) {
        // A null item does nothing. The request action follows the current state, so a voted diary
        // sends "cancel_vote". No state or view changes here; the item and views go to
        // VoteDiaryCallback with 0 as its second argument.
        if (item == null) {
            return;
        }
        Call<GMResponse<String>> call;
        if (item.is_voted) {
            call = ApiClient.getApi().voteDiary("cancel_vote", item.diary_id);
        } else {
            call = ApiClient.getApi().voteDiary("vote", item.diary_id);
        }
        call.enqueue(new VoteDiaryCallback(this, 0, item, ivLike, action_heart_vote, tv));
    }

    /**
     * 直播V1投票事件
     */
    public void voteLive(final HomeLiveV1Bean live, final TextView tv, final ImageView ivLike, final Animation action_heart_vote) {
        // Only the bean and the views change here. Example: voted with 3 becomes not voted with 2
        // and the like text shows "2"; a count of 0 or below shows like_mei. The animation
        // restarts on every toggle.
        if (live == null) {
            return;
        }
        if (live.is_voted) {
            live.is_voted = false;
            live.vote_num--;
        } else {
            live.is_voted = true;
            live.vote_num++;
        }
        ivLike.setImageResource(live.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like);
        ivLike.startAnimation(action_heart_vote);
        if (live.vote_num > 0) {
            tv.setText(context.getResources().getString(R.string.like, "" + live.vote_num));
        } else {
            tv.setText(R.string.like_mei);
        }
    }

    /**
     * An empty id opens nothing. Otherwise the id travels as the "diary_id" extra, and the base
     * class's startActivity receives the clicked view as well.
     */
    public void openDiaryDetail(String diary_id, View v) {
        if (!TextUtils.isEmpty(diary_id)) {
            Bundle bundle = new Bundle();
            bundle.putString("diary_id", diary_id);
            Intent intent = new Intent(context, DiaryDetailActivity.class).putExtras(bundle);
            startActivity(intent, v);
        }
    }

    /**
     * 直播item
     */
    private void bindLiveItem(int position, HomeLiveBean liveItem, LiveListViewHolder holder) {
        // 背景
        if (position == 0) {
            // The background and padding are set before the null check, so even a row with no bean
            // keeps the usual spacing.
            holder.rl_content.setBackgroundResource(R.drawable.sel_common_item_bg);
            holder.rl_content.setPadding(0, 0, 0, 0);
        } else {
            holder.rl_content.setBackgroundResource(R.drawable.sel_topic_item_bg_with_top_spacing);
            holder.rl_content.setPadding(0, itemSpacing, 0, 0);
        }
        if (liveItem == null) {
            return;
        }
        // 作者头像
        bindAvatar(holder.iv_avatar, liveItem.membership_level, liveItem.author_type, liveItem.user_portrait, liveItem.user_id);
        // 等级
        holder.ulv_userlevel.setUserLevel(liveItem.user_level);
        // 昵称
        holder.tv_nickname.setText(liveItem.uname + "");
        // 观看人数
        if (TextUtils.equals("1", liveItem.status)) {
            // Status "1" shows the audience count, title, tags and bottom background; "2" hides
            // all four; any other status leaves them unchanged.
            holder.tv_audience_num.setVisibility(View.VISIBLE);
            holder.tv_audience_num.setText(String.format(context.getString(R.string.live_list_audience_num), liveItem.audience_num));
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(liveItem.title);
            holder.ll_tags.setVisibility(View.VISIBLE);
            holder.iv_bottom_bg.setVisibility(View.VISIBLE);
            bindTags(holder.ll_tags, holder.fl_tags, liveItem.tags, "is_from_home_live");
        } else if (TextUtils.equals("2", liveItem.status)) {
            holder.tv_audience_num.setVisibility(View.GONE);
            holder.tv_title.setVisibility(View.GONE);
            holder.ll_tags.setVisibility(View.GONE);
            holder.iv_bottom_bg.setVisibility(View.GONE);
        }
        // Only status "1" counts as live; every other value, "2" included, gets the live_prepare
        // text and icon.
        boolean is_in_live = TextUtils.equals("1", liveItem.status);
        int resStatus = is_in_live ? R.string.live_in_live : R.string.live_prepare;
        setLiveStatus(holder.tv_live_status, is_in_live, resStatus);
        // 图片
        ViewGroup.LayoutParams params = holder.live_cover.getLayoutParams();
        // The cover is forced square at liveCoverSize, and setLayoutParams is called so that the
        // new size takes effect.
        params.height = liveCoverSize;
        params.width = liveCoverSize;
        ImageLoader.getInstance().displayImage(liveItem.cover_url, holder.live_cover, AppConstants.defaultImageOptions);
        holder.live_cover.setLayoutParams(params);
        // 底部
        holder.bottomView.setVisibility(View.GONE);
        // 事件
        holder.rl_live_cover.setOnClickListener(new LiveCoverClickListener(this, liveItem));
    }

    /**
     * 直播V1的ListItem
     */
    private void bindLiveV1Item(int position, HomeLiveV1Bean liveItem, LiveV1ListViewHolder holder) {
        // 背景
        if (position == 0) {
            // Same spacing rule as the other row types, here applied to ll_content.
            holder.ll_content.setBackgroundResource(R.drawable.sel_common_item_bg);
            holder.ll_content.setPadding(0, 0, 0, 0);
        } else {
            holder.ll_content.setBackgroundResource(R.drawable.sel_topic_item_bg_with_top_spacing);
            holder.ll_content.setPadding(0, itemSpacing, 0, 0);
        }
        if (liveItem == null) {
            return;
        }
        // 作者头像
        bindAvatar(holder.iv_avatar, liveItem.membership_level, liveItem.author_type, liveItem.user_portrait, liveItem.user_id);
        // 等级
        holder.ulv_userlevel.setUserLevel(liveItem.user_level);
        // 昵称
        holder.tv_nickname.setText(liveItem.uname + "");
        // 直播状态
        boolean is_in_live = TextUtils.equals("1", liveItem.status);
        // Not live uses feature_live_prepare, set as plain text without setLiveStatus, so no icon
        // is added. The footer follows the same live flag.
        int resStatus = is_in_live ? R.string.live_in_live : R.string.feature_live_prepare;
        holder.tv_live_status.setText(resStatus);
        holder.ll_footer.setVisibility(is_in_live ? View.VISIBLE : View.GONE);
        if (is_in_live) {
            holder.iv_live_status.setVisibility(View.VISIBLE);
            // The dot is made visible and starts blinking on each bind while the stream is live.
            startBlinkAnimation(holder.iv_live_status);
        } else {
            holder.iv_live_status.setVisibility(View.GONE);
        }
        // 图片
        ViewGroup.LayoutParams params = holder.live_cover.getLayoutParams();
        // The cover height is 60% of the screen width less 30dp, truncated to int: with
        // dipToPx(30) = 90 on a 1080 px screen, 990 * 0.6 = 594. The width is left as the layout
        // sets it.
        params.height = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dipToPx(30.0F)) * 0.6);
        ImageLoader.getInstance().displayImage(liveItem.cover_url, holder.live_cover, AppConstants.defaultImageOptions);
        // 标题
        holder.tv_title.setText(liveItem.title);
        // 内容
        holder.tv_content.setText(liveItem.content);
        // 标签
        bindTags(holder.ll_tags, holder.fl_tags, liveItem.tags, TopicTypeUtils.getAlias(liveItem.topic_type));
        // 观看人数
        setViewCount(holder.tv_view, liveItem.audience_num);
        // 评论
        bindCommentButton(holder.tv_comment, holder.ll_comment, liveItem.comment_num, "");
        // 喜欢
        bindLikeButton(holder.tv_like, holder.iv_like, holder.rl_like, null, liveItem);
        // 底部
        holder.bottomView.setVisibility(View.GONE);
        // 事件
        holder.rl_live_cover.setOnClickListener(new LiveV1CoverClickListener(this, liveItem));
    }

    /*
     * 直播状态
	 */
    private void setLiveStatus(TextView textView, boolean is_in_live, int resStatus) {
        // The icon depends on the live flag: a red badge while live, the prepare icon otherwise.
        Drawable img_in_live = null;
        if (is_in_live) {
            img_in_live = ContextCompat.getDrawable(context, R.drawable.common_red_badge);
        } else {

            img_in_live = ContextCompat.getDrawable(context, R.drawable.icon_live_prepare);
        }
        if (img_in_live != null) {
            // setCompoundDrawables uses the bounds already on the drawable, so they are set to its
            // minimum size first; a null drawable skips the icon, but the text is still set.
            img_in_live.setBounds(0, 0, img_in_live.getMinimumWidth(), img_in_live.getMinimumHeight());
            textView.setCompoundDrawablePadding(DensityUtils.dp2px(3.0F));
            textView.setCompoundDrawables(img_in_live, null, null, null);
        }
        textView.setText(resStatus);
    }

    /**
     * 视频
     */
    private void bindVideo(final DiaryListViewHolder holder, final DiaryItem diaryItem) {
        // The cover height follows the same 60% rule as the live V1 cover. A tap on the cover goes
        // to VideoCoverClickListener with the diary.
        holder.rl_video.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = holder.iv_video_cover.getLayoutParams();
        params.height = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dipToPx(30.0F)) * 0.6);
        ImageLoader.getInstance().displayImage(diaryItem.video_cover, holder.iv_video_cover, AppConstants.defaultImageOptions);
        holder.iv_video_cover.setOnClickListener(new VideoCoverClickListener(this, diaryItem));
    }

    /**
     * Holds both the diary area and the banner area of listitem_topic_diary; bindViewHolder shows
     * one of the two. The fields are assigned by the matching ViewBinder.
     */
    public class DiaryListViewHolder extends BaseViewHolder {
        @Bind(R.id.diaryItem_rl_header)
        public RelativeLayout rl_header;
        @Bind(R.id.diaryItem_iv_avatar)
        public PortraitImageView iv_autherAvatar;
        @Bind(R.id.diaryItem_iv_label)
        public ImageView iv_label;
        @Bind(R.id.diaryItem_tv_nickame)
        public TextView tv_autherName;
        @Bind(R.id.diaryItem_tv_desc)
        public TextView tv_desc;
        @Bind(R.id.diaryItem_rl_content)
        public LinearLayout rl_content;
        @Bind(R.id.diaryItem_tv_content)
        public TextView tv_content;
        @Bind(R.id.diaryItem_images)
        public ImagesStyleView images;
        @Bind(R.id.diaryItem_ll_tags)
        public LinearLayout ll_tags;
        @Bind(R.id.diaryItem_fl_tags)
        public FlowLayout fl_tags;
        @Bind(R.id.diaryItem_rl_like)
        public RelativeLayout rl_like;
        @Bind(R.id.diaryItem_ll_comment)
        public LinearLayout ll_comment;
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
        public View divider;
        @Bind(R.id.diaryItem_ll_myPublish_options)
        public LinearLayout ll_myPublish_options;
        @Bind(R.id.diaryItem_rl_myPublish_edit)
        public RelativeLayout rl_myPublish_edit;
        @Bind(R.id.diaryItem_rl_myPublish_add)
        public RelativeLayout rl_myPublish_add;
        @Bind(R.id.diaryItem_video)
        public RelativeLayout rl_video;
        @Bind(R.id.diaryItem_video_cover)
        public RoundedImageView iv_video_cover;
        @Bind(R.id.diaryItem_ll_area_banner)
        public LinearLayout ll_area_banner;
        @Bind(R.id.diaryItem_img_banner)
        public RoundedImageView img_banner;
        @Bind(R.id.diaryItem_tv_banner_text)
        public TextView tv_banner;
        @Bind(R.id.diaryItem_ll_area_diary)
        public LinearLayout ll_area_diary;
        @Bind(R.id.diaryitem_ulv_userlevel)
        public UserLevelView ulv_userlevel;

        public DiaryListViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Returns the inflated row root kept by the base holder.
         */
        @Override
        public View getItemView() {
            return itemView;
        }
    }


    /**
     * Holder for listitem_home_live; its rl_content is bound to a topicItem_ id and receives the
     * row background and padding.
     */
    public class LiveListViewHolder extends BaseViewHolder {
        @Bind(R.id.zoneItem_rl_header)
        public RelativeLayout rl_header;
        @Bind(R.id.zoneItem_iv_avatar)
        public PortraitImageView iv_avatar;
        @Bind(R.id.zoneItem_tv_nickname)
        public TextView tv_nickname;
        @Bind(R.id.zoneItem_tv_audience_num)
        public TextView tv_audience_num;
        @Bind(R.id.zoneItem_tv_live_status)
        public TextView tv_live_status;
        @Bind(R.id.zoneItem_iv_live_cover)
        public RoundedImageView live_cover;
        @Bind(R.id.zoneItem_ll_tags)
        public LinearLayout ll_tags;
        @Bind(R.id.zoneItem_fl_tags)
        public FlowLayout fl_tags;
        @Bind(R.id.zoneItem_tv_live_title)
        public TextView tv_title;
        @Bind(R.id.zoneItem_bottomView)
        public View bottomView;
        @Bind(R.id.zoneItem_rl_live_cover)
        public RelativeLayout rl_live_cover;
        @Bind(R.id.topicItem_ll_content)
        public LinearLayout rl_content;
        @Bind(R.id.zoneItem_iv_live_bottom_bg)
        public ImageView iv_bottom_bg;
        @Bind(R.id.zoneItem_ulv_userlevel)
        public UserLevelView ulv_userlevel;

        public LiveListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    /**
     * 直播V1的ViewHolder
     */
    public class LiveV1ListViewHolder extends BaseViewHolder {
        @Bind(R.id.zoneItem_rl_header)
        public RelativeLayout rl_header;
        @Bind(R.id.zoneItem_iv_avatar)
        public PortraitImageView iv_avatar;
        @Bind(R.id.zoneItem_tv_nickname)
        public TextView tv_nickname;
        @Bind(R.id.zoneItem_tv_live_status)
        public TextView tv_live_status;
        @Bind(R.id.zoneItem_rl_like)
        public RelativeLayout rl_like;
        /**
         * The dot that blinks while live and is hidden otherwise.
         */
        @Bind(R.id.zoneItem_iv_live_status)
        public ImageView iv_live_status;
        @Bind(R.id.zoneItem_iv_live_cover)
        public RoundedImageView live_cover;
        @Bind(R.id.zoneItem_tv_live_title)
        public TextView tv_title;
        @Bind(R.id.zoneItem_live_content_tv)
        public TextView tv_content;
        @Bind(R.id.zoneItem_tv_like)
        public TextView tv_like;
        @Bind(R.id.zoneItem_tv_view)
        public TextView tv_view;
        @Bind(R.id.zoneItem_tv_comment)
        public TextView tv_comment;
        @Bind(R.id.zoneItem_ll_tags)
        public LinearLayout ll_tags;
        @Bind(R.id.zoneItem_fl_tags)
        public FlowLayout fl_tags;
        @Bind(R.id.zoneItem_ll_comment)
        public LinearLayout ll_comment;
        @Bind(R.id.zoneItem_bottomView)
        public View bottomView;
        @Bind(R.id.zoneItem_rl_live_cover)
        public RelativeLayout rl_live_cover;
        @Bind(R.id.zoneItem_iv_like)
        public ImageView iv_like;
        /**
         * Shown only while the stream is live.
         */
        @Bind(R.id.zoneItem_ll_footer)
        public LinearLayout ll_footer;
        @Bind(R.id.zoneItem_ll_content)
        public LinearLayout ll_content;
        @Bind(R.id.zoneItem_ulv_userlevel)
        public UserLevelView ulv_userlevel;

        public LiveV1ListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    /**
     * Builds the event payload. The page name comes from the view through PageNameResolver, not
     * from the callback. Without a callback the map stays empty, but the event is still sent.
     */
    private void trackEvent(String eventName, String itemId, View v, String action) {
        HashMap<String, Object> data = new HashMap<>();
        if (callback != null) {
            data.put("page_name", PageNameResolver.resolve(v));
            data.put("diary_id", itemId);
            data.put("tab_name", callback.getTabName2());
            data.put("action_type", action);
        }
        StatisticsSDK.onEvent(eventName, data);
    }

    /**
     * The view fades from full to none over 600 ms and back again, repeating without end, so one
     * full blink takes 1200 ms.
     */
    private void startBlinkAnimation(View view) {
        AlphaAnimation blinkanimation = new AlphaAnimation(1, 0); // Change   alpha from fully visible - invisible
        blinkanimation.setDuration(600); // duration
        blinkanimation.setFillAfter(true); // Keep state after animation finished
        blinkanimation.setRepeatMode(Animation.REVERSE);
        blinkanimation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(blinkanimation);
    }
}
