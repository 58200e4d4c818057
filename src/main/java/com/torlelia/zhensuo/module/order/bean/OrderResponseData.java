/*
 * Wraps the list of order items carried by one response.
 */
package com.torlelia.zhensuo.module.order.bean;

import java.util.List;

public class OrderResponseData {
    public List<OrderItem> orders;
}
