/*
 * Turns WelfareItem records into shop cards inflated from listitem_welfare, as a BaseCardAdapter
 * for those items. onCreateViewHolder inflates a row and wraps it in the inner holder, whose view
 * fields the matching _ViewBinding class assigns. onBindViewHolder hands each item to bindItem,
 * which decides visibility, text and price for every part of the row and ends by filling the
 * operate tags through bindOperateTags. The context, image options, icon typeface and channel are
 * set once in the constructor and shared by all binds, and clicks reach the listener set through
 * setListener.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedFadeInBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.R2;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.module.personal.ui.provider.listener.IBeautyShopListener;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItemOperateTag;

import java.util.List;

import unnamed.BaseCardAdapter;
import unnamed.ColorUtil;
import unnamed.DensityUtils;
import unnamed.GlideRequests;
import unnamed.OperateTagAdapter;
import unnamed.BitmapImageSpan;
import unnamed.TextFormatUtil;

public class PersonalShopCardProvider extends BaseCardAdapter<WelfareItem, PersonalShopCardProvider.PersonalShopCardViewHolder> {
    /**
     * Used for colors, strings, drawables, the asset typeface and Glide loads, so it must outlive
     * the adapter's use.
     */
    public Context context;
    public DisplayImageOptions imageOptions;
    public Typeface typeface;
    /**
     * Comes from the constructor's source argument and applies to every item; when it equals "2"
     * the price-unit branch is decided for every card regardless of the item's own
     * service_channel.
     */
    public String channel;

    public PersonalShopCardProvider(Context context, String source) {
        this.context = context;
        this.channel = source;
        // Shared by every image load: caching in memory and on disk, RGB_565 bitmaps and a rounded
        // fade-in displayer whose corner radius is 5dp converted to pixels.
        this.imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(500))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedFadeInBitmapDisplayer(DensityUtils.dip2px(5.0F)))
                .build();
        // Loaded from the app assets once; bindItem applies it to tv_content so icon-font glyphs
        // in the formatted description render.
        typeface = Typeface.createFromAsset(this.context.getAssets(), "iconfont.ttf");
    }

    /**
     * Null until setListener is called; clicks are ignored while it is null.
     */
    public IBeautyShopListener listener;

    @NonNull
    @Override
    public PersonalShopCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflating with attachToRoot false leaves it to the list to add the row to parent.
        return new PersonalShopCardViewHolder(inflater.inflate(R.layout.listitem_welfare, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PersonalShopCardViewHolder holder, @NonNull WelfareItem item, int position) {
        // The position argument is not used; binding depends only on the item.
        bindItem(holder, item);
    }

    /**
     * Views are set both visible and gone in the branches below because a holder bound before
     * keeps the previous item's state. Order matters: the later blocks for textViewBc, tv_start
     * and tv_price color override what the earlier price-unit branch set.
     */
    public final void bindItem(PersonalShopCardViewHolder holder, WelfareItem item) {
        holder.topDivider.setVisibility(View.GONE);

        // Universal Image Loader draws the header image with the shared options, while the image
        // in the next block is loaded through Glide.
        ImageLoader.getInstance().displayImage(item.image_header, holder.iv_img, imageOptions);

        if (!TextUtils.isEmpty(item.double_eleven_image)) {
            holder.doubleEleven.setVisibility(View.VISIBLE);
            GlideRequests.with(context).load(item.double_eleven_image).into(holder.doubleEleven);
        } else {
            holder.doubleEleven.setVisibility(View.GONE);
        }
        // has_video only toggles the video badge; nothing else in the card depends on it.
        holder.iv_video.setVisibility(item.has_video ? View.VISIBLE : View.GONE);
        // 无医院规模时不展示医院规模，只展示标签
        if (TextUtils.isEmpty(item.hospital_scale)) {
            holder.tv_scale.setVisibility(View.GONE);
            // 有标签文字
            if (item.mark_info != null && !TextUtils.isEmpty(item.mark_info.text)) {
                holder.tv_tagText.setText(item.mark_info.text);
                holder.tv_tagText.setVisibility(View.VISIBLE);
                // is_highlight picks between the two background colors for the tag text.
                if (item.mark_info.is_highlight) {
                    holder.tv_tagText.setBackgroundColor(ColorUtil.getColor(context,R.color.c_B33ADBD2));
                } else {
                    holder.tv_tagText.setBackgroundColor(ColorUtil.getColor(context,R.color.c_99000000));
                }
            } else {
                holder.tv_tagText.setVisibility(View.GONE);
            }

        } else {
            holder.tv_scale.setVisibility(View.VISIBLE);
            holder.tv_scale.setText(item.hospital_scale);
            holder.tv_tagText.setVisibility(View.GONE);
        }
        // doctor_type=1时只展示医院名
        holder.tv_doctorInfo.setText(item.doctor_type == 1 ? item.hospital_name : item.doctor_name + "  " + item.hospital_name);

        // The adapter channel is checked before the item's service_channel; both lead to the same
        // point-unit label with tv_unit hidden, and neither branch touches sell amount, original
        // price or insurance views.
        if (!TextUtils.isEmpty(channel) && channel.equals("2")) {
            holder.tv_start.setText(R.string.welfare_item_price_unit_point);
            holder.tv_start.setVisibility(View.VISIBLE);
            holder.tv_unit.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(item.service_channel) && item.service_channel.equals("2")) {
            holder.tv_start.setText(R.string.welfare_item_price_unit_point);
            holder.tv_start.setVisibility(View.VISIBLE);
            holder.tv_unit.setVisibility(View.GONE);
        } else if (item.payment_type == 2) {
            holder.tv_unit.setVisibility(View.GONE);
            holder.tv_start.setVisibility(View.GONE);
        } else {
            // 秒杀活动中或者拼团
            if ((item.is_seckill && item.seckill_status == 1) || item.is_groupbuy) {
                if (item.is_groupbuy) {
                    holder.tv_sellAmount.setVisibility(View.VISIBLE);
                    holder.tv_sellAmount.setText(item.sell_or_diary_num_desc);
                } else {
                    holder.tv_sellAmount.setVisibility(View.GONE);
                }

                holder.tv_price.setTextColor(context.getResources().getColor(R.color.enhancement));
                //有保险且没有距离时展示保险Icon
                if (item.is_support_insurance && TextUtils.isEmpty(item.distance)) {
                    holder.iv_insurance.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_insurance.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.default_price)) {
                    // With default_price "1200" and is_price_range true this gives the rmb unit
                    // string followed by "1200起", and the strikethrough span covers the whole
                    // text.
                    String originalPriceText = context.getString(R.string.price_unit_rmb) + item.default_price + (item.is_price_range ? "起" : "");
                    SpannableString spannableString = new SpannableString(originalPriceText);
                    spannableString.setSpan(new StrikethroughSpan(), 0, originalPriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tv_originalPrice.setText(spannableString);
                    holder.tv_originalPrice.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_originalPrice.setVisibility(View.GONE);
                }
            } else {
                holder.tv_price.setTextColor(context.getResources().getColor(R.color.enhancement));
                holder.tv_sellAmount.setVisibility(View.VISIBLE);
                holder.tv_sellAmount.setText(item.sell_or_diary_num_desc);
                holder.tv_originalPrice.setVisibility(View.GONE);
                holder.iv_insurance.setVisibility(item.is_support_insurance ? View.VISIBLE : View.GONE);
                //有banka并且没有显示保险的展示Banka
            }
            // Only runs inside this branch and only when insurance is not supported; the block
            // after the price switch sets textViewBc again for every item, so that later block
            // decides its final state.
            if (!item.is_support_insurance) {
                if (item.bc_sku_infos != null && item.bc_sku_infos.size() > 0) {
                    holder.textViewBc.setVisibility(View.VISIBLE);
                    // For example, times 3 and selledex_price 980 give "3次/980元". Only the first
                    // SKU entry is shown.
                    holder.textViewBc.setText(item.bc_sku_infos.get(0).times + "次/" + String.valueOf(item.bc_sku_infos.get(0).selledex_price) + "元");
                } else {
                    holder.textViewBc.setVisibility(View.GONE);
                }
            }

            // tv_start follows is_price_range here, but a later check hides it again when
            // can_discount_new is true.
            holder.tv_start.setVisibility(item.is_price_range ? View.VISIBLE : View.GONE);
            holder.tv_unit.setVisibility(View.VISIBLE);
        }
        holder.tv_content.setTypeface(typeface);
        //按show_price_key展示秒杀价、拼团价或多买立减价
        holder.iv_imgSeckill.setVisibility(View.GONE);
        // show_price_key picks which price field fills tv_price and whether a badge image prefixes
        // the description; each case still shows discount_price_new instead when can_discount_new
        // is true, and unknown keys behave like case 0.
        switch (item.show_price_key) {
            case 0:
                holder.tv_price.setText(item.can_discount_new ? String.valueOf(item.discount_price_new) : item.selledex_price);
                holder.tv_content.setText(TextFormatUtil.format(item.short_description, context));
                break;
            case 1:
                holder.tv_price.setText(item.can_discount_new ? String.valueOf(item.discount_price_new) : item.seckill_price);
                holder.iv_imgSeckill.setVisibility(View.VISIBLE);
                holder.tv_content.setText(TextFormatUtil.format(item.short_description, context));
                break;
            case 2:
                Bitmap spellGroupBitmap = BitmapFactory.decodeResource(holder.tv_content.getContext().getResources(), R.drawable.ic_order_detail_group_buy);
                // The leading "拼团" plus a space is added so the span below has characters to
                // replace with the badge bitmap.
                SpannableString spellGroupString = new SpannableString("拼团 " + TextFormatUtil.format(item.short_description, context));
                // Range 0 to 2 covers exactly the two prefix characters, so the bitmap replaces
                // them and the following space stays as a gap before the description.
                spellGroupString.setSpan(new BitmapImageSpan(holder.tv_content.getContext(), spellGroupBitmap, 1), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_content.setText(spellGroupString);
                holder.tv_price.setText(item.can_discount_new ? String.valueOf(item.discount_price_new) : item.groupbuy_price);
                break;
            case 3:
                Bitmap moreCheaperBitmap = BitmapFactory.decodeResource(holder.tv_content.getContext().getResources(), R.drawable.icon_welfare_item_more_buy_more_cheap);
                SpannableString content = new SpannableString("多买立减 " + TextFormatUtil.format(item.short_description, context));
                // Range 0 to 4 covers the four characters of "多买立减", leaving the space after them
                // as a gap.
                content.setSpan(new BitmapImageSpan(holder.tv_content.getContext(), moreCheaperBitmap, 1), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_content.setText(content);
                // String.valueOf wraps the whole choice here, so the multibuy price is converted
                // to text the same way as the discount price.
                holder.tv_price.setText(String.valueOf(item.can_discount_new ? item.discount_price_new : item.multibuy_price));
                break;
            default:
                holder.tv_price.setText(item.can_discount_new ? String.valueOf(item.discount_price_new) : item.selledex_price);
                holder.tv_content.setText(TextFormatUtil.format(item.short_description, context));
                break;
        }
        //非秒杀时展示BC信息
        if (item.show_price_key != 1) {
            if (item.bc_sku_infos != null && item.bc_sku_infos.size() > 0) {
                holder.textViewBc.setVisibility(View.VISIBLE);
                holder.textViewBc.setText(item.bc_sku_infos.get(0).times + "次/" + String.valueOf(item.bc_sku_infos.get(0).selledex_price) + "元");
            } else {
                holder.textViewBc.setVisibility(View.GONE);
            }
        }
        // Seckill cards (key 1) always hide the BC line, whichever branch ran before.
        if (item.show_price_key == 1) {
            holder.textViewBc.setVisibility(View.GONE);
        }

        //可用新优惠时展示优惠标签
        if (item.can_discount_new) {
            holder.tv_price_coupon_tag.setVisibility(View.VISIBLE);
            holder.tv_price.setTextColor(context.getResources().getColor(R.color.enhancement));
            holder.tv_start.setVisibility(View.GONE);
        } else {
            holder.tv_price_coupon_tag.setVisibility(View.GONE);
        }

        // Distance text is set even when empty; it also affects the insurance icon rule in the
        // seckill and group-buy branch.
        holder.tv_distance.setText(item.distance);

        // Both descriptions present shows the two-part row; one present shows the single view with
        // a matching left icon; neither hides all three views including the divider.
        if (!TextUtils.isEmpty(item.coupon_new_desc) && !TextUtils.isEmpty(item.fenqi_new_desc)) {
            holder.ll_coupon_and_installment.setVisibility(View.VISIBLE);
            holder.tv_coupon_or_installment.setVisibility(View.GONE);
            holder.tv_coupon.setText(item.coupon_new_desc);
            holder.tv_installment.setText(item.fenqi_new_desc);
            holder.tip_divider.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(item.coupon_new_desc)) {
            holder.ll_coupon_and_installment.setVisibility(View.GONE);
            holder.tv_coupon_or_installment.setVisibility(View.VISIBLE);
            holder.tv_coupon_or_installment.setText(item.coupon_new_desc);
            Drawable leftDrawable = context.getResources().getDrawable(R.drawable.ic_welfare_by_coupon);
            // setCompoundDrawables draws nothing unless bounds are set, so they are sized to the
            // drawable's minimum width and height.
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            holder.tv_coupon_or_installment.setCompoundDrawables(leftDrawable, null, null, null);
            holder.tip_divider.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(item.fenqi_new_desc)) {
            holder.ll_coupon_and_installment.setVisibility(View.GONE);
            holder.tv_coupon_or_installment.setVisibility(View.VISIBLE);
            holder.tv_coupon_or_installment.setText(item.fenqi_new_desc);
            Drawable leftDrawable = context.getResources().getDrawable(R.drawable.ic_welfare_by_installment);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            holder.tv_coupon_or_installment.setCompoundDrawables(leftDrawable, null, null, null);
            holder.tip_divider.setVisibility(View.VISIBLE);
        } else {
            holder.tv_coupon_or_installment.setVisibility(View.GONE);
            holder.ll_coupon_and_installment.setVisibility(View.GONE);
            holder.tip_divider.setVisibility(View.GONE);
        }
        // Reapplied on each bind so the description never takes more than two lines.
        holder.tv_content.setMaxLines(2);

        //运营标签展示
        List<WelfareItemOperateTag> opTags = item.operate_tag;
        bindOperateTags(holder, opTags);
    }


    @Override
    public void onCardItemClick(View itemView, WelfareItem item, int position) {
        if (listener != null) {
            listener.onBeautyShopItemClick(item, position);
        }
    }

    /**
     * Visibility follows whether the list has entries, but a new OperateTagAdapter is built on
     * every call, even for a null or empty list, and the flow layout is limited to one line.
     */
    public final void bindOperateTags(PersonalShopCardViewHolder holder, List<WelfareItemOperateTag> opTags) {
        if (opTags == null || opTags.size() == 0) {
            holder.fl_operate_tag.setVisibility(View.GONE);
        } else {
            holder.fl_operate_tag.setVisibility(View.VISIBLE);
        }
        holder.fl_operate_tag.setLines(1);
        holder.fl_operate_tag.setAdapter(new OperateTagAdapter(context, opTags,true));
    }

    /**
     * Inner (non-static) class, so each holder keeps a reference to its adapter; the R2 ids are
     * resolved by ButterKnife to the same views the binding class finds by R.id.
     */
    public class PersonalShopCardViewHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R2.id.welfareItem_topDivider) public View topDivider;
        @BindView(R2.id.welfareItem_iv_img) public ImageView iv_img;
        @BindView(R2.id.iv_double_eleven) public ImageView doubleEleven;
        @BindView(R2.id.welfareItem_img_seckill) public ImageView iv_imgSeckill;
        @BindView(R2.id.welfareItem_tv_tagText) public TextView tv_tagText;
        @BindView(R2.id.welfareItem_tv_content) public TextView tv_content;
        @BindView(R2.id.welfareItem_tv_price) public TextView tv_price;
        @BindView(R2.id.welfareItem_tv_originalPrice) public TextView tv_originalPrice;
        @BindView(R2.id.welfareItem_tv_sellAmount) public TextView tv_sellAmount;
        @BindView(R2.id.welfareItem_tv_unit) public TextView tv_unit;
        @BindView(R2.id.welfareItem_tv_doctorInfo) public TextView tv_doctorInfo;
        @BindView(R2.id.welfareItem_tv_start) public TextView tv_start;
        @BindView(R2.id.welfareItem_iv_insurance) public ImageView iv_insurance;
        @BindView(R2.id.welfareItem_rl_priceInfo) public RelativeLayout rl_priceInfo;
        @BindView(R2.id.welfareItem_tv_sku_tip) public TextView tv_skuTip;
        @BindView(R2.id.welfareItem_operate_tag) public FlowLayout fl_operate_tag;
        @BindView(R2.id.welfareItem_ll_coupon_and_installment) public LinearLayout ll_coupon_and_installment;
        @BindView(R2.id.welfareItem_tv_coupon) public TextView tv_coupon;
        @BindView(R2.id.welfareItem_tv_installment) public TextView tv_installment;
        @BindView(R2.id.welfareItem_tv_coupon_or_installment) public TextView tv_coupon_or_installment;
        @BindView(R2.id.welfareItem_iv_video) public ImageView iv_video;
        @BindView(R2.id.welfareItem_tv_scale) public TextView tv_scale;
        @BindView(R2.id.welfareItem_tv_distance) public TextView tv_distance;
        @BindView(R2.id.welfareItem_tip_divider) public View tip_divider;
        @BindView(R2.id.welfareItem_tv_price_coupon_tag) public View tv_price_coupon_tag;

        @BindView(R2.id.tv_welfareitem_bc)
        public TextView textViewBc;

        public PersonalShopCardViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops click forwarding in onCardItemClick.
     */
    public void setListener(IBeautyShopListener listener) {
        this.listener = listener;
    }
}
