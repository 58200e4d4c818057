/*
 * Shows a list of order cards: each row's views are filled from one order bean, and taps are
 * passed on to the listener given at construction. `onCreateViewHolder` inflates the order item
 * layout. `onBindViewHolder` hands each holder and bean to `bindOrderItem`, which sets the image,
 * name, price lines, group-buy countdown, status, header and help link, and builds one styled
 * button per entry in the bean's button list through `createOrderButton`. Holders are reused
 * across beans, so most branches that show, fill or attach a listener to a view have a matching
 * branch that hides or clears it. The listener may be null and is checked at each tap.
 */
package com.torlelia.zhensuo.module.personal.ui.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.Gravity;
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
import com.google.android.flexbox.FlexboxLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CountDownTextView;
import com.torlelia.zhensuo.module.order.bean.OrderButton;
import com.torlelia.zhensuo.module.order.bean.OrderListItemBean;
import com.torlelia.zhensuo.module.order.ui.view.BeautyCardPriceView;
import com.torlelia.zhensuo.module.order.ui.view.PriceView;
import com.torlelia.zhensuo.module.personal.ui.provider.listener.IOrderListener;
import com.torlelia.zhensuo.utils.SpanUtils;

import unnamed.BaseCardAdapter;
import unnamed.CenteredImageSpan;
import unnamed.CircleCropTransform;
import unnamed.DensityUtils;
import unnamed.GlideRequests;
import unnamed.GlideOptions;
import unnamed.ImageLoadUtils;
import unnamed.SchemeUtils;
import unnamed.TextFormatUtil;

public class PersonalMyOrderProvider extends BaseCardAdapter<OrderListItemBean, PersonalMyOrderProvider.MyOrderViewHolder> {
    /**
     * Used to inflate rows, create buttons, load images and read strings, colors and dimensions.
     */
    public Context context ;

