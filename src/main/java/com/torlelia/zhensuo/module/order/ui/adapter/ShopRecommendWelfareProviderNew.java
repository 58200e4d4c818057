/*
 * Renders recommendation cards inside the cart list and handles clicks on them. onBindViewHolder
 * shows or hides the video icon; fills in the title, price, deposit tags, bc line, sales count and
 * hospital; then wires the dislike popup. loadCardImage later reshapes the picture to the bitmap's
 * own ratio. A click first sends a click event, then opens either the item's gm_url with referral
 * parameters appended or the native detail activity with the same values in a bundle. Both paths
 * read the shared fields for page name, tab name, position and pageInfo.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.selledex.base.GMActivity;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.statistics.StatisticsSDK;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.common.view.LoseFeedbackPop;
import com.torlelia.zhensuo.module.welfare.bean.LikeBean;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.utils.SpanUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.BaseCardAdapter;
import unnamed.ExposureParams;
import unnamed.FeedbackIds;
import unnamed.GlideRequests;
import unnamed.ImageViewLoadTarget;
import unnamed.UrlParamAppender;

/**
 * One instance serves every card, so position and loseFeedbackListener hold whatever the most
 * recent bind or click set.
 */
public class ShopRecommendWelfareProviderNew extends BaseCardAdapter<LikeBean.ServicesBean, ShopRecommendWelfareProviderNew.LikeInnerViewHolder> {

    /**
     * Written by onBindViewHolder and onCardItemClick. trackCardClick reports this value, so it
     * must be set just before tracking, as onCardItemClick does.
     */
    public int position;
    public Context context;
    // 弹框
    public View.OnClickListener loseFeedbackListener;
    /**
     * Filled lazily by getPageName from the view's page info when empty, then reused for all later
     * cards.
     */
    public String pageName;
    public String tabName;
    public boolean finishAfterClick;
    /**
     * When set, it overrides the cpc referer, shifts the tracked position by its deviation, and
     * supplies the tab name and referrer id for tracking.
     */
    public PageInfo pageInfo;
    public String referrerTabName;//跳转来源 tab 名字

    public ShopRecommendWelfareProviderNew(Context context, String tabName, String pageName, String referrerTabName) {
        this.context = context;
        this.tabName = tabName;
        this.pageName = pageName;
        this.referrerTabName = referrerTabName;
    }

    /**
     * 设置图片比例
     */
    public final void setImageRatio(int imageRatioWidth, int imageRatioHeight, ShopRecommendWelfareProviderNew.LikeInnerViewHolder holder) {
        //宽高都大于 0 时按传入比例设置, 否则用默认值 3/4
        if (imageRatioHeight > 0 && imageRatioWidth > 0) {
            // Example: 16 and 9 give the ratio "16:9". A zero or negative value for either falls
            // to the default below, where the w prefix makes width the side computed from height.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.rivCardPic.getLayoutParams();
            params.dimensionRatio = String.valueOf(imageRatioWidth + ":" + imageRatioHeight);
        } else {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.rivCardPic.getLayoutParams();
            params.dimensionRatio = "w,3:4";  //默认比例 宽:高 设为 3:4
        }
    }

    public final void bindItem(LikeBean.ServicesBean bean, final LikeInnerViewHolder sh, int position) {

        // Resets a recycled holder to the default ratio before the new image arrives;
        // loadCardImage then replaces it with the bitmap's real proportions.
        setImageRatio(0, 0, sh);
        // 图片
        loadCardImage(bean.getImage_url(), sh.rivCardPic);

        // 标题
        if (TextUtils.isEmpty(bean.getTitle())) {
            sh.tvCardTitle.setVisibility(View.GONE);
        } else {
            sh.tvCardTitle.setVisibility(View.VISIBLE);
            sh.tvCardTitle.setText(bean.getTitle());
        }

        //价格
        String priceText;
        // A discounted item shows the coupon tag and the discounted total. Otherwise the card
        // shows the plain total, or an empty price when price_info is null.
        if (bean.getPrice_info() != null && bean.getPrice_info().isHas_discount()) {
            sh.tv_price_coupon_tag.setVisibility(View.VISIBLE);
            priceText = bean.getPrice_info().getDiscount_total_payment_desc();//商家现价
        } else {
            sh.tv_price_coupon_tag.setVisibility(View.GONE);
            priceText = bean.getPrice_info() != null ? bean.getPrice_info().getTotal_payment_desc() : "";
        }
        // The free label is shown as is. Any other text gets the currency unit at size 9, followed
        // by the price at size 13 in bold.
        if (context.getString(R.string.welfare_detail_free).equals(priceText)) {
            sh.tvPrice.setText(priceText);
        } else {
            SpannableStringBuilder builder = new SpanUtils()
                    .append(context.getString(R.string.price_unit_rmb)).setFontSize(9, true)
                    .append(priceText).setFontSize(13, true)
                    .setBold()
                    .create();
            sh.tvPrice.setText(builder);
        }

        //预付定金
        if (bean.getSales_info() != null && bean.getSales_info().size() != 0) {
            String prepayTag = "";
            if (bean.getSales_info().size() == 1) {
                prepayTag = bean.getSales_info().get(0).getDesc();
            }
            if (bean.getSales_info().size() >= 2) {
                prepayTag = bean.getSales_info().get(0).getDesc() + " | " + bean.getSales_info().get(1).getDesc();
            }
            sh.tvPrepayTag.setText(prepayTag);
            sh.tvPrepayTag.setVisibility(View.VISIBLE);
        } else {
            sh.tvPrepayTag.setVisibility(View.GONE);
        }

        // bc
        if (bean.bc_sku_infos != null && bean.bc_sku_infos.size() > 0) {
            sh.textViewBc.setVisibility(View.VISIBLE);
            sh.textViewBc.setText(bean.bc_sku_infos.get(0).times + "次/" + bean.bc_sku_infos.get(0).selledex_price + "元");
        } else {
            sh.textViewBc.setVisibility(View.GONE);
        }

        //已售
        sh.tvSaleCount.setText("已售" + bean.getSell_num_desc());

        //医院名字
        sh.tvHospital.setText(bean.getHospital_info().getName());
    }

