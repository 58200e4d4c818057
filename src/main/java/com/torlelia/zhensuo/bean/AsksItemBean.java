/*
 * Serializable consultation record shown in an expert's details, pairing a patient's question and
 * image with the doctor's answer and reply date; toString prints every field.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;

/**
 * <ul>
 * 
 * <li>专家详情中咨询记录Bean
 * </ul>
 * 
 */
public class AsksItemBean implements Serializable {
	private static final long serialVersionUID = -1347985943620161376L;
	public int uid;
	public String doctor_name;
	public String ask;
	public int tag_id;
	public String date;// 回复的时间
	public String doctor_portrait;
	public int id;
	/**
	 * body_part holds the body part's id, and tag_name holds its display name.
	 */
	public int body_part;//部位id
	public String other_item;
	public String patient_image;
	public String tag_name;//部位名称
	public String answer;
	/**
	 * doctor_id is a String, while uid, id and tag_id are ints.
	 */
	public String doctor_id;
	
	@Override
	public String toString() {
		return "AsksItemBean [uid=" + uid + ", doctor_name=" + doctor_name
				+ ", ask=" + ask + ", tag_id=" + tag_id + ", date=" + date
				+ ", doctor_portrait=" + doctor_portrait + ", id=" + id
				+ ", body_part=" + body_part + ", other_item=" + other_item
				+ ", patient_image=" + patient_image + ", tag_name="
				+ tag_name + ", answer=" + answer + ", doctor_id=" + doctor_id
				+ "]";
	}

	
}
