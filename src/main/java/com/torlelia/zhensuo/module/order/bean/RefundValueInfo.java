/*
 * Plain data holder pairing an int value with title, content and installment_desc texts.
 */
package com.torlelia.zhensuo.module.order.bean;

public class RefundValueInfo {
    public int value;
    public String title;
    public String content;
    public String installment_desc;
}
