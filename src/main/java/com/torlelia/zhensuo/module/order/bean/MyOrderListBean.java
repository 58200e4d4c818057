package com.torlelia.zhensuo.module.order.bean;

import java.util.List;

/**
 * One page of my orders.
 */
public class MyOrderListBean {
    public List<OrderListItemBean> orders;
    public boolean no_more_data;
}
