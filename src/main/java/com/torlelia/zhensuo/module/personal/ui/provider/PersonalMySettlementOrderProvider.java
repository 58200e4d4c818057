/*
 * Renders one card per OrderListItemBean in a list of settlement orders: a price summary, a status
 * line with a countdown, a nested vertical list of NotPaidOrderBean products and a row of action
 * buttons. onBindViewHolder hands each card to bindSettlement, which fills the holder's views,
 * builds a fresh product adapter for that card and rebuilds the buttons through createButtonView.
 * User actions go out through the IOrderListener given to the constructor, and card taps, product
 * taps and button taps each call a different listener method. Every listener call is skipped when
 * the listener is null.
 */
package com.torlelia.zhensuo.module.personal.ui.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CountDownTextView2;
import com.torlelia.zhensuo.module.order.bean.NotPaidOrderBean;
import com.torlelia.zhensuo.module.order.bean.OrderButton;
import com.torlelia.zhensuo.module.order.bean.OrderListItemBean;
import com.torlelia.zhensuo.module.order.bean.PriceInfoBean;
import com.torlelia.zhensuo.module.order.ui.view.BeautyCardPriceView;
import com.torlelia.zhensuo.module.personal.ui.provider.listener.IOrderListener;
import com.torlelia.zhensuo.utils.SpanUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseCardAdapter;
import unnamed.CenteredImageSpan;
import unnamed.DensityUtils;
import unnamed.ImageLoadUtils;
import unnamed.TextFormatUtil;

public class PersonalMySettlementOrderProvider extends BaseCardAdapter<OrderListItemBean, PersonalMySettlementOrderProvider.MySettlementOrderViewHolder> {
    public Context context;
    /**
     * Reassigned on every bind, so it refers only to the adapter of the most recently bound card;
     * each card's RecyclerView keeps its own instance.
     */
    public BaseQuickAdapter<NotPaidOrderBean, BaseViewHolder> settlementAdapter;
    /**
     * May be null; every callback site checks it before calling.
     */
    public IOrderListener listener;

    public PersonalMySettlementOrderProvider(@NonNull Context context, IOrderListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MySettlementOrderViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates the card layout with the stored context and no parent; the inflater and parent
        // arguments are not used.
        View view = View.inflate(context, R.layout.listitem_order_parent, null);
        return new MySettlementOrderViewHolder(view);
    }
    //添加按钮
    public final TextView createButtonView(OrderButton button, final String settlementId, final int position) {
        TextView textView = new TextView(context);
        textView.setText(button.title);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(DensityUtils.dp2px(13), DensityUtils.dp2px(6), DensityUtils.dp2px(13), DensityUtils.dp2px(6));

        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DensityUtils.dp2px(13), 0, 0, DensityUtils.dp2px(10));
        textView.setLayoutParams(layoutParams);

