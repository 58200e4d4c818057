/*
 * Turns QuestionItemBean780 items into question/answer cards for a list. Binding runs in a fixed
 * order: getPictureType classes the item as image (1), video or animated image (2) or no picture
 * (3), resetPictureVisibility and updatePictureLayout shape the picture area for that class, Glide
 * loads the media, and the title, answer count and like count are filled in before a click
 * listener is attached. currentPosition is shared state, written on each bind and each click and
 * read by trackClick, which sends every click to StatisticsSDK. Like taps are gated by checkLogin
 * and go through toggleVote.
 */
package com.torlelia.zhensuo.common.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.Transformation;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.common.cards.bean.QuestionItemBean780;
import com.torlelia.zhensuo.common.view.AutoplayView;
import com.torlelia.zhensuo.common.view.CenterAlignImageSpan;
import com.selledex.live.utils.GifImageView;
import com.torlelia.zhensuo.common.view.LoseFeedbackPop;
import com.torlelia.zhensuo.common.view.RoundRectLayout;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.module.zone.ui.AnswerDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.QuestionDetailActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import unnamed.ActivityLauncher;
import unnamed.ApiClient2;
import unnamed.AnimUtil;
import unnamed.BaseCardAdapter;
import unnamed.BindPhoneEventBus;
import unnamed.CacheManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import unnamed.DensityUtils;
import unnamed.ExposureParams;
import unnamed.GlideRequests;
import unnamed.ImageUrlUtil;
import unnamed.RatioUtil;
import unnamed.ResponseCallback;
import unnamed.RoundedCornersTransform2;
import unnamed.TextFormatUtil;

public class QuestionAnswerCardProvider780 extends BaseCardAdapter<QuestionItemBean780, QuestionAnswerCardProvider780.QuestionCardViewHolder> {

    public String tabName;
    public String pageName;
    public PageInfo pageInfo;
    public Map<String, Object> extraParams;
    public boolean showFeedback;
    /**
     * Position of the card last bound or clicked; the click paths set it before calling trackClick
     * so the reported position belongs to the card that was tapped.
     */
    public int currentPosition;
    /**
     * Zero, the default, makes updatePictureLayout size pictures by aspect ratio; a positive pixel
     * width makes it set exact sizes.
     */
    public int pictureWidth;
    /**
     * Replaced on every bind; each holder keeps the instance that was set on its views at its own
     * bind.
     */
    public View.OnClickListener clickListener;
    /**
     * CenterCrop, applied to every load in loadGif.
     */
    public Transformation<Bitmap> transformation;
    public Context context;

    public QuestionAnswerCardProvider780(Context context, String tabName, String pageName) {
        this(context, tabName, pageName, false);
    }

    /**
     * pageInfo must be non-null, since its names are read before delegating; its deviation is
     * later subtracted from reported positions.
     */
    public QuestionAnswerCardProvider780(Context context, PageInfo pageInfo) {
        this(context, pageInfo.tabName, pageInfo.pageName);
        this.pageInfo = pageInfo;
    }

    public QuestionAnswerCardProvider780(Context context, String tabName, String pageName, boolean showFeedback) {
        this.context = context;
        this.tabName = tabName;
        this.pageName = pageName;
        this.showFeedback = showFeedback;
        this.transformation = new CenterCrop();
    }

