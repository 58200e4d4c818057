/*
 * Wraps the list of OrderItem rows returned for an order listing.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import java.util.List;

public class OrderResponseData {
    public List<OrderItem> orders ;
}
