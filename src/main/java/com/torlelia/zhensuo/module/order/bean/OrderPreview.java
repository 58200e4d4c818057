/*
 * Data holder for an order preview, with the seckill flag, total price, coupon count, recipient
 * details, an int payment type, the points ceiling and the service name.
 */
package com.torlelia.zhensuo.module.order.bean;

public class OrderPreview {
    public boolean is_seckill;
    public String total_price;
    public int coupon_count;
    public boolean need_address;
    public String address;
    public String user_name;
    public String phone;

    public int payment_type;

    /**
     * 本订单兑换积分的个数
     */
    public String exchange_points_ceiling;
    public String service_name;
}
