package com.torlelia.zhensuo.module.topic.bean;

/**
 * Order data for a diary; every ID is kept as a string.
 */
public class TopicOrderDiary{

	//价格
	public String price;
	//医生ID
	public String doctor_id;
	//医生姓名
	public String doctor_name;
	//机构ID
	public String hospital_id;
	//机构名称
	public String hospital_name;
	//订单ID
	public String order_id;
}
