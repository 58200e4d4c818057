/*
 * Collects the doctor, hospital and operation tags picked while creating a diary book;
 * operation_items starts as an empty list rather than null.
 */
package com.torlelia.zhensuo.module.topic.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建日记本信息
 * 
 */
public class DiarybookCreateInfo {
	public String doctor_id;
	public String doctor_name;
	public String hospital_id;
	public String hospital_name;
	public List<CommonTag> operation_items = new ArrayList<>();
}
