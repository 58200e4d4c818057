/*
 * Holds the service, contact and address values that OrderConfirmActivity collects for a new
 * order.
 */
package com.torlelia.zhensuo.module.welfare.bean;

public class CreateOrderParams {
    public String service_id;
    public String name;
    public String address;
    public String phone;
    public boolean need_address;
}
