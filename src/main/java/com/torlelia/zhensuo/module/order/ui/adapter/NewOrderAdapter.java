/*
 * Feeds an order list from OrderListItemBean rows, each shown either as a single order or as a
 * settlement that groups several orders, chosen by the bean's type. getItemViewType maps the type
 * to one of two holders, and onCreateViewHolder inflates the matching layout. onBindViewHolder
 * then routes to bindOrderItem or bindSettlementItem, which fill in text, images, countdowns and
 * child rows. Both binders build their action buttons through createButton and report clicks to
 * the OrderActionListener given to the constructor. The fields useServerTime and baseTime are
 * shared by all rows, so one row's group-buy countdown depends on what earlier bindings left in
 * baseTime.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.share.bean.ShareBean;
import com.google.android.flexbox.FlexboxLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedFadeInBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CountDownTextView;
import com.torlelia.zhensuo.common.view.CountDownTextView2;
import com.torlelia.zhensuo.module.order.bean.NotPaidOrderBean;
import com.torlelia.zhensuo.module.order.bean.OrderButton;
import com.torlelia.zhensuo.module.order.bean.OrderListItemBean;

import java.util.List;

import unnamed.BitmapImageSpan;
import unnamed.BaseListAdapter;
import unnamed.DensityUtils;
import unnamed.TimeUtils;
import unnamed.SchemeUtils;
import unnamed.PasswordUtils;

/**
 * 订单列表适配器
 */
public class NewOrderAdapter extends BaseListAdapter<OrderListItemBean> {

    /**
     * Built once in the constructor and reused for every image load in both row kinds.
     */
    private DisplayImageOptions imageOptions;


