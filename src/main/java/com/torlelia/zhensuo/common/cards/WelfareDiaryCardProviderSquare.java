/*
 * Adapts WelfareDiaryItemBean items to square diary cards in a recycler list. A bind first sorts
 * the item into one of four media kinds with getMediaType. updatePictureVisibility then shows the
 * matching picture views, bindContent sizes them from the screen width and loads images, texts and
 * the first tag, and bindLoseFeedback wires the feedback icon. applyPictureSize writes picWidth
 * and picHeight, which the loadImage calls in bindContent then read, so sizing must come before
 * loading. A click records a statistics event and opens the item's gm_url with diary extras.
 */
package com.torlelia.zhensuo.common.cards;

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
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.DiaryItemBean780;
import com.torlelia.zhensuo.common.cards.bean.WelfareDiaryItemBean;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.LoseFeedbackPop;

import java.util.Map;

import unnamed.BaseCardAdapter;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.RequestManager;
import unnamed.GlideRequests;
import unnamed.DensityUtil;
import unnamed.DensityUtils;
import unnamed.DensityUtils4;
import unnamed.ImageLoadRequest;
import unnamed.ImageLoader2;
import unnamed.ImageUrlUtil;
import unnamed.ScreenUtil;

public class WelfareDiaryCardProviderSquare extends BaseCardAdapter<WelfareDiaryItemBean, WelfareDiaryCardProviderSquare.DiaryCardViewHolder> {

    public Context context;
    public RequestManager contextHelper;
    public Transformation<Bitmap> transformation;
    public String tabName;
    public String pageName;
    public boolean cpcEnabled;
    public boolean enabled = true;
    /**
     * applyPictureSize recomputes this from the screen width on every bind of a picture or video
     * item, so a value set through setPicWidth lasts only until then.
     */
    public int picWidth;
    public int picHeight;
    public String extraKey;
    public String extraValue;
    /**
     * Each bind replaces this with a fresh listener, so the field keeps only the most recent one.
     */
    public View.OnClickListener loseFeedbackListener;
    public Map<String, Object> extraParams;
    /**
     * Every bind and click overwrites this, so it holds the last position handled rather than one
     * per card.
     */
    public int position;

    public WelfareDiaryCardProviderSquare(Context context, String tabName, String pageName, boolean cpcEnabled, String extraKey, String extraValue) {
        this.context = context;
        this.tabName = tabName;
        this.pageName = pageName;
        this.cpcEnabled = cpcEnabled;
        this.contextHelper = GlideRequests.with(context);
        this.transformation = new CenterCrop();
        this.extraKey = extraKey;
        this.extraValue = extraValue;
    }

