/*
 * Turns a list of DiaryItem records into rows of one shared layout, and the item's type decides
 * whether a row shows a diary card or a banner. onCreateViewHolder inflates the row and wraps it
 * in DiaryListViewHolder. onBindViewHolder then sends each item to bindDiaryItem or
 * bindBannerItem, which fill the views and attach click listeners that are given this adapter and
 * the item. The adapter's public methods queue follow, unfollow and vote requests whose callbacks
 * receive the item and the views to refresh, or they open the diary detail screen. Constructor
 * flags and the optional tag or tab source decide which parts of a row appear and which keys the
 * analytics events carry.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseApplication;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.ImagesStyleView;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.ApiClient;
import unnamed.AppConfig;
import unnamed.BaseListAdapter;
import unnamed.TagAdapter;
import unnamed.DensityUtils;
import unnamed.EditClickListener;
import unnamed.AddClickListener;
import unnamed.AvatarClickListener;
import unnamed.FollowClickListener;
import unnamed.FollowNoUpdateClickListener;
import unnamed.TagItemClickListener;
import unnamed.ImagesClickListener;
import unnamed.LikeClickListener;
import unnamed.CommentClickListener;
import unnamed.FollowCallback;
import unnamed.UnfollowCallback;
import unnamed.VoteCallback;
import unnamed.PageNameUtils;
import unnamed.PreferenceHelper;
import unnamed.ScreenUtils;
import unnamed.TitleStyleUtils;

/**
 * Rows are recycled, so most bind steps set visibility and text in both branches rather than
 * relying on the layout's defaults.
 */
public class DiaryListAdapter extends BaseListAdapter<DiaryItem> {
    private static final String TAG = DiaryListAdapter.class.getSimpleName();
    /**
     * Current user's id, read once at construction. It hides the follow button on the user's own
     * diaries. When it is null, no row counts as the user's own.
     */
    private String userId;
    private int screenWidth;
    /**
     * Pixel size of the common item spacing, used as the top padding of every diary row after the
     * first.
     */
    private int itemSpacing;
    /**
     * When true, rows hide the avatar bar and show contentTopView instead. It is false unless one
     * of the four-argument constructors sets it.
     */
    private boolean hideHeader;
    /**
     * When true, rows show the edit and add options and the divider. Only the constructor that
     * takes two flags can set it.
     */
    private boolean showPublishOptions;
    /**
     * Optional sources of tag or tab names for analytics events. When both are null, events carry
     * only the common keys.
     */
    private TagSource tagSource;
    private TabSource tabSource;
    private String sourcePage;

    public DiaryListAdapter(@NonNull Context context, @NonNull List<DiaryItem> data) {
        super(context, data);
        initDisplayValues(context);
    }

    public DiaryListAdapter(@NonNull Context context, @NonNull List<DiaryItem> data, boolean hideHeader, boolean showPublishOptions) {
        super(context, data);
        initDisplayValues(context);
        this.hideHeader = hideHeader;
        this.showPublishOptions = showPublishOptions;
    }

    /**
     * Hands sourcePage to the base class. showPublishOptions stays false with this constructor.
     */
    public DiaryListAdapter(@NonNull Context context, @NonNull List<DiaryItem> data, boolean hideHeader, String sourcePage) {
        super(context, data, sourcePage);
        initDisplayValues(context);
        this.hideHeader = hideHeader;
    }


    public void setTabSource(TabSource tabSource) {
        this.tabSource = tabSource;
    }

    public void setTagSource(TagSource tabSource) {
        this.tagSource = tabSource;
    }

    public void setSourcePage(String pageName) {
        sourcePage = pageName;
    }

