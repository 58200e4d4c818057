package com.torlelia.zhensuo.module.newsearch.bean;

import com.selledex.base.bean.CardBean;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;

/**
 * Search result card for a sale item. The status field holds the 0/1/2 states listed beside it,
 * and countdown is a double while begin_countdown is an int.
 */
public class ChoisesBean extends CardBean {
    public int service_item_id;
    public int service_id;
    public int id;
    public String image_header;
    public String default_price;//原价
    public String original_price;
    public String short_description;//标题描述文字
    public int status; // 0 没开始， 1 秒杀中 ，2 结束
    public double countdown;
    public int inventory;
    /**
     * Fields marked 分 are in fen, so a value of 12800 means 128.00 yuan.
     */
    public int selledex_price;
    public int selledex_total_price;//单位分
    public int price;//医院价格
    public int sell_num;
    public String hospital_name;
    public String hospital_alias_name;
    public String doctor_name;
    public int comment_count;
    public int diary_count;
    public String sell_or_diary_num_desc;//"已卖19件"，"181个日记"
    public int medal; // 1 => 金牌， 2 => 银牌， 3 => 铜牌
    public String distance;// "1.58km" or "67m"
    public boolean is_operation; //use for exposure
    /**
     * This field is read through GMDeserializer, and getExposure returns it unchanged, so the
     * value may be null.
     */
    @JsonAdapter(GMDeserializer.class)
    public String exposure;
    public int begin_countdown; //时间戳 正是提醒的时候使用
    public String countdown_status; //切换到新状态的文本
    public String activity_tag;//活动标签提示信息
    public String coupon_new_desc; //优惠券提示信息
    public CornerMark corner_mark; //此字段不为空 加载相应的背景
    public String service_name;//今日尖货 详情跳转分类标题
    public String service_item_name;//今日尖货 详情跳转子分类标题
    public int template_type;// 模板类型
    public String doctor_type; // "2秒杀医生" "3联系客服"
    public int total_num; // 使用模版类型 是3 时有值 "限量:total_num"
    public int more_buy_num;// 多套数量
    public int more_buy_price;//医院渠道多套价 分
    public String more_settlement_url;//多套项目结算页URL
    public int one_buy_price;//医院渠道单套价 分
    public String one_settlement_url;//单套项目结算页URL
    public String settlement_url;//结算页URL
    public int groupbuy_num;//多人团顾问服务 满X人成团
    public int reduce_price;//立减金额
    public int online_time; //是否线上预约 线上显示立即预定
    public String gm_url;
    public int total_price;

    @Override
    public String getUniqueId() {
        // This card has no unique id and always returns null.
        return null;
    }

    @Override
    public String getExposure() {
        return exposure;
    }

    @Override
    public int getCardType() {
        // The card type is fixed at 62. The other beans here use 0, 2, 11, 51, 52, 63 and 64.
        return 62;
    }
}
