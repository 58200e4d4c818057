/*
 * Binds one product card in a card list. bindCardContent fills a reused view holder from a
 * CustomizeCommodityBean7420, either as an ask-card face or as the full product face with image,
 * title, tag rows, price, sales and comment counts, and hospital info. On the product path it
 * calls bindOperateTags, bindCouponAndInstallment and bindSellAndComment in that order.
 * bindSellAndComment picks one of two sales rows from the estimated text width and the
 * bc_sku_infos list. onCardItemClick opens the item's link and records the click. All methods
 * share the context, referrerTab and imageOptions fields set in the constructor.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.view.view.GMImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.CustomizeCommodityBean7420;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.flowlayout.OneLineFlowLayout;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItemOperateTag;

import java.util.List;
import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.BaseCardAdapter;
import unnamed.DensityUtils;
import unnamed.ExposureParams;
import unnamed.GlideRequests;
import com.nostra13.universalimageloader.core.display.RoundedFadeInBitmapDisplayer;
import unnamed.UrlParamAppender;

/**
 * onCreateViewHolder makes one holder per card, and onBindViewHolder sends every bind through
 * bindCardContent.
 */
public class CustomizeCommodityProvider7420 extends BaseCardAdapter<CustomizeCommodityBean7420, CustomizeCommodityProvider7420.CustomizeCommodityViewHolder> {

    /**
     * Used to inflate tag views, start Glide loads and launch the detail page.
     */
    public Context context;
    /**
     * Appended to the click URL as referrer_tab_name and passed to click tracking.
     */
    public String referrerTab;
    public String sourcePage;
    /**
     * Built once in the constructor and reused for every main image load.
     */
    public DisplayImageOptions imageOptions;

    public CustomizeCommodityProvider7420(Context activity, String referrer_tab, String sourcePage, boolean isAppointment) {
        this.context = activity;
        this.referrerTab = referrer_tab;
        this.sourcePage = sourcePage;
        // Images are cached in memory and on disk and decoded as RGB_565. When displayer is called
        // twice on the builder, the built options use the displayer passed last.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(500))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedFadeInBitmapDisplayer(DensityUtils.dp2px(6.0F), 3))
                .build();

    }

