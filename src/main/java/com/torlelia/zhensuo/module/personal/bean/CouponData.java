/*
 * IData payload holding a list of coupons and the server's no_more_data flag.
 */
package com.torlelia.zhensuo.module.personal.bean;

import com.torlelia.zhensuo.common.bean.IData;

import java.util.List;

public class CouponData implements IData {
    public List<Coupon> coupon_list;
    public boolean no_more_data;
}
