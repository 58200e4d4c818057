/*
 * Renders answer cards in a feed list and handles the taps on them. onCreateViewHolder inflates
 * the card layout, and onBindViewHolder hands each bean to bindCard. bindCard fills author, title,
 * content, banner, counters and an optional video cover, delegating to showBanner, bindLike,
 * bindComment and bindAvatar. Inline playback is driven by shared state: setPlaybackState records
 * which position should play and where to seek. The next bindCard of that position starts a muted
 * clip and then clears the index. Taps open answer, question or full-screen video screens, send
 * click statistics, or toggle a vote through the API.
 */
package com.torlelia.zhensuo.common.cards;

import android.app.Activity;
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

import com.selledex.base.GMActivity;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.live.player.VideoPlayerActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.AnswerCardBean;
import com.torlelia.zhensuo.common.view.CommonImagespan;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.zone.ui.AnswerDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.QuestionDetailActivity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import unnamed.AnimUtil;
import unnamed.ApiClient2;
import unnamed.BaseCardAdapter;
import unnamed.DensityUtils;
import unnamed.PageInfoUtils;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;

/**
 * Card adapter for AnswerCardBean items; the public fields carry the list context that goes into
 * statistics and the inline-playback state shared across binds.
 */
public class AnswerNewCardProvider extends BaseCardAdapter<AnswerCardBean, AnswerNewCardProvider.AnswerNewCardViewHolder> {

    /**
     * Overwritten with the question_type of whichever card bindCard handled last, so it reflects
     * the most recent bind rather than any particular card.
     */
    public int questionType;

    public String tabName;
    public String zoneTabName;
    public String tagId;
    public String tagName;
    public boolean zoneMode;

    /**
     * Adapter position whose card should start playing inline on its next bind; -1 means none, and
     * bindCard resets it to -1 after use.
     */
    public int playingIndex = -1;
    /**
     * Playback offset used to resume the inline clip; the prepared callback applies it once and
     * then sets it back to 0.
     */
    public long seekPosition = 0;
    /**
     * Set by onCardItemClick just before reportCardClick reads it as the event's type, either
     * "video" or "card".
     */
    public String clickType;

    /**
     * Only records the state; the card at playingIndex picks it up when it is next bound, and
     * nothing here triggers that rebind.
     */
    public void setPlaybackState(int playingIndex, long seekPosition) {
        this.playingIndex = playingIndex;
        this.seekPosition = seekPosition;
    }

    /**
     * Keeps the tab and tag values that reportCardClick and the video click listener later copy
     * into statistics; mode is stored as zoneMode.
     */
    public AnswerNewCardProvider(String tabName, String zoneTabName, String tagId, boolean mode) {
        this.tabName = tabName;
        this.zoneTabName = zoneTabName;
        this.tagId = tagId;
        this.zoneMode = mode;
    }

    /**
     * Opens AnswerDetailActivity with the given id under the "answer_id" extra; an empty or null
     * id returns without navigating. The context comes from jumpView, which is also passed on to
     * startActivity.
     */
    public final void openAnswerDetail(String questionId, View jumpView) {
        if (TextUtils.isEmpty(questionId))
            return;

        Bundle bundle = new Bundle();
        bundle.putString("answer_id", questionId);

        startActivity(new Intent(jumpView.getContext(), AnswerDetailActivity.class).putExtras(bundle), jumpView);
    }

    /**
     * Opens QuestionDetailActivity with "question_id" and a fixed "type" of "answer"; an empty or
     * null id does nothing. Unlike openAnswerDetail, it takes the context from the adapter rather
     * than from the view.
     */
    public final void openQuestionDetail(String questionId, View jumpView, int position) {
        if (TextUtils.isEmpty(questionId))
            return;

        Bundle bundle = new Bundle();
        bundle.putString("question_id", questionId);
        bundle.putString("type", "answer");

        startActivity(new Intent(getAdapter().getContext(), QuestionDetailActivity.class).putExtras(bundle), jumpView);
    }

