/*
 * Holds what a user fills in about an operation: the item tags and their count, four ratings that
 * each default to 5, price, doctor, hospital, before and after photos, time fields, diary id,
 * order and comment options. Both lists start empty rather than null, so a caller can append to
 * them without a check.
 */
package com.torlelia.zhensuo.module.topic.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写的话题信息
 * 
 */
public class TopicOperationInfo {
	public String operation_item_amount;

	public List<CommonTag> operation_items = new ArrayList<CommonTag>();

	// 评分
	public int rating = 5;

	// 效果评分
	public int operation_effect_rating = 5;

	// 医生态度
	public int doctor_attitude_rating = 5;

	// 医院环境
	public int hospital_env_rating = 5;

	public String price;

	public String doctor_id;
	public String doctor_name;

	public String hospital_id;
	public String hospital_name;

	// 术前照片
	public List<TopicImage> pre_operation_images = new ArrayList<TopicImage>();
	/**
	 * Held as a string, apart from the size of pre_operation_images; nothing in this class keeps
	 * the two in step.
	 */
	public String pre_operation_image_amount;

	// 术后照片
	public TopicImage post_operation_image;
	public TopicImage pre_operation_image;

	// 是否有话题
	public boolean has_topics;

	// 手术时间
	public String interval;

	// 日记本ID
	public String diary_id;

	public long operation_timestamp;
	public WelfareOrder order_info;
	// 效果评价：好评和差评的选项
	public OperationInfoComment comment;
	/**
	 * Covers only the items, the first rating, price, doctor, hospital and pre-operation image
	 * fields; the other three ratings, the single before and after photos, time fields, diary id,
	 * order and comment are left out.
	 */
	@Override
	public String toString() {
		return "TopicOperationInfo [operation_item_amount="
				+ operation_item_amount + ", operation_items="
				+ operation_items + ", rating=" + rating + ", price=" + price
				+ ", doctor_id=" + doctor_id + ", doctor_name=" + doctor_name
				+ ", hospital_id=" + hospital_id + ", hospital_name="
				+ hospital_name + ", pre_operation_images="
				+ pre_operation_images + ", pre_operation_image_amount="
				+ pre_operation_image_amount + "]";
	}
	
	
}
