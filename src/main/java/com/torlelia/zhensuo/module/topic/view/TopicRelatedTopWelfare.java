/*
 * Shows one recommended welfare item as a card: a rounded image, a trimmed name, a styled price, a
 * sold count and a consult button. The constructors all call init, which inflates the layout into
 * this view and binds the annotated fields. Callers then pass a bean to setData, which fills every
 * view and uses bindPrice to choose and format the price. Click listeners for the whole card and
 * for the consult button are set separately and can only be attached after init has bound the
 * views.
 */
package com.torlelia.zhensuo.module.topic.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.roundview.RoundTextView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.DetailsRecommendWelfareBean;
import com.torlelia.zhensuo.utils.SpanUtils;

import unnamed.ImageLoader2;

public class TopicRelatedTopWelfare extends FrameLayout {

    @BindView(R.id.iv_welfare)
    public ImageView ivWelfare;
    @BindView(R.id.tv_welfare_name)
    public TextView tvWelfareName;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_sum_person_buy)
    public TextView tvSumPersonBuy;
    @BindView(R.id.tv_consult)
    public RoundTextView tvConsult;
    @BindView(R.id.cons_parent)
    public ConstraintLayout consParent;
    public Context context;
    public View rootView;
    public DetailsRecommendWelfareBean welfare;

    public TopicRelatedTopWelfare(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TopicRelatedTopWelfare(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopicRelatedTopWelfare(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with this as the parent attaches the layout directly, so rootView is this view
     * itself; the fields are null until ButterKnife.bind has run.
     */
    public final void init(Context context) {
        this.context = context;
        rootView = View.inflate(context, R.layout.layout_topic_related_welfare, this);
        ButterKnife.bind(this, rootView);
    }

    /**
     * Any non-zero price wins; otherwise show_price_key picks which price string to use, and
     * can_discount_new overrides that with discount_price_new. For example, price 0, key 1 and
     * can_discount_new true shows discount_price_new, while price 588 shows "588" whatever the key
     * is.
     */
    public final void bindPrice(TextView textView, DetailsRecommendWelfareBean welfare) {
        String priceText;
        if (welfare.price != 0) {
            priceText = String.valueOf(welfare.price);
        } else {
            switch (welfare.show_price_key) {
                case 0:
                    priceText = welfare.can_discount_new ? String.valueOf(welfare.discount_price_new) : welfare.selledex_price;
                    break;
                case 1:
                    priceText = welfare.can_discount_new ? String.valueOf(welfare.discount_price_new) : welfare.seckill_price;
                    break;
                case 2:
                    priceText = welfare.can_discount_new ? String.valueOf(welfare.discount_price_new) : welfare.groupbuy_price;
                    break;
                case 3:
                    priceText = String.valueOf(welfare.can_discount_new ? welfare.discount_price_new : welfare.multibuy_price);
                    break;
                default:
                    // An unknown key shows "0" rather than leaving the text empty.
                    priceText = "0";
                    break;
            }
        }

        // The prefix string is shown at size 11 and the price at size 14.
        SpanUtils spanUtils = new SpanUtils()
                .append(getContext().getString(R.string.shop_cart_rmb))
                .setFontSize(11, true)
                .append(priceText)
                .setFontSize(14, true);
        // The welfare_item_price_up suffix is added only when the item is neither a group buy nor
        // a seckill.
        if (!welfare.isIs_groupbuy() && !welfare.isIs_seckill()) {
            spanUtils.append(getContext().getString(R.string.welfare_item_price_up))
                    .setFontSize(11, true);
        }
        textView.setText(spanUtils.create());
    }

    /**
     * The bean is kept in the welfare field; the image is drawn with a corner radius of 4.
     */
    public void setData(DetailsRecommendWelfareBean welfare) {
        this.welfare = welfare;
        ImageLoader2.getInstance().displayRoundImage(context, this.welfare.imageHeader, ivWelfare, 4);
        // An empty name leaves whatever text the view already had, which matters if the view is
        // reused for another bean.
        if (!TextUtils.isEmpty(this.welfare.name)) {
            tvWelfareName.setText(this.welfare.name.trim());
        }
        bindPrice(tvPrice, this.welfare);
        tvSumPersonBuy.setText(getResources().getString(R.string.sum_person_bug, this.welfare.sell_amount));
        // The consult button shows only when message_url is non-empty.
        tvConsult.setVisibility(TextUtils.isEmpty(welfare.message_url) ? GONE : VISIBLE);
    }

    public void setAllCardClickListener(OnClickListener listener) {
        consParent.setOnClickListener(listener);
    }

    public void setOnFreeConsultClickListener(OnClickListener listener) {
        tvConsult.setOnClickListener(listener);
    }
}
