package com.torlelia.zhensuo.module.order.bean;

import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;

public class GiftSettlementPreviewBean {
    public WelfareItem service;
    public String phone;
    public String name;
    public String address;
    public String actual_pay;
    public int points;
}
