/*
 * Binds welfare diary items to cards in a two-column list. onBindViewHolder picks a picture type
 * from the bean, sets which picture views show, then fills images, text, avatar, tags and like
 * count, and attaches click handling. A card tap opens the item's gm_url with diary extras, and an
 * avatar or name tap opens the user's page. A like tap passes a login check and then sends an
 * optimistic vote request that is reverted on error. itemWidth and itemHeight are shared fields
 * that setPictureSize writes and bindContent then reads for image loading, so sizing must come
 * first.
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
import com.torlelia.zhensuo.common.cards.bean.WelfareDiaryItemBean;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.selledex.live.utils.GifImageView;
import com.torlelia.zhensuo.common.view.LoseFeedbackPop;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.login.AccountActivity;

import java.util.Map;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.AvatarTransformation;
import unnamed.BaseCardAdapter;
import unnamed.BindPhoneEventBus;
import unnamed.CacheManager;
import unnamed.CacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import unnamed.DensityUtil;
import unnamed.DensityUtils;
import unnamed.DensityUtils4;
import unnamed.ActivityLauncher;
import unnamed.AnimUtil;
import unnamed.GlideRequests;
import unnamed.ImageLoadRequest;
import unnamed.ImageLoader2;
import unnamed.ImageUrlUtil;
import unnamed.RatioUtil;
import unnamed.ResponseCallback;
import unnamed.ScreenUtil;

/**
 * 福利日记 卡片
 */
public class WelfareDiaryCardProvider extends BaseCardAdapter<WelfareDiaryItemBean, WelfareDiaryCardProvider.DiaryCardViewHolder> {

    /**
     * Sent as the page name with every tracked event, and compared with the home_choice string to
     * decide whether the feedback button is shown.
     */
    public String pageName;
    public String channelId;
    public Context context;

    /**
     * When true, the tag row stays hidden whatever tags the bean carries.
     */
    public boolean hideTags;

    /**
     * Transformation given to the avatar Glide request in bindContent; built once in the
     * constructor and reused for every card.
     */
    public AvatarTransformation requestManager;
    public int avatarSize;

    /**
     * Card picture size in pixels, recomputed by setPictureSize on each bind that has a picture
     * and then passed as the target size to loadImage.
     */
    public int itemWidth;
    public int itemHeight;

    public Transformation<Bitmap> transformation;

    public Map<String, Object> extraParams;
    /**
     * extraKey and extraValue are put into every card-click bundle; extraValue is also parsed with
     * Integer.valueOf for the click event, so it must hold a whole number by then.
     */
    public String extraKey;
    public String extraValue;

    /**
     * Builds the avatar transformation and the CenterCrop once, so binds reuse them instead of
     * allocating per card.
     */
    public WelfareDiaryCardProvider(Context context, String pageName, String channelId, boolean hideTags, String extraKey, String extraValue) {
        super();
        this.context = context;
        this.pageName = pageName;
        this.channelId = channelId;
        this.hideTags = hideTags;
        requestManager = new AvatarTransformation(context);
        transformation = new CenterCrop();
        this.extraKey = extraKey;
        this.extraValue = extraValue;
        avatarSize = DensityUtils4.dip2px(context, 60.0F);
    }

