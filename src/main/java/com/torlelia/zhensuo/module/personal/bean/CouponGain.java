/*
 * IData payload holding a single long bc_coupon_id.
 */
package com.torlelia.zhensuo.module.personal.bean;

import com.torlelia.zhensuo.common.bean.IData;

public class CouponGain implements IData {
    public long bc_coupon_id;
}
