/*
 * Adapts diary items into two-column feed cards. onCreateViewHolder inflates the card layout, and
 * onBindViewHolder runs bindPictureVisibility, bindContent and bindClickListener in that order for
 * each item. getPictureType sorts an item into video, several images, one image or no picture, and
 * both the visibility pass and the content pass branch on that code. setPictureSize writes
 * imageWidth and imageHeight, which the image loads later in the same bindContent call read. The
 * position field is shared and overwritten on every bind, so the like click sets it again before
 * voteDiary reads it for tracking. Votes update the card at once and are rolled back if the
 * request fails.
 */
package com.torlelia.zhensuo.common.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.bumptech.glide.load.Transformation;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.DiaryItemBean780;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.selledex.live.utils.GifImageView;
import com.torlelia.zhensuo.common.view.LoseFeedbackPop;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.login.AccountActivity;

import java.util.Map;

import unnamed.DensityUtils;
import unnamed.ResponseCallback;
import unnamed.ScreenUtil;
import unnamed.ActivityLauncher;
import unnamed.BaseCardAdapter;
import unnamed.ImageLoader2;
import unnamed.ImageLoadRequest;
import unnamed.RatioUtil;
import unnamed.CacheStrategy;
import unnamed.ImageUrlUtil;
import unnamed.ApiClient;
import unnamed.GlideRequests;
import unnamed.DensityUtil;
import unnamed.BindPhoneEventBus;
import unnamed.AvatarTransformation;
import unnamed.CacheManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import unnamed.DensityUtils4;

public class DiaryCardProvider7420 extends BaseCardAdapter<DiaryItemBean780, DiaryCardProvider7420.DiaryCardViewHolder> {
    /**
     * Overwritten by each bind, by card clicks and by like clicks. voteDiary reads it for its
     * tracking call.
     */
    public int position;
    /**
     * Listener from the most recent bindClickListener call. Each bind replaces it, and each
     * listener captures its own item, holder and position.
     */
    public View.OnClickListener clickListener;
    public Map<String, Object> statParams;
    /**
     * Pixel size computed by setPictureSize for the card being bound. It is passed as the
     * requested size of the main image load.
     */
    public int imageWidth;
    public int imageHeight;
    /**
     * When false, the user name and avatar get no click listener. The like and feedback views are
     * wired either way.
     */
    public boolean clickEnabled = true;
    public Context context;
    public String tabName;
    public String channel;
    public boolean hideTags;
    /**
     * Built once in the constructor and reused for every avatar load in bindContent.
     */
    public AvatarTransformation avatarTransform;
    public Transformation<Bitmap> imageTransform;
    /**
     * Key and value that onCardItemClick adds to the bundle of every card-click intent.
     */
    public String extraKey;
    public String extraValue;

    public DiaryCardProvider7420(Context context, String tabName, String channel, boolean hideTags, String extraKey, String extraValue) {
        this.context = context;
        this.tabName = tabName;
        this.channel = channel;
        this.hideTags = hideTags;
        this.avatarTransform = new AvatarTransformation(context);
        this.imageTransform = new CenterCrop();
        this.extraKey = extraKey;
        this.extraValue = extraValue;
    }

