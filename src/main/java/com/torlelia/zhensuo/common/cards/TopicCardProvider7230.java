/*
 * Turns TopicItemBean780 posts into staggered-grid cards. For each item, onBindViewHolder runs
 * bindVideoIcon, bindContent and bindClickListeners in that order. bindContent sizes the picture
 * with resizePicture before loadImage, and loadImage reads the picWidth and picHeight fields that
 * the sizing leaves behind. Every click goes through one lambda into handleViewClick, which opens
 * the user page, checks login and toggles the vote, or shows the feedback popup. toggleVote
 * changes the item and its views at once and rolls them back if the request fails. The mutable
 * position field is written by binding and by clicks, and is read for vote tracking.
 */
package com.torlelia.zhensuo.common.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.common.cards.bean.TopicItemBean780;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.selledex.live.utils.GifImageView;
import com.torlelia.zhensuo.common.view.LoseFeedbackPop;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.login.AccountActivity;

import java.util.Map;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.BaseCardAdapter;
import unnamed.BindPhoneEventBus;
import unnamed.CacheManager;
import unnamed.CacheStrategy;
import unnamed.ActivityLauncher;
import unnamed.GlideRequests;
import unnamed.ImageLoadRequest;
import unnamed.ImageLoader2;
import unnamed.ImageOptions;
import unnamed.ImageUrlUtil;
import unnamed.DensityUtil;
import unnamed.RatioUtil;
import unnamed.ResponseCallback;
import unnamed.ScreenUtil;

