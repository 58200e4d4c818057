/*
 * Turns WikiItemBean780 items into list cards that show a still picture, a video cover, or text
 * only, and reports card clicks. On each bind, getPictureType classifies the item from its images.
 * setPictureVisibility then shows or hides the picture views for that type, and bindCard sizes the
 * picture to the item's aspect ratio, loads it through Glide and fills the text label. A click
 * records the position, sends an "on_click_card" statistics event built from the item's exposure
 * data plus page fields, then opens the item's gm_url as a view intent. The position field is
 * shared by all cards and holds whichever bind or click ran last.
 */
package com.torlelia.zhensuo.common.cards;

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

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.Transformation;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.statistics.StatisticsSDK;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.WikiItemBean780;
import com.torlelia.zhensuo.common.view.AutoplayView;
import com.selledex.live.utils.GifImageView;
import com.torlelia.zhensuo.common.view.RoundRectLayout;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseCardAdapter;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import unnamed.DensityUtils;
import unnamed.ExposureParams;
import unnamed.GlideRequests;
import unnamed.ActivityLauncher;
import unnamed.ImageUrlUtil;
import unnamed.RoundedCornersTransform2;
import unnamed.TextFormatUtil;

public class WikiCardProvider780 extends BaseCardAdapter<WikiItemBean780, WikiCardProvider780.WikiCardViewHolder>{
    /**
     * Used as the Glide context for every image load.
     */
    public Context context;

    /**
     * A single CenterCrop created per adapter and reused for every video-cover load, both directly
     * and wrapped for animated WebP.
     */
    public Transformation<Bitmap> transformation;
    /**
     * tabName and pageName are sent with each click event as tab_name and page_name.
     */
    public String tabName;
    public String pageName;
    /**
     * recommend and tagName go into click events only when non-empty; the constructors leave them
     * null, so they appear only when assigned from outside.
     */
    public String recommend;
    public String tagName;
    public boolean useDefaultStyle;
    /**
     * Overwritten by every bind and every click; onCardItemClick sets it before tracking so the
     * event carries the clicked card's position rather than that of the card bound last.
     */
    public int position;
    /**
     * Delegates with useDefaultStyle set to false.
     */
    public WikiCardProvider780(Context context, String tab, String pageName){
        this(context, tab, pageName, false);
    }

    public WikiCardProvider780(Context context, String tab, String pageName, boolean useDefaultStyle){
        this.context = context;
        this.tabName = tab;
        this.pageName = pageName;
        this.useDefaultStyle = useDefaultStyle;
        transformation = new CenterCrop();
    }

    @NonNull
    @Override
    public WikiCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false because the list attaches the item view itself.
        return new WikiCardViewHolder(inflater.inflate(R.layout.listitem_topic_wiki780, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WikiCardViewHolder viewHolder, @NonNull WikiItemBean780 itemBean, int position) {
        this.position = position;
        // The type is computed here for visibility and again inside bindCard from the same item,
        // so both steps agree.
        int pictureType = getPictureType(itemBean);
        // Visibility is set before bindCard so the views bindCard resizes and loads into are
        // already shown; for a recycled view this re-shows views hidden by a previous item of
        // another type.
        setPictureVisibility(pictureType, viewHolder);
        bindCard(itemBean, viewHolder);
    }

    @Override
    public void onCardItemClick(View view, WikiItemBean780 wikiItemBean780, int position) {
        this.position = position;
        // Tracking runs before navigation, with now set to true so onEventNow is used instead of
        // onEvent.
        trackCardClick(wikiItemBean780, view, "card", true);
        Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(wikiItemBean780.getGm_url()));
        startActivity(launchIntent, view);
    }

