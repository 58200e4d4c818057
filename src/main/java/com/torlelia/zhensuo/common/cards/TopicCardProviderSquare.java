/*
 * Binds topic items to picture cards that have a like toggle, an optional "lose feedback" popup
 * and a tap that opens the item's URL. onBindViewHolder drives each bind. bindVideoIcon picks the
 * video badge from the media type. bindContent sizes the picture, loads it through loadImage and
 * fills in the text, like state and tag. bindClickListeners wires the like and feedback views to
 * the current bean and position. A like tap passes through checkLogin before toggleLike changes
 * the bean and views and sends the vote request. The position, pictureWidth and pictureHeight
 * fields are shared by all holders and overwritten on each bind or click, so they only reflect the
 * latest call.
 */
package com.torlelia.zhensuo.common.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.common.cards.bean.TopicItemBean780;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.LoseFeedbackPop;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.login.AccountActivity;

import java.util.Map;

import retrofit2.Call;

import unnamed.ResponseCallback;
import unnamed.ScreenUtil;
import unnamed.ActivityLauncher;
import unnamed.BaseCardAdapter;
import unnamed.ImageLoader2;
import unnamed.ImageLoadRequest;
import unnamed.ImageUrlUtil;
import unnamed.ApiClient2;
import unnamed.DensityUtil;
import unnamed.BindPhoneEventBus;
import com.bumptech.glide.RequestManager;
import unnamed.GlideRequests;
import unnamed.CacheManager;
import unnamed.AnimUtil;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class TopicCardProviderSquare extends BaseCardAdapter<TopicItemBean780, TopicCardProviderSquare.TopicCardViewHolder> {

    public Context context;
    public String source;
    public String channel;
    /**
     * adjustPictureSize recomputes this on every bind, so a value set through setPictureWidth is
     * replaced before the next image load.
     */
    public int pictureWidth;
    public int pictureHeight;
    /**
     * Holds the most recent bound or clicked position. toggleLike reports this value, which the
     * like listener sets to its captured position.
     */
    public int position;
    public Transformation<Bitmap> transformation;
    public RequestManager imageLoader;
    /**
     * When non-null, its deviation is subtracted from the adapter position in every tracking call
     * and in no other use of the position.
     */
    public PageInfo pageInfo;
    /**
     * Each bindClickListeners call replaces this, so it only holds the listener of the most
     * recently bound card.
     */
    public View.OnClickListener clickListener;
    public boolean showCover = true;
    public Map<String, Object> extraParams;

    /**
     * Sets a center-crop transformation and a Glide request manager tied to context.
     */
    public TopicCardProviderSquare(Context context, String source, String channel, boolean needVisibleRatio) {
        this.context = context;
        this.source = source;
        this.channel = channel;
        transformation = new CenterCrop();
        imageLoader = GlideRequests.with(context);
    }

    /**
     * 动态调整图片的大小
     */
    public final void adjustPictureSize(final TopicCardViewHolder holder) {
        int length = DensityUtil.dp2px(10.0F);
        // Example: on a 1080 px wide screen where 10 dp is 30 px, the width is (1080 − 30) / 2 − 7
        // = 518 px and the height is 518 / 1.6666666 ≈ 310 px. That is roughly a 5:3
        // width-to-height ratio.
        pictureWidth = (ScreenUtil.getScreenWidth() - length) / 2 - 7;
        pictureHeight = (int) (pictureWidth / 1.6666666F);
        // The cast throws unless the picture view carries ConstraintLayout.LayoutParams, which
        // means its parent must be a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.roundIvPostPicture.getLayoutParams();
        layoutParams.width = pictureWidth;
        layoutParams.height = pictureHeight;
        holder.roundIvPostPicture.setLayoutParams(layoutParams);
    }

    /**
     * Builds a new listener on each bind that captures this bean, holder and position, so a
     * recycled holder acts on the item it now shows.
     */
    public final void bindClickListeners(final TopicItemBean780 bean, final TopicCardViewHolder holder, final int position) {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    //点赞
                    case R.id.iv_image_like:
                    case R.id.tv_like_num:
                    case R.id.view_like:
                        // A user who is not logged in is sent to login and the like is not
                        // toggled; the tap must be repeated after logging in.
                        if (checkLogin(holder.ivToLike)) {
                            TopicCardProviderSquare.this.position = position;
                            toggleLike(bean, holder.ivToLike, holder.tvLikeNumber);
                        }
                        break;
                    //点击不喜欢
                    case R.id.iv_lose_feedback:
                        // The reported index is the adapter position minus pageInfo.deviation when
                        // pageInfo is set. For example, position 12 with deviation 2 is reported
                        // as 10.
                        StatisticsUtils.trackCardClick(holder.ivLoseFeedback, source, pageInfo != null ? position - pageInfo.deviation : position, bean.exposure, "feedback", true);
                        new LoseFeedbackPop(context, holder.ivLoseFeedback, "19", bean.getId(), position);
                        break;
                }
            }
        };

        holder.ivToLike.setOnClickListener(clickListener);
        holder.tvLikeNumber.setOnClickListener(clickListener);
        holder.vLikeViewContainer.setOnClickListener(clickListener);
        // The feedback icon is shown and given the listener only when source equals the
        // home_choice string; an empty or different source hides it.
        if (!TextUtils.isEmpty(source) && source.equals(context.getString(R.string.home_choice))) {
            holder.ivLoseFeedback.setOnClickListener(clickListener);
            holder.ivLoseFeedback.setVisibility(View.VISIBLE);
        } else {
            holder.ivLoseFeedback.setVisibility(View.GONE);
        }
    }

    public final void bindContent(TopicItemBean780 bean, TopicCardViewHolder holder) {
        // getMediaType reads bean.getImages() directly, so the images object must be non-null for
        // every bound item.
        int mediaType = getMediaType(bean);
        adjustPictureSize(holder);
        switch (mediaType) {
            //图文
            case 1:
                String contentImageUrl = bean.getImages().getImage_url();
                contentImageUrl = ImageUrlUtil.formatUrl(contentImageUrl, 2);
                loadImage(contentImageUrl, holder.roundIvPostPicture, pictureWidth, pictureHeight, 6, true, true);
                break;
            //视频
            case 2:
                int roundCornerSize = 6;
                // Uses the short video URL when it is non-empty and otherwise the video cover URL.
                // Either one goes through the same URL formatting and radius 6 as the image case.
                String cover = ImageUrlUtil.formatUrl(TextUtils.isEmpty(bean.getImages().getShort_video_url()) ?
                        bean.getImages().getVideo_cover_url() : bean.getImages().getShort_video_url(), 2);
                loadImage(cover, holder.roundIvPostPicture, pictureWidth, pictureHeight, roundCornerSize, true, true);
                break;
            default:
                break;
        }

        // A null or empty content string sets the label to GONE, so it takes no space in the
        // layout.
        if (bean.getContent() == null || TextUtils.isEmpty(bean.getContent())) {
            holder.tvContentLabel.setVisibility(View.GONE);
        } else {
            holder.tvContentLabel.setVisibility(View.VISIBLE);
            holder.tvContentLabel.setText(bean.getContent());
        }

        holder.ivToLike.setImageResource(bean.getIs_voted() ? R.drawable.icon_card_like_selected : R.drawable.icon_card_like_unselected);
        holder.tvLikeNumber.setText(formatVoteNum(bean.getVote_num()));

        //标签
        if (bean.getTags().size() != 0) {
            // Only the first tag's name is shown. getTags() must be non-null, because size() is
            // called on its result without a check.
            holder.ctvTag.setVisibility(View.VISIBLE);
            holder.ctvTag.setText(bean.getTags().get(0).getName());
        } else {
            holder.ctvTag.setVisibility(View.GONE);
        }
    }

    /**
     * The bean and views are changed before the request is sent, so the card shows the new state
     * at once. A failed request restores the previous state.
     */
    public final void toggleLike(final TopicItemBean780 bean, final ImageView ivLike, final TextView tvLikeNum) {
        // wasVoted is captured before any change, so onError can tell whether the state set here
        // is still in place.
        final boolean wasVoted = bean.getIs_voted();
        if (!bean.getIs_voted()) {
            // The animation plays only when going from not liked to liked. The adapter's context
            // must be an Activity, or this cast throws.
            AnimUtil.playLikeAnimation((Activity) getAdapter().getContext(), ivLike);
        }
        Call request;
        if (bean.getIs_voted()) {
            ivLike.setImageResource(R.drawable.icon_card_like_unselected);
            bean.setIs_voted(false);
            bean.setVote_num(bean.getVote_num() - 1);
            tvLikeNum.setText(formatVoteNum(bean.getVote_num()));
            StatisticsUtils.trackCardClick(ivLike, source, pageInfo != null ? position - pageInfo.deviation : position, bean.exposure, "unlike", false);
            request = ApiClient2.getService().tractateCancelVote(String.valueOf(bean.getId()), "", bean.getData_type());
        } else {
            bean.setIs_voted(true);
            bean.setVote_num(bean.getVote_num() + 1);
            ivLike.setImageResource(R.drawable.icon_card_like_selected);
            tvLikeNum.setText(formatVoteNum(bean.getVote_num()));
            StatisticsUtils.trackCardClick(ivLike, source, pageInfo != null ? position - pageInfo.deviation : position, bean.exposure, "like", false);
            request = ApiClient2.getService().tractateVote(String.valueOf(bean.getId()), "", bean.getData_type());
        }
        request.enqueue(new ResponseCallback(0) {
            @Override
            public void onError(int errorCode, int requestId, String msg) {
                // Rolls back only if the bean still differs from wasVoted, so a state that a later
                // toggle already changed back is not reverted again. Example: an item with 5
                // likes, not voted, becomes 6 and voted; on error it returns to 5 and not voted.
                if (bean.getIs_voted() != wasVoted) {
                    bean.setIs_voted(wasVoted);
                    bean.setVote_num(bean.getVote_num() + (wasVoted ? 1 : -1));
                    ivLike.setImageResource(wasVoted ? R.drawable.icon_card_like_selected : R.drawable.icon_card_like_unselected);
                    tvLikeNum.setText(formatVoteNum(bean.getVote_num()));
                }
            }

            // On success the state set before the request is kept as it is, so nothing is updated
            // here.
            @Override
            public void onSuccess(int requestId, Object response, GMResponse gmResponse) {

            }
        });
    }

    /**
     * 语义：点击点赞按钮时，如果未登录则跳转登录。
     *
     * @return true:已登录 false:未登录
     */
    public boolean checkLogin(View view) {
        // Login state comes from the islogon flag in the user cache and counts as false when
        // absent. If the fetch_onekey_code_success flag is set, one-key login starts instead of
        // opening AccountActivity.
        if (!CacheManager.getCache(Constants.USER_CACHE).get("islogon", false)) {
            if (CacheManager.getCache(Constants.COMMON_CACHE).get("fetch_onekey_code_success", false)) {
                BindPhoneEventBus.getInstance().startOneKeyLogin(context);
            } else {
                Intent intent = new Intent(context, AccountActivity.class);
                ActivityLauncher.startActivity(context, intent, view);
            }
            return false;
        }
        return true;
    }

    public String formatVoteNum(int number) {
        String result;
        if (number >= 10000) {
            // Counts of 10000 or more are rounded up to the next thousand and shown in tens of
            // thousands with one decimal, followed by the unit_ten_thousand string. For example,
            // 12345 gives kilo 13 and "1.3", 12000 gives "1.2" and 19999 gives "2.0".
            int kilo = (number % 1000 > 0) ? (number / 1000 + 1) : (number / 1000);
            float wan = kilo / 10F;
            result = String.valueOf(wan) + context.getResources().getString(R.string.unit_ten_thousand);
            return result;
        }
        if (number > 0 && number < 10000) {
            result = String.valueOf(number);
        } else {
            // Zero and negative counts show the card_vote string instead of a number.
            result = context.getResources().getString(R.string.card_vote);
        }
        return result;
    }

    public final void loadImage(String url, ImageView imageView, int imageWidth, int imageHeight, int angle, boolean isCenterCrop, boolean transform) {
        ImageLoadRequest.ImageRequestBuilder imageRequestBuilder = new ImageLoadRequest.ImageRequestBuilder()
                .setContext(context)
                .setTarget(imageView)
                .setErrorPlaceholder(0)
                .setRoundingRadius(angle)
                .setFlags(isCenterCrop, transform, false, false)
                .setUrl(url);

        // Width and height are set only when both are positive; otherwise the request carries no
        // explicit size.
        if (imageWidth > 0 && imageHeight > 0) {
            imageRequestBuilder.setWidth(imageWidth).setHeight(imageHeight);
        }
        ImageLoader2.getInstance().displayWebpRequest(imageRequestBuilder.build());
    }

    @Override
    public void onBindViewHolder(@NonNull TopicCardViewHolder holder, @NonNull TopicItemBean780 bean, int position) {
        this.position = position;
        int mediaType = getMediaType(bean);
        bindVideoIcon(mediaType, holder);
        bindContent(bean, holder);
        bindClickListeners(bean, holder, position);
    }

    @Override
    public void onCardItemClick(View view, TopicItemBean780 bean, int position) {
        // Opens the item's gm_url with an ACTION_VIEW intent, then tracks the click with
        // extraParams and the same deviation-adjusted index as the other tracking calls.
        this.position = position;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getGm_url()));
        startActivity(intent, view);
        StatisticsUtils.trackCardClickWithParams(view, source, pageInfo != null ? position - pageInfo.deviation : position, bean.exposure, "card", true, extraParams);
    }

    public int getMediaType(TopicItemBean780 bean) {
        // A null or empty video_url gives 1 (image post); any other value gives 2 (video).
        return TextUtils.isEmpty(bean.getImages().getVideo_url()) ? 1 : 2;
    }

    @NonNull
    @Override
    public TopicCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.listitem_topic_post_square, parent, false);
        return new TopicCardViewHolder(itemView);
    }

    public final void bindVideoIcon(int mediaType, TopicCardViewHolder holder) {
        if (mediaType == 2) {
            holder.ivIconVideo.setVisibility(View.VISIBLE);
        } else {
            holder.ivIconVideo.setVisibility(View.GONE);
        }

        // Both picture views are set visible on every bind, whatever the media type, so their
        // visibility never depends on an earlier item.
        holder.roundIvPostPicture.setVisibility(View.VISIBLE);
        holder.clPictureContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Returns this so the setter can be chained after construction.
     */
    public TopicCardProviderSquare setShowCover(boolean showCover) {
        this.showCover = showCover;
        return this;
    }

    public TopicCardProviderSquare setPictureWidth(int pictureWidth) {
        this.pictureWidth = pictureWidth;
        return this;
    }

    public static class TopicCardViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        //图片部分
        @BindView(R.id.ci_post_picture)
        public ImageView roundIvPostPicture;

        @BindView(R.id.tv_content_label)
        public TextView tvContentLabel;

        //标签
        @BindView(R.id.ctv_scene_label)
        public TextView ctvTag;

        //视频图标
        @BindView(R.id.iv_video_icon)
        public ImageView ivIconVideo;

        //图片GroupView
        @BindView(R.id.cl_picture_container)
        public ConstraintLayout clPictureContainer;

        //点赞数
        @BindView(R.id.tv_like_num)
        public TextView tvLikeNumber;

        //点赞按钮
        @BindView(R.id.iv_image_like)
        public ImageView ivToLike;

        //点赞大按钮容器
        @BindView(R.id.view_like)
        public View vLikeViewContainer;

        //不喜欢反馈
        @BindView(R.id.iv_lose_feedback)
        public ImageView ivLoseFeedback;

        public TopicCardViewHolder(View itemView) {
            super(itemView);
        }
    }
}
