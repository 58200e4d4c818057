/*
 * Plain data holder for one order row: id, image, name and price strings.
 */
package com.torlelia.zhensuo.module.order.bean;

public class ManageOrderItem {
    public String order_id;
    public String image;
    public String service_name;
    public String selledex_price;

}
