/*
 * Holds one suggested service shown in the shop cart list: two ids, a short description, sale and
 * original price strings, and an image URL.
 */
package com.torlelia.zhensuo.module.order.bean;

public class ShopCartInterestingItemBean {
    public int service_item_id;
    public int service_id;
    /**
     * 服务简述
     */
    public String short_description;
    /**
     * 售价
     */
    public String selledex_price;
    /**
     * 原价
     */
    public String original_price;
    public String image;
}
