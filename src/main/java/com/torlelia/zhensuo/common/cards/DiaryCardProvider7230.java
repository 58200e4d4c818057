/*
 * Turns diary items into cards with a picture area, text, author row, tag row and like button.
 * onBindViewHolder runs bindPictureVisibility, bindContent and bindActions in that order, and each
 * recomputes the picture type: 3 for a video with both URL and cover, else 1 for two or more
 * images, 2 for one, 4 for none. The image loads in bindContent read pictureWidth and
 * pictureHeight, so resizePicture must run just before them. A like tap checks login, flips the
 * item's vote in place and sends the request, undoing the flip on error; a card tap opens the
 * item's link with a diary bundle.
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
import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.common.cards.bean.DiaryItemBean780;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.selledex.live.utils.GifImageView;
import com.torlelia.zhensuo.common.view.LoseFeedbackPop;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.login.AccountActivity;

import java.util.Map;

import retrofit2.Call;

import unnamed.ActivityLauncher;
import unnamed.ResponseCallback;
import unnamed.ScreenUtil;
import unnamed.DensityUtils;
import unnamed.BaseCardAdapter;
import unnamed.ImageLoader2;
import unnamed.ImageLoadRequest;
import unnamed.RatioUtil;
import unnamed.CacheStrategy;
import unnamed.ImageUrlUtil;
import unnamed.ApiClient2;
import unnamed.GlideRequests;
import unnamed.DensityUtil;
import unnamed.BindPhoneEventBus;
import unnamed.AvatarPlaceholder;
import unnamed.CacheManager;
import unnamed.AnimUtil;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import unnamed.DensityUtils4;

/*
    一行多列的日记卡，用于话题 topic 等页面
* */
public class DiaryCardProvider7230 extends BaseCardAdapter<DiaryItemBean780, DiaryCardProvider7230.DiaryCardViewHolder> {
    /**
     * Used for strings, image loading and launching login or links; toggleLike instead takes its
     * Activity from the adapter.
     */
    public Context context;
    // tab名字
    public String tabName;

    public String pageName;
    /**
     * When true the tag row stays hidden even if the item has tags.
     */
    public boolean hideTags;
    /**
     * Passed to click tracking only for whole-card clicks; may be null.
     */
    public Map<String, Object> statParams;
    /**
     * Set only by the PageInfo constructor, after the delegated constructor has copied its tab and
     * page names; null otherwise.
     */
    public PageInfo pageInfo;
    /**
     * When false, name and avatar get no click listener on later binds.
     */
    public boolean userClickable = true;
    /**
     * Shown in the avatar view until the portrait has loaded.
     */
    public AvatarPlaceholder placeholder;
    public Transformation<Bitmap> transformation;
    /**
     * Replaced on every bind; each holder keeps the instance it was given, which captures that
     * row's item, holder and index.
     */
    public View.OnClickListener clickListener;
    /**
     * Shared by all rows: set on each bind and click, and read by toggleLike for its tracking
     * events.
     */
    public int position;
    /**
     * Extra string pair added to the bundle of a card click; the shorter constructors pass empty
     * strings for both.
     */
    public String extraKey;
    public String extraValue;
    /**
     * Size of the main picture in pixels, written by resizePicture and read by the loads that
     * follow it; text-only cards leave the previous row's values in place.
     */
    public int pictureWidth, pictureHeight;


    public DiaryCardProvider7230(Context context, String tabName, String pageName) {
        // Defaults to showing tags and to an empty extra key and value.
        this(context, tabName, pageName, false, "", "");
    }

    public DiaryCardProvider7230(Context context, PageInfo pageInfo) {
        // pageInfo must not be null, since its tab and page names are read before the field is
        // stored.
        this(context, pageInfo.tabName, pageInfo.pageName);
        this.pageInfo = pageInfo;
    }

