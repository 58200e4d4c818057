package com.selledex.live.bean;

/**
 * The buy-more offer of a service: how many, at what price, and the settlement pages.
 */
public class WelfareOverBayBean {
    public int over_by_num;
    public String over_by_price;
    public String single_price;
    public String single_settlement_url;
    public String group_settlement_url;
}
