/*
 * Fills a list of recommended welfare items, one card per RecommendWelfareBean, with each card
 * sized to a third of the usable screen width. bindViewHolder sizes the card and its square image,
 * picks which price to show and whether to show a label and a struck-through original price, then
 * loads the picture. The query stored through setQuery is read only when a card is clicked. It
 * goes into a statistics event along with the position, and the card then opens either its gm_url
 * or the native detail screen.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.search.bean.RecommendWelfareBean;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;

import java.util.HashMap;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.PageInfoUtils;
import unnamed.ScreenUtils;
import unnamed.DensityUtils;
import unnamed.PrefKeys;

public class SearchResultRecommendAdapter extends BaseListAdapter<RecommendWelfareBean> {

    public SearchResultRecommendAdapter(@NonNull Context context, List<RecommendWelfareBean> items) {
        super(context, items);
    }

    @Override
    protected BaseViewHolder createViewHolder(int position, int item_type, View convertView, ViewGroup parent) {
        return new SearchResultRecommendViewHolder(View.inflate(mContext, R.layout.item_search_recommend, null));
    }

    /**
     * This field is read inside the click listener at click time, so a later setQuery call also
     * changes what already-bound rows report.
     */
    private String query;

    public SearchResultRecommendAdapter setQuery(String query) {
        this.query = query;
        return this;
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position, RecommendWelfareBean bean, int type) {
        SearchResultRecommendViewHolder holder2 = (SearchResultRecommendViewHolder) holder;
        // Card width is a third of the screen width minus 70dp of spacing. For a 1080px screen
        // where dpToPx(70) gives 210, each card is (1080 - 210) / 3 = 290px, and integer division
        // drops any remainder.
        int layoutParams_width = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(70.0F)) / 3;
        holder2.rlService.getLayoutParams().width = layoutParams_width;
        holder2.ivImage.getLayoutParams().width = layoutParams_width - DensityUtils.dpToPx(1.5f);
        // The height copies the width just set, so the picture is square and 1.5dp narrower than
        // its card.
        holder2.ivImage.getLayoutParams().height = holder2.ivImage.getLayoutParams().width;

        holder2.tvName.setText(bean.tag);
        holder2.tvDoctor.setText(bean.doctor);
        // Rows can be reused, so both views are made visible again here. Without this, a row last
        // used for a plain item would keep them hidden.
        holder2.ivLabel.setVisibility(View.VISIBLE);
        holder2.tvSeckillPrice.setVisibility(View.VISIBLE);
        // Group-buy is checked first, so an item flagged as both group-buy and seckill shows the
        // group-buy label and price.
        if (bean.is_groupbuy) {
            //label
            holder2.ivLabel.setImageResource(R.drawable.ic_search_result_content_group_buy);
            //price
            holder2.tvPrice.setText(bean.groupbuy_price);
            //bean_price
            holder2.tvSeckillPrice.setText(String.format("¥%s", bean.price));
            // setPaintFlags replaces all paint flags, giving anti-aliased, struck-through text for
            // the original price.
            holder2.tvSeckillPrice.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (bean.is_seckill) {
            //label
            holder2.ivLabel.setImageResource(R.drawable.ic_search_result_content_seckill);
            //price
            holder2.tvPrice.setText(bean.seckill_price);
            //bean_price
            holder2.tvSeckillPrice.setText(String.format("¥%s", bean.price));
            holder2.tvSeckillPrice.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Plain items hide the original-price line and the label and show only the regular
            // price, so strike-through flags left over from another item have no visible effect.
            holder2.tvSeckillPrice.setVisibility(View.GONE);
            holder2.ivLabel.setVisibility(View.GONE);
            holder2.tvPrice.setText(bean.price);
        }
        ImageLoader.getInstance().displayImage(bean.image_url, holder2.ivImage, PrefKeys.imageOptions);
        holder2.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    HashMap<String, Object> statisticMap = new HashMap<>();
                    statisticMap.put("page_name", PageInfoUtils.getPageInfo(holder2.rlService).pageName);
                    statisticMap.put("query", query);
                    statisticMap.put("position", position);
                    statisticMap.put("business_id", bean.service_id);
                    statisticMap.put("transaction_type", bean.transaction_type);
                    StatisticsSDK.onEvent("search_result_click_recommend_item", statisticMap);
                    String url = bean.gm_url;
                    // A non-empty gm_url is opened as a VIEW intent; otherwise the native detail
                    // screen is started with the item's ids.
                    if (!TextUtils.isEmpty(url)) {
                        try {
                            // The referer parameter is appended with & when the URL already has a
                            // query string, and with ? otherwise. So page?a=1 becomes
                            // page?a=1&cpc_referer=2, and page becomes page?cpc_referer=2.
                            url += url.contains("?") ? "&cpc_referer=2" : "?cpc_referer=2";
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent, holder2.rootView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Intent intent = new Intent(mContext, WelfareDetailActivityNative.class);
                        intent.putExtra("service_id", bean.service_id);
                        intent.putExtra("service_item_id", bean.service_item_id);
                        intent.putExtra("cpc_referer", "2");
                        startActivity(intent, holder2.rlService);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * These fields are filled by the matching ViewBinder from the ids in their Bind annotations.
     */
    public class SearchResultRecommendViewHolder extends BaseViewHolder {
        @Bind(R.id.search_recommond_item_tv_price)
        public TextView tvPrice;
        @Bind(R.id.search_recommond_item_tv_name)
        public TextView tvName;
        @Bind(R.id.search_recommond_item_tv_doctor)
        public TextView tvDoctor;
        @Bind(R.id.search_recommond_item_iv_pic)
        public RoundedImageView ivImage;
        @Bind(R.id.search_recommond_item_tv_label)
        public TextView tvLabel;
        @Bind(R.id.search_recommond_item_iv_label)
        public ImageView ivLabel;
        @Bind(R.id.search_recommond_item_rl_service)
        public RelativeLayout rlService;
        @Bind(R.id.search_recommond_item_tv_seckill_price)
        public TextView tvSeckillPrice;


        public SearchResultRecommendViewHolder(View convertView) {
            super(convertView);
        }

        @Override
        public View getView() {
            return rootView;
        }
    }
}
