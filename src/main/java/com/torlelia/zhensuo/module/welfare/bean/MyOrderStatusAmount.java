/*
 * Holds four integer counters, one per order state: not paid, paid, refunded and used.
 */
package com.torlelia.zhensuo.module.welfare.bean;

public class MyOrderStatusAmount {
    public int not_paid;
    public int paid;
    public int refunded;
    public int used;
}