//瀑布流帖子卡片样式
public class TopicCardProvider7230
        extends BaseCardAdapter<TopicItemBean780, TopicCardProvider7230.TopicCardViewHolder> {
    /**
     * Set only by the PageInfo constructor. When present, its deviation is subtracted from every
     * tracked position.
     */
    public PageInfo pageInfo;
    public String tabName;
    public String pageName;
    public Context context;
    /**
     * Decides whether the name and avatar receive the click listener. It is true unless
     * setUserClickable changes it.
     */
    public boolean userClickable = true;
    public ImageOptions imageOptions;
    public boolean hideTag;
    public int spanCount;
    /**
     * Pixel size from the most recent resizePicture call. loadImage passes it to the request only
     * when both values are non-zero, so an image loaded before any resize carries no size.
     */
    public int picWidth;
    public int picHeight;
    /**
     * Overwritten on each bind and card click. handleViewClick sets it just before toggleVote,
     * which reads it for like and unlike tracking.
     */
    public int position;
    public int itemIndex = 0;

    public TopicCardProvider7230(Context context, String tabName, String pageName) {
        this(context, tabName, pageName, false);
    }

    public TopicCardProvider7230(Context context, PageInfo pageInfo) {
        this(context, pageInfo.tabName, pageInfo.pageName);
        this.pageInfo = pageInfo;
    }

    /**
     * The other two constructors end here. With the three-argument form, hideTag is false.
     */
    public TopicCardProvider7230(Context context, String tabName, String pageName, boolean
            hideTag) {
        this.context = context;
        this.tabName = tabName;
        this.pageName = pageName;
        this.hideTag = hideTag;
        imageOptions = new ImageOptions(context);
    }

    @NonNull
    @Override
    public TopicCardViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater,
            @NonNull ViewGroup viewGroup) {
        View itemView = layoutInflater.inflate(R.layout.listitem_topic_post7230, viewGroup,false);
        return new TopicCardViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicCardViewHolder holder, @NonNull TopicItemBean780
            topicItemBean780, int position) {
        this.position = position;
        bindVideoIcon(topicItemBean780, holder);
        bindContent(topicItemBean780, holder);
        bindClickListeners(topicItemBean780, holder, position);
    }

    /**
     * Passed unchanged to card-click tracking. It stays null unless setExtraParams is called.
     */
    public Map<String, Object>  extraParams;
    public TopicCardProvider7230 setUserClickable(boolean userClickable) {
        this.userClickable = userClickable;
        return this;
    }



    public TopicCardProvider7230 setSpanCount(int spanCount){
        this.spanCount = spanCount;
        return this;
    }

    public TopicCardProvider7230 setExtraParams(Map<String, Object>  extraParams){
        this.extraParams = extraParams;
        return this;
    }

    public static class TopicCardViewHolder extends GMRecyclerAdapter.ViewHolder {
        @BindView(R.id.tv_user_name)
        public TextView tvUserName;
        @BindView(R.id.iv_to_like)
        public ImageView ivToLike;
        @BindView(R.id.round_iv_post_picture)
        public ImageView roundIvPostPicture;
        @BindView(R.id.iv_icon_video)
        public ImageView ivIconVideo;
        @BindView(R.id.ctv_tag)
        public CheckedTextView ctvTag;
        @BindView(R.id.gif_user_avatar)
        public GifImageView gifUserAvatar;
        @BindView(R.id.tv_like_number)
        public TextView tvLikeNumber;
        @BindView(R.id.v_like_view_container)
        public View vLikeViewContainer;
        @BindView(R.id.cl_picture_container)
        public ConstraintLayout clPictureContainer;
        @BindView(R.id.tv_content_label)
        public TextView tvContentLabel;
        @BindView(R.id.gif_user_tag)
        public GifImageView gifUserTag;
        @BindView(R.id.iv_lose_feedback)
        public ImageView ivLoseFeedback;

        public TopicCardViewHolder(View view) {
            super(view);
        }
    }

    public final void bindVideoIcon(TopicItemBean780 item, final TopicCardViewHolder holder) {
        final int mediaType = getMediaType(item);
        // The play icon shows when the item flags a video, when video_url is non-empty (media type
        // 2), or when gm_url contains video_play_gallery. Otherwise the icon is set to GONE, so a
        // recycled holder does not keep it.
        if (item.has_video || mediaType == 2 |
                (!TextUtils.isEmpty(item.getGm_url()) && item.getGm_url().contains
                        ("video_play_gallery"))) {
            holder.ivIconVideo.setVisibility(View.VISIBLE);
        } else {
            holder.ivIconVideo.setVisibility(View.GONE);
        }
        // Both picture views are made visible on every bind, whatever the media type.
        holder.roundIvPostPicture.setVisibility(View.VISIBLE);
        holder.clPictureContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCardItemClick(View view, TopicItemBean780 item, int position) {
        this.position = position;
        // Opens the item's gm_url through an ACTION_VIEW intent, then tracks the click as "card".
        // With pageInfo.deviation 2, a card at adapter position 5 is reported as 3.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getGm_url())), view);
        StatisticsUtils.trackClickWithParams(view, tabName, pageInfo != null ?
                position - pageInfo.deviation : position,
                item.exposure, "card", true, extraParams);
    }

    public final void bindContent(TopicItemBean780 item, final TopicCardViewHolder holder) {
        int mediaType = getMediaType(item);
        // Sizing runs first so that loadImage below uses this card's picWidth and picHeight, not
        // the previous card's.
        resizePicture(item.getImages().getWidth(),  item.getImages().getHeight(), holder);
        switch (mediaType) {
            case 2:
                // Video cards prefer short_video_url and fall back to video_cover_url when it is
                // empty.
                String url = item.getImages().getShort_video_url();
                if (TextUtils.isEmpty(url)) {
                    url = item.getImages().getVideo_cover_url();
                }
                loadImage(ImageUrlUtil.formatUrl(url, 2), holder.roundIvPostPicture);
                break;
            // Case 1 runs on into default, which only breaks, so there is no further effect.
            case 1:
                loadImage(ImageUrlUtil.formatUrl(item.getImages().getImage_url(), 2),
                        holder.roundIvPostPicture);

            default:
                break;
        }
        GlideRequests.with(context).asBitmap()
                .skipMemoryCache(true)
                .load(item.getUser().getPortrait())
                .diskCacheStrategy(CacheStrategy.DEFAULT)
                .apply(imageOptions)
                .into(holder.gifUserAvatar);
        // Hidden when the content is null or empty, so a recycled card does not show stale text.
        if (item.getContent() == null || TextUtils.isEmpty(item.getContent())) {
            holder.tvContentLabel.setVisibility(View.GONE);
        } else {
            holder.tvContentLabel.setVisibility(View.VISIBLE);
            holder.tvContentLabel.setText(item.getContent());
        }
        holder.tvUserName.setText(item.getUser().getUser_name());
        // The member badge shows only when user_level and its membership_icon both exist and the
        // icon string is non-empty.
        if (item.getUser().getUser_level() != null && item.getUser().getUser_level()
                .getMembership_icon() != null && (!TextUtils.isEmpty(item.getUser().getUser_level().getMembership_icon()))) {
            holder.gifUserTag.setVisibility(View.VISIBLE);
            holder.gifUserTag.setImageUrl(item.getUser().getUser_level().getMembership_icon());
        } else {
            holder.gifUserTag.setVisibility(View.GONE);
        }

        if (item.getIs_voted()) {
            holder.ivToLike.setImageResource(R.drawable.icon_card_like_show_select);
        } else {
            holder.ivToLike.setImageResource(R.drawable.icon_card_like_show_unselect);
        }
        holder.tvLikeNumber.setText(formatCount(item.getVote_num()));

        // Only the first tag is shown. The hideTag check below runs afterwards, so with hideTag
        // set the tag stays hidden even when tags exist.
        if (item.getTags().size() != 0) {
            holder.ctvTag.setVisibility(View.VISIBLE);
            holder.ctvTag.setText(item.getTags().get(0).getName());
        } else {
            holder.ctvTag.setVisibility(View.GONE);
        }

        if (hideTag) {
            holder.ctvTag.setVisibility(View.GONE);
        }
    }

    /**
     * Replaced on every bind. Each lambda captures its own item, holder and position, so this
     * field holds only the one made most recently.
     */
    public View.OnClickListener clickListener;

    public final void bindClickListeners(final TopicItemBean780 item, final TopicCardViewHolder holder,
                                    final int position) {
        clickListener = view -> {
            handleViewClick(item, holder, position, view);
        };

        // When userClickable is false, the name and avatar get no listener here.
        if (userClickable) {
            holder.tvUserName.setOnClickListener(clickListener);
            holder.gifUserAvatar.setOnClickListener(clickListener);
        }

        holder.ivToLike.setOnClickListener(clickListener);
        holder.tvLikeNumber.setOnClickListener(clickListener);
        holder.vLikeViewContainer.setOnClickListener(clickListener);

        // The feedback button is shown and clickable only when tabName equals the home_choice
        // string resource. Otherwise it is hidden.
        if (!TextUtils.isEmpty(tabName) && tabName.equals(context.getString(R.string
                .home_choice))) {
            holder.ivLoseFeedback.setOnClickListener(clickListener);
            holder.ivLoseFeedback.setVisibility(View.VISIBLE);
        } else {
            holder.ivLoseFeedback.setVisibility(View.GONE);
        }
    }

    private void handleViewClick(TopicItemBean780 item, TopicCardViewHolder holder, int
            position, View view) {
        // Avatar and name clicks open the user's gm_url and are tracked as "userinfo". The three
        // like views vote only after checkLogin passes.
        switch (view.getId()) {
            case R.id.gif_user_avatar:
            case R.id.tv_user_name:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUser().getGm_url())),
                        holder.tvUserName);
                StatisticsUtils.trackClick(holder.tvUserName, tabName, pageInfo != null ? position -
                                pageInfo.deviation
                                : position, item.exposure, "userinfo", false);
                break;
            case R.id.iv_to_like:
            case R.id.v_like_view_container:
            case R.id.tv_like_number:
                if (checkLogin(holder.ivToLike)) {
                    this.position = position;
                    toggleVote(item, holder.ivToLike, holder.tvLikeNumber);
                }
                break;
            case R.id.iv_lose_feedback:
                StatisticsUtils.trackClick(holder.ivLoseFeedback, tabName, pageInfo != null ? position -
                                pageInfo.deviation
                                : position, item.exposure, "feedback", true);
                LoseFeedbackPop popupWindow = new LoseFeedbackPop(context, holder.ivLoseFeedback,
                        "19", item.getId(), position);
                break;
            default:
                break;
        }
    }

    /**
     * The item and the views change before the request is sent. If the call fails, the item and
     * the views are set back to their earlier vote state.
     */
    public final void toggleVote(TopicItemBean780 item, ImageView ivVote, TextView tvVote) {
        // The vote animation plays only when going from not voted to voted.
        if (!item.getIs_voted()) {
            Animation animation = AnimationUtils.loadAnimation((Activity) getAdapter().getContext(),
                    R.anim.anim_vote_show);
            ivVote.startAnimation(animation);
        }
        // Captured before the toggle so that onError can restore exactly this state.
        final boolean wasVoted = item.getIs_voted();
        Call call;
        if (item.getIs_voted()) {
            ivVote.setImageResource(R.drawable.icon_card_like_show_unselect);
            item.setIs_voted(false);
            ivVote.clearAnimation();
            // For example, vote_num 5 becomes 4 here. If the request then fails, onError adds 1 to
            // bring it back to 5.
            item.setVote_num(item.getVote_num() - 1);
            tvVote.setText(formatCount(item.getVote_num()));
            // position here is the field set by the clicked card, less the deviation offset.
            StatisticsUtils.trackClick(ivVote, tabName, pageInfo != null ? position -
                    pageInfo.deviation : position, item.exposure, "unlike", false);
            call = ApiClient2.getApi().tractateCancelVote(String.valueOf(
                    item.getId()), "", item.getData_type());
        } else {
            item.setIs_voted(true);
            item.setVote_num(item.getVote_num() + 1);
            ivVote.setImageResource(R.drawable.icon_card_like_show_select);
            tvVote.setText(formatCount(item.getVote_num()));
            StatisticsUtils.trackClick(ivVote, tabName, pageInfo != null ? position -
                    pageInfo.deviation : position, item.exposure, "like", false);
            // Voting adds one. For example, 5 becomes 6 here, and on failure onError subtracts 1
            // to give 5 again.
            call = ApiClient2.getApi().tractateVote(String.valueOf(item.getId()), "", item.getData_type());
        }
        // Success needs no work, because the item and views were already updated before the
        // request.
        call.enqueue(new ResponseCallback(0) {
            @Override
            public void onError(int type, int status, String msg) {
                item.setIs_voted(wasVoted);
                // Undoes the earlier step: +1 if the call was an unlike, -1 if it was a like. The
                // icon is then set to match wasVoted.
                item.setVote_num(item.getVote_num() + (wasVoted ? 1 : -1));
                ivVote.clearAnimation();
                ivVote.setImageResource(wasVoted ? R.drawable.icon_card_like_show_select
                        : R.drawable.icon_card_like_show_unselect);
                tvVote.setText(formatCount(item.getVote_num()));
            }

            @Override
            public void onSuccess(int status, Object result, GMResponse response) {
            }
        });
    }

    /**
     * Returns true only when the account cache records a login. Otherwise it starts one-key login
     * if the one-key code was fetched earlier, or else opens AccountActivity, and returns false so
     * that no vote is sent.
     */
    public boolean checkLogin(View view) {
        if (!CacheManager.getCache(Constants.ACCOUNT_CACHE).get("islogon", false)) {
            if (CacheManager.getCache(Constants.APP_CACHE).get("fetch_onekey_code_success", false)) {
                BindPhoneEventBus.getInstance().startOneKeyLogin(context);
            } else {
                // 跳转到登录界面
                Intent intent = new Intent(context, AccountActivity.class);
                ActivityLauncher.startActivity(context, intent, view);
            }
            return false;
        } else {
            return true;
        }
    }

    // 1: 图片, 2: 视频
    public int getMediaType(TopicItemBean780 bean) {
        // Decided only by video_url: any non-empty value gives 2, and everything else gives 1.
        int media_type;
        if (TextUtils.isEmpty(bean.getImages().getVideo_url())) {
            media_type = 1;
        } else {
            media_type = 2;
        }
        return media_type;
    }

    public String formatCount(int count) {
        if (count >= 10000) {
            // Rounds up to the next thousand, then shows tenths of ten thousand. For 12345: 12 + 1
            // = 13, and 13 / 10.0 = 1.3, so the result is "1.3" followed by the unit string. For
            // 10000 the result is "1.0" plus the unit.
            int prefix = count / 1000 + ((count % 1000) > 0 ? 1 : 0);
            float tmp = prefix / 10.0f;
            return new StringBuilder().append(String.valueOf(tmp)).append
                    (context.getResources().getString
                    (R.string.unit_ten_thousand)).toString();
        } else if (count > 0 && count < 10000) {
            return String.valueOf(count);
        } else {
            // Zero and negative counts show the card_vote string instead of a number.
            return context.getResources().getString(R.string.card_vote);
        }
    }

    public final void loadImage(String url, final ImageView imageview) {
        ImageLoadRequest.ImageRequestBuilder request = new ImageLoadRequest.ImageRequestBuilder()
                .setContext(context)
                .setTarget(imageview)
                .setErrorPlaceholder(0)
                .setRoundingRadius(6)
                .setFlags(true, true, false, false)
                .setUrl(url);
        if (picWidth != 0 && picHeight != 0) {
            request.setWidth(picWidth).setHeight(picHeight);
        }

        ImageLoader2.getInstance().displayWebpRequest(request.build());
    }


    public final void resizePicture(int width, int height, TopicCardViewHolder holder) {
        int screenWidth = ScreenUtil.getScreenWidth();
        int margin = DensityUtil.dpToPx(10.0f);
        // Each card takes half of the screen width minus the margin, less 6 px. For example, a
        // 1080 px screen with a 30 px margin gives (1080 - 30) / 2 - 6 = 519.
        picWidth = (screenWidth - margin) / 2 - 6;
        //设置图片高宽比例
        float ratioHeight = 1.3f;
        // A zero width or height keeps the default ratio of 1.3 and avoids dividing by zero.
        if(width != 0 && height != 0) {
            ratioHeight = (float) height / width;
        }
        //高度比系数修正
        int card_img_ratio = 19;
        ratioHeight = RatioUtil.adjust(ratioHeight, card_img_ratio);
        // The cast truncates. If the adjusted ratio is 1.3, a width of 519 gives 674.7, which
        // becomes a height of 674.
        picHeight = (int) (picWidth * ratioHeight);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder
                .roundIvPostPicture.getLayoutParams();
        layoutParams.width = picWidth;
        layoutParams.height = picHeight;
        holder.roundIvPostPicture.setLayoutParams(layoutParams);
    }
}