    public DiaryCardProvider7420 setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
        return this;
    }

    /**
     * The column width is half the screen minus a 10dp gutter, less 6px. On a 1080px screen with a
     * 30px gutter: (1080 - 30) / 2 - 6 = 519. The height is that width times RatioUtil.adjust of
     * height/width. The ratio defaults to 1.3 when either dimension is 0. When there are no
     * images, bindContent passes -1 for both, which gives a ratio of 1.0.
     */
    public final void setPictureSize(int width, int height, int pictureType, DiaryCardViewHolder diaryCardViewHolder) {
        int screenWidth = ScreenUtil.getScreenWidth();
        int spacing = DensityUtil.dp2px(10.0f);
        this.imageWidth = (screenWidth - spacing) / 2;
        this.imageWidth -= 6;
        float ratio = 1.3f;
        if (!(width == 0 || height == 0)) {
            float heightF = (float) height;
            float widthF = (float) width;
            ratio = heightF / widthF;
        }
        this.imageHeight = (int) (((float) this.imageWidth) * RatioUtil.adjust(ratio, 0));
        // The cast requires roundIvPicAfter's layout params to be ConstraintLayout params. The
        // size set here is the one the main loadImage call requests.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) diaryCardViewHolder.roundIvPicAfter.getLayoutParams();
        layoutParams.width = this.imageWidth;
        layoutParams.height = this.imageHeight;
        diaryCardViewHolder.roundIvPicAfter.setLayoutParams(layoutParams);
    }

    @Override
    @NonNull
    public DiaryCardViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new DiaryCardViewHolder(layoutInflater.inflate(R.layout.listitem_topic_diary7420, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DiaryCardViewHolder diaryCardViewHolder, @NonNull DiaryItemBean780 diaryItemBean780, int position) {
        // Visibility is set first, then content, then listeners. The first two each classify the
        // item with getPictureType on their own.
        this.position = position;
        bindPictureVisibility(diaryItemBean780, diaryCardViewHolder);
        bindContent(diaryItemBean780, diaryCardViewHolder);
        bindClickListener(diaryItemBean780, diaryCardViewHolder, position);
    }

    public final void bindClickListener(final DiaryItemBean780 diaryItemBean780, final DiaryCardViewHolder diaryCardViewHolder, final int position) {
        // A new listener on each bind, capturing this item, holder and position. It branches on
        // the clicked view's id, and any id not listed reaches default and does nothing.
        this.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    // Profile ids open the author's gm_url with a VIEW intent and track a userinfo
                    // click.
                    case 2131298037:
                    case 2131301405:
                        DiaryCardProvider7420.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(diaryItemBean780.getUser().getGm_url())), diaryCardViewHolder.tvUserName);
                        StatisticsUtils.trackClick(diaryCardViewHolder.tvUserName, DiaryCardProvider7420.this.tabName, position, diaryItemBean780.exposure, "userinfo", 3, 1, false, null);
                        break;
                    // The feedback id tracks the click, then builds a LoseFeedbackPop anchored on
                    // ivLoseFeedback with this item's id and position.
                    case 2131298349:
                        StatisticsUtils.trackClick(diaryCardViewHolder.ivLoseFeedback, DiaryCardProvider7420.this.tabName, position, diaryItemBean780.exposure, "feedback", 3, 1, true, null);

                        LoseFeedbackPop loseFeedbackPop = new LoseFeedbackPop(DiaryCardProvider7420.this.context, diaryCardViewHolder.ivLoseFeedback, "0", diaryItemBean780.getId(), position);
                        return;
                    // checkLogin starts a login flow and returns false when logged out, so a vote
                    // only happens for a logged-in user. position is set again because later binds
                    // may have overwritten the shared field.
                    case 2131298350:
                    case 2131300027:
                    case 2131301402:
                        if (DiaryCardProvider7420.this.checkLogin(diaryCardViewHolder.ivToLike)) {
                            DiaryCardProvider7420.this.position = position;
                            DiaryCardProvider7420.this.voteDiary(diaryItemBean780, diaryCardViewHolder.ivToLike, diaryCardViewHolder.tvLikeNumber);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        };
        if (this.clickEnabled) {
            diaryCardViewHolder.tvUserName.setOnClickListener(this.clickListener);
            diaryCardViewHolder.gifUserAvatar.setOnClickListener(this.clickListener);
        }
        // The membership badge shows only for a non-empty membership icon URL. A null level, a
        // null URL or an empty URL hides it.
        if (diaryItemBean780.getUser().getUser_level() == null || diaryItemBean780.getUser().getUser_level().getMembership_icon() == null || TextUtils.isEmpty(diaryItemBean780.getUser().getUser_level().getMembership_icon())) {
            diaryCardViewHolder.gifUserTag.setVisibility(View.GONE);
        } else {
            diaryCardViewHolder.gifUserTag.setVisibility(View.VISIBLE);
            diaryCardViewHolder.gifUserTag.setImageUrl(diaryItemBean780.getUser().getUser_level().getMembership_icon());
        }
        // The like icon, the count and the container are wired on every bind, whatever
        // clickEnabled holds.
        diaryCardViewHolder.tvLikeNumber.setOnClickListener(this.clickListener);
        diaryCardViewHolder.ivToLike.setOnClickListener(this.clickListener);
        diaryCardViewHolder.vLikeViewContainer.setOnClickListener(this.clickListener);
        // The feedback button is shown and wired only when tabName equals the home_choice string.
        // Any other tab, including an empty one, hides it.
        if (!TextUtils.isEmpty(this.tabName) && this.tabName.equals(this.context.getString(R.string.home_choice))) {
            diaryCardViewHolder.ivLoseFeedback.setOnClickListener(this.clickListener);
            diaryCardViewHolder.ivLoseFeedback.setVisibility(View.VISIBLE);
            return;
        }
        diaryCardViewHolder.ivLoseFeedback.setVisibility(View.GONE);
    }

    public final void bindContent(DiaryItemBean780 diaryItemBean780, DiaryCardViewHolder diaryCardViewHolder) {
        // Sizing is skipped for type 4 because bindPictureVisibility hides the picture container
        // in that case.
        int pictureType = getPictureType(diaryItemBean780);
        if (pictureType != 4) {
            setPictureSize(diaryItemBean780.getImages().size() > 0 ? diaryItemBean780.getImages().get(0).getWidth() : -1, diaryItemBean780.getImages().size() > 0 ? diaryItemBean780.getImages().get(0).getHeight() : -1, pictureType, diaryCardViewHolder);
        }
        if (pictureType == 1) {
            // For several images, the first goes to the small before view at a fixed 62x84dp with
            // radius 4 and only the first flag set. The second goes to the main view at the
            // computed size. Images after the second are not loaded.
            loadImage(ImageUrlUtil.formatUrl(diaryItemBean780.getImages().get(0).getImage_url(), 2), diaryCardViewHolder.roundIvPicBefore, 4, true, false, DensityUtil.dp2px(62.0f), DensityUtil.dp2px(84.0f));
            loadImage(ImageUrlUtil.formatUrl(diaryItemBean780.getImages().get(1).getImage_url(), 2), diaryCardViewHolder.roundIvPicAfter, 6, true, true, this.imageWidth, this.imageHeight);
        } else if (pictureType == 2) {
            loadImage(ImageUrlUtil.formatUrl(diaryItemBean780.getImages().get(0).getImage_url(), 2), diaryCardViewHolder.roundIvPicAfter, 6, true, true, this.imageWidth, this.imageHeight);
        } else if (pictureType == 3) {
            // Prefer the short video url, fall back to the cover image
            String videoImageUrl = TextUtils.isEmpty(diaryItemBean780.getVideo().getShort_video_url()) ? diaryItemBean780.getVideo().getVideo_cover_url() : diaryItemBean780.getVideo().getShort_video_url();
            loadImage(videoImageUrl, diaryCardViewHolder.roundIvPicAfter, 6, true, true, this.imageWidth, this.imageHeight);
        }
        ViewGroup.LayoutParams layoutParams = diaryCardViewHolder.tvAiContent.getLayoutParams();
        // With no appeal tag, the AI line is kept at 1dp high rather than hidden. Its text is
        // cleared so a recycled holder shows no old tag.
        if (diaryItemBean780.ai_tab == null || TextUtils.isEmpty(diaryItemBean780.ai_tab.appeal_tag_name)) {
            layoutParams.height = (int) DensityUtils.dp2px(1.0f);
            diaryCardViewHolder.tvAiContent.setText("");
        } else {
            layoutParams.height = (int) DensityUtils.dp2px(16.0f);
            diaryCardViewHolder.tvAiContent.setText(diaryItemBean780.ai_tab.appeal_tag_name);
        }
        diaryCardViewHolder.tvAiContent.setLayoutParams(layoutParams);
        // A null or empty content hides the label, so a recycled holder never keeps a previous
        // item's text.
        if (diaryItemBean780.getContent() == null || TextUtils.isEmpty(diaryItemBean780.getContent())) {
            diaryCardViewHolder.tvContentLabel.setVisibility(View.GONE);
        } else {
            diaryCardViewHolder.tvContentLabel.setVisibility(View.VISIBLE);
            diaryCardViewHolder.tvContentLabel.setText(diaryItemBean780.getContent());
        }
        // The avatar is loaded as a bitmap through the shared avatarTransform with the default
        // disk cache strategy.
        GlideRequests.with(this.context).asBitmap().load(diaryItemBean780.getUser().getPortrait()).diskCacheStrategy(CacheStrategy.DEFAULT).transform(this.avatarTransform).into(diaryCardViewHolder.gifUserAvatar);
        diaryCardViewHolder.tvUserName.setText(diaryItemBean780.getUser().getUser_name());
        if (diaryItemBean780.getUser().getUser_level() == null || diaryItemBean780.getUser().getUser_level().getMembership_icon() == null || TextUtils.isEmpty(diaryItemBean780.getUser().getUser_level().getMembership_icon())) {
            diaryCardViewHolder.gifUserTag.setVisibility(View.GONE);
        } else {
            diaryCardViewHolder.gifUserTag.setVisibility(View.VISIBLE);
            diaryCardViewHolder.gifUserTag.setImageUrl(diaryItemBean780.getUser().getUser_level().getMembership_icon());
        }
        ImageView imageView2 = diaryCardViewHolder.ivToLike;
        int likeIconRes;
        // The like icon reflects is_voted, so a recycled holder always gets the icon that matches
        // this item.
        if (diaryItemBean780.getIs_voted()) {
            likeIconRes = R.drawable.icon_card_like_show_select;
        } else {
            likeIconRes = R.drawable.icon_card_like_show_unselect;
        }
        imageView2.setImageResource(likeIconRes);
        diaryCardViewHolder.tvLikeNumber.setText(getDiaryVoteNumStr(diaryItemBean780.getVote_num()));
        // Tags are hidden when hideTags is set or the list is null or empty. Otherwise only the
        // first tag's name is shown.
        if (this.hideTags || diaryItemBean780.getTags() == null || diaryItemBean780.getTags().size() == 0) {
            diaryCardViewHolder.ctvTagContainer.setVisibility(View.GONE);
            return;
        }
        diaryCardViewHolder.ctvTagContainer.setVisibility(View.VISIBLE);
        diaryCardViewHolder.ctvTag.setVisibility(View.VISIBLE);
        // A non-zero topic count is formatted into the diary_num string, and the tag may then use
        // unlimited width. With a count of 0, the count view is hidden and the tag is capped at
        // 113dp.
        if (diaryItemBean780.topic_num != 0) {
            diaryCardViewHolder.ctvTagNum.setVisibility(View.VISIBLE);
            TextView textView = diaryCardViewHolder.ctvTagNum;
            String string = this.context.getString(R.string.diary_num);
            textView.setText(String.format(string, Integer.valueOf(diaryItemBean780.topic_num)));
            diaryCardViewHolder.ctvTag.setMaxWidth(Integer.MAX_VALUE);
        } else {
            diaryCardViewHolder.ctvTagNum.setVisibility(View.GONE);
            diaryCardViewHolder.ctvTag.setMaxWidth(DensityUtils4.dp2px(this.context, 113.0f));
        }
        diaryCardViewHolder.ctvTag.setText(diaryItemBean780.getTags().get(0).getName());
    }

    /**
     * 3 = video, 1 = several images, 2 = a single image, 4 = no picture.
     */
    public int getPictureType(DiaryItemBean780 diaryItemBean780) {
        // A video counts only when it has both a video URL and a cover URL. Otherwise the image
        // count decides: more than one gives 1, exactly one gives 2, none gives 4. getImages()
        // must not be null, because size() is called on it without a check.
        if (diaryItemBean780.getVideo() != null && !TextUtils.isEmpty(diaryItemBean780.getVideo().getVideo_url()) && !TextUtils.isEmpty(diaryItemBean780.getVideo().getVideo_cover_url())) {
            return 3;
        }
        if (diaryItemBean780.getImages().size() > 1) {
            return 1;
        }
        if (diaryItemBean780.getImages().size() != 1) {
            return 4;
        }
        return 2;
    }

    /**
     * Builds a request for the shared ImageLoader2 with no error placeholder, the given rounding
     * radius, and the two booleans as the first two of four flags. Width and height go on the
     * request only when both are positive; otherwise no size is set.
     */
    public final void loadImage(String url, ImageView imageView, int radius, boolean firstCorner, boolean secondCorner, int width, int height) {
        ImageLoadRequest.ImageRequestBuilder imageRequestBuilder = new ImageLoadRequest.ImageRequestBuilder().setContext(this.context).setTarget(imageView).setErrorPlaceholder(0).setRoundingRadius(radius).setFlags(firstCorner, secondCorner, false, false).setUrl(url);
        if (width > 0 && height > 0) {
            imageRequestBuilder.setWidth(width).setHeight(height);
        }
        ImageLoader2.getInstance().load(imageRequestBuilder.build());
    }

    public final void bindPictureVisibility(DiaryItemBean780 diaryItemBean780, DiaryCardViewHolder diaryCardViewHolder) {
        int pictureType = getPictureType(diaryItemBean780);
        String gmUrl = diaryItemBean780.gm_url;

        // The video badge shows if has_video is set, if the item counts as video, or if gm_url is
        // non-empty and contains video_play_gallery. So an image card can still carry the badge.
        if (diaryItemBean780.has_video || pictureType == 3 || !(TextUtils.isEmpty(gmUrl) || !gmUrl.contains("video_play_gallery"))) {
            diaryCardViewHolder.ivIconVideo.setVisibility(View.VISIBLE);
        } else {
            diaryCardViewHolder.ivIconVideo.setVisibility(View.GONE);
        }
        if (pictureType == 1) {
            diaryCardViewHolder.rlBeforeContainer.setVisibility(View.VISIBLE);
            diaryCardViewHolder.clPictureContainer.setVisibility(View.VISIBLE);
            diaryCardViewHolder.roundIvPicBefore.setVisibility(View.VISIBLE);
            diaryCardViewHolder.roundIvPicAfter.setVisibility(View.VISIBLE);
        } else if (pictureType == 2 || pictureType == 3) {
            diaryCardViewHolder.rlBeforeContainer.setVisibility(View.GONE);
            diaryCardViewHolder.roundIvPicBefore.setVisibility(View.GONE);
            diaryCardViewHolder.roundIvPicAfter.setVisibility(View.VISIBLE);
            diaryCardViewHolder.clPictureContainer.setVisibility(View.VISIBLE);
        } else if (pictureType == 4) {
            diaryCardViewHolder.clPictureContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Flips the vote state on the card first, then sends "vote" or "cancel_vote". A failed request
     * flips it back.
     */
    public final void voteDiary(DiaryItemBean780 diaryItemBean780, ImageView imageView, TextView textView) {
        // The pop animation plays only when going from not voted to voted.
        // getAdapter().getContext() is cast to Activity, so it must be one.
        if (!diaryItemBean780.getIs_voted()) {
            imageView.startAnimation(AnimationUtils.loadAnimation((Activity) getAdapter().getContext(), R.anim.anim_vote_show));
        }
        if (!diaryItemBean780.getIs_voted()) {
            StatisticsUtils.trackClick(imageView, this.tabName, this.position, diaryItemBean780.exposure, "like", 3, 1, false, null);
            imageView.setImageResource(R.drawable.icon_card_like_show_select);
            diaryItemBean780.setIs_voted(true);
            // For example, vote_num 5 becomes 6 and the label is updated before the request is
            // sent.
            diaryItemBean780.setVote_num(diaryItemBean780.getVote_num() + 1);
            textView.setText(getDiaryVoteNumStr(diaryItemBean780.getVote_num()));
            // The card is updated optimistically; a failed request flips it back
            ApiClient.getService().voteDiary("vote", String.valueOf(diaryItemBean780.getId())).enqueue(new ResponseCallback(0) {
                @Override
                public void onSuccess(int code, Object data, GMResponse response) {
                }

                @Override
                public void onError(int code, int errorCode, String message) {
                    // The rollback inverts whatever is_voted holds at that moment and moves the
                    // count one step to match. After a failed vote, true becomes false and 6 goes
                    // back to 5.
                    boolean voted = !diaryItemBean780.getIs_voted();
                    diaryItemBean780.setIs_voted(voted);
                    diaryItemBean780.setVote_num(diaryItemBean780.getVote_num() + (voted ? 1 : -1));
                    imageView.setImageResource(voted ? R.drawable.icon_card_like_show_select : R.drawable.icon_card_like_show_unselect);
                    textView.setText(getDiaryVoteNumStr(diaryItemBean780.getVote_num()));
                }
            });
        } else {
            StatisticsUtils.trackClick(imageView, this.tabName, this.position, diaryItemBean780.exposure, "unlike", 3, 1, false, null);
            // Unvoting clears any running animation and lowers the count by one. So 1 becomes 0,
            // and the label then shows the card_vote text.
            imageView.setImageResource(R.drawable.icon_card_like_show_unselect);
            diaryItemBean780.setIs_voted(false);
            imageView.clearAnimation();
            diaryItemBean780.setVote_num(diaryItemBean780.getVote_num() - 1);
            textView.setText(getDiaryVoteNumStr(diaryItemBean780.getVote_num()));
            ApiClient.getService().voteDiary("cancel_vote", String.valueOf(diaryItemBean780.getId())).enqueue(new ResponseCallback(0) {
                @Override
                public void onSuccess(int code, Object data, GMResponse response) {
                }

                @Override
                public void onError(int code, int errorCode, String message) {
                    // After a failed cancel, false becomes true and the count rises by one again.
                    boolean voted = !diaryItemBean780.getIs_voted();
                    diaryItemBean780.setIs_voted(voted);
                    diaryItemBean780.setVote_num(diaryItemBean780.getVote_num() + (voted ? 1 : -1));
                    imageView.setImageResource(voted ? R.drawable.icon_card_like_show_select : R.drawable.icon_card_like_show_unselect);
                    textView.setText(getDiaryVoteNumStr(diaryItemBean780.getVote_num()));
                }
            });
        }
    }

    public boolean checkLogin(View view) {
        // Logged in means the user cache holds islogon as true. When logged out, the one-key login
        // runs if fetch_onekey_code_success is set, otherwise AccountActivity opens. Both
        // logged-out paths return false.
        if (!CacheManager.getCache(Constants.userCache).get("islogon", false)) {
            if (CacheManager.getCache(Constants.configCache).get("fetch_onekey_code_success", false)) {
                BindPhoneEventBus.getInstance().startLogin(this.context);
            } else {
                ActivityLauncher.startActivity(this.context, new Intent(this.context, AccountActivity.class), view);
            }
            return false;
        }else return true;
    }

    /**
     * Counts of 10000 or more are shown in tens of thousands, rounded up to one decimal. For
     * 12345: 12345 / 1000 = 12, plus 1 for the remainder 345, gives 13 / 10.0 = 1.3, followed by
     * the unit string. 10000 gives 1.0. A count of 0 or less shows the card_vote text instead of a
     * number.
     */
    public String getDiaryVoteNumStr(int voteNum) {
        if (voteNum >= 10000) {
            return (((voteNum / 1000) + (voteNum % 1000 > 0 ? 1 : 0)) / 10.0f) + this.context.getResources().getString(R.string.unit_ten_thousand);
        } else if (voteNum > 0 && voteNum < 10000) {
            return String.valueOf(voteNum);
        } else {
            return this.context.getResources().getString(R.string.card_vote);
        }
    }

    @Override
    public void onCardItemClick(View view, DiaryItemBean780 diaryItemBean780, int position) {
        this.position = position;
        String tabName = this.tabName;
        String exposure = diaryItemBean780.exposure;
        // Without a gm_url there is nothing to open, so the click is neither tracked nor acted on.
        if (TextUtils.isEmpty(diaryItemBean780.gm_url)) {
            return;
        }
        int feedType = 3;
        // The feed type is 65 only when tabName is exactly the literal 精选, and 3 otherwise.
        if ("精选".equals(this.tabName)) {
            feedType = 65;
        }
        StatisticsUtils.trackClick(view, tabName, position, exposure, "card", feedType, 1, true, this.statParams);
        Bundle bundle = new Bundle();
        bundle.putString("diary_id", String.valueOf(diaryItemBean780.getId()));
        bundle.putString("from_comment", "1");
        // is_cpc is empty when the item has no exposure string. Otherwise it comes from the parsed
        // exposure.
        bundle.putString("is_cpc", TextUtils.isEmpty(diaryItemBean780.getExposure()) ? "" : String.valueOf(diaryItemBean780.parseExposure().getIs_cpc()));
        // The extraKey passed to the constructor is used as the bundle key exactly as given.
        bundle.putString(extraKey, extraValue);
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(diaryItemBean780.gm_url)).putExtras(bundle), view);
    }

    public DiaryCardProvider7420 setMaxLines(int maxLines) {
        return this;
    }

    /**
     * The fields are filled by DiaryCardProvider7420$DiaryCardViewHolder_ViewBinding, which looks
     * each one up by its R.id, and set back to null by its unbind.
     */
    public static class DiaryCardViewHolder extends GMRecyclerAdapter.ViewHolder {

        @BindView(6612)
        public ConstraintLayout clPictureContainer;

        @BindView(6888)
        public CheckedTextView ctvTag;

        @BindView(6307)
        public LinearLayout ctvTagContainer;

        @BindView(6889)
        public TextView ctvTagNum;

        @BindView(7485)
        public GifImageView gifUserAvatar;

        @BindView(7487)
        public GifImageView gifUserTag;

        @BindView(7799)
        public ImageView ivIconVideo;

        @BindView(7797)
        public ImageView ivLoseFeedback;

        @BindView(7798)
        public ImageView ivToLike;

        @BindView(9424)
        public View rlBeforeContainer;

        @BindView(9402)
        public ImageView roundIvPicAfter;

        @BindView(9403)
        public ImageView roundIvPicBefore;

        @BindView(10842)
        public TextView tvAiContent;

        @BindView(10852)
        public TextView tvContentLabel;

        @BindView(10850)
        public TextView tvLikeNumber;

        @BindView(10853)
        public TextView tvUserName;

        @BindView(9475)
        public View vLikeViewContainer;

        public DiaryCardViewHolder(View view) {
            super(view);
        }
    }
}
