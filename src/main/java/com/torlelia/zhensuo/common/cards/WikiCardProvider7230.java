/*
 * Adapts WikiItemBean780 items to cards that show one image or video cover above bold text.
 * getMediaType reads the item's single images object and returns 2 for a video URL, 1 for an image
 * URL, and 3 when there is neither. A bind sets visibility first. bindContent then sizes the
 * picture through applyPictureSize, which stores picWidth and picHeight for loadImage to read. A
 * click records an on_click_card event and opens the item's gm_url.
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

import com.bumptech.glide.load.Transformation;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.WikiItemBean780;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.BaseCardAdapter;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import unnamed.DensityUtil;
import unnamed.ExposureParams;
import unnamed.ImageLoadRequest;
import unnamed.ImageLoader2;
import unnamed.ImageUrlUtil;
import unnamed.RatioUtil;
import unnamed.ScreenUtil;

/**
 * 姿势百科卡片样式
 * 里面展示视频或单张图片
 */
public class WikiCardProvider7230 extends BaseCardAdapter<WikiItemBean780, WikiCardProvider7230.WikiCardViewHolder> {

    public Transformation<Bitmap> transformation;
    public String tabName;
    public String pageName;
    public boolean cardEnabled;
    public int picWidth;
    /**
     * Stays 0 until the first applyPictureSize call; while it is 0, loadImage requests no size.
     */
    public int picHeight = 0;
    public Context context;
    public Map<String, Object> extraParams;
    /**
     * Set on every bind and click. trackCardClick reports it, which is why the click handler
     * stores pos before tracking.
     */
    public int position;


    public WikiCardProvider7230(Context context, String tabName, String pageName, boolean enabled) {
        this.context = context;
        this.tabName = tabName;
        this.pageName = pageName;
        this.cardEnabled = enabled;
        this.transformation = new CenterCrop();
    }

