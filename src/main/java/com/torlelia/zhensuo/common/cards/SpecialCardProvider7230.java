/*
 * Binds special-topic cards for a two-column staggered list. onCreateViewHolder inflates the item
 * layout, onBindViewHolder hands each item to bindItem, and onCardItemClick opens the item's link
 * and then reports the click. bindItem sizes the picture from half the screen width and the
 * image's aspect ratio, and stores the result in imageWidth and imageHeight; loadImage then reads
 * those fields to request a matching size. The two fields are shared by every row, so each bind
 * overwrites the previous row's values. Content, title and decoration visibility are set on each
 * bind, so recycled holders do not keep an earlier item's text.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Context;
import android.content.Intent;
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

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.SpecialItemBean780;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;

import java.util.Map;

import unnamed.BaseCardAdapter;
import unnamed.ImageLoader2;
import unnamed.ImageLoadRequest;
import unnamed.ImageUrlUtil;
import unnamed.DensityUtil;
import unnamed.ScreenUtil;

/**
 * 专题卡片（瀑布流--专题卡）
 */
public class SpecialCardProvider7230 extends BaseCardAdapter<SpecialItemBean780, SpecialCardProvider7230.SpecialCardViewHolder> {
    public String tabName, pageName;
    /**
     * Extra fields added to click tracking; null unless setExtraParams is called.
     */
    public Map<String, Object> extraParams;
    public Context context;
    public boolean isCompact;
    /**
     * Picture size in pixels from the last bindItem that had images; 0 before the first such bind.
     */
    public int imageWidth, imageHeight;

    public SpecialCardProvider7230(Context context, String tabName, String pageName, boolean isCompact) {
        this.context = context;
        this.tabName = tabName;
        this.pageName = pageName;
        this.isCompact = isCompact;
    }

    public static class SpecialCardViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        @BindView(R.id.riv_seminar_picture)
        public ImageView roundIvSeminarPicture;
        @BindView(R.id.riv_card_content)
        public TextView tvCardContent;
        @BindView(R.id.tv_title_name)
        public TextView tvTitleName;
        @BindView(R.id.iv_top_image)
        public ImageView ivTopImage;
        @BindView(R.id.iv_bottom_image)
        public ImageView ivBottomImage;

        public SpecialCardViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Items whose images is null leave the picture's size and bitmap untouched, so a recycled
     * holder still shows what the previous item set.
     */
    public final void bindItem(SpecialItemBean780 data, SpecialCardViewHolder holder) {
        if (data.images != null) {
            // Half the screen minus a 10dp gutter, less 8px. On a 1080px screen at density 3:
            // (1080 - 30) / 2 - 8 = 517.
            imageWidth = (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(10.0F)) / 2 - 8;//设置图片宽
            float ratio = 1;
            // A zero width or height would give an infinite or zero float ratio, so the ratio
            // stays 1 and the picture is square.
            if (data.images.width != 0 && data.images.height != 0) {
                ratio = (float) data.images.height / data.images.width;  //获取比例
            }

            // For a 600x800 image the ratio is 800 / 600 = 1.333, so a width of 517 gives (int)
            // 689.33 = 689.
            imageHeight = (int) (imageWidth * ratio);//设置图片高
            // The cast requires the picture's parent to be a ConstraintLayout; any other layout
            // params would throw ClassCastException.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.roundIvSeminarPicture.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            holder.roundIvSeminarPicture.setLayoutParams(layoutParams);

            // True only when both content and display are empty. It is then passed for the last
            // two request flags, while the first two are always true.
            boolean skipMemoryCache = TextUtils.isEmpty(data.content) && TextUtils.isEmpty(data.display);
            loadImage(ImageUrlUtil.formatUrl(data.images.image_url, 2), holder.roundIvSeminarPicture, skipMemoryCache);
        }
        //设置内容文本
        if (!TextUtils.isEmpty(data.content)) {
            holder.tvCardContent.setVisibility(View.VISIBLE);
            holder.tvCardContent.setText(data.content);
        } else {
            holder.tvCardContent.setVisibility(View.GONE);
        }
        // Only the polymer_answer and polymer_buy types show the bold display title. The top and
        // bottom images are hidden for every type.
        if ("polymer_answer".equals(data.type) || "polymer_buy".equals(data.type)) {
            holder.tvTitleName.setVisibility(View.VISIBLE);
            holder.tvTitleName.getPaint().setFakeBoldText(true);//加粗
            holder.tvTitleName.setText(data.display);
            holder.ivTopImage.setVisibility(View.GONE);
            holder.ivBottomImage.setVisibility(View.GONE);
        } else {
            holder.tvTitleName.setVisibility(View.GONE);
            holder.ivTopImage.setVisibility(View.GONE);
            holder.ivBottomImage.setVisibility(View.GONE);
        }
    }

    /**
     * Uses a rounding radius of 6 and placeholder id 0. The size fields are added only when both
     * are non-zero, so a call made before any image bind sets no size on the request.
     */
    public final void loadImage(String url, ImageView target, boolean skipMemoryCache) {
        ImageLoadRequest.ImageRequestBuilder builder = new ImageLoadRequest.ImageRequestBuilder()
                .setContext(context)
                .setTarget(target)
                .setErrorPlaceholder(0)
                .setRoundingRadius(6)
                .setFlags(true, true, skipMemoryCache, skipMemoryCache)
                .setUrl(url);
        if (imageHeight != 0 && imageWidth != 0) {
            builder.setWidth(imageWidth)
                    .setHeight(imageHeight);
        }
        ImageLoader2.getInstance().displayWebpRequest(builder.build());
    }

    @Override
    public void onCardItemClick(View v, SpecialItemBean780 data, int position) {
        // The link is opened first, and then the click is reported with the row position, exposure
        // data and any extraParams.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getGm_url())), v);
        StatisticsUtils.trackCardClick(v, tabName, position, data.exposure, "card", true , extraParams);

    }

    @Override
    public void onBindViewHolder(@NonNull SpecialCardViewHolder holder, @NonNull SpecialItemBean780 data, int position) {
        bindItem(data, holder);
    }

    @NonNull
    @Override
    public SpecialCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SpecialCardViewHolder(inflater.inflate(R.layout.listitem_topic_special7230, parent, false));
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public SpecialCardProvider7230 setExtraParams(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
        return this;
    }
}
