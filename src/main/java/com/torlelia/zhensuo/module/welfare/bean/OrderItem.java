/*
 * One row of an order list; unlike Order, service_id and total_price are ints here and the status
 * is a nested MyOrderStatus.
 */
package com.torlelia.zhensuo.module.welfare.bean;

public class OrderItem {
    public String service_image;
    public String image;
    public String service_name;
    public int service_id;
    public String order_id;
    public MyOrderStatus order_status;
    public String hint;
    public int total_price;
    public boolean purchased;
}