    /**
     * pageInfo wins when present. Otherwise the page name picks "23" for the payment-success page
     * and "5" for any other page.
     */
    public final String getCpcReferer(View view) {
        if(pageInfo != null) {
            return pageInfo.cpcReferer;
        }else {
            String pageName = getPageName(view);
            if("page_payment_success".equals(pageName)) {
                return "23";
            }else {
                return "5";
            }
        }
    }

    /**
     * 获取当前pagename
     */
    public final String getPageName(View view) {
        // Once filled, the cached name is returned for every later view, even one on another page.
        if (TextUtils.isEmpty(pageName)) {
            pageName = ActivityLauncher.getPageInfo(view).pageName;
        }
        return pageName;
    }

    @Override
    public void onBindViewHolder(@NonNull LikeInnerViewHolder holder, @NonNull LikeBean.ServicesBean bean, int position) {
        // Records the position for later tracking, then binds the video icon, the content and the
        // dislike button, in that order.
        this.position = position;
        updateVideoPlay(bean, holder);
        bindItem(bean, holder, position);
        bindLoseFeedback(bean, holder, position);
    }

    @Override
    public void onCardItemClick(View view, LikeBean.ServicesBean bean, int position) {
        this.position = position;
        trackCardClick(bean, view, "card", true);
        String gmUrl = bean.getGm_url();
        if (!TextUtils.isEmpty(gmUrl)) {
            // Any exception while building or launching the view intent, such as no activity
            // handling the URL, is caught and only logged; the delayed finish below still runs.
            try {
                // Example with referer 5: "a" becomes "a?cpc_referer=5", and "a?x=1" becomes
                // "a?x=1&cpc_referer=5". The other two parameters are added through
                // UrlParamAppender.
                if(gmUrl.contains("?")) {
                    gmUrl += "&cpc_referer="+getCpcReferer(view);
                }else {
                    gmUrl += "?cpc_referer="+getCpcReferer(view);
                }
                gmUrl = UrlParamAppender.addParam(gmUrl,"referrer_tab_name",referrerTabName);
                gmUrl = UrlParamAppender.addParam(gmUrl, "is_cpc", String.valueOf(bean.parseExposure().getIs_cpc()));
                if (context instanceof GMActivity){
                    ((GMActivity)context).TAB_NAME = "猜你喜欢";
                }
                context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(gmUrl)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            // Without gm_url, the native detail screen gets the same referral values as strings in
            // a bundle, keyed by service id.
            Bundle bundle = new Bundle();
            bundle.putString("service_id", String.valueOf(bean.getService_id()));
            bundle.putString("cpc_referer",getCpcReferer(view));
            bundle.putString("referrer_tab_name", referrerTabName);
            bundle.putString("is_cpc", String.valueOf(bean.parseExposure().getIs_cpc()));
            context.startActivity(new Intent(context, WelfareDetailActivityNative.class).putExtras(bundle));
        }
        // When finishAfterClick is set, a GMActivity host closes 200 ms after launching, on either
        // path.
        if (finishAfterClick && context instanceof GMActivity) {
            ((GMActivity) context).finishDelayed(200L);
        }
    }

    public final void updateVideoPlay(LikeBean.ServicesBean bean, LikeInnerViewHolder sh) {
        if (bean.isHas_video()) {
            sh.ivVideoPlay.setVisibility(View.VISIBLE);
        } else {
            sh.ivVideoPlay.setVisibility(View.GONE);
        }
    }

    public final void trackCardClick(LikeBean.ServicesBean bean, View view, String type, boolean mode) {
        // Starts from a copy of the bean's exposure parameters, so the keys added below go into a
        // new map.
        Map<String, Object> info = new HashMap<>(ExposureParams.toMap(bean.getExposure()));
        // tabName is filled lazily here, but the event's tab_name is the fixed literal, replaced
        // by pageInfo.tabName when pageInfo exists.
        if (TextUtils.isEmpty(tabName)) {
            tabName = ActivityLauncher.getPageInfo(view).tabName;
        }
        info.put("page_name", getPageName(view));
        info.put("tab_name", "猜你喜欢");
        // Example: position 7 with a pageInfo deviation of 2 is reported as 5.
        if(pageInfo != null) {
            info.put("position", position - pageInfo.deviation);
        }else{
            info.put("position", position);
        }
        info.put("card_id", bean.getService_id());
        info.put("cpc_referer", getCpcReferer(view));
        info.put("in_page_pos", "recommend");

        if(pageInfo != null) {
            info.put("tab_name", pageInfo.tabName);
            info.put("referrer", pageInfo.referName);
            info.put("referrer_id", pageInfo.referrerID);
        }
        // This runs last, so the referrer sent always comes from the view's launcher page info,
        // even when pageInfo was set.
        info.put("referrer",  ActivityLauncher.getPageInfo(view).referrer);

        // A true mode sends with onEventNow and a false one with onEvent; card clicks pass true.
        if (mode) {
            StatisticsSDK.onEventNow("on_click_card", info);
        } else {
            StatisticsSDK.onEvent("on_click_card", info);
        }
    }

    public final void loadCardImage(final String url, final ImageView imageView) {
        // The callback sets the ratio from the bitmap, so 600x800 gives "w,600:800", and requests
        // layout so the new shape applies. A null bitmap leaves the earlier ratio in place.
        GlideRequests.with(context).asBitmap().load(url).into(new ImageViewLoadTarget<Bitmap>(imageView) {
            @Override
            public void onResourceLoaded(@Nullable Bitmap resource) {
                if (resource == null) {
                    return;
                }
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                params.dimensionRatio = String.valueOf("w,"+ resource.getWidth() + ":" + resource.getHeight());
                imageView.requestLayout();
                imageView.setImageBitmap(resource);
            }
        });
    }

    /**
     * Views are bound by id through the matching ViewBinding class, from the
     * listitem_feeds_welfare layout.
     */
    public static class LikeInnerViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        //视频播放
        @BindView(R.id.iv_card_video_play)
        public ImageView ivVideoPlay;
        @BindView(R.id.riv_card_pic)
        public RoundedImageView rivCardPic;
        // 弹框
        @BindView(R.id.iv_card_losefeedback)
        public ImageView ivCardLosefeedback;
        @BindView(R.id.tv_card_title)
        public TextView tvCardTitle;
        //预付定金
        @BindView(R.id.tv_prepay_tag)
        public TextView tvPrepayTag;
        //价格
        @BindView(R.id.tv_price)
        public TextView tvPrice;
        // 抵用券
        @BindView(R.id.tv_price_coupon_tag)
        public TextView tv_price_coupon_tag;
        //已售
        @BindView(R.id.tv_sale_count)
        public TextView tvSaleCount;
        //背后分割线
        @BindView(R.id.view_hospital_divider)
        public View viewHospitalDivider;
        //hospital
        @BindView(R.id.tv_hospital)
        public TextView tvHospital;

        @BindView(R.id.cl_root_content)
        public ConstraintLayout topicItemClRootContent;

        @BindView(R.id.iv_double_eleven)
        public ImageView doubleEleven;

        @BindView(R.id.text_view_bc)
        public TextView textViewBc;

        public LikeInnerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public final void bindLoseFeedback(LikeBean.ServicesBean bean, LikeInnerViewHolder sh, int position) {
        // A new listener is built on each bind and stored in the shared field, capturing this
        // card's bean, holder and position.
        loseFeedbackListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the dislike icon's id opens the popup, with the service id as the feedback
                // id; other ids are ignored.
                switch (v.getId()) {
                    case R.id.iv_card_losefeedback:// 不喜欢弹框
                        new LoseFeedbackPop(context, sh.ivCardLosefeedback,
                                "19", FeedbackIds.from(bean.getService_id() + ""), position);
                        break;
                }
            }
        };
        sh.ivCardLosefeedback.setOnClickListener(loseFeedbackListener);
    }

    @Override
    public LikeInnerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates without attaching to the parent, because RecyclerView adds the item view
        // itself.
        LikeInnerViewHolder languageInnerViewHolder = new LikeInnerViewHolder(inflater.inflate(R.layout.listitem_feeds_welfare,
                parent, false));
        return languageInnerViewHolder;
    }
}
