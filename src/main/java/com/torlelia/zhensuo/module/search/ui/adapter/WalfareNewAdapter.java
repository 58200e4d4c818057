/*
 * Renders product cards for search results in a RecyclerView. Each row inflates listitem_welfare
 * into a WelfareViewHolder. onBindViewHolder passes the bean at that position to bindItem, which
 * sets text, colour and visibility from the bean's fields in a fixed order: image, tag or scale,
 * description, doctor line, price, discount, distance, coupon and installment, SKU line, divider,
 * then operate tags. Three values fixed at construction steer every row. A type of "2" shows
 * points instead of money, showSku adds the service item line and limits the description lines,
 * and showTopDivider shows the top divider. Because holders are reused, bindItem hides views first
 * or sets their visibility on the branch it takes.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedFadeInBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.module.welfare.bean.WalfareNewItem;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItemOperateTag;

import java.util.List;

import unnamed.CardAdapterBase;
import unnamed.DensityUtils;
import unnamed.BitmapImageSpan;
import unnamed.OperateTagAdapter;
import unnamed.PasswordUtils;

/**
 * 搜索产品adapter
 */
public class WalfareNewAdapter extends CardAdapterBase<WalfareNewItem> {

    /**
     * Shared by all rows. Images are cached in memory and on disk, decoded as RGB_565, and shown
     * with a rounded fade-in whose radius is 3dp converted to pixels.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Loaded once from the asset iconfont.ttf and applied to tv_content on every bind.
     */
    private Typeface iconTypeface;
    /**
     * When true, bindItem hides tv_start, shows service_item_name in tv_skuTip, and shortens the
     * description when operate tags exist.
     */
    private boolean showSku;//是否显示sku信息

    /**
     * Compared with the literal "2" in bindItem. That value sends every row to the points branch
     * whatever its bean holds; a null or empty value falls through to the per-bean checks.
     */
    private String type;  //2 兑换积分
    private boolean showTopDivider;//是否展示顶部分割线