    /**
     * A null context falls back to the application's resources so the spacing still resolves, and
     * the screen width is read the same way in both branches. userId is read only here, so a
     * sign-in change after construction is not seen by this adapter.
     */
    private void initDisplayValues(Context context) {
        if (context == null) {
            itemSpacing = BaseApplication.application.getResources().getDimensionPixelSize(R.dimen.common_item_spacing);
            screenWidth = ScreenUtils.getScreenWidth();
        } else {
            itemSpacing = context.getResources().getDimensionPixelSize(R.dimen.common_item_spacing);
            screenWidth = ScreenUtils.getScreenWidth();
        }
        userId = PreferenceHelper.getInstance(AppConfig.PREFERENCE_NAME).getString("user_uid", null);
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(int position, int viewType, View convertView, ViewGroup parent) {
        // View.inflate with a null parent gives the row no layout params from a parent at
        // inflation time.
        DiaryListViewHolder viewHolder = new DiaryListViewHolder(View.inflate(context, R.layout.listitem_topic_diary, null));
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(final BaseViewHolder holder, final int position, final DiaryItem item, int viewType) {
        // The cast assumes the holder came from this adapter's onCreateViewHolder.
        final DiaryListViewHolder viewHolder = (DiaryListViewHolder) holder;
        final LinearLayout ll_area_diary = viewHolder.ll_area_diary;
        final LinearLayout ll_area_banner = viewHolder.ll_area_banner;

        // Image grid spacing is applied again on every bind: a 15 dp left and right margin and a 9
        // dp Y spacing, converted to pixels for the current density.
        viewHolder.images.setMaginLR(DensityUtils.dpToPx(15));// 设置同一行内左右边界的距离
        viewHolder.images.setSpaceY(DensityUtils.dpToPx(9));
        // Type 0 is a diary, and any other value is drawn as a banner. Each branch hides the other
        // area because a recycled row may still carry the previous item's visibility.
        if (item.type == 0) {// 日记
            ll_area_banner.setVisibility(View.GONE);
            ll_area_diary.setVisibility(View.VISIBLE);
            bindDiaryItem(position, viewHolder, item);
        } else {// banner
            ll_area_banner.setVisibility(View.VISIBLE);
            ll_area_diary.setVisibility(View.GONE);
            bindBannerItem(viewHolder, item);
        }

    }

    private void bindDiaryItem(int position, final DiaryListViewHolder viewHolder, final DiaryItem item) {
        // The first row sits flush at the top. Each later row gets the spacing background and a
        // top padding of itemSpacing. For example, with a 10 px spacing row 1's content moves down
        // 10 px while row 0 keeps zero padding.
        if (position == 0) {
            viewHolder.rl_content.setBackgroundResource(R.drawable.sel_common_item_bg);
            viewHolder.rl_content.setPadding(0, 0, 0, 0);
        } else {
            viewHolder.rl_content.setBackgroundResource(R.drawable.sel_topic_item_bg_with_top_spacing);
            viewHolder.rl_content.setPadding(0, itemSpacing, 0, 0);
        }
        // 我的发布的编辑选项
        if (showPublishOptions) {
            viewHolder.divider.setVisibility(View.VISIBLE);
            viewHolder.ll_myPublish_options.setVisibility(View.VISIBLE);
            bindMyPublishActions(viewHolder, item);
        } else {
            viewHolder.divider.setVisibility(View.GONE);
            viewHolder.ll_myPublish_options.setVisibility(View.GONE);
        }

        // rl_header - 部分列表不显示头像和昵称栏
        if (hideHeader) {
            viewHolder.rl_header.setVisibility(View.GONE);
            viewHolder.contentTopView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rl_header.setVisibility(View.VISIBLE);
            viewHolder.contentTopView.setVisibility(View.GONE);
            // 头像
            bindAvatar(viewHolder.iv_autherAvatar, item);
            // 昵称
            viewHolder.tv_autherName.setText(item.user_nickname + "");
            // The tip line collapses when tip is null or empty.
            if (TextUtils.isEmpty(item.tip)) {
                viewHolder.tv_desc.setVisibility(View.GONE);
            } else {
                viewHolder.tv_desc.setText(item.tip);
                viewHolder.tv_desc.setVisibility(View.VISIBLE);
            }
            // 关注按钮
            bindFollowButton(viewHolder.tv_follow, item);
        }

        // 文本
        if (TextUtils.isEmpty(item.content)) {
            viewHolder.tv_content.setVisibility(View.GONE);
        } else {
            // The text is trimmed for display only, and item.content is left as it is. Null or
            // empty content hides the view.
            viewHolder.tv_content.setText(item.content.trim());
            viewHolder.tv_content.setVisibility(View.VISIBLE);
        }
        // 图片和 label
        bindImages(viewHolder.images, viewHolder.iv_label, item);
        // 标签
        bindTags(viewHolder.ll_tags, viewHolder.fl_tags, item.tags);
        // 阅读次数
        viewHolder.tv_view.setText(item.view_num == 0 ? "" : item.view_num + "");
        // 点赞
        bindLikeButton(viewHolder.tv_like, viewHolder.iv_like, viewHolder.ll_like, item);
        // 评论
        bindCommentButton(viewHolder.tv_comment, viewHolder.ll_comment, item);
    }

    /**
     * New listeners are attached on every bind, so a recycled row's edit and add actions act on
     * the current item.
     */
    private void bindMyPublishActions(DiaryListViewHolder viewHolder, DiaryItem item) {
        viewHolder.rl_myPublish_edit.setOnClickListener(new EditClickListener(this, item));
        viewHolder.rl_myPublish_add.setOnClickListener(new AddClickListener(this, item));
    }

    private void bindBannerItem(final DiaryListViewHolder viewHolder, final DiaryItem item) {
        // Only the first image is shown. Its height is set to two fifths of the screen width in
        // integer pixels, so a 1080 px wide screen gives 432 px.
        if (item.images != null && item.images.size() > 0) {
            viewHolder.img_banner.setVisibility(View.VISIBLE);
            viewHolder.img_banner.getLayoutParams().height = ScreenUtils.getScreenWidth() * 2 / 5;
            ImageLoader.getInstance().displayImage(item.images.get(0).image, viewHolder.img_banner, AppConfig.DISPLAY_IMAGE_OPTIONS);
        } else {
            viewHolder.img_banner.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(item.content)) {
            viewHolder.tv_banner.setVisibility(View.GONE);
        } else {
            viewHolder.tv_banner.setVisibility(View.VISIBLE);
            viewHolder.tv_banner.setText(item.content);
        }
    }

    /**
     * The membership level is set for both author types. author_type 1 shows a fixed local
     * drawable instead of loading user_portrait.
     */
    private void bindAvatar(PortraitImageView imageView, DiaryItem item) {
        imageView.setLevel(item.membership_level);
        if (item.author_type == 1) {
            imageView.setImageResource(R.drawable.ic_doctor_avatar_default_small);
        } else {
            imageView.setPortrait(item.user_portrait);
        }
        imageView.setOnClickListener(new AvatarClickListener(this, item));
    }

    /**
     * For need_update items, the button shows for any author except the current user, in either
     * the followed or the unfollowed state. Other items show the button only when the author is
     * not yet followed and is not the user, so in that branch updateFollowButton always draws the
     * unfollowed state. item.user_id must be non-null, since equals is called on it.
     */
    private void bindFollowButton(TextView textView, DiaryItem item) {
        if (item.need_update) {
            if (!item.user_id.equals(userId)) {
                textView.setVisibility(View.VISIBLE);
                updateFollowButton(textView, item.is_following);
                textView.setOnClickListener(new FollowClickListener(this, item, textView));
            } else {
                textView.setVisibility(View.GONE);
            }
        } else {
            if (item.is_following || item.user_id.equals(userId)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                updateFollowButton(textView, item.is_following);
                textView.setOnClickListener(new FollowNoUpdateClickListener(this, item, textView));
            }
        }
    }

    /**
     * A null or empty tag list hides the tag area. Otherwise a new TagAdapter is built on every
     * bind, and the click listener gets the same list and layout.
     */
    private void bindTags(LinearLayout ll_tags, FlowLayout fl_tags, List<CommonTag> tags) {
        if (tags != null && tags.size() != 0) {
            ll_tags.setVisibility(View.VISIBLE);
            TagAdapter commonTagAdapter = new TagAdapter(context, tags);
            fl_tags.setAdapter(commonTagAdapter);
            fl_tags.setOnItemClickListener(new TagItemClickListener(this, tags, fl_tags));
        } else {
            ll_tags.setVisibility(View.GONE);
        }
    }

    private void bindImages(ImagesStyleView images, ImageView iv_label, DiaryItem item) {
        if (item.images != null && item.images.size() > 0) {
            // screenWidth is tried again here when it was 0 at construction, and it is kept once
            // it is nonzero.
            if (screenWidth == 0) screenWidth = ScreenUtils.getScreenWidth();
            images.setScreenWidth(screenWidth).setTopicImages(item.images);
            images.setVisibility(View.VISIBLE);
            images.setOnClickListener(new ImagesClickListener(this, item));
            // The label appears only on items with images. A resource id of 0 from TitleStyleUtils
            // means that title style has no label.
            int labelResId = TitleStyleUtils.getLabelResId(item.title_style_type);
            if (labelResId != 0) {
                iv_label.setImageResource(labelResId);
                iv_label.setVisibility(View.VISIBLE);
            } else {
                iv_label.setVisibility(View.GONE);
            }
        } else {
            images.setVisibility(View.GONE);
            iv_label.setVisibility(View.GONE);
        }
    }

    private void bindLikeButton(TextView tv_like, ImageView iv_like, LinearLayout ll_like, DiaryItem item) {
        // The icon follows is_voted. The animation is loaded fresh on each bind and passed to the
        // listener together with the views it may update.
        iv_like.setImageResource(item.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like);
        // 点赞Animation
        Animation buttonThumb = AnimationUtils.loadAnimation(context, R.anim.action_heart_vote);
        // A zero count shows a text label in place of 0. reply_num below follows the same rule.
        if (item.vote_num == 0) {
            tv_like.setText(R.string.like_mei);
        } else {
            tv_like.setText(item.vote_num + "");
        }
        ll_like.setOnClickListener(new LikeClickListener(this, item, tv_like, iv_like, buttonThumb));
    }

    private void bindCommentButton(TextView tv_comment, LinearLayout ll_comment, DiaryItem item) {
        if (item.reply_num == 0) {
            tv_comment.setText(R.string.comment);
        } else {
            tv_comment.setText(item.reply_num + "");
        }

        ll_comment.setOnClickListener(new CommentClickListener(this, item));
    }

    public void followUser(DiaryItem item, TextView tv_follow) {
        // The request runs asynchronously through Retrofit's enqueue, so this method returns
        // before the server answers. The callback receives the item and the button to refresh.
        Call<GMResponse<String>> call = ApiClient.getApi().doFollow(String.valueOf(item.user_id));
        call.enqueue(new FollowCallback(this, 0, item, tv_follow));
    }

    public void unfollowUser(DiaryItem item, TextView tv_follow) {
        // Same flow as followUser, but with the unfollow endpoint and its own callback.
        Call<GMResponse<String>> call = ApiClient.getApi().doUnfollow(String.valueOf(item.user_id));
        call.enqueue(new UnfollowCallback(this, 0, item, tv_follow));
    }

    /**
     * 关注状态的刷新
     */
    public void updateFollowButton(TextView btn_follow, boolean isFollow) {
        // setBounds is needed because setCompoundDrawables draws a drawable at its current bounds,
        // and without bounds the icon would have no size. The bounds use the drawable's minimum
        // size, and the icon sits left of the text with 2 dp of padding.
        Drawable drawable = null;
        if (isFollow) {
            drawable = context.getResources().getDrawable(R.drawable.icon_common_btn_followed);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.icon_common_btn_unfollowed);
        }

        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btn_follow.setCompoundDrawablePadding(DensityUtils.dpToPx(2));
            btn_follow.setCompoundDrawables(drawable, null, null, null);
        }
        // Color and text are applied on every call, so a recycled button cannot keep the other
        // state's look.
        btn_follow.setTextColor(isFollow ? context.getResources().getColor(R.color.f_assist) : context.getResources().getColor(R.color.f_content));
        btn_follow.setText(isFollow ? R.string.fans_follow_btn : R.string.fans_unfollow_btn);
    }

