/*
 * Fills rows of a settlement preview list from ServiceItemBean entries. Each row shows the image,
 * options, count and price. A group-buy row shows a struck-through original price and a
 * badge-prefixed title; any other row shows the pre-payment price. An insurance block is driven
 * only by the first insurance entry, and clicks on it go to OnInsuranceClickListener.
 * insuranceBought and insurancePremium are shared across the whole adapter and reflect whichever
 * insured row was bound most recently. setBeans swaps the list and redraws.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedFadeInBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.bean.InsuranceBean;
import com.torlelia.zhensuo.module.order.bean.ServiceItemBean;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.BitmapImageSpan;
import unnamed.ColorUtil;
import unnamed.DensityUtils;
import unnamed.TextFormatUtil;

public class SettlementWelfareAdapter extends BaseListAdapter<ServiceItemBean> {

    public interface OnInsuranceClickListener {
        void clickInsurance(String url, String order_insurance_id, String product_id, boolean mHasBought, int position);
    }

    /**
     * May be null; clicks on the insurance block are then ignored.
     */
    public OnInsuranceClickListener insuranceClickListener;

    /**
     * Overwritten on each bind of a row with insurance, so it tracks the last bound row rather
     * than any given item; insurancePremium changes only when that row's insurance is bought.
     */
    public boolean insuranceBought;
    public int insurancePremium;

    public DisplayImageOptions imageOptions;

    public SettlementWelfareAdapter(Context context, List<ServiceItemBean> beans, OnInsuranceClickListener listener) {
        super(context, beans);
        this.insuranceClickListener = listener;
        // Each displayer() call sets the single displayer, so the 3dp rounded fade-in replaces the
        // 500ms fade-in. RGB_565 stores 2 bytes per pixel instead of 4.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(500))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedFadeInBitmapDisplayer(DensityUtils.dp2px(3)))
                .build();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(int itemType, int position, View convertView, ViewGroup parent) {
        return new SettlementViewHolder(View.inflate(mContext, R.layout.listitem_settlement_preview, null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position, final ServiceItemBean item, int viewType) {
        // Both branches below set visibility, text and colour explicitly, so a holder bound
        // earlier to another item shows no stale values.
        final SettlementViewHolder mHolder = (SettlementViewHolder) holder;

        ImageLoader.getInstance().displayImage(item.image, mHolder.mImgWelfare, imageOptions);

        // 选择项
        mHolder.mTvOptionsDes.setText(item.options_desc);
        // 数量
        mHolder.mTvServiceNum.setText("x" + item.number);
        if (item.is_groupbuy) {
            // 拼团
            mHolder.mTvPriceDesc.setText(R.string.order_detail_group_buy_price_des);
            mHolder.mTvPrepay.setText(item.selledex_price);
            mHolder.mTvPriceOriginal.setVisibility(View.VISIBLE);
            // For example, default_price 299 becomes "¥299" with the strikethrough over all four
            // characters.
            SpannableString spannableString = new SpannableString("¥" + item.default_price);
            spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mHolder.mTvPriceOriginal.setText(spannableString);
            // 标题添加拼团icon
            Bitmap mGroupBuyBmp = BitmapFactory.decodeResource(mHolder.mTvTitle.getContext().getResources(), R.drawable.ic_order_detail_group_buy);
            // The span from 0 to 2 covers exactly the two-character prefix before the space and
            // places the group-buy bitmap there on the baseline.
            SpannableString mStringTitle = new SpannableString("拼团 " + TextFormatUtil.format(item.name, mContext));
            mStringTitle.setSpan(new BitmapImageSpan(mHolder.mTvTitle.getContext(), mGroupBuyBmp, DynamicDrawableSpan.ALIGN_BASELINE), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mHolder.mTvTitle.setText(mStringTitle);
        } else {
            // 普通单
            mHolder.mTvPriceDesc.setText(R.string.settlement_preview_pre_price);
            mHolder.mTvPrepay.setText(item.pre_payment_price);
            mHolder.mTvPriceOriginal.setVisibility(View.GONE);
            // 服务名称
            mHolder.mTvTitle.setText(TextFormatUtil.format(item.name, mContext));
        }
        // 保险
        List<InsuranceBean> mInsurance = item.insurance;
        // A null list and an empty list both hide the block; only entry 0 is ever read.
        if (mInsurance == null || mInsurance.size() == 0) {
            mHolder.mRlInsuranceInfo.setVisibility(View.GONE);
        } else {
            mHolder.mRlInsuranceInfo.setVisibility(View.VISIBLE);
            // A null or empty prompt hides the description line.
            if (TextUtils.isEmpty(item.insurance.get(0).prompt)) {
                mHolder.mTvInsuranceDes.setVisibility(View.GONE);
            } else {
                // 保险提示
                mHolder.mTvInsuranceDes.setVisibility(View.VISIBLE);
                mHolder.mTvInsuranceDes.setText(item.insurance.get(0).prompt);
            }
            // 保险信息（标题、价格）
            mHolder.mTvInsuranceTitle.setText(item.insurance.get(0).title);
            insuranceBought = item.insurance.get(0).has_bought;
            // Captures the view's original colour list on the first bind of this holder, before
            // the enhancement colour can replace it, so the not-bought branch can restore it.
            if (mHolder.mInsurancePriceColors == null) {
                mHolder.mInsurancePriceColors = mHolder.mTvInsurancePrice.getTextColors();
            }
            if (insuranceBought) {
                insurancePremium = item.insurance.get(0).premium;
                // The int premium is the format argument of the price string resource.
                mHolder.mTvInsurancePrice.setText(mContext.getString(R.string.settlement_preview_insurance_price, item.insurance.get(0).premium));
                mHolder.mTvInsurancePrice.setTextColor(ColorUtil.getColor(mContext, R.color.enhancement));
            } else {
                mHolder.mTvInsurancePrice.setText(item.insurance.get(0).placeholder);
                mHolder.mTvInsurancePrice.setTextColor(mHolder.mInsurancePriceColors);
            }
        }
        // 最后一项不留底部间距
        if (position == mBeans.size() - 1) {
            // 列表中最后一项
            RelativeLayout.LayoutParams mBottomBlockParams = (RelativeLayout.LayoutParams) mHolder.mRlItemArea.getLayoutParams();
            mBottomBlockParams.bottomMargin = 0;
        } else {
            // 不是列表中最后一项
            RelativeLayout.LayoutParams mBottomBlockParams = (RelativeLayout.LayoutParams) mHolder.mRlItemArea.getLayoutParams();
            mBottomBlockParams.bottomMargin = DensityUtils.dp2px(10);
        }
        // 点击保险信息回调
        mHolder.mRlInsuranceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (insuranceClickListener != null) {
                    insuranceClickListener.clickInsurance(item.insurance.get(0).insurance_url,
                      item.insurance.get(0).insurance_id, item.id, item.insurance.get(0).has_bought, position);
                }
            }
        });
    }

    /**
     * Replaces the list reference itself rather than copying it, then redraws every row.
     */
    public void setBeans(List<ServiceItemBean> beans) {
        this.mBeans = beans;
        notifyDataSetChanged();
    }

    public class SettlementViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_title)
        public TextView mTvTitle;
        @BindView(R.id.tv_options_des)
        public TextView mTvOptionsDes;
        @BindView(R.id.tv_service_num)
        public TextView mTvServiceNum;
        @BindView(R.id.tv_price_desc)
        public TextView mTvPriceDesc;
        @BindView(R.id.tv_price_original)
        public TextView mTvPriceOriginal;
        @BindView(R.id.tv_prepay)
        public TextView mTvPrepay;
        @BindView(R.id.tv_insurance_des)
        public TextView mTvInsuranceDes;
        @BindView(R.id.rl_insurance_info)
        public RelativeLayout mRlInsuranceInfo;
        @BindView(R.id.iv_welfare)
        public ImageView mImgWelfare;
        @BindView(R.id.rl_item_area)
        public RelativeLayout mRlItemArea;
        @BindView(R.id.tv_insurance_title)
        public TextView mTvInsuranceTitle;
        @BindView(R.id.tv_insurance_price)
        public TextView mTvInsurancePrice;
        /**
         * Package-private cache of the price view's default colours, filled lazily during binding.
         */
        ColorStateList mInsurancePriceColors;

        public SettlementViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getView() {
            return itemView;
        }
    }

}