    /**
     * The image options and typeface are built once here, so binding a row does no setup. type is
     * both handed to the base constructor and kept for bindItem.
     */
    public WalfareNewAdapter(@NonNull Context context, @NonNull List<WalfareNewItem> objects, boolean showSku, boolean showTopDivider, String type) {
        super(context, objects, type);


        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(500))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedFadeInBitmapDisplayer(DensityUtils.dp2px(3.0F)))
                .build();
        this.showSku = showSku;
        this.showTopDivider = showTopDivider;
        this.type = type;
        iconTypeface = Typeface.createFromAsset(mContext.getAssets(), "iconfont.ttf");

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so the root's layout params from XML are not
        // resolved against the RecyclerView. viewType is ignored, so every row uses the same
        // layout.
        View convertView = View.inflate(mContext, R.layout.listitem_welfare, null);
        return new WelfareViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast relies on onCreateViewHolder creating only WelfareViewHolder.
        WalfareNewItem erasePrivusBean = mBeans.get(position);
        WelfareViewHolder baseViewHolder = (WelfareViewHolder) viewHolder;

        bindItem(position, erasePrivusBean, baseViewHolder);

    }

    /**
     * 渲染
     *
     * @param position
     * @param bean
     * @param baseViewHolder
     */
    private void bindItem(int position, WalfareNewItem bean, WelfareViewHolder baseViewHolder) {
        // Hidden here and shown only at the end when showTopDivider is set, so a reused holder
        // shows the divider only when the adapter flag is on.
        baseViewHolder.topDivider.setVisibility(View.GONE);
        //图片
        ImageLoader.getInstance().displayImage(bean.image_header, baseViewHolder.iv_img, imageOptions);
        //价格tag
        baseViewHolder.tv_price_coupon_tag.setVisibility(View.GONE);
        //视频
        baseViewHolder.iv_video.setVisibility(bean.has_video ? View.VISIBLE : View.GONE);

        // Hospital scale and the mark tag share one slot. A non-empty hospital_scale shows
        // tv_scale and hides the tag. Otherwise the tag shows mark_info.text when present.
        // Example: empty scale, text "Hot", is_highlight true gives a visible tag on the
        // c_B33ADBD2 background.
        if (TextUtils.isEmpty(bean.hospital_scale)) {
            baseViewHolder.tv_scale.setVisibility(View.GONE);
            //如果mark_info为空或者text为空，则整行不显示
            if (bean.mark_info == null || TextUtils.isEmpty(bean.mark_info.text)) {
                baseViewHolder.tv_tagText.setVisibility(View.GONE);
            } else {
                baseViewHolder.tv_tagText.setText(bean.mark_info.text);
                baseViewHolder.tv_tagText.setVisibility(View.VISIBLE);
                //高亮标签使用不同背景色
                if (bean.mark_info.is_highlight) {
                    baseViewHolder.tv_tagText.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_B33ADBD2));
                } else {
                    baseViewHolder.tv_tagText.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_99000000));
                }
            }
        } else {
            baseViewHolder.tv_scale.setVisibility(View.VISIBLE);
            baseViewHolder.tv_scale.setText(bean.hospital_scale);
            baseViewHolder.tv_tagText.setVisibility(View.GONE);
        }
        //2 内容
        baseViewHolder.tv_content.setTypeface(iconTypeface);
        // For a group buy, the description is the two-character group-buy prefix, a space, then
        // the formatted description. The image span covers indexes 0 to 2, so only the prefix is
        // drawn as the ic_order_detail_group_buy bitmap and the space stays. The bitmap is decoded
        // on each bind.
        if (bean.is_groupbuy) {
            Bitmap bmNo = BitmapFactory.decodeResource(baseViewHolder.tv_content.getContext().getResources(), R.drawable.ic_order_detail_group_buy);
            String card_desc = "拼团 " + PasswordUtils.formatDescription(bean.short_description, mContext);
            SpannableString spannableString = new SpannableString(card_desc);
            BitmapImageSpan span = new BitmapImageSpan(baseViewHolder.tv_content.getContext(), bmNo, 1);
            spannableString.setSpan(span, 0, "拼团".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            baseViewHolder.tv_content.setCharSequenceText(spannableString);
        } else {
            baseViewHolder.tv_content.setText(PasswordUtils.formatDescription(bean.short_description, mContext));
        }
        //doctor_type为1时只显示医院名
        baseViewHolder.tv_doctorInfo.setText(bean.doctor_type == 1 ? bean.hospital_name : bean.doctor_name + "  " + bean.hospital_name);
        // These three are hidden before the price branches, which show each one only where it
        // applies.
        baseViewHolder.tv_originalPrice.setVisibility(View.GONE);
        baseViewHolder.tv_sellAmount.setVisibility(View.GONE);
        baseViewHolder.iv_insurance.setVisibility(View.GONE);
        // The price section is chosen in this order. Adapter type "2" comes first, then bean
        // service_channel "2"; both show exchange_points_ceiling with the point unit in tv_start.
        // Next is payment_type 2, which shows the free label. Then a running seckill or a group
        // buy, and finally the normal sale price. Each isEmpty check comes before equals, so a
        // null string never reaches equals.
        if (!TextUtils.isEmpty(type) && type.equals("2")) {
            // Concatenating with an empty string hands setText a String. If the field is an int,
            // passing it directly would be read as a string resource id.
            baseViewHolder.tv_price.setText(bean.exchange_points_ceiling + "");
            baseViewHolder.tv_start.setText(R.string.welfare_item_price_unit_point);
            baseViewHolder.tv_start.setVisibility(View.VISIBLE);
            baseViewHolder.tv_unit.setVisibility(View.GONE);
            baseViewHolder.iv_imgSeckill.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(bean.service_channel) && bean.service_channel.equals("2")) {
            baseViewHolder.tv_price.setText(bean.exchange_points_ceiling + "");
            baseViewHolder.tv_start.setText(R.string.welfare_item_price_unit_point);
            baseViewHolder.tv_start.setVisibility(View.VISIBLE);
            baseViewHolder.tv_unit.setVisibility(View.GONE);
            baseViewHolder.iv_imgSeckill.setVisibility(View.GONE);
        } else {
            // A free item shows only the free label. Unit, seckill icon and tv_start are all
            // hidden.
            if (bean.payment_type == 2){
                baseViewHolder.tv_price.setText(R.string.welfare_detail_free);
                baseViewHolder.tv_unit.setVisibility(View.GONE);
                baseViewHolder.iv_imgSeckill.setVisibility(View.GONE);
                baseViewHolder.tv_start.setVisibility(View.GONE);
            }else {
                // A seckill counts only while seckill_status is 1. Group buy wins inside this
                // branch, so a bean that is both shows groupbuy_price and the sell count, with no
                // seckill icon.
                if ((bean.is_seckill && bean.seckill_status == 1) || bean.is_groupbuy) {
                    //秒杀进行中或者 是拼团
                    if (bean.is_groupbuy) {   //如果是拼团
                        baseViewHolder.tv_price.setText(bean.groupbuy_price);
                        baseViewHolder.iv_imgSeckill.setVisibility(View.GONE);
                        baseViewHolder.tv_sellAmount.setVisibility(View.VISIBLE);
                        baseViewHolder.tv_sellAmount.setText(bean.sell_or_diary_num_desc);
                    } else {
                        baseViewHolder.tv_price.setText(bean.seckill_price);
                        baseViewHolder.iv_imgSeckill.setVisibility(View.VISIBLE);
                        baseViewHolder.tv_sellAmount.setVisibility(View.GONE);
                    }
                    baseViewHolder.tv_price.setTextColor(mContext.getResources().getColor(R.color.enhancement));

                    // Only this branch checks distance. In the normal-price branch below,
                    // insurance shows whenever it is supported.
                    if (bean.is_support_insurance && TextUtils.isEmpty(bean.distance)) {
                        //如果支持保险，且距离显示为空，展示入住险tag（距离、入住险二者只显示其一，单行展示）
                        baseViewHolder.iv_insurance.setVisibility(View.VISIBLE);
                    } else {
                        baseViewHolder.iv_insurance.setVisibility(View.GONE);
                    }

                    //划线价 ( 如果default_price不为空才显示，否则不显示)
                    if (!TextUtils.isEmpty(bean.default_price)) {
                        // Example: with the RMB unit string, default_price "199" and
                        // is_price_range true, the text is the unit, then "199", then the range
                        // suffix. The strikethrough spans 0 to its full length.
                        String defaultPrice = mContext.getString(R.string.price_unit_rmb) + bean.default_price + (bean.is_price_range ? "起" : "");
                        SpannableString spannableString = new SpannableString(defaultPrice);
                        StrikethroughSpan span = new StrikethroughSpan();
                        spannableString.setSpan(span, 0, defaultPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        baseViewHolder.tv_originalPrice.setText(spannableString);
                        baseViewHolder.tv_originalPrice.setVisibility(View.VISIBLE);
                    } else {
                        baseViewHolder.tv_originalPrice.setVisibility(View.GONE);
                    }
                } else {
                    // Normal sale: the sell count is shown, and the struck original price is
                    // hidden.
                    baseViewHolder.tv_price.setText(bean.selledex_price);
                    baseViewHolder.tv_price.setTextColor(mContext.getResources().getColor(R.color.enhancement));
                    baseViewHolder.iv_imgSeckill.setVisibility(View.GONE);
                    baseViewHolder.tv_sellAmount.setVisibility(View.VISIBLE);
                    baseViewHolder.tv_sellAmount.setText(bean.sell_or_diary_num_desc);
                    baseViewHolder.tv_originalPrice.setVisibility(View.GONE);
                    baseViewHolder.iv_insurance.setVisibility(bean.is_support_insurance ? View.VISIBLE : View.GONE);
                }

                // tv_start shows only for price ranges, and the unit always shows in the money
                // branches. The discount and showSku steps below may hide tv_start again.
                baseViewHolder.tv_start.setVisibility(bean.is_price_range ? View.VISIBLE : View.GONE);
                baseViewHolder.tv_unit.setVisibility(View.VISIBLE);
            }
        }
        /**
         * 优惠信息
         */
        if (bean.can_discount) {
            baseViewHolder.tv_price_coupon_tag.setVisibility(View.VISIBLE);
            baseViewHolder.tv_price.setText(bean.discount_price);
            baseViewHolder.tv_price.setTextColor(mContext.getResources().getColor(R.color.enhancement));
            baseViewHolder.tv_start.setVisibility(View.GONE);//没有“起”字
        }
        /**
         * 展示距离
         */
        baseViewHolder.tv_distance.setText(bean.distance);
        /**
         * 展示优惠信息
         */
        if (!TextUtils.isEmpty(bean.coupon_new_desc) && (!TextUtils.isEmpty(bean.fenqi_new_desc))) {
            //同时有分期信息和优惠券代金券信息
            baseViewHolder.ll_coupon_and_installment.setVisibility(View.VISIBLE);
            baseViewHolder.tv_coupon_or_installment.setVisibility(View.GONE);
            baseViewHolder.tv_coupon.setText(bean.coupon_new_desc);
            baseViewHolder.tv_installment.setText(bean.fenqi_new_desc);
            baseViewHolder.tip_divider.setVisibility(View.VISIBLE);
        } else {
            //只有一种优惠信息
            if (!TextUtils.isEmpty(bean.coupon_new_desc)) {
                baseViewHolder.ll_coupon_and_installment.setVisibility(View.GONE);
                baseViewHolder.tv_coupon_or_installment.setVisibility(View.VISIBLE);
                baseViewHolder.tv_coupon_or_installment.setText(bean.coupon_new_desc);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_welfare_by_coupon);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set here
                // to its minimum width and height first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                baseViewHolder.tv_coupon_or_installment.setCompoundDrawables(drawable, null, null, null);
                baseViewHolder.tip_divider.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(bean.fenqi_new_desc)) {
                baseViewHolder.ll_coupon_and_installment.setVisibility(View.GONE);
                baseViewHolder.tv_coupon_or_installment.setVisibility(View.VISIBLE);
                baseViewHolder.tv_coupon_or_installment.setText(bean.fenqi_new_desc);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_welfare_by_installment);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                baseViewHolder.tv_coupon_or_installment.setCompoundDrawables(drawable, null, null, null);
                baseViewHolder.tip_divider.setVisibility(View.VISIBLE);
            } else {

                baseViewHolder.tv_coupon_or_installment.setVisibility(View.GONE);
                baseViewHolder.ll_coupon_and_installment.setVisibility(View.GONE);
                baseViewHolder.tip_divider.setVisibility(View.GONE);
            }
        }
        // tv_start is hidden again here even if a branch above showed it. The description gets one
        // line when operate tags exist and two otherwise. tv_skuTip hides when service_item_name
        // is empty.
        if (showSku) {
            baseViewHolder.tv_start.setVisibility(View.GONE);
            baseViewHolder.tv_skuTip.setText(bean.service_item_name);
            //有运营标签时内容只显示一行
            if (bean.operate_tag == null || bean.operate_tag.size() == 0) {
                baseViewHolder.tv_content.setMaxLines(2);
            } else {
                baseViewHolder.tv_content.setMaxLines(1);
            }
            if (TextUtils.isEmpty(bean.service_item_name)) {
                baseViewHolder.tv_skuTip.setVisibility(View.GONE);
            } else {
                baseViewHolder.tv_skuTip.setVisibility(View.VISIBLE);
            }

        } else {
            // Without showSku every row gets two description lines, so a reused holder never keeps
            // another row's limit.
            baseViewHolder.tv_content.setMaxLines(2);
        }
        // The divider is only ever shown here. It was hidden at the start of bindItem, so no else
        // branch is needed.
        if (showTopDivider){//有上分割线
            baseViewHolder.topDivider.setVisibility(View.VISIBLE);
        }
        // Operate tags are bound last, after the SKU step has used the same list to set the
        // description's line count.
        bindOperateTags(baseViewHolder,bean.operate_tag);
    }

    /**
     * 渲染运营标签
     * @param baseViewHolder
     * @param operate_tag
     */
    private void bindOperateTags(WelfareViewHolder baseViewHolder, List<WelfareItemOperateTag> operate_tag) {
        // Visibility follows whether the list is null or empty. A new OperateTagAdapter is still
        // built and set on every bind with the list as given, null included.
        if (operate_tag == null || operate_tag.size() == 0) {
            baseViewHolder.fl_operate_tag.setVisibility(View.GONE);
        } else {
            baseViewHolder.fl_operate_tag.setVisibility(View.VISIBLE);
        }
        baseViewHolder.fl_operate_tag.setLines(1);
        OperateTagAdapter operateTagAdapter = new OperateTagAdapter(mContext, operate_tag,true);
        baseViewHolder.fl_operate_tag.setAdapter(operateTagAdapter);
    }


    public class WelfareViewHolder extends ViewHolderBase {

        @Bind(R.id.welfareItem_topDivider)
        public View topDivider;
        @Bind(R.id.welfareItem_iv_img)
        public ImageView iv_img;
        @Bind(R.id.welfareItem_img_seckill)
        public ImageView iv_imgSeckill;
        @Bind(R.id.welfareItem_tv_tagText)
        public TextView tv_tagText;
        @Bind(R.id.welfareItem_tv_content)
        public HighlightTextView tv_content;
        @Bind(R.id.welfareItem_tv_price)
        public TextView tv_price;
        @Bind(R.id.welfareItem_tv_originalPrice)
        public TextView tv_originalPrice;
        @Bind(R.id.welfareItem_tv_sellAmount)
        public TextView tv_sellAmount;
        @Bind(R.id.welfareItem_tv_price_coupon_tag)
        public View tv_price_coupon_tag;
        @Bind(R.id.welfareItem_tv_unit)
        public TextView tv_unit;
        @Bind(R.id.welfareItem_tv_doctorInfo)
        public HighlightTextView tv_doctorInfo;
        @Bind(R.id.welfareItem_tv_start)
        public TextView tv_start;
        @Bind(R.id.welfareItem_iv_insurance)
        public ImageView iv_insurance;
        @Bind(R.id.welfareItem_rl_priceInfo)
        public RelativeLayout rl_priceInfo;
        @Bind(R.id.welfareItem_tv_sku_tip)
        public HighlightTextView tv_skuTip;
        @Bind(R.id.welfareItem_operate_tag)
        public FlowLayout fl_operate_tag;
        @Bind(R.id.welfareItem_ll_coupon_and_installment)
        public LinearLayout ll_coupon_and_installment;//与分期同时出现
        @Bind(R.id.welfareItem_tv_coupon)
        public TextView tv_coupon;
        @Bind(R.id.welfareItem_tv_installment)
        public TextView tv_installment;
        @Bind(R.id.welfareItem_tv_coupon_or_installment)
        public TextView tv_coupon_or_installment;
        @Bind(R.id.welfareItem_iv_video)
        public ImageView iv_video;
        @Bind(R.id.welfareItem_tv_scale)
        public TextView tv_scale;
        @Bind(R.id.welfareItem_tv_distance)
        public TextView tv_distance;
        @Bind(R.id.welfareItem_tip_divider)
        public View tip_divider;

        public WelfareViewHolder(View itemView) {
            super(itemView);
        }

    }
}