    public final void setPictureVisibility(int pictureType, WikiCardViewHolder viewHolder) {
        switch (pictureType){
            // Still image: only the rounded image view is shown in the container; the video icon,
            // autoplay player and rounded-rect frame are hidden.
            case PICTURE_TYPE_VERTICAL:
                viewHolder.ivIconVideo.setVisibility(View.GONE);
                viewHolder.autoPlayView.setVisibility(View.GONE);
                viewHolder.rrlRountRectLayout.setVisibility(View.GONE);
                viewHolder.roundIvWikiPicture.setVisibility(View.VISIBLE);
                viewHolder.clPictureContainer.setVisibility(View.VISIBLE);
                break;
            // Video: the rounded-rect frame replaces the image view, and the video icon and
            // autoplay player stay hidden here as well.
            case PICTURE_TYPE_VIDEO:
                viewHolder.ivIconVideo.setVisibility(View.GONE);
                viewHolder.autoPlayView.setVisibility(View.GONE);
                viewHolder.rrlRountRectLayout.setVisibility(View.VISIBLE);
                viewHolder.roundIvWikiPicture.setVisibility(View.GONE);
                viewHolder.clPictureContainer.setVisibility(View.VISIBLE);
                break;
            // Text only: just the container is hidden, and its children keep the visibility a
            // previous bind gave them.
            case PICTURE_TYPE_CARD_FEED:
                viewHolder.clPictureContainer.setVisibility(View.GONE);
                break;
        }
    }

    public final void bindCard(WikiItemBean780 data, WikiCardViewHolder holder){
        int pictureType = getPictureType(data);
        // Card-feed items are skipped because their images may be null, while getImages() is
        // dereferenced here.
        if (pictureType != PICTURE_TYPE_CARD_FEED) {
            adjustPictureRatio(pictureType, data.getImages().getWidth(), data.getImages().getHeight(), holder);
        }
        switch (pictureType){
            case PICTURE_TYPE_VERTICAL:
                loadImage(ImageUrlUtil.formatUrl(data.getImages().getImage_url(), 2), holder.roundIvWikiPicture);
                break;
            // Prefers short_video_url and falls back to video_cover_url when it is null or empty.
            // Although the type is chosen by video_url, that URL itself is never loaded.
            case PICTURE_TYPE_VIDEO:
                //视频
                String imageUrl = TextUtils.isEmpty(data.getImages().getShort_video_url()) ? data.getImages().getVideo_cover_url() : data.getImages().getShort_video_url();
                loadGif(imageUrl, holder.gifPostPicture);
                break;
            case PICTURE_TYPE_CARD_FEED:
                break;
        }
        // Null or empty content hides the label, so a recycled card does not show the previous
        // item's text. Otherwise the text passes through TextFormatUtil.format before display.
        if(data.getContent() == null || TextUtils.isEmpty(data.getContent())){
            holder.tvContentLabel.setVisibility(View.GONE);
        }else {
            holder.tvContentLabel.setVisibility(View.VISIBLE);
            holder.tvContentLabel.setText(TextFormatUtil.format(data.getContent()));
        }
    }

    /**
     * video_url wins over image_url. Images with video_url "v.mp4" and image_url "p.jpg" give
     * VIDEO; an empty video_url with image_url "p.jpg" gives VERTICAL; null images, or both URLs
     * empty, give CARD_FEED.
     */
    public int getPictureType(WikiItemBean780 itemBean) {
        if(itemBean.getImages() == null
                || (TextUtils.isEmpty(itemBean.getImages().getVideo_url()) && TextUtils.isEmpty(itemBean.getImages().getImage_url()))) {
            return PICTURE_TYPE_CARD_FEED;
        } else {
            if (!TextUtils.isEmpty(itemBean.getImages().getVideo_url())) {
                return PICTURE_TYPE_VIDEO;
            } else {
                return PICTURE_TYPE_VERTICAL;
            }
        }
    }

    /**
     * Type codes returned by getPictureType; they are only compared with each other, so they just
     * need to differ.
     */
    private static final int PICTURE_TYPE_VERTICAL = 1;
    private static final int PICTURE_TYPE_VIDEO = 2;
    private static final int PICTURE_TYPE_CARD_FEED = 3;
    /**
     * Sets a ConstraintLayout dimension ratio on the view that shows this type's picture. If both
     * width and height are positive it becomes "width:height", so 1080 and 1440 give "1080:1440".
     * A zero or negative value in either falls back to "4:3". The cast requires both target views
     * to sit directly in a ConstraintLayout.
     */
    public final void adjustPictureRatio(int pictureType, int width, int height, WikiCardViewHolder holder) {
        switch (pictureType) {
            case PICTURE_TYPE_VERTICAL:
                if (width > 0 && height > 0) {
                    ((ConstraintLayout.LayoutParams) holder.roundIvWikiPicture.getLayoutParams()).dimensionRatio = String.valueOf(width + ":" + height);
                } else {
                    ((ConstraintLayout.LayoutParams) holder.roundIvWikiPicture.getLayoutParams()).dimensionRatio = "4:3";
                }
                break;
            case PICTURE_TYPE_VIDEO:
                // Passes 10dp converted to pixels as the first and third corner-radius arguments
                // and 0 as the second and fourth.
                holder.gifPostPicture.setCornerRadius(DensityUtils.dpToPx(10.0f),0,DensityUtils.dpToPx(10.0f),0);
                // For video the ratio goes on the rounded-rect frame, not on the GIF view.
                if (width > 0 && height > 0) {
                    ((ConstraintLayout.LayoutParams) holder.rrlRountRectLayout.getLayoutParams()).dimensionRatio = String.valueOf(width + ":" + height);
                } else {
                    ((ConstraintLayout.LayoutParams) holder.rrlRountRectLayout.getLayoutParams()).dimensionRatio = "4:3";
                }
                break;
            case PICTURE_TYPE_CARD_FEED:
                break;
        }
    }

