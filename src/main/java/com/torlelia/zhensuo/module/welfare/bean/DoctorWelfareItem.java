/*
 * Pairs one doctor with that doctor's service list and an expand flag for the list.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import com.torlelia.zhensuo.module.topic.bean.ExpertItem;

import java.util.List;

public class DoctorWelfareItem {

	/**
	 * Null doctor makes DoctorWelfareAdapter log and bind nothing for the row.
	 */
	public ExpertItem doctor;
	/**
	 * DoctorWelfareAdapter replaces null with an empty list on this object, and more than two
	 * entries bring up its "more" button.
	 */
	public List<WelfareItem> service;

	//扩展
	public boolean isShowMore;
}