    public DiaryCardProvider7230(Context context, String tabName, String pageName, boolean hideTags, String extraKey, String extraValue) {
        this.context = context;
        this.tabName = tabName;
        this.pageName = pageName;
        this.hideTags = hideTags;
        // One placeholder is made per adapter and reused for every avatar.
        this.placeholder = new AvatarPlaceholder(context);
        this.transformation = new CenterCrop();
        this.extraKey = extraKey;
        this.extraValue = extraValue;
    }

    @NonNull
    @Override
    public DiaryCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false, since the list adds the row view itself.
        return new DiaryCardViewHolder(inflater.inflate(R.layout.listitem_topic_diary7230, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DiaryCardViewHolder diaryCardViewHolder, @NonNull DiaryItemBean780 diaryItemBean, int i) {

        position = i;
        bindPictureVisibility(diaryItemBean,diaryCardViewHolder);
        bindContent(diaryItemBean,diaryCardViewHolder);
        bindActions(diaryItemBean,diaryCardViewHolder,i);

    }

    /**
     * Sets which picture views show for the card's type; the video badge shows for type 3, for
     * items flagged has_video, or for links containing video_play_gallery, so an image card can
     * carry it too.
     */
    public final void bindPictureVisibility(DiaryItemBean780 diaryItemBean,DiaryCardViewHolder holder) {
        int pictureType = getPictureType(diaryItemBean);

        String gmUrl = diaryItemBean.gm_url;

        if (diaryItemBean.has_video || pictureType == 3 || (!TextUtils.isEmpty(gmUrl) && gmUrl.contains("video_play_gallery"))) {
            holder.ivIconVideo.setVisibility(View.VISIBLE);
        } else {
            holder.ivIconVideo.setVisibility(View.GONE);
        }
        // Types 2 and 3 hide the before-picture views that a view last bound as type 1 may have
        // left visible; type 4 hides only the container and leaves the inner views as they were.
        switch (pictureType) {
            case 1:
                holder.rlBeforeContainer.setVisibility(View.VISIBLE);
                holder.clPictureContainer.setVisibility(View.VISIBLE);
                holder.roundIvPicBefore.setVisibility(View.VISIBLE);
                holder.roundIvPicAfter.setVisibility(View.VISIBLE);
                break;

            case 2:
            case 3:
                holder.rlBeforeContainer.setVisibility(View.GONE);
                holder.roundIvPicBefore.setVisibility(View.GONE);
                holder.roundIvPicAfter.setVisibility(View.VISIBLE);
                holder.clPictureContainer.setVisibility(ViewGroup.VISIBLE);
                break;

            case 4:
                holder.clPictureContainer.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Example on a 1080 px screen at density 3: width = (1080 - 30) / 2 - 7 = 518; a 600x800 image
     * gives ratio 800/600 ≈ 1.33, so height ≈ 690 if limitRatio leaves it unchanged. A zero side
     * falls back to 1.3, while the -1 pair passed for cards without images gives ratio 1.
     */
    public final void resizePicture(int picW, int picH, int pictureType, DiaryCardViewHolder holder) {
        int width;
        float ratio = RatioUtil.limitRatio((picW == 0 || picH == 0) ? 1.3f : (float) picH / (float) picW, 0);
        width = (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(10)) / 2 - 7;
        pictureWidth = width;
        pictureHeight = (int) (width * ratio);
        // The cast needs the picture's parent to be a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.roundIvPicAfter.getLayoutParams();
        layoutParams.width = pictureWidth;
        layoutParams.height = pictureHeight;
        holder.roundIvPicAfter.setLayoutParams(layoutParams);
    }

    public final void bindContent(DiaryItemBean780 bean, DiaryCardViewHolder holder) {
        int pictureType = getPictureType(bean);
        if (pictureType != 4) {    //4 为纯文字
            int k = -1;
            // Video cards can have no images; -1 then stands for the missing size.
            int picW = bean.getImages().size() > 0 ? bean.getImages().get(0).getWidth() : k;
            int picH = bean.getImages().size() > 0 ? bean.getImages().get(0).getHeight() : k;
            resizePicture(picW, picH, pictureType, holder);
        }
        switch (pictureType) {
            case 1://有术后图
                // Type 1 guarantees at least two images: the first fills the small before view at
                // a fixed 62x84 dp, the second fills the resized after view.
                loadImage(ImageUrlUtil.getSizedUrl(bean.getImages().get(0).getImage_url(), 2), holder.roundIvPicBefore, 4, true, false, DensityUtil.dp2px(62), DensityUtil.dp2px(84));
                loadImage(ImageUrlUtil.getSizedUrl(bean.getImages().get(1).getImage_url(), 2), holder.roundIvPicAfter, 6, true, true, pictureWidth, pictureHeight);
                break;
            case 2:
                loadImage(ImageUrlUtil.getSizedUrl(bean.getImages().get(0).getImage_url(), 2), holder.roundIvPicAfter, 6, true, true, pictureWidth, pictureHeight);
                break;

            case 3:
                // Prefers short_video_url when it is non-empty, otherwise shows the cover.
                loadImage(TextUtils.isEmpty(bean.getVideo().getShort_video_url()) ? bean
                        .getVideo().getVideo_cover_url() : bean.getVideo()
                        .getShort_video_url(), holder.roundIvPicAfter, 6, true, true, pictureWidth, pictureHeight);
                break;
        }
        DiaryItemBean780.AiTab aiTab = bean.ai_tab;

        // Without an AI tag the line is shrunk to 1 dp and emptied rather than hidden, so its slot
        // in the layout is kept.
        ViewGroup.LayoutParams params = holder.tvAiContent.getLayoutParams();
        if (aiTab != null && !TextUtils.isEmpty(aiTab.appeal_tag_name)) {
            params.height = (int) DensityUtils.dp2px(19.f);
            holder.tvAiContent.setText(bean.ai_tab.appeal_tag_name);
        } else {
            params.height = (int) DensityUtils.dp2px(1.f);
            holder.tvAiContent.setText("");
        }
        holder.tvAiContent.setLayoutParams(params);

        if (bean.getContent() != null && !TextUtils.isEmpty(bean.getContent())) {
            holder.tvContentLabel
                    .setVisibility(View.VISIBLE);
            holder.tvContentLabel.getPaint().setFakeBoldText(true);
            holder.tvContentLabel.setText(bean.getContent());
        } else {
            holder.tvContentLabel.setVisibility(View.GONE);
        }

        // Loads the portrait as a still bitmap even though the target view can show GIFs.
        GlideRequests.with(context).asBitmap().load(bean.getUser().getPortrait()).diskCacheStrategy(CacheStrategy.DATA).placeholder(placeholder).into(holder.gifUserAvatar);
        holder.tvUserName.setText(bean.getUser().getUser_name());

        // The membership icon shows only when user_level exists and its icon is non-empty.
        if (bean.getUser().getUser_level() != null && bean.getUser().getUser_level().getMembership_icon() != null && !TextUtils.isEmpty(bean.getUser().getUser_level().getMembership_icon())) {
            holder.gifUserTag.setVisibility(View.VISIBLE);
            holder.gifUserTag.setImageUrl(bean.getUser().getUser_level().getMembership_icon());
        } else {
            holder.gifUserTag.setVisibility(View.GONE);
        }

        holder.ivToLike.setImageResource(bean.getIs_voted() ? R.drawable.icon_card_like_selected :
                R.drawable.icon_card_like_unselected);
        holder.tvLikeNumber.setText(formatVoteCount(bean.getVote_num()));

        // Only the first tag's name is shown.
        if (hideTags || null == bean.getTags() || 0 == bean.getTags().size()) {
            holder.ctvTagContainer.setVisibility(View.GONE);
        } else {
            holder.ctvTagContainer.setVisibility(View.VISIBLE);
            holder.ctvTag.setVisibility(View.VISIBLE);
            // With a topic count the tag width is unbounded; without one it is capped at 113 dp so
            // the row stays compact.
            if (bean.topic_num != 0) {
                holder.ctvTagNum.setVisibility(View.VISIBLE);
                holder.ctvTagNum.setText(String.format(context.getString(R.string.diary_num), bean.topic_num));
                holder.ctvTag.setMaxWidth(Integer.MAX_VALUE);
            } else {
                holder.ctvTagNum.setVisibility(View.GONE);
                holder.ctvTag.setMaxWidth(DensityUtils4.dip2px(context, 113));
            }
            holder.ctvTag.setText(bean.getTags().get(0).getName());
        }
    }

    /**
     * A new listener is made on each bind so it captures this row's item, holder and index i,
     * rather than relying on the shared position field.
     */
    public final void bindActions(DiaryItemBean780 bean, DiaryCardViewHolder holder, int i) {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_collect_like_container:
                    case R.id.ivToLike:
                    case R.id.tvLikeNumber:
                        // A logged-out user is sent to login and the like is skipped.
                        if (!checkLoggedIn(holder.ivToLike))
                            return;
                        // Reset because other rows may have overwritten position since this one
                        // was bound, and toggleLike tracks with it.
                        position = i;
                        toggleLike(bean, holder.ivToLike, holder.tvLikeNumber);
                        break;

                    case R.id.tv_userName:
                    case R.id.gif_user_header:
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getUser().getGm_url())),holder.tvUserName);
                        StatisticsUtils.trackCardClick(holder.tvUserName,tabName,i,bean.exposure,"userinfo",3,1,false,null);
                        break;
                    case R.id.iv_lose_feedback:
                        StatisticsUtils.trackCardClick(holder.ivLoseFeedback,tabName,i,bean.exposure,"feedback",3,1,true,null);
                        new LoseFeedbackPop(context, holder.ivLoseFeedback, "0", bean.getId(), i);
                        break;
                }
            }
        };
        if (userClickable) {
            holder.tvUserName.setOnClickListener(clickListener);
            holder.gifUserAvatar.setOnClickListener(clickListener);
        }
        if (bean.getUser().getUser_level() != null && bean.getUser().getUser_level().getMembership_icon() != null && !TextUtils.isEmpty(bean.getUser().getUser_level().getMembership_icon())) {
            holder.gifUserTag.setVisibility(View.VISIBLE);
            holder.gifUserTag.setImageUrl(bean.getUser().getUser_level().getMembership_icon());
        } else {
            holder.gifUserTag.setVisibility(View.GONE);
        }
        holder.tvLikeNumber.setOnClickListener(clickListener);
        holder.ivToLike.setOnClickListener(clickListener);
        holder.vLikeViewContainer.setOnClickListener(clickListener);
        // The feedback button and its listener appear only on the tab whose name equals the
        // home_choice string; a null or empty tab name hides it.
        if (!TextUtils.isEmpty(tabName) && tabName.equals(context.getString(R.string.home_choice))) {
            holder.ivLoseFeedback.setOnClickListener(clickListener);
            holder.ivLoseFeedback.setVisibility(View.VISIBLE);
        } else {
            holder.ivLoseFeedback.setVisibility(View.GONE);
        }
    }

    /**
     * An empty gm_url makes the card inert: no tracking and no launch, though position is still
     * updated before that check.
     */
    @Override
    public void onCardItemClick(View view, DiaryItemBean780 bean, int i) {
        position = i;
        String gmUrl = bean.gm_url;
        if (TextUtils.isEmpty(gmUrl)) {
            return;
        }
        StatisticsUtils.trackCardClick(view,tabName,i,bean.exposure,"card",3,1,true,statParams);
        Bundle bundle = new Bundle();
        bundle.putString("diary_id", String.valueOf(bean.getId()));
        bundle.putString("from_comment", "1");
        // is_cpc comes from the parsed exposure, or is empty when the item has no exposure string.
        bundle.putString("is_cpc", TextUtils.isEmpty(bean.getExposure()) ? "" : String.valueOf(bean.parseExposure().getIs_cpc()));
        // With the shorter constructors this puts an empty value under an empty key.
        bundle.putString(extraKey, extraValue);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.gm_url)).putExtras(bundle), view);
    }

    /**
     * The icon, count and bean are updated optimistically before the request. If the request
     * fails, they are restored to the previous state.
     */
    public final void toggleLike(final DiaryItemBean780 bean, final ImageView ivToLike, final TextView likeView) {

        // Plays only when the tap turns a like on, and needs the adapter's context to be an
        // Activity for the cast.
        if(!bean.getIs_voted()){
            AnimUtil.playLikeAnimation(  (Activity)getAdapter().getContext(), ivToLike);
        }

        Call<GMResponse<String>> call;
        // Each branch sends its tracking event before changing state, so the event name describes
        // the tap, not the result.
        if (bean.getIs_voted()) {
            StatisticsUtils.trackCardClick(ivToLike,tabName,position, bean.exposure,"unlike",3,1,false,null);
            ivToLike.setImageResource(R.drawable.icon_card_like_unselected);
            bean.setIs_voted(false);
            bean.setVote_num(bean.getVote_num() - 1);
            likeView.setText(formatVoteCount(bean.getVote_num()));
            call = ApiClient2.getService().voteDiary("cancel_vote", String.valueOf(bean.getId()));
        } else {
            StatisticsUtils.trackCardClick(ivToLike,tabName,position, bean.exposure,"like",3,1,false,null);
            ivToLike.setImageResource(R.drawable.icon_card_like_selected);
            bean.setIs_voted(true);
            bean.setVote_num(bean.getVote_num() + 1);
            likeView.setText(formatVoteCount(bean.getVote_num()));
            call = ApiClient2.getService().voteDiary("vote", String.valueOf(bean.getId()));
        }
        // Success needs no work, since the card already shows the new state.
        call.enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int status, Object info, GMResponse response) {
            }

            @Override
            public void onError(int errorCode, int httpCode, String msg) {
                // Inverts whatever the item holds when the error arrives, which restores the
                // pre-tap state when no other tap ran in between. Example: a like that took 4
                // votes to 5 is undone to false and 4.
                boolean voted = !bean.getIs_voted();
                bean.setIs_voted(voted);
                bean.setVote_num(bean.getVote_num() + (voted ? 1 : -1));
                ivToLike.setImageResource(voted ? R.drawable.icon_card_like_selected : R.drawable.icon_card_like_unselected);
                likeView.setText(formatVoteCount(bean.getVote_num()));
            }
        });
    }

    /**
     * Returns true when the cached islogon flag is set; otherwise starts one-key login if a cached
     * fetch_onekey_code_success flag is set, else opens AccountActivity, and returns false so the
     * caller drops the action.
     */
    public boolean checkLoggedIn(View view){
        if (!CacheManager.getCache(Constants.torleliaCacheOld).get("islogon", false)) {
            if (CacheManager.getCache(Constants.selledexCacheOld).get("fetch_onekey_code_success", false)
            ) {
                BindPhoneEventBus.getInstance().startOneKeyLogin(context);
            } else {
                ActivityLauncher.start(context, new Intent(context, AccountActivity.class), view);
            }

            return false;
        }

        return true;
    }

    /**
     * Counts from 10000 are shown in tens of thousands, rounded up to the next thousand: 12345
     * gives (12 + 1) / 10f = 1.3 and 20000 gives 20 / 10f = 2.0, each followed by the unit string.
     * 1 to 9999 are shown as is; zero or below show the card_vote string.
     */
    public String formatVoteCount(int vote){
        String likeText;
        if (vote >= 10000) {
            likeText = String.valueOf((vote / 1000 + (vote % 1000 > 0 ? 1 : 0)) / 10f) + context.getResources().getString(R.string.unit_ten_thousand);
        } else if (vote > 0 && vote < 10000) {
            likeText = String.valueOf(vote);
        } else {
            likeText = context.getResources().getString(R.string.card_vote);
        }
        return likeText;
    }

    /**
     * Video is checked first, so a video with images is type 3; the image list must not be null.
     */
    public int getPictureType(DiaryItemBean780 bean) {
        if (bean.getVideo() != null &&
                !TextUtils.isEmpty(bean.getVideo().getVideo_url()) &&
                !TextUtils.isEmpty(bean.getVideo().getVideo_cover_url())) {
            return 3;
        } else if (bean.getImages().size() > 1) {
            return 1;
        } else if (bean.getImages().size() == 1) {
            return 2;
        } else {  //用于处理纯文字帖子
            return 4;
        }
    }

    /**
     * Size is passed to the loader only when both sides are positive; the before view uses fixed
     * dp sizes, the after view the computed picture size.
     */
    public final void loadImage(String url, ImageView imageView, int radius, boolean center, boolean crop, int width, int height) {
        ImageLoadRequest.ImageRequestBuilder builder = new ImageLoadRequest.ImageRequestBuilder()
                .setContext(context)
                .setTarget(imageView)
                .setErrorPlaceholder(0)
                .setRoundingRadius(radius)
                .setFlags(center, crop, false, false)
                .setUrl(url);
        if (width > 0 && height > 0) {
            builder.setWidth(width).setHeight(height);
        }
        ImageLoader2.getInstance().displayWebpRequest(builder.build());
    }

    /**
     * Affects rows bound after the call; rows already bound keep their listeners.
     */
    public DiaryCardProvider7230 setUserClickable(boolean userClickable) {
        this.userClickable = userClickable;
        return this;
    }

    public DiaryCardProvider7230 setSpanCount(int spanCount) {
        return this;
    }

    /**
     * Used only by whole-card click tracking.
     */
    public DiaryCardProvider7230 setStatParams(Map<String, Object> statParams) {
        this.statParams = statParams;
        return this;
    }

    /**
     * DiaryCardProvider7230$DiaryCardViewHolder_ViewBinding fills these fields from the same ids;
     * they stay null until it has run.
     */
    public static class DiaryCardViewHolder extends GMRecyclerAdapter.ViewHolder {

        @BindView(R.id.clContainerMain)
        public ConstraintLayout clPictureContainer;

        @BindView(R.id.ivIconVideo)
        public ImageView ivIconVideo;

        @BindView(R.id.roundIvPicAfter)
        public ImageView roundIvPicAfter;

        @BindView(R.id.rlBeforeContainer)
        public View rlBeforeContainer;

        @BindView(R.id.roundIvPicBefore)
        public ImageView roundIvPicBefore;

        @BindView(R.id.tvContentLabel)
        public TextView tvContentLabel;

        @BindView(R.id.ctvTag)
        public CheckedTextView ctvTag;

        @BindView(R.id.ctvTagContainer)
        public LinearLayout ctvTagContainer;

        @BindView(R.id.ctvTagNum)
        public TextView ctvTagNum;

        @BindView(R.id.gif_user_header)
        public GifImageView gifUserAvatar;

        @BindView(R.id.tv_userName)
        public TextView tvUserName;

        @BindView(R.id.gif_user_tag)
        public GifImageView gifUserTag;

        @BindView(R.id.ivToLike)
        public ImageView ivToLike;

        @BindView(R.id.tvLikeNumber)
        public TextView tvLikeNumber;

        @BindView(R.id.tv_collect_like_container)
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
