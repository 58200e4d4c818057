package com.torlelia.zhensuo.module.order.bean;

/**
 * Why a cart service could not go into a settlement.
 */
public class CreateErrorInfo {
    public int id;
    public String detail;
}
