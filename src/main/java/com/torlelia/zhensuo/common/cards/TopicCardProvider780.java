/*
 * Turns TopicItemBean780 items into post cards in a recycler list: it inflates the card layout,
 * decides per item whether it is an image card (type 1) or a video card shown as a GIF (type 2),
 * sizes and loads the picture with Glide, fills author, text, tag and like count, and attaches
 * click handlers. Liking updates the bean and views at once, sends the vote request and undoes the
 * change if the request fails. Every click is reported through reportClick, which reads the shared
 * position field. For that reason onBindViewHolder, the click listener and onCardItemClick each
 * set position first. pageName may be filled in lazily from the clicked view's referrer.
 */
package com.torlelia.zhensuo.common.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.bumptech.glide.load.Transformation;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import com.bumptech.glide.request.transition.Transition;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.R2;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.common.cards.bean.TopicItemBean780;
import com.torlelia.zhensuo.common.view.AutoplayView;
import com.selledex.live.utils.GifImageView;
import com.torlelia.zhensuo.common.view.LoseFeedbackPop;
import com.torlelia.zhensuo.common.view.RoundRectLayout;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.login.AccountActivity;

import java.util.HashMap;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.DensityUtils;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation;
import unnamed.GlideRequests;
import com.bumptech.glide.RequestBuilder;
import unnamed.SharedPrefsUtils;
import unnamed.PlasticApiProvider;
import unnamed.ReferrerUtils;
import unnamed.CardProvider;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import unnamed.CircleCropTransform;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.ExposureUtils;
import unnamed.ImageUrlUtils;
import unnamed.LikeAnimationUtils;
import unnamed.OneKeyLoginHelper;
import unnamed.BitmapTarget;
import unnamed.TextFormatUtil;

public class TopicCardProvider780 extends CardProvider<TopicItemBean780, TopicCardProvider780.TopicCardViewHolder> {

    /**
     * Used for Glide requests, string resources, the login flow and the feedback popup.
     */
    public Context context;
    /**
     * Overwritten on every bind and click; reportClick reads it, so it must be set to the clicked
     * card's location before reporting.
     */
    public int position;
    /**
     * Must be non-null: bindClickListeners calls equals on it to decide whether the feedback
     * button shows. It is also sent as tab_name.
     */
    public String tabName;
    /**
     * When empty at report time, reportClick fills it from the clicked view's referrer and keeps
     * that value for later reports.
     */
    public String pageName;
    /**
     * Replaced with a new listener on each bind, so it only ever refers to the most recently bound
     * card.
     */
    public View.OnClickListener clickListener;
    public int pictureWidth; // 卡片内图片容器宽度, 不确定时为 0
    /**
     * CenterCrop by default; loadGif applies it both to still images and, wrapped, to GIF frames.
     */
    public Transformation<Bitmap> pictureTransform;
    public CircleCropTransform avatarTransform;

    /**
     * Read at each bind; when false, no listener is attached to the avatar or the name.
     */
    public boolean userClickable = true;
    /**
     * When true, the tag is hidden even if the item has tags.
     */
    public boolean hideTag;

    public PageInfo pageInfo; // 用于获取差值以上报 position

    public String tagName; // 标签名, 上报使用
    public String isRecommend; // 是否来自推荐词点击, 上报使用

    /**
     * Delegates with hideTag false.
     */
    public TopicCardProvider780(Context context, String tabName, String pageName) {
        this(context, tabName, pageName, false);
    }

    /**
     * Also sets the default picture and avatar transformations that every later load uses.
     */
    public TopicCardProvider780(Context context, String tabName, String pageName, boolean hideTag) {
        this.context = context;
        this.tabName = tabName;
        this.pageName = pageName;
        this.hideTag = hideTag;
        this.pictureTransform = new CenterCrop();
        this.avatarTransform = new CircleCropTransform(context);
    }

    /**
     * pageInfo must be non-null. Keeping it makes reportClick subtract its deviation from the
     * reported position.
     */
    public TopicCardProvider780(Context context, PageInfo pageInfo) {
        this(context, pageInfo.tabName, pageInfo.pageName);
        this.pageInfo = pageInfo;
    }

