package com.torlelia.zhensuo.module.personal.bean;

import java.util.List;

public class MyCouponsResponseData {
    public List<Coupon> coupons;
    public boolean isLoadAll;
}
