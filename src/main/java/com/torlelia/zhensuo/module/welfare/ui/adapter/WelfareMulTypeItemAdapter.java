/*
 * Shows a list of WelfareItem beans as product cards in a RecyclerView. onCreateViewHolder
 * inflates one card layout for every view type, and onBindViewHolder passes the bean at that
 * position to bindItem. bindItem makes the image square and loads it, then picks the visible tag,
 * doctor, unit, price, coupon and installment views from the bean's fields and the adapter-wide
 * listType. It ends with bindOperateTags, which rebuilds the row of operation tags. Because
 * holders are reused, bind sets the visibility of each view it toggles on every call rather than
 * relying on the holder's earlier state.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.bean.DeviceInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.flowlayout.OneLineFlowLayout;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItemOperateTag;

import java.util.List;

import unnamed.BitmapImageSpan;
import unnamed.ColorUtil;
import unnamed.DensityUtils;
import unnamed.GlideRequests;
import com.nostra13.universalimageloader.core.display.RoundedFadeInBitmapDisplayer;
import unnamed.TextFormatUtil;

public class WelfareMulTypeItemAdapter extends GMRecyclerAdapter<WelfareItem> {
    /**
     * A value of "2" makes every card show only the points unit, whatever the item; null or empty
     * falls through to the per-item checks.
     */
    public String listType;
    /**
     * Built once in the constructor and shared by all cards: cached in memory and on disk, decoded
     * as RGB_565, which uses two bytes per pixel instead of four.
     */
    public DisplayImageOptions imageOptions;
    /**
     * Side length in pixels of each card image, fixed at construction from the screen width then;
     * if dip2px(18f) returns 54, a 1080px screen gives (1080 - 54) / 2 = 513.
     */
    public int itemImageSize;

    public WelfareMulTypeItemAdapter(Context context, List<WelfareItem> mBeans,
                                     String listType, String pageName) {
        super(context, mBeans, pageName);
        this.listType = listType;
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(500))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedFadeInBitmapDisplayer(DensityUtils.dip2px(2f), 3))
                .build();
        // 图片大小等于屏宽减去卡片左右内间距之和再除以2
        itemImageSize = (DeviceInfo.screenWidth - DensityUtils.dip2px(18f)) / 2;
    }

    /**
     * Order matters here: views are reset to gone before the unit branch, the price switch runs
     * after it, and the coupon check after both, so a coupon price can still hide tv_start.
     */
    public final void bindItem(int position, WelfareItem data, WelfareViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.iv_img.getLayoutParams();
        // Width and height are both forced to itemImageSize, so the image is square whatever the
        // layout XML declares.
        layoutParams.height = layoutParams.width = itemImageSize;
        holder.iv_img.setLayoutParams(layoutParams);
        ImageLoader.getInstance().displayImage(data.image_header, holder.iv_img, imageOptions);
        // 双11活动icon
        if (!TextUtils.isEmpty(data.double_eleven_image)) {
            holder.doubleEleven.setVisibility(View.VISIBLE);
            GlideRequests.with(getContext()).load(data.double_eleven_image).into(holder.doubleEleven);
        } else {
            holder.doubleEleven.setVisibility(View.GONE);
        }
        holder.iv_video.setVisibility(data.has_video ? View.VISIBLE : View.GONE);
        // A hospital scale takes precedence: when it is present the mark tag is hidden even if
        // mark_info has text.
        if (TextUtils.isEmpty(data.hospital_scale)) {
            holder.tv_scale.setVisibility(View.GONE);
            if (data.mark_info != null && !TextUtils.isEmpty(data.mark_info.text)) {
                holder.tv_tagText.setText(data.mark_info.text);
                holder.tv_tagText.setVisibility(View.VISIBLE);
                // 根据标签高低优先级，区分标签背景颜色
                if (data.mark_info.is_highlight) {
                    // 高优先级,背景颜色 青蓝色 B33ADBD2
                    holder.tv_tagText.setBackgroundColor(ColorUtil.getColor(mContext, R.color.c_B33ADBD2));
                } else {
                    // 低优先级,背景颜色 CixBlack60
                    holder.tv_tagText.setBackgroundColor(ColorUtil.getColor(mContext, R.color.c_99000000));
                }

            } else {
                holder.tv_tagText.setVisibility(View.GONE);
            }
        } else {
            holder.tv_scale.setVisibility(View.VISIBLE);
            holder.tv_scale.setText(data.hospital_scale);
            holder.tv_tagText.setVisibility(View.GONE);
        }
        // doctor_type 1 shows the hospital name alone; any other value prefixes the doctor name
        // and two spaces, e.g. "A" and "B" give "A  B".
        holder.tv_doctorInfo.setText(data.doctor_type == 1? data.hospital_name : data.doctor_name + "  " + data.hospital_name);
        // Hidden first, so that only the cash-price branch below shows them.
        holder.tv_originalPrice.setVisibility(View.GONE);
        holder.tv_sellAmount.setVisibility(View.GONE);
        holder.tv_case.setVisibility(View.GONE);
        holder.iv_insurance.setVisibility(View.GONE);
        // Checked in order: listType "2", then service_channel "2", then any payment_type other
        // than 2 (the cash path); payment_type 2 lands in the last branch with both unit views
        // hidden.
        if (!TextUtils.isEmpty(listType) && listType.equals("2")) {
            // 只展示单位[积分]
            holder.tv_start.setText(R.string.welfare_item_price_unit_point);
            holder.tv_start.setVisibility(View.VISIBLE);
            holder.tv_unit.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(data.service_channel) && data.service_channel.equals("2")) {
            // 积分渠道的商品同样只展示单位[积分]
            holder.tv_start.setText(R.string.welfare_item_price_unit_point);
            holder.tv_start.setVisibility(View.VISIBLE);
            holder.tv_unit.setVisibility(View.GONE);
        } else if (data.payment_type != 2) {
            // && binds tighter than ||, so this reads as (an active seckill with seckill_status 1)
            // or a group buy.
            if (data.is_seckill && data.seckill_status == 1 || data.is_groupbuy) {
                holder.tv_price.setTextColor(mContext.getResources().getColor(R.color.enhancement));
                // On this path the insurance badge shows only when the item has no distance text.
                if (data.is_support_insurance && TextUtils.isEmpty(data.distance)) {
                    holder.iv_insurance.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_insurance.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(data.default_price)) {
                    // With a price of "1999" and is_price_range set, this gives the unit string +
                    // "1999" + "起", and the strikethrough span covers all of it, unit and suffix
                    // included.
                    String priceInfo = mContext.getString(R.string.price_unit_rmb) + data.default_price + (data.is_price_range ? "起" : "");
                    SpannableString sp = new SpannableString(priceInfo);
                    sp.setSpan(new StrikethroughSpan(), 0, priceInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tv_originalPrice.setText(sp);
                    holder.tv_originalPrice.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_originalPrice.setVisibility(View.GONE);
                }
            } else {
                holder.tv_price.setTextColor(mContext.getResources().getColor(R.color.enhancement));
                holder.tv_originalPrice.setVisibility(View.GONE);
                holder.iv_insurance.setVisibility(data.is_support_insurance ? View.VISIBLE : View.GONE);
            }
            if (!TextUtils.isEmpty(data.sell_or_diary_num_home_desc)) {
                holder.tv_sellAmount.setText(data.sell_or_diary_num_home_desc);
                holder.tv_sellAmount.setVisibility(View.VISIBLE);
            } else {
                holder.tv_sellAmount.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.service_dairy_num)) {
                holder.tv_case.setText(data.service_dairy_num);
                holder.tv_case.setVisibility(View.VISIBLE);
            } else {
                holder.tv_case.setVisibility(View.GONE);
            }
            // Shown only for price ranges here; the coupon check further down can still hide it.
            holder.tv_start.setVisibility(data.is_price_range ? View.VISIBLE : View.GONE);
            holder.tv_unit.setVisibility(View.VISIBLE);
        } else {
            // 积分项目不展示价格单位和起
            holder.tv_unit.setVisibility(View.GONE);
            holder.tv_start.setVisibility(View.GONE);
        }
        // Hidden by default; only the seckill case of the switch shows it again.
        holder.iv_imgSeckill.setVisibility(View.GONE);
        // 根据服务端返回的Key字段展示各个价格
        int key = data.show_price_key;
        // show_price_key picks which price field fills tv_price, and can_discount_new replaces it
        // with discount_price_new in cases 0 to 3; the default case sets no price text at all.
        switch (key) {
            case 0://二线价
                holder.tv_price.setText(data.can_discount_new ?
                        String.valueOf(data.discount_price_new) : data.selledex_price);
                holder.tv_content.setText(TextFormatUtil.format(data.short_description, mContext));
                break;
            case 1://秒杀价
                holder.tv_price.setText(data.can_discount_new ?
                        String.valueOf(data.discount_price_new) : data.seckill_price);
                holder.iv_imgSeckill.setVisibility(View.VISIBLE);
                holder.tv_content.setText(TextFormatUtil.format(data.short_description, mContext));
                break;
            case 2://拼团：拼团icon + title; 拼团价
                // The icon bitmap is decoded from resources on every bind of a group-buy card.
                Bitmap btm = BitmapFactory.decodeResource(holder.tv_content.
                        getContext().getResources(), R.drawable.ic_order_detail_group_buy);
                String groupTitle = "拼团 " + TextFormatUtil.format(data.short_description, mContext);
                SpannableString ss = new SpannableString(groupTitle);
                // The span covers characters 0 to 2, the two-character prefix, so the icon draws
                // in their place and the following space stays as a gap before the title.
                ss.setSpan(new BitmapImageSpan(holder.tv_content.getContext(), btm, DynamicDrawableSpan.ALIGN_BASELINE),
                        0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_content.setText(ss);
                holder.tv_price.setText(data.can_discount_new ?
                        String.valueOf(data.discount_price_new) : data.groupbuy_price);
                break;
            case 3://多买立减：多买立减icon + title; 多买价
                Bitmap bt = BitmapFactory.decodeResource(holder.tv_content.
                        getContext().getResources(), R.drawable.icon_welfare_item_more_buy_more_cheap);
                String moreBuyTitle = "多买立减 " + TextFormatUtil.format(data.short_description, mContext);
                SpannableString sps = new SpannableString(moreBuyTitle);
                // Here the span covers characters 0 to 4, the four-character prefix in front of
                // the space.
                sps.setSpan(new BitmapImageSpan(holder.tv_content.
                                getContext(), bt, DynamicDrawableSpan.ALIGN_BASELINE),
                        0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_content.setText(sps);
                // Unlike the cases above, the whole ternary is wrapped in String.valueOf, so
                // multibuy_price is converted as well.
                holder.tv_price.setText(String.valueOf(data.can_discount_new ?
                        data.discount_price_new : data.multibuy_price));
                break;
            default:
                // 其他只展示标题
                holder.tv_content.setText(TextFormatUtil.format(data.short_description, mContext));
        }
        // Visibility is judged from the raw short_description, not from the formatted text that
        // was set.
        if (TextUtils.isEmpty(data.short_description)) {
            holder.tv_content.setVisibility(View.GONE);
        } else {
            holder.tv_content.setVisibility(View.VISIBLE);
        }

        //[优惠券价格]表示
        if (data.can_discount_new) {
            // Runs after the unit and price steps, so a coupon price always hides the "起" marker,
            // even for price ranges.
            holder.tv_price_coupon_tag.setVisibility(View.VISIBLE);
            holder.tv_price.setTextColor(mContext.getResources().getColor(R.color.enhancement));
            holder.tv_start.setVisibility(View.GONE);
        } else {
            holder.tv_price_coupon_tag.setVisibility(View.GONE);
        }

        // Only the text is set; this method never changes the visibility of the distance view.
        holder.tv_distance.setText(data.distance);

        // 有优惠券或分期信息时，动态添加到flow_layout里面
        if (TextUtils.isEmpty(data.service_home_coupon_desc) && TextUtils.isEmpty(data.fenqi_new_desc)) {
            holder.couponAndInstallment.setVisibility(View.GONE);
        } else {
            holder.couponAndInstallment.setVisibility(View.VISIBLE);
            // Old chips are cleared first so a reused holder does not pile them up; at most two
            // are added, the coupon before the installment.
            holder.couponAndInstallment.removeAllViews();
            if (!TextUtils.isEmpty(data.service_home_coupon_desc)) {
                View layout_policy = View.inflate(getContext(), R.layout.layout_coupon_and_installment, null);
                TextView welfareItem_tv_coupon = (TextView) layout_policy.findViewById(R.id.welfareItem_tv_coupon);
                welfareItem_tv_coupon.setText(data.service_home_coupon_desc);
                holder.couponAndInstallment.addView(layout_policy);
            }
            if (!TextUtils.isEmpty(data.fenqi_new_desc)) {
                View layout_policy = View.inflate(getContext(), R.layout.layout_coupon_and_installment, null);
                TextView welfareItem_tv_coupon = (TextView) layout_policy.findViewById(R.id.welfareItem_tv_coupon);
                welfareItem_tv_coupon.setText(data.fenqi_new_desc);
                holder.couponAndInstallment.addView(layout_policy);
            }
        }
        // Reapplied on every bind, so each card's title is held to two lines.
        holder.tv_content.setMaxLines(2);

        // Operation tags are bound last, on the same holder.
        bindOperateTags(holder, data.operate_tag);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds a WelfareViewHolder for every view
        // type.
        bindItem(position, mBeans.get(position), (WelfareViewHolder) holder);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, and the layout is inflated without a parent, so its root's layout_
        // attributes are not applied as layout params.
        return new WelfareViewHolder(View.inflate(mContext, R.layout.item_welfare_card_grid, null));
    }

    /**
     * Its fields are filled from the matching ids by
     * WelfareMulTypeItemAdapter$WelfareViewHolder_ViewBinding, and bindItem reads and toggles
     * them.
     */
    public class WelfareViewHolder extends GMRecyclerAdapter.BaseViewHolder {

        @BindView(R.id.welfareItem_iv_img)
        public ImageView iv_img;

        @BindView(R.id.iv_double_eleven)
        public ImageView doubleEleven;
        @BindView(R.id.welfareItem_img_seckill)
        public TextView iv_imgSeckill;

        @BindView(R.id.welfareItem_tv_case)
        public TextView tv_case;
        @BindView(R.id.welfareItem_tv_tagText)
        public TextView tv_tagText;

        @BindView(R.id.welfareItem_tv_content)
        public TextView tv_content;

        @BindView(R.id.welfareItem_tv_price)
        public TextView tv_price;
        @BindView(R.id.welfareItem_tv_originalPrice)
        public TextView tv_originalPrice;
        @BindView(R.id.welfareItem_tv_sellAmount)
        public TextView tv_sellAmount;
        @BindView(R.id.welfareItem_tv_unit)
        public TextView tv_unit;

        @BindView(R.id.welfareItem_tv_doctorInfo)
        public TextView tv_doctorInfo;

        @BindView(R.id.welfareItem_tv_start)
        public TextView tv_start;
        /**
         * Declared as a TextView even though its name suggests an image.
         */
        @BindView(R.id.welfareItem_iv_insurance)
        public TextView iv_insurance;
        @BindView(R.id.welfareItem_rl_priceInfo)
        public OneLineFlowLayout rl_priceInfo;
        //运营标签
        @BindView(R.id.welfareItem_operate_tag)
        public OneLineFlowLayout fl_operate_tag;
        //优惠券&&分期
        @BindView(R.id.flow_layout_coupon_and_installment)
        public OneLineFlowLayout couponAndInstallment;
        //视频
        @BindView(R.id.welfareItem_iv_video)
        public ImageView iv_video;
        //医院级别
        @BindView(R.id.welfareItem_tv_scale)
        public TextView tv_scale;
        //距离
        @BindView(R.id.welfareItem_tv_distance)
        public TextView tv_distance;
        //标签 【优惠券价】
        @BindView(R.id.welfareItem_tv_price_coupon_tag)
        public View tv_price_coupon_tag;

        public WelfareViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 运营标签
     */
    public final void bindOperateTags(WelfareViewHolder holder, List<WelfareItemOperateTag> tags) {
        // A null or empty list hides the whole row.
        if (tags == null || tags.size() == 0) {
            holder.fl_operate_tag.setVisibility(View.GONE);
        } else {
            holder.fl_operate_tag.setVisibility(View.VISIBLE);
            // Cleared before refilling so that a reused holder shows only this item's tags.
            holder.fl_operate_tag.removeAllViews();
            Context context = holder.itemView.getContext();
            for (int i = 0; i < tags.size(); i++) {
                WelfareItemOperateTag item = tags.get(i);
                // One tag layout is inflated per entry in list order, so duplicate entries give
                // duplicate chips.
                View layoutTagItem = View.inflate(context, R.layout.layout_welfare_operate_tag, null);
                TextView tagTextView = (TextView) layoutTagItem.findViewById(R.id.welfare_tag_tv_name);
                tagTextView.setText(item.name);
                holder.fl_operate_tag.addView(layoutTagItem);
            }
        }
    }
}