    /**
     * Fills both sales-row copies with the same text. lySell is used when hasActivityImg is true,
     * and lySell1 is used otherwise. Both description strings must be non-null, and a description
     * of exactly "0" hides its text view. hasActivityImg is forced to true when sell length plus
     * comment length plus 1.5 per price character exceeds 10, or 7 when hascoupon. For example,
     * "1200", "35" and a price of length 3 give 4+2+4.5=10.5, which exceeds 10, so lySell is used.
     * With a price of length 2 the total is 9, so lySell1 stays in use.
     */
    public final void bindSellAndComment(CustomizeCommodityViewHolder holder, String sellAmountDesc, String commentNumDesc, boolean hasActivityImg, int priceNum, boolean hascoupon, CustomizeCommodityBean7420 item) {
        final int MAX_TEXT_SIZE = 10;
        final int MAX_TEXT_COUPON_SIZE = 7;
        final double PRICE_WORD_WEIGHT = 1.5;
        if (!hasActivityImg && sellAmountDesc.length() + commentNumDesc.length() + priceNum * PRICE_WORD_WEIGHT > (hascoupon ? MAX_TEXT_COUPON_SIZE : MAX_TEXT_SIZE)) {
            hasActivityImg = true;
        }
        holder.tv_sellAmount.setText("销量" + sellAmountDesc);
        holder.tv_sellAmount1.setText("销量" + sellAmountDesc);
        holder.tv_comment.setText("评价" + commentNumDesc);
        holder.tv_comment1.setText("评价" + commentNumDesc);
        holder.tv_sellAmount.setVisibility(sellAmountDesc.equals("0") ? View.GONE : View.VISIBLE);
        holder.tv_sellAmount1.setVisibility(sellAmountDesc.equals("0") ? View.GONE : View.VISIBLE);
        holder.tv_comment.setVisibility(commentNumDesc.equals("0") ? View.GONE : View.VISIBLE);
        holder.tv_comment1.setVisibility(commentNumDesc.equals("0") ? View.GONE : View.VISIBLE);
        // The divider shows only when both counts in the same row are visible.
        holder.tv_line.setVisibility(holder.tv_comment.getVisibility() == View.VISIBLE && holder.tv_sellAmount.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        holder.tv_line1.setVisibility(holder.tv_comment1.getVisibility() == View.VISIBLE && holder.tv_sellAmount1.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        // A row is shown only if it is the chosen one and has at least one visible count. With
        // both counts hidden, both rows stay gone.
        holder.lySell.setVisibility(hasActivityImg && (holder.tv_comment.getVisibility() == View.VISIBLE || holder.tv_sellAmount.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);
        holder.lySell1.setVisibility(!hasActivityImg && (holder.tv_comment1.getVisibility() == View.VISIBLE || holder.tv_sellAmount1.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);

        // Only the first bc_sku_infos entry is read, and it is shown as its times and
        // selledex_price joined by "次/" and ending in "元". With a non-empty list, textViewBc is
        // shown on both branches. When lySell1 had been chosen, the counts are moved over to
        // lySell, so lySell1 always ends up hidden.
        List<CustomizeCommodityBean7420.BcSkuInfo> blackCardInfos = item.bc_sku_infos;
        if (blackCardInfos != null && blackCardInfos.size() > 0 && holder.lySell1.getVisibility() == View.VISIBLE) {
            holder.textViewBc.setVisibility(View.VISIBLE);
            holder.lySell1.setVisibility(View.GONE);
            holder.lySell.setVisibility(View.VISIBLE);
            holder.textViewBc.setText(item.bc_sku_infos.get(0).times
                    + "次/" + item.bc_sku_infos.get(0).selledex_price + "元");
        } else {
            holder.textViewBc.setVisibility(View.GONE);
            if (holder.lySell1.getVisibility() == View.GONE) {
                if (blackCardInfos != null && blackCardInfos.size() > 0) {
                    holder.textViewBc.setVisibility(View.VISIBLE);
                    holder.textViewBc.setText(item.bc_sku_infos.get(0).times
                            + "次/" + item.bc_sku_infos.get(0).selledex_price + "元");
                }
            }
        }
        // A price activity image hides textViewBc again, overriding the step above. In that case
        // bindCardContent also passed hasActivityImg as true, so lySell is the row in use.
        if (item.price_info != null && !TextUtils.isEmpty(item.price_info.activity_image_url)) {
            holder.textViewBc.setVisibility(View.GONE);
        }
    }

    /**
     * Builds an ACTION_VIEW intent for item.gm_url with referrer_tab_name set to referrerTab,
     * launches it from the clicked view, then records the click with the item's exposure string
     * and subPosition.
     */
    @Override
    public void onCardItemClick(View view, CustomizeCommodityBean7420 item, int subPosition) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        String schema = item.gm_url;
        schema = UrlParamAppender.appendParam(schema, "referrer_tab_name", referrerTab);
        // The is_cpc extra is set only when the item carries an exposure string. It holds the
        // parsed value when the key is present and an empty string when it is not. With no
        // exposure string, the intent has no is_cpc extra at all.
        if (!TextUtils.isEmpty(item.getExposure())) {
            Map params = ExposureParams.parse(item.getExposure());
            if (!params.containsKey("is_cpc")) {
                intent.putExtra("is_cpc", "");
            } else {
                intent.putExtra("is_cpc", params.get("is_cpc").toString());
            }
        }
        intent.setData(Uri.parse(schema));
        ActivityLauncher.startActivity(context, intent, view);
        StatisticsUtils.trackCardClick(
                view,
                referrerTab,
                subPosition,
                item.getExposure(),
                "card",
                71,
                1,
                true,
                null
        );
    }

    /**
     * 绑定优惠图标与分期图标数据
     */
    public final void bindCouponAndInstallment(CustomizeCommodityViewHolder holder, List<CustomizeCommodityBean7420.SalesInfoBean> salesInfoBeans) {
        // A null or empty list hides the row. Otherwise the row is cleared of views from an
        // earlier bind of this holder and rebuilt in list order.
        if (salesInfoBeans == null || salesInfoBeans.size() == 0) {
            holder.couponAndInstallment.setVisibility(View.GONE);
            return;
        }
        holder.couponAndInstallment.setVisibility(View.VISIBLE);
        holder.couponAndInstallment.removeAllViews();
        for (int i = 0; i < salesInfoBeans.size(); i++) {
            CustomizeCommodityBean7420.SalesInfoBean operateTag = salesInfoBeans.get(i);
            View view = null;
            TextView textView = null;
            // Type 1 uses the plain tag layout. Types 2 and 3 use the special tag layout with the
            // prefix "预" or "尾". Any other type leaves view null, so that entry adds nothing. For
            // example, types [1, 5] add one tag, and [5] leaves the row visible but empty.
            switch (operateTag.type) {
                case 1:
                    view = View.inflate(context, R.layout.layout_welfare_home_item_tag, null);
                    textView = (TextView) view.findViewById(R.id.welfare_tag_tv_name);
                    break;
                case 2:
                    view = View.inflate(context, R.layout.layout_welfare_home_item_special_tag, null);
                    textView = (TextView) view.findViewById(R.id.welfare_tag_tv_name);
                    ((TextView) view.findViewById(R.id.welfare_tag_tv)).setText("预");
                    break;
                case 3:
                    view = View.inflate(context, R.layout.layout_welfare_home_item_special_tag, null);
                    textView = (TextView) view.findViewById(R.id.welfare_tag_tv_name);
                    ((TextView) view.findViewById(R.id.welfare_tag_tv)).setText("尾");
                    break;
            }
            if (textView != null) {
                textView.setText(operateTag.desc);
            }
            if (view != null) {
                holder.couponAndInstallment.addView(view);
            }
        }
    }

    /**
     * 绑定运营标签数据
     */
    public final void bindOperateTags(CustomizeCommodityViewHolder holder, List<WelfareItemOperateTag> operateTags) {
        // A null or empty list hides the row. Otherwise the row is cleared of earlier tags and
        // refilled with one inflated tag per name, in list order.
        if (operateTags == null || operateTags.size() == 0) {
            holder.fl_operate_tag.setVisibility(View.GONE);
            return;
        }
        holder.fl_operate_tag.setVisibility(View.VISIBLE);
        holder.fl_operate_tag.removeAllViews();
        for (int i = 0; i < operateTags.size(); i++) {
            // If the first tag's name is longer than 13 characters, the whole row is hidden even
            // when later tags are short. A 14-character first name hides it, while a 13-character
            // one is shown. The check runs before anything is added, so the hidden row is also
            // empty.
            if (i == 0 && operateTags.get(0).name.length() > 13) {
                holder.fl_operate_tag.setVisibility(View.GONE);
                return;
            }
            WelfareItemOperateTag operateTag = operateTags.get(i);
            View view = View.inflate(context, R.layout.layout_welfare_operate_tag, null);
            ((TextView) view.findViewById(R.id.welfare_tag_tv_name)).setText(operateTag.name);
            holder.fl_operate_tag.addView(view);
        }
    }

    /**
     * Ask-card items, whose welfareSpecialCard equals "ask_card", show both ask frames, hide the
     * main layout and return before any other view is touched. Those other views keep whatever a
     * previous bind put in them.
     */
    public final void bindCardContent(CustomizeCommodityBean7420 item, CustomizeCommodityViewHolder holder) {
        if (item.welfareSpecialCard != null && item.welfareSpecialCard.equals("ask_card")) {
            holder.askCard0.setVisibility(View.VISIBLE);
            holder.askCard1.setVisibility(View.VISIBLE);
            holder.mainRelativeLayout.setVisibility(View.GONE);
            return;
        } else {
            holder.mainRelativeLayout.setVisibility(View.VISIBLE);
            holder.askCard1.setVisibility(View.GONE);
            holder.askCard0.setVisibility(View.GONE);
        }
        // The main image loads through Universal Image Loader with the shared imageOptions, while
        // both badge images below load through Glide.
        ImageLoader.getInstance().displayImage(
                item.image_url,
                holder.iv_img,
                imageOptions
        );
        // item.activity_image_url drives the sale badge. price_info.activity_image_url is a
        // separate field that drives the price badge further down.
        if (!TextUtils.isEmpty(item.activity_image_url)) {
            holder.saleImage.setVisibility(View.VISIBLE);
            GlideRequests.with(context).load(item.activity_image_url).into(holder.saleImage);
        } else {
            holder.saleImage.setVisibility(View.GONE);
        }
        holder.iv_video.setVisibility(item.has_video ? View.VISIBLE : View.GONE);
        bindOperateTags(holder,item.operate_tag);
        // Set on every bind, so the title is always drawn with fake bold.
        holder.tv_content.getPaint().setFakeBoldText(true);
        // New-user items get the new-user drawable, and a single space is prefixed to the title
        // text.
        if (item.is_hospital_new_user) {
            holder.tv_content.setDrawable(R.drawable.icon_new_user_tag);
            holder.tv_content.setText(" " + item.title);
        } else {
            holder.tv_content.setText(item.title);
        }
        // 优惠与分期图标显示
        bindCouponAndInstallment(holder, item.sales_info);

        // 有立减:显示立减tag
        if (item.price_info != null && item.price_info.has_discount) {
            // With a discount, tv_price shows discount_total_payment_desc and the coupon tag is
            // visible. Without price_info, the price text is empty.
            holder.tv_price_coupon_tag.setVisibility(View.VISIBLE);
            holder.tv_price.setText(item.price_info.discount_total_payment_desc);
        } else {//没有立减：不显示立减tag
            holder.tv_price_coupon_tag.setVisibility(View.GONE);
            holder.tv_price.setText(item.price_info != null ? item.price_info.total_payment_desc : "");
        }
        // A price activity image sends the counts to lySell. priceNum is always the length of
        // total_payment_desc, even when tv_price shows the discount text, so total_payment_desc
        // must be non-null whenever price_info exists. Without price_info, priceNum is 0 and
        // hascoupon is false, so the width limit is 10.
        if (item.price_info != null && !TextUtils.isEmpty(item.price_info.activity_image_url)) {
            holder.iv_price.setVisibility(View.VISIBLE);
            GlideRequests.with(context).load(item.price_info.activity_image_url).into(holder.iv_price);
            bindSellAndComment(holder, item.sell_num_desc, item.comment_num_desc, true, item.price_info.total_payment_desc.length(), item.price_info.has_discount, item);
        } else {
            holder.iv_price.setVisibility(View.GONE);
            bindSellAndComment(holder, item.sell_num_desc, item.comment_num_desc, false, item.price_info != null ? item.price_info.total_payment_desc.length() : 0, item.price_info != null && item.price_info.has_discount, item);
        }
        // hospital_info must be non-null for any item that is not an ask card. iv_cpt shows only
        // when is_cpt equals 1.
        holder.tv_hospital.setText(item.hospital_info.name);
        holder.tv_distance.setText(item.distance);
        holder.iv_cpt.setVisibility(item.is_cpt == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    @NonNull
    public CustomizeCommodityViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        // Inflates item_welfare_home_card_grid with the stored context and no parent view.
        View itemView = View.inflate(context, R.layout.item_welfare_home_card_grid, null);
        return new CustomizeCommodityViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomizeCommodityViewHolder holder, @NonNull CustomizeCommodityBean7420 item, int subPosition) {
        bindCardContent(item, holder);
    }

    public static class CustomizeCommodityViewHolder extends GMRecyclerAdapter.ViewHolder {

        //问答模式
        @BindView(R.id.welfare_ask0)
        public FrameLayout askCard0;
        @BindView(R.id.welfare_ask1)
        public FrameLayout askCard1;
        @BindView(R.id.welfareItem_rl)
        public RelativeLayout mainRelativeLayout;

        @BindView(R.id.welfareItem_iv_img)
        public GMImageView iv_img;
        @BindView(R.id.welfareItem_iv_video)
        public ImageView iv_video;
        @BindView(R.id.welfareItem_iv_sale)
        public ImageView saleImage;
        @BindView(R.id.welfareItem_operate_tag)
        public OneLineFlowLayout fl_operate_tag;
        @BindView(R.id.welfareItem_tv_content)
        public HighlightTextView tv_content;
        @BindView(R.id.flow_layout_coupon_and_installment)
        public OneLineFlowLayout couponAndInstallment;
        @BindView(R.id.welfareItem_tv_price)
        public TextView tv_price;
        @BindView(R.id.welfareItem_tv_price_coupon_tag)
        public TextView tv_price_coupon_tag;
        @BindView(R.id.welfareItem_iv_price)
        public ImageView iv_price;

        @BindView(R.id.welfareItem_ly_sell1)
        public LinearLayout lySell1;
        @BindView(R.id.welfareItem_ly_sell)
        public LinearLayout lySell;

        @BindView(R.id.welfareItem_tv_sellAmount1)
        public TextView tv_sellAmount1;
        @BindView(R.id.welfareItem_tv_sellAmount)
        public TextView tv_sellAmount;
        @BindView(R.id.welfareItem_tv_comment)
        public TextView tv_comment;
        @BindView(R.id.welfareItem_tv_comment1)
        public TextView tv_comment1;

        @BindView(R.id.welfareItem_tv_hospital)
        public TextView tv_hospital;
        @BindView(R.id.welfareItem_tv_distance)
        public TextView tv_distance;
        @BindView(R.id.welfareItem_iv_cpt_bg)
        public ImageView iv_cpt;
        @BindView(R.id.welfareItem_tv_line)
        public TextView tv_line;
        @BindView(R.id.welfareItem_tv_line1)
        public TextView tv_line1;

        //动卡
        @BindView(R.id.textViewBc)
        public TextView textViewBc;

        public CustomizeCommodityViewHolder(View v) {
            super(v);

        }

    }
}