    @NonNull
    @Override
    public DiaryCardViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new DiaryCardViewHolder(layoutInflater.inflate(R.layout.listitem_welfare_diary_square, viewGroup, false));
    }

    @Override
    public void onCardItemClick(View view, WelfareDiaryItemBean item, int pos) {
        position = pos;
        // With no gm_url the click does nothing: no statistics event and no navigation.
        if (TextUtils.isEmpty(item.gm_url)) {
            return;
        }
        // extraValue goes through Integer.valueOf here, so it must hold a decimal integer string
        // whenever a card with a gm_url is clicked.
        StatisticsUtils.trackClick(
                view, tabName, pos, item.exposure,
                "card", Integer.valueOf(extraValue), 1, true, extraParams);
        Bundle extras = new Bundle();
        extras.putString("diary_id", String.valueOf(item.getId()));
        extras.putString("from_comment", "1");
        // is_cpc is an empty string when the item has no exposure data; otherwise it is the is_cpc
        // value parsed from that exposure.
        extras.putString("is_cpc", TextUtils.isEmpty(item.getExposure()) ? "" :
                String.valueOf(item.parseExposure().getIs_cpc()));
        // The key and value given to the constructor travel with the fixed diary extras into the
        // opened screen.
        extras.putString(extraKey, extraValue);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.gm_url)).putExtras(extras), view);
    }

    @Override
    public void onBindViewHolder(@NonNull DiaryCardViewHolder viewHolder, @NonNull final WelfareDiaryItemBean item, final int pos) {
        position = pos;
        // bindContent computes the media kind again from the same item, so both results agree.
        int mediaType = getMediaType(item);
        updatePictureVisibility(mediaType, viewHolder);
        bindContent(item, viewHolder);
        bindLoseFeedback(item, viewHolder, pos);
    }

    public final void bindLoseFeedback(final DiaryItemBean780 item, final DiaryCardViewHolder holder, final int pos) {
        loseFeedbackListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check on the view id means the listener only acts when it is attached to the
                // feedback icon.
                if (v.getId() == R.id.iv_lose_feedback) {
                    StatisticsUtils.trackClick(
                            holder.ivLoseFeedback, tabName, pos, item.exposure,
                            "feedback", 3, 1, true, null);
                    new LoseFeedbackPop(context, holder.ivLoseFeedback, "0", item.getId(), pos);
                }
            }
        };
        // The icon shows only on the tab whose name equals the home_choice string. Any other or
        // empty tab name hides it, and because every bind sets the visibility either way, a reused
        // holder never keeps an old state.
        if (!TextUtils.isEmpty(tabName) && tabName.equals(context.getString(R.string.home_choice))) {
            holder.ivLoseFeedback.setOnClickListener(loseFeedbackListener);
            holder.ivLoseFeedback.setVisibility(View.VISIBLE);
        } else {
            holder.ivLoseFeedback.setVisibility(View.GONE);
        }
    }

    public final void bindContent(DiaryItemBean780 item, DiaryCardViewHolder holder) {
        int mediaType = getMediaType(item);
        // Text-only items skip sizing, so picWidth and picHeight keep what the previous bind left.
        // Type 4 loads no image, so those values are not read.
        if (mediaType != 4) {
            applyPictureSize(item.getImages().size() > 0 ? item.getImages().get(0).getWidth() : -1, item.getImages().size() > 0 ? item.getImages().get(0).getHeight() : -1, mediaType, holder);
        }
        switch (mediaType) {
            case 1:
                // Before-and-after pair. getMediaType returns 1 only with at least two images, so
                // index 1 exists. With picWidth 504 and picHeight 302, each half requests 252 by
                // 302 at corner radius 6. The left image passes true,false to the loader flags and
                // the right one false,true.
                loadImage(ImageUrlUtil.resizeUrl(item.getImages().get(0).getImage_url(), 2), holder.roundIvPicBefore, picWidth / 2, picHeight, 6, true, false);
                loadImage(ImageUrlUtil.resizeUrl(item.getImages().get(1).getImage_url(), 2), holder.roundIvPicAfter, picWidth / 2, picHeight, 6, false, true);
                break;
            case 2: {
                loadImage(ImageUrlUtil.resizeUrl(item.getImages().get(0).getImage_url(), 2), holder.roundIvPicAfter, picWidth, picHeight, 6, true, true);
            }
            break;
            case 3:
                // Uses the short video URL when present and the cover URL otherwise. Type 3
                // guarantees that the cover URL is non-empty.
                loadImage(ImageUrlUtil.resizeUrl(TextUtils.isEmpty(item.getVideo().getShort_video_url()) ? item.getVideo().getVideo_cover_url() : item.getVideo().getShort_video_url(), 2), holder.roundIvPicAfter, picWidth, picHeight, 6, true, true);
                break;
        }
        ViewGroup.LayoutParams tvAiContentParams = holder.tvAiContent.getLayoutParams();
        // Both branches assign the height before the shared setLayoutParams call below, so every
        // bind resets it to 19dp or 1dp.
        if (item.ai_tab != null && !TextUtils.isEmpty(item.ai_tab.appeal_tag_name)) {
            holder.tvAiContent.setVisibility(View.VISIBLE);
            tvAiContentParams.height = (int) DensityUtils.dp2px(19);
            holder.tvAiContent.setText(item.ai_tab.appeal_tag_name);
        } else {
            tvAiContentParams.height = (int) DensityUtils.dp2px(1);
            holder.tvAiContent.setVisibility(View.GONE);
        }
        holder.tvAiContent.setLayoutParams(tvAiContentParams);
        if (item.getContent() != null && !TextUtils.isEmpty(item.getContent())) {
            holder.tvContentLabel.setVisibility(View.VISIBLE);
            holder.tvContentLabel.setText(item.getContent());
        } else {
            holder.tvContentLabel.setVisibility(View.GONE);
        }
        // getTags must return a non-null list, and only the first tag's name is shown. Its width
        // is capped at 113dp when topic_num is 0 and is unlimited otherwise; both branches set it
        // because holders are reused.
        if (item.getTags().size() != 0) {
            holder.ctvTag.setVisibility(View.VISIBLE);
            if (item.topic_num == 0) {
                holder.ctvTag.setMaxWidth(DensityUtils4.dp2px(context, 113));
            } else {
                holder.ctvTag.setMaxWidth(Integer.MAX_VALUE);
            }
            holder.ctvTag.setText(item.getTags().get(0).getName());
        } else {
            holder.ctvTag.setVisibility(View.GONE);
        }
    }

    /**
     * 1 两张照片
     * 2 一张照片
     * 3 视频
     * 4 纯文或小视频
     **/
    public int getMediaType(@NonNull DiaryItemBean780 item) {
        // Video takes priority over images, but only when both video_url and video_cover_url are
        // non-empty; if either is empty, the item falls through to the image count. getImages must
        // not be null for those checks. Example: three images with no video give 1, and one image
        // plus a video without a cover gives 2.
        if (item.getVideo() != null && !TextUtils.isEmpty(item.getVideo().getVideo_url()) && !TextUtils.isEmpty(item.getVideo().getVideo_cover_url())) {   //存在视频
            return 3;
        } else if (item.getImages().size() > 1) {   //存在两张图片
            return 1;
        } else if (item.getImages().size() == 1) {     //存在一张图片
            return 2;
        } else {
            return 4;     //纯文
        }
    }

    /**
     * 根据媒体类型更新图片区域的可见性
     */
    public final void updatePictureVisibility(int mediaType, @NonNull DiaryCardViewHolder holder) {
        // A value outside 1 to 4 changes nothing. Type 4 hides only the container and leaves its
        // children as an earlier bind set them; they cannot be seen while it is gone, and the
        // other branches set every child again.
        switch (mediaType) {
            case 4:
                holder.clPictureContainer.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
                // Types 2 and 3 share one full-width image; the play icon is the only difference
                // between them.
                holder.ivIconVideo.setVisibility(mediaType == 3 ? View.VISIBLE : View.GONE);
                holder.roundIvPicBefore.setVisibility(View.GONE);
                holder.roundIvPicAfter.setVisibility(View.VISIBLE);
                holder.clPictureContainer.setVisibility(View.VISIBLE);
                holder.vBeforeCover.setVisibility(View.GONE);
                holder.vBefore.setVisibility(View.GONE);
                holder.vAfter.setVisibility(View.GONE);
                break;
            case 1:
                holder.ivIconVideo.setVisibility(View.GONE);
                holder.clPictureContainer.setVisibility(View.VISIBLE);
                holder.roundIvPicBefore.setVisibility(View.VISIBLE);
                holder.roundIvPicAfter.setVisibility(View.VISIBLE);
                holder.vBeforeCover.setVisibility(View.VISIBLE);
                holder.vBefore.setVisibility(View.VISIBLE);
                holder.vAfter.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 设置照片大小
     *
     * @param mediaType   1两张照片2一张照片3视频
     */
    public final void applyPictureSize(int imageWidth, int imageHeight, int mediaType, DiaryCardViewHolder holder) {
        // Two columns with three 8dp gaps share the screen. On a 1080px screen at 3x density:
        // (1080 - 24 * 3) / 2 = 504, and 504 / 1.6666667 truncates to 302, about 5:3 width to
        // height.
        picWidth = (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(8) * 3) / 2;
        picHeight = (int) (picWidth / 1.6666667f);
        switch (mediaType) {
            case 1:
                // The cast requires both image views to sit directly inside a ConstraintLayout.
                ConstraintLayout.LayoutParams layoutParamsPicBefore = (ConstraintLayout.LayoutParams) holder.roundIvPicBefore.getLayoutParams();
                layoutParamsPicBefore.width = picWidth / 2;
                layoutParamsPicBefore.height = picHeight;
                holder.roundIvPicBefore.setLayoutParams(layoutParamsPicBefore);
                ConstraintLayout.LayoutParams layoutParamsPicAfter = (ConstraintLayout.LayoutParams) holder.roundIvPicAfter.getLayoutParams();
                layoutParamsPicAfter.width = picWidth / 2;
                layoutParamsPicAfter.height = picHeight;
                holder.roundIvPicAfter.setLayoutParams(layoutParamsPicAfter);
                break;
            case 2:
            case 3:
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.roundIvPicAfter.getLayoutParams();
                layoutParams.width = picWidth;
                layoutParams.height = picHeight;
                holder.roundIvPicAfter.setLayoutParams(layoutParams);
                break;
        }
    }

    public final void loadImage(String imageUrl, ImageView image, int width, int height, int cornerRadius, boolean skipMemoryCache, boolean cacheResult) {
        ImageLoadRequest.ImageRequestBuilder builder = new ImageLoadRequest.ImageRequestBuilder()
                .setContext(context)
                .setTarget(image)
                .setErrorPlaceholder(0)
                .setRoundingRadius(cornerRadius)
                .setFlags(skipMemoryCache, cacheResult, false, false)
                .setUrl(imageUrl);
        // A zero or negative width or height leaves the request without an explicit size.
        if (width > 0 && height > 0) {
            builder.setWidth(width);
            builder.setHeight(height);
        }
        ImageLoader2.getInstance().displayWebpRequest(builder.build());
    }

    public WelfareDiaryCardProviderSquare setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public WelfareDiaryCardProviderSquare setPicWidth(int picWidth) {
        this.picWidth = picWidth;
        return this;
    }

    /**
     * Holds the card's views. The matching _ViewBinding class fills these fields and clears them
     * on unbind.
     */
    public static class DiaryCardViewHolder extends GMRecyclerAdapter.GMViewHolder {

        @BindView(R.id.cl_picture_container)
        public ConstraintLayout clPictureContainer;
        @BindView(R.id.iv_icon_video)
        public ImageView ivIconVideo;
        @BindView(R.id.rcim_pic_after)
        public ImageView roundIvPicAfter;
        @BindView(R.id.rcim_pic_before)
        public ImageView roundIvPicBefore;
        @BindView(R.id.tv_content_label)
        public TextView tvContentLabel;
        @BindView(R.id.ctv_tag)
        public TextView ctvTag;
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
}
