/*
 * One order in a list: ids, title, image, prices, quantity, times-card and reservation fields,
 * group-buy data, and a MyOrderStatus from the welfare package.
 */
package com.torlelia.zhensuo.module.order.bean;

import com.torlelia.zhensuo.module.welfare.bean.MyOrderStatus;

public class OrderItem {
    public String order_id;
    public String title;
    public String image;
    public String service_name;
    public String hospital_payment;
    public String diary_id;
    public String options_desc;
    public int number;
    public String order_fee;
    public int times;
    public int sku_times;
    public int total_price;
    public MyOrderStatus order_status;
    /**
     * expire_time is a string, while create_time below is a long, so the two times are stored in
     * different forms.
     */
    public String expire_time;
    public String order_price;

    public boolean is_times_card;
    public boolean is_insurance;
    public int reservation_id;
    public int reservation_status;
    public boolean accept_reservation;
    public boolean show_reserve;
    public String hint;
    public int getDataTime;
    public boolean show_comment;
    public boolean is_groupbuy;
    public String groupbuy_status;
    public GroupBuyTeamInfoBean groupbuy_team_info;//预留拼团数据字段

    public boolean display_groupbuy_team_info;
    public long create_time;
}