    @NonNull
    @Override
    public WikiCardViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new WikiCardViewHolder(layoutInflater.inflate(R.layout.listitem_topic_wiki7230, viewGroup, false));
    }

    @Override
    public void onCardItemClick(View view, WikiItemBean780 item, int pos) {
        position = pos;
        trackCardClick(item, view, "card", true);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getGm_url()));
        startActivity(intent, view);
    }

    @Override
    public void onBindViewHolder(@NonNull WikiCardViewHolder viewHolder, @NonNull WikiItemBean780 item, int pos) {
        position = pos;
        int mediaType = getMediaType(item);
        updatePictureVisibility(mediaType, viewHolder);
        bindContent(item, viewHolder);
    }

    public final void bindContent(WikiItemBean780 item, WikiCardViewHolder viewHolder) {
        int mediaType = getMediaType(item);
        //有图片或视频时指定宽度和高度
        if (mediaType != 3) {
            // Reached only for types 1 and 2, and both require a non-null images object, so these
            // getters never see null images.
            applyPictureSize(mediaType, item.getImages().getWidth(), item.getImages().getHeight(), viewHolder);
        }
        switch (mediaType) {
            case 1:
                //单张图片
                loadImage(ImageUrlUtil.resizeUrl(item.getImages().getImage_url(), 2), viewHolder.roundIvWikiPicture);
                break;
            case 2:
                //视频
                loadImage(TextUtils.isEmpty(item.getImages().getShort_video_url()) ? item.getImages().getVideo_cover_url() : item.getImages().getShort_video_url(), viewHolder.roundIvWikiPicture);
                break;
            default:
                break;
        }
        if (item.getContent() != null && !TextUtils.isEmpty(item.getContent())) {
            viewHolder.tvContentLabel.setVisibility(View.VISIBLE);
            // The bold paint flag is set whenever the label is shown, and nothing here clears it.
            viewHolder.tvContentLabel.getPaint().setFakeBoldText(true);
            viewHolder.tvContentLabel.setText(item.getContent());
        } else {
            viewHolder.tvContentLabel.setVisibility(View.GONE);
        }
    }

    /**
     * 获取媒体类型
     * 视频  返回2
     * 单张图片  返回1
     * 纯文或小视频 返回3
     */
    public int getMediaType(@NonNull WikiItemBean780 item) {
        // With video_url empty and image_url set, the result is 1; with both set, it is 2.
        if (item.getImages() != null && (!TextUtils.isEmpty(item.getImages().getVideo_url()) || !TextUtils.isEmpty(item.getImages().getImage_url()))) {
            if (!TextUtils.isEmpty(item.getImages().getVideo_url())) {
                //存在视频
                return 2;
            } else {
                //存在图片
                return 1;
            }
        } else {
            //纯文
            return 3;
        }
    }

    /**
     * 更新视频是否可见
     *
     * @param mediaType   如果为2，则为视频、
     */
    public final void updatePictureVisibility(int mediaType, WikiCardViewHolder viewHolder) {
        // The picture area is shown for images and videos and hidden for text-only items. Only the
        // video icon depends on type 2.
        viewHolder.roundIvWikiPicture.setVisibility(mediaType != 3 ? View.VISIBLE : View.GONE);
        viewHolder.clPictureContainer.setVisibility(mediaType != 3 ? View.VISIBLE : View.GONE);
        if (mediaType == 2) {
            viewHolder.ivIconVideo.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivIconVideo.setVisibility(View.GONE);
        }
    }

    /**
     * 设置图片大小
     *
     * @param mediaType   媒体类型，2为视频，1为图片，3为纯文或小视频
     * @param imageWidth  图片宽度
     * @param imageHeight 图片高度
     */
    public final void applyPictureSize(int mediaType, int imageWidth, int imageHeight, WikiCardViewHolder viewHolder) {
        // On a 1080px screen at 3x density: (1080 - 30) / 2 - 8 = 517.
        picWidth = (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(10)) / 2 - 8;
        //如果没有获取到后台返回的高度和宽度采用该高度和宽度
        float imageRatio = imageWidth == 0 || imageHeight == 0 ? 1.3f : (float) (imageHeight) / (float) (imageWidth);
        imageRatio = RatioUtil.getRatio(imageRatio, 100);
        picHeight = (int) (picWidth * imageRatio);
        // The cast requires the picture view to sit directly inside a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParamsPic = (ConstraintLayout.LayoutParams) viewHolder.roundIvWikiPicture.getLayoutParams();
        layoutParamsPic.width = picWidth;
        layoutParamsPic.height = picHeight;
        viewHolder.roundIvWikiPicture.setLayoutParams(layoutParamsPic);
    }

    public final void loadImage(String imageUrl, ImageView image) {
        ImageLoadRequest.ImageRequestBuilder builder = new ImageLoadRequest.ImageRequestBuilder()
                .setContext(context)
                .setTarget(image)
                .setErrorPlaceholder(0)
                .setRoundingRadius(6)
                .setFlags(true, true, false, false)
                .setUrl(imageUrl);
        // Reads the fields rather than the item's own size, so it depends on applyPictureSize
        // having run for this bind.
        if (picHeight != 0 && picWidth != 0) {
            builder.setWidth(picWidth).setHeight(picHeight);
        }
        ImageLoader2.getInstance().displayWebpRequest(builder.build());
    }

    public static class WikiCardViewHolder extends GMRecyclerAdapter.GMViewHolder {

        @BindView(R.id.cl_picture_container)
        public ConstraintLayout clPictureContainer;
        @BindView(R.id.iv_icon_video)
        public ImageView ivIconVideo;
        @BindView(R.id.rcim_wiki_picture)
        public ImageView roundIvWikiPicture;
        @BindView(R.id.tv_content_label)
        public TextView tvContentLabel;

        public WikiCardViewHolder(View view) {
            super(view);
        }
    }

    public final void trackCardClick(WikiItemBean780 item, View view, String cardButPos, boolean now) {
        // Copying into a new HashMap keeps the keys added below out of the map that ExposureParams
        // returned.
        Map<String, Object> params = ExposureParams.toMap(item.getExposure());
        Map<String, Object> map = new HashMap<>(params);
        map.put("page_name", pageName);
        map.put("tab_name", tabName);
        map.put("tag_id", "");
        map.put("query", "");
        map.put("card_style", "cascade");
        map.put("card_but_pos", cardButPos);
        map.put("sec_card_content_type", item.getType());
        map.put("referrer_id", "");
        map.put("referrer", "");
        map.put("position", position);
        map.put("business_id", ActivityLauncher.getPageInfo(view).businessId);
        if (!TextUtils.isEmpty(item.pagePos)) {
            map.put("in_page_pos", item.pagePos);
        }
        // extraParams are merged last, so they override any fixed key of the same name, including
        // position and page_name.
        if (extraParams != null) {
            map.putAll(extraParams);
        }
        // The card click handler passes true, so its clicks go through onEventNow.
        if (now) {
            StatisticsSDK.onEventNow("on_click_card", map);
        } else {
            StatisticsSDK.onEvent("on_click_card", map);
        }
    }

    /**
     * Returns this for chaining. The map is kept by reference and merged into every later click
     * event.
     */
    public WikiCardProvider7230 setExtraParams(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
        return this;
    }

}