    @NonNull
    @Override
    public QuestionCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        // attachToRoot is false because the RecyclerView adds the item view itself; parent still
        // supplies the layout params.
        return new QuestionCardViewHolder(inflater.inflate(R.layout.listitem_topic_question_answer780,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionCardViewHolder viewHolder, @NonNull QuestionItemBean780 item, int position) {
        // Recorded before binding so anything tracked from this bind sees this position.
        this.currentPosition = position;
        int type = getPictureType(item);
        // 1. 重置图片可见性
        resetPictureVisibility(type, viewHolder);
        // 2. 绑定数据
        bindCardContent(item, viewHolder);
        // 3. 绑定交互
        bindClickListeners(item, viewHolder, position);
    }

    /**
     * 重置图片可见性
     */
    public final void resetPictureVisibility(int type, QuestionCardViewHolder holder) {
        // Types 1 and 2 set every child explicitly, so a recycled holder shows only the views for
        // the new type; type 3 hides only the container and leaves the children as the last bind
        // set them. Any other type changes nothing.
        switch (type) {
            case 1:{// 有图情况
                holder.roundIvQAPicture.setVisibility(View.VISIBLE);
                holder.rrlRountRectLayout.setVisibility(View.GONE);
                holder.ivIconVideo.setVisibility(View.GONE);
                holder.autoPlayView.setVisibility(View.GONE);
                holder.clPictureContainer.setVisibility(View.VISIBLE);
                break;
            }
            case 2:{//有视频或动图情况
                holder.roundIvQAPicture.setVisibility(View.GONE);
                holder.rrlRountRectLayout.setVisibility(View.VISIBLE);
                holder.ivIconVideo.setVisibility(View.GONE);
                holder.autoPlayView.setVisibility(View.GONE);
                holder.clPictureContainer.setVisibility(View.VISIBLE);
                break;
            }
            case 3:{// 无图情况
                holder.clPictureContainer.setVisibility(View.GONE);
                break;
            }
        }
    }


    public final void bindCardContent(QuestionItemBean780 item, QuestionCardViewHolder holder) {
        // 1.图片
        int type = getPictureType(item);
        // getPictureType also returns 3 when getImages() is null, so skipping type 3 avoids
        // reading sizes from a null object.
        if (type != 3) {
            updatePictureLayout(type, item.getImages().getWidth(), item.getImages().getHeight(), holder);
        }
        switch (type) {
            case 1:
                loadImage(ImageUrlUtil.getResizedUrl(item.getImages().getImage_url(), 2), holder.roundIvQAPicture);
                break;
            case 2:
                // Chooses short_video_url when non-empty, otherwise video_cover_url when
                // non-empty, otherwise image_webp.
                String videoOrImageUrl = TextUtils.isEmpty(item.getImages().getShort_video_url()) ?
                        (TextUtils.isEmpty(item.getImages().getVideo_cover_url()) ?
                                item.getImages().getImage_webp() : item.getImages().getVideo_cover_url()) :
                        (TextUtils.isEmpty(item.getImages().getShort_video_url()) ?
                                item.getImages().getImage_webp() : item.getImages().getShort_video_url());

                loadGif(videoOrImageUrl, holder.gifPostPicture);
                break;
        }

        holder.vLikeViewContainer.setVisibility(AppConfig.isPostAndComment() ? View.VISIBLE : View.GONE);

        // 2.回答数量
        holder.tvAnswerNum.setText(getAnswerNumText(item.getAnswer_num()));

        // 3.内容标题
        if (item.getContent() != null && !TextUtils.isEmpty(item.getContent())) {
            holder.tvContentLabel.setVisibility(View.VISIBLE);
            // The two leading spaces make room for the tag icon: the span below covers only the
            // first character, so one space remains between icon and text.
            String temp = "  " + TextFormatUtil.formatContent(item.getContent());
            SpannableString ss = new SpannableString(temp);
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_card_question_tag_of_title);
            // The bounds are a square whose side is the drawable's minimum height.
            drawable.setBounds(0, 0, drawable.getMinimumHeight(), drawable.getMinimumHeight());
            CenterAlignImageSpan span = new CenterAlignImageSpan(drawable);
            ss.setSpan(span, 0, 1, 1);
            holder.tvContentLabel.setText(ss);
        } else {
            holder.tvContentLabel.setVisibility(View.GONE);
        }

        // 4.点赞数量
        if (item.getAnswer_num() == 0) {
            holder.ivToLike.setVisibility(View.GONE);
            holder.tvLikeNumber.setVisibility(View.GONE);
        } else {
            holder.ivToLike.setVisibility(View.VISIBLE);
            holder.tvLikeNumber.setVisibility(View.VISIBLE);
            holder.ivToLike.setImageResource(item.getIs_voted() ?
                    R.drawable.icon_card_like_selected : R.drawable.icon_card_like_unselected);
            holder.tvLikeNumber.setText(getVoteNumText(item.getVote_num()));
        }

    }

