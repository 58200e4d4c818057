/*
 * Binds diary and banner cards in a recycler list: onCreateViewHolder inflates the item layout and
 * onBindViewHolder hands each bean to bindContent. bindContent fills in the author, counts, title,
 * images or inline video and the owner-only options, using the diary layout when bean.type is 0
 * and the banner layout otherwise. Clicks on the card, the like area, the video cover and the
 * owner options open screens, send statistics events or call the vote API. Fields shared across
 * binds hold the tracking context (tab, tag, query, category), a one-shot inline playback request
 * (playingPosition, seekPosition) and currentBean. onCardItemClick writes cardType just before
 * trackCardClick reads it.
 */
package com.torlelia.zhensuo.common.cards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.base.GMActivity;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.live.player.VideoPlayerActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.DialogForItems;
import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.cards.bean.DiaryCardBean;
import com.torlelia.zhensuo.common.view.CommonImagespan;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.TaskGuideView;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.topic.ui.CreateDiaryActivity;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.ApiClient2;
import unnamed.AnimUtil;
import unnamed.BaseCardAdapter;
import unnamed.DensityUtils;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;

public class DiaryCardProvider extends BaseCardAdapter<DiaryCardBean, DiaryCardProvider.DiaryCardViewHolder> {
    public boolean showOptions;
    /**
     * When true, bindContent shows the edit and add options row and its divider and wires their
     * click handlers; otherwise both are hidden.
     */
    public boolean myPublishMode;
    /**
     * Set by initImageWidth and used by bindBanner as the banner image height in pixels.
     */
    public int imageWidth;
    /**
     * Sent with card-click events; the video cover click sends it as tab_name in preference to
     * tabName whenever it is non-empty.
     */
    public String zoneTabName = "";
    public String tabName = "";
    /**
     * Sent as tag_id by trackCardClick even when null; the video cover click substitutes an empty
     * string for a null or empty value.
     */
    public String tagId;
    /**
     * Sent as query only in the detailed payload of the default click event, and may be null
     * there.
     */
    public String searchQuery;
    public boolean enabled;
    /**
     * The default value selects the detailed payload in trackCardClick; any other name gets the
     * short payload with card_id and a content type.
     */
    public String clickEventName = "on_click_topic_card";
    /**
     * Written on each card click: "video" only when the bean has both a video URL and a video
     * picture, otherwise "card".
     */
    public String cardType;
    /**
     * When set, the diary detail screen receives from_comment with the value 1.
     */
    public boolean fromComment;
    /**
     * When set, the diary detail screen receives beauty_track with the value 1.
     */
    public boolean beautyTrack;
    /**
     * Assigned by bindImages only while it is null, so it keeps the first bean that reached
     * bindImages until clearCurrentBean resets it.
     */
    public DiaryCardBean currentBean;
    /**
     * Callbacks fired by the owner edit dialog; each receives the diary id and the list of the
     * three dialog labels in their display order.
     */
    public interface OnChangeCoverListener {
        void goToImageGalleryBefore(String diary_id, List<String> diaryInfoList);

        void goToImageGalleryAfter(String diary_id, List<String> diaryInfoList);

        void goToAddDiaryInfo(String diary_id, List<String> diaryInfoList);

    }

    /**
     * Has no default and is not null-checked; it must be set before the user picks an item in the
     * edit dialog.
     */
    public OnChangeCoverListener coverListener;

    /**
     * Every constructor ends by calling initImageWidth, so imageWidth is set before any bind; the
     * constructors differ only in which fields they preset.
     */
    public DiaryCardProvider() {
        super();
        initImageWidth();
    }

    public DiaryCardProvider(boolean showOptions, boolean myPublishMode) {
        super();
        this.showOptions = showOptions;
        this.myPublishMode = myPublishMode;
        initImageWidth();

    }

    public DiaryCardProvider(String tabName, String clickEventName) {
        super();
        this.tabName = tabName;
        this.clickEventName = clickEventName;
        initImageWidth();
    }

    public DiaryCardProvider(String tabName, String zoneTabName, String tagId,boolean enabled) {
        super();
        this.tabName = tabName;
        this.zoneTabName = zoneTabName;
        this.tagId = tagId;
        this.enabled = enabled;
        initImageWidth();
    }

