package com.torlelia.zhensuo.module.order.bean;

/**
 * Where to go after paying, and after how many seconds.
 */
public class OrderPayJumpBean {
    public String gm_url;
    public int jump_delay_seconds;
}
