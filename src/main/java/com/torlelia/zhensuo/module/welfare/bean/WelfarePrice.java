/*
 * Holds five price-related strings for a service behind private fields with plain getters and
 * setters, and is Serializable.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import java.io.Serializable;

public class WelfarePrice implements Serializable {


    /**
     * total_price :
     * selledex_price :
     * original_price :
     * pre_payment_price :
     * exchange_points_ceiling :
     */
    private static final long serialVersionUID = -6018151590512672578L;
    /**
     * All five prices are Strings, so callers must parse them before comparing or summing.
     */
    private String total_price;
    private String selledex_price;
    private String original_price;
    private String pre_payment_price;
    //需要输入积分，医美花费最多减免多少，精确到分
    private String exchange_points_ceiling;

    /**
     * Returns the stored string as given, or null when never set; no parsing or unit change
     * happens here.
     */
    public String getExchange_points_ceiling() {
        return exchange_points_ceiling;
    }

    /**
     * Stores the value as passed, with no check for null or number format.
     */
    public void setExchange_points_ceiling(String exchange_points_ceiling) {
        this.exchange_points_ceiling = exchange_points_ceiling;
    }

    public String getSelledex_price() {
        return selledex_price;
    }

    public void setSelledex_price(String selledex_price) {
        this.selledex_price = selledex_price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getPre_payment_price() {
        return pre_payment_price;
    }

    public void setPre_payment_price(String pre_payment_price) {
        this.pre_payment_price = pre_payment_price;
    }

    /**
     * Read back unchanged, with no derivation from the other prices.
     */
    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }
}
