/*
 * Binds diary entries to recycled list card views. It chooses one of four card layouts from the
 * item's media, then fills in the images, text, author and like state, and wires up click
 * handling. onBindViewHolder runs setMediaLayout, bindContent and bindClickListeners in that
 * order, and each of them is driven by getCardType. Clicks on the card, the author, the like
 * controls or the feedback icon open links, toggle a vote over the network with an optimistic UI
 * update, or show a popup. Each click also reports an on_click_card statistics event through
 * trackCardEvent. The position field is shared state: every bind and every click rewrites it, so
 * an event carries the position of the card that was acted on.
 */
package com.torlelia.zhensuo.common.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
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
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.common.cards.bean.DiaryItemBean780;
import com.torlelia.zhensuo.common.view.AutoplayView;
import com.selledex.live.utils.GifImageView;
import com.torlelia.zhensuo.common.view.LoseFeedbackPop;
import com.torlelia.zhensuo.common.view.RoundRectLayout;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.login.AccountActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.DensityUtils;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import unnamed.SharedPrefsUtils;
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation;
import unnamed.CacheStrategy;
import unnamed.LikeAnimationUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import unnamed.PlasticApiProvider;
import unnamed.GlideRequests;
import unnamed.OneKeyLoginHelper;
import com.bumptech.glide.RequestBuilder;
import unnamed.ImageUrlUtils;
import unnamed.ReferrerUtils;
import unnamed.TextFormatUtil;
import unnamed.BaseCardProvider;
import unnamed.ExposureUtils;
import unnamed.ImagePlaceholder;

/**
 * 日记卡片
 */
public class DiaryCardProvider780 extends BaseCardProvider<DiaryItemBean780, DiaryCardProvider780.DiaryCardViewHolder> {
    public Context context;
    public String tabName;
    public View.OnClickListener clickListener;
    /**
     * Placeholder drawable shown while an author avatar loads.
     */
    public ImagePlaceholder imageLoader;
    /**
     * A single CenterCrop instance, shared by every GIF load this provider makes.
     */
    public Transformation<Bitmap> transformation;
    public String pageName;
    public boolean hideTag;
    /**
     * Extra key and value that are added to card-click events, but only for items whose is_cpc
     * value is 1. They are also always put into the detail intent's extras.
     */
    public String extraKey;
    public String extraValue;
    /**
     * Position of the card that was last bound or clicked. trackCardEvent reads it, and deducts
     * pageInfo.deviation when pageInfo is set.
     */
    public int position;
    public boolean userClickable = true;//是否响应作者控件的点击事件
    public PageInfo pageInfo;
    /**
     * Added to tracking events only when non-empty. Nothing in this class assigns these two
     * fields.
     */
    public String tagName;
    public String isRecommend;

    public DiaryCardProvider780(Context context, String tabName, String pageName) {
        // By default the tag is shown and the extra key and value are empty strings.
        this(context, tabName, pageName, false, "", "");
    }

    public DiaryCardProvider780(Context context, PageInfo pageInfo) {
        this(context, pageInfo.tabName, pageInfo.pageName);
        // Assigned after the chained call. Once pageInfo is set, trackCardEvent reports positions
        // offset by its deviation.
        this.pageInfo = pageInfo;
    }

    /**
     * Main constructor; the other constructors end up here.
     */
    public DiaryCardProvider780(Context context, String tabName, String pageName, boolean hideTag, String extraKey, String extraValue) {
        this.context = context;
        this.tabName = tabName;
        this.pageName = pageName;
        this.hideTag = hideTag;
        imageLoader = new ImagePlaceholder(context);
        transformation = new CenterCrop();
        this.extraKey = extraKey;
        this.extraValue = extraValue;
    }

    /**
     * Returns this so the call can be chained. When the value is false, bindClickListeners
     * attaches no listener to the author name or avatar.
     */
    public DiaryCardProvider780 setUserClickable(boolean userClickable) {
        this.userClickable = userClickable;
        return this;
    }

