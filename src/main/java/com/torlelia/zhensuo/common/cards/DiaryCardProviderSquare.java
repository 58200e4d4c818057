/*
 * Binds diary items to square cards in a list. Each card gets a picture layout chosen from the
 * item's video and image count, pictures that are sized and loaded, a text, tag and like count,
 * and listeners for like and feedback taps. onBindViewHolder runs getPictureType,
 * updatePictureVisibility, bindCardContent and then bindClickListeners. Inside bindCardContent,
 * setPictureSize must come before loadImage, because the loads read the pictureWidth and
 * pictureHeight fields that setPictureSize writes. A like tap passes through checkLogin and then
 * toggleVote, which changes the bean and views at once and reverses them if the vote request
 * fails. The fields pictureWidth, pictureHeight, currentPosition and itemClickListener are shared
 * by all cards and are overwritten on each bind.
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
import android.widget.ImageView;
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
import com.torlelia.zhensuo.common.view.LoseFeedbackPop;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.login.AccountActivity;

import java.util.Map;

import retrofit2.Call;

import unnamed.ActivityLauncher;
import unnamed.ApiClient2;
import unnamed.BaseCardAdapter;
import unnamed.BindPhoneEventBus;
import unnamed.CacheManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import unnamed.DensityUtil;
import unnamed.DensityUtils;
import unnamed.DensityUtils4;
import com.bumptech.glide.RequestManager;
import unnamed.GlideRequests;
import unnamed.ImageLoader2;
import unnamed.ImageLoadRequest;
import unnamed.ImageUrlUtil;
import unnamed.AnimUtil;
import unnamed.ResponseCallback;
import unnamed.ScreenUtil;

public class DiaryCardProviderSquare extends BaseCardAdapter<DiaryItemBean780, DiaryCardProviderSquare.DiaryCardViewHolder> {
    public Context context;
    public boolean enabled;
    /**
     * Holds the position of the most recent bind, card click or like tap. toggleVote reports this
     * value, which the like listener sets to the position of the tapped card.
     */
    public int currentPosition;
    /**
     * Sent with every statistics call. It is also compared with the home_choice string to decide
     * whether the feedback icon is shown.
     */
    public String sourcePage;
    public String sourceId;
    /**
     * extraKey and extraValue are added as one extra to the intent a card click starts.
     */
    public String extraKey;
    public String extraValue;
    public boolean loginRequired = true;
    /**
     * Written by setPictureSize on each bind of a card with a picture. bindCardContent then passes
     * them to loadImage.
     */
    public int pictureWidth;
    public int pictureHeight;
    public RequestManager imageLoader;
    public Transformation<Bitmap> transformation;
    /**
     * Replaced on every bind. Each holder's views keep the listener made for their own bind, which
     * holds that bind's bean, holder and position.
     */
    public View.OnClickListener itemClickListener;
    /**
     * Passed only to the card-click tracking call. The like, unlike and feedback tracking calls
     * pass null instead.
     */
    public Map<String, Object> statisticsParams;

    public DiaryCardProviderSquare(Context context, String sourcePage, String sourceId, boolean enabled, String extraKey, String extraValue) {
        this.context = context;
        this.sourcePage = sourcePage;
        this.sourceId = sourceId;
        this.enabled = enabled;
        imageLoader = GlideRequests.with(context);
        transformation = new CenterCrop();
        this.extraKey = extraKey;
        this.extraValue = extraValue;
    }

    @NonNull
    @Override
    public DiaryCardViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // attachToRoot is false because the list adds the item view to its parent itself.
        return new DiaryCardViewHolder(layoutInflater.inflate(R.layout.listitem_topic_diary_square, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(@NonNull DiaryCardViewHolder holder, @NonNull DiaryItemBean780 bean, int position) {
        currentPosition = position;
        // The picture type is computed here for visibility, and again inside bindCardContent for
        // sizing and loading.
        int pictureType = getPictureType(bean);
        updatePictureVisibility(pictureType, holder);
        bindCardContent(bean, holder);
        bindClickListeners(bean, holder, position);
    }

    public static class DiaryCardViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        @BindView(R.id.cl_picture_container)
        public ConstraintLayout clPictureContainer;
        @BindView(R.id.iv_icon_video)
        public ImageView ivIconVideo;
        @BindView(R.id.round_iv_pic_after)
        public ImageView roundIvPicAfter;
        @BindView(R.id.round_iv_pic_before)
        public ImageView roundIvPicBefore;

        @BindView(R.id.tv_content_label)
        public TextView tvContentLabel;
        @BindView(R.id.ctv_tag)
        public TextView ctvTag;
        @BindView(R.id.iv_to_like)
        public ImageView ivToLike;
        @BindView(R.id.tv_like_number)
        public TextView tvLikeNumber;
        @BindView(R.id.v_like_view_container)
        public View vLikeViewContainer;
        @BindView(R.id.iv_lose_feedback)
        public ImageView ivLoseFeedback;
        @BindView(R.id.tv_ai_content)
        public TextView tvAiContent;
        @BindView(R.id.iv_before_cover)
        public View vBeforeCover;
        @BindView(R.id.tv_diary_square_before)
        public View vBefore;
        @BindView(R.id.tv_diary_square_after)
        public View vAfter;

        public DiaryCardViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public void onCardItemClick(View view, DiaryItemBean780 bean, int position) {
        currentPosition = position;
        // A card without gm_url only updates currentPosition. It is neither tracked nor opened.
        if (TextUtils.isEmpty(bean.gm_url)) return;
        StatisticsUtils.trackCardAction(view, this.sourcePage, position, bean.exposure, "card", 3, 1, true, this.statisticsParams);
        Bundle bundle = new Bundle();
        bundle.putString("diary_id", String.valueOf(bean.getId()));
        bundle.putString("from_comment", "1");
        // is_cpc is an empty string when the item has no exposure. Otherwise it comes from the
        // parsed exposure.
        bundle.putString("is_cpc", TextUtils.isEmpty(bean.getExposure()) ? "" : String.valueOf(bean.parseExposure().getIs_cpc()));
        bundle.putString(extraKey, extraValue);
        // The gm_url becomes the intent's data with ACTION_VIEW, so the screen that opens is
        // chosen from the URL.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.gm_url)).putExtras(bundle);
        startActivity(intent, view);
    }

    public final void bindCardContent(DiaryItemBean780 bean, DiaryCardViewHolder holder) {
        int pictureType = getPictureType(bean);
        // Type 4 has no images, so no size is set for it. For a video card without images, the
        // first-image width and height fall back to -1.
        if (pictureType != 4) {
            setPictureSize(bean.getImages().size() > 0 ? bean.getImages().get(0).getWidth() : -1,
                    bean.getImages().size() > 0 ? bean.getImages().get(0).getHeight() : -1,
                    pictureType, holder);
        }
        switch (pictureType) {
            case 1:
                // Two or more images: the first two are shown side by side, each at half the
                // picture width. The left one is loaded with centre crop only, the right one with
                // fit centre only.
                loadImage(ImageUrlUtil.getThumbnailUrl(bean.getImages().get(0).getImage_url(), 2),
                        holder.roundIvPicBefore, pictureWidth / 2, pictureHeight, 6, true, false);
                loadImage(ImageUrlUtil.getThumbnailUrl(bean.getImages().get(1).getImage_url(), 2),
                        holder.roundIvPicAfter, pictureWidth / 2, pictureHeight, 6, false, true);

                break;
            case 2:
                loadImage(ImageUrlUtil.getThumbnailUrl(bean.getImages().get(0).getImage_url(), 2),
                        holder.roundIvPicAfter, pictureWidth, pictureHeight, 6, true, true);
                break;
            case 3:
                // Video card: the short video URL is loaded when present, otherwise the cover URL.
                loadImage(
                        TextUtils.isEmpty(bean.getVideo().getShort_video_url())
                                ? bean.getVideo().getVideo_cover_url()
                                : bean.getVideo().getShort_video_url(),
                        holder.roundIvPicAfter, pictureWidth,
                        pictureHeight, 6, true, true);
                break;
        }
        // The height is set in both branches. Otherwise a recycled holder would keep the previous
        // card's 19dp or 1dp row.
        ViewGroup.LayoutParams layoutParams = holder.tvAiContent.getLayoutParams();
        if (bean.ai_tab != null && !TextUtils.isEmpty(bean.ai_tab.appeal_tag_name)) {
            holder.tvAiContent.setVisibility(View.VISIBLE);
            layoutParams.height = (int) DensityUtils.dp2px(19.0F);
            holder.tvAiContent.setText(bean.ai_tab.appeal_tag_name);
        } else {
            layoutParams.height = (int) DensityUtils.dp2px(1.0F);
            holder.tvAiContent.setVisibility(View.GONE);
        }
        holder.tvAiContent.setLayoutParams(layoutParams);
        if (bean.getContent() != null && !TextUtils.isEmpty(bean.getContent())) {
            holder.tvContentLabel.setVisibility(View.VISIBLE);
            holder.tvContentLabel.setText(bean.getContent());
        } else {
            holder.tvContentLabel.setVisibility(View.GONE);
        }
        // The icon and count are reset from the bean on every bind, so a recycled holder shows
        // this item's vote state.
        holder.ivToLike.setImageResource(bean.getIs_voted()
                ? R.drawable.icon_card_like_selected : R.drawable.icon_card_like_unselected);
        holder.tvLikeNumber.setText(formatVoteNum(bean.getVote_num()));
        // Only the first tag is shown. It is capped at 113dp wide when topic_num is 0, and
        // uncapped otherwise.
        if (bean.getTags().size() != 0) {
            holder.ctvTag.setVisibility(View.VISIBLE);
            if (bean.topic_num == 0) {
                holder.ctvTag.setMaxWidth(DensityUtils4.dip2px(context, 113.0F));
            } else {
                holder.ctvTag.setMaxWidth(Integer.MAX_VALUE);
            }
            holder.ctvTag.setText(bean.getTags().get(0).getName());
        } else {
            holder.ctvTag.setVisibility(View.GONE);
        }
    }

    /**
     * A video wins even when images exist, but only if both the video URL and the cover URL are
     * non-empty. Otherwise two or more images give 1, exactly one gives 2, and none gives 4.
     * getImages() must not return null here.
     */
    public int getPictureType(DiaryItemBean780 bean) {
        if (bean.getVideo() != null && !TextUtils.isEmpty(bean.getVideo().getVideo_url()) && !TextUtils.isEmpty(bean.getVideo().getVideo_cover_url())) {
            return 3;
        } else {
            if (bean.getImages().size() > 1) {
                return 1;
            } else if (bean.getImages().size() == 1) {
                return 2;
            } else {
                return 4;
            }
        }
    }

    /**
     * Type 4 hides only the container and leaves the children as they were. Types 1 to 3 set every
     * child they depend on, so a recycled holder is fully reset when it shows pictures again.
     */
    public final void updatePictureVisibility(int pictureType, DiaryCardViewHolder holder) {
        switch (pictureType) {
            case 1:
                holder.ivIconVideo.setVisibility(View.GONE);
                holder.clPictureContainer.setVisibility(View.VISIBLE);
                holder.roundIvPicBefore.setVisibility(View.VISIBLE);
                holder.roundIvPicAfter.setVisibility(View.VISIBLE);
                holder.vBeforeCover.setVisibility(View.VISIBLE);
                holder.vBefore.setVisibility(View.VISIBLE);
                holder.vAfter.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 3:
                holder.ivIconVideo.setVisibility(pictureType == 3 ? View.VISIBLE : View.GONE);

                holder.roundIvPicBefore.setVisibility(View.GONE);
                holder.roundIvPicAfter.setVisibility(View.VISIBLE);
                holder.clPictureContainer.setVisibility(View.VISIBLE);
                holder.vBeforeCover.setVisibility(View.GONE);
                holder.vBefore.setVisibility(View.GONE);
                holder.vAfter.setVisibility(View.GONE);


                break;
            case 4:
                holder.clPictureContainer.setVisibility(View.GONE);
                break;
        }
    }

    public final void setPictureSize(int intrinsicWidth, int intrinsicHeight, int pictureType, DiaryCardViewHolder holder) {
        // Example: with a 1080 px screen width and dp2px(10) returning 30, the width is (1080 -
        // 30) / 2 - 7 = 518 and the height is (int)(518 / 1.6667) = 310. For type 1, each half is
        // 259 wide.
        pictureWidth = (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(10.0F)) / 2 - 7;
        pictureHeight = (int) (pictureWidth / 1.6666666666666666666666666666667f);
        switch (pictureType) {
            case 1:
                ConstraintLayout.LayoutParams leftLayoutParams = (ConstraintLayout.LayoutParams) holder.roundIvPicBefore.getLayoutParams();
                leftLayoutParams.width = pictureWidth / 2;
                leftLayoutParams.height = pictureHeight;
                holder.roundIvPicBefore.setLayoutParams(leftLayoutParams);

                ConstraintLayout.LayoutParams rightLayoutParams = (ConstraintLayout.LayoutParams) holder.roundIvPicAfter.getLayoutParams();
                rightLayoutParams.width = pictureWidth / 2;
                rightLayoutParams.height = pictureHeight;
                holder.roundIvPicAfter.setLayoutParams(rightLayoutParams);
                break;
            case 2:
            case 3:
                ConstraintLayout.LayoutParams centerLayoutParams = (ConstraintLayout.LayoutParams) holder.roundIvPicAfter.getLayoutParams();
                centerLayoutParams.width = pictureWidth;
                centerLayoutParams.height = pictureHeight;

                holder.roundIvPicAfter.setLayoutParams(centerLayoutParams);
                break;
        }
    }

    /**
     * The width and height are applied only when both are positive. Otherwise the request carries
     * no explicit size. The request is handed to ImageLoader2, and the method returns without
     * waiting for the image.
     */
    public final void loadImage(String url, ImageView imageView, int pictureWidth, int pictureHeight, int cornerRadius, boolean isCenterCrop, boolean isFitCenter) {
        ImageLoadRequest.ImageRequestBuilder builder = new ImageLoadRequest
                .ImageRequestBuilder()
                .setContext(context)
                .setTarget(imageView)
                .setErrorPlaceholder(0)
                .setRoundingRadius(cornerRadius)
                .setFlags(isCenterCrop, isFitCenter, false, false)
                .setUrl(url);

        if (pictureWidth > 0 && pictureHeight > 0) {
            builder.setWidth(pictureWidth);
            builder.setHeight(pictureHeight);
        }

        ImageLoader2.getInstance().displayWebpRequest(builder.build());
    }

    public final void bindClickListeners(final DiaryItemBean780 bean, final DiaryCardViewHolder holder, final int position) {
        // One new listener is made per bind. It captures this card's bean, holder and position, so
        // a tap acts on the item the holder showed when it was bound.
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_like_number:
                    case R.id.v_like_view_container:
                    case R.id.iv_to_like:
                        // When the user is not logged in, checkLogin starts a login flow and
                        // returns false, so the vote is skipped and not retried later.
                        if (checkLogin(holder.ivToLike)) {
                            // The card's own position is stored so that toggleVote's tracking
                            // reports the tapped card, not the last bound one.
                            currentPosition = position;
                            toggleVote(bean, holder.ivToLike, holder.tvLikeNumber);
                        }
                        break;
                    case R.id.iv_lose_feedback:
                        StatisticsUtils.trackCardAction(holder.ivLoseFeedback, sourcePage, position, bean.exposure, "feedback", 3, 1, true,null);
                        new LoseFeedbackPop(context, holder.ivLoseFeedback, "0", bean.getId(), position);
                        break;
                }
            }
        };
        holder.tvLikeNumber.setOnClickListener(itemClickListener);
        holder.ivToLike.setOnClickListener(itemClickListener);
        holder.vLikeViewContainer.setOnClickListener(itemClickListener);

        // The feedback icon is visible and clickable only when sourcePage equals the home_choice
        // string. On any other page it is hidden.
        if (!TextUtils.isEmpty(sourcePage) && sourcePage.equals(context.getString(R.string.home_choice))) {
            holder.ivLoseFeedback.setOnClickListener(itemClickListener);
            holder.ivLoseFeedback.setVisibility(View.VISIBLE);
        } else {
            holder.ivLoseFeedback.setVisibility(View.GONE);
        }
    }


    /**
     * Optimistic update: the icon, the bean and the count change before the request is sent. A
     * failed request rolls the local state back.
     */
    public final void toggleVote(final DiaryItemBean780 bean, final ImageView iv_to_like, final TextView tv_like_number) {
        // The like animation plays only when liking, not when unliking. The adapter's context must
        // be an Activity for this cast.
        if (!bean.getIs_voted()) {
            AnimUtil.playLikeAnimation((Activity) this.getAdapter().getContext(), iv_to_like);
        }
        Call call;
        // The icon, the bean's vote flag and count, and the count text all change before the
        // request is built.
        if (bean.getIs_voted()) {
            StatisticsUtils.trackCardAction(iv_to_like, sourcePage, currentPosition, bean.exposure, "unlike", 3, 1, false, null);
            iv_to_like.setImageResource(R.drawable.icon_card_like_unselected);
            bean.setIs_voted(false);
            bean.setVote_num(bean.getVote_num() - 1);
            tv_like_number.setText(formatVoteNum(bean.getVote_num()));
            call = ApiClient2.getApi().voteDiary("cancel_vote", String.valueOf(bean.getId()));
        } else {
            StatisticsUtils.trackCardAction(iv_to_like, sourcePage, currentPosition, bean.exposure, "like", 3, 1, false, null);
            iv_to_like.setImageResource(R.drawable.icon_card_like_selected);
            bean.setIs_voted(true);
            bean.setVote_num(bean.getVote_num() + 1);
            tv_like_number.setText(formatVoteNum(bean.getVote_num()));
            call = ApiClient2.getApi().voteDiary("vote", String.valueOf(bean.getId()));
        }
        // voted holds the state after the toggle. Example: 5 votes, not voted; a tap makes it
        // voted with 6 votes. If the request fails, onError sets it back to not voted and 5 votes.
        final boolean voted = bean.getIs_voted();
        call.enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int what, Object response, GMResponse gmResponse) {
            }

            @Override
            public void onError(int what, int errorCode, String message) {
                bean.setIs_voted(!voted);
                bean.setVote_num(bean.getVote_num() + (voted ? -1 : 1));
                iv_to_like.setImageResource(voted ? R.drawable.icon_card_like_unselected : R.drawable.icon_card_like_selected);
                tv_like_number.setText(formatVoteNum(bean.getVote_num()));
            }
        });
    }

    public boolean checkLogin(View anchorView) {
        // The login flag is read from one cache. One-key login is chosen when another cache
        // records that a one-key code was fetched. Otherwise the account screen is launched from
        // the anchor view.
        boolean isLogin = CacheManager.getCache(Constants.torleliaCacheOld).get("islogon", false);
        if (!isLogin) {
            if (CacheManager.getCache(Constants.selledexCacheOld).get("fetch_onekey_code_success", false)) {
                // 一键登录
                BindPhoneEventBus.getInstance().startOneKeyLogin(context);
            } else {
                Intent intent = new Intent(context, AccountActivity.class);
                ActivityLauncher.launch(context, intent, anchorView);
            }
            // Both login paths return false, so the caller's action does not happen in this tap.
            return false;
        }
        return true;
    }

    /**
     * Counts from 10000 up are shown in tenths of the ten-thousand unit, rounded up. Example:
     * 12345 gives 12345 / 1000 = 12, plus 1 for the remainder 345, so 13, then 1.3 followed by the
     * unit. 10000 gives 1.0 followed by the unit. Zero or negative counts show the card_vote
     * string instead of a number.
     */
    public String formatVoteNum(int num) {
        if (num >= 10000) {
            int sum;
            sum = num / 1000 + ((num % 1000) > 0 ? 1 : 0);
            float result = sum / 10f;
            return String.valueOf(result) + context.getResources().getString(R.string.unit_ten_thousand);
        } else if (num > 0 && num < 10000) {
            return String.valueOf(num);
        }
        return context.getResources().getString(R.string.card_vote);
    }

    /**
     * Returns this so the setters can be chained after construction.
     */
    public DiaryCardProviderSquare setLoginRequired(boolean loginRequired) {
        this.loginRequired = loginRequired;
        return this;
    }

    /**
     * setPictureSize recomputes pictureWidth on every bind of a card with a picture, which
     * replaces a value set here.
     */
    public DiaryCardProviderSquare setPictureWidth(int pictureWidth) {
        this.pictureWidth = pictureWidth;
        return this;
    }
}
