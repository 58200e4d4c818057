package com.torlelia.zhensuo.module.order.bean;

public class OderRefundPopup {
    public String prompt;
    public String confirm;
    public String cancel;
}
