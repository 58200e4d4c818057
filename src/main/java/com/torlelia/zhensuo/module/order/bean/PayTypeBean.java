/*
 * Payment options for one payment_id: the amount to pay, a PayToggle, a huabei_fee list, a
 * countdown, a jump delay, xcx_path, a renmai description and two flags.
 */
package com.torlelia.zhensuo.module.order.bean;

import java.util.List;

public class PayTypeBean {

    public String actual_pay;
    public String payment_id;
    public PayToggle pay_toggle;
    public List<HuaBeiBean> huabei_fee;
    public long pay_countdown;
    public int jump_delay_seconds;
    public String xcx_path;
    public boolean is_show_all_pay_tool;
    public String renmai_payment_description;
    public boolean is_zero_pay;

}
