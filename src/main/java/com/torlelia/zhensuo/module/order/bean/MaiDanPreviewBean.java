package com.torlelia.zhensuo.module.order.bean;

/**
 * Discount of a hospital bill, in percent.
 */
public class MaiDanPreviewBean {
    public int discount;
}