    public final void loadGif(String url, GifImageView gifImageView) {
        // CenterCrop applies to the loaded result. optionalTransform adds a
        // RoundedCornersTransform2 that wraps the same CenterCrop, used for animated WebP results;
        // because it is optional, other resource types load without it.
        GlideRequests.with(context).load(url)
                .transform(transformation)
                .optionalTransform(WebpDrawable.class, new RoundedCornersTransform2(transformation))
                .into(gifImageView);
    }

    public final void loadImage(String imageUrl, ImageView imageView) {
        // asBitmap forces a static bitmap, so an animated source shows one frame, center-cropped
        // to the view.
        GlideRequests.with(context).asBitmap().load(imageUrl).centerCrop().into(imageView);
    }

    public final void trackCardClick(WikiItemBean780 bean, View view, String clickType, boolean now) {
        // Starts from a new map copied from the item's exposure map, so the puts below leave
        // ExposureParams' map untouched; the fixed keys put afterwards override any same-named
        // exposure keys.
        Map<String, Object> map = new HashMap(ExposureParams.toMap(bean.getExposure()));
        map.put("page_name", this.pageName);
        map.put("tab_name", this.tabName);
        // tag_id, query, referrer_id and referrer are always sent as empty strings, and card_style
        // is always "cascade".
        map.put("tag_id", "");
        map.put("query", "");
        map.put("card_style", "cascade");
        map.put("card_but_pos", clickType);
        map.put("sec_card_content_type", bean.getType());
        map.put("referrer_id", "");
        map.put("referrer", "");
        // Reads the shared position field, so it is accurate only when set just before, as
        // onCardItemClick does.
        map.put("position", Integer.valueOf(this.position));
        // The business id comes from the page info looked up for the clicked view.
        map.put("business_id", ActivityLauncher.getPageInfo(view).businessId);
        // The optional keys below are left out entirely, not sent empty, when their value is null
        // or empty.
        if (!TextUtils.isEmpty(bean.pagePos)) {
            map.put("in_page_pos", bean.pagePos);
        }
        if (!TextUtils.isEmpty(this.tagName)) {
            map.put("tag_name", this.tagName);
        }
        if (!TextUtils.isEmpty(this.recommend)) {
            map.put("is_recommend", this.recommend);
        }
        // The only caller in this class passes true.
        if (now) {
            StatisticsSDK.onEventNow("on_click_card", map);
        } else {
            StatisticsSDK.onEvent("on_click_card", map);
        }
    }

    /**
     * Holds the card's child views; WikiCardProvider780$WikiCardViewHolder_ViewBinding fills these
     * fields from the same ids.
     */
    public static class WikiCardViewHolder extends GMRecyclerAdapter.ViewHolder {

        @BindView(R.id.cl_picture_container)
        public ConstraintLayout clPictureContainer;
        @BindView(R.id.tv_content_label)
        public TextView tvContentLabel;
        @BindView(R.id.iv_icon_video)
        public ImageView ivIconVideo;
        @BindView(R.id.round_iv_wiki_picture)
        public RoundedImageView roundIvWikiPicture;
        @BindView(R.id.rrl_rount_rect)
        public RoundRectLayout rrlRountRectLayout;
        @BindView(R.id.apv_player)
        public AutoplayView autoPlayView;
        @BindView(R.id.gif_card_pic)
        public GifImageView gifPostPicture;

        public WikiCardViewHolder(View itemView) {
            super(itemView);

        }
    }
}