    /**
     * 点赞/取消赞
     */
    public void toggleVote(DiaryItem item, TextView tv_like, ImageView iv_like, Animation animation) {
        if (item != null) {
            // Items already voted send cancel_vote and the rest send vote, both keyed by diary_id.
            // is_voted is not changed here, and a null item sends nothing.
            Call<GMResponse<String>> call = item.is_voted ? ApiClient.getApi().voteDiary("cancel_vote", item.diary_id) : ApiClient.getApi().voteDiary("vote", item.diary_id);
            call.enqueue(new VoteCallback(this, 0, item, iv_like, animation, tv_like));
        }
    }

    public void openDiaryDetail(DiaryItem item) {
        // Does nothing for a null item or an empty diary_id. Otherwise the id goes to
        // DiaryDetailActivity as the diary_id extra.
        if (item != null && !TextUtils.isEmpty(item.diary_id)) {
            Bundle bundle = new Bundle();
            bundle.putString("diary_id", item.diary_id);
            context.startActivity(new Intent(context, DiaryDetailActivity.class).putExtras(bundle));
        }
    }

    /**
     * Every branch records from, type 0, business_id, action and page_name. A tag source adds
     * tag_id and tag_name and takes precedence over a tab source, which adds only tab_name.
     */
    private void trackAttentionClick(String diary_id, String action, View other) {
        Map<String, Object> data = new HashMap<>();
        if (tagSource != null) {
            data.put("from", "diary_list");
            data.put("type", 0);
            data.put("business_id", diary_id);
            data.put("action", action);
            data.put("page_name", PageNameUtils.getPageName(other));
            data.put("tag_id", tagSource.getTagId());
            data.put("tag_name", tagSource.getTagName());
        } else if (tabSource != null) {
            data.put("from", "diary_list");
            data.put("type", 0);
            data.put("business_id", diary_id);
            data.put("action", action);
            data.put("page_name", PageNameUtils.getPageName(other));
            data.put("tab_name", tabSource.getTabName2());
        } else {
            data.put("from", "diary_list");
            data.put("type", 0);
            data.put("business_id", diary_id);
            data.put("action", action);
            data.put("page_name", PageNameUtils.getPageName(other));
        }
        StatisticsSDK.onEvent("attention_click", data);
    }

