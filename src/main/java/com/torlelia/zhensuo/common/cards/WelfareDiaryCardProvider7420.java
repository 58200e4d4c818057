/*
 * Binds welfare diary items to recycled list cards and handles taps on them. Each bind first picks
 * a picture layout from the item's video and images and shows or hides the picture views for it.
 * It then sizes the main picture, loads the images, fills the text fields and wires the feedback
 * button, in that order. picWidth and picHeight are shared by every card: adjustPictureSize writes
 * them, and the loadImage calls right after read them. A card tap records a click and opens the
 * item's url in a view intent carrying the diary id and the configured extra pair.
 */
package com.torlelia.zhensuo.common.cards;

import android.annotation.SuppressLint;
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
import unnamed.DensityUtil;
import unnamed.DensityUtils4;
import unnamed.ImageLoadRequest;
import unnamed.ImageLoader2;
import unnamed.ImageLoaderHelper;
import unnamed.ImageUrlUtil;
import unnamed.RatioUtil;
import unnamed.ScreenUtil;
import unnamed.UrlParamAppender;

public class WelfareDiaryCardProvider7420 extends BaseCardAdapter<WelfareDiaryItemBean, WelfareDiaryCardProvider7420.DiaryCardViewHolder> {
    /**
     * Last computed picture size in pixels. It is valid only within the bind that computed it,
     * since the next bind overwrites it.
     */
    public int picWidth;
    public int picHeight;
    public boolean enabled = true;
    public Context context;
    public String tabName;
    public String sourcePage;
    /**
     * Position of the most recent bind or click, overwritten on each call.
     */
    public int position;
    public boolean showTitle;
    public ImageLoaderHelper imageLoader;
    public Transformation<Bitmap> transformation;
    public Map<String, Object> extraParams;
    /**
     * Key and value added to the extras of every opened intent. The value is also parsed as an int
     * for click tracking, so it must hold a decimal integer or a tap throws NumberFormatException.
     */
    public String extraKey;
    public String extraValue;
    public int avatarSize;

    public WelfareDiaryCardProvider7420(Context context, String tabName, String sourcePage, boolean showTitle, String key, String value) {
        this.context = context;
        this.tabName = tabName;
        this.sourcePage = sourcePage;
        this.showTitle = showTitle;
        imageLoader = new ImageLoaderHelper(context);
        transformation = new CenterCrop();
        extraKey = key;
        extraValue = value;
        avatarSize = DensityUtils4.dp2px(context, 60.0F);
    }

    public final void adjustPictureSize(int width, int height, int layoutId, DiaryCardViewHolder holder) {
        // Half the screen width after a 10dp gap, less 6px: if 10dp is 30px on a 1080px screen,
        // (1080 - 30) / 2 - 6 = 519.
        picWidth = ((ScreenUtil.getScreenWidth() - DensityUtil.dp2px(10.0F)) / 2) - 6;
        // Height follows the image's aspect ratio (1.3 when the size is unknown)
        float realRatio = width == 0 || height == 0 ? 1.3f : (float) height / width;
        // The ratio goes through RatioUtil.limitRatio before use; if it comes back as 1.3, a 519px
        // width gives (int)(519 * 1.3) = 674px of height.
        float ratio = RatioUtil.limitRatio(realRatio, 40);
        picHeight = (int) (picWidth * ratio);

        // The cast needs the after picture to sit directly in a ConstraintLayout; any other parent
        // throws ClassCastException.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.roundIvPicAfter.getLayoutParams();
        params.width = picWidth;
        params.height = picHeight;
        holder.roundIvPicAfter.setLayoutParams(params);
    }

    public View.OnClickListener loseFeedbackClickListener;

