/*
 * Coupon share settings: a show flag, slogan, image, text and separate contents for wechat and
 * wechat_moments.
 */
package com.torlelia.zhensuo.module.welfare.bean;

public class CouponShareBean {
    public boolean show_share;
    public String slogan;
    public String image;
    public String content;
    public CouponShareContent wechat;
    public CouponShareContent wechat_moments;

}