    /**
     * Sends eventId with a single key, id, holding id_value. trackIdEventAlt below builds the same
     * payload.
     */
    private void trackIdEvent(String id_value, String eventId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("id", id_value);
        StatisticsSDK.onEvent(eventId, data);
    }

    private void trackIdEventAlt(String id_value, String eventId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("id", id_value);
        StatisticsSDK.onEvent(eventId, data);
    }

    /**
     * Unlike trackAttentionClick, the two sources are checked on their own. With both set, the map
     * gets the tag keys and the tab keys, and page_name and diary_id are written twice with the
     * same values. With neither set, the event is sent with an empty map. The tab_name argument is
     * stored under action_type, while the tab_name key comes from tabSource.
     */
    private void trackDiaryEvent(String eventId, String diary_id, View other, String tab_name) {
        HashMap<String, Object> data = new HashMap<>();
        if (tagSource != null) {
            data.put("page_name", PageNameUtils.getPageName(other));
            data.put("tag_id", tagSource.getTagId());
            data.put("tag_name", tagSource.getTagName());
            data.put("diary_id", diary_id);
        }
        if (tabSource != null) {
            data.put("page_name", PageNameUtils.getPageName(other));
            data.put("diary_id", diary_id);
            data.put("tab_name", tabSource.getTabName2());
            data.put("action_type", tab_name);
        }
        StatisticsSDK.onEvent(eventId, data);
    }

