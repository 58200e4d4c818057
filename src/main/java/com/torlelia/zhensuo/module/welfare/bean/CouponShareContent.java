/*
 * Title, text, icon and link for sharing a coupon on one channel.
 */
package com.torlelia.zhensuo.module.welfare.bean;

public class CouponShareContent {
    public String title;
    public String text;
    public String icon;
    public String share_url;

}
