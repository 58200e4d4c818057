/*
 * Turns column items into cascade-style cards in a list. Each bind shows a picture or a video
 * cover, the author's avatar, name and membership badge, a titled label and a like counter, and
 * wires clicks on these parts. A card with no video url is type 1 and uses the rounded picture
 * view; otherwise it is type 2 and uses the GIF view. A like changes the item and its views at
 * once and is reverted if the vote request fails. User, like, feedback and card clicks report an
 * on_click_card event built by trackClick, which reads the position field last written by a bind
 * or a click.
 */
package com.torlelia.zhensuo.common.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.Transformation;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.makeramen.roundedimageview.Corner;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.ColumnItemBean;
import com.selledex.live.utils.GifImageView;
import com.torlelia.zhensuo.common.view.LoseFeedbackPop;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.utils.SpanUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import unnamed.ActivityLauncher;
import unnamed.ApiClient2;
import unnamed.AnimUtil;
import unnamed.BaseCardAdapter;
import unnamed.ImageViewLoadTarget;
import unnamed.CacheManager;
import unnamed.CacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import unnamed.DensityUtils;
import unnamed.DensityUtils4;
import unnamed.ExposureParams;
import unnamed.GlideRequests;
import unnamed.ImageUrlUtil;
import unnamed.AvatarTransformation;
import unnamed.ResponseCallback;
import unnamed.RoundedCornersTransform2;

public class ColumnCardProvider extends BaseCardAdapter<ColumnItemBean, ColumnCardProvider.ColumnCardViewHolder> {
    /**
     * Compared with "7230" in bindData to decide whether to round the picture's top corners. It
     * stays null until setChannelId is called.
     */
    private String channelId;
    private String tabName;//统计字段
    /**
     * When empty, trackClick fills this from the clicked view's track info and keeps that value
     * for later events.
     */
    private String pageName;//统计字段
    private Context context;
    /**
     * Center crop used for video covers in loadGifImage, both directly and wrapped for WebP
     * drawables.
     */
    private Transformation<Bitmap> transformation;
    /**
     * Applied to the avatar load in each bindData.
     */
    private AvatarTransformation portraitTransform;
    private boolean hideTag;//是否隐藏标签
    private View.OnClickListener clickListener;
    /**
     * Shared last-known adapter position. Each bind and each click overwrites it, and trackClick
     * reads it, so a click resets it to its own item's position before tracking.
     */
    private int position;
    /**
     * Read during bindClickListeners. When false, the name and avatar get no listener in that
     * bind.
     */
    public boolean userNameClickable = true;

    public ColumnCardProvider(Context context, String tabName, String pageName, boolean hideTag) {
        super();
        this.context = context;
        this.tabName = tabName;
        this.pageName = pageName;
        this.hideTag = hideTag;
        transformation = new CenterCrop();
        portraitTransform = new AvatarTransformation(context);
    }

