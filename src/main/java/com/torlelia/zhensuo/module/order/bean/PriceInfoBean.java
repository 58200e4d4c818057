/*
 * Carries total, discount and pay amounts as unparsed strings.
 */
package com.torlelia.zhensuo.module.order.bean;

public class PriceInfoBean {

    public String total;
    public String discount;
    public String pay;

}
