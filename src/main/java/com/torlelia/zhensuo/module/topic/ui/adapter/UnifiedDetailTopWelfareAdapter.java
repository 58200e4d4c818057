/*
 * Turns a list of DetailsRecommendWelfareBean into top welfare cards with an image, a title and a
 * formatted price. Card width follows the list size. One item stretches the card and sizes its
 * background to the screen less 30dp. Two items split the screen less 38dp in half. With three or
 * more, only the last card is widened. onBindViewHolder stores the holder in currentHolder before
 * the bind helpers read it, and each holder records its starting card width when it is
 * constructed.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.topic.bean.DetailsRecommendWelfareBean;
import com.torlelia.zhensuo.utils.SpanUtils;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.ScreenUtils;

/**
 * 日记详情页顶部关联的优惠
 */
public class UnifiedDetailTopWelfareAdapter extends GMRecyclerAdapter<DetailsRecommendWelfareBean> {

    /**
     * Holder being bound; every onBindViewHolder call overwrites it, and bindTitle and bindImage
     * read it.
     */
    public InnerViewHolder currentHolder;

    /**
     * The price comes from the same rule as in the image-welfare adapter. A non-zero price wins;
     * otherwise show_price_key 0 to 3 picks selledex, seckill, groupbuy or multibuy, any other key
     * shows "0", and can_discount_new swaps in discount_price_new. Example: price 0, key 3,
     * can_discount_new true shows discount_price_new.
     */
    public final void bindPrice(TextView tvPrice, DetailsRecommendWelfareBean bean) {
        int price = bean.price;
        String realPriceText = "";
        if (price != 0) {
            realPriceText = String.valueOf(price);
        } else {
            switch (bean.show_price_key) {
                case 0:
                    realPriceText = bean.can_discount_new ? String.valueOf(bean.discount_price_new) : bean.selledex_price;
                    break;
                case 1:
                    realPriceText = bean.can_discount_new ? String.valueOf(bean.discount_price_new) : bean.seckill_price;
                    break;
                case 2:
                    realPriceText = bean.can_discount_new ? String.valueOf(bean.discount_price_new) : bean.groupbuy_price;
                    break;
                case 3:
                    realPriceText = String.valueOf(bean.can_discount_new ? bean.discount_price_new : bean.multibuy_price);
                    break;
                default:
                    realPriceText = "0";
                    break;
            }
        }
        // The price is set at size 12 here, between a size-9 symbol and an optional size-9 suffix.
        SpanUtils spanUtils = new SpanUtils().append(getContext().getString(R.string.shop_cart_rmb)).setFontSize(9, true)
                .append(realPriceText).setFontSize(12, true);
        // The suffix is added only for items that are neither a group buy nor a seckill.
        if (!bean.isIs_groupbuy() && !bean.isIs_seckill()) {
            spanUtils.append(getContext().getString(R.string.welfare_item_price_up)).setFontSize(9, true);
        }

        tvPrice.setText(spanUtils.create());
    }

    public final void bindTitle(DetailsRecommendWelfareBean bean) {
        // short_description is used when it is neither null nor "", else name.
        String welfareName = TextUtils.isEmpty(bean.getShort_description()) ? bean.name : bean.getShort_description();
        currentHolder.tvTopWelfare.setText(welfareName);
    }

    public final void bindImage(DetailsRecommendWelfareBean bean) {
        String url = !TextUtils.isEmpty(bean.img_header) ? bean.img_header : bean.imageHeader;
        ImageLoader.getInstance().displayImage(url, currentHolder.ivTopWelfare, Constants.displayOptions);
    }

    public UnifiedDetailTopWelfareAdapter(@NonNull Context context, List<DetailsRecommendWelfareBean> beans) {
        super(context, beans);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_diary_details_top_welfare, parent, false);
        // 只有一个商品的时候显示全部铺开展示
        if (getItemCount() == 1) {
            // A lone card fills the list width. This is decided at
            // inflation from the item count at that moment.
            ViewGroup.LayoutParams layoutParams = view.findViewById(R.id.rl_to_welfare).getLayoutParams();
            // The holder constructor reads this width right afterwards, so for a single item its
            // defaultWidth is MATCH_PARENT (-1).
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return new InnerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Set first, since the bind helpers read currentHolder.
        currentHolder = (InnerViewHolder) holder;

        // Example with one item: on a 1080px screen at density 3, 30dp is 90px, so the background
        // is 990px wide; rlToWelfare keeps its width in this branch and the next.
        if (mBeans.size() == 1) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) currentHolder.vOutBackground.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30.0F);
            currentHolder.vOutBackground.setLayoutParams(layoutParams);
        } else if (mBeans.size() == 2) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) currentHolder.vOutBackground.getLayoutParams();
            // Example with two items: 38dp is 114px at density 3, so each background is (1080 -
            // 114) / 2 = 483px; integer division drops any odd pixel.
            layoutParams.width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(38.0F)) / 2;
            currentHolder.vOutBackground.setLayoutParams(layoutParams);
        } else if (mBeans.size() != 0) {
            // With three or more items, only the last card gets a 163dp rlToWelfare width; the
            // others keep the width they were inflated with.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) currentHolder.rlToWelfare.getLayoutParams();
            // An empty list skips all width code. Example with 5 items: position 4 gets 163dp and
            // positions 0 to 3 get defaultWidth. Setting the width every time also resets holders
            // recycled from the last position.
            layoutParams.width = position + 1 == mBeans.size() ? DensityUtils.dp2px(163.0F) : currentHolder.defaultWidth;
            currentHolder.rlToWelfare.setLayoutParams(layoutParams);
        }

        final DetailsRecommendWelfareBean bean = mBeans.get(position);
        bindImage(bean);
        bindTitle(bean);
        bindPrice(currentHolder.tvPrice, bean);
    }

    public static class InnerViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        @BindView(R.id.iv_top_welfare)
        public RoundedImageView ivTopWelfare;
        @BindView(R.id.tv_top_welfare)
        public TextView tvTopWelfare;
        @BindView(R.id.rl_to_welfare)
        public ConstraintLayout rlToWelfare;
        @BindView(R.id.tv_price)
        public TextView tvPrice;
        @BindView(R.id.v_out_background)
        public View vOutBackground;

        /**
         * Card width at construction, restored on non-last cards when there are three or more
         * items.
         */
        int defaultWidth;

        public InnerViewHolder(View itemView) {
            super(itemView);
            defaultWidth = itemView.findViewById(R.id.rl_to_welfare).getLayoutParams().width;
        }
    }
}
