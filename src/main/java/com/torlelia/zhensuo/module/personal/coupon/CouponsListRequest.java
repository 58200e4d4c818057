/*
 * Holds the parameters of one coupon-list request as public fields that the constructor fills.
 * Only start_num is changed afterwards by the shown callers: they reset it to 0 or advance it to
 * the number of coupons already loaded, so the same object can be resent for every page.
 */
package com.torlelia.zhensuo.module.personal.coupon;

import com.torlelia.zhensuo.common.bean.IData;

public class CouponsListRequest implements IData {
    public boolean valid_only;
    /** 从0开始 */
    public int start_num;
    public int service_item_id;
    public int number;
    public String cart_item_info;
    public int coupon_type;
    public String price_id;
    public String groupbuy_code;
    public int coupon_use_type;
    public boolean isFromBeautyCard;

    public int bc_times;

    /**
     * Arguments map one-to-one onto fields in declaration order: validOnly goes to valid_only,
     * couponUsetype to coupon_use_type and times to bc_times.
     */
    public CouponsListRequest(boolean validOnly, int startNum, int service_item_id, int number, String cart_item_info, int coupon_type, String price_id, String groupbuyCode, int couponUsetype, boolean isFromBeautyCard, int times) {
        valid_only = validOnly;
        start_num = startNum;
        this.service_item_id = service_item_id;
        this.number = number;
        this.cart_item_info = cart_item_info;
        this.coupon_type = coupon_type;
        this.price_id = price_id;
        this.groupbuy_code = groupbuyCode;
        coupon_use_type = couponUsetype;
        this.isFromBeautyCard = isFromBeautyCard;
        bc_times = times;
    }
}
