/*
 * A RelativeLayout card that renders one SearchHorServiceBean: an image, a title, optional operate
 * tags, a price with a discount marker, a package-count line, a video marker, typed sales tags, a
 * sold count, a doctor or hospital line and a distance. Both constructors inflate the layout into
 * the card itself and bind its views, so the fields are ready before setData runs. setData may be
 * called again on the same card: the two tag rows are emptied before refilling, and most views
 * have their visibility set on every path. The sold-count check reads the price text, so the price
 * must be set first.
 */
package com.torlelia.zhensuo.module.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.flowlayout.OneLineFlowLayout;
import com.torlelia.zhensuo.module.newsearch.bean.SearchHorServiceBean;

import unnamed.DensityUtils;
import unnamed.GlideRequests;

public class SearchContentServiceDefaultItem extends RelativeLayout {

    @BindView(R.id.rl_search_recommend)
    public LinearLayout rlContent;
    @BindView(R.id.iv_service_image)
    public ImageView ivServiceImage;
    @BindView(R.id.tv_service_name)
    public HighlightTextView tvServiceName;
    @BindView(R.id.fl_operate_Tag)
    public OneLineFlowLayout flOperateTag;
    @BindView(R.id.fl_service_Tag)
    public OneLineFlowLayout flServiceTag;
    @BindView(R.id.tv_coupon_used)
    public TextView tvCouponUsed;
    @BindView(R.id.tv_service_price)
    public TextView tvServicePrice;
    @BindView(R.id.tv_service_order_number)
    public TextView tvServiceOrderNumber;
    @BindView(R.id.tv_doctor_name)
    public TextView tvDoctorName;
    @BindView(R.id.tv_distance)
    public TextView tvDistance;
    @BindView(R.id.money_image)
    public ImageView moneyImage;
    @BindView(R.id.is_video_image)
    public ImageView isVideoImage;
    @BindView(R.id.top_image_show)
    public ImageView topImageShow;
    @BindView(R.id.textView_price_count)
    public TextView textViewPriceCount;

    public View rootView;
    public SearchHorServiceBean data;

    public SearchContentServiceDefaultItem(Context context) {
        super(context);
        initView(context);
    }

    public SearchContentServiceDefaultItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        // Inflating with this as the root attaches the layout's children to the card, and the
        // returned rootView is the card itself.
        rootView = View.inflate(context, R.layout.layout_search_recommend_new, this);
        ButterKnife.bind(this, rootView);
    }

    public void setData(SearchHorServiceBean recommendWelfareBean) {
        // A null bean leaves both data and the views showing the previous content.
        if (recommendWelfareBean == null) return;
        this.data = recommendWelfareBean;
        GlideRequests.with(rootView)
                .asBitmap()
                .load(data.image_url)
                .into(ivServiceImage);

        // In the new-user case a drawable is set on the title view and two leading spaces come
        // before the title. Both cases append one trailing space.
        if (data.is_hospital_new_user) {
            tvServiceName.setDrawable(R.drawable.icon_new_user_tag);
            tvServiceName.setText("  " + data.title + " ");
        } else {
            tvServiceName.setText(data.title + " ");
        }

        // With operate tags the content row is 120dp high; without them the tag row is hidden and
        // the content row is 100dp.
        if (!data.operate_tag.isEmpty()) {
            flOperateTag.setVisibility(VISIBLE);
            rlContent.getLayoutParams().height= (int) DensityUtils.dpToPx(getContext(), 120.0F);
        } else {
            flOperateTag.setVisibility(GONE);
            rlContent.getLayoutParams().height= (int) DensityUtils.dpToPx(getContext(), 100.0F);
        }
        // Cleared before refilling so a reused card does not pile up tags from an earlier bean.
        flOperateTag.removeAllViews();
        if (!data.operate_tag.isEmpty()) {
            for (SearchHorServiceBean.OperateTag tag : data.operate_tag) {
                View tagItem = View.inflate(getContext(), R.layout.layout_search_welfare_item_operate_tag, null);
                TextView nameTv = tagItem.findViewById(R.id.operate_tag_tv_name);
                nameTv.setText(tag.name);
                flOperateTag.addView(tagItem);
            }
        }
        tvDoctorName.setText(data.doctor_hospital_name);
        // The has_discount flag picks the discounted payment text over the total. The same flag
        // shows or hides the coupon marker just below.
        if (data.price_info.has_discount) {
            tvServicePrice.setText(data.price_info.discount_total_payment_desc);
        } else {
            tvServicePrice.setText(data.price_info.total_payment_desc);
        }
        if (data.price_info.has_discount) {
            tvCouponUsed.setVisibility(VISIBLE);
        } else {
            tvCouponUsed.setVisibility(GONE);
        }
        // The activity image is loaded only for a non-empty URL, with the placeholder shown while
        // loading and on error.
        if (!TextUtils.isEmpty(data.activity_image_url)) {
            GlideRequests.with(getContext()).load(data.activity_image_url)
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)
                    .into(topImageShow);
        }
        // A price activity image takes precedence and hides the package-count text. Without one,
        // the text appears only when at least one sku entry exists.
        if (!TextUtils.isEmpty(data.price_info.activity_image_url)) {
            textViewPriceCount.setVisibility(GONE);
            GlideRequests.with(getContext()).load(data.price_info.activity_image_url)
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)
                    .into(moneyImage);
        } else {
            if(data.bc_sku_infos==null||data.bc_sku_infos.size()<=0){
                textViewPriceCount.setVisibility(GONE);
            }else {
                textViewPriceCount.setVisibility(VISIBLE);
                // Built from the first entry only; for example, times 3 and selledex_price 199 give
                // "3次/199元".
                textViewPriceCount.setText(data.bc_sku_infos.get(0).times+"次/"+data.bc_sku_infos.get(0).selledex_price+"元");
            }
        }
        if(data.has_video){
            isVideoImage.setVisibility(VISIBLE);
        }else{
            isVideoImage.setVisibility(GONE);
            
        }
        // INVISIBLE rather than GONE, so the empty tag row still keeps its space in the card.
        if(data.sales_info==null||data.sales_info.size()==0){
            flServiceTag.setVisibility(INVISIBLE);
        }else {
            flServiceTag.setVisibility(VISIBLE);
            flServiceTag.removeAllViews();
            for(int i=0;i<data.sales_info.size();i++) {
                SearchHorServiceBean.SalesInfo tagBean= data.sales_info.get(i);
                View tagItem = null;
                TextView nameTv = null;
                // Type 1 uses the plain tag layout. Types 2 and 3 use the special layout with a
                // one-character label. Any other type leaves both views null, so the null checks
                // below skip that entry.
                switch (tagBean.type) {
                    case 1:
                        tagItem = View.inflate(getContext(), R.layout.layout_welfare_home_item_tag, null);
                        nameTv = tagItem.findViewById(R.id.welfare_tag_tv_name);
                        break;
                    case 2:
                        tagItem = View.inflate(getContext(), R.layout.layout_welfare_home_item_special_tag, null);
                        nameTv = tagItem.findViewById(R.id.welfare_tag_tv_name);
                        TextView tagTv = tagItem.findViewById(R.id.welfare_tag_tv);
                        tagTv.setText("预");
                        break;
                    case 3:
                        tagItem = View.inflate(getContext(), R.layout.layout_welfare_home_item_special_tag, null);
                        nameTv = tagItem.findViewById(R.id.welfare_tag_tv_name);
                        TextView tagTv1 = tagItem.findViewById(R.id.welfare_tag_tv);
                        tagTv1.setText("尾");
                        break;
                    default:
                        break;
                }
                if (nameTv != null) nameTv.setText(tagBean.desc);
                if(tagItem != null) flServiceTag.addView(tagItem);
            }

        }
        // The sold count shows only when it is non-null, is not the string "0", and the price text
        // set earlier is under 20 characters. For example, a 25-character price text hides the
        // count even when sales exist.
        if (data.sell_num_desc != null && !"0".equals(data.sell_num_desc)&&tvServicePrice.getText().length() < 20) {
            tvServiceOrderNumber.setVisibility(VISIBLE);
            // The count is passed as a string into the sales_volume format resource.
            tvServiceOrderNumber.setText(getContext().getString(R.string.sales_volume, "" + data.sell_num_desc));
        } else {
            tvServiceOrderNumber.setVisibility(GONE);
        }
        tvDistance.setText(data.distance);
    }
}
