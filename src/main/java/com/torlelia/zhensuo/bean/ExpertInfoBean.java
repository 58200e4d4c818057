/*
 * Serializable expert record, the type of ExpertBean.doctor_info, holding identity, location,
 * contact, rating, biography and activity fields.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;

/**
 * <ul>
 * 
 * <li>Description:专家Bean实体
 * </ul>
 * 
 */
public class ExpertInfoBean implements Serializable {
	/**
	 * This holds the same value as ExpertBean's serialVersionUID, but the ID is checked per class,
	 * so the two do not clash.
	 */
	private static final long serialVersionUID = 6909275475814343640L;

	public String did;
	public String id;
	public float lat;
	public float lng;
	public String hospital_id;
	public String department;
	/**
	 * votes_num, answered_count and rate are strings here, while dist and share_amount are ints.
	 */
	public String votes_num;
	public String introduction;
	public int dist;
	public String answered_count;
	public String phone_hint;
	public String phone;
	public String rate;
	public String address;
	public String portrait;
	public String name;
	public String title;
	public String hospital;
	public String good_at;
	public boolean is_favored;
	public boolean accept_private_msg;
	public int  share_amount;

	@Override
	public String toString() {
		// toString prints under DoctorInfoBean and leaves out id, accept_private_msg and
		// share_amount.
		return "DoctorInfoBean [dist=" + dist + ", is_favored=" + is_favored
				+ ", good_at=" + good_at + ", answered_count="
				+ answered_count + ", phone_hint=" + phone_hint + ", phone="
				+ phone + ", rate=" + rate + ", address=" + address + ", lat="
				+ lat + ", portrait=" + portrait + ", lng=" + lng + ", name="
				+ name + ", title=" + title + ", did=" + did
				+ ", hospital_id=" + hospital_id + ", hospital=" + hospital
				+ ", department=" + department + ", votes_num=" + votes_num
				+ ", introduction=" + introduction + "]";
	}
}