    /**
     * A card counts as a video click only when both video_url and video_pic are non-empty.
     * clickType must be assigned before reportCardClick, which reads it.
     */
    @Override
    public void onCardItemClick(@NonNull View view, @NonNull AnswerCardBean item, int position) {
        if (!TextUtils.isEmpty(item.video_url) && !TextUtils.isEmpty(item.video_pic)) {
            clickType = "video";
        } else {
            clickType = "card";
        }
        reportCardClick(item.answer_id, position, view);
        openAnswerDetail(item.answer_id, view);
    }

    /**
     * Sends an "on_click_answer_card" event whose page name is resolved from the clicked view;
     * null tab or tag values go into the map as they are.
     */
    public final void reportCardClick(String businessId, int position, View view) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", PageInfoUtils.getPageInfo(view).pageName);
        params.put("business_id", businessId);
        params.put("position", position);
        params.put("tab_name", tabName);
        params.put("tag_id", tagId);
        params.put("tag_name", tagName);
        params.put("zone_tab_name", zoneTabName);
        params.put("type", clickType);
        StatisticsSDK.onEvent("on_click_answer_card", params);
    }


    public static class AnswerNewCardViewHolder extends GMRecyclerAdapter.ViewHolder {

        @BindView(R.id.card_footer_img_portrait)
        public PortraitImageView iv_avatar;
        @BindView(R.id.card_footer_tv_name)
        public TextView tv_nickname;
        @BindView(R.id.qa_item_img_banner)
        public RoundedImageView imgBanner;
        @BindView(R.id.card_footer_rl_like)
        public RelativeLayout rl_like;
        @BindView(R.id.card_footer_tv_like)
        public TextView tv_like;
        @BindView(R.id.card_footer_img_like)
        public ImageView iv_like;
        @BindView(R.id.qa_item_tv_title)
        public HighlightTextView tv_title;
        @BindView(R.id.qa_item_tv_content)
        public HighlightTextView tv_content;
        @BindView(R.id.card_footer_tv_view_num)
        public TextView tv_view;
        @BindView(R.id.card_footer_tv_comment)
        public TextView tv_comment;
        @BindView(R.id.qa_item_iv_video_cover)
        public ImageView iv_video_cover;
        @BindView(R.id.qa_item_iv_video)
        public ImageView iv_videoCover_icon;
        @BindView(R.id.video_fl)
        public FrameLayout mFrameLayout_video;
        @BindView(R.id.video_pb)
        public ProgressBar mProgressBar;

        @BindView(R.id.card_footer_rl_root)
        public LinearLayout llFooter;

        @BindView(R.id.qa_item_rl_video_cover)
        public RelativeLayout rl_video_cover;

        @BindView(R.id.video)
        public PLVideoTextureView mVideoView;

        public AnswerNewCardViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Holders are recycled, so most views get their visibility, text and listeners set on every
     * call, not only when data is present. The title gets its own click listener, which opens the
     * question rather than the answer.
     */
    public final void bindCard(AnswerNewCardViewHolder holder, final AnswerCardBean bean, final int position) {

        bindAvatar(holder.iv_avatar, bean);
        questionType = bean.question_type;

        // author name
        holder.tv_nickname.setText(bean.user_name);

        // title
        if (bean.is_top) {
            // Three trailing spaces are appended so the last one can carry the featured badge
            // drawable without covering title text.
            String title = bean.title + "   ";
            SpannableString spannableString = new SpannableString(title);
            CommonImagespan s = new CommonImagespan(holder.tv_title.getContext(), R.drawable.choiceness);
            // The span covers only the final character, the last appended space.
            spannableString.setSpan(s, spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tv_title.setText(spannableString);
            // Fits the padded title into a width of two lines, each the screen width minus 140dp;
            // TextUtils.ellipsize inserts "…" when the text does not fit.
            String ellipsizedConent = (String) TextUtils.ellipsize(title,
                    holder.tv_title.getPaint(),
                    (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(140)) * 2,
                    holder.tv_title.getEllipsize());
            if (ellipsizedConent.contains("…")) {
                // When truncated, nine characters are dropped from the end of the ellipsized text
                // and "…" plus three spaces are appended, so the badge again lands on the last
                // space. For a 30-character ellipsized result, the first 21 characters are kept.
                String newTitle = ellipsizedConent.substring(0, ellipsizedConent.length() - 6 - 3) + "…" + "   ";
                spannableString = new SpannableString(newTitle);
                int l = spannableString.length();
                s = new CommonImagespan(holder.tv_title.getContext(), R.drawable.choiceness);
                spannableString.setSpan(s, l - 1, l, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.tv_title.setText(spannableString);
            }
        } else {
            holder.tv_title.setText(bean.title);
        }
        // Defaults for a card without images. showBanner, called below, raises the limit to three
        // lines with 2dp spacing when images exist, so these lines must run before it.
        holder.tv_title.setMaxLines(2);
        holder.tv_title.setLineSpacing(DensityUtils.dp2px(4), 1.0f);


        // content
        if (TextUtils.isEmpty(bean.content)) {
            holder.tv_content.setVisibility(View.GONE);
        } else {
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(bean.content);
        }

        // banner
        showBanner(holder, bean);

        // footer: view num
        holder.tv_view.setVisibility(View.VISIBLE);
        // Counts below 10000 show the raw number, or the watch_counts_ string for zero. Larger
        // counts are shown in units of 万: 12345 becomes 1.2345, which rounds half-up to one
        // decimal as 1.2 and shows "1.2万"; exactly 10000 shows "1.0万".
        if (bean.view_num < 10000) {
            holder.tv_view.setText(bean.view_num == 0 ? holder.tv_view.getContext().getString(R.string.watch_counts_)
                    : (bean.view_num + ""));
        } else {

            BigDecimal b = new BigDecimal(bean.view_num / 10000.0);
            double viewNum = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            holder.tv_view.setText(viewNum + "万");
        }

        // footer: like
        holder.rl_like.setVisibility(View.VISIBLE);
        bindLike(holder.tv_like, holder.iv_like, holder.rl_like, bean);

        //footer: comment
        holder.tv_comment.setVisibility(View.VISIBLE);
        bindComment(holder.tv_comment, bean);

        // video
        if (!TextUtils.isEmpty(bean.video_pic)) {
            holder.rl_video_cover.setVisibility(View.VISIBLE);
            holder.imgBanner.setVisibility(View.GONE);
            // update the content top margin
            if (!TextUtils.isEmpty(bean.content)) {
                // Builds new LinearLayout params from the current ones so that only the top margin
                // changes, to 18dp.
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(holder.tv_content.getLayoutParams());
                llp.topMargin = DensityUtils.dp2px(18);
                holder.tv_content.setLayoutParams(llp);
            }
            // Cover height keeps a 16:9 ratio on the screen width minus 30dp. With a 1080px screen
            // where 30dp is 90px, (1080 - 90) * 9 / 16 gives 556 in integer pixels.
            holder.rl_video_cover.getLayoutParams().height = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30)) * 9 / 16;
            ImageLoader.getInstance().loadImage(bean.video_pic, Constants.displayOptions,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // Landscape images take the container's layout width; portrait or
                            // square ones get a width equal to the container's 16:9 height.
                            if (loadedImage.getWidth() > loadedImage.getHeight()) {
                                holder.iv_video_cover.getLayoutParams().width = holder.rl_video_cover.getLayoutParams().width;
                            } else {
                                holder.iv_video_cover.getLayoutParams().width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30)) * 9 / 16;
                            }
                        }
                    });
            // The loadImage call above only adjusts the width, so this separate call is what puts
            // the bitmap into the cover view.
            ImageLoader.getInstance().displayImage(bean.video_pic, holder.iv_video_cover, Constants.displayOptions);

            holder.rl_video_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Statistics passed to the player: tab_name prefers zoneTabName, then tabName,
                    // then an empty string; tag_id falls back to an empty string.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("play_from", PageInfoUtils.getPageInfo(v).pageName);
                    if (TextUtils.isEmpty(zoneTabName)) {
                        if (TextUtils.isEmpty(tabName)) {
                            params.put("tab_name", "");
                        } else {
                            params.put("tab_name", tabName);
                        }
                    } else {
                        params.put("tab_name", zoneTabName);
                    }
                    if (TextUtils.isEmpty(tagId)) {
                        params.put("tag_id", "");
                    } else {
                        params.put("tag_id", tagId);
                    }
                    params.put("card_type", "answer");
                    params.put("business_id", bean.answer_id);
                    // If the inline clip is playing, the player is started for a result with
                    // request code 3. The extras "position" and "play_seek" carry the adapter
                    // position and the current playback position. Otherwise the player opens
                    // through startActivity without them.
                    if (holder.mVideoView != null && holder.mVideoView.isPlaying()) {
                        long seekPosition = holder.mVideoView.getCurrentPosition();
                        ((GMActivity) holder.rl_video_cover.getContext())
                                .startActivityForResult(new Intent(holder.rl_video_cover.getContext(),
                                        VideoPlayerActivity.class)
                                        .putExtra("position", position).putExtra("play_seek", seekPosition).
                                                putExtra("statistics_params", params)
                                        .putExtra("videoPath", bean.video_url)
                                        .putExtra("topic_id", bean.answer_id)
                                        .putExtra("play_from", PageInfoUtils.getPageInfo(holder.rl_video_cover).pageName)

                                , 3);
                    } else {

                        startActivity(new Intent(holder.rl_video_cover.getContext(),
                                VideoPlayerActivity.class)
                                .putExtra("videoPath", bean.video_url)
                                .putExtra("topic_id", bean.answer_id)
                                .putExtra("statistics_params", params)
                                .putExtra("play_from", PageInfoUtils.getPageInfo(holder.rl_video_cover).pageName)
                        , holder.rl_video_cover);
                    }
                }
            });


            // Only the card matching playingIndex plays inline. After setup, the index is reset,
            // so later binds of the same position show the static cover again.
            if (position == playingIndex) {
                holder.mVideoView.setFocusable(false);
                holder.iv_videoCover_icon.setVisibility(View.GONE);
                holder.mFrameLayout_video.setVisibility(View.VISIBLE);
                holder.mVideoView.setBufferingIndicator(holder.mProgressBar);

                if (holder.mVideoView != null) {
                    // Stops any clip left on this recycled view before new listeners and a new
                    // path are set.
                    holder.mVideoView.stopPlayback();
                    // Once prepared, the clip plays muted and the cover image is hidden. A pending
                    // seekPosition is applied once and reset to 0, so later preparations start
                    // from the beginning.
                    holder.mVideoView.setOnPreparedListener(new PLOnPreparedListener() {
                        @Override
                        public void onPrepared(int i) {
                            holder.mVideoView.setVolume(0, 0);
                            holder.iv_video_cover.setVisibility(View.GONE);
                            if (seekPosition > 0) {
                                holder.mVideoView.seekTo(seekPosition);
                                seekPosition = 0;
                            }
                            holder.mVideoView.start();
                        }
                    });
                    // Setting the same path again on completion reloads the clip for another pass
                    // through the prepared listener above.
                    holder.mVideoView.setOnCompletionListener(new PLOnCompletionListener() {
                        @Override
                        public void onCompletion() {
                            holder.mVideoView.setVideoPath(bean.video_url);
                        }
                    });

                    holder.mVideoView.setDisplayOrientation(0);
                    // Options are applied before setVideoPath: a timeout of 10 * 1000 and
                    // live-streaming set to 0.
                    AVOptions options = new AVOptions();
                    options.setInteger("timeout", 10 * 1000);
                    options.setInteger("live-streaming", 0);
                    holder.mVideoView.setAVOptions(options);
                    holder.mVideoView.setVideoPath(bean.video_url);
                }
                playingIndex = -1;
            } else {
                if (holder.mVideoView != null || holder.mVideoView.isPlaying()) {
                    holder.mVideoView.stopPlayback();
                }
                // Non-playing cards show the cover and play icon. The video frame is INVISIBLE
                // rather than GONE, so it keeps its space in the layout.
                holder.mFrameLayout_video.setVisibility(View.INVISIBLE);
                holder.iv_video_cover.setVisibility(View.VISIBLE);
                holder.iv_videoCover_icon.setVisibility(View.VISIBLE);
            }


        } else {
            // video pic is empty
            holder.rl_video_cover.setVisibility(View.GONE);
        }

        //card question detail
        holder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQuestionDetail(bean.question_id, v, position);
            }
        });
    }

    /**
     * Shows only the half-size version of the first image; a null or empty list hides the banner.
     * The title settings changed here override the defaults that bindCard sets before calling
     * this.
     */
    public final void showBanner(AnswerNewCardViewHolder holder, AnswerCardBean bean) {
        if (bean.images == null || bean.images.size() == 0) {
            holder.imgBanner.setVisibility(View.GONE);
        } else {
            holder.tv_title.setMaxLines(3);
            holder.tv_title.setLineSpacing(DensityUtils.dp2px(2), 1.0f);
            holder.imgBanner.setVisibility(View.VISIBLE);
            // load image
            ImageLoader.getInstance().displayImage(bean.images.get(0).image_half,
                    holder.imgBanner, Constants.displayOptions);
        }
    }

    /**
     * Shows the liked or unliked icon from is_voted, and the count or the like_ string when it is
     * 0. The click listener captures these views and the bean for toggleVote.
     */
    public final void bindLike(TextView tv, ImageView iv, RelativeLayout rl_like, AnswerCardBean bean) {
        iv.setImageResource(bean.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like);

        if (bean.vote_num == 0) {
            tv.setText(R.string.like_);
        } else {
            tv.setText(bean.vote_num + "");
        }

        rl_like.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleVote(bean, tv, iv);
            }
        });

    }

    public final void toggleVote(final AnswerCardBean item, final TextView likeCount, final ImageView likeIcon) {
        // The like animation plays only when going from not voted to voted, at once and before the
        // server answers.
        if (!item.is_voted) AnimUtil.playLikeAnimation((Activity) likeIcon.getContext(), likeIcon);

        // Target state captured at tap time; the request sends "cancel_vote" when already voted,
        // otherwise "vote".
        final boolean vote = !item.is_voted;
        (item.is_voted ? ApiClient2.getApi().voteAnswer("cancel_vote", item.answer_id)
                : ApiClient2.getApi().voteAnswer("vote", item.answer_id)).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object data, GMResponse response) {

                // Local state flips only on success; onError leaves the vote and count unchanged.
                // A second tap's request for the state already reached changes nothing.
                if (item.is_voted == vote) {
                    return;
                }
                if (item.is_voted) {
                    item.is_voted = false;
                    item.vote_num--;
                } else {
                    item.is_voted = true;
                    item.vote_num++;
                }
                int likeIconRes = item.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like;
                likeIcon.setImageResource(likeIconRes);
                if (item.vote_num > 0) {
                    likeCount.setText(item.vote_num + "");
                } else {
                    likeCount.setText(R.string.like_);
                }
            }

            @Override
            public void onError(int code, int errorCode, String msg) {

            }
        });
    }

    /**
     * A zero count shows the comment_ string instead of "0".
     */
    public final void bindComment(TextView tv, AnswerCardBean bean) {
        tv.setText(bean.comment_num == 0 ? tv.getContext().getString(R.string.comment_) : (bean.comment_num + ""));
    }

    public final void bindAvatar(PortraitImageView iv, AnswerCardBean bean) {
        iv.setPortrait(bean.user_portrait);
    }

    /**
     * Every bind goes straight to bindCard.
     */
    @Override
    public void onBindViewHolder(@NonNull AnswerNewCardProvider.AnswerNewCardViewHolder holder, @NonNull AnswerCardBean data, int position) {
        bindCard(holder, data, position);
    }

    /**
     * return a new viewholder
     *
     * @param inflater inflater
     * @param parent   parent
     * @return vh
     */
    @NonNull
    @Override
    public AnswerNewCardProvider.AnswerNewCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false, so the list attaches the row itself while parent still
        // supplies the layout params.
        return new AnswerNewCardViewHolder(inflater.inflate(R.layout.listitem_qa_new, parent, false));
    }


}
