/*
 * Binds diary and banner cards in a recycler list and handles clicks on them. onBindViewHolder
 * hands each bean to bindCard, which branches on bean.type. Type 0 is a diary with author, counts,
 * tags, title badges and an image pair or video cover; any other type shows only a banner image. A
 * video card whose position matches playingPosition, set through setPlaybackState, plays inline
 * muted and loops, and both playback fields are reset once used. Clicks go through
 * onCardItemClick, which sends one statistics event and then opens the diary detail page or the
 * banner's url; like taps call the vote API and update the bean only on success.
 */
package com.torlelia.zhensuo.common.cards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.makeramen.roundedimageview.RoundedImageView;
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
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.TaskGuideView;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.ui.CreateDiaryActivity;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailNewActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DensityUtils;
import unnamed.ResponseCallback;
import unnamed.ActivityLauncher;
import unnamed.ExposureParams;
import unnamed.BaseCardAdapter;
import unnamed.ScreenUtils;
import unnamed.ApiClient2;
import unnamed.TagAdapter;
import unnamed.AnimUtil;

/**
 * Per-list settings live in the fields below and every bound card reads them, so a changed setting
 * applies to cards bound afterwards.
 */
public class NewDiaryCardProvider extends BaseCardAdapter<DiaryCardBean, NewDiaryCardProvider.DiaryCardViewHolder> {

    /**
     * When true, bindCard hides avatar and name and clears the view count's start margin.
     */
    private boolean hideAuthor;

    /**
     * When true, each card shows its edit and add buttons together with their divider.
     */
    private boolean isMyPublish;

    /**
     * Set to the first bean passed to bindImages and not changed after that.
     */
    private DiaryCardBean firstBean;

    /**
     * Set on each card click to "video" or "card" and read by trackDiaryClick as the type value.
     */
    private String cardType;
    private String tabName;
    /**
     * Empty by default. When non-empty it takes precedence over tabName as tab_name in video click
     * statistics.
     */
    private String zoneTabName = "";
    private String tagId;
    private boolean fromComment;
    /**
     * Half the screen width less 30dp, computed in both constructors; bindBanner uses it as the
     * banner height.
     */
    private int imageWidth;
    private boolean beautyTrack;
    private boolean isSearchMode;//是否是搜索模式
    private String query;
    private boolean isCardExposure;
    /**
     * When set, trackCardClick sets the clicked view's id to -1 before it reads the page info.
     */
    private boolean clearViewId;//是否clear view id

    /**
     * -1 means no card plays inline. bindImages resets it to -1 right after starting the matching
     * card, so a later rebind of that position shows the cover again.
     */
    private int playingPosition = -1;//正在播放的位置

    /**
     * Applied once, in the prepared callback, then reset to 0 so later plays and loops start from
     * the beginning.
     */
    private long playSeekPosition = 0L;//播放seek位置

    private OnChangeCoverListener changeCoverListener;
    /**
     * Empty by default; search click tracking and the diary detail bundle add it only when it is
     * non-empty.
     */
    private String cpcReferer = "";

    private boolean showFlag;//是否显示flag
    /**
     * True by default; false hides the bottom divider on every card.
     */
    private boolean showDivider = true;

    private String categoryId;
    private String categoryName;