    public final void updatePictureLayout(int type, int width, int height, QuestionCardViewHolder holder) {
        if (pictureWidth > 0) {
            // The ratio is height/width, or 1.0 when either size is not positive, passed through
            // RatioUtil.limitRatio. For example 600×900 gives 1.5; if limitRatio keeps it and
            // pictureWidth is 300, the container becomes 300×450 px, truncated to an int.
            float extraMargin = RatioUtil.limitRatio(height > 0 && width > 0 ? height * 1.0f / width : 1.0f, 26);
            int h = (int) (extraMargin * pictureWidth);
            ViewGroup.LayoutParams lp = holder.clPictureContainer.getLayoutParams();
            lp.width = pictureWidth;
            lp.height = h;
            holder.clPictureContainer.setLayoutParams(lp);
            // Only the view that shows the media for this type gets the same size as the
            // container.
            switch (type) {
                case 1:
                    ViewGroup.LayoutParams lp1 = holder.roundIvQAPicture.getLayoutParams();
                    lp1.width = pictureWidth;
                    lp1.height = h;
                    holder.roundIvQAPicture.setLayoutParams(lp1);
                    break;
                case 2:
                    ViewGroup.LayoutParams lp2 = holder.gifPostPicture.getLayoutParams();
                    lp2.width = pictureWidth;
                    lp2.height = h;
                    holder.gifPostPicture.setLayoutParams(lp2);
                    // A 10dp radius goes in the first and third arguments and zero in the second
                    // and fourth.
                    holder.gifPostPicture.setCornerRadius(DensityUtils.dp2px(10.0F), 0.0F, DensityUtils.dp2px(10.0F), 0.0F);
                    break;
            }
        } else {
            // Without a fixed width, the ConstraintLayout dimensionRatio string sets the height,
            // such as "600:900" for those sizes or "1:1" when either is not positive. The casts
            // require these views' params to be ConstraintLayout.LayoutParams; type 1 sets the
            // ratio on the image itself, type 2 on the rounded layout.
            switch (type) {
                case 1:
                    if (width > 0 && height > 0) {
                        ((ConstraintLayout.LayoutParams) holder.roundIvQAPicture.getLayoutParams()).dimensionRatio = width + ":" + height;
                    } else {
                        ((ConstraintLayout.LayoutParams) holder.roundIvQAPicture.getLayoutParams()).dimensionRatio = "1:1";
                    }
                    break;
                case 2:
                    holder.gifPostPicture.setCornerRadius(DensityUtils.dp2px(10.0F), 0.0F, DensityUtils.dp2px(10.0F), 0.0F);
                    if (width > 0 && height > 0) {
                        ((ConstraintLayout.LayoutParams) holder.rrlRountRectLayout.getLayoutParams()).dimensionRatio = width + ":" + height;
                    } else {
                        ((ConstraintLayout.LayoutParams) holder.rrlRountRectLayout.getLayoutParams()).dimensionRatio = "1:1";
                    }
                    break;
            }
        }
    }

    /**
     * Read only during bind, so it must be set before items are bound; returns this for chaining.
     */
    public QuestionAnswerCardProvider780 setPictureWidth(int width) {
        this.pictureWidth = width;
        return this;
    }