    @Override
    public DiaryCardViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return new DiaryCardViewHolder(layoutInflater.inflate(R.layout.listitem_topic_diary780, parent, false));
    }

    @Override
    public void onBindViewHolder(DiaryCardViewHolder holder, DiaryItemBean780 bean, int position) {
        // Recorded so that later events from this card can report a position. The click handlers
        // set it again because binds of other cards overwrite it.
        this.position = position;
        // Visibility is reset on every bind because holders are recycled and may still show the
        // views of a card of another type.
        setMediaLayout(getCardType(bean), holder);
        bindContent(bean, holder);
        bindClickListeners(bean, holder, position);
    }

    public final void bindContent(DiaryItemBean780 bean, DiaryCardViewHolder holder) {
        int cardType = getCardType(bean);
        // Text-only cards have no picture to size. A card with no images, such as a video card
        // without images, passes -1 and falls back to a 1:1 ratio.
        if (cardType != 4) {
            int imageWidth = bean.getImages().size() > 0 ? bean.getImages().get(0).getWidth() : -1;
            int imageHeight = bean.getImages().size() > 0 ? bean.getImages().get(0).getHeight() : -1;
            setPictureRatio(imageWidth, imageHeight, cardType, holder);
        }
        switch (cardType) {
            case 2:
                // A single-image card puts its only image into the "after" view.
                loadImage(ImageUrlUtils.getResizedUrl(bean.getImages().get(0).getImage_url(), 2), holder.roundIvPicAfter);
                break;
            case 1:
                // getCardType returns 1 only when there are at least two images, so indexes 0 and
                // 1 both exist here. The first image fills the small "before" view and the second
                // fills the main view.
                loadImage(ImageUrlUtils.getResizedUrl(bean.getImages().get(0).getImage_url(), 2), holder.roundIvPicBefore);
                loadImage(ImageUrlUtils.getResizedUrl(bean.getImages().get(1).getImage_url(), 2), holder.roundIvPicAfter);
                break;
            case 3:
                // Uses the short video URL when it is non-empty, and the cover image otherwise.
                String gifUrl = TextUtils.isEmpty(bean.getVideo().getShort_video_url()) ? bean.getVideo().getVideo_cover_url() : bean.getVideo().getShort_video_url();
                loadGif(gifUrl, holder.gifPicAfter);
                break;
        }
        //文章内容
        ViewGroup.LayoutParams layoutParams = holder.tvAiContent.getLayoutParams();
        // The AI label row is 19dp tall when there is a label. Otherwise it shrinks to 1dp and its
        // text is cleared, so a recycled holder never shows the previous card's label.
        if (bean.ai_tab != null && !TextUtils.isEmpty(bean.ai_tab.appeal_tag_name)) {
            layoutParams.height = (int) DensityUtils.dpToPx(19.0F);
            holder.tvAiContent.setText(bean.ai_tab.appeal_tag_name);
        } else {
            layoutParams.height = (int) DensityUtils.dpToPx(1.0F);
            holder.tvAiContent.setText("");
        }
        holder.tvAiContent.setLayoutParams(layoutParams);
        // Content is formatted through TextFormatUtil. Null or empty content removes the title
        // view from the layout entirely.
        if (bean.getContent() != null && !TextUtils.isEmpty(bean.getContent())) {
            holder.tvContentLabel.setVisibility(View.VISIBLE);
            holder.tvContentLabel.setText(TextFormatUtil.formatContent(bean.getContent()));
        } else {
            holder.tvContentLabel.setVisibility(View.GONE);
        }
        //作者信息
        RequestBuilder<Bitmap> request = GlideRequests.with(context).asBitmap().load(bean.getUser().getPortrait());
        request.skipMemoryCache(true);
        request.diskCacheStrategy(CacheStrategy.ALL);
        request.placeholder(imageLoader);
        request.into(holder.gifUserAvatar);
        holder.tvUserName.setText(bean.getUser().getUser_name());
        // The membership badge is shown only when a level exists and its icon URL is non-empty.
        if (bean.getUser().getUser_level() != null && bean.getUser().getUser_level().getMembership_icon() != null && !TextUtils.isEmpty(bean.getUser().getUser_level().getMembership_icon())) {
            holder.gifUserTag.setVisibility(View.VISIBLE);
            holder.gifUserTag.setImageUrl(bean.getUser().getUser_level().getMembership_icon());
        } else {
            holder.gifUserTag.setVisibility(View.GONE);
        }
        //喜欢
        holder.ivToLike.setImageResource(bean.getIs_voted() ? R.drawable.icon_card_like_selected :
                R.drawable.icon_card_like_unselected);
        // For example, 12345 votes display as "1.3" followed by the ten-thousand unit; see
        // formatVoteCount.
        holder.tvLikeNumber.setText(formatVoteCount(bean.getVote_num()));
        //标签
        if (bean.getTags().size() != 0) {
            holder.ctvTag.setVisibility(View.VISIBLE);
            holder.ctvTag.setText(bean.getTags().get(0).getName());
        } else {
            holder.ctvTag.setVisibility(View.GONE);
        }
        if (hideTag) {
            holder.ctvTag.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the same CenterCrop to static images through transform, and to animated GIFs through
     * optionalTransform with GifDrawableTransformation, so both kinds are cropped to fill the
     * view.
     */
    public final void loadGif(String url, GifImageView gifImageView) {
        RequestBuilder<Drawable> request = GlideRequests.with(context).load(url);
        request.transform(transformation);
        request.optionalTransform(GifDrawable.class, new GifDrawableTransformation(transformation));
        request.into(gifImageView);
    }

    public final void loadImage(String url, ImageView imageView) {
        // Forces a static bitmap, center-cropped to fit the target view.
        RequestBuilder<Bitmap> request = GlideRequests.with(context).asBitmap().load(url);
        request.centerCrop();
        request.into(imageView);
    }

    /**
     * 根据占位图的宽高计算ImageView的宽高比值，
     */
    public final void setPictureRatio(int imageWidth, int imageHeight, int cardType, DiaryCardViewHolder holder) {
        // The ratio string is "width:height" and is set on both the media view and the outer
        // container, so the card height follows the first image. For example, 750×1000 gives
        // "750:1000", a portrait card. A zero or negative dimension falls back to "1:1". Type 4
        // changes nothing.
        switch (cardType) {
            case 3:
                //占位图圆角
                holder.gifPicAfter.setCornerRadius(DensityUtils.dipToPx(10.0F), 0.0F, DensityUtils.dipToPx(10.0F), 0.0F);
                if (imageHeight > 0 && imageWidth > 0) {
                    String ratioStr = String.valueOf(imageWidth + ":" + imageHeight);
                    ((ConstraintLayout.LayoutParams) holder.rrlRountRectLayout.getLayoutParams()).dimensionRatio = ratioStr;
                    ((ConstraintLayout.LayoutParams) holder.clPictureContainer.getLayoutParams()).dimensionRatio = ratioStr;
                } else {
                    ((ConstraintLayout.LayoutParams) holder.rrlRountRectLayout.getLayoutParams()).dimensionRatio = "1:1";//通过代码设置高度
                    ((ConstraintLayout.LayoutParams) holder.clPictureContainer.getLayoutParams()).dimensionRatio = "1:1";//通过代码设置高度
                }
                break;
            case 2:
                if (imageHeight > 0 && imageWidth > 0) {
                    String ratioStr = String.valueOf(imageWidth + ":" + imageHeight);
                    ((ConstraintLayout.LayoutParams) holder.roundIvPicAfter.getLayoutParams()).dimensionRatio = ratioStr;
                    ((ConstraintLayout.LayoutParams) holder.clPictureContainer.getLayoutParams()).dimensionRatio = ratioStr;
                } else {
                    ((ConstraintLayout.LayoutParams) holder.roundIvPicAfter.getLayoutParams()).dimensionRatio = "1:1";
                    ((ConstraintLayout.LayoutParams) holder.clPictureContainer.getLayoutParams()).dimensionRatio = "1:1";
                }
                break;
            case 1:
                ((ConstraintLayout.LayoutParams) holder.rlBeforeContainer.getLayoutParams()).matchConstraintPercentWidth = 0.3f;
                ((ConstraintLayout.LayoutParams) holder.rlBeforeContainer.getLayoutParams()).matchConstraintPercentHeight = 0.3f;
                if (imageHeight > 0 && imageWidth > 0) {
                    String ratioStr = String.valueOf(imageWidth + ":" + imageHeight);
                    ((ConstraintLayout.LayoutParams) holder.roundIvPicAfter.getLayoutParams()).dimensionRatio = ratioStr;
                    ((ConstraintLayout.LayoutParams) holder.clPictureContainer.getLayoutParams()).dimensionRatio = ratioStr;
                } else {
                    ((ConstraintLayout.LayoutParams) holder.roundIvPicAfter.getLayoutParams()).dimensionRatio = "1:1";
                    ((ConstraintLayout.LayoutParams) holder.clPictureContainer.getLayoutParams()).dimensionRatio = "1:1";
                }
                break;
        }
    }

    /**
     * 显示指定视图类型，隐藏不显示的
     */
    public final void setMediaLayout(int cardType, DiaryCardViewHolder viewHolder) {
        // Each media type shows the outer container plus its own view and hides the other media
        // views. For a text-only card, only the outer container is hidden, and that hides
        // everything inside it.
        switch (cardType) {
            case 3:
                viewHolder.autoPlayView.setVisibility(View.GONE);
                viewHolder.ivIconVideo.setVisibility(View.GONE);
                viewHolder.rlBeforeContainer.setVisibility(View.GONE);
                viewHolder.roundIvPicBefore.setVisibility(View.GONE);
                viewHolder.roundIvPicAfter.setVisibility(View.GONE);
                viewHolder.rrlRountRectLayout.setVisibility(View.VISIBLE);
                viewHolder.clPictureContainer.setVisibility(View.VISIBLE);
                break;
            case 2:
                viewHolder.autoPlayView.setVisibility(View.GONE);
                viewHolder.ivIconVideo.setVisibility(View.GONE);
                viewHolder.rlBeforeContainer.setVisibility(View.GONE);
                viewHolder.roundIvPicBefore.setVisibility(View.GONE);
                viewHolder.roundIvPicAfter.setVisibility(View.VISIBLE);
                viewHolder.rrlRountRectLayout.setVisibility(View.GONE);
                viewHolder.clPictureContainer.setVisibility(View.VISIBLE);
                break;
            case 1:
                viewHolder.autoPlayView.setVisibility(View.GONE);
                viewHolder.ivIconVideo.setVisibility(View.GONE);
                viewHolder.rlBeforeContainer.setVisibility(View.VISIBLE);
                viewHolder.clPictureContainer.setVisibility(View.VISIBLE);
                viewHolder.roundIvPicBefore.setVisibility(View.VISIBLE);
                viewHolder.roundIvPicAfter.setVisibility(View.VISIBLE);
                viewHolder.rrlRountRectLayout.setVisibility(View.GONE);
                break;
            case 4:
                viewHolder.clPictureContainer.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 卡片类型：1 多张图片，2 单张图片，3 视频，4 纯文字
     */
    public int getCardType(DiaryItemBean780 bean) {
        // A video wins only when both its URL and its cover URL are non-empty. Otherwise the image
        // count decides: two or more images give 1, exactly one gives 2, and none gives 4.
        if (bean.getVideo() != null && !TextUtils.isEmpty(bean.getVideo().getVideo_url()) && !TextUtils.isEmpty(bean.getVideo().getVideo_cover_url())) {
            return 3;
        } else if (bean.getImages().size() > 1) {
            return 1;
        } else if (bean.getImages().size() == 1) {
            return 2;
        } else {
            return 4;
        }
    }

    @Override
    public void onCardItemClick(View view, DiaryItemBean780 bean, int position) {
        this.position = position;
        // Without a link there is neither navigation nor a tracking event.
        if (TextUtils.isEmpty(bean.gm_url)) {
            return;
        }
        Map<String, Object> extraParam = new HashMap<>();
        // is_cpc is read from the exposure data only when the exposure string is non-empty.
        if (!TextUtils.isEmpty(bean.getExposure())) {
            extraParam.put("is_cpc", bean.parseExposure().getIs_cpc());
        }
        // The extra pair goes into the event only when both the key and the value are set and the
        // item's is_cpc value is 1.
        if (!TextUtils.isEmpty(extraValue) && !TextUtils.isEmpty(extraKey))
            if (bean.parseExposure().getIs_cpc() == 1) {
                extraParam.put(extraKey, extraValue);
            }
        // The event is sent immediately (sendNow is true), before the detail page starts.
        trackCardEvent(bean, view, "card", true, extraParam);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.gm_url));
        Bundle bundle = new Bundle();
        bundle.putString("diary_id", String.valueOf(bean.getId()));
        bundle.putString("from_comment", "1");
        // is_cpc is passed as a string, or as an empty string when there is no exposure data.
        bundle.putString("is_cpc", TextUtils.isEmpty(bean.getExposure()) ? "" : String.valueOf(bean.parseExposure().getIs_cpc()));
        bundle.putString(extraKey, extraValue);
        intent.putExtras(bundle);
        startActivity(intent, view);
    }

    /**
     * 格式化喜欢数量
     */
    public String formatVoteCount(int num) {
        // For 10000 and above, the count is cut to whole thousands, rounded up, and divided by
        // ten. For example, 12345 gives 12+1=13, then 1.3; 20000 gives 2.0; 19999 gives 19+1=20,
        // then 2.0. The unit_ten_thousand text is then appended. Zero or negative counts show the
        // card_vote text, and counts from 1 to 9999 show as plain numbers.
        if (num >= 10000) {
            StringBuilder sb = new StringBuilder();
            float fNum = (num / 1000 + ((num % 1000) > 0 ? 1 : 0)) / 10.0f;
            sb.append(String.valueOf(fNum));
            sb.append(context.getResources().getString(R.string.unit_ten_thousand));
            return sb.toString();
        } else if (num <= 0 || num >= 10000) {
            return context.getResources().getString(R.string.card_vote);
        } else {
            return String.valueOf(num);
        }
    }

    /**
     * 包装View们的点击事件，如喜欢
     */
    public final void bindClickListeners(DiaryItemBean780 bean, DiaryCardViewHolder holder, int position) {
        // Each bind creates a new listener that captures this bean, holder and position. The field
        // keeps only the latest one.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores this card's position before any tracking call reads the field.
                DiaryCardProvider780.this.position = position;
                switch (v.getId()) {
                    case R.id.gif_card_user_avatar:
                    case R.id.tv_card_user_name:
                        // The avatar and the name both open the author's link and then queue a
                        // "userinfo" event.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getUser().getGm_url())), holder.tvUserName);
                        trackCardEvent(bean, holder.tvUserName, "userinfo", false, null);
                        break;
                    case R.id.rl_like_button_container:
                    case R.id.iv_card_to_like:
                    case R.id.tv_card_like_number:
                        // checkLogin starts a login flow and returns false when the user is logged
                        // out, so that tap does not toggle the vote.
                        if (checkLogin(holder.ivToLike))
                            toggleLike(bean, holder.ivToLike, holder.tvLikeNumber);
                        break;
                    case R.id.iv_card_losefeedback:
                        trackCardEvent(bean, holder.ivLoseFeedback, "feedback", true, null);
                        // The feedback click is tracked immediately, then a feedback popup opens,
                        // anchored to the icon, with the diary id and the position.
                        new LoseFeedbackPop(context, holder.ivLoseFeedback, "0", bean.getId(), position);
                        break;
                }
            }
        };
        if (userClickable) {
            holder.tvUserName.setOnClickListener(clickListener);
            holder.gifUserAvatar.setOnClickListener(clickListener);
        }
        // Sets the same badge visibility that bindContent sets, using the same condition.
        if (bean.getUser().getUser_level() != null && bean.getUser().getUser_level().getMembership_icon() != null && !TextUtils.isEmpty(bean.getUser().getUser_level().getMembership_icon())) {
            holder.gifUserTag.setVisibility(View.VISIBLE);
            holder.gifUserTag.setImageUrl(bean.getUser().getUser_level().getMembership_icon());
        } else {
            holder.gifUserTag.setVisibility(View.GONE);
        }
        holder.tvLikeNumber.setOnClickListener(clickListener);
        holder.ivToLike.setOnClickListener(clickListener);
        holder.vLikeViewContainer.setOnClickListener(clickListener);
        // The feedback icon is shown and clickable only on the tab whose name equals the
        // home_choice string. On other tabs it is hidden, and no listener is attached here.
        // tabName must be non-null when this line runs.
        if (tabName.equals(context.getString(R.string.home_choice))) {
            holder.ivLoseFeedback.setOnClickListener(clickListener);
            holder.ivLoseFeedback.setVisibility(View.VISIBLE);
        } else {
            holder.ivLoseFeedback.setVisibility(View.GONE);
        }
    }

    /**
     * 添加/取消喜欢
     */
    public final void toggleLike(DiaryItemBean780 bean, ImageView ivToLike, TextView tvLikeNumber) {
        if (!bean.getIs_voted()) {
            // The animation plays only when liking, not when unliking. It uses the adapter's
            // context, which must be an Activity for this cast to succeed.
            LikeAnimationUtils.showLikeAnimation(((Activity) getAdapter().getContext()), ivToLike);
        }
        // The icon, the bean's flag and the count change before the request is sent. A failed
        // request flips them back. For example,
        // liking at 0 shows "1", and unliking back to 0 shows the card_vote label.
        Call voteRequest;
        if (bean.getIs_voted()) {
            trackCardEvent(bean, ivToLike, "unlike", false, null);
            ivToLike.setImageResource(R.drawable.icon_card_like_unselected);
            bean.setIs_voted(false);
            bean.setVote_num(bean.getVote_num() - 1);
            tvLikeNumber.setText(formatVoteCount(bean.getVote_num()));
            voteRequest = PlasticApiProvider.getService().voteDiary("cancel_vote", String.valueOf(bean.getId()));
        } else {
            trackCardEvent(bean, ivToLike, "like", false, null);
            ivToLike.setImageResource(R.drawable.icon_card_like_selected);
            bean.setIs_voted(true);
            bean.setVote_num(bean.getVote_num() + 1);
            tvLikeNumber.setText(formatVoteCount(bean.getVote_num()));
            voteRequest = PlasticApiProvider.getService().voteDiary("vote", String.valueOf(bean.getId()));
        }
        // onSuccess keeps the optimistic state. onError inverts is_voted and moves the count by
        // one in the matching direction. For example, a failed like that went from 5 to 6 returns
        // to 5 with the unselected icon.
        voteRequest.enqueue(new ApiCallback(0) {
            @Override
            public void onSuccess(int i, Object o, GMResponse gmResponse) {

            }

            @Override
            public void onError(int i, int i1, String s) {
                boolean voted = !bean.getIs_voted();
                bean.setIs_voted(voted);
                bean.setVote_num(bean.getVote_num() + (voted ? 1 : -1));
                ivToLike.setImageResource(voted ? R.drawable.icon_card_like_selected : R.drawable.icon_card_like_unselected);
                tvLikeNumber.setText(formatVoteCount(bean.getVote_num()));
            }
        });
    }

    /**
     * 检查登录
     */
    public boolean checkLogin(View view) {
        // The logged-in flag is read from the user preferences and defaults to false.
        if (!SharedPrefsUtils.of(Constants.USER_PREFS).get("islogon", false)) {
            // Silent one-key login is used only when fetching a one-key code succeeded earlier and
            // the app config allows silent login. Otherwise the account screen opens through
            // ReferrerUtils with the tapped view.
            if (SharedPrefsUtils.of(Constants.LOGIN_PREFS).get("fetch_onekey_code_success", false) && AppConfig.getConfig().silent_login) {
                OneKeyLoginHelper.getInstance().login(context);
            } else {
                Intent intent = new Intent(context, AccountActivity.class);
                ReferrerUtils.startActivity(context, intent, view);
            }
            return false;
        } else {
            return true;
        }
    }

    public final void trackCardEvent(DiaryItemBean780 bean, View view, String card_but_pos, boolean sendNow, Map<String, Object> param) {
        // Starts from a copy of the bean's exposure map, so adding keys never changes the map
        // returned by ExposureUtils.
        Map<String, Object> extraParam = new HashMap<>(ExposureUtils.toMap(bean.exposure));
        // When no page name was given, it is taken from the view's page info the first time and
        // kept in the field for later events.
        if (TextUtils.isEmpty(pageName)) {
            pageName = ReferrerUtils.getPageInfo(view).pageName;
        }
        extraParam.put("page_name", pageName);
        extraParam.put("tab_name", tabName);
        extraParam.put("query", "");
        extraParam.put("card_style", "cascade");
        extraParam.put("card_but_pos", card_but_pos);
        extraParam.put("sec_card_content_type", "");
        extraParam.put("referrer_id", ReferrerUtils.getPageInfo(view).referrerId);
        extraParam.put("referrer", ReferrerUtils.getPageInfo(view).referrer);
        if (pageInfo != null) {
            // For example, position 5 with a deviation of 2 is reported as 3.
            extraParam.put("position", position - pageInfo.deviation);
        } else {
            extraParam.put("position", position);
        }
        // Uses the first tag's id, or an empty string when the card has no tags.
        extraParam.put("tag_id", bean.getTags().size() > 0 ? bean.getTags().get(0).getId() : "");
        extraParam.put("business_id", ReferrerUtils.getPageInfo(view).businessId);
        if (!TextUtils.isEmpty(bean.pagePos)) {
            extraParam.put("in_page_pos", bean.pagePos);
        }
        if (!TextUtils.isEmpty(tagName)) {
            extraParam.put("tag_name", tagName);
        }
        if (!TextUtils.isEmpty(isRecommend)) {
            extraParam.put("is_recommend", isRecommend);
        }
        // The caller's entries are added last, so they replace any default with the same key, such
        // as is_cpc.
        if (param != null && param.size() > 0) {
            extraParam.putAll(param);
        }
        // Card and feedback clicks pass true and use the SDK's onEventNow call. Like, unlike and
        // author clicks pass false and use onEvent.
        if (sendNow) {
            StatisticsSDK.onEventNow("on_click_card", extraParam);
        } else {
            StatisticsSDK.onEvent("on_click_card", extraParam);
        }
    }

    /**
     * 日记卡片ViewHolder，用于Recyclerview的每一项
     */
    public static class DiaryCardViewHolder extends GMRecyclerAdapter.ViewHolder {
        /*卡片尺寸容器*/
        @BindView(R.id.cl_top_pic_container)
        public ConstraintLayout clPictureContainer;
        @BindView(R.id.iv_card_video)
        public ImageView ivIconVideo;
        @BindView(R.id.apv_player)
        public AutoplayView autoPlayView;
        @BindView(R.id.riv_card_pic_after)
        public RoundedImageView roundIvPicAfter;
        @BindView(R.id.rrl_gif_card_pic)
        public RoundRectLayout rrlRountRectLayout;
        @BindView(R.id.gif_card_pic_after)
        public GifImageView gifPicAfter;
        /**
         * Holds the small "before" image. It is visible only on multi-image cards, where it is
         * sized to 30% of its constraint area.
         */
        @BindView(R.id.rl_before_container)
        public View rlBeforeContainer;
        @BindView(R.id.riv_card_pic_before)
        public RoundedImageView roundIvPicBefore;
        /*文字描述部分*/
        @BindView(R.id.tv_card_title)
        public TextView tvContentLabel;
        @BindView(R.id.tv_card_ai_content)
        public TextView tvAiContent;
        @BindView(R.id.ctv_card_tag)
        public CheckedTextView ctvTag;

        @BindView(R.id.gif_card_user_avatar)
        public GifImageView gifUserAvatar;
        @BindView(R.id.tv_card_user_name)
        public TextView tvUserName;

        @BindView(R.id.gif_user_type_tag)
        public GifImageView gifUserTag;
        //喜欢
        @BindView(R.id.iv_card_to_like)
        public ImageView ivToLike;
        @BindView(R.id.tv_card_like_number)
        public TextView tvLikeNumber;
        /**
         * Shares the one click listener with the like icon and the count, so a tap on any of the
         * three toggles the vote.
         */
        @BindView(R.id.rl_like_button_container)
        public View vLikeViewContainer;
        @BindView(R.id.iv_card_losefeedback)
        public ImageView ivLoseFeedback;


        public DiaryCardViewHolder(View itemView) {
            super(itemView);
        }
    }
}