    /**
     * Supplies the tab name that tab-scoped events carry through getTabName2.
     */
    public interface TabSource {
        String getTabName2();

        String getPageName();
    }

    /**
     * Supplies the tag id and name that tag-scoped events carry.
     */
    public interface TagSource {
        String getTagId();

        String getTagName();
    }

    public class DiaryListViewHolder extends BaseViewHolder {
        @Bind(R.id.diaryItem_contentTop)
        public View contentTopView;
        @Bind(R.id.diaryItem_rl_content)
        public LinearLayout rl_content; // 一个完整item的总容器
        @Bind(R.id.diaryItem_ll_area_diary)
        public LinearLayout ll_area_diary;// 日记的内容容器
        @Bind(R.id.diaryItem_rl_header)
        public RelativeLayout rl_header;// 头像栏的容器
        @Bind(R.id.diaryItem_iv_avatar)
        public PortraitImageView iv_autherAvatar;// 头像
        @Bind(R.id.diaryItem_tv_nickame)
        public TextView tv_autherName;// 昵称
        @Bind(R.id.diaryItem_tv_desc)
        public TextView tv_desc;
        @Bind(R.id.diaryItem_tv_follow)
        public TextView tv_follow;// 关注
        @Bind(R.id.diaryItem_tv_content)
        public TextView tv_content;// 内容
        @Bind(R.id.diaryItem_images)
        public ImagesStyleView images;// 图片
        @Bind(R.id.diaryItem_iv_label)
        public ImageView iv_label;// 图片label
        @Bind(R.id.diaryItem_ll_tags)
        public LinearLayout ll_tags;// 标签容器
        @Bind(R.id.diaryItem_fl_tags)
        public FlowLayout fl_tags;// 标签容器的内容，流式布局
        @Bind(R.id.diaryItem_ll_like)
        public LinearLayout ll_like;// 点赞容器
        @Bind(R.id.diaryItem_tv_like)
        public TextView tv_like;// 点赞文字
        @Bind(R.id.diaryItem_iv_like)
        public ImageView iv_like;// 点赞图标
        @Bind(R.id.diaryItem_ll_comment)
        public LinearLayout ll_comment;// 评论容器
        @Bind(R.id.diaryItem_tv_comment)
        public TextView tv_comment;// 评论文字
        @Bind(R.id.diaryItem_tv_view)
        public TextView tv_view;// 浏览
        @Bind(R.id.diaryItem_ll_area_banner)
        public LinearLayout ll_area_banner;// banner的内容容器
        @Bind(R.id.diaryItem_img_banner)
        public ImageView img_banner;// 图片
        @Bind(R.id.diaryItem_tv_banner_text)
        public TextView tv_banner;// 文本内容
        @Bind(R.id.diaryItem_bottomView)
        public View divider;
        @Bind(R.id.diaryItem_ll_myPublish_options)
        public LinearLayout ll_myPublish_options;
        @Bind(R.id.diaryItem_rl_myPublish_edit)
        public RelativeLayout rl_myPublish_edit;
        @Bind(R.id.diaryItem_rl_myPublish_add)
        public RelativeLayout rl_myPublish_add;

        /**
         * Returns the itemView that the base holder keeps from the constructor argument.
         */
        @Override
        public View getItemView() {
            return itemView;
        }

        public DiaryListViewHolder(View itemView) {
            super(itemView);
        }
    }

}
