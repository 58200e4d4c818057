package com.torlelia.zhensuo.common.cards;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.ServiceCardBean;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseCardAdapter;

/**
 * The service (welfare) card of a zone's or group's service tab, card type 22: picture, name,
 * hospital, price and old price, sales, and, as the flags ask, the distance, the coupon line, the
 * buyer's diary line and the divider below. A tap opens the service's detail page (or its gm_url
 * when it has one) and is reported with the page, tab and zone.
 */
public class ServiceCardProvider extends BaseCardAdapter<ServiceCardBean, ServiceCardProvider.ServiceViewHolder> {

    public String pageName;
    public String refererId;
    public String homeTabName;
    public String tabName;
    public String zoneId;
    public boolean showDistance;
    public boolean showCoupon;
    public boolean showDiary;
    public boolean showDivider;
    public Context context;

    public ServiceCardProvider(String pageName, String refererId, String homeTabName, String tabName, String zoneId,
                               boolean showDistance, boolean showCoupon, boolean showDiary, boolean showDivider,
                               Context context) {
        this.pageName = pageName;
        this.refererId = refererId;
        this.homeTabName = homeTabName;
        this.tabName = tabName;
        this.zoneId = zoneId;
        this.showDistance = showDistance;
        this.showCoupon = showCoupon;
        this.showDiary = showDiary;
        this.showDivider = showDivider;
        this.context = context;
    }

    @NonNull
    @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ServiceViewHolder(inflater.inflate(R.layout.listitem_zone_service_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceViewHolder holder, @NonNull ServiceCardBean item, int position) {
        ImageLoader.getInstance().displayImage(item.image_header, holder.ivImage, Constants.displayOptions);
        holder.tvName.setText(item.service_name);
        setOrHide(holder.tvHospital, item.hospital_name);
        holder.tvPrice.setText(item.selledex_price);
        setOrHide(holder.tvOriginalPrice, item.original_price);
        holder.tvOriginalPrice.getPaint().setFlags(holder.tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        setOrHide(holder.tvSales, TextUtils.isEmpty(item.sell_or_diary_num_desc) ? item.sell_amount : item.sell_or_diary_num_desc);
        setOrHide(holder.tvDistance, showDistance ? item.distance : null);
        setOrHide(holder.tvCoupon, showCoupon ? item.coupon_new_desc : null);
        setOrHide(holder.tvDiary, showDiary && item.purchaser_diary != null ? item.short_description : null);
        holder.divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }

    private static void setOrHide(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    @Override
    public void onCardItemClick(View view, ServiceCardBean item, int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", pageName);
        map.put("referrer_id", refererId);
        map.put("home_tab_name", homeTabName);
        map.put("tab_name", tabName);
        map.put("zone_id", zoneId);
        map.put("position", position);
        map.put("card_type", "service");
        map.put("business_id", item.service_id);
        map.put("exposure", item.getExposure());
        StatisticsSDK.onEvent("on_click_card", map);
        Intent intent;
        if (!TextUtils.isEmpty(item.gm_url)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.gm_url));
        } else {
            intent = new Intent(view.getContext(), WelfareDetailActivityNative.class).putExtra("service_id", item.service_id);
        }
        startActivity(intent, view);
    }

    public static class ServiceViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        public ImageView ivImage;
        public TextView tvName;
        public TextView tvHospital;
        public TextView tvPrice;
        public TextView tvOriginalPrice;
        public TextView tvSales;
        public TextView tvDistance;
        public TextView tvCoupon;
        public TextView tvDiary;
        public View divider;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.service_card_iv_image);
            tvName = (TextView) itemView.findViewById(R.id.service_card_tv_name);
            tvHospital = (TextView) itemView.findViewById(R.id.service_card_tv_hospital);
            tvPrice = (TextView) itemView.findViewById(R.id.service_card_tv_price);
            tvOriginalPrice = (TextView) itemView.findViewById(R.id.service_card_tv_original_price);
            tvSales = (TextView) itemView.findViewById(R.id.service_card_tv_sales);
            tvDistance = (TextView) itemView.findViewById(R.id.service_card_tv_distance);
            tvCoupon = (TextView) itemView.findViewById(R.id.service_card_tv_coupon);
            tvDiary = (TextView) itemView.findViewById(R.id.service_card_tv_diary);
            divider = itemView.findViewById(R.id.service_card_divider);
        }
    }
}
