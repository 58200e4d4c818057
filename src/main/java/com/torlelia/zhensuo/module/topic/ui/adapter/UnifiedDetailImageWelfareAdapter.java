/*
 * Turns a list of DetailsRecommendWelfareBean into welfare cards, each showing an image, a title,
 * a city and a formatted price. onCreateViewHolder inflates the card, may stretch it for a single
 * item, and records the card's starting width in the holder. onBindViewHolder stores the holder in
 * the shared currentHolder field, sets the card width by position, then calls the bind helpers.
 * bindImage, bindTitle and bindCity read currentHolder, so that field must be set before they run;
 * bindPrice alone takes its TextView as an argument.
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

public class UnifiedDetailImageWelfareAdapter extends GMRecyclerAdapter<DetailsRecommendWelfareBean> {
    /**
     * Holder being bound right now; every onBindViewHolder call overwrites it, and bindCity,
     * bindTitle and bindImage read it.
     */
    public InnerViewHolder currentHolder;

    public final void bindCity(DetailsRecommendWelfareBean bean) {

        currentHolder.tvCity.setText(bean.city);
    }

    /**
     * A non-zero bean.price always wins. Otherwise show_price_key picks the field: 0
     * selledex_price, 1 seckill_price, 2 groupbuy_price, 3 multibuy_price, and any other key shows
     * "0". When can_discount_new is set, discount_price_new replaces the chosen field. Example:
     * price 0, key 1, can_discount_new false shows seckill_price.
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
                    // Here the whole ternary is wrapped in String.valueOf, so multibuy_price also
                    // passes through it, while cases 0 to 2 use their fallback field as it is.
                    realPriceText = String.valueOf(bean.can_discount_new ? bean.discount_price_new : bean.multibuy_price);
                    break;
                default:
                    realPriceText = "0";
                    break;
            }
        }
        // Symbol at size 9, then the price at size 14.
        SpanUtils spanUtils = new SpanUtils().append(getContext().getString(R.string.shop_cart_rmb)).setFontSize(9, true)
                .append(realPriceText).setFontSize(14, true);
        // The trailing suffix is added only when the item is neither a group buy nor a seckill;
        // with both flags false the text reads symbol, price, suffix.
        if (!bean.isIs_groupbuy() && !bean.isIs_seckill()) {
            spanUtils.append(getContext().getString(R.string.welfare_item_price_up)).setFontSize(9, true);
        }

        tvPrice.setText(spanUtils.create());
    }

    public final void bindTitle(DetailsRecommendWelfareBean bean) {
        // TextUtils.isEmpty treats both null and "" as empty, so name is used in either case.
        String welfareName = TextUtils.isEmpty(bean.getShort_description()) ? bean.name : bean.getShort_description();
        currentHolder.tvTopWelfare.setText(welfareName);
    }

    public final void bindImage(DetailsRecommendWelfareBean bean) {
        // img_header wins when non-empty; otherwise imageHeader is used, even if it is empty too.
        String url = !TextUtils.isEmpty(bean.img_header) ? bean.img_header : bean.imageHeader;
        ImageLoader.getInstance().displayImage(url, currentHolder.ivTopWelfare, Constants.displayOptions);
    }

    public UnifiedDetailImageWelfareAdapter(@NonNull Context context, List<DetailsRecommendWelfareBean> beans) {
        super(context, beans);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_diary_details_image_welfare, parent, false);
        // 只有一个商品的时候显示全部铺开展示
        if (getItemCount() == 1) {
            // A lone card fills the list width. This is decided when the
            // holder is inflated, using the item count at that moment.
            ViewGroup.LayoutParams layoutParams = view.findViewById(R.id.rl_to_welfare).getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        InnerViewHolder innerHolder = new InnerViewHolder(view);
        // This is read after the possible MATCH_PARENT change, so with one item defaultWidth holds
        // MATCH_PARENT (-1) rather than the layout's width; onBindViewHolder puts this value back
        // on non-last cards.
        innerHolder.defaultWidth = view.findViewById(R.id.rl_to_welfare).getLayoutParams().width;
        return innerHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Must come first: the width code below and the bind helpers all read currentHolder.
        currentHolder = (InnerViewHolder) holder;
        // 如果为最后的item宽度皆放宽
        if (mBeans.size() > 2 && position + 1 == mBeans.size()) {
            // Only with three or more items does the last card get a fixed 169dp width. Other
            // cards get back the width they were inflated with.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) currentHolder.rlToWelfare.getLayoutParams();
            // Example: with 4 items, position 3 gets 169dp and positions 0 to 2 fall to the branch
            // below. The cast expects rlToWelfare's params to be RecyclerView.LayoutParams.
            layoutParams.width = DensityUtils.dp2px(169.0F);
            currentHolder.rlToWelfare.setLayoutParams(layoutParams);
        } else if (currentHolder.rlToWelfare.getLayoutParams().width != currentHolder.defaultWidth) {
            // A recycled holder may still carry 169dp from an earlier last position, so a
            // differing width is put back to defaultWidth; when the widths already match,
            // setLayoutParams is skipped.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) currentHolder.rlToWelfare.getLayoutParams();
            layoutParams.width = currentHolder.defaultWidth;
            currentHolder.rlToWelfare.setLayoutParams(layoutParams);
        }

        final DetailsRecommendWelfareBean bean = mBeans.get(position);
        // A null bean returns after the width change, leaving the text and image from whatever
        // item the holder showed before.
        if (bean == null) {
            return;
        }
        bindImage(bean);
        bindTitle(bean);
        bindCity(bean);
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
        @BindView(R.id.tv_city)
        public TextView tvCity;
        /**
         * Width of rl_to_welfare at inflation; onCreateViewHolder sets it, the view binding does
         * not.
         */
        int defaultWidth;

        public InnerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
