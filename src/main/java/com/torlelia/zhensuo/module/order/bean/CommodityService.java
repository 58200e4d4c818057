/*
 * One goods line: image, title, sku id, quantity and an int order price.
 */
package com.torlelia.zhensuo.module.order.bean;

/**
 * desc   : 商品服务
 */
public class CommodityService {
    public int order_price;
    public String image;
    public String title;
    public int sku_id;
    public int number;
}
