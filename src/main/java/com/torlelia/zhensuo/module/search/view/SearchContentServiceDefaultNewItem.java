/*
 * A clickable RelativeLayout card that renders one RecommendWelfareBean and reports taps to a
 * WelfareItemClickListener. The constructors inflate the layout into the card, bind its views and
 * set a click handler on the card. That handler forwards the current bean only once both a
 * listener and data are present. setData fills the image, title, hospital line, a price chosen by
 * show_price_key, a struck-through original price, operate tags, a sold line, a case count or
 * distance, and a sku tip. showDivider is read only inside setData, so it must be set before
 * setData to take effect.
 */
package com.torlelia.zhensuo.module.search.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.flowlayout.OneLineFlowLayout;
import com.torlelia.zhensuo.module.search.bean.RecommendWelfareBean;
import com.torlelia.zhensuo.module.search.listener.WelfareItemClickListener;
import com.torlelia.zhensuo.module.topic.bean.DetailsRecommendWelfareBean;

import unnamed.GlideRequests;

public class SearchContentServiceDefaultNewItem extends RelativeLayout {

    @BindView(R.id.iv_service_image)
    public ImageView ivServiceImage;
    @BindView(R.id.tv_service_name)
    public HighlightTextView tvServiceName;
    @BindView(R.id.fl_service_Tag)
    public OneLineFlowLayout flServiceTag;
    @BindView(R.id.tv_coupon_used)
    public TextView tvCouponUsed;
    @BindView(R.id.tv_service_price)
    public TextView tvServicePrice;
    @BindView(R.id.tv_service_old_price)
    public TextView tvServiceOldPrice;
    @BindView(R.id.tv_service_order_number)
    public TextView tvServiceOrderNumber;
    @BindView(R.id.tv_hospital_name)
    public TextView tvHospitalName;
    @BindView(R.id.tv_distance)
    public TextView tvDistance;
    @BindView(R.id.tv_sku_tip)
    public TextView tv_skuTip;
    @BindView(R.id.divide)
    public View divide;

    public View rootView;
    public RecommendWelfareBean data;
    public WelfareItemClickListener clickListener;
    /**
     * Read only inside setData; changing it later has no effect until the next setData call.
     */
    public boolean showDivider;

    public SearchContentServiceDefaultNewItem(Context context) {
        super(context);
        initView(context);
    }

    public SearchContentServiceDefaultNewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        rootView = View.inflate(context, R.layout.layout_search_welfare, this);
        ButterKnife.bind(this, rootView);
        // rootView is the card itself here, so a tap anywhere on the card reaches notifyItemClick.
        rootView.setOnClickListener((view) -> {
            notifyItemClick(view);
        });
    }

    public void setWelfareItemClickListener(WelfareItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void notifyItemClick(View view) {
        // Taps that come before a listener or a bean has been set are ignored.
        if (clickListener != null && data != null) {
            clickListener.onItemClick(data);
        }
    }

    public void setData(RecommendWelfareBean recommendWelfareBean) {
        // A null bean returns early, leaving data and the views on the previous content.
        if (recommendWelfareBean == null) return;
        this.data = recommendWelfareBean;
        GlideRequests.with(rootView)
                .asBitmap()
                .load(data.image_url)
                .into(ivServiceImage);

        tvServiceName.setText(data.service_item_name_highlight + " " + data.short_description);
        // With doctor_type 0 the line shows the doctor name, three spaces, then the hospital; any
        // other type shows the hospital only.
        if (this.data.doctor_type ==0){
            tvHospitalName.setText(data.doctor_name+"   "+data.hospital_name);
        }else{
            tvHospitalName.setText(data.hospital_name);
        }
        if(showDivider) divide.setVisibility(View.VISIBLE);
        else divide.setVisibility(View.GONE);


        String mServiceTag;
        // For every key from 0 to 3, discount_price_new wins when can_discount_new is set;
        // otherwise each key picks its own price field. For example, key 2 without a discount
        // shows groupbuy_price. Any other key shows empty text.
        switch (data.show_price_key) {
            case 0:
                mServiceTag = data.can_discount_new ? String.valueOf(data.discount_price_new) : data.selledex_price;
                break;
            case 1:
                mServiceTag = data.can_discount_new ? String.valueOf(data.discount_price_new) : data.seckill_price;
                break;
            case 2:
                mServiceTag = data.can_discount_new ? String.valueOf(data.discount_price_new) : data.groupbuy_price;
                break;
            case 3:
                mServiceTag = data.can_discount_new ? String.valueOf(data.discount_price_new) : String.valueOf(data.multibuy_price);
                break;
            default:
                mServiceTag ="";
                break;
        }
        tvServicePrice.setText(mServiceTag);
        if (data.can_discount_new) {
            tvCouponUsed.setVisibility(VISIBLE);
        } else {
            tvCouponUsed.setVisibility(GONE);
        }

        String price_tag = "";
        // An original price is shown only for a discounted item with a non-empty price. It is
        // formatted through the string resource, and the strikethrough then covers the whole
        // formatted text, from 0 to its length.
        if (data.can_discount_new) {
            price_tag = data.price;
        }
        if (!TextUtils.isEmpty(price_tag)) {
            price_tag = getContext().getString(R.string.search_content_origin_price, price_tag);
            tvServiceOldPrice.setVisibility(VISIBLE);
            SpannableString spannableString = new SpannableString(price_tag);
            spannableString.setSpan(new StrikethroughSpan(), 0, price_tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvServiceOldPrice.setText(spannableString);
        } else {
            tvServiceOldPrice.setVisibility(GONE);
        }

        // The row is emptied before the empty check, so a reused card with no tags keeps no stale
        // tags. INVISIBLE still holds the row's space.
        flServiceTag.removeAllViews();
        if (data.operate_tag == null || data.operate_tag.size() == 0) {
            flServiceTag.setVisibility(INVISIBLE);
        } else {
            flServiceTag.setVisibility(VISIBLE);
            for (DetailsRecommendWelfareBean.OperateTagBean tagBean : data.operate_tag) {
                View tagItem = View.inflate(getContext(), R.layout.item_search_service_tag, null);
                TextView nameTv = tagItem.findViewById(R.id.welfare_tag_tv_name);
                nameTv.setText(tagBean.name.trim());
                flServiceTag.addView(tagItem);
            }
        }
        // The sold line is hidden when empty or when it equals one fixed literal exactly; any
        // other text is shown as given.
        if (!TextUtils.isEmpty(data.sell_or_diary_num_desc) && !data.sell_or_diary_num_desc.equals("已售0")) {
            tvServiceOrderNumber.setVisibility(VISIBLE);
            tvServiceOrderNumber.setText(data.sell_or_diary_num_desc);
        } else {
            tvServiceOrderNumber.setVisibility(GONE);
        }
        // An operation item with a nonzero case count shows the formatted case count in the
        // distance view; every other item shows the distance text.
        if (data.is_operation && data.cases_num != 0) {
            tvDistance.setText(getContext().getString(R.string.search_content_service_case_num, data.cases_num));
        } else {
            tvDistance.setText(data.distance);
        }
        if(TextUtils.isEmpty(this.data.service_item_name)){
            tv_skuTip.setVisibility(GONE);
        }else{
            tv_skuTip.setText(this.data.service_item_name);
            tv_skuTip.setVisibility(VISIBLE);
        }
    }
}