    /**
     * May be null. Every tap handler below checks it at tap time, so a null listener simply turns
     * taps into no-ops.
     */
    public IOrderListener listener;
    public PersonalMyOrderProvider(@NonNull Context context,IOrderListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Builds one tappable text button for a row. It uses wrap-content size, 12dp by 6dp padding,
     * and a 13dp left and 10dp bottom margin inside the flexbox, so buttons wrap with even gaps.
     */
    public final TextView createOrderButton(final OrderButton button, final String orderId, final int position) {
        TextView tv = new TextView(context);
        tv.setText(button.title);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(DensityUtils.dpToPx(12), DensityUtils.dpToPx(6), DensityUtils.dpToPx(12), DensityUtils.dpToPx(6));
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(DensityUtils.dpToPx(13), 0, 0, DensityUtils.dpToPx(10));
        tv.setLayoutParams(lp);
        // Types 1 to 4 each choose a background and text color. Any other type keeps the default
        // `TextView` look, but the button stays tappable.
        switch (button.type) {
            case 1:
                //实心红色
                tv.setBackgroundResource(R.drawable.gm_btn_round_corners_solid_red);
                tv.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 2:
                //边框黑色
                tv.setBackgroundResource(R.drawable.bg_order_list_stroke_black);
                tv.setTextColor(context.getResources().getColor(R.color.f_content));
                break;
            case 3:
                tv.setBackgroundResource(R.drawable.bg_order_list_stroke_red);
                tv.setTextColor(context.getResources().getColor(R.color.c_ff3f4f));
                break;
            case 4:
                //不可点击
                tv.setBackgroundResource(R.drawable.bg_order_list_disabled);
                tv.setTextColor(context.getResources().getColor(R.color.f_disabled));
                break;
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the button's url, its id (an empty string when the id is null or empty),
                // the order id, the share data, the row position and the title. `position` is
                // captured when the button is built.
                if (listener != null) {
                    listener.onClickButton(button.url,
                            TextUtils.isEmpty(button.button_id)?"":button.button_id,
                            orderId,button.share_data, position,button.title);
                }
            }
        });
        return tv;
    }
    /**
     * Overwritten on each bind with the bean's data time and read only within that same bind.
     */
    public int startTime;
    /**
     * Fills every part of a row from one bean. It runs on each bind, so views it changes in one
     * case are set back in the other case wherever a matching branch exists.
     */
    public final void bindOrderItem(@NonNull MyOrderViewHolder holder, @NonNull final OrderListItemBean bean, final int position) {
        // When the order, its status or the button list is null, the method returns before any
        // view is changed.
        if (bean.order == null || bean.order.order_status == null || bean.buttons == null) {
            return;
        }
        holder.view.setVisibility(View.GONE);
        ImageLoadUtils.loadImage(context, bean.order.image, holder.imageView, 8);
        // The count label is always formatted with 1, whatever the bean holds.
        holder.tvNum.setText(context.getString(R.string.count_num, 1));

        if (bean.price_info != null) {
            holder.beCardView.setWordsFontColor("实付预付款", 13, R.color.color_333333, Typeface.DEFAULT_BOLD);
            holder.beCardView.setPriceFontColor(R.color.color_333333, bean.price_info.pay, 9, 15, 10, false, true);

            // A discount of exactly "0.00" hides the discount view and moves the total 6dp in from
            // the right. Any other value, including null or empty, takes the else branch, which
            // shows the discount and resets the margin to 0. For example, "10.00" shows both the
            // total and the discount.
            if (!TextUtils.isEmpty(bean.price_info.discount) && bean.price_info.discount.equals("0.00")) {
                //隐藏优惠金额view
                holder.beCardViewDisCount.setVisibility(View.GONE);
                //改变合计金额位置
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.beCardViewTotal.getLayoutParams();
                // `setLayoutParams` is called again after the margin change, so the view picks up
                // the new margin.
                params.rightMargin = DensityUtils.dpToPx(6);
                holder.beCardViewTotal.setLayoutParams(params);

                holder.beCardViewTotal.setWordsFontColor("预付款合计", 12, R.color.color_999999, Typeface.DEFAULT);
                holder.beCardViewTotal.setPriceFontColor(R.color.color_999999, bean.price_info.total, 9, 14, 10, false, false);
            } else {
                holder.beCardViewTotal.setWordsFontColor("预付款合计", 12, R.color.color_999999, Typeface.DEFAULT);
                holder.beCardViewTotal.setPriceFontColor(R.color.color_999999, bean.price_info.total, 9, 14, 10, true, false);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.beCardViewTotal.getLayoutParams();
                params.rightMargin = 0;
                holder.beCardViewTotal.setLayoutParams(params);

                holder.beCardViewDisCount.setVisibility(View.VISIBLE);
                holder.beCardViewDisCount.setWordsFontColor("优惠", 12, R.color.color_999999, Typeface.DEFAULT);
                holder.beCardViewDisCount.setPriceFontColor(R.color.color_999999, bean.price_info.discount, 9, 14, 10, false, false);
            }
        }

        // 拼团和普通服务价格显示
        if (bean.order.is_groupbuy) {
            // Decodes the group-buy icon for the image span placed in front of the service name.
            Bitmap bitmap = BitmapFactory.decodeResource(holder.tvName.getContext().getResources(), R.drawable.ic_order_detail_group_buy);
            // The span runs from character 0 to 2, which covers the two characters before the
            // space in the prefix, so the icon sits over that range and the service name follows
            // it.
            int length = 2;
            SpannableString spannableString = new SpannableString("拼团 " + TextFormatUtil.formatServiceName(bean.order.service_name, context));
            spannableString.setSpan(new CenteredImageSpan(holder.tvName.getContext(), bitmap, DynamicDrawableSpan.ALIGN_BASELINE), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvName.setText(spannableString);

            // Grey label then dark price. The formatted price string gets ".00" appended, so the
            // shown amount always ends in that suffix.
            SpanUtils preSpanUtils = SpanUtils.with(holder.tvPrice).append(context.getString(R.string.order_item_group_buy_pre_price))
                    .setForegroundColor(context.getResources().getColor(R.color.c_999999))
                    .append(context.getString(R.string.rmb_symbol, bean.order.total_price) + ".00")
                    .setForegroundColor(context.getResources().getColor(R.color.c_333333));
            // The times suffix is added only for a times-card order whose `times` is above zero; 0
            // or a negative count adds nothing.
            if (bean.order.is_times_card) {
                int pack_times = bean.order.times;
                if (pack_times > 0) {
                    preSpanUtils.append(context.getString(R.string.price_times, pack_times));
                }
            }
            holder.tvPrice.setText(preSpanUtils.create());
        } else {
            holder.tvName.setText(TextFormatUtil.formatServiceName(bean.order.service_name, context));
            SpanUtils priceSpanUtils = SpanUtils.with(holder.tvPrice).append(context.getString(R.string.shop_cart_price))
                    .setForegroundColor(context.getResources().getColor(R.color.c_999999))
                    .append(context.getString(R.string.rmb_symbol, bean.order.total_price) + ".00")
                    .setForegroundColor(context.getResources().getColor(R.color.c_333333));
            if (bean.order.is_times_card) {
                int pack_times = bean.order.times;
                if (pack_times > 0) {
                    priceSpanUtils.append(context.getString(R.string.price_times, pack_times));
                }
            }
            holder.tvPrice.setText(priceSpanUtils.create());
        }
        // This block shows the team info and starts the countdown, and the else branch hides the
        // whole block, so a reused row does not keep another order's countdown.
        if (bean.order.display_groupbuy_team_info) {
            holder.ll_group_buy_info.setVisibility(View.VISIBLE);
            holder.tv_group_buy_info.setText(context.getString(R.string.order_item_group_buy_desc, bean.order.groupbuy_team_info.left_user_number));
            // 倒计时减去数据获取后已经过的秒数
            startTime = bean.order.getDataTime;
            // The code treats the gap between now and the bean's data time as milliseconds, then
            // divides it by 1000 to get elapsed seconds.
            int cur = (int) System.currentTimeMillis()-startTime;
            // Example: a countdown of 3600 and a gap of 90000 ms give 3600 - 90 = 3510 seconds
            // left.
            int left = bean.order.groupbuy_team_info.countdown - cur/1000;
            // Time already used up is clamped to 0, so the countdown is never given a negative
            // value.
            if(left>0){
                holder.tv_group_buy_time.setTime(left);
            }else{
                holder.tv_group_buy_time.setTime(0);
            }

        } else {
            holder.ll_group_buy_info.setVisibility(View.GONE);
        }
        // Clears the buttons added on an earlier bind of this reused holder, so buttons do not
        // pile up across orders.
        holder.fl_order_button.removeAllViews();
        if (bean.buttons != null && bean.buttons.size() != 0) {
            for (int i = 0; i < bean.buttons.size(); i++) {
                // One button per list entry, in list order; an empty list leaves the flexbox
                // empty.
                TextView tv = createOrderButton(bean.buttons.get(i), bean.order.order_id,position);
                holder.fl_order_button.addView(tv);
            }
        }
        holder.tv_pay_status.setText(bean.order.order_status.text);
        // With a header, the row loads a circle-cropped icon, shows the title and makes the status
        // row tappable. Without one, the else branch clears all three.
        if(bean.header!=null){
            GlideRequests.with(context).load(bean.header.icon_url).apply(GlideOptions.bitmapTransform(new CircleCropTransform())).into(holder.imageViewProject);
            holder.textViewProjectTitle.setText(bean.header.title);

            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onTitleItemClick(bean, position,bean.order.order_id,"organization");
                    }
                }
            });
        }else{
            // Cancels or clears any image loaded for an earlier bean, so a reused row does not
            // show another order's icon.
            GlideRequests.with(context).clear(holder.imageViewProject);
            holder.textViewProjectTitle.setText("");
            holder.relativeLayout.setOnClickListener(null);
        }

        // The arrow shows only when there is a header with a non-empty title, which is narrower
        // than the header check above.
        if(bean.header==null || TextUtils.isEmpty(bean.header.title)){
            holder.imageViewArrow.setVisibility(View.GONE);
        }else{
            holder.imageViewArrow.setVisibility(View.VISIBLE);
        }
        // Only status "1" shows the expiry line; any other status, including null, hides it.
        if(TextUtils.equals("1",bean.order.order_status.status)){
            holder.tv_pay_time.setVisibility(View.VISIBLE);
            holder.tv_pay_time.setText("有效期至："+bean.order.expire_time);
        }else{
            holder.tv_pay_time.setVisibility(View.GONE);
        }

        // A non-empty `custom_url` shows the help block; otherwise it is hidden.
        if(!TextUtils.isEmpty(bean.custom_url)){
            holder.ll_huabei_error.setVisibility(View.VISIBLE);
        }else{
            holder.ll_huabei_error.setVisibility(View.GONE);
        }

        // `setFlags` replaces all paint flags with the underline flag alone, which also drops
        // anti-aliasing.
        holder.tv_contact_customer.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Turns anti-aliasing back on after `setFlags` cleared it above.
        holder.tv_contact_customer.getPaint().setAntiAlias(true);

        // The handler is attached on every bind and reads this bean's `custom_url` when tapped,
        // even when the help block is hidden.
        holder.tv_contact_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeUtils.openScheme(context,bean.custom_url);
            }
        });

    }

    /**
     * Forwards a whole-card tap to the listener with the tapped bean and its position, or does
     * nothing when the listener is null.
     */
    @Override
    public void onCardItemClick(View view, OrderListItemBean cardItem, int position) {
        if (listener != null) {
            listener.onItemClick(cardItem, position);
        }
    }

    /**
     * All binding logic lives in `bindOrderItem`; this override only passes the holder, bean and
     * position through.
     */
    @Override
    public void onBindViewHolder(@NonNull MyOrderViewHolder holder, @NonNull OrderListItemBean bean, int i) {
        bindOrderItem(holder,bean,i);
    }

    @NonNull
    @Override
    public MyOrderViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        // Inflates through the stored context with no parent, without using the supplied inflater
        // or view group.
        return new MyOrderViewHolder(View.inflate(context, R.layout.listitem_order, null));
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter. Each field carries the view
     * id that the matching binding class looks up.
     */
    public class MyOrderViewHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R.id.orderItem_fl_button)
        public FlexboxLayout fl_order_button;
        @BindView(R.id.orderItem_tv_pay_status)
        public TextView tv_pay_status;
        @BindView(R.id.orderItem_tv_pay_time)
        public TextView tv_pay_time;
        @BindView(R.id.orderItem_tv_contact_customer)
        public TextView tv_contact_customer;
        @BindView(R.id.orderItem_ll_huabei_refund_error)
        public LinearLayout ll_huabei_error;
        @BindView(R.id.orderItem_ll_group_buy_info)
        public LinearLayout ll_group_buy_info;
        @BindView(R.id.orderItem_tv_group_buy_status)
        public TextView tv_group_buy_status;
        @BindView(R.id.orderItem_tv_group_buy_info)
        public TextView tv_group_buy_info;
        @BindView(R.id.orderItem_tv_group_buy_time)
        public CountDownTextView tv_group_buy_time;

        @BindView(R.id.orderItem_iv_image)
        public ImageView imageView;
        @BindView(R.id.orderItem_tv_name)
        public TextView tvName;
        @BindView(R.id.orderItem_tv_price)
        public TextView tvPrice;
        @BindView(R.id.orderItem_tv_num)
        public TextView tvNum;
        @BindView(R.id.ll_order_pay_price_desc)
        public TextView tvOrderPayPriceDesc;
        @BindView(R.id.ll_order_pay_price)
        public PriceView orderPayPrice;
        @BindView(R.id.rl_bottom_function_price)
        public RelativeLayout rlBottomFunctionPrice;
        @BindView(R.id.gif_card_project_avatar)
        public ImageView imageViewProject;
        @BindView(R.id.project_title)
        public TextView textViewProjectTitle;
        @BindView(R.id.price_show)
        public BeautyCardPriceView beCardView;
        @BindView(R.id.price_show_discount)
        public BeautyCardPriceView beCardViewDisCount;
        @BindView(R.id.price_show_total)
        public BeautyCardPriceView beCardViewTotal;
        @BindView(R.id.line_show)
        public View view;
        @BindView(R.id.orderItem_rl_pay_status)
        public RelativeLayout relativeLayout;
        @BindView(R.id.iv_right_arrow)
        public ImageView imageViewArrow;

        public MyOrderViewHolder(View view) {
            super(view);
        }
    }
}
