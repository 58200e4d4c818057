/*
 * Groups the header data for one service's detail view: images, names, prices, ids, sales count
 * and display flags.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import java.util.List;

/**
 * Description :服务详情 - 单抢头部信息
 */
public class ServiceHeader {

    public String city;
    public String pic;
    public String pic_num;
    public String distance;
    public String project_tag;
    public String special_info;
    public String special_id;
    public String selledex_price;
    public String original_price;
    public int sell_amount;
    public String short_description;
    /**
     * List of header pictures, kept apart from the single pic and pic_small strings.
     */
    public List<ServiceHeaderPic> header_pic;
    public String service_name; //名称
    public String special_info_url;
    public String discount_price; //优惠价
    public boolean can_discount; //优惠按钮
    public int promotion_type; //促销类型
    public String pic_small;
    public int service_id;
    public int service_item_id; //服务单品id
    public String url; //涂图跳转url
    public boolean is_multiattribute; //是否有多属性
    public String service_type; //服务类型
    public boolean doctor_recommend; //是否医生推荐
    public boolean is_seckill; /*是否是秒杀*/

    /* 是否支持新人价 */
    public int hospital_new_user_deduction_price = -1;
}
