package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedFadeInBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItemOperateTag;

import java.util.List;

import unnamed.CardAdapter;
import unnamed.CardAdapterBase;
import unnamed.DensityUtils;
import unnamed.BitmapImageSpan;
import unnamed.OperateTagAdapter;
import unnamed.TextFormatUtil;

/**
 * Service cards of the welfare lists (list, related, home, cart recommendations, store).
 * serviceChannel "2" lists services bought with points.
 */
public class WelfareAdapter extends CardAdapter<WelfareItem> {

    /** The field that tells two services apart when pages are joined ("service_id"); a card's unique id is that field. */
    public String uniqueKey;

    private DisplayImageOptions imageOptions;
    private String serviceChannel;
    private boolean showSku;
    private boolean showTopDivider;

    public WelfareAdapter(@NonNull Context context, @NonNull List<WelfareItem> objects, String serviceChannel, String uniqueKey) {
        super(context, objects);
        this.uniqueKey = uniqueKey;
        this.serviceChannel = serviceChannel;
        initOptions();
    }

    public WelfareAdapter(@NonNull Context context, @NonNull List<WelfareItem> objects, boolean showSku, boolean showTopDivider, String uniqueKey) {
        super(context, objects);
        this.uniqueKey = uniqueKey;
        this.showSku = showSku;
        this.showTopDivider = showTopDivider;
        initOptions();
    }

