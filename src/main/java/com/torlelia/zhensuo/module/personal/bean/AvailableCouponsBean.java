/*
 * Coupon list response with a discount description, an is_can_discount flag and a no_more_data
 * flag, given to the list framework through getListData.
 */
package com.torlelia.zhensuo.module.personal.bean;

import com.selledex.common.mvp.model.BaseListModel;

import java.util.List;

public class AvailableCouponsBean implements BaseListModel<Coupon> {

    public String discount_desc;
    public boolean is_can_discount;
    public boolean no_more_data;
    public List<Coupon> coupon_list;

    @Override
    public List<Coupon> getListData() {
        return coupon_list;
    }

    @Override
    public int getTotalCount() {
        // Size of the coupons in this response, or 0 when coupon_list is absent.
        return coupon_list != null ? coupon_list.size() : 0;
    }
}