    /**
     * 设置预览图宽度
     *
     * @param pictureWidth 预览图宽度, 传 0 使用原始比例, 取不到宽高时按照 3:4 去展示
     * @return TopicCardProvider780
     */
    public TopicCardProvider780 setPictureWidth(int pictureWidth) {
        // Only adjustPictureSize reads this. With a positive width and an unknown image size, the
        // picture is drawn square (ratio 1.0).
        this.pictureWidth = pictureWidth;
        return this;
    }

    public TopicCardProvider780 setUserClickable(boolean userClickable) {
        this.userClickable = userClickable;
        return this;
    }

    /** false hides the author's avatar and name (a user's own home page lists only their posts). */
    public boolean showAuthor = true;

    public TopicCardProvider780 setShowAuthor(boolean showAuthor) {
        this.showAuthor = showAuthor;
        return this;
    }

    @Override
    public TopicCardViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with attachToRoot false, so the parent is used only for layout params.
        View root = inflater.inflate(R.layout.listitem_topic_post780, parent, false);
        return new TopicCardViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final TopicCardViewHolder holder, final TopicItemBean780 t, int location) {
        // Stores the bound location so a later report uses it; the click listener sets it again
        // for its own card.
        position = location;
        // Visibility is switched for the card type before bindCardData loads media into the view
        // that is now shown.
        int cardType = getCardType(t);

        // 设置视频 gif 隐藏和显示
        updateMediaVisibility(cardType, holder);
        // 绑定数据
        bindCardData(t, holder);
        // 绑定事件
        bindClickListeners(t, holder, location);
    }

    /**
     * Builds a new listener for this card that captures the bean, holder and location, and sends
     * clicks to like, profile or feedback by view id. The same listener goes on several views.
     */
    public final void bindClickListeners(final TopicItemBean780 t, final TopicCardViewHolder holder, final int location) {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Other cards may have been bound since this one, so position is reset to this
                // card's location before any report.
                position = location;
                switch (view.getId()) {
                    case R.id.iv_card_to_like:
                    case R.id.tv_card_like_number:
                    case R.id.rl_like_button_container:
                        // If the user is not logged in, checkLogin has already started a login and
                        // the like is not applied.
                        if (!checkLogin(holder.ivToLike)) {
                            return;
                        }
                        toggleLike(t, holder.ivToLike, holder.tvLikeNumber);
                        break;
                    case R.id.gif_card_user_avatar:
                    case R.id.tv_card_user_name:
                        // Opens the author's gm_url with an ACTION_VIEW intent and reports the
                        // click as "userinfo" with deferred sending.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(t.getUser().getGm_url())), holder.tvUserName);
                        reportClick(t, holder.tvUserName, "userinfo", false);
                        break;
                    case R.id.iv_card_losefeedback:
                        // The feedback click is reported with immediate sending before the popup
                        // is created for this item and location.
                        reportClick(t, holder.ivLoseFeedback, "feedback", true);
                        // pageType 固定为 19
                        new LoseFeedbackPop(context,  holder.ivLoseFeedback, "19", t.getId(), location);
                        break;
                }
            }
        };
        // When false, avatar and name get no listener here.
        if (userClickable) {
            holder.tvUserName.setOnClickListener(clickListener);
            holder.gifUserAvatar.setOnClickListener(clickListener);
        }
        holder.ivToLike.setOnClickListener(clickListener);
        holder.tvLikeNumber.setOnClickListener(clickListener);
        holder.vLikeViewContainer.setOnClickListener(clickListener);
        // The feedback button is shown and clickable only when tabName equals the home_choice
        // string; on every other tab it is hidden.
        if (tabName.equals(context.getString(R.string.home_choice))) {
            holder.ivLoseFeedback.setOnClickListener(clickListener);
            holder.ivLoseFeedback.setVisibility(View.VISIBLE);
        } else {
            holder.ivLoseFeedback.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes the card type, then sizes the picture, loads image or GIF, avatar, text, author
     * badge, like state and first tag. getImages(), getUser() and getTags() must be non-null.
     */
    public final void bindCardData(TopicItemBean780 t, TopicCardViewHolder holder) {
        int cardType = getCardType(t);
        // 处理图片高度
        adjustPictureSize(cardType, t.getImages().getWidth(), t.getImages().getHeight(), holder);
        // 图片类型填充
        switch (cardType) {
            case 1:
                // Image cards load the URL built from image_url with argument 2 into the rounded
                // image view.
                loadPicture(ImageUrlUtils.buildUrl(t.getImages().getImage_url(), 2), holder.roundIvPostPicture);
                break;
            case 2:
                // Video cards show short_video_url as a GIF, or video_cover_url when the short
                // video URL is empty.
                loadGif(TextUtils.isEmpty(t.getImages().getShort_video_url()) ?
                        t.getImages().getVideo_cover_url() : t.getImages().getShort_video_url(), holder.gifPostPicture);
                break;
        }

        // 填充用户头像
        RequestBuilder<Bitmap> bitmapManager = GlideRequests.with(context).asBitmap();
        // The avatar request skips the memory cache, caches all data on disk and is circle-cropped
        // before it goes into gifUserAvatar.
        bitmapManager.skipMemoryCache(true);
        RequestBuilder<Bitmap> imageRequest = bitmapManager.load(t.getUser().getPortrait());
        imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        imageRequest.transform(avatarTransform);
        imageRequest.into(holder.gifUserAvatar);

        // The text row is shown only for non-empty content, after formatting by TextFormatUtil.
        if (t.getContent() != null && !TextUtils.isEmpty(t.getContent())) {
            holder.tvContentLabel.setVisibility(View.VISIBLE);
            holder.tvContentLabel.setText(TextFormatUtil.formatContent(t.getContent()));
        } else {
            holder.tvContentLabel.setVisibility(View.GONE);
        }

        // 用户名，点赞数
        holder.tvUserName.setText(t.getUser().getUser_name());
        // When showAuthor is false, avatar and name are hidden, though the avatar image was still
        // requested above.
        holder.tvUserName.setVisibility(showAuthor ? View.VISIBLE : View.GONE);
        holder.gifUserAvatar.setVisibility(showAuthor ? View.VISIBLE : View.GONE);
        // 显示和加载 badge icon
        if (t.getUser().getUser_level() != null && t.getUser().getUser_level().getMembership_icon() != null && !TextUtils.isEmpty(t.getUser().getUser_level().getMembership_icon())) {
            holder.gifUserTag.setVisibility(View.VISIBLE);
            holder.gifUserTag.setImageUrl(t.getUser().getUser_level().getMembership_icon());
        } else {
            holder.gifUserTag.setVisibility(View.GONE);
        }

        // Icon and count come from the bean, which toggleLike changes, so a rebind shows the
        // latest local state.
        holder.ivToLike.setImageResource(t.getIs_voted() ? R.drawable.icon_card_like_selected : R.drawable.icon_card_like_unselected);
        holder.tvLikeNumber.setText(formatVoteNum(t.getVote_num()));
        // Only the first tag is shown.
        if (t.getTags().size() != 0) {
            holder.ctvTag.setVisibility(View.VISIBLE);
            holder.ctvTag.setText(t.getTags().get(0).getName());
        } else {
            holder.ctvTag.setVisibility(View.GONE);
        }

        // 按需隐藏标签
        if (hideTag) {
            holder.ctvTag.setVisibility(View.GONE);
        }
    }

    /**
     * With a fixed pictureWidth, sets exact sizes. Example: width 300 with a 600x800 image gives
     * ratio 800/600 and height 400; an unknown size gives 300x300. Otherwise it sets a
     * ConstraintLayout ratio "600:800", or "w,3:4" when the size is unknown. Image cards size the
     * rounded image; GIF cards size the GIF view or its RoundRectLayout.
     */
    public final void adjustPictureSize(int cardType, int wIdth, int height, TopicCardViewHolder holder) {

        // 宽度不为0，重新布局
        if (pictureWidth > 0) {
            // 算出比例
            float heightRatio = (wIdth > 0 && height > 0) ? ((float) height / (float) wIdth) : 1.0f;
            // The int cast drops the fraction, so 300 * 1.3333 gives 399.
            int newHeight = (int) (pictureWidth * heightRatio);
            ViewGroup.LayoutParams layoutParams = holder.clPictureContainer.getLayoutParams();
            layoutParams.width = pictureWidth;
            layoutParams.height = newHeight;
            holder.clPictureContainer.setLayoutParams(layoutParams);
            switch (cardType) {
                case 1:
                    ViewGroup.LayoutParams imgParams = holder.roundIvPostPicture.getLayoutParams();
                    imgParams.width = pictureWidth;
                    imgParams.height = newHeight;
                    holder.roundIvPostPicture.setLayoutParams(imgParams);
                    break;
                case 2:
                    // GIF corners get 10dp radius in the first and third arguments and 0 in the
                    // others.
                    holder.gifPostPicture.setCornerRadius(DensityUtils.dpToPx(10.0F), 0, DensityUtils.dpToPx(10.0F), 0);
                    ViewGroup.LayoutParams gifParams = holder.gifPostPicture.getLayoutParams();
                    gifParams.width = pictureWidth;
                    gifParams.height = newHeight;
                    holder.gifPostPicture.setLayoutParams(gifParams);
                    break;
            }
        } else {
            switch (cardType) {
                case 1:
                    if (height > 0 && wIdth > 0) {
                        ((ConstraintLayout.LayoutParams) holder.roundIvPostPicture.getLayoutParams()).dimensionRatio = String.valueOf(wIdth + ":" + height);
                    } else {
                        ((ConstraintLayout.LayoutParams) holder.roundIvPostPicture.getLayoutParams()).dimensionRatio = "w,3:4";
                    }
                    break;
                case 2:
                    holder.gifPostPicture.setCornerRadius(DensityUtils.dpToPx(10.0F), 0, DensityUtils.dpToPx(10.0F), 0);
                    if (height > 0 && wIdth > 0) {
                        ((ConstraintLayout.LayoutParams) holder.rrlRountRectLayout.getLayoutParams()).dimensionRatio = String.valueOf(wIdth + ":" + height);
                    } else {
                        ((ConstraintLayout.LayoutParams) holder.rrlRountRectLayout.getLayoutParams()).dimensionRatio = "w,3:4";
                    }
                    break;
            }
        }
    }

    /**
     * Loads the bitmap through a custom target. Once decoded, the view's ratio is replaced by the
     * bitmap's own size (for example "540:720"), so the real image proportions win over those from
     * the bean.
     */
    public final void loadPicture(String url, final ImageView view) {
        GlideRequests.with(context).asBitmap().load(url).into(new BitmapTarget<Bitmap>(view) {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // A null bitmap leaves the view unchanged.
                if (bitmap == null) {
                    return;
                }
                ((ConstraintLayout.LayoutParams) view.getLayoutParams()).dimensionRatio = String.valueOf(bitmap.getWidth() + ":" + bitmap.getHeight());
                // Requests layout after the ratio change so the new ratio is measured before the
                // bitmap is shown.
                view.requestLayout();
                view.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * optionalTransform applies pictureTransform to still drawables, and GifDrawableTransformation
     * applies it to each GIF frame. Resource types without a matching transformation are loaded
     * untransformed.
     */
    public final void loadGif(final String url, final GifImageView view) {
        RequestBuilder<Drawable> imageRequest = GlideRequests.with(context).load(url);
        imageRequest.optionalTransform(pictureTransform);
        imageRequest.optionalTransform(GifDrawable.class, new GifDrawableTransformation(pictureTransform));
        imageRequest.into(view);
    }

    /**
     * The video icon and autoplay view are hidden for both types. Type 2 shows the RoundRectLayout
     * around the GIF view; type 1 shows the rounded image. Any other value leaves visibility
     * unchanged, but getCardType returns only 1 or 2.
     */
    public final void updateMediaVisibility(int CardType, TopicCardViewHolder holder) {
        switch (CardType) {
            case 2:
                holder.ivIconVideo.setVisibility(View.GONE);
                holder.autoPlayView.setVisibility(View.GONE);
                holder.roundIvPostPicture.setVisibility(View.GONE);
                holder.rrlRountRectLayout.setVisibility(View.VISIBLE);
                holder.clPictureContainer.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.ivIconVideo.setVisibility(View.GONE);
                holder.autoPlayView.setVisibility(View.GONE);
                holder.roundIvPostPicture.setVisibility(View.VISIBLE);
                holder.rrlRountRectLayout.setVisibility(View.GONE);
                holder.clPictureContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    // 处理点赞点击事件
    public final void toggleLike(final TopicItemBean780 bean, final ImageView ivToLike, final TextView tvUserLike) {
        Call call = null;
        if (!bean.getIs_voted()) {
            // The animation plays only when liking; the adapter's context must be an Activity for
            // this cast.
            LikeAnimationUtils.showLikeAnimation((Activity) getAdapter().getContext(), ivToLike);
        }
        // Icon, flag and count are updated locally before the request is sent; the error
        // callback restores them.
        if (bean.getIs_voted()) {
            ivToLike.setImageResource(R.drawable.icon_card_like_unselected);
            bean.setIs_voted(false);
            bean.setVote_num(bean.getVote_num() - 1);
            tvUserLike.setText(formatVoteNum(bean.getVote_num()));
            // Sends the id as a string, an empty second argument and the item's data type; the
            // like branch below uses the same arguments.
            call = PlasticApiProvider.getApi().tractateCancelVote(String.valueOf(bean.getId()), "", bean.getData_type());
            reportClick(bean, ivToLike, "unlike", false);
        } else {
            bean.setIs_voted(true);
            bean.setVote_num(bean.getVote_num() + 1);
            ivToLike.setImageResource(R.drawable.icon_card_like_selected);
            tvUserLike.setText(formatVoteNum(bean.getVote_num()));
            call = PlasticApiProvider.getApi().tractateVote(String.valueOf(bean.getId()), "", bean.getData_type());
            reportClick(bean, ivToLike, "like", false);

        }
        // Success does nothing because the bean and views already show the new state.
        call.enqueue(new ApiCallback(0) {
            @Override
            public void onSuccess(int requestCode, Object result, GMResponse response) {

            }

            @Override
            public void onError(int requestCode, int httpCode, String message) {
                // Reverses whatever the bean holds when the error arrives, and adjusts the count
                // by one in the matching direction.
                boolean voted = !bean.getIs_voted();
                bean.setIs_voted(voted);
                bean.setVote_num(bean.getVote_num() + (voted ? 1 : -1));
                ivToLike.setImageResource(voted ? R.drawable.icon_card_like_selected : R.drawable.icon_card_like_unselected);
                tvUserLike.setText(formatVoteNum(bean.getVote_num()));
            }
        });
    }

    @Override
    public void onCardItemClick(View view, TopicItemBean780 t, int position) {
        // Opens the card's gm_url and reports it as "card" with immediate sending.
        this.position = position;
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(t.getGm_url())), view);
        reportClick(t, view, "card", true);
    }

    /**
     * Its view fields are assigned by TopicCardProvider780$TopicCardViewHolder_ViewBinding and set
     * to null again by its unbind.
     */
    public static class TopicCardViewHolder extends GMRecyclerAdapter.ViewHolder {
        @BindView(R2.id.cl_top_pic_container)
        public ConstraintLayout clPictureContainer;
        @BindView(R2.id.iv_card_video)
        public ImageView ivIconVideo;
        @BindView(R2.id.riv_card_pic)
        public RoundedImageView roundIvPostPicture;
        @BindView(R2.id.rrl_gif_card_pic)
        public RoundRectLayout rrlRountRectLayout;
        @BindView(R2.id.gif_card_pic)
        public GifImageView gifPostPicture;
        @BindView(R2.id.apv_player)
        public AutoplayView autoPlayView;

        @BindView(R2.id.tv_card_title)
        public TextView tvContentLabel;
        @BindView(R2.id.ctv_card_tag)
        public CheckedTextView ctvTag;

        @BindView(R2.id.gif_card_user_avatar)
        public GifImageView gifUserAvatar;
        @BindView(R2.id.tv_card_user_name)
        public TextView tvUserName;
        @BindView(R2.id.gif_user_type_tag)
        public GifImageView gifUserTag;

        @BindView(R2.id.iv_card_to_like)
        public ImageView ivToLike;
        @BindView(R2.id.tv_card_like_number)
        public TextView tvLikeNumber;
        @BindView(R2.id.rl_like_button_container)
        public View vLikeViewContainer;
        @BindView(R2.id.iv_card_losefeedback)
        public ImageView ivLoseFeedback;


        public TopicCardViewHolder(View view) {
            super(view);
        }
    }

    // 上报点击事件
    public final void reportClick(TopicItemBean780 t, View v, String cardButPos, boolean needReportNow) {
        // Builds the on_click_card payload. Exposure data goes in first, so the fixed keys below
        // overwrite any exposure entries with the same name.
        HashMap<String, Object> payload = new HashMap<>();
        payload.putAll(ExposureUtils.toMap(t.exposure));
        // The referrer value is cached in the field, so later reports reuse it even from other
        // views.
        if (TextUtils.isEmpty(pageName)) {
            pageName = ReferrerUtils.getReferrer(v).pageName;
        }
        payload.put("page_name", pageName);
        payload.put("tab_name", tabName);
        payload.put("query", "");
        payload.put("card_style", "cascade");
        payload.put("card_but_pos", cardButPos);
        payload.put("sec_card_content_type", "");
        payload.put("referrer_id", ReferrerUtils.getReferrer(v).referrerId);
        payload.put("referrer", ReferrerUtils.getReferrer(v).referrer);
        // 减去分片差值
        if (pageInfo != null) {
            payload.put("position", position - pageInfo.deviation);
        } else {
            payload.put("position", position);
        }
        // Sends the first tag's id, or "" when there are no tags.
        payload.put("tag_id", t.getTags().size() > 0 ? t.getTags().get(0).getTag_id() : "");
        payload.put("business_id", ReferrerUtils.getReferrer(v).businessId);
        // These optional keys are left out entirely when empty rather than sent blank.
        if (!TextUtils.isEmpty(t.pagePos)) {
            payload.put("in_page_pos", t.pagePos);
        }
        if (!TextUtils.isEmpty(tagName)) {
            payload.put("tag_name", tagName);
        }
        if (!TextUtils.isEmpty(isRecommend)) {
            payload.put("is_recommend", isRecommend);
        }

        // Card and feedback clicks pass true and use onEventNow; likes and profile clicks pass
        // false and use onEvent.
        if (needReportNow) {
            StatisticsSDK.onEventNow("on_click_card", payload);
        } else {
            StatisticsSDK.onEvent("on_click_card", payload);
        }
    }


    // 图文 1, 视频 2
    public int getCardType(TopicItemBean780 mitem) {
        // An empty video_url makes an image card (1); any other value makes a video card (2).
        if (TextUtils.isEmpty(mitem.getImages().getVideo_url())) {
            return 1;
        } else {
            return 2;

        }
    }

    /**
     * Counts of 10000 and above are shown in units of ten thousand with one decimal, rounded up at
     * the thousands. Example: 12345 gives 12 thousands plus 1 for the remainder, 13 / 10 = 1.3,
     * then the unit string. 10000 gives "1.0". Values from 1 to 9999 are shown as is; zero or
     * below shows the card_vote text.
     */
    public String formatVoteNum(int count) {
        if (count >= 10000) {
            return String.valueOf((count / 1000 + (count % 1000 > 0 ? 1 : 0)) / 10F) + context.getResources().getString(R.string.unit_ten_thousand);
        } else if (count > 0 && count < 10000) {
            return String.valueOf(count);
        } else {
            return context.getResources().getString(R.string.card_vote);
        }
    }

    /**
     * Logged-in state is the "islogon" preference. Otherwise, if a one-key code was fetched and
     * silent login is enabled, a one-key login starts; if not, AccountActivity opens with the
     * referrer of v. Both paths return false, so the caller's action is not carried out and must
     * be repeated after login.
     */
    public boolean checkLogin(View v) {
        if (!SharedPrefsUtils.getPrefs(Constants.LOGIN_PREFS).get("islogon", false)) {
            if (SharedPrefsUtils.getPrefs(Constants.ONE_KEY_PREFS).get("fetch_onekey_code_success", false) && AppConfig.getConfig().silent_login) {
                OneKeyLoginHelper.getInstance().login(context);
            } else {
                Intent intent = new Intent(context, AccountActivity.class);
                ReferrerUtils.startActivity(context, intent, v);
            }
            return false;
        }
        return true;
    }
}