    @NonNull
    @Override
    public ColumnCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ColumnCardViewHolder(inflater.inflate(R.layout.listitem_topic_column, parent, false));
    }

    /**
     * Returns 1 (picture card) when the video url is null or empty, and 2 (video card) otherwise.
     * images must be non-null. The same split drives updatePictureVisibility, bindData and
     * setPictureRatio.
     */
    public int getItemType(ColumnItemBean columnItemBean) {
        if (TextUtils.isEmpty(columnItemBean.images.getVideo_url())) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull ColumnCardViewHolder holder, @NonNull ColumnItemBean column, int position) {
        this.position = position;
        updatePictureVisibility(column, holder);
        bindData(column, holder);
        bindClickListeners(column, holder, position);
    }

    /**
     * 是否显示播放视频标识
     */
    private void updatePictureVisibility(ColumnItemBean column, ColumnCardViewHolder viewHolder) {
        // Exactly one of the two picture views is visible per card. getItemType returns only 1 or
        // 2, so the default branch never runs.
        int itemType = getItemType(column);
        switch (itemType) {
            case 1:
                //普通图片
                viewHolder.ivIconVideo.setVisibility(View.GONE);
                viewHolder.roundIvPostPicture.setVisibility(View.VISIBLE);
                viewHolder.gifPostPicture.setVisibility(View.GONE);
                viewHolder.clPictureContainer.setVisibility(View.VISIBLE);
                break;
            case 2:
                //有短视频时不显示视频标识
                if(hasShortVideo(column)){
                    viewHolder.ivIconVideo.setVisibility(View.GONE);
                }else{
                    viewHolder.ivIconVideo.setVisibility(View.VISIBLE);
                }
                viewHolder.roundIvPostPicture.setVisibility(View.GONE);
                viewHolder.gifPostPicture.setVisibility(View.VISIBLE);
                viewHolder.clPictureContainer.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }

    private boolean hasShortVideo(ColumnItemBean column){
        // Both urls must be non-empty. In the type 2 branch the first test already holds.
        return !TextUtils.isEmpty(column.images.getVideo_url()) && !TextUtils.isEmpty(column.images.getShort_video_url());
    }

    private void bindData(ColumnItemBean column, ColumnCardViewHolder holder) {
        int itemType = getItemType(column);
        if (TextUtils.equals(channelId, "7230")) {
            holder.roundIvPostPicture.setCornerRadius(Corner.TOP_LEFT, DensityUtils4.dpToPx(context, 6));
            holder.roundIvPostPicture.setCornerRadius(Corner.TOP_RIGHT, DensityUtils4.dpToPx(context, 6));
        }
        // Sets the ratio from the bean's size first. For type 1, loadPictureWithRatio later
        // replaces it with the loaded bitmap's own size.
        setPictureRatio(itemType, column.getImages().getWidth(), column.getImages().getHeight(), holder);
        switch (itemType) {
            case 1:
                //普通图片
                loadPictureWithRatio(ImageUrlUtil.getImageUrl(column.getImages().getImage_url(), 2), holder.roundIvPostPicture);
                break;
            case 2:
                // 视频：优先用短视频url，为空则用视频封面url
                String videoCoverUrl = column.getImages().getShort_video_url();
                if (TextUtils.isEmpty(videoCoverUrl)) {
                    videoCoverUrl = column.getImages().getVideo_cover_url();
                }
                loadGifImage(videoCoverUrl, holder.gifPostPicture);
                break;
            default:
        }
        // The avatar is decoded as a bitmap and kept out of the memory cache, uses
        // CacheStrategy.ALL on disk, and is then shaped by portraitTransform.
        GlideRequests.with(context)
                .asBitmap()
                .skipMemoryCache(true)
                .load(column.getUser().getPortrait())
                .diskCacheStrategy(CacheStrategy.ALL)
                .transform(portraitTransform)
                .into(holder.gifUserAvatar);
        //标题样式：标签图标加上文字
        if (TextUtils.isEmpty(column.title)) {
            holder.tvContentLabel.setVisibility(View.GONE);
        } else {
            holder.tvContentLabel.setVisibility(View.VISIBLE);
            // The label is the column tag icon, a 4 dp gap, then the title, drawn in fake bold.
            SpanUtils spanUtils = new SpanUtils();
            SpannableStringBuilder stringBuilder = spanUtils.appendImage(R.drawable.ic_feeds_column_tag, 2)
                    .appendSpace(DensityUtils.dpToPx(4)).append(column.title).create();
            holder.tvContentLabel.getPaint().setFakeBoldText(true);
            holder.tvContentLabel.setText(stringBuilder);
        }
        holder.tvUserName.setText(column.getUser().getUser_name());
        // The badge shows only when the user level and its membership icon are present and
        // non-empty. Otherwise it is hidden, so a recycled card does not keep another user's
        // badge.
        if (column.getUser().getUser_level() != null && column.getUser().getUser_level().getMembership_icon() != null && !TextUtils.isEmpty(column.getUser().getUser_level().getMembership_icon())) {
            holder.gifUserTag.setVisibility(View.VISIBLE);
            holder.gifUserTag.setImageUrl(column.getUser().getUser_level().getMembership_icon());
        } else {
            holder.gifUserTag.setVisibility(View.GONE);
        }
        // The icon and count are read from the item on each bind, so changes made by toggleLike
        // survive rebinding.
        holder.ivToLike.setImageResource(column.is_voted
                ? R.drawable.icon_card_like_selected : R.drawable.icon_card_like_unselected);
        holder.tvLikeNumber.setText(formatVoteNum(column.getVote_num()));
        //标签暂不显示
        holder.ctvTag.setVisibility(View.GONE);
        if (hideTag) {
            holder.ctvTag.setVisibility(View.GONE);
        }
    }

    /**
     * 根据类型设置图片宽高比，视频图片另设圆角
     */
    private void setPictureRatio(int type, int width, int height, ColumnCardViewHolder viewHolder) {
        switch (type) {
            case 1:
                //普通图片，无宽高时默认3:4
                if (height > 0 && width > 0) {
                    ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) viewHolder.roundIvPostPicture.getLayoutParams();
                    // dimensionRatio gets the bean's size as "width:height": 750 and 1000 give "750:1000".
                    // Unless both sizes are positive, "w,3:4" is used.
                    param.dimensionRatio =  String.valueOf(width + ":" + height);
                } else {
                    ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) viewHolder.roundIvPostPicture.getLayoutParams();
                    param.dimensionRatio = "w,3:4";
                }
                break;
            case 2:
                // 视频图片
                viewHolder.gifPostPicture.setCornerRadius(DensityUtils.dpToPx(6), 0f, DensityUtils.dpToPx(6), 0f);
                if (height > 0 && width > 0) {
                    ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) viewHolder.gifPostPicture.getLayoutParams();
                    param.dimensionRatio =  String.valueOf(width + ":" + height);
                } else {
                    ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) viewHolder.gifPostPicture.getLayoutParams();
                    param.dimensionRatio = "w,3:4";
                }
                break;
            default:
        }
    }

    private void bindClickListeners(final ColumnItemBean item, final ColumnCardViewHolder viewHolder, int position) {
        // A new listener is built on every bind and captures this item, holder and position. A
        // recycled holder therefore acts on the item it last showed.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores this card's position in the shared field, since binds of other rows may
                // have overwritten it after this bind.
                ColumnCardProvider.this.position = position;
                switch (v.getId()) {
                    case R.id.tv_user_name:
                    case R.id.gif_user_avatar:
                        // Both name and avatar open the user's gm_url through an ACTION_VIEW
                        // intent and track as userinfo.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUser().getGm_url())), viewHolder.tvUserName);
                        trackClick(item, viewHolder.tvUserName, "userinfo", false);
                        break;
                    case R.id.iv_to_like:
                    case R.id.tv_like_number:
                    case R.id.v_like_view_container:
                        // Liking needs a login. checkLogin opens the account page and returns
                        // false, and then the like is left unchanged.
                        if (checkLogin(viewHolder.ivToLike)) {
                            toggleLike(item, viewHolder.ivToLike, viewHolder.tvLikeNumber);
                        }
                        break;
                    case R.id.iv_lose_feedback:
                        trackClick(item, viewHolder.ivLoseFeedback, "feedback", true);
                        // Tracks first with isNow true, then shows the feedback popup with "19",
                        // the item id and the captured position.
                        new LoseFeedbackPop(context, viewHolder.ivLoseFeedback, "19", item.getId(), position);
                        break;
                    default:
                }
            }
        };
        if (userNameClickable) {
            viewHolder.tvUserName.setOnClickListener(clickListener);
            viewHolder.gifUserAvatar.setOnClickListener(clickListener);
        }
        viewHolder.ivToLike.setOnClickListener(clickListener);
        viewHolder.tvLikeNumber.setOnClickListener(clickListener);
        viewHolder.vLikeViewContainer.setOnClickListener(clickListener);
        viewHolder.ivLoseFeedback.setOnClickListener(clickListener);
    }

    /**
     * Flips the like locally first (icon, flag and count), then sends voteTopic or
     * cancelVoteTopic. A failed request flips it back.
     */
    private void toggleLike(ColumnItemBean item, ImageView ivToLike, TextView tvLikeNumber) {
        if (!item.is_voted) {
            // The animation plays only when going from unliked to liked. The adapter's context
            // must be an Activity for this cast.
            AnimUtil.playLikeAnim((Activity) getAdapter().getContext(), ivToLike);
        }
        Call call;
        if (item.is_voted) {
            ivToLike.setImageResource(R.drawable.icon_card_like_unselected);
            item.setIs_voted(false);
            // The count moves by one before the request is sent. For example, 5 becomes 4 on
            // unlike and 6 on like, and the label is rebuilt through formatVoteNum.
            item.setVote_num(item.getVote_num() - 1);
            tvLikeNumber.setText(formatVoteNum(item.getVote_num()));
            trackClick(item, ivToLike, "unlike", false);
            // The item id is sent as a string.
            call = ApiClient2.getApi().cancelVoteTopic("" + item.id);
        } else {
            item.setIs_voted(true);
            item.setVote_num(item.getVote_num() + 1);
            ivToLike.setImageResource(R.drawable.icon_card_like_selected);
            tvLikeNumber.setText(formatVoteNum(item.getVote_num()));
            trackClick(item, ivToLike, "like", false);
            call = ApiClient2.getApi().voteTopic("" + item.id);
        }
        call.enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int statusCode, Object response, GMResponse gmResponse) {
            }

            @Override
            public void onError(int errorCode, int errorInfo, String errorMessage) {
                // Inverts the current flag and moves the count one step in the same direction. For
                // example, a failed like at (true, 6) returns to (false, 5).
                boolean voted = !item.is_voted;
                item.setIs_voted(voted);
                item.setVote_num(item.getVote_num() + (voted ? 1 : -1));
                ivToLike.setImageResource(voted ? R.drawable.icon_card_like_selected : R.drawable.icon_card_like_unselected);
                tvLikeNumber.setText(formatVoteNum(item.getVote_num()));
            }
        });
    }

    protected boolean checkLogin(View v) {
        // Login state is the "islogon" flag in the old cache, read as false when it is absent.
        boolean loggedIn = CacheManager.getCache(Constants.oldCacheName).get("islogon", false);
        if (!loggedIn) {
            ActivityLauncher.start(context, new Intent(context, AccountActivity.class), v);
            return false;
        }
        return true;
    }

    private void loadPictureWithRatio(String url, ImageView imageView) {
        // Loads the full bitmap so its real size can set the ratio.
        GlideRequests.with(context).asBitmap().load(url).into(new ImageViewLoadTarget<Bitmap>(imageView) {
            @Override
            public void onResourceLoaded(@Nullable Bitmap bitmap) {
                // A null bitmap leaves the ratio from setPictureRatio and the view's current image
                // in place.
                if (bitmap == null) {
                    return;
                }
                ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                // For example, a 600x800 bitmap gives "w,600:800". requestLayout makes the new
                // ratio apply before the bitmap is shown.
                param.dimensionRatio = String.valueOf("w," + bitmap.getWidth() + ":" + bitmap.getHeight());
                imageView.requestLayout();
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    private void loadGifImage(String url, ImageView imageView) {
        // optionalTransform applies the crop only where the loaded type supports it. WebP
        // animations get the crop wrapped in RoundedCornersTransform2.
        GlideRequests.with(context).load(url)
                .optionalTransform(transformation)
                .optionalTransform(WebpDrawable.class, new RoundedCornersTransform2(transformation)).into(imageView);
    }

    protected String formatVoteNum(int voteNum) {
        String vote;
        // From 10000 up, the count is rounded up to whole thousands and divided by ten. For
        // example, 12345 gives 12, plus 1 for the remainder 345, so 13 / 10 = 1.3, followed by the
        // unit_ten_thousand string. Exactly 10000 gives 1.0.
        if (voteNum >= 10000) {
            vote = String.valueOf((float) (((voteNum / 1000) + ((voteNum % 1000 > 0) ? 1 : 0)) / 10f)) + context.getResources().getString(R.string.unit_ten_thousand);
        } else if (voteNum > 0 && voteNum < 10000) {
            vote = String.valueOf(voteNum);
        } else {
            // Zero and negative counts show the card_vote string instead of a number.
            vote = context.getResources().getString(R.string.card_vote);
        }
        return vote;
    }

    @Override
    public void onCardItemClick(View view, ColumnItemBean column, int position) {
        // Records the tapped position, opens the item's gm_url and tracks the card with isNow
        // true.
        this.position = position;
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(column.gm_url)), view);
        trackClick(column, view, "card", true);
    }

    private void trackClick(ColumnItemBean column, View view, String butPos, boolean isNow) {
        // Starts from a copy of the item's exposure map. The raw Map type lets values of mixed
        // types go in.
        Map params = new HashMap(ExposureParams.toMap(column.exposure));
        if (TextUtils.isEmpty(pageName)) {
            pageName = ActivityLauncher.getTrackInfo(view).pageName;
        }
        params.put("page_name", pageName);
        params.put("tab_name", tabName);
        params.put("query", "");
        params.put("card_style", "cascade");
        params.put("card_but_pos", butPos);
        params.put("sec_card_content_type", "");
        params.put("referrer_id", ActivityLauncher.getTrackInfo(view).referrerId);
        params.put("referrer", ActivityLauncher.getTrackInfo(view).referrer);
        // Uses the shared position field, which each caller sets just before tracking.
        params.put("position", this.position);
        params.put("business_id", ActivityLauncher.getTrackInfo(view).businessId);
        // extraParams are added last, so they replace any key above that has the same name.
        if (this.extraParams != null) {
            params.putAll(extraParams);
        }
        // isNow selects StatisticsSDK.onEventNow. Card and feedback clicks pass true, while
        // userinfo, like and unlike use onEvent.
        if (isNow) {
            StatisticsSDK.onEventNow("on_click_card", params);
        } else {
            StatisticsSDK.onEvent("on_click_card", params);
        }
    }

    /**
     * Optional map merged into every click event. A null map adds nothing.
     */
    private Map<String, Object> extraParams;

    /**
     * Returns this so it can be chained with setChannelId.
     */
    public ColumnCardProvider setExtraParams(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
        return this;
    }

    public ColumnCardProvider setChannelId(String id) {
        this.channelId = id;
        return this;
    }


    /**
     * Holds one card's views. Its fields are package-private, so the matching ViewBinding class
     * can fill them and the provider can read them.
     */
    public static class ColumnCardViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        @BindView(R.id.tv_label)
        TextView tvContentLabel;
        @BindView(R.id.gif_card_pic)
        GifImageView gifPostPicture;
        @BindView(R.id.round_iv_post_picture)
        RoundedImageView roundIvPostPicture;
        @BindView(R.id.iv_icon_video)
        ImageView ivIconVideo;
        @BindView(R.id.ctv_tag)
        CheckedTextView ctvTag;
        @BindView(R.id.gif_user_avatar)
        GifImageView gifUserAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_like_number)
        TextView tvLikeNumber;
        @BindView(R.id.iv_to_like)
        ImageView ivToLike;
        @BindView(R.id.gif_user_tag)
        GifImageView gifUserTag;
        @BindView(R.id.cl_picture_container)
        ConstraintLayout clPictureContainer;
        @BindView(R.id.v_like_view_container)
        View vLikeViewContainer;
        @BindView(R.id.iv_lose_feedback)
        ImageView ivLoseFeedback;

        public ColumnCardViewHolder(View itemView) {
            super(itemView);
        }
    }
}
