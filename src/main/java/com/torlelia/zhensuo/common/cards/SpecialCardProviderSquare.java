/*
 * Binds special-topic cards as fixed squares in a two-column grid. onCreateViewHolder inflates the
 * square item layout, onBindViewHolder passes each item to bindItem, and onCardItemClick opens the
 * item's link and then reports the click. bindItem computes one side length from the screen width,
 * stores it in itemWidth and itemHeight, sizes the picture, and asks loadImage for a rounded image
 * of exactly that size. Content, title and decoration visibility are set on every bind, so
 * recycled holders do not keep an earlier item's state.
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
public class SpecialCardProviderSquare extends BaseCardAdapter<SpecialItemBean780, SpecialCardProviderSquare.SpecialCardViewHolder> {
    public String tabName, pageName;
    public Map<String, Object> extraParams;
    public Context context;
    public boolean isCompact;
    /**
     * Side length in pixels from the last bindItem; width and height are always equal after a
     * bind.
     */
    public int itemWidth, itemHeight;

    public SpecialCardProviderSquare(Context context, String tabName, String pageName, boolean isCompact) {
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

    //正方形
    public final void bindItem(SpecialItemBean780 data, SpecialCardViewHolder holder) {
        // Screen width less three 8dp gaps, split into two columns. On a 1080px screen at density
        // 3: (1080 - 3 * 24) / 2 = 504. Dividing by 1.0 keeps the height at 504, which makes the
        // picture square.
        itemHeight = (int) ((itemWidth = (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(8.0F) * 3) / 2) / 1.0F);//设置图片宽高
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.roundIvSeminarPicture.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        holder.roundIvSeminarPicture.setLayoutParams(layoutParams);

        // images is read without a null check, so every item needs image data. The call passes
        // radius 6 and true for the first two flags, and loadImage always sends false for both
        // cache flags.
        loadImage(ImageUrlUtil.formatUrl(data.images.image_url, 2), holder.roundIvSeminarPicture, itemWidth, itemHeight, 6, true, true);

        //设置内容文本
        if (!TextUtils.isEmpty(data.content)) {
            holder.tvCardContent.setVisibility(View.VISIBLE);
            holder.tvCardContent.setText(data.content);
        } else {
            holder.tvCardContent.setVisibility(View.GONE);
        }
        // Only polymer_answer and polymer_buy show the display title, here without the bold paint
        // used by the 7230 card. The top and bottom images are hidden in both branches.
        if ("polymer_answer".equals(data.type) || "polymer_buy".equals(data.type)) {
            holder.tvTitleName.setVisibility(View.VISIBLE);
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
     * The mIsTopicList and mShowTitle values fill the first two request flags, and the last two
     * are fixed at false.
     */
    public final void loadImage(String url, ImageView target, int w, int h, int mRoundRadius, boolean mIsTopicList, boolean mShowTitle) {
        ImageLoadRequest.ImageRequestBuilder builder = new ImageLoadRequest.ImageRequestBuilder()
                .setContext(context)
                .setTarget(target)
                .setErrorPlaceholder(0)
                .setRoundingRadius(mRoundRadius)
                .setFlags(mIsTopicList, mShowTitle, false, false)
                .setUrl(url);
        // The size is set only when both sides are positive; otherwise the request carries no
        // size.
        if (w > 0 && h > 0) {
            builder.setWidth(w)
                    .setHeight(h);
        }
        ImageLoader2.getInstance().displayRoundImageRequest(builder.build());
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
        return new SpecialCardViewHolder(inflater.inflate(R.layout.listitem_topic_special_square, parent, false));
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public SpecialCardProviderSquare setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        return this;
    }
}
