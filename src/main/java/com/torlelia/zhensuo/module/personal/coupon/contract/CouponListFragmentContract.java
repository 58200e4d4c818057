package com.torlelia.zhensuo.module.personal.coupon.contract;

import com.torlelia.zhensuo.module.personal.bean.AvailableCouponsBean;

/** A page of coupons that can or cannot be used for an order. */
public interface CouponListFragmentContract {

    interface View {
        /** null when loading failed. */
        void updateCouponData(AvailableCouponsBean couponsBean);
    }
}
