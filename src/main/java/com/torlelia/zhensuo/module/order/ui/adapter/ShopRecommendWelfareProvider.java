/*
 * Renders welfare items as feed cards and handles taps on them. onBindViewHolder records the
 * position, sets the video icon, fills the image, title, price, tags, hospital and package text
 * through bindItem, and attaches the feedback listener. A card tap or a feedback tap first reports
 * an on_click_card event through reportCardClick, which reads the shared position field, so that
 * field must be set before reporting. A card tap then opens the item's URL or the native detail
 * screen. Page and tab names come from the constructor or a PageInfo, or are looked up from the
 * tapped view on first use and then cached.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.utils.SpanUtils;

import java.util.HashMap;
import java.util.List;

import unnamed.BitmapImageSpan;
import unnamed.ExposureParams;
import unnamed.ActivityLauncher;
import unnamed.PriceHelper;
import unnamed.BaseCardAdapter;
import unnamed.GlideRequests;
import unnamed.ImageViewLoadTarget;
import unnamed.FeedbackIds;
import unnamed.TextFormatUtil;

public class ShopRecommendWelfareProvider extends BaseCardAdapter<WelfareItem, ShopRecommendWelfareProvider.InnerViewHolder> {

    public Context context;
    public String tabName = "";
    public String pageName = "";
    public PageInfo pageInfo;
    /**
     * Last bound or tapped adapter position. reportCardClick reports it, minus pageInfo.deviation
     * when a PageInfo is set.
     */
    public int position;
    /**
     * When true and the context is a GMActivity, a card tap also calls finishDelayed(200) on that
     * activity.
     */
    public boolean shouldFinishAfterClick;
    /**
     * Holds only the listener made for the most recently bound holder; each holder keeps its own
     * listener through setOnClickListener.
     */
    public View.OnClickListener feedbackClickListener;

    public ShopRecommendWelfareProvider(Context context, String tabName, String pageName) {
        this.context = context;
        this.tabName = tabName;
        this.pageName = pageName;
    }

    /**
     * pageInfo must be non-null, since its tab and page names are read at once. It also drives
     * cpc_referer, the reported position and the referrer fields.
     */
    public ShopRecommendWelfareProvider(Context context, PageInfo pageInfo) {
        this(context, pageInfo.tabName, pageInfo.pageName);
        this.pageInfo = pageInfo;
    }

    /**
     * Leaves tabName and pageName empty, so both are resolved from the tapped view on the first
     * report.
     */
    public ShopRecommendWelfareProvider(Context context, boolean shouldFinishAfterClick) {
        this.context = context;
        this.shouldFinishAfterClick = shouldFinishAfterClick;
    }

    @NonNull
    @Override
    public ShopRecommendWelfareProvider.InnerViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        return new ShopRecommendWelfareProvider.InnerViewHolder(layoutInflater.inflate(R.layout.listitem_feeds_welfare, parent, false));
    }

    /**
     * Sets the image's ConstraintLayout aspect ratio. If the width or height is zero or negative,
     * it falls back to "w,3:4". Example: a width of 600 and a height of 800 give "600:800".
     */
    public final void updateImageRatio(int width, int height, InnerViewHolder holder) {
        if (height > 0 && width > 0) {
            ((ConstraintLayout.LayoutParams) holder.rivCardPic.getLayoutParams()).dimensionRatio = String.valueOf(width + ":" + height);
        } else {
            ((ConstraintLayout.LayoutParams) holder.rivCardPic.getLayoutParams()).dimensionRatio = "w,3:4";
        }
    }

    public final void bindItem(WelfareItem data, InnerViewHolder holder) {
        // Resets the ratio to the 3:4 default so a recycled holder does not keep the previous
        // item's ratio until loadCardImage delivers the new bitmap.
        updateImageRatio(0, 0, holder);
        loadCardImage(data.image_header, holder.rivCardPic);
        // The badge is loaded only when its URL is non-empty; otherwise the view is hidden so a
        // recycled holder shows no stale badge.
        if (!TextUtils.isEmpty(data.double_eleven_image)) {
            holder.doubleEleven.setVisibility(View.VISIBLE);
            GlideRequests.with(context).load(data.double_eleven_image).into(holder.doubleEleven);
        } else {
            holder.doubleEleven.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(data.short_description))
            holder.tvCardTitle.setVisibility(View.GONE);
        else {
            holder.tvCardTitle.setVisibility(View.VISIBLE);
            holder.tvCardTitle.getPaint().setFakeBoldText(true);
            // When show_price_key is 3, the title is prefixed with a four-character label and a
            // space, and an image span from a drawable covers characters 0 to 4, so an icon
            // replaces the label text.
            if (data.show_price_key == 3) {
                Bitmap tempBit = BitmapFactory.decodeResource(holder.tvCardTitle.getContext().getResources(), R.drawable.icon_welfare_item_more_buy_more_cheap);

                SpannableString ss = new SpannableString("多买立减 " + TextFormatUtil.format(data.short_description, context));
                ss.setSpan(new BitmapImageSpan(holder.tvCardTitle.getContext(), tempBit, 1), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvCardTitle.setText(ss);
            } else
                holder.tvCardTitle.setText(data.short_description);
        }
        // The free-price string is shown unstyled. Any other price gets the currency unit at size
        // 9, followed by the price at size 13 in bold.
        String price = PriceHelper.getPrice(data);
        if (context.getString(R.string.welfare_detail_free).equals(price)) {
            holder.tvPrice.setText(price);
        } else {
            SpannableStringBuilder priceString = new SpanUtils()
                    .append(context.getString(R.string.price_unit_rmb))
                    .setFontSize(9, true)
                    .append(price)
                    .setFontSize(13, true)
                    .setBold()
                    .create();
            holder.tvPrice.setText(priceString);
        }
        if (!TextUtils.isEmpty(data.coupon_new_desc)) {
            holder.tvPrepayTag.setVisibility(View.VISIBLE);
            holder.tvPrepayTag.setText(data.coupon_new_desc);
        } else {
            holder.tvPrepayTag.setVisibility(View.GONE);
        }

        holder.tvSaleCount.setText(data.sell_or_diary_num_desc);

        holder.tvHospital.setText(data.hospital_name);

        List<WelfareItem.BcSkuInfo> bcSkuInfos = data.bc_sku_infos;
        // A null or empty list hides the view. Example: times 3 and selledex_price 99 produce
        // "3次/99元".
        if (bcSkuInfos != null && bcSkuInfos.size() > 0) {
            holder.textViewBc.setVisibility(View.VISIBLE);
            //只显示一个
            holder.textViewBc.setText(data.bc_sku_infos.get(0).times + "次/" + data.bc_sku_infos.get(0).selledex_price + "元");
        } else
            holder.textViewBc.setVisibility(View.GONE);
    }

    @Override
    public void onBindViewHolder(@NonNull InnerViewHolder holder,
                                 @NonNull final WelfareItem item, final int pos) {
        // Each tap overwrites this with its own position before reporting.
        this.position = pos;
        bindVideoIcon(item, holder);
        bindItem(item, holder);
        bindFeedbackListener(item, holder, pos);
    }

    public final void bindFeedbackListener(final WelfareItem item, final InnerViewHolder holder, final int pos) {
        // The lambda captures item, holder and pos, so a tap reports and opens the popup for this
        // holder's own item even after other items have been bound.
        feedbackClickListener = v -> {
            int id = v.getId();
            if (id == R.id.iv_card_losefeedback) {
                // The position must be restored here because later binds overwrite the shared
                // field before this tap happens.
                this.position = pos;
                reportCardClick(item, holder.ivCardLosefeedback, "feedback", true);
                new LoseFeedbackPop(context, holder.ivCardLosefeedback, "19", FeedbackIds.from(item.service_id + ""), pos);
            }
        };
        holder.ivCardLosefeedback.setOnClickListener(feedbackClickListener);
    }

    @Override
    public void onCardItemClick(View view, WelfareItem data, int position) {
        this.position = position;
        // The report is sent before navigating, so the event carries the position just stored.
        reportCardClick(data, view, "card", true);
        String url = data.gm_url;
        if (!TextUtils.isEmpty(url)) {
            try {
                String dstUrl;
                // The referer is joined with & when the URL already has a query, and with ?
                // otherwise. Example: "app/path?a=1" with referer "5" becomes
                // "app/path?a=1&cpc_referer=5".
                if (url.contains("?")) {
                    dstUrl = url + "&cpc_referer=" + getCpcReferer(view);
                } else {
                    dstUrl = url + "?cpc_referer=" + getCpcReferer(view);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dstUrl));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without a URL, the native detail screen opens with service_id and cpc_referer passed
            // as string extras.
            Bundle intentData = new Bundle();
            intentData.putString("service_id", String.valueOf(data.service_id));
            intentData.putString("cpc_referer", getCpcReferer(view));
            context.startActivity(new Intent(context, WelfareDetailActivityNative.class).putExtras(intentData));
        }
        if (shouldFinishAfterClick && context instanceof GMActivity) {
            ((GMActivity) context).finishDelayed(200);
        }
    }

    /**
     * The referer is chosen in this order. A PageInfo for page my_favor_service gives "60", and
     * any other PageInfo gives its own cpcReferer. Without a PageInfo, the page name
     * page_payment_success gives "23", and everything else gives "5".
     */
    public final String getCpcReferer(View widget) {
        String cpcReferer;
        if (pageInfo != null) {
            if ("my_favor_service".equals(pageInfo.pageName)) {
                cpcReferer = "60";
            } else {
                cpcReferer = pageInfo.cpcReferer;
            }
        } else if ("page_payment_success".equals(getPageName(widget))) {
            cpcReferer = "23";
        } else {
            cpcReferer = "5";
        }
        return cpcReferer;
    }

    /**
     * The first time pageName is empty, the name is looked up from the view and stored. Later
     * calls return it without a lookup, even for other views.
     */
    public final String getPageName(View widget) {
        if (TextUtils.isEmpty(pageName)) {
            pageName = ActivityLauncher.getPageInfo(widget).pageName;
        }
        return pageName;
    }

    public final void bindVideoIcon(WelfareItem data, InnerViewHolder holder) {
        if (data.has_video) {
            holder.ivVideoPlay.setVisibility(View.VISIBLE);
        } else {
            holder.ivVideoPlay.setVisibility(View.GONE);
        }
    }

    public final void reportCardClick(WelfareItem data, View widget, String button_pos, boolean commitNow) {
        // Starts from a copy of the item's exposure map, so the keys put below override same-named
        // exposure keys without touching the map that toMap returned.
        HashMap<String, Object> params = new HashMap<>(ExposureParams.toMap(data.exposure));
        // tabName is cached the same way as pageName, on its first empty use.
        if (TextUtils.isEmpty(tabName))
            tabName = ActivityLauncher.getPageInfo(widget).tabName;
        params.put("page_name", getPageName(widget));
        if (!TextUtils.isEmpty(tabName))
            params.put("tab_name", tabName);
        params.put("query", "");
        params.put("card_but_pos", button_pos);
        // Example: position 7 with a deviation of 2 is reported as 5.
        if (pageInfo != null)
            params.put("position", this.position - pageInfo.deviation);
        else
            params.put("position", this.position);
        params.put("card_id", data.service_id);
        params.put("cpc_referer", getCpcReferer(widget));
        // With a PageInfo present, its tabName replaces any tab_name put above, even if it is
        // empty.
        if (pageInfo != null) {
            params.put("tab_name", pageInfo.tabName);
            params.put("referrer", pageInfo.referName);
            params.put("referrer_id", pageInfo.referrerID);
            params.put("in_page_pos", "recommend");
        }
        params.put("business_id", ActivityLauncher.getPageInfo(widget).businessId);
        // Both callers here pass true, so onEventNow is the path taken.
        if (commitNow) {
            StatisticsSDK.onEventNow("on_click_card", params);
        } else
            StatisticsSDK.onEvent("on_click_card", params);
    }

    /**
     * Loads the URL as a bitmap and, once loaded, sizes the view to the bitmap's own ratio before
     * showing it.
     */
    public final void loadCardImage(String url, final ImageView imageView) {
        GlideRequests.with(context).asBitmap().load(url).into(new ImageViewLoadTarget<Bitmap>(imageView) {
            @Override
            public void onResourceLoaded(@Nullable Bitmap resource) {
                // A null result leaves the view's ratio and image as they were.
                if (resource == null) {
                    return;
                }
                ((ConstraintLayout.LayoutParams) imageView.getLayoutParams()).dimensionRatio = String.valueOf("w," + resource.getWidth() + ":" + resource.getHeight());
                // Example: an 800 by 600 bitmap yields "w,800:600". The requestLayout call makes
                // the new ratio take effect.
                imageView.requestLayout();
                imageView.setImageBitmap(resource);
            }
        });
    }

    /**
     * Holder whose fields the view-binding class fills from these same ids and nulls again on
     * unbind.
     */
    public static class InnerViewHolder extends GMRecyclerAdapter.ViewHolder {

        @BindView(R.id.iv_card_video_play)
        public ImageView ivVideoPlay;

        @BindView(R.id.riv_card_pic)
        public RoundedImageView rivCardPic;

        @BindView(R.id.iv_card_losefeedback)
        public ImageView ivCardLosefeedback;

        @BindView(R.id.tv_card_title)
        public TextView tvCardTitle;
        @BindView(R.id.tv_price)
        public TextView tvPrice;
        @BindView(R.id.tv_prepay_tag)
        public TextView tvPrepayTag;
        @BindView(R.id.tv_sale_count)
        public TextView tvSaleCount;
        @BindView(R.id.view_hospital_divider)
        public View viewHospitalDivider;
        @BindView(R.id.tv_hospital)
        public TextView tvHospital;
        @BindView(R.id.topic_item_cl_root_content)
        public ConstraintLayout topicItemClRootContent;
        @BindView(R.id.iv_double_eleven)
        public ImageView doubleEleven;

        @BindView(R.id.text_view_bc)
        public TextView textViewBc;


        public InnerViewHolder(View view) {
            super(view);
        }
    }
}
