/*
 * Fills welfare service cards in a RecyclerView grid from WelfareHomeBean.ServicesBean items.
 * onCreateViewHolder inflates one card layout per holder, and onBindViewHolder passes the item at
 * the given position to bindCard. bindCard either shows the two ask frames or fills the main card:
 * image, sale badge, video icon, tags, title, price, sell and comment counts, hospital and
 * distance. bindCard hands the tag lists to bindOperateTags and bindSalesInfoTags, and hands the
 * count row to bindSellAndComment, which relies on price state that bindCard has already set.
 * Holders are reused across positions, which is why bindCard's visibility checks set a visibility
 * in both of their branches.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.view.view.GMImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.flowlayout.OneLineFlowLayout;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItemOperateTag;

import java.util.List;

import unnamed.DensityUtils;
import com.nostra13.universalimageloader.core.display.RoundedFadeInBitmapDisplayer;
import unnamed.GlideRequests;

public class WelfareHomeItemAdapter extends GMRecyclerAdapter<WelfareHomeBean.ServicesBean> {
    /**
     * Used for inflating tag views and for the GlideRequests image loads.
     */
    public Context context;
    /**
     * Built once in the constructor and reused for every main image load, so memory and disk
     * caching apply across all cards.
     */
    public DisplayImageOptions displayOptions;

    public WelfareHomeItemAdapter(@NonNull Context context, @NonNull List<WelfareHomeBean.ServicesBean> items, String sub_currentPageUniqueId) {
        super(context, items, sub_currentPageUniqueId);
        this.context = context;
        // RGB_565 drops alpha and uses two bytes per pixel, half of ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(500))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedFadeInBitmapDisplayer(DensityUtils.dip2px(6.0F), 3))
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every item, ask card or not, uses this one layout, which must
        // contain every ID the binding class looks up.
        View mainView = View.inflate(context, R.layout.item_welfare_home_card_grid, null);
        WelfareViewHolder holder = new WelfareViewHolder(mainView);
        return holder;
    }

    /**
     * Holds the card's child views. The companion binding class fills these fields from the
     * inflated layout and nulls them on unbind, so they are only valid between those two calls.
     */
    public class WelfareViewHolder extends GMViewHolder {
        @BindView(R.id.welfareItem_iv_img)
        public GMImageView iv_img;
        @BindView(R.id.welfareItem_iv_video)
        public ImageView iv_video;
        @BindView(R.id.welfareItem_iv_sale)
        public ImageView saleImage;
        @BindView(R.id.screening_custom_utils_title)
        public TextView textViewBc;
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
        @BindView(R.id.welfareItem_ly_sell)
        public LinearLayout lySell;
        @BindView(R.id.welfareItem_ly_sell1)
        public LinearLayout lySell1;
        @BindView(R.id.welfareItem_tv_sellAmount)
        public TextView tv_sellAmount;
        @BindView(R.id.welfareItem_tv_sellAmount1)
        public TextView tv_sellAmount1;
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
        @BindView(R.id.welfareItem_rl)
        public RelativeLayout mainRelativeLayout;
        @BindView(R.id.welfare_ask0)
        public FrameLayout askCard0;
        @BindView(R.id.welfare_ask1)
        public FrameLayout askCard1;

        public WelfareViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // mBeans is the list held by the base class, and position must lie within its bounds.
        WelfareHomeBean.ServicesBean welfareBean = mBeans.get(position);
        // The cast holds because onCreateViewHolder only creates WelfareViewHolder instances.
        WelfareViewHolder WelfareViewHolder = (WelfareViewHolder) holder;
        bindCard(welfareBean, WelfareViewHolder);
    }

    public final void bindCard(WelfareHomeBean.ServicesBean welfareBean, WelfareViewHolder WelfareViewHolder) {
        // Only the exact string ask_card selects the ask layout; null or any other value falls
        // through to the full card. In the ask branch none of the main card's views are filled,
        // since the whole relative layout is hidden.
        if (welfareBean.welfareSpecialCard != null && welfareBean.welfareSpecialCard.equals("ask_card")) {
            WelfareViewHolder.askCard0.setVisibility(View.VISIBLE);
            WelfareViewHolder.askCard1.setVisibility(View.VISIBLE);
            WelfareViewHolder.mainRelativeLayout.setVisibility(View.GONE);
        } else {
            WelfareViewHolder.mainRelativeLayout.setVisibility(View.VISIBLE);
            WelfareViewHolder.askCard1.setVisibility(View.GONE);
            WelfareViewHolder.askCard0.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(welfareBean.image_url, WelfareViewHolder.iv_img, displayOptions);
            // A null or empty URL hides the badge, so a recycled holder does not keep showing an
            // old one.
            if (!TextUtils.isEmpty(welfareBean.activity_image_url)) {
                WelfareViewHolder.saleImage.setVisibility(View.VISIBLE);
                GlideRequests.with(context).load(welfareBean.activity_image_url).into(WelfareViewHolder.saleImage);
            } else {
                WelfareViewHolder.saleImage.setVisibility(View.GONE);
            }
            //视频
            WelfareViewHolder.iv_video.setVisibility(welfareBean.has_video ? View.VISIBLE : View.GONE);
            //运营标签
            bindOperateTags(WelfareViewHolder, welfareBean.operate_tag);
            if (welfareBean.is_hospital_new_user) {
                // In this case the title gets a leading space after the new-user drawable is set;
                // otherwise the plain title is shown.
                WelfareViewHolder.tv_content.setDrawable(R.drawable.icon_new_user_tag);
                WelfareViewHolder.tv_content.setText(" " + welfareBean.title);
            } else {
                WelfareViewHolder.tv_content.setText(welfareBean.title);
            }

            //优惠券
            bindSalesInfoTags(WelfareViewHolder, welfareBean.sales_info);

            //价格
            if (welfareBean.price_info != null && welfareBean.price_info.has_discount) {
                WelfareViewHolder.tv_price_coupon_tag.setVisibility(View.VISIBLE);
                WelfareViewHolder.tv_price.setText(welfareBean.price_info.discount_total_payment_desc);
            } else {
                WelfareViewHolder.tv_price_coupon_tag.setVisibility(View.GONE);
                WelfareViewHolder.tv_price.setText(welfareBean.price_info.total_payment_desc);
            }
            // A price activity image passes orderPrice as true, which puts the counts in the
            // lySell row; without one, bindSellAndComment decides by text length. Either way it
            // receives the length of total_payment_desc, even when the discounted text is the one
            // displayed.
            if (welfareBean.price_info != null && !TextUtils.isEmpty(welfareBean.price_info.activity_image_url)) {
                WelfareViewHolder.iv_price.setVisibility(View.VISIBLE);
                GlideRequests.with(context).load(welfareBean.price_info.activity_image_url).into(WelfareViewHolder.iv_price);
                //销量和评论
                bindSellAndComment(WelfareViewHolder, welfareBean.sell_num_desc, welfareBean.comment_num_desc, true, welfareBean.price_info.total_payment_desc.length(), welfareBean.price_info.has_discount, welfareBean);
            } else {
                WelfareViewHolder.iv_price.setVisibility(View.GONE);
                //销量和评论
                bindSellAndComment(WelfareViewHolder, welfareBean.sell_num_desc, welfareBean.comment_num_desc, false, welfareBean.price_info.total_payment_desc.length(), welfareBean.price_info.has_discount, welfareBean);
            }

            WelfareViewHolder.tv_hospital.setText(welfareBean.hospital_info.name);
            WelfareViewHolder.tv_distance.setText(welfareBean.distance);
            // Only the value 1 shows the badge; 0 or any other value hides it.
            WelfareViewHolder.iv_cpt.setVisibility(welfareBean.is_cpt == 1 ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Chooses one of two sell/comment rows: lySell when orderPrice is true, lySell1 otherwise.
     * selledex_price is a string length, not a price. sell_num_desc and comment_num_desc must be
     * non-null.
     */
    public final void bindSellAndComment(WelfareViewHolder welfareViewHolder, String sell_num_desc, String comment_num_desc, boolean orderPrice, int selledex_price, boolean hasDiscount, WelfareHomeBean.ServicesBean item) {
        // Character budget for one line: 7 when discounted, 10 otherwise. Each price character
        // weighs 1.5.
        int needLineNum = hasDiscount ? 7 : 10;
        double needPriceNum = selledex_price * 1.5;
        // Example with no discount: the budget is 10, and a price length of 4 gives 6.0. Sell 12
        // adds 2 and comment 3 adds 1, for a total of 9.0, so orderPrice stays false. With sell
        // 1200 the total is 11.0, which is over 10, so the row switches to lySell.
        if (orderPrice == false && needPriceNum + sell_num_desc.length() + comment_num_desc.length() > needLineNum) {
            orderPrice = true;
        }

        // Both rows get the same text, so either one can be shown without filling it again.
        welfareViewHolder.tv_sellAmount.setText("销量" + sell_num_desc);
        welfareViewHolder.tv_sellAmount1.setText("销量" + sell_num_desc);

        welfareViewHolder.tv_comment.setText("评价" + comment_num_desc);
        welfareViewHolder.tv_comment1.setText("评价" + comment_num_desc);

        // Only the exact string 0 hides a count; an empty string still shows the label alone.
        welfareViewHolder.tv_sellAmount.setVisibility(sell_num_desc.equals("0") ? View.GONE : View.VISIBLE);
        welfareViewHolder.tv_sellAmount1.setVisibility(sell_num_desc.equals("0") ? View.GONE : View.VISIBLE);

        welfareViewHolder.tv_comment.setVisibility(comment_num_desc.equals("0") ? View.GONE : View.VISIBLE);
        welfareViewHolder.tv_comment1.setVisibility(comment_num_desc.equals("0") ? View.GONE : View.VISIBLE);

        // Each divider appears only when both the count and the comment in its row are visible.
        welfareViewHolder.tv_line.setVisibility((welfareViewHolder.tv_comment.getVisibility() == View.VISIBLE && welfareViewHolder.tv_sellAmount.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);
        welfareViewHolder.tv_line1.setVisibility((welfareViewHolder.tv_comment1.getVisibility() == View.VISIBLE && welfareViewHolder.tv_sellAmount1.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);

        // At most one of the two rows is visible, chosen by orderPrice, and a row whose two texts
        // are both hidden is hidden too.
        welfareViewHolder.lySell.setVisibility((orderPrice && (welfareViewHolder.tv_comment.getVisibility() == View.VISIBLE || welfareViewHolder.tv_sellAmount.getVisibility() == View.VISIBLE)) ? View.VISIBLE : View.GONE);
        welfareViewHolder.lySell1.setVisibility((!orderPrice && (welfareViewHolder.tv_comment1.getVisibility() == View.VISIBLE || welfareViewHolder.tv_sellAmount1.getVisibility() == View.VISIBLE)) ? View.VISIBLE : View.GONE);

        List<WelfareHomeBean.ServicesBean.BcSkuInfo> bc_sku_infos = item.bc_sku_infos;
        // When there is at least one SKU and lySell1 would show, the counts move to lySell so the
        // SKU text can appear. This happens only when the price has no activity image.
        if (bc_sku_infos != null && bc_sku_infos.size() > 0 && welfareViewHolder.lySell1.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(item.price_info.activity_image_url)) {
                welfareViewHolder.textViewBc.setVisibility(View.VISIBLE);
                welfareViewHolder.lySell1.setVisibility(View.GONE);
                welfareViewHolder.lySell.setVisibility(View.VISIBLE);
                // Only the first SKU is used, formatted as its times, then 次/, then its price,
                // then 元.
                welfareViewHolder.textViewBc.setText(item.bc_sku_infos.get(0).times + "次/" + item.bc_sku_infos.get(0).selledex_price + "元");
            } else {
                welfareViewHolder.textViewBc.setVisibility(View.GONE);
            }
        } else {
            welfareViewHolder.textViewBc.setVisibility(View.GONE);
            // With the counts already in lySell or hidden, the SKU text still shows under the same
            // activity-image condition.
            if (welfareViewHolder.lySell1.getVisibility() == View.GONE) {
                if (bc_sku_infos != null && bc_sku_infos.size() > 0) {
                    if (TextUtils.isEmpty(item.price_info.activity_image_url)) {
                        welfareViewHolder.textViewBc.setVisibility(View.VISIBLE);
                        welfareViewHolder.textViewBc.setText(item.bc_sku_infos.get(0).times + "次/" + item.bc_sku_infos.get(0).selledex_price + "元");
                    } else {
                        welfareViewHolder.textViewBc.setVisibility(View.GONE);
                    }
                }
            }
        }

        // A final override: an activity image on the price hides the SKU text, whatever the
        // branches above set.
        if (item.price_info != null && !TextUtils.isEmpty(item.price_info.activity_image_url)) {
            welfareViewHolder.textViewBc.setVisibility(View.GONE);
        }


    }

    /**
     * Rebuilds the coupon and installment flow row on each bind; a null or empty list hides it.
     */
    public final void bindSalesInfoTags(WelfareViewHolder welfareViewHolder, List<WelfareHomeBean.ServicesBean.SalesInfoBean> salesInfoBeans) {
        if (salesInfoBeans == null || salesInfoBeans.size() == 0) {
            welfareViewHolder.couponAndInstallment.setVisibility(View.GONE);
        } else {
            welfareViewHolder.couponAndInstallment.setVisibility(View.VISIBLE);
            // Clearing first stops tags from a recycled holder from piling up.
            welfareViewHolder.couponAndInstallment.removeAllViews();
            for (int i = 0; i < salesInfoBeans.size(); i++) {
                TextView tv_name = null;
                WelfareHomeBean.ServicesBean.SalesInfoBean salesInfoBean = salesInfoBeans.get(i);
                View view = null;
                // Type 1 uses the plain tag layout, while 2 and 3 share the special layout and
                // differ only in the one-character label. Any other type leaves view null, so that
                // entry is skipped and adds nothing.
                switch (salesInfoBean.type) {
                    case 1: {
                        view = View.inflate(context, R.layout.layout_welfare_home_item_tag, null);
                        tv_name = view.findViewById(R.id.welfare_tag_tv_name);
                        break;
                    }
                    case 2: {
                        view = View.inflate(context, R.layout.layout_welfare_home_item_special_tag, null);
                        tv_name = view.findViewById(R.id.welfare_tag_tv_name);
                        TextView textView = (TextView) view.findViewById(R.id.welfare_tag_tv);
                        textView.setText("预");
                        break;
                    }
                    case 3: {
                        view = View.inflate(context, R.layout.layout_welfare_home_item_special_tag, null);
                        tv_name = view.findViewById(R.id.welfare_tag_tv_name);
                        TextView textView = (TextView) view.findViewById(R.id.welfare_tag_tv);
                        textView.setText("尾");
                        break;
                    }
                }
                if (tv_name != null) {
                    tv_name.setText(salesInfoBean.desc);
                }
                if (view != null) {
                    welfareViewHolder.couponAndInstallment.addView(view);
                }
            }
        }
    }

    /**
     * Fills the operate tag row for the card; a null or empty list hides it.
     */
    public final void bindOperateTags(WelfareViewHolder welfareViewHolder, List<WelfareItemOperateTag> operateTags) {
        if (operateTags == null || operateTags.size() == 0) {
            welfareViewHolder.fl_operate_tag.setVisibility(View.GONE);
        } else {
            welfareViewHolder.fl_operate_tag.setVisibility(View.VISIBLE);
            welfareViewHolder.fl_operate_tag.removeAllViews();
            for (int i = 0; i < operateTags.size(); i++) {
                // If the first name is longer than 13 UTF-16 characters, the whole row is hidden
                // and no tag is shown, since nothing has been added yet after removeAllViews.
                if (i == 0 && operateTags.get(0).name.length() > 13) {
                    welfareViewHolder.fl_operate_tag.setVisibility(View.GONE);
                    return;
                }
                WelfareItemOperateTag tag = operateTags.get(i);
                View view = View.inflate(context, R.layout.layout_welfare_operate_tag, null);
                TextView tv = (TextView) view.findViewById(R.id.welfare_tag_tv_name);
                tv.setText(tag.name);
                welfareViewHolder.fl_operate_tag.addView(view);

                // Copies made for the anonymous listener, which needs effectively final values.
                int position = i;
                TextView finalTv = tv;
                // The listener removes itself, so this check runs once, on the first global layout
                // pass of the tree.
                finalTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        finalTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // The first tag is never hidden by width. Later tags are measured at the
                        // current text size and hidden if wider than tv_comment1, so the check
                        // depends on that view's width at layout time.
                        if (finalTv != null && finalTv.getPaint() != null && position != 0) {
                            Paint paint = finalTv.getPaint();
                            paint.setTextSize(finalTv.getTextSize());
                            int width = (int) paint.measureText(tag.name);
                            finalTv.setText(tag.name);
                            if (width > welfareViewHolder.tv_comment1.getWidth()) {
                                finalTv.setVisibility(View.GONE);
                            }
                        }
                    }
                });

            }
        }
    }

}
