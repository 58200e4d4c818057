/*
 * Fills each row of a search recommendation list from a RecommendWelfareBean. onCreateViewHolder
 * inflates the row into a holder whose fields are wired by the companion ViewBinder.
 * onBindViewHolder then writes the bean's name, doctor, price, city and image into those fields.
 * The tip icon and the struck-through original price appear only for group-buy or flash-sale
 * items, and the image is resized to a square on every bind.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.module.search.bean.RecommendWelfareBean;

import unnamed.BaseListAdapter;
import unnamed.DensityUtils;
import unnamed.PasswordUtils;
import unnamed.PrefKeys;
import unnamed.ScreenUtils;

public class SearchResultContentRecommendAdapter extends BaseListAdapter<RecommendWelfareBean> {

    @Override
    protected ViewHolder onCreateViewHolder(int position, int viewType, View view, ViewGroup viewGroup) {
        return new SearchResultContentRecommendViewHolder(View.inflate(context, R.layout.item_search_result_content_recommend, null));
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, int position, final RecommendWelfareBean data, int viewType) {
        // The cast holds because onCreateViewHolder only returns this holder type.
        SearchResultContentRecommendViewHolder newHolder = (SearchResultContentRecommendViewHolder) holder;
        newHolder.tvName.setText(PasswordUtils.getTagText(data.tag, context));
        newHolder.tvDoctor.setText(data.doctor);
        // Every branch sets the visibility of both the tip and the original price, so neither
        // keeps what an earlier bind left in the same views.
        if (data.is_groupbuy || data.is_seckill) {
            newHolder.ivTip.setVisibility(View.VISIBLE);
            // Group-buy takes precedence: a bean with both flags set shows the group-buy icon.
            if (data.is_groupbuy) {
                newHolder.ivTip.setImageResource(R.drawable.ic_search_result_content_group_buy);
            } else {
                newHolder.ivTip.setImageResource(R.drawable.ic_search_result_content_seckill);
            }
            if (!TextUtils.isEmpty(data.default_price)) {
                //有原价则显示划线原价
                String strOriginalPrice = context.getString(R.string.price_unit_rmb) + data.default_price;
                SpannableString spannableString = new SpannableString(strOriginalPrice);
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                // The span runs from index 0 to the full length, so the currency unit is struck
                // through along with the digits.
                spannableString.setSpan(strikethroughSpan, 0, strOriginalPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                newHolder.tv_originalPrice.setText(spannableString);
                newHolder.tv_originalPrice.setVisibility(View.VISIBLE);
            } else {
                newHolder.tv_originalPrice.setVisibility(View.GONE);
            }
        } else {
            newHolder.ivTip.setVisibility(View.GONE);
            newHolder.tv_originalPrice.setVisibility(View.GONE);
        }
        // The current price is set as given, without the unit prefix added to the original price.
        newHolder.tvPrice.setText(data.price);
        // A null or empty city hides the view instead of showing blank text.
        if (TextUtils.isEmpty(data.city)) {
            newHolder.tvCity.setVisibility(View.GONE);
        } else {
            newHolder.tvCity.setVisibility(View.VISIBLE);
            newHolder.tvCity.setText(data.city);
        }
        // This cast requires the image's parent in the row layout to be a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) newHolder.ivImage.getLayoutParams();
        // Width and height use the same formula, which keeps the image square. For a 1080 px
        // screen where dp2px(50) returns 150, each side is (1080 - 150) / 3 = 310 px, using
        // integer division.
        layoutParams.width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(50.0F)) / 3;
        layoutParams.height = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(50.0F)) / 3;
        newHolder.ivImage.setLayoutParams(layoutParams);
        ImageLoader.getInstance().displayImage(data.image_url, newHolder.ivImage, PrefKeys.DEFAULT_OPTIONS);
    }

    /**
     * Because the constructor is protected, only this package or a subclass can create the
     * adapter.
     */
    protected SearchResultContentRecommendAdapter() {
        super(null, null);
    }

    public static class SearchResultContentRecommendViewHolder extends ViewHolder {

        @Bind(R.id.search_content_recommend_price)
        public TextView tvPrice;
        @Bind(R.id.search_content_recommend_name)
        public HighlightTextView tvName;

        @Bind(R.id.search_content_recommend_doctor_name)
        public HighlightTextView tvDoctor;

        @Bind(R.id.search_content_recommend_iv_pic)
        public RoundedImageView ivImage; //方块图

        @Bind(R.id.search_content_recommend_city)
        public TextView tvCity; //地址

        @Bind(R.id.search_content_recommend_iv_tip)
        public ImageView ivTip; //团购/秒杀标记

        @Bind(R.id.search_content_recommend_tv_original_price)
        public TextView tv_originalPrice; //原价

        public SearchResultContentRecommendViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Returns itemView, the row root inherited from ViewHolder.
         */
        @Override
        public View getView() {
            return itemView;
        }
    }
}