        // Only types 1 to 4 get a background and text colour; any other type keeps the plain
        // TextView defaults but still gets the title, padding and click handler.
        switch (button.type) {
            //黑色边框
            case 2:
                textView.setBackgroundResource(R.drawable.bg_order_list_stroke_black);
                textView.setTextColor(context.getResources().getColor(R.color.f_content));
                break;
            //红色实心
            case 1:
                textView.setBackgroundResource(R.drawable.gm_btn_round_corners_solid_red);
                textView.setTextColor(context.getResources().getColor(R.color.white));
                break;
            //红色边框
            case 3:
                textView.setBackgroundResource(R.drawable.bg_order_list_stroke_red);
                textView.setTextColor(context.getResources().getColor(R.color.enhancement));
                break;
            //灰色边框
            case 4:
                textView.setBackgroundResource(R.drawable.bg_order_list_disabled);
                textView.setTextColor(context.getResources().getColor(R.color.f_disabled));
                break;
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && button != null) {
                    // An empty or null button_id is sent as an empty string, so the listener never
                    // receives null for it; url, share_data and title are passed as they are.
                    listener.onClickButton(button.url, TextUtils.isEmpty(button.button_id) ? "" : button.button_id, settlementId, button.share_data, position, button.title);
                }
            }
        });
        return textView;
    }


    @Override
    public void onBindViewHolder(@NonNull MySettlementOrderViewHolder holder, @NonNull OrderListItemBean orderItem, int position) {
        bindSettlement(holder, orderItem, position);
    }

    @Override
    public void onCardItemClick(View prenter, OrderListItemBean o, int position) {
        // Whole-card taps report the item and its position.
        if (null != listener)
            listener.onItemClick(o, position);
    }

    /**
     * Fills a recycled holder from one item. Each view that one branch hides is shown again by the
     * other, so a card bound earlier as closed can be rebound as unpaid without stale visibility.
     */
    public final void bindSettlement(MySettlementOrderViewHolder holder, final OrderListItemBean orderItem, int position) {
        List<NotPaidOrderBean> settlementItems = orderItem.settlement;
        // When settlement is null, the card is still rebound, with an empty product list.
        if (settlementItems == null)
            settlementItems = new ArrayList<>();
        PriceInfoBean priceInfoBean = orderItem.price_info;
        // When price_info is null, the three price views are left untouched and keep whatever an
        // earlier bind put in them.
        if (priceInfoBean != null) {
            holder.beCardView.setWordsFontColor("实付预付款", 13, R.color.color_333333, Typeface.DEFAULT_BOLD);
            holder.beCardView.setPriceFontColor(R.color.color_333333, orderItem.price_info.pay, 9, 15, 10, false, true);
            // The discount view is hidden only when discount is exactly the string "0.00"; a null,
            // empty or other value takes the else branch. Example: "0.00" hides the discount and
            // gives the total a 6dp right margin, while "5.00" shows the discount and sets that
            // margin back to 0.
            if (!TextUtils.isEmpty(orderItem.price_info.discount) && orderItem.price_info.discount.equals("0.00")) {//不显示优惠
                holder.beCardViewDisCount.setVisibility(View.GONE);
                //记得将beCardViewTotal view 右侧边距 设置成6dp
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.beCardViewTotal.getLayoutParams();
                layoutParams.rightMargin = DensityUtils.dp2px(6);
                holder.beCardViewTotal.setLayoutParams(layoutParams);

                holder.beCardViewTotal.setWordsFontColor("预付款合计", 12, R.color.color_999999, Typeface.DEFAULT);
                holder.beCardViewTotal.setPriceFontColor(R.color.color_999999, orderItem.price_info.total, 9, 14, 10, false, false);
            } else {
                holder.beCardViewTotal.setWordsFontColor("预付款合计", 12, R.color.color_999999, Typeface.DEFAULT);
                // Apart from the margin, this call differs from the one in the hidden-discount
                // branch only in its sixth argument, true here and false there.
                holder.beCardViewTotal.setPriceFontColor(R.color.color_999999, orderItem.price_info.total, 9, 14, 10, true, false);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.beCardViewTotal.getLayoutParams();
                layoutParams.rightMargin = 0;
                holder.beCardViewTotal.setLayoutParams(layoutParams);

                holder.beCardViewDisCount.setVisibility(View.VISIBLE);
                holder.beCardViewDisCount.setWordsFontColor("优惠", 12, R.color.color_999999, Typeface.DEFAULT);
                holder.beCardViewDisCount.setPriceFontColor(R.color.color_999999, orderItem.price_info.discount, 9, 14, 10, false, false);
            }
        }
        // Status 2 hides the countdown. Any other value, including 0 or an unknown code, is shown
        // as unpaid, with the countdown view given settlement_pay_countdown.
        if (orderItem.settlement_status == 2) {//预付款已关闭
            holder.tv_pay_status.setText(R.string.settlement_item_pay_close);
            holder.tv_pay_status.setTextColor(context.getResources().getColor(R.color.c_999999));
            holder.tv_pay_time_des.setVisibility(View.GONE);
            holder.tv_pay_time.setVisibility(View.GONE);
        } else {//未付款
            holder.tv_pay_status.setText(R.string.settlement_item_not_paid_status);//未付款
            holder.tv_pay_status.setTextColor(context.getResources().getColor(R.color.c_FF3F4F));
            holder.tv_pay_time_des.setText(R.string.settlement_item_pay_left_time);//剩余支付时间：
            holder.tv_pay_time_des.setVisibility(View.VISIBLE);
            holder.tv_pay_time.setVisibility(View.VISIBLE);
            holder.tv_pay_time.setTime(orderItem.settlement_pay_countdown);
        }
        // A new adapter is built on every bind with null data; the card's list is supplied by
        // setNewData after the adapter is attached.
        settlementAdapter = new BaseQuickAdapter<NotPaidOrderBean, BaseViewHolder>(R.layout.item_order_welfare, null) {
            @Override
            public void convert(BaseViewHolder helper, NotPaidOrderBean item) {
                ImageView imageView = helper.getView(R.id.orderItem_iv_image);
                TextView tvTitle = helper.getView(R.id.orderItem_tv_name);
                TextView tvPrice = helper.getView(R.id.orderItem_tv_price);
                TextView tvNum = helper.getView(R.id.orderItem_tv_num);
                // The divider in the product item layout is always hidden in this list.
                helper.getView(R.id.line_show).setVisibility(View.GONE);
                ImageLoadUtils.loadImage(mContext, item.image, imageView, 8);

                String prePrice;
                String iconStr;
                // Group-buy items get an icon before the name and a different price label than
                // ordinary items.
                if (item.is_groupbuy) {
                    Bitmap bitmap = BitmapFactory.decodeResource(tvTitle.getContext().getResources(), R.drawable.ic_order_detail_group_buy);
                    iconStr = "拼团 ";
                    SpannableString spannableStr = new SpannableString(iconStr + TextFormatUtil.format(item.name, mContext));
                    CenteredImageSpan span = new CenteredImageSpan(tvTitle.getContext(), bitmap, 1);
                    // The span covers indexes 0 to 2 of the three-character prefix, so the icon
                    // replaces its first two characters and the trailing space separates it from
                    // the name.
                    spannableStr.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTitle.setText(spannableStr);
                    prePrice = mContext.getResources().getString(R.string.order_item_group_buy_pre_price);
                } else {
                    tvTitle.setText(TextFormatUtil.format(item.name, mContext));
                    prePrice = mContext.getResources().getString(R.string.shop_cart_price);
                }
                tvNum.setText(mContext.getString(R.string.count_num, item.number));

                SpanUtils spanUtils = SpanUtils.with(tvPrice);
                // Each setForegroundColor colours the text appended just before it: the label in
                // c_999999, then pre_payment_price formatted through price_with_unit in c_333333.
                spanUtils.append(prePrice)
                        .setForegroundColor(mContext.getResources().getColor(R.color.c_999999))
                        .append(mContext.getResources().getString(R.string.price_with_unit, item.pre_payment_price))
                        .setForegroundColor(mContext.getResources().getColor(R.color.c_333333));

                // The times suffix is added only for a times card with a positive count. Times 0,
                // or an item that is not a times card, shows the price alone.
                if (item.is_times_card && item.times > 0) {
                    spanUtils.append(mContext.getString(R.string.price_times, item.times));
                }
                tvPrice.setText(spanUtils.create());
            }
        };
        //添加list，removeAll应用于删除按钮
        holder.rvSettlementList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        holder.rvSettlementList.setAdapter(settlementAdapter);
        // Receives the list prepared at the top of this method, which is an empty list rather than
        // null when the card has no settlement items.
        settlementAdapter.setNewData(settlementItems);
        settlementAdapter.notifyDataSetChanged();
        // Any product row tap reports the whole card's OrderListItemBean, not the tapped
        // NotPaidOrderBean; the row's position is not used.
        settlementAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    listener.onClickSettlement(orderItem);
                }
            }
        });

        //预付款键显示
        holder.fl_settlement_button.removeAllViews();
        // The buttons were cleared just before this check, so returning early for a null or empty
        // list leaves a recycled card with no buttons rather than stale ones.
        List<OrderButton> order_buttonsList = orderItem.buttons;
        if (order_buttonsList == null || order_buttonsList.size() == 0) {
            return;
        }
        for (int i = 0; i < orderItem.buttons.size(); ++i) {//orderItem中的获取pay---按钮
            // Every button on the card shares the card's settlement_id and position, which
            // createButtonView forwards on click.
            TextView buttonTextView = createButtonView(orderItem.buttons.get(i), orderItem.settlement_id, position);
            holder.fl_settlement_button.addView(buttonTextView);
        }

    }

    public class MySettlementOrderViewHolder extends GMRecyclerAdapter.GMViewHolder {


        @BindView(R.id.settlementItem_fl_button)
        public FlexboxLayout fl_settlement_button;
        @BindView(R.id.orderItem_tv_pay_status)
        public TextView tv_pay_status;
        @BindView(R.id.orderItem_tv_pay_time_des)
        public TextView tv_pay_time_des;
        @BindView(R.id.orderItem_tv_pay_time)
        public CountDownTextView2 tv_pay_time;
        @BindView(R.id.rv_settlementItem_list)
        public RecyclerView rvSettlementList;
        @BindView(R.id.tvOrderPayPriceDesc)
        public TextView tvOrderPayPriceDesc;
        @BindView(R.id.rl_bottom_function_price)
        public RelativeLayout rlBottomFunctionPrice;
        /**
         * The three price views hold the paid amount, the discount and the total, all filled in
         * bindSettlement from price_info.
         */
        @BindView(R.id.price_show)
        public BeautyCardPriceView beCardView;
        @BindView(R.id.price_show_discount)
        public BeautyCardPriceView beCardViewDisCount;
        @BindView(R.id.price_show_total)
        public BeautyCardPriceView beCardViewTotal;

        public MySettlementOrderViewHolder(View itemView) {
            super(itemView);

        }

    }
}
