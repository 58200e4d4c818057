/*
 * Fills each row of a settlement preview list from a ServiceItemBean. For each row it picks either
 * the old price layout or a platform final-discount layout, based on the shared
 * SettlementPreviewBean. The caller stores the preview bean and the points and coupon flags
 * through the setters, then passes items to setServiceItems, whose notifyDataSetChanged causes
 * rows to bind. previewBean must be set before any row binds, because binding dereferences it
 * immediately. Binding also copies the row's first insurance entry into the adapter-wide
 * insuranceBought and insurancePremium fields. Taps on the insurance row go to
 * OnInsuranceClickListener with that entry's data and the row position.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.flyco.roundview.RoundLinearLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.bean.InsuranceBean;
import com.torlelia.zhensuo.module.order.bean.ServiceItemBean;
import com.torlelia.zhensuo.module.order.bean.SettlementPreviewBean;
import com.torlelia.zhensuo.module.order.ui.view.PriceAndTimesView;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.CenterImageSpan;
import unnamed.ColorUtil;
import unnamed.DensityUtils;
import unnamed.ImageLoader2;
import unnamed.IntParser;
import unnamed.TextFormatUtil;

public class SettlementNewWelfareAdapter extends BaseRecyclerAdapter<ServiceItemBean> {
    public OnInsuranceClickListener insuranceClickListener;
    /**
     * Overwritten by every bound row that has insurance, so it reflects the row bound most
     * recently rather than any particular item. insurancePremium changes only when that row's
     * entry is marked bought.
     */
    public boolean insuranceBought;
    public int insurancePremium;
    public boolean usePoints;
    public boolean useCoupon;
    public boolean doctorChoose;
    /**
     * Order-level totals shared by every row. This must be non-null before the first bind.
     */
    public SettlementPreviewBean previewBean;

    public SettlementNewWelfareAdapter(@NonNull Context context, @NonNull List<ServiceItemBean> previewList, OnInsuranceClickListener clickListener) {
        super(context, previewList);
        insuranceClickListener = clickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(int position, int viewType, View convertView, ViewGroup parent) {
        // Every row inflates the same layout; position and viewType do not change it.
        View view = View.inflate(context, R.layout.listitem_settlement_preview_new, null);
        return new SettlementViewHolder(view);
    }

    /**
     * Every visibility is set on both sides of each branch, because a reused holder would
     * otherwise keep the previous row's state. Steps run in this order: image, price-layout
     * choice, title and options sizing, quantity, title prefix, item price block, insurance row,
     * bottom spacing, click handler.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder baseHolder, final int position, final ServiceItemBean preview, int type) {
        SettlementViewHolder holder = (SettlementViewHolder) baseHolder;
        ImageLoader2.getInstance().displayRoundImage(context, preview.image, holder.mImgWelfare, 3);

        // A nonzero flag selects the platform layout. With exactly one row, the final-payment
        // block and its text are shown, and the quantity is hidden further down. With several
        // rows, each row shows only its own pre-payment price.
        if (previewBean.is_plt_final_discount != 0) {
            holder.oldPreviewPriceLayout.setVisibility(View.GONE);
            holder.platformPreviewPriceLayout.setVisibility(View.VISIBLE);
            if (getCount() == 1) {
                holder.rlPltFinalPayment.setVisibility(View.VISIBLE);
                holder.tvPlatformPreviewTotalPrice.setVisibility(View.VISIBLE);
            } else {
                holder.rlPltFinalPayment.setVisibility(View.GONE);
                holder.tvPlatformPreviewTotalPrice.setVisibility(View.GONE);

            }
            // The points deduction counts only when usePoints is set, and the coupon pre-payment
            // deduction counts when useCoupon is false. For example, points 20 with coupon "15"
            // and useCoupon false gives 35, and a pre-payment total of 200 then gives an actual
            // payment of 165.
            int deductionPrice = (usePoints ? previewBean.points.deduction : 0)
                    + (useCoupon ? 0 : IntParser.parseInt(previewBean.coupon_pre_payment_deduction));
            int actualPayment = previewBean.pre_payment_total_price - deductionPrice;
            // Final-payment total minus the coupon's final deduction; for example, "300" and "50"
            // display 250.
            int platformChooseDeductionPrice =IntParser.parseInt(previewBean.payment_final_price_total_price)
                    - IntParser.parseInt(previewBean.coupon_final_price_deduction);
            // The order-level payment replaces the item's own price only when there is a single
            // row.
            if (getCount() == 1) {
                holder.tvPlatformPreviewPrice.setPrice(actualPayment + "");
            } else {
                holder.tvPlatformPreviewPrice.setPrice(preview.pre_payment_price);
            }
            // Shows the platform text when useCoupon is false. Otherwise it shows the formatted
            // count of usable coupons, or an empty string when that count is zero or less.
            if (!useCoupon) {
                holder.tvPlatformPreviewTotalPrice.setText(previewBean.platform_choose_text);
            }else if (previewBean.platform_coupon_count >0){
                holder.tvPlatformPreviewTotalPrice.setText(String.format(context.getString(R.string.settlement_preview_coupon_count_can_use), previewBean.platform_coupon_count));
            } else {
                holder.tvPlatformPreviewTotalPrice.setText("");
            }
            holder.tvPlatformPreviewFinalPrice.setPrice(platformChooseDeductionPrice + "");
            holder.tvPlatformPreviewDeductionPrice.setText(previewBean.sum_doctor_choose_text);

        }else {
            holder.oldPreviewPriceLayout.setVisibility(View.VISIBLE);
            holder.platformPreviewPriceLayout.setVisibility(View.GONE);
        }


        // Without options text, the title gets 46 dp and two lines, and the platform block loses
        // its top margin. INVISIBLE keeps the options view's space in the layout.
        if (TextUtils.isEmpty(preview.options_desc)) {
            holder.mTvOptionsDes.setVisibility(View.INVISIBLE);
            holder.mTvTitle.setHeight((int) DensityUtils.dpToPx(context, 46));
            holder.mTvTitle.setMaxLines(2);

            // The cast requires the platform container's parent to be a LinearLayout; otherwise it
            // throws ClassCastException.
            ViewGroup.MarginLayoutParams margins = (LinearLayout.LayoutParams) holder.platformPreviewPriceLayout.getLayoutParams();
            margins.setMargins(0, 0, 0, 0);
            holder.platformPreviewPriceLayout.setLayoutParams(margins);

        } else {
            // With options text, the title shrinks to 24 dp and one line, and the platform block
            // gets a top margin of 36 pixels.
            holder.mTvTitle.setHeight((int) DensityUtils.dpToPx(context, 24));
            holder.mTvOptionsDes.setVisibility(View.VISIBLE);
            holder.mTvOptionsDes.setText(preview.options_desc);
            holder.mTvTitle.setMaxLines(1);


            ViewGroup.MarginLayoutParams margins = (LinearLayout.LayoutParams) holder.platformPreviewPriceLayout.getLayoutParams();
            margins.setMargins(0, 36, 0, 0);
            holder.platformPreviewPriceLayout.setLayoutParams(margins);

            // Options text gets one line only for a times card with times above zero, a nonzero
            // pre-payment coupon deduction and useCoupon false. That is the case in which the
            // price block below shows both the times count and a total line. All other cases get
            // two lines.
            if (preview.is_times_card && preview.times > 0 && preview.coupon_pre_deduction != 0 && !useCoupon) {
                holder.mTvOptionsDes.setMaxLines(1);
            } else {
                holder.mTvOptionsDes.setMaxLines(2);
            }
        }

        // Quantity is shown as "x" followed by the number. It is hidden only for the single-row
        // platform layout.
        if (previewBean.is_plt_final_discount != 0 && getCount() == 1) {
            holder.mTvServiceNum.setVisibility(View.GONE);
        } else {
            holder.mTvServiceNum.setVisibility(View.VISIBLE);
            holder.mTvServiceNum.setText("x" + preview.number);
        }

        // A group-buy title starts with a fixed prefix word, then a space and the formatted name.
        // An icon span covers the prefix's characters, from index 0 up to the prefix length,
        // exclusive at both ends. The bitmap is decoded again on each bind.
        if (preview.is_groupbuy) {
            holder.mTvPriceDesc.setText(R.string.order_detail_group_buy_price_des);

            Bitmap bitmap = BitmapFactory.decodeResource(holder.mTvTitle.getContext()
                    .getResources(), R.drawable.ic_order_detail_group_buy);
            String prefix = "拼团";
            SpannableString spannableString = new SpannableString(prefix + " " +
                    TextFormatUtil.format(preview.name, context));
            spannableString.setSpan(new CenterImageSpan(holder.mTvTitle.getContext(), bitmap, 1), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.mTvTitle.setText(spannableString);
        } else {
            holder.mTvPriceDesc.setText(R.string.settlement_preview_pre_price);
            holder.mTvTitle.setText(TextFormatUtil.format(preview.name, context));
        }

        //设置价格和价格下面的次数展示
        float prePayPrice = IntParser.parseFloat(preview.pre_payment_price);
        // When a pre-payment coupon deduction applies and useCoupon is false, the large price
        // shows the reduced amount and a separate line shows the original total. For example,
        // price "99" with deduction 10 gives 89.0, which formatFloat then formats.
        if (preview.coupon_pre_deduction != 0 && !useCoupon) {
            float deductionPrice = prePayPrice - preview.coupon_pre_deduction;

            String deductionPriceString = IntParser.formatFloat(deductionPrice);
            if (preview.is_times_card) {//次卡的模板
                holder.mPriceAndTimesView.setPrice(deductionPriceString);
                // Times of 0 uses the plain total line and hides the count. Otherwise the total
                // goes in the times-card text view as price, a slash, the times and a count
                // suffix, for example "300/3" plus the suffix.
                if (preview.times == 0) {
                    String prefix = String.format(context.getResources().getString(R.string.settlement_preview_total_price), preview.pre_payment_price);
                    holder.mPriceAndTimesView.setTimesVisibility(View.GONE);

                    holder.mTotalPriceTimesCard.setVisibility(View.GONE);
                    holder.mTvTotalPrice.setVisibility(View.VISIBLE);
                    holder.mTvTotalPrice.setText(prefix);
                } else {
                    holder.mPriceAndTimesView.setTimesVisibility(View.VISIBLE);
                    holder.mPriceAndTimesView.setTimes(preview.times);

                    String prefix = String.format(context.getResources().getString(R.string.settlement_preview_total_price), preview.pre_payment_price + "/" + preview.times + "次");
                    holder.mTvTotalPrice.setVisibility(View.GONE);

                    holder.mTotalPriceTimesCard.setVisibility(View.VISIBLE);
                    holder.mTotalPriceTimesCard.setText(prefix);
                }
            } else {
                // A non-times-card item shows only the plain total line and the reduced price,
                // with no count.
                holder.mTotalPriceTimesCard.setVisibility(View.GONE);


                holder.mTvTotalPrice.setVisibility(View.VISIBLE);
                holder.mTvTotalPrice.setText(String.format(context.getResources().getString(R.string.settlement_preview_total_price), preview.pre_payment_price));

                holder.mPriceAndTimesView.setPrice(deductionPriceString);
                holder.mPriceAndTimesView.setTimesVisibility(View.GONE);

            }
        } else {
            // With no deduction, the original price is shown. The count appears only for a times
            // card with times above zero, and both total lines are hidden.
            holder.mPriceAndTimesView.setPrice(preview.pre_payment_price);

            if (preview.is_times_card && preview.times > 0) {
                holder.mPriceAndTimesView.setTimesVisibility(View.VISIBLE);
                holder.mPriceAndTimesView.setTimes(preview.times);
            } else {
                holder.mPriceAndTimesView.setTimesVisibility(View.GONE);
            }

            holder.mTvTotalPrice.setVisibility(View.GONE);
            holder.mTotalPriceTimesCard.setVisibility(View.GONE);

        }

        // Only the first insurance entry is used. A null or empty list hides the whole insurance
        // row.
        List<InsuranceBean> insuranceBeans = preview.insurance;
        if (insuranceBeans == null || insuranceBeans.size() == 0) {
            holder.mRlInsuranceInfo.setVisibility(View.GONE);
        } else {
            holder.mRlInsuranceInfo.setVisibility(View.VISIBLE);
            holder.mTvInsuranceTitle.setText(preview.insurance.get(0).title);
            insuranceBought = preview.insurance.get(0).has_bought;
            // A bought entry shows its premium in the enhancement colour; an unbought entry shows
            // its placeholder text.
            if (insuranceBought) {
                insurancePremium = preview.insurance.get(0).premium;
                holder.mTvInsurancePrice.setText(context.getString(R.string.settlement_preview_insurance_price, insurancePremium));
                holder.mTvInsurancePrice.setTextColor(ColorUtil.getColor(context, R.color.enhancement));
            } else {
                holder.mTvInsurancePrice.setText(preview.insurance.get(0).placeholder);
            }
        }

        // The last row gets a bottom margin of 0 and every other row gets 10 dp. items is the base
        // adapter's list.
        if (position == items.size() - 1) {
            ((RelativeLayout.LayoutParams) holder.mRlItemArea.getLayoutParams()).bottomMargin = 0;
        } else {
            ((RelativeLayout.LayoutParams) holder.mRlItemArea.getLayoutParams()).bottomMargin = DensityUtils.dpToPx(10);
        }

        // A new listener is created on each bind and captures this row's item and position. It
        // reads the first insurance entry at tap time, and when no listener is registered the tap
        // does nothing.
        holder.mRlInsuranceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (insuranceClickListener != null) {
                    insuranceClickListener.clickInsurance(preview.insurance.get(0).insurance_url, preview.insurance.get(0).insurance_id, preview.id, preview.insurance.get(0).has_bought, position);
                }
            }
        });

    }

    /**
     * Replaces the list reference and refreshes every row. The flag setters below trigger no
     * refresh, so call them before this method.
     */
    public void setServiceItems(List<ServiceItemBean> previewList) {
        items = previewList;
        notifyDataSetChanged();
    }

    /**
     * Takes effect only at the next bind.
     */
    public void setUsePoints(boolean usePoints) {
        this.usePoints = usePoints;
    }

    public void setUseCoupon(boolean useCoupon) {
        this.useCoupon = useCoupon;
    }

    public void setDoctorChoose(boolean doctorChoose) {
        this.doctorChoose = doctorChoose;
    }

    public void setPreviewBean(SettlementPreviewBean previewBean) {
        this.previewBean = previewBean;
    }

    /**
     * Each field's id matches the lookup made by the binding class.
     */
    public class SettlementViewHolder extends BaseViewHolder {
        @BindView(R.id.settlement_preview_img)
        public ImageView mImgWelfare;
        @BindView(R.id.settlement_preview_tv_title)
        public TextView mTvTitle;
        @BindView(R.id.settlement_preview_options_des)
        public TextView mTvOptionsDes;
        @BindView(R.id.settlement_preview_tv_pre_payment_and_times)
        public PriceAndTimesView mPriceAndTimesView;
        @BindView(R.id.settlement_preview_total_price_times_card)
        public TextView mTotalPriceTimesCard;
        @BindView(R.id.settlement_preview_tv_label_insurance)
        public TextView mTvInsuranceTitle;
        @BindView(R.id.settlement_preview_tv_select_insurance_deduction)
        public TextView mTvInsurancePrice;
        @BindView(R.id.settlement_preview_rl_gm_insurance)
        public RelativeLayout mRlInsuranceInfo;
        @BindView(R.id.settlement_preview_tv_service_number)
        public TextView mTvServiceNum;
        @BindView(R.id.settlement_preview_rl_item_area)
        public RelativeLayout mRlItemArea;
        @BindView(R.id.settlement_preview_tv_price_desc)
        public TextView mTvPriceDesc;
        @BindView(R.id.settlement_preview_total_price)
        public TextView mTvTotalPrice;
        @BindView(R.id.ll_old_preview_price)
        public LinearLayout oldPreviewPriceLayout;
        @BindView(R.id.ll_platform_preview_price)
        public LinearLayout platformPreviewPriceLayout;
        @BindView(R.id.settlement_preview_tv_pre_payment_and_times1)
        public PriceAndTimesView tvPlatformPreviewPrice;
        @BindView(R.id.settlement_platform_preview_total_price)
        public TextView tvPlatformPreviewTotalPrice;
        @BindView(R.id.settlement_platform_preview_final_price)
        public PriceAndTimesView tvPlatformPreviewFinalPrice;
        @BindView(R.id.settlement_platform_preview_deduction_price)
        public TextView tvPlatformPreviewDeductionPrice;
        @BindView(R.id.ll_price_view)
        public LinearLayout llPriceView;
        @BindView(R.id.rl_plt_final_payment)
        public RoundLinearLayout rlPltFinalPayment;
        public SettlementViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }


    /**
     * goodId receives the service item's id, and position is the adapter row that was tapped.
     */
    public interface OnInsuranceClickListener {
        void clickInsurance(String url, String insuranceId, String goodId, boolean hasBought, int position);
    }
}
