/*
 * Builds the payment-method rows for an order screen: each PaymentTypeItem pairs a type code with
 * a title string resource, an icon drawable and a describe text resolved when the item is made.
 * The static factories create a fresh instance on every call, so a caller can flip selected on one
 * item without touching another. getDataSource yields only the PAY_TYPE_ALIPAY and PAY_TYPE_WX
 * rows; PAY_TYPE_HUABEI rows come only from getHuabeiType or getHuabeiType2.
 */
package com.torlelia.zhensuo.module.order.bean;

import com.torlelia.zhensuo.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceUtils;

public class PaymentTypeItem {
    public static final int PAY_TYPE_ALIPAY = 0;
    public static final int PAY_TYPE_WX = 1;
    public static final int PAY_TYPE_HUABEI = 3;
    public int type;
    /**
     * title and icon hold Android resource ids, not text or images, while describe already holds
     * resolved text.
     */
    public int title;
    public int icon;
    public String describe;
    public String highlight_describe;
    public boolean selected;
    public boolean recommend;
    public String from;
    /**
     * Leaves highlight_describe and from null; only the eight-argument constructor sets them.
     */
    public PaymentTypeItem(int type, int title, int icon, String describe, boolean selected, boolean recommend) {
        this.type = type;
        this.title = title;
        this.icon = icon;
        this.describe = describe;
        this.selected = selected;
        this.recommend = recommend;
    }

    /**
     * Returns a new mutable list each call, with PAY_TYPE_ALIPAY first as selected and
     * recommended, then PAY_TYPE_WX unselected and not recommended.
     */
    public static List<PaymentTypeItem> getDataSource() {
        List<PaymentTypeItem> mData = new ArrayList<>();
        PaymentTypeItem alipayType = new PaymentTypeItem(PAY_TYPE_ALIPAY, R.string.order_payment_zfb_title, R.drawable.ic_pay_zhifubao, ResourceUtils.getString(R.string.order_payment_zfb_descript), true, true);
        PaymentTypeItem wxType = new PaymentTypeItem(PAY_TYPE_WX, R.string.order_payment_wx_title, R.drawable.ic_pay_weixin, ResourceUtils.getString(R.string.order_payment_wx_descript), false, false);
        mData.add(alipayType);
        mData.add(wxType);
        return mData;
    }

    public static PaymentTypeItem getAlipayType() {
        return new PaymentTypeItem(PAY_TYPE_ALIPAY, R.string.order_payment_zfb_title, R.drawable.ic_pay_zhifubao, ResourceUtils.getString(R.string.order_payment_zfb_descript), true, true);
    }

    public static PaymentTypeItem getWechatType() {
        return new PaymentTypeItem(PAY_TYPE_WX, R.string.order_payment_wx_title, R.drawable.ic_pay_weixin, ResourceUtils.getString(R.string.order_payment_wx_descript), false, false);
    }

    public static PaymentTypeItem getHuabeiType() {
        return new PaymentTypeItem(PAY_TYPE_HUABEI, R.string.order_payment_hb_title, R.drawable.ic_pay_huabei, ResourceUtils.getString(R.string.order_payment_huabei_descript), false, false);
    }

    /**
     * Unlike getHuabeiType, the describe text comes from the caller, along with highlight_describe
     * and from.
     */
    public static PaymentTypeItem getHuabeiType2(String describe, String highlight_describe, String from) {
        return new PaymentTypeItem(PAY_TYPE_HUABEI, R.string.order_payment_hb_title, R.drawable.ic_pay_huabei, describe, highlight_describe, false, false, from);
    }

    public PaymentTypeItem(int type, int title, int icon, String describe, String highlight_describe, boolean selected, boolean recommend, String from) {
        this.type = type;
        this.title = title;
        this.icon = icon;
        this.describe = describe;
        this.highlight_describe = highlight_describe;
        this.selected = selected;
        this.recommend = recommend;
        this.from = from;
    }
}
