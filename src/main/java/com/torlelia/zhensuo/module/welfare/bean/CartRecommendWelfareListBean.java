package com.torlelia.zhensuo.module.welfare.bean;

import java.util.List;

/**
 * Services recommended under the cart or an order list.
 */
public class CartRecommendWelfareListBean {
    public List<WelfareItem> recommend_services;
}
