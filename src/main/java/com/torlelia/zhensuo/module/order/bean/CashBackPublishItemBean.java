package com.torlelia.zhensuo.module.order.bean;

/**
 * A diary post published for cash back and its review state.
 */
public class CashBackPublishItemBean {
    public int id;
    public int review_status;
    public String review_reason;
    public boolean show_reason;
}
