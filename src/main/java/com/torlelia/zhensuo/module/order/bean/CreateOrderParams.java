/*
 * Carries the fields sent to create an order: the service id, whether an address is needed, and
 * the recipient's name, phone and address.
 */
package com.torlelia.zhensuo.module.order.bean;

public class CreateOrderParams {
    public String service_id;

    /**
     * 收货人信息: 是否需要填写地址
     */
    public boolean need_address;

    /**
     * 收货人姓名
     */
    public String name;

    /**
     * 收货人手机号
     */
    public String phone;

    /**
     * 收货地址
     */
    public String address;
}
