/*
 * Fills feed cards for question recommendations: avatar, nickname, title (with an icon for top
 * items), an optional banner image or video cover, and a comment count in the footer.
 * onCreateViewHolder inflates the item layout, and every bind goes through bindCard, which calls
 * the avatar, banner and comment helpers in a fixed order. A card tap is tracked and then opens
 * the question detail. A tap on the video cover opens VideoPlayerActivity with statistics params.
 * A muted inline preview is driven by playingPosition and seekPosition, which setPlaybackState
 * sets and the next bind of that position consumes.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Intent;
import android.graphics.Bitmap;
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

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.base.BaseApplication;
import com.selledex.live.player.VideoPlayerActivity;
import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.RecommendBean;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.CommonImagespan;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.zone.ui.QuestionDetailActivity;

import java.math.BigDecimal;
import java.util.HashMap;

import unnamed.ActivityLauncher;
import unnamed.BaseCardAdapter;
import unnamed.DensityUtils;
import unnamed.ScreenUtils;

public class QuestionNewCardProvider extends BaseCardAdapter<RecommendBean, QuestionNewCardProvider.QuestionNewCardViewHolder> {

    /**
     * Adapter position whose card should start the inline preview on its next bind; -1 means none.
     * bindCard resets it to -1 once playback is set up, so one setPlaybackState call starts the
     * preview at most once.
     */
    public int playingPosition = -1;
    /**
     * Offset sought once in onPrepared when positive, then reset to 0 so later prepares start from
     * the beginning.
     */
    public long seekPosition = 0;
    /**
     * Used as tab_name in the video statistics only when tabName is empty.
     */
    public String fallbackTabName;
    public String tabName;
    public String tagId;
    /**
     * Overwritten on every bind, so it holds the question_type of the most recently bound card,
     * not a per-position value.
     */
    public int questionType;
    public String clickType;

    /**
     * The group argument is stored as the fallback tab name.
     */
    public QuestionNewCardProvider(String group, String tabName, String tagId) {
        this.fallbackTabName = group;
        this.tabName = tabName;
        this.tagId = tagId;

    }

    @Override
    public void onCardItemClick(View v, RecommendBean bean, int position) {
        // A click counts as "video" only when both video_url and video_pic are non-empty, which is
        // the same test bindCard uses to show the video cover. Anything else counts as "card".
        if (TextUtils.isEmpty(bean.video_url) || TextUtils.isEmpty(bean.video_pic))
            clickType = "card";
        else
            clickType = "video";
        // The referrer id of the page holding v fills two arguments, and position is the adapter
        // position of the clicked card.
        StatisticsUtils.trackCardClick(ActivityLauncher.getPageInfo(v).pageName, tabName, "", clickType, ActivityLauncher.getPageInfo(v).referrerId, ActivityLauncher.getPageInfo(v).referrerId, position, bean.question_id, "", bean.exposure);

        // Tracking happens first, so a bean with an empty question_id is still reported even
        // though gotoQuestionDetail then returns without navigating.
        gotoQuestionDetail(bean.question_id, v);

    }

    /**
     * Builds the intent from the application instance, putting question_id and a fixed type of
     * "answer" into the extras, and hands it to the base adapter's startActivity together with the
     * clicked view.
     */
    public final void gotoQuestionDetail(String questionId, View v) {
        if (TextUtils.isEmpty(questionId)) return;
        Bundle bundle = new Bundle();
        bundle.putString("question_id", questionId);
        bundle.putString("type", "answer");
        Intent intent = new Intent(BaseApplication.instance, QuestionDetailActivity.class).putExtras(bundle);
        startActivity(intent, v);

    }

    /**
     * The new state takes effect only when bindCard next runs for that position; setting it alone
     * changes nothing on screen.
     */
    public void setPlaybackState(int playingPosition, long seekPosition) {
        this.playingPosition = playingPosition;
        this.seekPosition = seekPosition;
    }


    @Override
    public void onBindViewHolder(@NonNull QuestionNewCardViewHolder holder, @NonNull RecommendBean bean, int position) {
        bindCard(holder, bean, position);
    }

    /**
     * Null or empty images hides the banner. Otherwise the first image is shown, and the title is
     * given three lines with 2dp spacing. This overrides the two-line default that bindCard sets
     * just before calling this method.
     */
    public final void bindBanner(QuestionNewCardViewHolder holder, RecommendBean bean) {
        if (bean.images == null || bean.images.size() == 0) {
            holder.imgBanner.setVisibility(View.GONE);
        } else {
            holder.imgBanner.setVisibility(View.VISIBLE);
            holder.tv_title.setMaxLines(3);
            holder.tv_title.setLineSpacing(DensityUtils.dp2px(2f), 1.0F);
            ImageLoader.getInstance().displayImage(bean.images.get(0).image_half, holder.imgBanner, Constants.displayOptions);
        }
    }

    public final void bindCard(QuestionNewCardViewHolder holder, RecommendBean bean, int position) {
        bindAvatar(holder.iv_avatar, bean);
        holder.tv_nickname.setText(bean.user_name);
        // Kept on the adapter rather than the holder, so it reflects only the latest bind.
        questionType = bean.question_type;

        if (bean.is_top) {
            // The three trailing spaces reserve room for the icon; the span below replaces only
            // the last space with the choiceness drawable.
            String titleEllipsized = bean.title + "   ";
            SpannableString spannableString = new SpannableString(titleEllipsized);
            spannableString.setSpan(new CommonImagespan(BaseApplication.instance, R.drawable.choiceness), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tv_title.setText(spannableString);

            TextView textView = holder.tv_title;
            // The available width is twice the line width (screen width minus 140dp), so the test
            // asks whether the title plus its spaces fits in two lines.
            String ellipsized = (String) TextUtils.ellipsize(titleEllipsized, textView.getPaint(),
                    (float) (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(140f)) * 2,
                    textView.getEllipsize());
            // 换行显示的需要加精华icon
            if (ellipsized.contains("…")) {
                // When the title would be cut, the last nine characters of the ellipsized text are
                // dropped and "…   " is appended. The icon span on the final space then sits after
                // the ellipsis instead of being cut off.
                ellipsized = ellipsized.substring(0, ellipsized.length() - 9) + "…   ";
                SpannableString ellipsizedSpannableString = new SpannableString(ellipsized);
                int lastPosition = ellipsizedSpannableString.length();
                ellipsizedSpannableString.setSpan(new CommonImagespan(BaseApplication.instance, R.drawable.choiceness), lastPosition - 1, lastPosition, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                holder.tv_title.setText(ellipsizedSpannableString);
            }
        } else {
            holder.tv_title.setText(bean.title);
        }
        // Setting these defaults on every bind clears values left on a recycled holder. They come
        // before bindBanner so that cards with images can raise the limit to three lines.
        holder.tv_title.setMaxLines(2);
        holder.tv_title.setLineSpacing(DensityUtils.dp2px(4f), 1.0F);

        // This card type never shows the content text.
        holder.tv_content.setVisibility(View.GONE);

        bindBanner(holder, bean);

        // 视频封面
        if (!TextUtils.isEmpty(bean.video_url) && !TextUtils.isEmpty(bean.video_pic)) {
            // The banner is hidden here even if bindBanner just showed it, because the video cover
            // takes its place. The container height is a 16:9 ratio of the screen width minus
            // 30dp. For example, on a 1080px screen where dp2px(30F) gives 90, the height is (1080
            // − 90) × 9 / 16 = 556 after integer division.
            holder.rl_video.setVisibility(View.VISIBLE);
            holder.imgBanner.setVisibility(View.GONE);
            holder.rl_video.getLayoutParams().height = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30F)) * 9 / 16;
            // 移除topMargin
            if (TextUtils.isEmpty(bean.title)) {
                // With no title, the container gets a copy of its layout params with the top
                // margin set to zero.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(holder.rl_video.getLayoutParams());
                params.topMargin = 0;
                holder.rl_video.setLayoutParams(params);
            }
            ImageLoader.getInstance().loadImage(bean.video_pic, Constants.displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // 横向图片宽度与视频容器一致，否则宽度按 (屏幕宽 - 30dp) * 9 / 16 计算
                    if (loadedImage.getWidth() > loadedImage.getHeight()) {
                        holder.iv_video_cover.getLayoutParams().width = holder.rl_video.getLayoutParams().width;
                    } else {
                        holder.iv_video_cover.getLayoutParams().width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30F)) * 9 / 16;
                    }
                }
            });
            // This separate call puts the cover into iv_video_cover; the listener above only
            // adjusts its width once the bitmap is known.
            ImageLoader.getInstance().displayImage(bean.video_pic, holder.iv_video_cover, Constants.displayOptions);

            // 视频播放，进入VideoPlayerActivity
            holder.rl_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // tab_name is taken from tabName, then fallbackTabName, then an empty string.
                    // For example, an empty tabName with fallbackTabName "hot" gives "hot". tag_id
                    // falls back to an empty string, and business_id is the question id.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("play_from", ActivityLauncher.getPageInfo(view).pageName);
                    if (TextUtils.isEmpty(tabName)) {
                        if (TextUtils.isEmpty(fallbackTabName)) {
                            params.put("tab_name", "");
                        } else {
                            params.put("tab_name", fallbackTabName);
                        }
                    } else {
                        params.put("tab_name", tabName);
                    }
                    if (TextUtils.isEmpty(tagId)) {
                        params.put("tag_id", "");
                    } else {
                        params.put("tag_id", tagId);
                    }
                    params.put("card_type", "question");
                    params.put("business_id", bean.question_id);

                    /**
                     * 判断是否在播放
                     * 如果在播放，拿到播放进度传给activity，否则直接启动activity
                     * */

                    if (null != holder.mVideoView && holder.mVideoView.isPlaying()) {
                        // The position and play_seek extras are added only in this branch. The
                        // other branch sends the same extras without these two.
                        long playSeek = holder.mVideoView.getCurrentPosition();
                        startActivity(new Intent(holder.rl_video.getContext(), VideoPlayerActivity.class).putExtra("position", position).putExtra("play_seek", playSeek).putExtra("videoPath", bean.video_url).putExtra("topic_id", bean.question_id).putExtra("statistics_params", params).putExtra("play_from", ActivityLauncher.getPageInfo(holder.rl_video).pageName), holder.rl_video);
                    } else {
                        startActivity(new Intent(holder.rl_video.getContext(), VideoPlayerActivity.class).putExtra("videoPath", bean.video_url).putExtra("topic_id", bean.question_id).putExtra("statistics_params", params).putExtra("play_from", ActivityLauncher.getPageInfo(holder.rl_video).pageName), holder.rl_video);
                    }

                }
            });

            // 视频播放控制
            if (position == playingPosition) {
                // This is the card chosen by setPlaybackState. Earlier playback is stopped, the
                // play icon is hidden, and the video frame is shown at the same 16:9 height as the
                // cover container.
                holder.mVideoView.setFocusable(false);
                holder.mVideoView.stopPlayback();
                holder.iv_videoCover_icon.setVisibility(View.GONE);
                holder.mFrameLayout_video.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams pLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30F)) * 9 / 16));
                holder.mFrameLayout_video.setLayoutParams(pLayoutParams);

                // The progress bar serves as the player's buffering indicator while the stream
                // loads.
                holder.mVideoView.setBufferingIndicator(holder.mProgressBar);
                if (holder.mVideoView != null) {
                    holder.mVideoView.setOnPreparedListener(new PLOnPreparedListener() {
                        @Override
                        public void onPrepared(int i) {
                            // The inline preview is muted. A positive seekPosition is sought once
                            // before start.
                            holder.mVideoView.setVolume(0, 0);
                            holder.iv_video_cover.setVisibility(View.GONE);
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
                            // Reloading the same path triggers onPrepared again, so the muted
                            // preview loops from the start.
                            holder.mVideoView.setVideoPath(bean.video_url);
                        }
                    });
                    // The listeners are registered before the path is set, so they are in place
                    // when the preparation started by this call finishes.
                    holder.mVideoView.setVideoPath(bean.video_url);
                }

                // Playback uses orientation 0, a timeout option of 10000 and live-streaming set to
                // 0.
                holder.mVideoView.setDisplayOrientation(0);
                AVOptions options = new AVOptions();
                options.setInteger("timeout", 10000);
                options.setInteger("live-streaming", 0);
                holder.mVideoView.setAVOptions(options);
                // Cleared so that later rebinds of this position, for example while scrolling, do
                // not restart the preview.
                playingPosition = -1;
            } else {
                if (holder.mVideoView != null) {
                    // Any other position stops whatever a reused holder may still be playing. The
                    // video frame is made INVISIBLE, which keeps its layout space, and the cover
                    // and play icon are shown again.
                    holder.mVideoView.stopPlayback();
                }
                holder.mFrameLayout_video.setVisibility(View.INVISIBLE);
                holder.iv_video_cover.setVisibility(View.VISIBLE);
                holder.iv_videoCover_icon.setVisibility(View.VISIBLE);
            }

        } else {
            // Without both a video URL and a cover picture, the whole video container is removed
            // from the layout.
            holder.rl_video.setVisibility(View.GONE);
        }

        int view_num = bean.view_num;
        // Below 10000 the count is shown as a plain number, for example 9999 gives "9999", while 0
        // shows the watch_counts_ string instead of "0".
        if (view_num < 10000) {
            holder.tv_view.setText(view_num == 0 ? BaseApplication.instance.getString(R.string.watch_counts_) : (view_num + ""));
        } else {
            // Counts of 10000 and above are shown in units of 万, rounded half-up to one decimal.
            // For example, 12345 → 1.2345 → "1.2万", and 19999 → 1.9999 → "2.0万".
            double nums = new BigDecimal(view_num / 10000.0).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            holder.tv_view.setText(nums + "万");
        }

        // The view count text is set above, but this card hides it; only the comment count stays
        // visible in the footer.
        holder.tv_view.setVisibility(View.GONE);
        holder.tv_comment.setVisibility(View.VISIBLE);

        bindComment(holder.tv_comment, bean);
    }

    /**
     * The avatar comes from the bean's user_portrait through the portrait view's own setter.
     */
    public final void bindAvatar(PortraitImageView imageView, RecommendBean bean) {
        imageView.setPortrait(bean.user_portrait);
    }

    /**
     * An answer_num of 0 shows the comment_ string; any other count is shown as its number, for
     * example 12 gives "12".
     */
    public final void bindComment(TextView textView, RecommendBean bean) {
        textView.setText(bean.answer_num == 0 ? textView.getContext().getString(R.string.comment_) : (bean.answer_num + ""));
    }

    @androidx.annotation.NonNull
    @Override
    public QuestionNewCardViewHolder onCreateViewHolder(@androidx.annotation.NonNull LayoutInflater layoutInflater, @androidx.annotation.NonNull ViewGroup viewGroup) {
        // The item is inflated against the parent for layout params but not attached, because the
        // RecyclerView attaches it itself.
        return new QuestionNewCardViewHolder(layoutInflater.inflate(R.layout.listitem_qa_new, viewGroup, false));
    }

    /**
     * The fields are public so that the binding class can fill them from the item view and the
     * adapter can read them during bind.
     */
    public static class QuestionNewCardViewHolder extends GMRecyclerAdapter.ViewHolder {

        @BindView(R.id.card_footer_img_portrait)
        public com.torlelia.zhensuo.common.view.PortraitImageView iv_avatar;
        @BindView(R.id.card_footer_tv_name)
        public TextView tv_nickname;

        @BindView(R.id.qa_item_img_banner)
        public RoundedImageView imgBanner;
        @BindView(R.id.qa_item_tv_title)
        public HighlightTextView tv_title;
        @BindView(R.id.qa_item_tv_content)
        public HighlightTextView tv_content;

        @BindView(R.id.qa_item_rl_video_cover)
        public RelativeLayout rl_video;
        @BindView(R.id.qa_item_iv_video_cover)
        public ImageView iv_video_cover;
        @BindView(R.id.video_fl)
        public FrameLayout mFrameLayout_video;
        @BindView(R.id.video_pb)
        public ProgressBar mProgressBar;
        @BindView(R.id.qa_item_iv_video)
        public ImageView iv_videoCover_icon;
        @BindView(11443)
        public PLVideoTextureView mVideoView;

        @BindView(R.id.card_footer_rl_root)
        public LinearLayout llFooter;
        @BindView(R.id.card_footer_tv_view_num)
        public TextView tv_view;
        @BindView(R.id.card_footer_tv_comment)
        public TextView tv_comment;


        public QuestionNewCardViewHolder(View itemView) {
            super(itemView);
        }
    }

}
