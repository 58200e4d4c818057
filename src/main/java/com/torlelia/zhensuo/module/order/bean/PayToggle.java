package com.torlelia.zhensuo.module.order.bean;

/**
 * Which pay methods are open.
 */
public class PayToggle {
    public boolean alipay;
    public boolean wechat;
    public boolean huabei;
}
