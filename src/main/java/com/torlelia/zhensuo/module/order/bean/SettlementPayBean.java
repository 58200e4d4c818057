package com.torlelia.zhensuo.module.order.bean;

import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;
import java.util.List;

/**
 * A settlement to pay: amount, countdown, services and the open pay methods.
 */
public class SettlementPayBean {
    public String id;
    public String name;
    public String actual_pay;
    public int pay_countdown;
    public boolean is_zero_pay;
    public boolean is_show_all_pay_tool;
    public boolean is_support_renmai_payment;
    public String renmai_payment_description;
    public List<WelfareItem> services;
    public PayToggle pay_toggle;
    public List<HuaBeiBean> huabei_fee;
}