    public static class QuestionCardViewHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R.id.cl_picture_container) public ConstraintLayout clPictureContainer;
        @BindView(R.id.iv_icon_video) public ImageView ivIconVideo;
        @BindView(R.id.apv_player) public AutoplayView autoPlayView;
        @BindView(R.id.round_iv_qa_picture) public RoundedImageView roundIvQAPicture;
        @BindView(R.id.rrl_roundrect_layout) public RoundRectLayout rrlRountRectLayout;
        @BindView(R.id.gif_card_pic) public GifImageView gifPostPicture;
        @BindView(R.id.tv_content_label) public TextView tvContentLabel;
        @BindView(R.id.tv_card_answer_num) public TextView tvAnswerNum;
        @BindView(R.id.iv_to_like) public ImageView ivToLike;
        @BindView(R.id.tv_like_number) public TextView tvLikeNumber;
        @BindView(R.id.v_like_view_container) public View vLikeViewContainer;
        @BindView(R.id.iv_lose_feedback) public ImageView ivLoseFeedback;

        public QuestionCardViewHolder(View view){
            super(view);
        }
    }

    @Override
    public void onCardItemClick(View view, QuestionItemBean780 item, int position) {
        this.currentPosition = position;
        trackClick(item, view, "card", true);
        // jump_type 0 opens the question URL and any other value opens the answer URL; the click
        // is reported immediately, before the activity starts.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getJump_type() == 0 ? item.getGm_question_url() : item.getGm_answer_url())), view);
    }

    public final void bindClickListeners(QuestionItemBean780 item, QuestionCardViewHolder holder, int position) {
        // Captures this bind's item, holder and position, so a tap acts on the item the holder
        // showed at that bind.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionAnswerCardProvider780.this.currentPosition = position;
                switch (v.getId()) {
                    case R.id.iv_to_like:
                    case R.id.tv_like_number:
                    case R.id.v_like_view_container:
                        // checkLogin starts a login flow and returns false when logged out, so no
                        // vote is sent in that case.
                        if (QuestionAnswerCardProvider780.this.checkLogin(holder.ivToLike))
                            toggleVote(item, holder.ivToLike, holder.tvLikeNumber);
                        break;
                    case R.id.tv_card_answer_num:
                        Bundle bundle = new Bundle();
                        // With no answers the tap opens the question detail in answer mode,
                        // otherwise the answer detail; both pass item.getId(), under different
                        // keys.
                        if (item.getAnswer_num() == 0) {
                            bundle.putString("question_id", String.valueOf(item.getId()));
                            bundle.putString("type", "answer");
                            QuestionAnswerCardProvider780.this.startActivity(new Intent(context, QuestionDetailActivity.class).putExtras(bundle), holder.tvAnswerNum);
                        } else {
                            bundle.putString("answer_id", String.valueOf(item.getId()));
                            QuestionAnswerCardProvider780.this.startActivity(new Intent(context, AnswerDetailActivity.class).putExtras(bundle), holder.tvAnswerNum);
                        }
                        // Reported after the activity is started and queued instead of sent at
                        // once, unlike card and feedback taps.
                        trackClick(item, holder.tvAnswerNum, "comment", false);
                        break;
                    case R.id.iv_lose_feedback:
                        // feedback埋点
                        trackClick(item, holder.ivLoseFeedback, "feedback", true);
                        new LoseFeedbackPop(context, holder.ivLoseFeedback, "26", item.getId(), position);
                        break;
                }
            }
        };
        holder.ivToLike.setOnClickListener(clickListener);
        holder.tvLikeNumber.setOnClickListener(clickListener);
        holder.vLikeViewContainer.setOnClickListener(clickListener);
        holder.tvAnswerNum.setOnClickListener(clickListener);
        // The feedback button is shown and wired only on the tab whose name equals the home_choice
        // string; elsewhere it is hidden, and a listener left from an earlier bind stays but
        // cannot be tapped while the view is gone.
        if (!TextUtils.isEmpty(tabName) && tabName.equals(context.getString(R.string.home_choice))) {
            holder.ivLoseFeedback.setOnClickListener(clickListener);
            holder.ivLoseFeedback.setVisibility(View.VISIBLE);
        } else {
            holder.ivLoseFeedback.setVisibility(View.GONE);
        }
    }

    public final void toggleVote(QuestionItemBean780 item, ImageView ivLike, TextView tvVoteNum) {
        // The animation plays only when going from not liked to liked, and the adapter's context
        // must be an Activity for the cast.
        if (!item.getIs_voted())
            AnimUtil.playLikeAnim((Activity) getAdapter().getContext(), ivLike);
        Call call;
        // The icon, flag and count are updated locally before the request is sent. A failed
        // request restores the previous local state.
        if (item.getIs_voted()) {
            ivLike.setImageResource(R.drawable.icon_card_like_unselected);
            item.setIs_voted(false);
            item.setVote_num(item.getVote_num() - 1);
            tvVoteNum.setText(getVoteNumText(item.getVote_num()));
            trackClick(item, ivLike, "unlike", false);
            call = ApiClient2.getService().voteAnswer("cancel_vote", String.valueOf(item.getId()));
        } else {
            ivLike.setImageResource(R.drawable.icon_card_like_selected);
            item.setIs_voted(true);
            item.setVote_num(item.getVote_num() + 1);
            tvVoteNum.setText(getVoteNumText(item.getVote_num()));
            trackClick(item, ivLike, "like", false);
            call = ApiClient2.getService().voteAnswer("vote", String.valueOf(item.getId()));
        }
        call.enqueue(new ResponseCallback(0) {
            // Success needs no work because the item and views were already updated.
            @Override
            public void onSuccess(int statusCode, Object data, GMResponse response) {
                // do nothing
            }

            @Override
            public void onError(int statusCode, int errorCode, String errorMsg) {
                // Flips the flag from its value at callback time and moves the count with it.
                // Example: not liked with 4 votes, a tap gives liked with 5 and sends "vote"; on
                // error voted becomes false and the count returns to 4.
                boolean voted = !item.getIs_voted();
                item.setIs_voted(voted);
                item.setVote_num(item.getVote_num() + (voted ? 1 : -1));
                ivLike.setImageResource(voted ? R.drawable.icon_card_like_selected : R.drawable.icon_card_like_unselected);
                tvVoteNum.setText(getVoteNumText(item.getVote_num()));
            }
        });
    }

    /**
     * Builds the on_click_card event from the item's exposure params plus page, tab, position and
     * referrer fields.
     */
    public final void trackClick(QuestionItemBean780 item, View view, String cardButPos, boolean isImmediateReport) {

        // Copied into a new map so the puts below stay out of the map returned by toMap.
        HashMap data = new HashMap<>(ExposureParams.toMap(item.exposure));

        // A missing pageName is taken from the view's page statistics and kept in the field, so
        // later clicks reuse it.
        if (TextUtils.isEmpty(pageName)) {
            pageName = ActivityLauncher.getPageStatistics(view).pageName;
        }

        data.put("page_name", pageName);
        data.put("tab_name", tabName);

        data.put("query", "");
        data.put("card_style", "cascade");
        data.put("card_but_pos", cardButPos);
        data.put("sec_card_content_type", "");
        data.put("referrer_id", ActivityLauncher.getPageStatistics(view).referrerId);
        data.put("referrer", ActivityLauncher.getPageStatistics(view).referrer);

        // With pageInfo the position is shifted by its deviation, e.g. currentPosition 5 with
        // deviation 2 reports 3.
        if (pageInfo != null) {
            data.put("position", currentPosition - pageInfo.deviation);
        } else {
            data.put("position", currentPosition);
        }

        data.put("tag_id", "");

        data.put("business_id", ActivityLauncher.getPageStatistics(view).businessId);

        if (!TextUtils.isEmpty(item.pagePos)) {
            data.put("in_page_pos", item.pagePos);
        }

        // Merged last, so any key in extraParams overrides the value set above.
        if (extraParams != null) {
            data.putAll(extraParams);
        }
        // onEventNow is used for card and feedback taps, onEvent for likes and the answer count.
        if (isImmediateReport) {
            StatisticsSDK.onEventNow("on_click_card", data);
        } else {
            StatisticsSDK.onEvent("on_click_card", data);
        }
    }

    public boolean checkLogin(View v) {
        // Returns true only when the account cache says logged in. Otherwise it starts one-key
        // login if the app cache records a fetched code, or else opens AccountActivity, and
        // returns false.
        if (!CacheManager.getCache(Constants.accountCache).get("islogon", false)) {
            if (CacheManager.getCache(Constants.appCache).get("fetch_onekey_code_success", false)) {
                BindPhoneEventBus.getInstance().oneKeyLogin(context);
            } else {
                Intent intent = new Intent(context, AccountActivity.class);
                ActivityLauncher.startActivity(context, intent, v);
            }
            return false;
        }
        return true;

    }

    // 一共多少回答
    public String getAnswerNumText(int num) {
        String text;
        // From 10000 up, the count is rounded up to whole thousands and divided by 10 to show tens
        // of thousands with one decimal: 12345 gives 12 plus 1 for the remainder 345, so 13, then
        // "1.3"; exactly 10000 gives "1.0".
        if (num >= 10000) {
            int numTemp = (num / 1000 + (num % 1000 > 0 ? 1 : 0));
            text = context.getResources().getString(R.string.also) + String.valueOf((float) numTemp / 10) +
                    context.getResources().getString(R.string.unit_ten_thousand) + context.getResources().getString(R.string.answer_num);
        } else if (num > 0 && num < 10000) {
            text = context.getResources().getString(R.string.also) + String.valueOf(num) + context.getResources().getString(R.string.answer_num);
        } else {
            // Zero or negative counts show the to_answer prompt instead of a number.
            text = context.getResources().getString(R.string.to_answer);
        }
        return text;
    }

    // 多少赞
    public String getVoteNumText(int num) {
        String text;
        // Same rounding as getAnswerNumText, e.g. 15001 becomes 16 and then "1.6"; below 10000 the
        // plain number is shown.
        if (num >= 10000) {
            int numTemp = (num / 1000 + (num % 1000 > 0 ? 1 : 0));
            text = String.valueOf((float) numTemp / 10) + context.getResources().getString(R.string.unit_ten_thousand);
        } else if (num > 0 && num < 10000) {
            text = String.valueOf(num);
        } else {
            // Zero or negative counts show the card_vote label.
            text = context.getResources().getString(R.string.card_vote);
        }
        return text;
    }

    /**
     * 根据字段内容，获取图片的类型
     * 1. 有图
     * 2. 有视频或动图
     * 3. 无图
     */
    public int getPictureType(QuestionItemBean780 item) {
        int type;
        // Type 1 needs only image_url set; a non-empty video_url or image_webp gives type 2; a
        // null getImages() or all three empty gives type 3. short_video_url and video_cover_url do
        // not affect the type.
        if (item.getImages() != null && (!TextUtils.isEmpty(item.getImages().getVideo_url()) || !TextUtils.isEmpty(item.getImages().getImage_url()) || !TextUtils.isEmpty(item.getImages().getImage_webp()))) {
            type = TextUtils.isEmpty(item.getImages().getVideo_url()) && TextUtils.isEmpty(item.getImages().getImage_webp()) ? 1 : 2;
        } else {
            type = 3;
        }
        return type;
    }

    public final void loadGif(String url, GifImageView gifImageView) {
        // Static images get the CenterCrop transformation, while an animated WebP result gets
        // RoundedCornersTransform2 built around that same transformation.
        GlideRequests.with(context)
                .load(url)
                .transform(transformation)
                .optionalTransform(WebpDrawable.class, new RoundedCornersTransform2(transformation))
                .into(gifImageView);
    }

    public final void loadImage(String url, ImageView iv) {
        // asBitmap decodes a single Bitmap, so animated sources show as a still frame,
        // center-cropped to the view.
        GlideRequests.with(context)
                .asBitmap()
                .load(url)
                .centerCrop()
                .into(iv);
    }

    public QuestionAnswerCardProvider780 setExtraParams(Map<String, Object> extraParams) {
        // The map is kept by reference and merged into every later click event.
        this.extraParams = extraParams;
        return this;
    }
}