    public NewOrderAdapter(@NonNull Context context, @NonNull List<OrderListItemBean> b, OrderActionListener orderActionListener) {
        super(context, b);
        // The listener may be null; each click handler checks it at click time before calling it.
        listener = orderActionListener;
        // Images are cached in memory and on disk, drawn with 2.5dp rounded corners and a fade-in,
        // and decoded as RGB_565, which uses two bytes per pixel and has no alpha channel.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedFadeInBitmapDisplayer(DensityUtils.dpToPx(2.5f)))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /*********** View Holder And Adapter Stuff Start ************/

    @Override
    public int getViewTypeCount() {
        // This must match the number of distinct values getItemViewType returns, 0 and 1, so the
        // list keeps recycled views of each kind apart.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only type 0 is a single order; any other value, for example 2, is treated as a
        // settlement row.
        if (mBeans.get(position).type == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(int itemViewType, int position, View
            convertView, ViewGroup parent) {
        // Since getItemViewType only yields 0 or 1, the trailing null return is not reached
        // through it.
        if (itemViewType == 0) {
            return new ViewHolderOrder(View.inflate(context, R.layout.listitem_order, null));
        } else if (itemViewType == 1) {
            return new ViewHolderSettlement(View.inflate(context, R.layout.listitem_order_parent, null));
        }
        return null;
    }

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, int position, OrderListItemBean
            bean, int itemViewType) {
        // Each cast matches the holder that onCreateViewHolder made for the same view type. The
        // bean parameter is not used, because each binder rereads mBeans at the position.
        if (itemViewType == 0) {
            bindOrderItem((ViewHolderOrder) viewHolder, position);
        } else if (itemViewType == 1) {
            bindSettlementItem((ViewHolderSettlement) viewHolder, position);
        }
    }

    /**
     * When true, bindOrderItem overwrites baseTime only for a bean whose getDataTime is 0; when
     * false, every bound group-buy order overwrites it.
     */
    private boolean useServerTime;

    public void setUseServerTime(boolean useServerTime) {
        this.useServerTime = useServerTime;
    }

    /**
     * Shared by all rows and kept between bindings; it is read only in bindOrderItem's group-buy
     * countdown step.
     */
    private int baseTime;

    /**
     * 绑定套餐订单item
     */
    private void bindSettlementItem(ViewHolderSettlement sHolder, final int position) {
        final OrderListItemBean item = mBeans.get(position);
        List<NotPaidOrderBean> tempB = item.settlement;
        // Nothing is set without a settlement list: the totals, status, child rows, buttons and
        // click handler all come after this check.
        if (tempB == null) {
            return;
        }

        // The totals come from the item itself rather than being summed from its children, and
        // each is formatted through the order_item_rmb_price string.
        sHolder.tv_settlement_pre_payment_price.setText(context.getString(R.string.order_item_rmb_price, item.total_pre_payment_price));
        //院内实际需要支付
        sHolder.tv_settlement_hospital_price.setText(context.getString(R.string.order_item_rmb_price, item.total_hospital_payment));
        //下单价
        sHolder.tv_total_price.setText(context.getString(R.string.order_item_rmb_price, item.settlement_price));
        // Status 2 shows the closed label and the creation date. Any other status is shown as
        // unpaid with a live pay countdown. Both branches set the visibility of all three time
        // views, so a reused row does not keep the other state's layout.
        if (item.settlement_status == 2) {
            //已关闭
            sHolder.tv_pay_status.setText(R.string.settlement_item_pay_close);
            sHolder.tv_pay_status.setTextColor(context.getResources().getColor(R.color.f_content));

            sHolder.tv_pay_time_des.setVisibility(View.GONE);
            sHolder.tv_pay_time.setVisibility(View.GONE);
            sHolder.tv_create_time.setVisibility(View.VISIBLE);
            // The creation time is in seconds; multiplying by the long 1000L gives milliseconds
            // without int overflow.
            sHolder.tv_create_time.setText(TimeUtils.formatDate(item.settlement_create_time * 1000L, "yyyy-MM-dd"));
        } else {
            //未支付
            sHolder.tv_pay_status.setText(R.string.settlement_item_not_paid_status);
            sHolder.tv_pay_status.setTextColor(context.getResources().getColor(R.color.enhancement));

            sHolder.tv_pay_time_des.setText(R.string.settlement_item_pay_left_time);
            sHolder.tv_pay_time_des.setTextColor(context.getResources().getColor(R.color.enhancement));
            sHolder.tv_pay_time_des.setVisibility(View.VISIBLE);

            //设置时间
            sHolder.tv_pay_time.setVisibility(View.VISIBLE);
            sHolder.tv_create_time.setVisibility(View.GONE);

            // settlement_pay_countdown is passed to CountDownTextView2 as given, with no
            // adjustment for time elapsed since the data arrived.
            sHolder.tv_pay_time.setTime(item.settlement_pay_countdown);
            sHolder.tv_pay_time.setTextColor(context.getResources().getColor(R.color.enhancement));
        }

        //清除子view
        sHolder.ll_parent.removeAllViews();

        // ll_parent was emptied just above because the holder is reused. Each settlement entry
        // then gets a freshly inflated child row, so a list of n entries yields n children.
        for (int i = 0; i < tempB.size(); i++) {
            // Child views are looked up by id on each pass rather than kept in a holder, because
            // their count varies from row to row.
            View childView = View.inflate(context, R.layout.listitem_order_child, null);
            ImageView iv_img = (ImageView) childView.findViewById(R.id.order_item_iv_image);
            TextView tv_content = (TextView) childView.findViewById(R.id.order_item_tv_name);
            TextView tv_options = (TextView) childView.findViewById(R.id.order_item_tv_options);
            TextView tv_price = (TextView) childView.findViewById(R.id.order_item_tv_price);
            TextView tv_price_des = (TextView) childView.findViewById(R.id.order_item_tv_price_des);
            TextView tv_count = (TextView) childView.findViewById(R.id.order_item_tv_count);
            //保险
            RelativeLayout rl_insurance = (RelativeLayout) childView.findViewById(R.id.order_item_rl_insurance);
            TextView tv_insurance_name = (TextView) childView.findViewById(R.id.order_item_tv_insurance_name);
            TextView tv_insurance_price = (TextView) childView.findViewById(R.id.order_item_tv_insurance_price);

            ImageLoader.getInstance().displayImage(item.settlement.get(i).image, iv_img, imageOptions);
            if (item.settlement.get(i).is_groupbuy) {
                Bitmap translateIcon = BitmapFactory.decodeResource(tv_content.getContext().getResources(), R.drawable.ic_order_detail_group_buy);
                // The text starts with the two characters 拼团 and a space. The span over indices 0
                // to 2 draws the group-buy icon in place of those two characters, leaving the
                // space as a gap before the name.
                SpannableString spannableStringTranslate = new SpannableString("拼团 " + PasswordUtils.convert(item.settlement.get(i).name, context));
                spannableStringTranslate.setSpan(new BitmapImageSpan(tv_content.getContext(), translateIcon, 1), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_content.setText(spannableStringTranslate);
            } else {
                tv_content.setText(PasswordUtils.convert(item.settlement.get(i).name, context));
            }

            tv_options.setText(item.settlement.get(i).options_desc);
            // pre_payment_price is shown raw, unlike the totals above, which go through the
            // currency format string.
            tv_price.setText(item.settlement.get(i).pre_payment_price + "");
            tv_count.setText(context.getString(R.string.count, item.settlement.get(i).number));

            // TextUtils.isEmpty is also true for null, so an entry with no insurance name hides
            // the insurance row.
            if (TextUtils.isEmpty(item.settlement.get(i).insurance_name)) {
                rl_insurance.setVisibility(View.GONE);
            } else {
                rl_insurance.setVisibility(View.VISIBLE);
                tv_insurance_name.setText(item.settlement.get(i).insurance_name);
                tv_insurance_price.setText(context.getString(R.string.order_item_rmb_price, item.settlement.get(i).insurance_price));
            }

            // Insurance takes priority over group buy: an entry with both flags set shows
            // order_item_price_total.
            if (item.settlement.get(i).is_insurance) {
                tv_price_des.setText(R.string.order_item_price_total);
            } else if (item.settlement.get(i).is_groupbuy) { //显示为团购价
                tv_price_des.setText(R.string.order_item_group_buy_pre_price);
            } else {
                tv_price_des.setText(R.string.shop_cart_price);
            }
            sHolder.ll_parent.addView(childView);
        }

        //添加按钮
        sHolder.fl_settlement_button.removeAllViews();
        // The button container was cleared just above, so a null or empty button list leaves it
        // empty. Otherwise one styled button per entry is added in list order, each tied to
        // settlement_id.
        if (item.buttons == null || item.buttons.size() == 0) {
            //do nothing
        } else {
            for (int i = 0; i < item.buttons.size(); i++) {
                TextView textView = createButton(item.buttons.get(i), item.settlement_id, position);
                sHolder.fl_settlement_button.addView(textView);
            }
        }

        //item click
        sHolder.ll_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole child container forwards clicks with the settlement item itself, and
                // the listener is looked up at click time, not at bind time.
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    /**
     * 动态创建button
     */
    private TextView createButton(final OrderButton button, final String orderId, final int position) {
        // Builds one button from the title, with 12dp horizontal and 6dp vertical padding, sized
        // to wrap its text inside the FlexboxLayout it is added to.
        TextView tv = new TextView(context);
        tv.setText(button.title);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(DensityUtils.dpToPx(12), DensityUtils.dpToPx(6), DensityUtils.dpToPx(12), DensityUtils.dpToPx(6));
        // Left and bottom margins of 10dp space the buttons apart, including
        // across wrapped lines.
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        int left = DensityUtils.dpToPx(10);
        int right = 0;
        int top = 0;
        int bottom = DensityUtils.dpToPx(10);
        lp.setMargins(left, top, right, bottom);
        tv.setLayoutParams(lp);

        // Types 1 to 4 choose a background and text colour. Any other type keeps the TextView's
        // default look but still gets a click handler.
        switch (button.type) {
            case 1: //红色实心
                tv.setBackgroundResource(R.drawable.gm_btn_round_corners_solid_red);
                tv.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 2: //黑色空心
                tv.setBackgroundResource(R.drawable.bg_order_list_stroke_black);
                tv.setTextColor(context.getResources().getColor(R.color.f_content));
                break;
            case 3: //红色空心
                tv.setBackgroundResource(R.drawable.bg_order_list_stroke_red);
                tv.setTextColor(context.getResources().getColor(R.color.enhancement));
                break;
            case 4://置灰
                tv.setBackgroundResource(R.drawable.bg_order_list_disabled);
                tv.setTextColor(context.getResources().getColor(R.color.f_disabled));
                break;
            default:
                break;
        }

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty button_id is sent as an empty string, so the listener never gets
                // null for it. url and share_data pass through unchanged, and position is the one
                // captured when the row was bound.
                if (listener != null && button != null) {
                    listener.onButtonClick(button.url,
                            TextUtils.isEmpty(button.button_id) ? "" : button.button_id,
                            orderId,
                            button.share_data,
                            position);
                }
            }
        });
        return tv;
    }


    public class ViewHolderOrder extends ViewHolder {

        @Bind(R.id.orderItem_iv_image)
        public ImageView iv_img;
        @Bind(R.id.orderItem_tv_name)
        public TextView tv_content;
        @Bind(R.id.orderItem_tv_price_des)
        public TextView tv_price_desc;
        @Bind(R.id.orderItem_tv_price)
        public TextView tv_price;

        @Bind(R.id.orderItem_tv_preTotalPayment_price)
        public TextView tv_pre_payment;
        @Bind(R.id.orderItem_tv_totalHospitalPayment_price)
        public TextView tv_hospital_payment;
        @Bind(R.id.orderItem_tv_total_price)
        public TextView tv_total_price;

        @Bind(R.id.orderItem_tv_options)
        public TextView tv_options;

        @Bind(R.id.orderItem_fl_button)
        public FlexboxLayout fl_order_button;

        @Bind(R.id.orderItem_tv_pay_status)
        public TextView tv_pay_status;
        @Bind(R.id.orderItem_tv_pay_time)
        public TextView tv_pay_time;

        @Bind(R.id.orderItem_tv_contact_customer)
        public TextView tv_contact_customer;

        @Bind(R.id.orderItem_ll_huabei_refund_error)
        public LinearLayout ll_huabei_error;

        @Bind(R.id.orderItem_ll_group_buy_info)
        public LinearLayout ll_group_buy_info;//拼团信息显示
        @Bind(R.id.orderItem_tv_group_buy_status)
        public TextView tv_group_buy_status;
        @Bind(R.id.orderItem_tv_group_buy_info)
        public TextView tv_group_buy_info;
        /**
         * Group-buy countdown: bindOrderItem gives it a remaining value already reduced by the
         * elapsed time and never below 0.
         */
        @Bind(R.id.orderItem_tv_group_buy_time)
        public CountDownTextView tv_group_buy_time;

        public ViewHolderOrder(View view) {
            super(view);
        }

        @Override
        public View getView() {
            return itemView;
        }
    }

    /**
     * Reuses several orderItem_ ids from the order layout. Here orderItem_tv_pay_time is a
     * CountDownTextView2, while in ViewHolderOrder it is a plain TextView showing the creation
     * date.
     */
    public class ViewHolderSettlement extends ViewHolder {

        @Bind(R.id.orderItem_ll_prent)
        public LinearLayout ll_parent;
        @Bind(R.id.settlementItem_tv_preTotalPayment_price)
        public TextView tv_settlement_pre_payment_price;
        @Bind(R.id.settlementItem_tv_totalHospitalPayment_price)
        public TextView tv_settlement_hospital_price;//院内支付
        @Bind(R.id.settlementItem_fl_button)
        public FlexboxLayout fl_settlement_button;

        @Bind(R.id.settlementItem_tv_total_price)
        public TextView tv_total_price;
        @Bind(R.id.orderItem_tv_pay_status)
        public TextView tv_pay_status;
        @Bind(R.id.orderItem_tv_pay_time_des)
        public TextView tv_pay_time_des;
        @Bind(R.id.orderItem_tv_pay_time)
        public CountDownTextView2 tv_pay_time;
        @Bind(R.id.orderItem_tv_create_time)
        public TextView tv_create_time;

        public ViewHolderSettlement(View view) {
            super(view);
        }

        @Override
        public View getView() {
            return itemView;
        }
    }

    /**
     * 动态绑定
     */
    public void bindOrderItem(ViewHolderOrder oHolder, final int position) {
        final OrderListItemBean item = mBeans.get(position);
        // The method returns with nothing drawn when the order, its status or its button list is
        // missing. Past this point, status text and buttons are read without further checks.
        if (item.order == null || item.order.order_status == null || item.buttons == null) {
            return;
        }

        ImageLoader.getInstance().displayImage(item.order.image, oHolder.iv_img, imageOptions);

        // Group-buy orders get the icon span and the group-buy price label; other orders get the
        // plain name and the shop-cart price label.
        if (item.order.is_groupbuy) {
            Bitmap translateIcon = BitmapFactory.decodeResource(oHolder.tv_content.getContext().getResources(), R.drawable.ic_order_detail_group_buy);
            SpannableString spannableStringTranslate = new SpannableString("拼团 " + PasswordUtils.convert(item.order.service_name, context));
            spannableStringTranslate.setSpan(new BitmapImageSpan(oHolder.tv_content.getContext(), translateIcon, 1), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            oHolder.tv_content.setText(spannableStringTranslate);
            oHolder.tv_price_desc.setText(R.string.order_item_group_buy_pre_price);
        } else {
            oHolder.tv_content.setText(PasswordUtils.convert(item.order.service_name, context));
            oHolder.tv_price_desc.setText(R.string.shop_cart_price);
        }

        // The team block is shown only when display_groupbuy_team_info is set, and only then is
        // groupbuy_team_info read, so it may be null otherwise.
        if (item.order.display_groupbuy_team_info) {
            //拼团详情填充
            oHolder.ll_group_buy_info.setVisibility(View.VISIBLE);
            oHolder.tv_group_buy_info.setText(context.getString(R.string.order_item_group_buy_desc, item.order.groupbuy_team_info.left_user_number));
            //设置时间
            if (useServerTime) {
                if (item.order.getDataTime == 0) {
                    //只有当返回时间为空时改变这个基础时间
                    baseTime = item.order.getDataTime;
                }
            } else {
                baseTime = item.order.getDataTime;
            }
            // The remaining time is the countdown minus the elapsed seconds, clamped at 0. With a
            // countdown of 3600 and dps of 5000, dps / 1000 is 5 and the view gets 3595. With dps
            // of 4000000 the difference is negative, so 0 is shown.
            int dps = (int) System.currentTimeMillis() - baseTime;
            if (item.order.groupbuy_team_info.countdown - dps / 1000 > 0) {
                oHolder.tv_group_buy_time.setTime(item.order.groupbuy_team_info.countdown - dps / 1000);
            } else {
                oHolder.tv_group_buy_time.setTime(0);
            }
        } else {
            oHolder.ll_group_buy_info.setVisibility(View.GONE);
        }

        // tv_price shows total_price raw, while tv_total_price below shows the same value through
        // the currency format.
        oHolder.tv_price.setText(item.order.total_price + "");

        oHolder.tv_options.setText(item.order.options_desc);
        oHolder.tv_pre_payment.setText(item.order.hint);
        // The hospital amount is prefixed with a literal ¥ rather than going through the
        // order_item_rmb_price format that the settlement row uses.
        oHolder.tv_hospital_payment.setText("¥" + item.order.hospital_payment);
        oHolder.tv_total_price.setText(context.getString(R.string.order_item_rmb_price, item.order.total_price));

        // Cleared before refilling because the holder is reused; each button is tied to order_id
        // rather than to a settlement id.
        oHolder.fl_order_button.removeAllViews();
        if (item.buttons == null || item.buttons.size() == 0) {
            //do nothing
        } else {
            for (int i = 0; i < item.buttons.size(); i++) {
                TextView textView = createButton(item.buttons.get(i), item.order.order_id, position);
                oHolder.fl_order_button.addView(textView);
            }
        }

        // The status text comes from the order_status object that was checked for null at the
        // start.
        oHolder.tv_pay_status.setText(item.order.order_status.text);
        //创建时间
        oHolder.tv_pay_time.setText(TimeUtils.formatDate(item.order.create_time * 1000L, "yyyy-MM-dd"));

        // A non-empty custom_url shows the refund-error block, and the contact link below opens
        // that same url.
        if (!TextUtils.isEmpty(item.custom_url)) {
            oHolder.ll_huabei_error.setVisibility(View.VISIBLE);
        } else {
            oHolder.ll_huabei_error.setVisibility(View.GONE);
        }

        //联系客服文字添加下划线
        oHolder.tv_contact_customer.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // setFlags replaces every paint flag with the underline flag alone, which drops
        // anti-aliasing, so anti-aliasing is turned back on after it.
        oHolder.tv_contact_customer.getPaint().setAntiAlias(true); //抗锯齿
        // The handler is set on every bind, even while the block is hidden, and it opens whatever
        // custom_url the bound item carries.
        oHolder.tv_contact_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeUtils.openScheme(context, item.custom_url);
            }
        });
    }

    /******************** Listener stuff *******************/

    private OrderActionListener listener;

    /**
     * Receives row and button clicks from both row kinds; the adapter calls it only while it is
     * non-null.
     */
    public interface OrderActionListener {

        /**
         * item的点击事件
         */
        void onItemClick(OrderListItemBean item);

        /**
         * 点击底部按钮的事件
         *
         * @param url        点击按钮跳转的url
         * @param buttonId   每个按钮的id
         * @param orderId    所在的item id
         * @param share_data 能分享的分享需要的数据
         * @param position   位置
         */
        void onButtonClick(String url, String buttonId, String orderId, ShareBean share_data, int position);
    }
}
