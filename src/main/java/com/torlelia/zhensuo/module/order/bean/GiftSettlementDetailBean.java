package com.torlelia.zhensuo.module.order.bean;

import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;

public class GiftSettlementDetailBean {
    public WelfareItem service;
    public String status;
    public String username;
    public String phone;
    public String address;
    public String actual_pay;
    public int points;
}