    @NonNull
    @Override
    public DiaryCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the list adds the inflated view to parent itself.
        View itemView = inflater.inflate(R.layout.listitem_welfare_diary, parent, false);
        return new DiaryCardViewHolder(itemView);
    }

    public int position;
    @Override
    public void onBindViewHolder(@NonNull DiaryCardViewHolder holder, @NonNull final WelfareDiaryItemBean welfareDiaryItemBean, int position) {
        // Keeps the last bound position. voteFromClick reports this field, which a like tap first
        // sets to its own card's position.
        this.position = position;
        // bindContent calls getPictureType again for sizing and loading; both calls apply the same
        // rules to the same bean, so they agree.
        int pictureType = getPictureType(welfareDiaryItemBean);

        // Visibility is set first, so views the type does not use are already hidden when
        // bindContent loads images.
        setPictureVisibility(pictureType, holder);
        bindContent(welfareDiaryItemBean, holder);
        bindActions(welfareDiaryItemBean, holder, position);
    }

    @Override
    public void onCardItemClick(View view, WelfareDiaryItemBean cardBean, int position) {
        // Set before the gm_url check, so even a tap that is then ignored updates the shared
        // position.
        this.position = position;

        // With no gm_url there is nothing to open, so the tap is neither tracked nor acted on.
        if (TextUtils.isEmpty(cardBean.gm_url)) {
            return;
        }

        StatisticsUtils.trackCardEvent(view, pageName, position, cardBean.exposure, "card",
                Integer.valueOf(extraValue), 1, true, extraParams);

        Bundle b = new Bundle();
        b.putString("diary_id", String.valueOf(cardBean.getId()));
        b.putString("from_comment", "1");
        // is_cpc is an empty string when the bean has no exposure data; otherwise it comes from
        // the parsed exposure.
        b.putString("is_cpc", TextUtils.isEmpty(cardBean.getExposure()) ? "" : String.valueOf(cardBean.parseExposure().getIs_cpc()));
        b.putString(extraKey, extraValue);
        // The intent carries the bundle as extras, and the tapped view is passed along to the base
        // class's startActivity.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(cardBean.gm_url)).putExtras(b), view);
    }

    /**
     * Types come from getPictureType: 1 is a before/after pair, 2 a single image, 3 a video and 4
     * no picture. Any other value changes nothing.
     */
    public final void setPictureVisibility(int type, DiaryCardViewHolder holder) {
        switch (type) {
            case 1:
                holder.ivIconVideo.setVisibility(View.GONE);
                holder.rlBeforeContainer.setVisibility(View.VISIBLE);
                holder.clPictureContainer.setVisibility(View.VISIBLE);
                holder.roundIvPicBefore.setVisibility(View.VISIBLE);
                holder.roundIvPicAfter.setVisibility(View.VISIBLE);
                break;
            case 3:
            // Types 2 and 3 share one main picture with the before area hidden; only type 3 shows
            // the video icon over it.
            case 2:
                if (type == 3)
                    holder.ivIconVideo.setVisibility(View.VISIBLE);
                else
                    holder.ivIconVideo.setVisibility(View.GONE);
                holder.rlBeforeContainer.setVisibility(View.GONE);
                holder.roundIvPicBefore.setVisibility(View.GONE);
                holder.roundIvPicAfter.setVisibility(View.VISIBLE);
                holder.clPictureContainer.setVisibility(View.VISIBLE);
                break;
            case 4:
                // Type 4 hides the whole picture container and falls through to default, so the
                // inner views keep the visibility an earlier bind gave them.
                holder.clPictureContainer.setVisibility(View.GONE);
            default:
                break;
        }
    }

    public final void setPictureSize(int width, int height, int pictureType, DiaryCardViewHolder holder) {
        // Two columns with three 8dp gaps, for example the left, middle and right margins: on a
        // 1080px screen where 8dp is 24px, (1080 - 72) / 2 = 504px.
        itemWidth = (ScreenUtil.getScreenWidth() - DensityUtil.dpToPx(8.0F) * 3) / 2;
        // The ratio is height over width. For 800x1200 it is 1.5, a zero side falls back to 1.3,
        // and the -1/-1 pair that bindContent passes when there are no images gives 1.0.
        float originRatio = (width == 0 || height == 0) ? 1.3f : (float) height / width;
        // The raw ratio goes through RatioUtil.limitRatio with 40 before it is used for the
        // height.
        float adaptedRatio = RatioUtil.limitRatio(originRatio, 40);
        itemHeight = (int) (itemWidth * adaptedRatio);

        // The cast needs the after-picture view to sit directly in a ConstraintLayout, which the
        // card layout provides through clPictureContainer.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.roundIvPicAfter.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        holder.roundIvPicAfter.setLayoutParams(layoutParams);
    }

    public final void bindContent(final DiaryItemBean780 welfareDiaryItemBean, DiaryCardViewHolder holder) {
        int pictureType = getPictureType(welfareDiaryItemBean);
        // Type 4 shows no picture, so the size fields are left as the previous bind set them.
        if (pictureType != 4) {
            // -1 stands for no first image, for example a video card with an empty image list;
            // setPictureSize then uses a 1.0 ratio.
            int width
                    = welfareDiaryItemBean.getImages().size() > 0
                    ? welfareDiaryItemBean.getImages().get(0).getWidth()
                    : -1;
            int height = welfareDiaryItemBean.getImages().size() > 0
                    ? welfareDiaryItemBean.getImages().get(0).getHeight()
                    : -1;

            setPictureSize(width, height, pictureType, holder);
        }
        switch (pictureType) {
            // Type 1 is only chosen with at least two images, so index 1 exists. The first image
            // goes to the small 60dp before view with no rounding or crop, and the second to the
            // main picture.
            case 1:
                loadImage(ImageUrlUtil.formatUrl(welfareDiaryItemBean.getImages().get(0).getImage_url(), 2),
                        holder.roundIvPicBefore, 0, false, false, DensityUtil.dpToPx(60.0F), DensityUtil.dpToPx(60.0F));
                loadImage(ImageUrlUtil.formatUrl(welfareDiaryItemBean.getImages().get(1).getImage_url(), 2),
                        holder.roundIvPicAfter, 6, true, true, itemWidth, itemHeight);
                break;
            case 2: {
                loadImage(ImageUrlUtil.formatUrl(welfareDiaryItemBean.getImages().get(0).getImage_url(), 2),
                        holder.roundIvPicAfter, 6, true, true, itemWidth, itemHeight);
                break;
            }
            case 3:
                // Prefers the short video URL and falls back to the cover URL; either is loaded
                // into the still picture view.
                String url = TextUtils.isEmpty(welfareDiaryItemBean.getVideo().getShort_video_url()) ?
                        welfareDiaryItemBean.getVideo().getVideo_cover_url() :
                        welfareDiaryItemBean.getVideo().getShort_video_url();
                loadImage(url, holder.roundIvPicAfter, 6, true, true, itemWidth, itemHeight);
                break;
            default:
        }

        //AI 诉求标签相关
        final ViewGroup.LayoutParams layoutParams = holder.tvAiContent.getLayoutParams();
        // With a tag name the AI line gets a 19dp height and the text. Without one it shrinks to
        // 1dp with empty text rather than being hidden.
        if (welfareDiaryItemBean.ai_tab != null && !TextUtils.isEmpty(welfareDiaryItemBean.ai_tab.appeal_tag_name)) {
            layoutParams.height = (int) DensityUtils.dp2px(19.0F);
            holder.tvAiContent.setText(welfareDiaryItemBean.ai_tab.appeal_tag_name);
        } else {
            layoutParams.height = (int) DensityUtils.dp2px(1.0F);
            holder.tvAiContent.setText("");
        }
        holder.tvAiContent.setLayoutParams(layoutParams);

        // Shows the content label only for non-empty text and draws it with fake bold through its
        // Paint.
        if (welfareDiaryItemBean.getContent() != null && !TextUtils.isEmpty(welfareDiaryItemBean.getContent())) {
            holder.tvContentLabel.setVisibility(View.VISIBLE);
            holder.tvContentLabel.getPaint().setFakeBoldText(true);
            holder.tvContentLabel.setText(welfareDiaryItemBean.getContent());
        } else
            holder.tvContentLabel.setVisibility(View.GONE);

        // The avatar bypasses Glide's memory cache but still uses the disk cache, and it is shaped
        // by requestManager. getUser() must not be null here.
        GlideRequests.with(context).asBitmap()
                .load(welfareDiaryItemBean.getUser().getPortrait())
                .skipMemoryCache(true)
                .diskCacheStrategy(CacheStrategy.AUTOMATIC)
                .transform(requestManager)
                .into(holder.gifUserAvatar);

        holder.tvUserName.setText(welfareDiaryItemBean.getUser().getUser_name());

        // 会员标志
        if (welfareDiaryItemBean.getUser().getUser_level() != null
                && welfareDiaryItemBean.getUser().getUser_level().getMembership_icon() != null
                && !TextUtils.isEmpty(welfareDiaryItemBean.getUser().getUser_level().getMembership_icon())) {
            holder.gifUserTag.setVisibility(View.VISIBLE);
            holder.gifUserTag.setImageUrl(welfareDiaryItemBean.getUser().getUser_level().getMembership_icon());
        } else {
            holder.gifUserTag.setVisibility(View.GONE);
        }

        // The icon follows the bean's vote flag, which voteFromClick flips in place, so a rebind
        // shows the latest local state.
        holder.ivToLike.setImageResource(
                welfareDiaryItemBean.getIs_voted() ? R.drawable.icon_card_like_selected : R.drawable.icon_card_like_unselected);

        holder.tvLikeNumber.setText(formatVoteCount(welfareDiaryItemBean.getVote_num()));

        // The tag row needs hideTags off and a non-empty tag list, and only the first tag's name
        // is shown.
        if (hideTags
                || welfareDiaryItemBean.getTags() == null
                || welfareDiaryItemBean.getTags().size() == 0) {
            holder.ctvTagContainer.setVisibility(View.GONE);
        } else {
            holder.ctvTagContainer.setVisibility(View.VISIBLE);
            holder.ctvTag.setVisibility(View.VISIBLE);
            // With a topic count shown beside it, the tag name has no width limit; without one,
            // the name is capped at 113dp.
            if (welfareDiaryItemBean.topic_num != 0) {
                holder.ctvTagNum.setVisibility(View.VISIBLE);
                holder.ctvTagNum.setText(String.format(context.getString(R.string.diary_num), welfareDiaryItemBean.topic_num));
                holder.ctvTag.setMaxWidth(Integer.MAX_VALUE);
            } else {
                holder.ctvTagNum.setVisibility(View.GONE);
                holder.ctvTag.setMaxWidth(DensityUtils4.dip2px(context, 113.0F));
            }
            holder.ctvTag.setText(welfareDiaryItemBean.getTags().get(0).getName());
        }
    }

    /**
     * Rebuilt on every bindActions call, so this field holds the listener from the latest bind,
     * while each card's views keep the listener from their own bind.
     */
    public View.OnClickListener clickListener;
    /**
     * Defaults to true. The setter returns this for chaining and only decides whether name and
     * avatar taps are wired.
     */
    public boolean clickEnabled = true;
    public WelfareDiaryCardProvider setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
        return this;
    }

    public final void bindActions(final DiaryItemBean780 bean, final DiaryCardViewHolder holder, final int position) {
        // The listener keeps this bind's bean, holder and position, so a later tap acts on the
        // card as it was when last bound.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    //feedback
                    case R.id.iv_lose_feedback:
                        // The feedback tap is tracked before the popup opens, and it carries the
                        // card's position and diary id.
                        StatisticsUtils.trackCardEvent(holder.ivLoseFeedback, pageName, position, bean.exposure, "feedback",
                                3, 1, true, null);
                        new LoseFeedbackPop(context, holder.ivLoseFeedback, "0", bean.getId(), position);
                        break;

                    //user profile
                    case R.id.tv_user_name:
                    case R.id.gif_user_avatar:
                        // Both the name and the avatar open the user's gm_url; the name view is
                        // passed as the source view in either case.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getUser().getGm_url())),
                                holder.tvUserName);
                        StatisticsUtils.trackCardEvent(holder.tvUserName, pageName, position, bean.exposure, "userinfo",
                                3, 1, false, null);
                        break;

                    //like action
                    case R.id.iv_to_like:
                    case R.id.tv_like_number:
                    case R.id.v_like_view_container:
                        // When the user is not logged in, checkLogin has already started a login
                        // flow, and the vote is skipped.
                        if (checkLogin(holder.ivToLike)) {
                            WelfareDiaryCardProvider.this.position = position;
                            voteFromClick(bean, holder.ivToLike, holder.tvLikeNumber);
                        }
                        break;
                }
            }
        };
        // Only the user views depend on clickEnabled; the like and feedback views are wired
        // regardless.
        if (clickEnabled) {
            holder.tvUserName.setOnClickListener(clickListener);
            holder.gifUserAvatar.setOnClickListener(clickListener);
        }

        // 会员标志
        if (bean.getUser().getUser_level() != null
                && bean.getUser().getUser_level().getMembership_icon() != null
                && !TextUtils.isEmpty(bean.getUser().getUser_level().getMembership_icon())) {
            holder.gifUserTag.setVisibility(View.VISIBLE);
            holder.gifUserTag.setImageUrl(bean.getUser().getUser_level().getMembership_icon());
        } else {
            holder.gifUserTag.setVisibility(View.GONE);
        }

        holder.tvLikeNumber.setOnClickListener(clickListener);
        holder.ivToLike.setOnClickListener(clickListener);
        holder.vLikeViewContainer.setOnClickListener(clickListener);

        // The feedback button is shown and wired only when pageName matches the home_choice
        // string; on every other page it is hidden.
        if (TextUtils.isEmpty(pageName) == false && pageName.equals(context.getString(R.string.home_choice)))
        {
            holder.ivLoseFeedback.setOnClickListener(clickListener);
            holder.ivLoseFeedback.setVisibility(View.VISIBLE);
        }
        else {
            holder.ivLoseFeedback.setVisibility(View.GONE);
        }
     }

    /**
     * The like state is updated on screen before the request is sent. A failed request flips the
     * local count and icon back. getAdapter().getContext() must be an Activity for the cast.
     */
    public final void voteFromClick(final DiaryItemBean780 bean, final ImageView likeIcon, final TextView likeNum) {
        // The animation plays only when liking, not when removing a like.
        if (!bean.getIs_voted()) {
            AnimUtil.playLikeAnimation((Activity) getAdapter().getContext(), likeIcon);
        }

        Call voteDiaryApi;
        // Example: vote_num 5 and not voted becomes 6 and voted, and a "vote" request is sent.
        // When already voted it becomes 4 and not voted, with "cancel_vote".
        if (bean.getIs_voted()) {
            StatisticsUtils.trackCardEvent(likeIcon, pageName, position, bean.exposure, "unlike",
                    3, 1, false, null);
            likeIcon.setImageResource(R.drawable.icon_card_like_unselected);
            bean.setIs_voted(false);
            bean.setVote_num(bean.getVote_num() - 1);
            likeNum.setText(formatVoteCount(bean.getVote_num()));
            voteDiaryApi = ApiClient2.getService().voteDiary("cancel_vote", String.valueOf(bean.getId()));
        } else {
            StatisticsUtils.trackCardEvent(likeIcon, pageName, position, bean.exposure, "like",
                    3, 1, false, null);
            likeIcon.setImageResource(R.drawable.icon_card_like_selected);
            bean.setIs_voted(true);
            bean.setVote_num(bean.getVote_num() + 1);
            likeNum.setText(formatVoteCount(bean.getVote_num()));
            voteDiaryApi = ApiClient2.getService().voteDiary("vote", String.valueOf(bean.getId()));
        }

        voteDiaryApi.enqueue(new ResponseCallback(0) {

            @Override
            public void onSuccess(int code, Object result, GMResponse response) {
                // ignore.
            }

            @Override
            public void onError(int code, int responseCode, String response) {
                // Undoes the optimistic change by flipping the flag again. A failed like from 5 to
                // 6 turns back into 5 and not voted, and a failed unlike adds the vote back.
                boolean voted = !bean.getIs_voted();
                bean.setIs_voted(voted);
                bean.setVote_num(bean.getVote_num() + (voted ? 1 : -1));
                likeIcon.setImageResource(voted ? R.drawable.icon_card_like_selected : R.drawable.icon_card_like_unselected);
                likeNum.setText(formatVoteCount(bean.getVote_num()));
            }
        });
    }

    public boolean checkLogin(View view) {
        // Reads the login flag from the account cache; a missing flag counts as logged out.
        boolean isLogon = CacheManager.getCache(Constants.accountCacheOld).get("islogon", false);
        if (!isLogon) {
            // 进入登录页面
            boolean fetchCodeSuccess = CacheManager.getCache(Constants.commonCacheOld).get("fetch_onekey_code_success", false);
            // If a one-key login code was fetched earlier, the one-key flow starts; otherwise the
            // account screen opens from the given view.
            if (fetchCodeSuccess) {
                // 一键登录
                BindPhoneEventBus.getInstance().startOneKeyLogin(context);
            } else {
                // 进入登录页
                ActivityLauncher.launch(context, new Intent(context, AccountActivity.class), view);
            }
            return false;
        } else
            return true;
    }

    /**
     * Builds a WebP request with no error placeholder, the given corner radius, and crop and
     * animation flags, then hands it to ImageLoader2.
     */
    public final void loadImage(String url, ImageView imageView, int roundCornerRadius,
                           boolean centercrop, boolean needAnimation, int width, int height) {
        ImageLoadRequest.ImageRequestBuilder requestBuilder
                = new ImageLoadRequest.ImageRequestBuilder()
                .setContext(context)
                .setTarget(imageView)
                .setErrorPlaceholder(0)
                .setRoundingRadius(roundCornerRadius)
                .setFlags(centercrop, needAnimation, false, false)
                .setUrl(url);
        // The size is applied only when both sides are non-zero; otherwise the request carries no
        // explicit size.
        if (width != 0 && height != 0) {
            requestBuilder.setWidth(width).setHeight(height);
        }
        ImageLoader2.getInstance().displayWebpRequest(requestBuilder.build());
    }

    /**
     * The video check comes first, so a bean with a playable video and a cover is type 3 even if
     * it has images. getImages() must not be null, because size() is called on it.
     */
    public int getPictureType(DiaryItemBean780 welfareDiaryItemBean) {
        int pictureType;
        if (welfareDiaryItemBean.getVideo() != null && !TextUtils.isEmpty(welfareDiaryItemBean.getVideo().getVideo_url()) &&
                !TextUtils.isEmpty(welfareDiaryItemBean.getVideo().getVideo_cover_url())) {
            pictureType = 3;
        } else if (welfareDiaryItemBean.getImages().size() > 1) {
            pictureType = 1;
        } else if (welfareDiaryItemBean.getImages().size() == 1) {
            pictureType = 2;
        } else {
            pictureType = 4;
        }
        return pictureType;
    }

    /**
     * Counts from 1 to 9999 show as plain numbers, zero or below shows the card_vote string, and
     * 10000 or more shows tens of thousands with one decimal.
     */
    public String formatVoteCount(int voteNum) {
        if (voteNum >= 10000) {
            // i is the count in thousands, rounded up on any remainder: 12001 gives 12 + 1 = 13,
            // shown as 1.3 and the unit, and 10000 gives 10, shown as 1.0.
            int i = voteNum / 1000 + (voteNum % 1000 > 0 ? 1 : 0);
            // 保留一位小数
            return String.valueOf((float) i / 10) + context.getResources().getString(R.string.unit_ten_thousand);
        } else if (voteNum > 0 && voteNum < 10000) {
            return String.valueOf(voteNum);
        } else {
            return context.getResources().getString(R.string.card_vote);
        }
    }

    /**
     * Its fields are filled by the matching _ViewBinding class from the inflated
     * listitem_welfare_diary view, and they are null after unbind.
     */
    public static class DiaryCardViewHolder extends GMRecyclerAdapter.ViewHolder {
        @BindView(R.id.cl_picture_container)
        public ConstraintLayout clPictureContainer;

        @BindView(R.id.iv_icon_video)
        public ImageView ivIconVideo;

        @BindView(R.id.round_iv_pic_after)
        public ImageView roundIvPicAfter;

        @BindView(R.id.rl_before_container)
        public View rlBeforeContainer;

        @BindView(R.id.round_iv_pic_before)
        public ImageView roundIvPicBefore;

        @BindView(R.id.tv_content_label)
        public TextView tvContentLabel;

        @BindView(R.id.ctv_tag)
        public CheckedTextView ctvTag;

        @BindView(R.id.ctv_tag_container)
        public LinearLayout ctvTagContainer;

        @BindView(R.id.ctv_tag_num)
        public TextView ctvTagNum;

        @BindView(R.id.gif_user_avatar)
        public GifImageView gifUserAvatar;

        @BindView(R.id.tv_user_name)
        public TextView tvUserName;

        @BindView(R.id.gif_user_tag)
        public GifImageView gifUserTag;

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

        public DiaryCardViewHolder(View itemView) {
            super(itemView);
        }
    }
}