    /**
     * Each bind makes a new listener holding this card's bean, holder and position, and keeps it
     * in the shared field, so the field refers to whichever card was bound last.
     */
    public final void bindLoseFeedback(final DiaryItemBean780 bean, final DiaryCardViewHolder holder, final int position) {
        loseFeedbackClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_lose_feedback) {
                    StatisticsUtils.trackClick(holder.ivLoseFeedback, tabName, position, bean.exposure, "feedback", 3, 1, true, null);
                    new LoseFeedbackPop(context, holder.ivLoseFeedback, "0", bean.getId(), position);
                }
            }
        };
        // The button shows only on the tab whose name equals the home_choice string. The emptiness
        // test keeps a null tabName away from equals.
        if (!TextUtils.isEmpty(tabName) && tabName.equals(context.getString(R.string.home_choice))) {
            holder.ivLoseFeedback.setOnClickListener(loseFeedbackClickListener);
            holder.ivLoseFeedback.setVisibility(View.VISIBLE);
        } else {
            holder.ivLoseFeedback.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    public final void bindContent(WelfareDiaryItemBean bean, DiaryCardViewHolder holder) {
        // Type 4 means no video and no images, so there is nothing to size.
        int layoutType = getPictureLayoutType(bean);
        if(layoutType != 4){
            // Two-image cards are sized by the second image, which goes into the after view; other
            // cards use the first image. A video card with no images passes -1 for both, giving a
            // ratio of -1 / -1 = 1.0 rather than the 1.3 kept for zero sizes.
            adjustPictureSize(bean.getImages().size() > 0 ? bean.getImages().get(layoutType == 1 ? 1 : 0).getWidth() :-1,
                              bean.getImages().size() > 0 ? bean.getImages().get(layoutType == 1 ? 1 : 0).getHeight() : -1
                              ,layoutType,holder);
        }
        switch (layoutType) {
            case 1:
                // The before image is a small 60 by 80 dp thumbnail with radius 4, while the after
                // image uses the size just computed.
                loadImage(ImageUrlUtil.getImageUrl(bean.getImages().get(0).getImage_url(), 2),
                        holder.roundIvPicBefore, 4, true, false, DensityUtil.dp2px(60.0F), DensityUtil.dp2px(80.0F));
                loadImage(ImageUrlUtil.getImageUrl(bean.getImages().get(1).getImage_url(), 2),
                        holder.roundIvPicAfter, 6, true, true, picWidth, picHeight);
                break;
            case 2:
                loadImage(ImageUrlUtil.getImageUrl(bean.getImages().get(0).getImage_url(), 2),
                        holder.roundIvPicAfter, 6, true, true, picWidth, picHeight);
                break;
            case 3:
                // A video card shows its short video url when one is set, otherwise the cover
                // image url.
                loadImage(TextUtils.isEmpty(bean.getVideo().getShort_video_url()) ? bean.getVideo().getVideo_cover_url() : bean.getVideo().getShort_video_url(),
                        holder.roundIvPicAfter, 6, true, true, picWidth, picHeight);
                break;
        }

        if (bean.getContent() != null && !TextUtils.isEmpty(bean.getContent())) {
            holder.tvContentLabel.setVisibility(View.VISIBLE);
            holder.tvContentLabel.setText(bean.getContent());
        }else{
            holder.tvContentLabel.setVisibility(View.GONE);
        }
        //医院名称
       if(bean.getHospital_info() != null && !TextUtils.isEmpty(bean.getHospital_info().name)){
           holder.tvCardDoctorName.setText(bean.getHospital_info().name);
       }else{
           holder.tvCardDoctorName.setText("");
       }
       //医院地址
       if(bean.getHospital_info() != null && !TextUtils.isEmpty(bean.getHospital_info().city_district)){
           holder.tvCardDoctorAddress.setText(bean.getHospital_info().city_district);
       }else{
           holder.tvCardDoctorAddress.setText("");
       }
       //具体项目
       holder.tvWelfareDiaryDescriptiont.setText(bean.welfare_diary_description);
       //价格
       holder.tvCardSelledexPrice.setText("¥" + bean.selledex_price);
    }

    /**
     * Checks run in fixed order: a video with both a url and a cover wins (3), even if images
     * exist. Otherwise two or more images give 1, exactly one gives 2, and none gives 4. Without
     * such a video, getImages() must not return null.
     */
    public int getPictureLayoutType(DiaryItemBean780 bean) {
        int type = 4;
        if (bean.getVideo() != null
                && !TextUtils.isEmpty(bean.getVideo().getVideo_url())
                && !TextUtils.isEmpty(bean.getVideo().getVideo_cover_url())) {
            type = 3;
        } else if (bean.getImages().size() > 1) {
            //双图使用
            type =  1;
        } else if (bean.getImages().size() == 1) {
            type = 2;
        }
        return type;
    }

    public final void loadImage(String imageUrl, ImageView imageView, int radius,
                           boolean skipDiskCache, boolean isCenterCrop,
                           int width, int height) {
        // Rounding radius, disk-cache skip and center-crop come from the caller. The other two
        // flags are fixed at false, and the error placeholder is 0.
        ImageLoadRequest.ImageRequestBuilder builder = new ImageLoadRequest
                .ImageRequestBuilder()
                .setContext(context)
                .setTarget(imageView)
                .setErrorPlaceholder(0)
                .setRoundingRadius(radius)
                .setFlags(skipDiskCache, isCenterCrop, false, false)
                .setUrl(imageUrl);
        // A zero width or height leaves the request without an explicit size.
        if (width != 0 && height != 0) {
            builder.setWidth(width).setHeight(height);
        }
        ImageLoader2.getInstance().displayWebpRequest(builder.build());
    }

    @NonNull
    @Override
    public DiaryCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the list attaches the card view itself.
        return new DiaryCardViewHolder(inflater.inflate(R.layout.listitem_welfare_diary7420, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DiaryCardViewHolder holder, @NonNull WelfareDiaryItemBean bean, int position) {
        this.position = position;
        int type = getPictureLayoutType(bean);
        // Visibility is set before bindContent loads images, and from the same layout type.
        setPictureVisibility(type, holder);
        bindContent(bean, holder);
        bindLoseFeedback(bean, holder, position);
    }

    @Override
    public void onCardItemClick(View view, WelfareDiaryItemBean data, int position) {
        this.position = position;
        // With no url the tap does nothing, not even tracking.
        if (TextUtils.isEmpty(data.gm_url)) {
            return;
        }
        StatisticsUtils.trackClick(view, tabName, position, data.exposure, "card", Integer.valueOf(extraValue), 1, true, extraParams);
        Bundle bundle = new Bundle();
        bundle.putString("diary_id", String.valueOf(data.getId()));
        bundle.putString("from_comment", "1");
        // is_cpc is empty when there is no exposure data; otherwise it holds the value parsed from
        // that data.
        bundle.putString("is_cpc", TextUtils.isEmpty(data.getExposure()) ? "" : String.valueOf(data.parseExposure().getIs_cpc()));
        bundle.putString(extraKey, extraValue);
        // The tab name is added to the url as referrer_tab_name before it is parsed into the
        // intent's data.
        String newUrl = UrlParamAppender.appendParam(data.gm_url, "referrer_tab_name", tabName);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl)).putExtras(bundle), view);
    }

    /**
     * Each case sets every view it relies on, since a recycled holder keeps the visibility of its
     * previous card. Type 4 hides only the container and leaves the inner views as they were.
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
            case 2:
            case 3:
                // Types 2 and 3 share the single-picture layout and differ only in the video icon.
                if (type == 3) {
                    holder.ivIconVideo.setVisibility(View.VISIBLE);
                } else {
                    holder.ivIconVideo.setVisibility(View.GONE);
                }
                holder.rlBeforeContainer.setVisibility(View.GONE);
                holder.roundIvPicBefore.setVisibility(View.GONE);
                holder.roundIvPicAfter.setVisibility(View.VISIBLE);
                holder.clPictureContainer.setVisibility(View.VISIBLE);
                break;
            case 4:
                holder.clPictureContainer.setVisibility(View.GONE);
                break;
        }
    }

    public WelfareDiaryCardProvider7420 setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * Each field is filled by id from the item view by the matching ViewBinding class.
     */
    public static class DiaryCardViewHolder extends GMRecyclerAdapter.GMViewHolder {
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
        @BindView(R.id.iv_lose_feedback)
        public ImageView ivLoseFeedback;
        @BindView(R.id.tv_card_welfare_diary_description)
        public TextView tvWelfareDiaryDescriptiont;
        @BindView(R.id.tv_card_selledex_price)
        public TextView tvCardSelledexPrice;
        @BindView(R.id.tv_card_doctor_name)
        public TextView tvCardDoctorName;
        @BindView(R.id.tv_card_doctor_address)
        public TextView tvCardDoctorAddress;

        public DiaryCardViewHolder(View itemView) {
            super(itemView);
        }
    }
}
