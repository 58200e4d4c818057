package com.torlelia.zhensuo.module.order.bean;

/**
 * One Huabei installment choice: period and its fee.
 */
public class HuaBeiBean {
    public int period;
    public String fee_desc;
    public String pay_amount_desc;
    public boolean is_selected;
}