    /**
     * When positive, the inline player seeks here once prepared, then starts; it is used once.
     */
    public long seekPosition = 0;

    /**
     * 清除当前bean
     */
    public void clearCurrentBean() {
        // The next bindImages call will then store the bean it receives.
        currentBean = null;
    }


    public final void initImageWidth() {
        // Half of the screen width minus 30dp; for example 1080 px at 3x density gives (1080 - 90)
        // / 2 = 495 px.
        imageWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30)) / 2;
    }

    @Override
    public void onBindViewHolder(@NonNull DiaryCardViewHolder viewHolder, @NonNull DiaryCardBean bean, int position) {
        bindContent(viewHolder, bean, position);
    }

    @Override
    public void onCardItemClick(View rootView, DiaryCardBean bean, int originPosition) {

        // cardType must be set before trackCardClick runs, because that method puts it in the
        // event as type.
        if (!TextUtils.isEmpty(bean.video_url) && !TextUtils.isEmpty(bean.video_pic)) {
            cardType = "video";
        } else {
            cardType = "card";
        }
        // Type 0 is a diary card and opens the diary detail screen with the diary id; any other
        // type is treated as a banner and opens its URL.
        if (bean.type == 0) {
            trackCardClick(bean.diary_id, originPosition, rootView, TextUtils.isEmpty(bean.sell_point) ? 0 : 1, bean.business_type, bean.ordering);
            Bundle bundle = new Bundle();
            bundle.putString("diary_id", bean.diary_id);
            if (beautyTrack) bundle.putString("beauty_track", "1");
            if (fromComment) bundle.putString("from_comment","1");
            startActivity(new Intent(getAdapter().getContext(), DiaryDetailActivity.class).putExtras(bundle), rootView);
        } else {
            trackBannerClick(bean.banner_id, originPosition, rootView);
            // Any exception from parsing the URL or starting the view intent is printed and
            // dropped, so a bad banner URL does not crash the list.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.url)), rootView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds the event payload from the page info of rootView and the adapter's tracking fields,
     * then sends it under clickEventName.
     */
    public final void trackCardClick(String diaryId, int position, View rootView, int sell_type, String business_type, String ordering) {
        Map<String, Object> ext = new HashMap<>();
        ext.put("page_name", ActivityLauncher.getPageInfo(rootView).pageName);

        if (clickEventName.equals("on_click_topic_card")) {
            // business_id is added only when both a zone tab name and a tag id are present;
            // diary_id is always added below.
            if (!TextUtils.isEmpty(zoneTabName) && !TextUtils.isEmpty(tagId)) {
                ext.put("business_id", diaryId);
            }
            ext.put("diary_id", diaryId);
            ext.put("position", position);
            ext.put("tab_name", tabName);
            ext.put("tag_id", tagId);
            ext.put("zone_tab_name", zoneTabName);
            ext.put("type", cardType);
            ext.put("sell_type", sell_type);
            ext.put("transaction_type", business_type);
            ext.put("position_xd", ordering);
            if (!TextUtils.isEmpty(categoryId)) {
                ext.put("category_id", categoryId);
            }
            if (!TextUtils.isEmpty(categoryName)) {
                ext.put("category_name", categoryName);
            }
            // The referrer of the page holding rootView is sent as from, or an empty string when
            // it has none.
            if (!TextUtils.isEmpty(ActivityLauncher.getPageInfo(rootView).referrer)) {
                ext.put("from", ActivityLauncher.getPageInfo(rootView).referrer);
            } else {
                ext.put("from", "");
            }
            ext.put("query", searchQuery);
        } else {
            // Non-default event names get only the position, the diary id as card_id and a fixed
            // diary content type.
            ext.put("position", position);
            ext.put("card_id", diaryId);
            ext.put("card_content_type", "diary");
        }

        StatisticsSDK.onEvent(clickEventName, ext);
    }

    public String categoryId;
    public String categoryName;

    /**
     * Sends the banner click with the banner id and list position under its own event name,
     * independent of clickEventName.
     */
    public final void trackBannerClick(String bannerId, int position, View rootView) {
        Map<String, Object> ext = new HashMap<>();
        ext.put("page_name", ActivityLauncher.getPageInfo(rootView).pageName);
        ext.put("banner_id", bannerId);
        ext.put("position", position);
        StatisticsSDK.onEvent("diary_card_click_banner", ext);
    }

    public final void trackVoteClick(DiaryCardBean bean, String diaryId, View rootView) {
        // Banner cards send no vote event.
        if (bean.type != 0) return;
        Map<String, Object> ext = new HashMap<>();
        ext.put("page_name", ActivityLauncher.getPageInfo(rootView).pageName);
        ext.put("diary_id", diaryId);
        StatisticsSDK.onEvent("diary_card_click_vote", ext);
    }

    @NonNull
    @Override
    public DiaryCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with the parent for layout params but not attached, since the recycler view
        // attaches item views itself.
        View itemView = inflater.inflate(R.layout.listitem_topic_diary, parent, false);
        return new DiaryCardViewHolder(itemView);
    }

    public final void bindContent(final DiaryCardViewHolder holder, DiaryCardBean bean, final int position) {


        // The sell point line shows only when the bean has one, and is hidden again on recycled
        // holders when it does not.
        if (!TextUtils.isEmpty(bean.sell_point)) {
            holder.tv_sellpoints.setVisibility(View.VISIBLE);
            holder.tv_sellpoints.setText(bean.sell_point);
        } else {
            holder.tv_sellpoints.setVisibility(View.GONE);
        }


        bindAvatar(holder.iv_authorAvatar, bean);
        holder.tv_authorName.setText(bean.user_nickname + "");
        holder.tv_city.setText(bean.city);

        //观看数
        holder.tv_view.setVisibility(View.VISIBLE);
        // Counts under 10000 are shown as is, except 0, which shows a string resource; larger
        // counts are shown in units of ten thousand.
        int viewNumber = bean.view_num;
        if (viewNumber < 10000) {
            holder.tv_view.setText(viewNumber == 0 ? getAdapter().getContext().getString(R.string.watch_counts_) : "" + bean.view_num);
        } else {
            // Rounded half up to one decimal: 12345 gives 1.2345, shown as 1.2 followed by the
            // ten-thousand suffix.
            BigDecimal d = new BigDecimal(viewNumber / 10000.0);
            double viewCount = d.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            holder.tv_view.setText(viewCount + "万");
        }
        //评论数
        if (AppConfig.isPostAndComment()) {
            holder.tv_comment.setVisibility(View.VISIBLE);
            holder.rl_like.setVisibility(View.VISIBLE);
            bindCommentCount(holder.tv_comment, bean);
        } else {
            holder.tv_comment.setVisibility(View.GONE);
            holder.rl_like.setVisibility(View.GONE);
        }
        //点赞数
        bindLikeButton(holder.tv_like, holder.iv_like, holder.rl_like, bean);

        // Diary card: the banner image is hidden and the city shown; the banner branch below
        // reverses both.
        if (bean.type == 0) {
            holder.imgBanner.setVisibility(View.GONE);
            holder.tv_city.setVisibility(View.VISIBLE);

            //标题（标签名加“经验”，没有标签则隐藏）
            if (bean.tags == null || bean.tags.size() == 0 || TextUtils.isEmpty(bean.tags.get(0).name)) {
                holder.tv_title.setVisibility(View.GONE);
            } else {
                holder.tv_title.setVisibility(View.VISIBLE);
                String title = bean.tags.get(0).name + "经验   ";
                SpannableString ss = new SpannableString(title);
                // The width allowed for three lines of title: at 1080 px and 3x density, 189dp is
                // 567 px, giving (1080 - 567) * 3 = 1539 px.
                int availableWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(189)) * 3;
                String text = (String) TextUtils.ellipsize(title, holder.tv_title.getPaint(), availableWidth, holder.tv_title.getEllipsize());
                // If ellipsizing would cut into the suffix, the plain title without the trailing
                // spaces is shown, and no icons are added.
                if (!text.contains("经验")) {
                    holder.tv_title.setText(bean.tags.get(0).name + "经验");
                } else {
                    // Each icon span replaces the last character, one of the trailing spaces; both
                    // spans cover that same character.
                    if (bean.is_top) {
                        ss.setSpan(new CommonImagespan(getAdapter().getContext(), R.drawable.choiceness), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (bean.diary_match_starting) {
                        ss.setSpan(new CommonImagespan(getAdapter().getContext(), R.drawable.ic_diary_item_in_diary_match), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    holder.tv_title.setText(ss);
                }
            }

            // Reset to two lines and 4dp spacing on every bind, before bindImages may raise it to
            // three lines with 2dp spacing for one or two images, so recycled holders do not keep
            // the old values.
            holder.tv_title.setMaxLines(2);
            holder.tv_title.setLineSpacing(DensityUtils.dp2px(4), 1.0f);

            //图片
            bindImages(holder, bean, position);
            //描述
            if (!TextUtils.isEmpty(bean.content)) {
                holder.tv_content.setVisibility(View.VISIBLE);
                // Newlines are removed and the text is trimmed, so the content shows as one run of
                // text.
                holder.tv_content.setText(bean.content.replaceAll("\\n", "").trim());
                // New params are copied from the current ones, so only the top margin changes.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(holder.tv_content.getLayoutParams());
                // The content sits 18dp below a video cover and 10dp below anything else.
                if (!TextUtils.isEmpty(bean.video_pic)) {
                    layoutParams.setMargins(0, DensityUtils.dp2px(18), 0, 0);
                } else {
                    layoutParams.setMargins(0, DensityUtils.dp2px(10), 0, 0);
                }
                holder.tv_content.setLayoutParams(layoutParams);
            } else {
                holder.tv_content.setVisibility(View.GONE);
            }
        } else {
            //banner卡片
            holder.tv_view.setVisibility(View.GONE);
            holder.rl_like.setVisibility(View.GONE);
            holder.tv_comment.setVisibility(View.GONE);
            holder.imgBanner.setVisibility(View.VISIBLE);
            holder.ll_images.setVisibility(View.GONE);
            holder.rl_videoCover.setVisibility(View.GONE);
            holder.tv_city.setVisibility(View.GONE);
            holder.tv_content.setVisibility(View.GONE);

            // A banner's content is shown in the title view, and the banner image gets an 18dp top
            // margin to make room for it, or none when there is no content.
            if (!TextUtils.isEmpty(bean.content)) {
                holder.tv_title.setVisibility(View.VISIBLE);
                holder.tv_title.setText(bean.content);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(holder.imgBanner.getLayoutParams());
                layoutParams.topMargin = DensityUtils.dp2px(18);
                holder.imgBanner.setLayoutParams(layoutParams);
            } else {
                holder.tv_title.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(holder.imgBanner.getLayoutParams());
                layoutParams.topMargin = 0;
                holder.imgBanner.setLayoutParams(layoutParams);
            }
            //banner图片
            bindBanner(holder, bean);
        }

        //个人中心日记本
        if (myPublishMode) {
            holder.ll_myPublish_options.setVisibility(View.VISIBLE);
            holder.myPublishDivider.setVisibility(View.VISIBLE);
            bindMyPublishOptions(holder, bean);
        } else {
            holder.ll_myPublish_options.setVisibility(View.GONE);
            holder.myPublishDivider.setVisibility(View.GONE);
        }

        // The split line is hidden only under the last bean in the adapter's list.
        if (position == adapter.mBeans.size() - 1) {
            holder.mSplit.setVisibility(View.GONE);
        } else {
            holder.mSplit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Its view fields are filled by the binding class from the listed ids, and they are null again
     * after that binding is released.
     */
    public static class DiaryCardViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        @BindView(R.id.card_footer_img_portrait)
        public PortraitImageView iv_authorAvatar;
        @BindView(R.id.card_footer_tv_name)
        public TextView tv_authorName;
        @BindView(R.id.diary_item_tv_title)
        public HighlightTextView tv_title;
        @BindView(R.id.diary_item_tv_content)
        public HighlightTextView tv_content;
        @BindView(R.id.diaryItem_ll_image)
        public LinearLayout ll_images;
        @BindView(R.id.imagesItem_rl_image_left)
        public RelativeLayout rl_leftImage;
        @BindView(R.id.imagesItem_iv_image_left)
        public RoundedImageView iv_leftImage;
        @BindView(R.id.imagesItem_tv_desc_left)
        public TextView tv_leftDesc;
        @BindView(R.id.imagesItem_iv_image_right)
        public RoundedImageView iv_rightImage;
        @BindView(R.id.imagesItem_rl_image_right)
        public RelativeLayout rl_rightImage;
        @BindView(R.id.imagesItem_tv_desc_right)
        public TextView tv_rightDesc;
        @BindView(R.id.diaryItem_img_banner)
        public RoundedImageView imgBanner;
        @BindView(R.id.diaryItem_rl_video_cover)
        public RelativeLayout rl_videoCover;
        @BindView(R.id.diaryItem_iv_video_cover)
        public ImageView iv_videoCover;
        @BindView(R.id.card_footer_rl_like)
        public RelativeLayout rl_like;
        @BindView(R.id.card_footer_tv_view_num)
        public TextView tv_view;
        @BindView(R.id.card_footer_tv_like)
        public TextView tv_like;
        @BindView(R.id.card_footer_img_like)
        public ImageView iv_like;
        @BindView(R.id.card_footer_tv_comment)
        public TextView tv_comment;
        @BindView(R.id.card_footer_city)
        public TextView tv_city;
        @BindView(R.id.diaryItem_ll_myPublish_options)
        public LinearLayout ll_myPublish_options;
        @BindView(R.id.diaryItem_rl_myPublish_edit)
        public RelativeLayout rl_myPublish_edit;
        @BindView(R.id.diaryItem_rl_myPublish_add)
        public RelativeLayout rl_myPublish_add;
        @BindView(R.id.diaryItem_divider_myPublish)
        public View myPublishDivider;
        @BindView(R.id.diaryItem_guide)
        public TaskGuideView guideView;
        @BindView(R.id.diaryItem_fl)
        public FrameLayout mFrameLayout_video;
        @BindView(R.id.diaryItem_videoview)
        public PLVideoTextureView mVideoView;
        @BindView(R.id.diaryItem_iv_video)
        public ImageView iv_videoCover_icon;
        @BindView(R.id.diaryItem_videoview_pb)
        public ProgressBar mProgressBar;
        @BindView(R.id.diaryItem_divider_split)
        public View mSplit;
        @BindView(R.id.diaryItem_tv_sell)
        public TextView tv_sellpoints;
        public DiaryCardViewHolder(View view) {
            super(view);
        }

    }

    public final void bindAvatar(PortraitImageView authorAvatar, DiaryCardBean bean) {
        authorAvatar.setPortrait(bean.user_portrait);
    }

    /**
     * Zero shows a string resource instead of the number; unlike the view and like counts, large
     * values are not shortened.
     */
    public final void bindCommentCount(TextView commentCount, DiaryCardBean bean) {
        if (bean.reply_num == 0) {
            commentCount.setText(R.string.comment_);
        } else {
            commentCount.setText("" + bean.reply_num);
        }
    }


    /**
     * A banner without images hides its image view. Otherwise only the first image's half-size URL
     * is loaded, at a height of imageWidth.
     */
    public final void bindBanner(DiaryCardViewHolder holder, DiaryCardBean bean) {
        if (bean.images == null || bean.images.size() == 0) {
            holder.imgBanner.setVisibility(View.GONE);
            return;
        }
        holder.imgBanner.setVisibility(View.VISIBLE);
        holder.tv_title.setMaxLines(2);
        holder.imgBanner.getLayoutParams().height = imageWidth;
        ImageLoader.getInstance().displayImage(bean.images.get(0).image_half, holder.imgBanner, Constants.displayOptions);
    }

    /**
     * Fills either the image row (one or two images) or the video cover, and starts muted inline
     * playback when position matches playingPosition.
     */
    public final void bindImages(final DiaryCardViewHolder holder, final DiaryCardBean bean, final int position) {
        if (holder == null) return;
        // Only the first bean since the last clearCurrentBean is kept.
        if (currentBean == null) {
            currentBean = bean;
        }
        // A null or empty image list hides the row; with one or two images the row stays visible.
        if (bean.images != null) {
            holder.ll_images.setVisibility(View.VISIBLE);
            if (bean.images.size() == 0) {
                holder.ll_images.setVisibility(View.GONE);
            }
            //一张图
            else if (bean.images.size() == 1) {
                holder.tv_title.setMaxLines(3);
                holder.tv_title.setLineSpacing(DensityUtils.dp2px(2), 1.0f);
                // The lone left image gets 2dp rounding on its right corners; the two-image case
                // sets them back to 0 so recycled holders change correctly.
                holder.iv_leftImage.setBottomRight(DensityUtils.dp2px(2));
                holder.iv_leftImage.setTopRight(DensityUtils.dp2px(2));
                ImageLoader.getInstance().displayImage(bean.images.get(0).image_half, holder.iv_leftImage, Constants.displayOptions);
                holder.tv_leftDesc.setText(bean.images.get(0).desc);
                holder.rl_rightImage.setVisibility(View.GONE);
            }
            //两张图
            else if (bean.images.size() == 2) {
                holder.tv_title.setMaxLines(3);
                holder.tv_title.setLineSpacing(DensityUtils.dp2px(2), 1.0f);
                ImageLoader.getInstance().displayImage(bean.images.get(0).image_half, holder.iv_leftImage, Constants.displayOptions);
                holder.tv_leftDesc.setText(bean.images.get(0).desc);
                ImageLoader.getInstance().displayImage(bean.images.get(1).image_half, holder.iv_rightImage, Constants.displayOptions);
                holder.tv_rightDesc.setText(bean.images.get(1).desc);
                holder.rl_rightImage.setVisibility(View.VISIBLE);
                holder.iv_leftImage.setBottomRight(0);
                holder.iv_leftImage.setTopRight(0);

            }
        } else {
            holder.ll_images.setVisibility(View.GONE);
        }

        //video
        if (!TextUtils.isEmpty(bean.video_pic)) {
            holder.rl_videoCover.setVisibility(View.VISIBLE);
            holder.ll_images.setVisibility(View.GONE);
            // 16:9 height from the screen width minus 30dp; for 1080 px at 3x density, 990 * 9 /
            // 16 = 556 px after integer division.
            holder.rl_videoCover.getLayoutParams().height = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30)) * 9 / 16;
            // A separate load reads the bitmap size: landscape covers take the container's width,
            // portrait covers take a width equal to the 16:9 height above.
            ImageLoader.getInstance().loadImage(bean.video_pic, Constants.displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage.getWidth() > loadedImage.getHeight()) //横屏
                        holder.iv_videoCover.getLayoutParams().width = holder.rl_videoCover.getLayoutParams().width;
                    else //竖屏
                        holder.iv_videoCover.getLayoutParams().width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30)) * 9 / 16;
                }
            });
            ImageLoader.getInstance().displayImage(bean.video_pic, holder.iv_videoCover, Constants.displayOptions);
            holder.rl_videoCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap map = new HashMap();
                    map.put("play_from", ActivityLauncher.getPageInfo(v).pageName);
                    // tab_name is the zone tab name if set, else the tab name, else an empty
                    // string.
                    if (TextUtils.isEmpty(zoneTabName)) {
                        if (TextUtils.isEmpty(tabName)) {
                            map.put("tab_name", "");
                        } else {
                            map.put("tab_name", tabName);
                        }
                    } else {
                        map.put("tab_name", zoneTabName);
                    }
                    if (TextUtils.isEmpty(tagId)) {
                        map.put("tag_id", "");
                    } else {
                        map.put("tag_id", tagId);
                    }
                    map.put("card_type", "diary");
                    map.put("business_id", bean.diary_id);
                    // While the inline video plays, the full-screen player is started for a result
                    // with request code 3 and the current playback position, so playback continues
                    // from the same point.
                    if (holder.mVideoView != null && holder.mVideoView.isPlaying()) {
                        long current = holder.mVideoView.getCurrentPosition();
                        ((GMActivity) holder.itemView.getContext()).startActivityForResult(new Intent(holder.itemView.getContext(), VideoPlayerActivity.class)
                                        .putExtra("position", position)
                                        .putExtra("play_seek", current)
                                        .putExtra("gesture", 1)
                                        .putExtra("statistics_params", map)
                                        .putExtra("videoPath", bean.video_url)
                                        .putExtra("topic_id", bean.latest_topic_id)
                                        .putExtra("play_from", ActivityLauncher.getPageInfo(holder.rl_videoCover).pageName),
                                3);
                    } else {
                        // When nothing is playing inline, the player is started normally from the
                        // beginning.
                        startActivity(new Intent(holder.itemView.getContext(), VideoPlayerActivity.class)
                                .putExtra("videoPath", bean.video_url)
                                .putExtra("topic_id", bean.latest_topic_id)
                                .putExtra("statistics_params", map)
                                .putExtra("play_from", ActivityLauncher.getPageInfo(holder.rl_videoCover).pageName), v);

                    }

                }
            });
            // Inline playback: any earlier playback on this holder is stopped, the play icon is
            // hidden and the video frame is shown before the new source is set.
            if (position == playingPosition) {
                holder.mVideoView.setFocusable(false);
                holder.mVideoView.stopPlayback();
                holder.iv_videoCover_icon.setVisibility(View.GONE);
                holder.mFrameLayout_video.setVisibility(View.VISIBLE);
                holder.mVideoView.setBufferingIndicator(holder.mProgressBar);
                if (holder.mVideoView != null) {
                    holder.mVideoView.setOnPreparedListener(new PLOnPreparedListener() {
                        @Override
                        public void onPrepared(int i) {
                            // Playback is muted, and the cover is hidden only once the video is
                            // prepared, so the cover stays visible while it buffers.
                            holder.mVideoView.setVolume(0, 0);
                            holder.iv_videoCover.setVisibility(View.GONE);
                            // seekPosition is cleared right after use, so later prepares start
                            // from the beginning.
                            if (seekPosition > 0) {
                                holder.mVideoView.seekTo(seekPosition);
                                seekPosition = 0;
                            }
                            holder.mVideoView.start();
                        }
                    });
                    holder.mVideoView.setOnCompletionListener(new PLOnCompletionListener() {
                        @Override
                        public void onCompletion() {
                            // Setting the same path again on completion prepares the clip anew,
                            // which passes back through the prepared listener and starts it again.
                            holder.mVideoView.setVideoPath(bean.video_url);
                        }
                    });

                    holder.mVideoView.setDisplayOrientation(0);
                    AVOptions avOptions = new AVOptions();
                    // A 10 second timeout in milliseconds, with live-streaming mode off for these
                    // recorded videos.
                    int timeOut = 10 * 1000; //10s
                    avOptions.setInteger("timeout", timeOut);
                    avOptions.setInteger("live-streaming", 0);
                    holder.mVideoView.setAVOptions(avOptions);
                    holder.mVideoView.setVideoPath(bean.video_url);

                }
                // The request is used once, so a later rebind of this position shows the cover
                // instead of restarting playback.
                playingPosition = -1;
            } else {
                if (holder.mVideoView != null || holder.mVideoView.isPlaying()) {
                    holder.mVideoView.stopPlayback();
                }
                // The frame is made invisible rather than gone, so it keeps its place in the
                // layout while the cover and play icon are shown.
                holder.mFrameLayout_video.setVisibility(View.INVISIBLE);
                holder.iv_videoCover.setVisibility(View.VISIBLE);
                holder.iv_videoCover_icon.setVisibility(View.VISIBLE);

            }
        } else {
            holder.rl_videoCover.setVisibility(View.GONE);
        }
    }

    /**
     * -1 means no inline playback is requested; setting it to an adapter position makes the next
     * bind of that position start muted playback.
     */
    public int playingPosition = -1;

    /**
     * Edit opens a dialog with three choices that are passed on to coverListener; add opens the
     * diary creation screen for this diary.
     */
    public final void bindMyPublishOptions(final DiaryCardViewHolder holder, final DiaryCardBean bean) {
        holder.rl_myPublish_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, Object> ext = new HashMap<>();
                ext.put("diary_id", bean.diary_id);
                // The edit click is recorded before the dialog opens, whether or not an item is
                // then chosen.
                StatisticsSDK.onEvent("my_diary_book_click_edit", ext);

                final List<String> items = new ArrayList<>();
                items.add(getAdapter().getContext().getString(R.string.create_add_info_add_diary_info));
                items.add(getAdapter().getContext().getString(R.string.diary_item_mypublish_edit_image_before));
                items.add(getAdapter().getContext().getString(R.string.diary_item_mypublish_edit_image_after));
                // The dialog has no title. Item positions 0, 1 and 2 follow the
                // order of items above and map to add info, before images and after images.
                new DialogForItems(getAdapter().getContext()).setTitleVisibility(View.GONE).setItems(items).setOnItemClickListener(new DialogForItems.ItemClickListener() {
                    @Override
                    public void click(int position) {
                        switch (position) {
                            case 0:
                                coverListener.goToAddDiaryInfo(bean.diary_id, items);
                                break;
                            case 1:
                                coverListener.goToImageGalleryBefore(bean.diary_id, items);
                                break;
                            case 2:
                                coverListener.goToImageGalleryAfter(bean.diary_id, items);
                                break;
                        }
                    }
                }).show();
            }
        });
        holder.rl_myPublish_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button itself is passed as the source view for the launch.
                startActivity(new Intent(getAdapter().getContext(), CreateDiaryActivity.class).putExtra("diary_id", bean.diary_id), holder.rl_myPublish_add);
            }
        });

    }

    /**
     * Shows the liked or unliked icon and the vote count, using the same ten-thousand shortening
     * as the view count but a like label for zero.
     */
    public final void bindLikeButton(final TextView likeCount, final ImageView like, RelativeLayout rl_like, final DiaryCardBean bean) {
        like.setImageResource(bean.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like);
        int voteNumber = bean.vote_num;
        if (voteNumber < 10000) {
            if (voteNumber == 0) {
                likeCount.setText(R.string.like_);
            } else {
                likeCount.setText("" + bean.vote_num);
            }
        } else {
            BigDecimal d = new BigDecimal(voteNumber / 10000.0);
            double likeCounts = d.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            likeCount.setText(likeCounts + "万");
        }

        rl_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is tracked first, using the count view to find the page, and the vote
                // request follows.
                trackVoteClick(bean, bean.diary_id, likeCount);
                voteDiary2(bean, likeCount, like);
            }
        });
    }

    /**
     * Toggles the vote on the server: a liked bean sends cancel_vote, otherwise vote. The bean and
     * views are updated only when the request succeeds.
     */
    public final void voteDiary2(final DiaryCardBean bean, final TextView likeCount, final ImageView like) {

        if (!bean.is_voted) {
            // The like animation plays only when liking, before the request completes; the context
            // must be an Activity or the cast fails.
            AnimUtil.showLikeAnimation((Activity) getAdapter().getContext(), like);
        }
        // The target state is captured before the request, so the success handler applies it even
        // if the bean changed meanwhile.
        final boolean vote = !bean.is_voted;
        (bean.is_voted ? ApiClient2.getApi().voteDiary("cancel_vote", bean.diary_id) : ApiClient2.getApi().voteDiary("vote", bean.diary_id))
                .enqueue(new ResponseCallback(0) {
                    @Override
                    public void onSuccess(int code, Object result, GMResponse response400) {
                        // The bean is changed only if it is not already in the target state, so a
                        // duplicate success does not count twice; for example 5 votes become 6 on
                        // a first like.
                        if (bean.is_voted != vote) {
                            bean.is_voted = vote;
                            bean.vote_num += vote ? 1 : -1;
                        }
                        int resId = bean.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like;
                        like.setImageResource(resId);

                        int voteNumber = bean.vote_num;
                        if (voteNumber < 10000) {
                            // Zero or negative counts show the like label instead of a number.
                            if (voteNumber > 0) {
                                likeCount.setText("" + bean.vote_num);
                            } else {
                                likeCount.setText(R.string.like_);
                            }
                        } else {
                            BigDecimal d = new BigDecimal(voteNumber / 10000.0);
                            double likeCounts = d.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                            likeCount.setText(likeCounts + "万");
                        }
                    }

                    // On failure the bean, icon and count stay as they were, so the card keeps
                    // showing the old vote state.
                    @Override
                    public void onError(int code, int errorCode, String msg) {
                    }
                });

    }

    /**
     * Returns this so it can be chained after a constructor; onCardItemClick reads the flag when
     * it opens the detail screen.
     */
    public DiaryCardProvider setBeautyTrack(boolean beautyTrack) {
        this.beautyTrack = beautyTrack;
        return this;
    }

    public DiaryCardProvider setFromComment(boolean fromComment) {
        this.fromComment = fromComment;
        return this;
    }

}
