/*
 * An entry in the order list, shown as a card whose type depends on the type field. It carries an
 * OrderItem, unpaid settlement lines, service lines, a header, price and installment data, and
 * buttons.
 */
package com.torlelia.zhensuo.module.order.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;

import java.util.List;

public class OrderListItemBean extends CardBean {

    public int type;
    public String settlement_id;
    public OrderItem order;
    public String beauty_card_payment_id;
    public int beauty_card_pay_countdown;
    public long settlement_create_time;
    public int settlement_status;
    public int settlement_pay_countdown;
    public HeaderItem header;
    public String total_hospital_payment;
    public String total_pre_payment_price;
    public List<NotPaidOrderBean> settlement;
    public List<Service> services;
    public int number;
    public int settlement_price;
    public String settlement_name;
    public String payment_total_fee;
    public boolean gift_exchange;
    public String custom_url;
    public PriceInfoBean price_info;
    public OrderInstallmentInfo installment;
    public RenmaiInstallmentInfo renmai_installment;
    public BeautyCardPaymentStatus beauty_card_payment_status;
    public String exposure;
    public String gm_url;
    public List<OrderButton> buttons;

    public int order_count;
    @Override
    public int getCardType() {
        // Maps type to card type: 0 gives 51, 1 gives 52, 3 gives 63 and 4 gives 64. Type 2, or
        // any other value, falls through to -1.
        switch (type) {
            case 0:
                return 51;
            case 1:
                return 52;
            case 3:
                return 63;
            case 4:
                return 64;
        }
        return -1;
    }

    @Override
    public String getUniqueId() {
        return null;
    }

    /**
     * Never returns null: a null or empty exposure becomes an empty string.
     */
    @Override
    public String getExposure() {
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }

    /**
     * Service line whose order_price is a string, unlike the int order_price in CommodityService.
     */
    public static class Service {
        public String image;
        public String order_price;
        public int number;
        public String title;
        public int sku_times;
    }

    /**
     * Beauty-card payment status: an int code with its display text.
     */
    public static class BeautyCardPaymentStatus {
        public int status;
        public String text;
    }
}
