package com.torlelia.zhensuo.module.order.bean;

/**
 * State of an installment loan.
 */
public class RenmaiInstallmentInfo {
    public int status;
    public String status_desc;
    public String replenish_url;
}
