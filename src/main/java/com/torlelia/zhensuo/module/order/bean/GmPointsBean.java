package com.torlelia.zhensuo.module.order.bean;

/**
 * Points that can pay part of a settlement.
 */
public class GmPointsBean {
    public int deduction;
    public String deduction_desc;
}