    private void initOptions() {
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(500))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedFadeInBitmapDisplayer(DensityUtils.dp2px(3.0F)))
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = View.inflate(mContext, R.layout.listitem_welfare, null);
        return new WelfareViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem(mBeans.get(position), (WelfareViewHolder) viewHolder);
    }

    private void bindItem(WelfareItem bean, WelfareViewHolder holder) {
        holder.topDivider.setVisibility(showTopDivider ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().displayImage(bean.image_header, holder.iv_img, imageOptions);
        holder.iv_video.setVisibility(bean.has_video ? View.VISIBLE : View.GONE);

        // A hospital scale takes the corner; otherwise the mark text shows there, if any.
        if (TextUtils.isEmpty(bean.hospital_scale)) {
            holder.tv_scale.setVisibility(View.GONE);
            if (bean.mark_info == null || TextUtils.isEmpty(bean.mark_info.text)) {
                holder.tv_tagText.setVisibility(View.GONE);
            } else {
                holder.tv_tagText.setText(bean.mark_info.text);
                holder.tv_tagText.setVisibility(View.VISIBLE);
                holder.tv_tagText.setBackgroundColor(ContextCompat.getColor(mContext,
                        bean.mark_info.is_highlight ? R.color.c_B33ADBD2 : R.color.c_99000000));
            }
        } else {
            holder.tv_scale.setVisibility(View.VISIBLE);
            holder.tv_scale.setText(bean.hospital_scale);
            holder.tv_tagText.setVisibility(View.GONE);
        }

        if (bean.is_groupbuy) {
            // "拼团" is drawn as the group-buy icon in front of the description.
            Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_order_detail_group_buy);
            String desc = "拼团 " + TextFormatUtil.format(bean.short_description, mContext);
            SpannableString spannable = new SpannableString(desc);
            spannable.setSpan(new BitmapImageSpan(mContext, icon, 1), 0, "拼团".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_content.setCharSequenceText(spannable);
        } else {
            holder.tv_content.setText(TextFormatUtil.format(bean.short_description, mContext));
        }
        holder.tv_doctorInfo.setText(bean.doctor_type == 1 ? bean.hospital_name : bean.doctor_name + "  " + bean.hospital_name);

        if ("2".equals(serviceChannel) || "2".equals(bean.service_channel)) {
            holder.tv_price.setText(bean.exchange_points_ceiling + "");
            holder.tv_start.setText(R.string.welfare_item_price_unit_point);
            holder.tv_start.setVisibility(View.VISIBLE);
            holder.tv_unit.setVisibility(View.GONE);
            holder.iv_imgSeckill.setVisibility(View.GONE);
            holder.tv_originalPrice.setVisibility(View.GONE);
            holder.tv_sellAmount.setVisibility(View.GONE);
            holder.iv_insurance.setVisibility(View.GONE);
        } else if (bean.payment_type == 2) {
            holder.tv_price.setText(R.string.welfare_detail_free);
            holder.tv_unit.setVisibility(View.GONE);
            holder.iv_imgSeckill.setVisibility(View.GONE);
            holder.tv_start.setVisibility(View.GONE);
            holder.tv_originalPrice.setVisibility(View.GONE);
            holder.tv_sellAmount.setVisibility(View.GONE);
            holder.iv_insurance.setVisibility(View.GONE);
        } else {
            if ((bean.is_seckill && bean.seckill_status == 1) || bean.is_groupbuy) {
                holder.tv_price.setText(bean.is_groupbuy ? bean.groupbuy_price : bean.seckill_price);
                holder.iv_imgSeckill.setVisibility(bean.is_groupbuy ? View.GONE : View.VISIBLE);
                holder.tv_sellAmount.setVisibility(bean.is_groupbuy ? View.VISIBLE : View.GONE);
                holder.tv_sellAmount.setText(bean.sell_or_diary_num_desc);
                holder.iv_insurance.setVisibility(bean.is_support_insurance && TextUtils.isEmpty(bean.distance) ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(bean.default_price)) {
                    String defaultPrice = mContext.getString(R.string.price_unit_rmb) + bean.default_price + (bean.is_price_range ? "起" : "");
                    SpannableString spannable = new SpannableString(defaultPrice);
                    spannable.setSpan(new StrikethroughSpan(), 0, defaultPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tv_originalPrice.setText(spannable);
                    holder.tv_originalPrice.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_originalPrice.setVisibility(View.GONE);
                }
            } else {
                holder.tv_price.setText(bean.selledex_price);
                holder.iv_imgSeckill.setVisibility(View.GONE);
                holder.tv_sellAmount.setVisibility(View.VISIBLE);
                holder.tv_sellAmount.setText(bean.sell_or_diary_num_desc);
                holder.tv_originalPrice.setVisibility(View.GONE);
                holder.iv_insurance.setVisibility(bean.is_support_insurance ? View.VISIBLE : View.GONE);
            }
            holder.tv_price.setTextColor(mContext.getResources().getColor(R.color.enhancement));
            holder.tv_start.setVisibility(bean.is_price_range ? View.VISIBLE : View.GONE);
            holder.tv_unit.setVisibility(View.VISIBLE);
        }
        holder.tv_distance.setText(bean.distance);

        String coupon = bean.coupon_new_desc;
        String installment = bean.fenqi_new_desc;
        if (!TextUtils.isEmpty(coupon) && !TextUtils.isEmpty(installment)) {
            holder.tv_coupon_or_installment.setVisibility(View.GONE);
            holder.tv_coupon.setText(coupon);
            holder.tv_installment.setText(installment);
            holder.ll_coupon_and_installment.setVisibility(View.VISIBLE);
            holder.tip_divider.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(coupon) || !TextUtils.isEmpty(installment)) {
            holder.ll_coupon_and_installment.setVisibility(View.GONE);
            holder.tv_coupon_or_installment.setVisibility(View.VISIBLE);
            holder.tv_coupon_or_installment.setText(TextUtils.isEmpty(coupon) ? installment : coupon);
            holder.tip_divider.setVisibility(View.VISIBLE);
        } else {
            holder.tv_coupon_or_installment.setVisibility(View.GONE);
            holder.ll_coupon_and_installment.setVisibility(View.GONE);
            holder.tip_divider.setVisibility(View.GONE);
        }

        if (showSku) {
            holder.tv_start.setVisibility(View.GONE);
            holder.tv_skuTip.setText(bean.service_item_name);
            holder.tv_skuTip.setVisibility(TextUtils.isEmpty(bean.service_item_name) ? View.GONE : View.VISIBLE);
        }
        holder.tv_content.setMaxLines(showSku && bean.operate_tag != null && bean.operate_tag.size() > 0 ? 1 : 2);
        bindOperateTags(holder, bean.operate_tag);
    }

    private void bindOperateTags(WelfareViewHolder holder, List<WelfareItemOperateTag> tags) {
        holder.fl_operate_tag.setVisibility(tags == null || tags.size() == 0 ? View.GONE : View.VISIBLE);
        holder.fl_operate_tag.setLines(1);
        holder.fl_operate_tag.setAdapter(new OperateTagAdapter(mContext, tags, true));
    }

    public class WelfareViewHolder extends CardAdapterBase.ViewHolderBase {
        @BindView(R.id.welfareItem_topDivider)
        public View topDivider;
        @BindView(R.id.welfareItem_iv_img)
        public ImageView iv_img;
        @BindView(R.id.welfareItem_img_seckill)
        public ImageView iv_imgSeckill;
        @BindView(R.id.welfareItem_tv_tagText)
        public TextView tv_tagText;
        @BindView(R.id.welfareItem_tv_content)
        public HighlightTextView tv_content;
        @BindView(R.id.welfareItem_tv_price)
        public TextView tv_price;
        @BindView(R.id.welfareItem_tv_originalPrice)
        public TextView tv_originalPrice;
        @BindView(R.id.welfareItem_tv_sellAmount)
        public TextView tv_sellAmount;
        @BindView(R.id.welfareItem_tv_unit)
        public TextView tv_unit;
        @BindView(R.id.welfareItem_tv_doctorInfo)
        public HighlightTextView tv_doctorInfo;
        @BindView(R.id.welfareItem_tv_start)
        public TextView tv_start;
        @BindView(R.id.welfareItem_iv_insurance)
        public ImageView iv_insurance;
        @BindView(R.id.welfareItem_tv_sku_tip)
        public HighlightTextView tv_skuTip;
        @BindView(R.id.welfareItem_operate_tag)
        public FlowLayout fl_operate_tag;
        @BindView(R.id.welfareItem_ll_coupon_and_installment)
        public View ll_coupon_and_installment;
        @BindView(R.id.welfareItem_tv_coupon)
        public TextView tv_coupon;
        @BindView(R.id.welfareItem_tv_installment)
        public TextView tv_installment;
        @BindView(R.id.welfareItem_tv_coupon_or_installment)
        public TextView tv_coupon_or_installment;
        @BindView(R.id.welfareItem_iv_video)
        public ImageView iv_video;
        @BindView(R.id.welfareItem_tv_scale)
        public TextView tv_scale;
        @BindView(R.id.welfareItem_tv_distance)
        public TextView tv_distance;
        @BindView(R.id.welfareItem_tip_divider)
        public View tip_divider;

        public WelfareViewHolder(View itemView) {
            super(itemView);
        }
    }
}
