package com.torlelia.zhensuo.module.order.bean;

/**
 * One hospital bill (maidan) of my list.
 */
public class MaiDanListItemBean {
    public String id;
    public String name;
    public String image;
    public String payment;
    public int status;
    public RenmaiInstallmentInfo installment;
}
