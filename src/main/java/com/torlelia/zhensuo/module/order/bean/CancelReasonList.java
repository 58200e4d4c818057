package com.torlelia.zhensuo.module.order.bean;

/**
 * A reason to cancel a settlement.
 */
public class CancelReasonList {
    public String id;
    public String desc;
    public int value;
    public boolean is_selected;
}
