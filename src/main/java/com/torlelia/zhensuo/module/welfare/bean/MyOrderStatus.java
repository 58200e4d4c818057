/*
 * Pairs an order's status value with its display text, both initialized so neither starts out
 * null.
 */
package com.torlelia.zhensuo.module.welfare.bean;

public class MyOrderStatus{
    public String status="";
    public String text="";
}
