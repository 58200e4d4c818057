package com.torlelia.zhensuo.module.personal.bean;

public class VerifyOrderResponse {

    /**
     * 提取的订单ID
     */
    public String order_id;
}
