/*
 * Holds one service item shown inside a topic's detail: titles, images, price texts kept as
 * strings, an activity label, a price-range flag, and the linked service, doctor and city.
 */
package com.torlelia.zhensuo.module.topic.bean;

/**
 * 话题详情中服务项目展示数据
 *
 */
public class TopicSpecialDataItem{
	public int topic_id;
	//主标题
	public String title;
	//副标题
	public String subtitle;
	//活动闪购标识
	public String label;
	//是否为价格区间
	public boolean is_price_range;
	//图标
	public String image_header;
	//场景图
	public String image;
	//金额说明
	public String desc;
	//总价
	public String total_price;
	//原价
	public String original_price;
	public String service_id;

	public String service_name;
	public String doctor_id;
	public String doctor_name;
	public String city;
}
