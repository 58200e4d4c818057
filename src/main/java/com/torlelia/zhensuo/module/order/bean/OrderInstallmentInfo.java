package com.torlelia.zhensuo.module.order.bean;

public class OrderInstallmentInfo {
    public String amount;
    public String periods;
    public String period_repay;
    public String first_repay_time;
}
