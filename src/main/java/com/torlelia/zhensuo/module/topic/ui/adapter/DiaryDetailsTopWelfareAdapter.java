/*
 * Binds recommended welfare items into cards that show an image, a description, the current price
 * and, for promotions, a struck-through original price. The description may be prefixed with a
 * group-buy or seckill icon. onBindViewHolder reads the bean at the position and hands the two
 * price views to setPriceText and setOriginPriceStyle. In both the description and the price
 * choice, group buy is checked before seckill, so a bean flagged as both is treated as group buy.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.DetailsRecommendWelfareBean;
import com.torlelia.zhensuo.utils.SpanUtils;

import java.util.List;

import unnamed.CardAdapterBase;
import unnamed.PrefKeys;

public class DiaryDetailsTopWelfareAdapter extends CardAdapterBase<DetailsRecommendWelfareBean> {
    public DiaryDetailsTopWelfareAdapter(@NonNull Context context, List<DetailsRecommendWelfareBean> beans) {
        super(context, beans);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching keeps the parent's layout params, while
        // RecyclerView attaches the view itself.
        return new InnerViewHolder(LayoutInflater.from(getContext())
                .inflate(R.layout.item_diary_details_top_welfare, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InnerViewHolder topWelfareHolder = (InnerViewHolder) holder;
        DetailsRecommendWelfareBean bean = mBeans.get(position);
        // Loads the header image asynchronously with the shared default display options.
        ImageLoader.getInstance().displayImage(bean.getImg_header(), topWelfareHolder.ivTopWelfare, PrefKeys.DEFAULT_IMAGE_OPTIONS);
        // Group-buy items get an icon span before the short description; the 2 is passed to
        // SpanUtils alongside the drawable.
        if (bean.isIs_groupbuy()) {//团购
            SpannableStringBuilder builder = new SpanUtils()
                    .appendImage(R.drawable.ic_order_detail_group_buy, 2)
                    .append(bean.getShort_description())
                    .create();
            topWelfareHolder.tvTopWelfare.setText(builder);
        } else if (bean.is_seckill) {//秒杀
            SpannableStringBuilder builder = new SpanUtils()
                    .appendImage(R.drawable.ic_seckill_welfare_item, 2)
                    .append(bean.getShort_description())
                    .create();
            topWelfareHolder.tvTopWelfare.setText(builder);
        } else {
            topWelfareHolder.tvTopWelfare.setText(bean.getShort_description());
        }
        setPriceText(topWelfareHolder.tvPrice, bean);
        setOriginPriceStyle(topWelfareHolder.tvOriginPrice, bean);

    }

    /**
     * Shows the default price struck through only for seckill or group-buy beans whose default
     * price is neither empty nor exactly "0"; a value such as "0.00" still shows.
     */
    private void setOriginPriceStyle(TextView tvOriginPrice, DetailsRecommendWelfareBean bean) {
        boolean hasPromotion = bean.isIs_seckill() || bean.isIs_groupbuy();//是否是秒杀或者团购的福利
        boolean originPriceEmpty = TextUtils.isEmpty(bean.getDefault_price()) || TextUtils.equals("0", bean.getDefault_price());
        if (hasPromotion && !originPriceEmpty) {
            tvOriginPrice.setVisibility(View.VISIBLE);
            tvOriginPrice.setText(bean.getDefault_price());
            // setFlags replaces all paint flags, leaving only strike-through and anti-aliasing.
            tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            // Hiding is needed on recycled holders that last showed a promotion.
            tvOriginPrice.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the price span: the currency unit at size 12, then the price at size 14. For example,
     * a group buy priced "99" shows the unit, then "99", with no suffix.
     */
    private void setPriceText(TextView tvPrice, DetailsRecommendWelfareBean welfare) {
        String priceText = welfare.getSelledex_price();
        if (welfare.isIs_groupbuy()) {
            priceText = welfare.getGroupbuy_price();
        } else if (welfare.isIs_seckill()) {
            priceText = welfare.getSeckill_price();
        }
        // An empty or null chosen price is shown as "0".
        priceText = TextUtils.isEmpty(priceText) ? "0" : priceText;
        SpanUtils spanUtils = new SpanUtils()
                .append(getContext().getString(R.string.price_unit_rmb))
                .setFontSize(12, true)
                .append(priceText)
                .setFontSize(14, true);
        // Only non-promotional items get the price-up suffix at size 12; an empty regular price
        // yields the unit, then "0", then the suffix.
        if (!welfare.isIs_groupbuy() && !welfare.isIs_seckill()) {
            spanUtils.append(getContext().getString(R.string.welfare_item_price_up))
                    .setFontSize(12, true);
        }
        tvPrice.setText(spanUtils.create());
    }


    static class InnerViewHolder extends CardAdapterBase.CardViewHolder {

        @Bind(R.id.iv_top_welfare)
        RoundedImageView ivTopWelfare;
        @Bind(R.id.tv_top_welfare)
        TextView tvTopWelfare;
        @Bind(R.id.tv_goto_welfare)
        TextView tvGotoWelfare;
        @Bind(R.id.rl_to_welfare)
        RelativeLayout rlToWelfare;
        @Bind(R.id.tv_price)
        TextView tvPrice;
        @Bind(R.id.tv_origin_price)
        TextView tvOriginPrice;

        /**
         * Private, yet still reachable from the enclosing adapter's onCreateViewHolder.
         */
        private InnerViewHolder(View view) {
            super(view);
        }
    }
}
