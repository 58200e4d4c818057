package com.torlelia.zhensuo.module.welfare.bean;

/**
 * One service of the 特卖 block.
 */
public class WelfareHomeSeckillItem {
    public String img;
    public String title;
    public String name;
    public String seckill_price;
    public String selledex_price;
    public int user_case_count;
    public boolean is_hospital_officer;
    public boolean is_multiattribute;
    public String city;
    public String special_id;
    public String service_item_id;
    public String url;
}