    /**
     * Returns this so setters can be chained after the constructor. categoryId and categoryName
     * reach statistics only through trackDiaryClick, and only when non-empty.
     */
    public NewDiaryCardProvider setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public NewDiaryCardProvider setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        return this;
    }

    /**
     * Sent as cpc_referer with search click events and in the diary detail bundle.
     */
    public NewDiaryCardProvider setCpcReferer(String cpcReferer) {
        this.cpcReferer = cpcReferer;
        return this;
    }

    /**
     * Receives the choice made in the my-publish edit dialog. Item 0 calls goToAddDiaryInfo, 1
     * calls goToImageGalleryBefore and 2 calls goToImageGalleryAfter. titles is the dialog's list
     * of item labels.
     */
    public interface OnChangeCoverListener {
        void goToImageGalleryAfter(String diaryId, List<String> titles);

        void goToImageGalleryBefore(String diaryId, List<String> titles);

        void goToAddDiaryInfo(String diaryId, List<String> titles);
    }

    /**
     * Both constructors compute imageWidth, so bindBanner always has a value derived from the
     * screen.
     */
    public NewDiaryCardProvider(String tabName, String zoneTabName, String tagId, boolean showFlag) {
        this.tabName = tabName;
        this.zoneTabName = zoneTabName;
        this.tagId = tagId;
        this.showFlag = showFlag;
        initImageWidth();
    }

    /**
     * Leaves zoneTabName empty and tagId null. Video click statistics then take tab_name from
     * tabName and send an empty tag_id.
     */
    public NewDiaryCardProvider(String tabName) {
        this.tabName = tabName;
        initImageWidth();
    }

    /**
     * Marks which list position should play on its next bind and where to seek to. Call it before
     * the adapter rebinds that item, since bindImages consumes both values.
     */
    public void setPlaybackState(int playingPosition, long seekPosition) {
        this.playingPosition = playingPosition;
        this.playSeekPosition = seekPosition;
    }

    /**
     * Example: a 1080 px screen at density 3 gives 30dp = 90 px, so (1080 - 90) / 2 = 495 px.
     */
    private void initImageWidth() {
        imageWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dipToPx(30)) / 2;
    }

    /**
     * Null or empty tags hide the flow layout. Otherwise the tags are shown with one line set, and
     * a tap opens the zone page for the tapped tag.
     */
    private void showTags(final DiaryCardBean bean, final FlowLayout flowLayout, final List<CommonTag> tags) {
        if (tags == null || tags.size() == 0) {
            flowLayout.setVisibility(View.GONE);
            return;
        } else {
            flowLayout.setVisibility(View.VISIBLE);
        }
        flowLayout.setLines(1);
        flowLayout.setAdapter(new TagAdapter(getAdapter().getContext(), tags));
        flowLayout.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object o) {
                CommonTag tag = tags.get(position);
                // A tag lacking a name or an id is ignored, with no tracking and no navigation.
                if (TextUtils.isEmpty(tag.name) || TextUtils.isEmpty(tag.tag_id))
                    return;
                trackTagClick(bean, tag, flowLayout);
                Intent intent = new Intent(getAdapter().getContext(), ZoneDetailNewActivity.class);
                intent.putExtra("tag_id", tag.tag_id);
                intent.putExtra("name", tag.name);
                intent.putExtra("tab_type", "0");
                startActivity(intent, flowLayout);
            }
        });
    }

    /**
     * Sets the icon and count from the bean, then makes the whole like layout a toggle. A tap
     * tracks first and then calls the vote API.
     */
    private void bindLikeButton(final TextView countView, final ImageView likeIcon, final RelativeLayout likeLayout, final DiaryCardBean bean) {
        likeIcon.setImageResource(bean.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like);
        // Counts under 10000 show as digits, and 0 shows the like_ label instead. From 10000 up
        // the count is shown in units of 万 with one decimal.
        if (bean.vote_num < 10000) {
            if (bean.vote_num == 0)
                countView.setText(R.string.like_);
            else
                countView.setText("" + bean.vote_num);
        } else {
            // setScale(1, 4) rounds half up to one decimal. For example, 25678 / 10000.0 = 2.5678
            // becomes 2.6 and is shown as "2.6万".
            double num = new BigDecimal(bean.vote_num / 10000.0).setScale(1, 4).doubleValue();
            countView.setText(num + "万");
        }
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackVoteClick(bean, bean.diary_id, countView);
                toggleVote(bean, countView, likeIcon);
            }
        });
    }

    /**
     * The request is chosen from is_voted before the call, and the bean and views change only in
     * onSuccess. A failed request therefore leaves both as they were.
     */
    private void toggleVote(final DiaryCardBean bean, final TextView countView, final ImageView likeIcon) {
        if (!bean.is_voted) {
            // The animation plays only when liking, at tap time, before the server replies.
            AnimUtil.playLikeAnimation((Activity) getAdapter().getContext(), likeIcon);
        }
        (bean.is_voted ? ApiClient2.getInstance().voteDiary("cancel_vote", bean.diary_id) : ApiClient2.getInstance().voteDiary("vote", bean.diary_id))
                .enqueue(new ResponseCallback<String>(0) {
            @Override
            public void onSuccess(int code, String data, GMResponse<String> response) {
                // Flips is_voted and moves vote_num by one in the matching direction, then redraws
                // with the same 10000 threshold as bindLikeButton.
                if (bean.is_voted) {
                    bean.is_voted = false;
                    bean.vote_num--;
                } else {
                    bean.is_voted = true;
                    bean.vote_num++;
                }
                int res = bean.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like;
                likeIcon.setImageResource(res);
                if (bean.vote_num < 10000) {
                    if (bean.vote_num > 0) {
                        countView.setText("" + bean.vote_num);
                    } else {
                        countView.setText(R.string.like_);
                    }
                } else {
                    double num = new BigDecimal(bean.vote_num / 10000.0).setScale(1, 4).doubleValue();
                    countView.setText(num + "万");
                }
            }

            // Errors are ignored, so the icon and count keep their state from before the tap.
            @Override
            public void onError(int code, int errorType, String msg) {
            }
        });
    }

    /**
     * A reply count of 0 shows the comment_ label. Any other value is shown as plain digits,
     * without the 万 scaling used for likes and views.
     */
    private void bindReplyCount(TextView countView, DiaryCardBean bean) {
        if (bean.reply_num == 0) {
            countView.setText(R.string.comment_);
        } else {
            countView.setText("" + bean.reply_num);
        }
    }

    /**
     * Null or empty images hide the banner. Otherwise the first image's image_half fills the
     * banner.
     */
    private void bindBanner(final DiaryCardViewHolder holder, DiaryCardBean bean) {
        if (bean.images == null || bean.images.size() == 0) {
            holder.imgBanner.setVisibility(View.GONE);
            return;
        }
        holder.imgBanner.setVisibility(View.VISIBLE);
        // The height equals imageWidth, for example 495 px on a 1080 px screen at density 3.
        holder.imgBanner.getLayoutParams().height = imageWidth;
        ImageLoader.getInstance().displayImage(bean.images.get(0).image_half, holder.imgBanner, Constants.displayOptions);
    }

    /**
     * Shows up to two images side by side, or a video cover when video_pic is set; the video cover
     * hides the images. The card at playingPosition also starts inline playback.
     */
    private void bindImages(final DiaryCardViewHolder holder, final DiaryCardBean bean, final int position) {
        if (holder == null) {
            return;
        }
        if (firstBean == null) {
            firstBean = bean;
        }
        if (bean.images != null) {
            holder.ll_images.setVisibility(View.VISIBLE);
            // Size 0 hides the row. Size 1 fills the left slot and makes the right one INVISIBLE,
            // which, unlike GONE, keeps its space in the row.
            if (bean.images.size() == 0) {
                holder.ll_images.setVisibility(View.GONE);
            } else if (bean.images.size() == 1) {
                ImageLoader.getInstance().displayImage(bean.images.get(0).image_half, holder.iv_leftImage, Constants.displayOptions);
                holder.tv_leftDesc.setText(bean.images.get(0).desc);
                holder.rl_rightImage.setVisibility(View.INVISIBLE);
            } else if (bean.images.size() == 2) {
                ImageLoader.getInstance().displayImage(bean.images.get(0).image_half, holder.iv_leftImage, Constants.displayOptions);
                holder.tv_leftDesc.setText(bean.images.get(0).desc);
                ImageLoader.getInstance().displayImage(bean.images.get(1).image_half, holder.iv_rightImage, Constants.displayOptions);
                holder.tv_rightDesc.setText(bean.images.get(1).desc);
                holder.rl_rightImage.setVisibility(View.VISIBLE);
            }
        } else {
            holder.ll_images.setVisibility(View.GONE);
        }
        // A video cover takes over, so the image row is hidden even when images were set above.
        if (!TextUtils.isEmpty(bean.video_pic)) {
            holder.rl_videoCover.setVisibility(View.VISIBLE);
            holder.ll_images.setVisibility(View.GONE);
            // The cover height is 9/16 of the usable width. For example, (1080 - 90) * 9 / 16 =
            // 556 px after integer division.
            holder.rl_videoCover.getLayoutParams().height = (ScreenUtils.getScreenWidth() - DensityUtils.dipToPx(30)) * 9 / 16;
            //加载第一帧
            ImageLoader.getInstance().loadImage(bean.video_pic, Constants.displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // The frame is loaded a second time just to read its size. A landscape frame
                    // takes the container's width. A portrait one gets a width equal to the 16:9
                    // height, which makes the cover square.
                    if (bitmap.getWidth() > bitmap.getHeight()) {//横视频
                        holder.iv_videoCover.getLayoutParams().width = holder.rl_videoCover.getLayoutParams().width;
                    } else {
                        holder.iv_videoCover.getLayoutParams().width = ((ScreenUtils.getScreenWidth() - DensityUtils.dipToPx(30)) * 9 / 16);
                    }
                }
            });
            ImageLoader.getInstance().displayImage(bean.video_pic, holder.iv_videoCover, Constants.displayOptions);
            holder.rl_videoCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // tab_name prefers zoneTabName, then tabName, then empty. tag_id is empty when
                    // tagId is empty.
                    Map<String, Object> map = new HashMap<>();
                    map.put("play_from", ActivityLauncher.getPageInfo(v).pageName);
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
                    // While inline playback runs, the player page is opened for a result with
                    // request code 3. It receives the list position and the current playback
                    // position as play_seek. Otherwise the page is opened plainly, without either
                    // value.
                    if (holder.mVideoView != null && holder.mVideoView.isPlaying()) {
                        long currentPosition = holder.mVideoView.getCurrentPosition();
                        ((GMActivity) holder.itemView.getContext()).startActivityForResult(new Intent(holder.itemView.getContext(), VideoPlayerActivity.class).putExtra("position", position).putExtra("play_seek", currentPosition).putExtra("gesture", 1).putExtra("statistics_params", (HashMap) map).putExtra("videoPath", bean.video_url).putExtra("topic_id", bean.latest_topic_id).putExtra("play_from", ActivityLauncher.getPageInfo(holder.rl_videoCover).pageName), 3);
                    } else {
                        startActivity(new Intent(holder.itemView.getContext(), VideoPlayerActivity.class)
                                .putExtra("videoPath", bean.video_url).
                                        putExtra("topic_id", bean.latest_topic_id)
                                .putExtra("statistics_params", (HashMap) map)
                                .putExtra("play_from", ActivityLauncher.getPageInfo(holder.rl_videoCover).pageName), v);
                    }
                }
            });
            // Only the card whose position equals playingPosition plays inline. Its player is
            // stopped first, then given listeners, options and the path.
            if (position == playingPosition) {
                holder.mVideoView.setFocusable(false);
                holder.mVideoView.stopPlayback();
                holder.iv_videoCover_icon.setVisibility(View.GONE);
                holder.mFrameLayout_video.setVisibility(View.VISIBLE);
                holder.mVideoView.setBufferingIndicator(holder.mProgressBar);
                if (holder.mVideoView != null) {
                    holder.mVideoView.setOnPreparedListener(new PLOnPreparedListener() {
                        @Override
                        public void onPrepared(int arg0) {
                            //这里呢可以设置音量之类的
                            holder.mVideoView.setVolume(0, 0);//0是静音, 1是全音
                            // 设置完之后准备播放的时候把cover图设置成gone, 这样才能看到视频画面
                            holder.iv_videoCover.setVisibility(View.GONE);
                            // The seek applies only to the first prepare after setPlaybackState.
                            // Resetting it keeps the completion loop below from jumping back to
                            // that point.
                            if (playSeekPosition > 0) {
                                holder.mVideoView.seekTo(playSeekPosition);
                                playSeekPosition = 0L;
                            }
                            holder.mVideoView.start();
                        }
                    });
                    //自动循环播放
                    holder.mVideoView.setOnCompletionListener(new PLOnCompletionListener() {
                        @Override
                        public void onCompletion() {
                            // Setting the path again on completion prepares the video anew, and
                            // the prepared listener above starts it, which forms the loop.
                            holder.mVideoView.setVideoPath(bean.video_url);
                        }
                    });
                    holder.mVideoView.setDisplayOrientation(0);//旋转角度
                    //设置连接超时
                    AVOptions options = new AVOptions();
                    options.setInteger("timeout", 10 * 1000);
                    options.setInteger("live-streaming", 0);
                    holder.mVideoView.setAVOptions(options);
                    holder.mVideoView.setVideoPath(bean.video_url);//实际上这里就要吧路径传进去
                }
                // The position is consumed here, so later binds of this position show the cover
                // instead of restarting playback.
                playingPosition = -1;
            } else {
                if (holder.mVideoView != null || holder.mVideoView.isPlaying()) {
                    holder.mVideoView.stopPlayback();
                }
                // Other video cards hide the player frame and keep the cover and play icon
                // visible, so a recycled holder does not show an earlier card's video.
                holder.mFrameLayout_video.setVisibility(View.INVISIBLE);
                holder.iv_videoCover.setVisibility(View.VISIBLE);
                holder.iv_videoCover_icon.setVisibility(View.VISIBLE);
            }
        } else {
            holder.rl_videoCover.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the shared footer first, then branches on bean.type. Type 0 builds a diary body
     * through bindImages and showTags; any other value shows only the banner. The my-publish
     * buttons and the divider are set last, in both cases.
     */
    private void bindCard(final DiaryCardViewHolder holder, final DiaryCardBean bean, final int position) {
        if (!TextUtils.isEmpty(bean.sell_point)) {
            holder.tv_sellpoints.setVisibility(View.VISIBLE);
            holder.tv_sellpoints.setText(bean.sell_point);
        } else {
            holder.tv_sellpoints.setVisibility(View.GONE);
        }
        // The view count's start margin is cleared only when its params are LinearLayout params.
        if (hideAuthor) {
            holder.iv_authorAvatar.setVisibility(View.GONE);
            holder.tv_authorName.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = holder.tv_view.getLayoutParams();
            if (params != null && params instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) params).setMarginStart(0);
            }
        } else {
            holder.iv_authorAvatar.setVisibility(View.VISIBLE);
            holder.tv_authorName.setVisibility(View.VISIBLE);
            bindAvatar(holder.iv_authorAvatar, bean);
            // Appending "" turns a null nickname into the text "null".
            holder.tv_authorName.setText(bean.user_nickname + "");
        }
        holder.imgAd.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(bean.ad_label, holder.imgAd, Constants.displayOptions);
        // The title is set from diary_name only when a search query is present. Without one, a
        // diary card with a named tag sets the title further below.
        if (!TextUtils.isEmpty(query)) {
            //显示日记标签
            if (!TextUtils.isEmpty(bean.diary_name)) {
                holder.tv_title.setVisibility(View.VISIBLE);
                holder.tv_title.setText(bean.diary_name);
            } else {
                holder.tv_title.setVisibility(View.GONE);
            }
        }
        holder.tv_view.setVisibility(View.VISIBLE);
        // Same rule as likes: 0 shows the watch_counts_ label, under 10000 shows digits, and
        // otherwise one decimal in 万. For example, 12345 shows "1.2万".
        if (bean.view_num < 10000) {
            holder.tv_view.setText(bean.view_num == 0 ? getAdapter().getContext().getString(R.string.watch_counts_) : "" + bean.view_num);
        } else {
            double num = new BigDecimal(bean.view_num / 10000.0).setScale(1, 4).doubleValue();
            holder.tv_view.setText(num + "万");
        }
        // For diaries, like and comment follow AppConfig.isPostAndComment. The non-diary branch
        // below hides them regardless of that setting.
        holder.rl_like.setVisibility(AppConfig.isPostAndComment() ? View.VISIBLE : View.GONE);
        bindLikeButton(holder.tv_like, holder.iv_like, holder.rl_like, bean);
        holder.tv_comment.setVisibility(AppConfig.isPostAndComment() ? View.VISIBLE : View.GONE);
        bindReplyCount(holder.tv_comment, bean);
        if (bean.type == 0) {
            holder.imgBanner.setVisibility(View.GONE);
            if (TextUtils.isEmpty(bean.service_city_name)) {
                holder.tv_city.setVisibility(View.GONE);
            } else {
                holder.tv_city.setVisibility(View.VISIBLE);
                holder.tv_city.setText(bean.service_city_name);
            }
            //日记添加商品标签
            List<CommonTag> tags = bean.tags;
            if (tags != null && tags.size() != 0 && !TextUtils.isEmpty(bean.tags.get(0).name)) {
                //显示出来"标签名"+"经验"
                String next = bean.tags.get(0).name + "经验" + "   ";
                SpannableString spannableString = new SpannableString(next);
                // Ellipsizes to about three title lines of width, (screen - 189dp) * 3, which is
                // (1080 - 567) * 3 = 1539 px at density 3. The result is only tested: badges are
                // added when "经验" survives the cut, but the full text is what gets shown.
                String s = (String) TextUtils.ellipsize(next, holder.tv_title.getPaint(), (ScreenUtils.getScreenWidth() - DensityUtils.dipToPx(189)) * 3, holder.tv_title.getEllipsize());
                if (s.contains("经验")) {
                    // Both badges go on the same last character, so a card that is both top and in
                    // a match gets two spans on one range.
                    if (bean.is_top) {
                        spannableString.setSpan(new CommonImagespan(getAdapter().getContext(), R.drawable.choiceness), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (bean.diary_match_starting) {
                        spannableString.setSpan(new CommonImagespan(getAdapter().getContext(), R.drawable.ic_diary_item_in_diary_match), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // With a query present, the title already came from diary_name above and is left
                // alone here.
                if (TextUtils.isEmpty(query)) {
                    holder.tv_title.setVisibility(View.VISIBLE);
                    holder.tv_title.setText(spannableString);
                }
            }
            bindImages(holder, bean, position);//在这个方法中其实已经根据video_pic来判定是否是视频封面了.
            showTags(bean, holder.fl_tags, bean.tags);
            List<CommonTag> tagList = bean.tags;
            // llFlag depends only on whether tags exist, not on whether the first tag has a name.
            if (tagList != null && (tagList.size() != 0)) {
                holder.llFlag.setVisibility(View.VISIBLE);
            } else {
                holder.llFlag.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.content)) {
                holder.tv_content.setVisibility(View.VISIBLE);
                // The regex "\\n" matches newline characters, so line breaks are removed before
                // trimming. The new params copy only width and height from the current ones and
                // then add a 5dp top margin.
                holder.tv_content.setText(bean.content.replaceAll("\\n", "").trim());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(holder.tv_content.getLayoutParams());
                lp.setMargins(0, DensityUtils.dipToPx(5), 0, 0);
                holder.tv_content.setLayoutParams(lp);
            } else {
                holder.tv_content.setVisibility(View.GONE);
            }
        } else {
            holder.tv_view.setVisibility(View.GONE);
            holder.rl_like.setVisibility(View.GONE);
            holder.tv_comment.setVisibility(View.GONE);
            holder.imgBanner.setVisibility(View.VISIBLE);
            holder.ll_images.setVisibility(View.GONE);
            holder.rl_videoCover.setVisibility(View.GONE);
            holder.tv_city.setVisibility(View.GONE);
            holder.tv_content.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(bean.content)) {
                // The new params copy only width and height, so the banner's other margins are
                // reset. The top margin is 18dp when content exists and 0 otherwise.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(holder.imgBanner.getLayoutParams());
                lp.topMargin = DensityUtils.dipToPx(18);
                holder.imgBanner.setLayoutParams(lp);
            } else {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(holder.imgBanner.getLayoutParams());
                lp.topMargin = 0;
                holder.imgBanner.setLayoutParams(lp);
            }
            bindBanner(holder, bean);
        }
        // Listeners are set again on every bind, so the buttons always act on the bean currently
        // bound.
        if (isMyPublish) {//我的日记显示修改和添加info
            holder.ll_myPublish_options.setVisibility(View.VISIBLE);
            holder.myPublishDivider.setVisibility(View.VISIBLE);
            bindMyPublishOptions(holder, bean);
        } else {
            holder.ll_myPublish_options.setVisibility(View.GONE);
            holder.myPublishDivider.setVisibility(View.GONE);
        }

        // The divider is hidden on the last item of the adapter's list, or on all when turned off.
        if (!showDivider || position == adapter.mBeans.size() - 1) {//如果是最后一个不需要显示边框
            holder.mSplit.setVisibility(View.GONE);
        } else {
            holder.mSplit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定我的发布操作按钮
     */
    private void bindMyPublishOptions(final DiaryCardViewHolder holder, final DiaryCardBean bean) {
        // Logs the edit tap, then shows a dialog with three labelled items; the same label list is
        // passed on to the listener.
        holder.rl_myPublish_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("diary_id", bean.diary_id);
                StatisticsSDK.onEvent("my_diary_book_click_edit", params);
                final List<String> images = new ArrayList<>();
                images.add(getAdapter().getContext().getString(R.string.create_add_info_add_diary_info));
                images.add(getAdapter().getContext().getString(R.string.diary_item_mypublish_edit_image_before));
                images.add(getAdapter().getContext().getString(R.string.diary_item_mypublish_edit_image_after));
                new DialogForItems(getAdapter().getContext()).setStyle(8).setItems(images).setItemClickListener(new DialogForItems.ItemClickListener() {
                    @Override
                    public void click(int which) {
                        switch (which) {
                            case 0://添加信息
                                // Each choice calls changeCoverListener, which has to be set
                                // before the dialog is used.
                                changeCoverListener.goToAddDiaryInfo(bean.diary_id, images);
                                break;
                            case 1:
                                changeCoverListener.goToImageGalleryBefore(bean.diary_id, images);
                                break;
                            case 2:
                                changeCoverListener.goToImageGalleryAfter(bean.diary_id, images);
                                break;
                        }
                    }
                }).show();
            }
        });
        holder.rl_myPublish_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens diary creation with this diary's id.
                startActivity(new Intent(getAdapter().getContext(), CreateDiaryActivity.class).putExtra("diary_id", bean.diary_id), holder.rl_myPublish_add);
            }
        });
    }

    private void bindAvatar(PortraitImageView img, DiaryCardBean bean) {
        img.setPortrait(bean.user_portrait);
    }


    /**
     * is_cpc comes from the parsed exposure when one is present, and is empty otherwise.
     * cpc_referer is added only when it is set, and the event is sent through onEventNow.
     */
    private void trackSearchClick(View v, DiaryCardBean bean, int position) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", ActivityLauncher.getPageInfo(v).pageName);
        params.put("query", query);
        params.put("item_type", bean.type);
        params.put("diary_id", bean.diary_id);
        params.put("position", position);
        params.put("business_type", "diary");
        params.put("is_cpc", TextUtils.isEmpty(bean.getExposure()) ? "" : bean.parseExposure().getIs_cpc());
        if (!TextUtils.isEmpty(cpcReferer)) {
            params.put("cpc_referer", cpcReferer);
        }
        params.put("tab_name", "帖子");
        StatisticsSDK.onEventNow("search_result_click_infomation_item", params);
    }

    /**
     * Uses the same event name as trackSearchClick but sends it through onEvent with list and
     * category values. position_xd falls back to "-1", from falls back to "", and business_id is
     * added only when both zoneTabName and tagId are set.
     */
    private void trackDiaryClick(String diaryId, int position, View v, int dsType, String businessType, String position_xd) {
        Map<String, Object> values = new HashMap<>();
        values.put("diary_id", diaryId);
        values.put("sell_type", dsType);
        values.put("transaction_type", businessType);
        values.put("business_type", businessType);//添加参数business_type
        values.put("tab_name", tabName);
        values.put("position_xd", TextUtils.isEmpty(position_xd) ? "-1" : position_xd);
        values.put("page_name", ActivityLauncher.getPageInfo(v).pageName);//页面名称
        if (!TextUtils.isEmpty(ActivityLauncher.getPageInfo(v).referrer)) {
            values.put("from", ActivityLauncher.getPageInfo(v).referrer);//来源
        } else {
            values.put("from", "");
        }
        values.put("position", position);//位置
        values.put("type", cardType);//item的类型
        if (!TextUtils.isEmpty(zoneTabName) && !TextUtils.isEmpty(tagId)) {
            values.put("business_id", diaryId);
        }
        if (!TextUtils.isEmpty(categoryId)) {
            values.put("category_id", categoryId);
        }
        if (!TextUtils.isEmpty(categoryName)) {
            values.put("category_name", categoryName);
        }
        values.put("tag_id", tagId);
        values.put("zone_tab_name", zoneTabName);
        values.put("query", query);
        StatisticsSDK.onEvent("search_result_click_infomation_item", values);
    }

    /**
     * Only diary cards, type 0, are tracked; trackVoteClick applies the same check.
     */
    private void trackTagClick(DiaryCardBean bean, CommonTag tag, View view) {
        if (bean.type != 0)
            return;
        Map<String, Object> values = new HashMap<>();
        values.put("page_name", ActivityLauncher.getPageInfo(view).pageName);
        values.put("tag_id", tag.tag_id);
        values.put("tag_name", tag.name);
        StatisticsSDK.onEvent("diary_card_click_tag", values);
    }

    private void trackVoteClick(DiaryCardBean bean, String id, View view) {
        if (bean.type != 0)
            return;
        Map<String, Object> values = new HashMap<>();
        values.put("page_name", ActivityLauncher.getPageInfo(view).pageName);
        values.put("diary_id", id);
        StatisticsSDK.onEvent("diary_card_click_vote", values);
    }

    /**
     * Starts from the bean's exposure map and adds or overwrites the keys below. query and
     * sec_card_content_type are always empty, and tag_id is the first tag's id or empty.
     */
    private void trackCardClick(View v, DiaryCardBean bean, int position) {
        HashMap<String, Object> statisticsParams = new HashMap<>(ExposureParams.toMap(bean.exposure));
        if (clearViewId) {
            v.setId(-1);
        }
        statisticsParams.put("page_name", ActivityLauncher.getPageInfo(v).pageName);//当前页面
        statisticsParams.put("tab_name", tabName);//tab名称
        statisticsParams.put("query", "");//搜索词
        statisticsParams.put("card_but_pos", "card");//点击位置
        statisticsParams.put("sec_card_content_type", "");//卡片内容
        statisticsParams.put("referrer_id", ActivityLauncher.getPageInfo(v).referrerId);//来源
        statisticsParams.put("referrer", ActivityLauncher.getPageInfo(v).referrer);//来源
        statisticsParams.put("position", position);//第几位
        statisticsParams.put("tag_id", bean.tags.size() > 0 ? bean.tags.get(0).tag_id : "");//标签id
        statisticsParams.put("business_id", ActivityLauncher.getPageInfo(v).businessId);
        StatisticsSDK.onEvent("on_click_card", statisticsParams);
    }

    /**
     * Records a tap on a non-diary banner card with its banner id and list position.
     */
    private void trackBannerClick(String id, int position, View view) {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", ActivityLauncher.getPageInfo(view).pageName);
        map.put("banner_id", id);
        map.put("position", position);
        StatisticsSDK.onEvent("diary_card_click_banner", map);
    }

    /**
     * cardType is set first because trackDiaryClick reads it. A card counts as video only when
     * both video_url and video_pic are set.
     */
    @Override
    public void onCardItemClick(final View v, final DiaryCardBean bean, final int position) {
        if (!TextUtils.isEmpty(bean.video_url) && !TextUtils.isEmpty(bean.video_pic)) {
            cardType = "video";
        } else {
            cardType = "card";
        }
        if (bean.type == 0) {
            // Tracking order is search mode, then exposure mode, then a non-empty query, and
            // otherwise the default diary event. Exactly one event is sent for each diary tap.
            if (isSearchMode) {
                trackSearchClick(v, bean, position);
            } else if (isCardExposure) {
                trackCardClick(v, bean, position);
            } else {
                if (!TextUtils.isEmpty(query)) {//如果是搜索结果页
                    trackSearchClick(v, bean, position);
                } else {
                    // sell_type is 1 when a sell point exists and 0 otherwise.
                    trackDiaryClick(bean.diary_id, position, v, TextUtils.isEmpty(bean.sell_point) ? 0 : 1, bean.business_type, bean.ordering);
                }
            }
            Bundle bundle = new Bundle();
            bundle.putString("diary_id", bean.diary_id);
            if (beautyTrack) {
                bundle.putString("beauty_track", "1");
            }
            if (fromComment) {
                bundle.putString("from_comment", "1");
            }
            // The bundle gets is_cpc only when the parsed exposure is non-null.
            if (bean.parseExposure() != null) {
                bundle.putString("is_cpc", String.valueOf(bean.parseExposure().getIs_cpc()));
            }
            if (!TextUtils.isEmpty(cpcReferer)) {
                bundle.putString("cpc_referer", cpcReferer);
            }

            startActivity(new Intent(getAdapter().getContext(), DiaryDetailActivity.class).putExtras(bundle), v);
        } else {
            trackBannerClick(bean.banner_id, position, v);
            try {
                // Non-diary cards open bean.url with ACTION_VIEW. Any exception from building or
                // starting that intent is printed and otherwise ignored.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.url)), v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** On a user's home page every diary is that user's, so the author is hidden. */
    public NewDiaryCardProvider setFromUserHome(boolean fromUserHome) {
        this.hideAuthor = fromUserHome;
        return this;
    }

    public NewDiaryCardProvider setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        return this;
    }

    public NewDiaryCardProvider setQuery(String query) {
        this.query = query;
        return this;
    }

    /**
     * Every bind goes through bindCard. index is the adapter position used for the playback and
     * divider checks.
     */
    @Override
    public void onBindViewHolder(@NonNull DiaryCardViewHolder holder, @NonNull DiaryCardBean bean, int index) {
        bindCard(holder, bean, index);
    }

    @NonNull
    @Override
    public DiaryCardViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        // Inflates with attachToRoot false, because a recycler item is added to the list by the
        // list itself.
        return new DiaryCardViewHolder(layoutInflater.inflate(R.layout.new_listitem_topic_diary, parent, false));
    }

    /**
     * Views of one card. The generated binding class fills these fields by resource id, and its
     * unbind sets them back to null.
     */
    static class DiaryCardViewHolder extends GMRecyclerAdapter.GMViewHolder {

        @BindView(6291)
        PortraitImageView iv_authorAvatar;
        @BindView(6289)
        TextView tv_city;
        @BindView(6298)
        TextView tv_authorName;
        @BindView(6299)
        TextView tv_view;
        @BindView(6300)
        ImageView imgAd;

        @BindView(6293)
        RelativeLayout rl_like;//赞-评论布局
        @BindView(6297)
        TextView tv_like;//赞
        @BindView(6290)
        ImageView iv_like;//赞
        @BindView(6296)
        TextView tv_comment;//评论

        @BindView(7044)
        HighlightTextView tv_title;
        @BindView(7043)
        HighlightTextView tv_content;//副标题
        @BindView(7011)
        LinearLayout ll_images;
        @BindView(7012)
        LinearLayout ll_myPublish_options;//我的发布的编辑的按钮


        @BindView(7642)
        RelativeLayout rl_leftImage;
        @BindView(7640)
        RoundedImageView iv_leftImage;
        @BindView(7644)
        TextView tv_leftDesc;
        @BindView(7641)
        RoundedImageView iv_rightImage;
        @BindView(7643)
        RelativeLayout rl_rightImage;
        @BindView(7645)
        TextView tv_rightDesc;
        @BindView(7008)
        RoundedImageView imgBanner;

        @BindView(7018)
         RelativeLayout rl_videoCover;//视频的封面图
        @BindView(7010)
         ImageView iv_videoCover;//视频的封面图

        @BindView(7016)
        RelativeLayout rl_myPublish_edit;//修改日记
        @BindView(7015)
        RelativeLayout rl_myPublish_add;//添加经验
        @BindView(7027)
        TextView tv_sellpoints;// 卖点

        @BindView(8182)
        LinearLayout llFlag;

        @BindView(7006)
        TaskGuideView guideView;

        @BindView(7004)
        FlowLayout fl_tags;

        @BindView(7003)
        FrameLayout mFrameLayout_video;

        /**
         * Inline player. Only the card at playingPosition gets a path; other video cards stop it
         * and hide its frame.
         */
        @BindView(7029)
        PLVideoTextureView mVideoView;

        @BindView(7009)
        ImageView iv_videoCover_icon;

        @BindView(7030)
        ProgressBar mProgressBar;

        //分割item的
        @BindView(7002)
        View mSplit;

        @BindView(7001)
        View myPublishDivider;

        DiaryCardViewHolder(View itemView) {
            super(itemView);
        }
    }

}
