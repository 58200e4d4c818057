/*
 * Serializable full profile of an expert: favour, recommend and private-message flags, phone and
 * hint, distance and coordinates, rating, categories, priced services, demo images, latest share,
 * biography, hospital and department, activity counts, and identifiers.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;
import java.util.List;

public class ExpertDetail implements Serializable {
	private static final long serialVersionUID = 8698420715879513434L;
	public boolean is_favored;
	public boolean is_recommend;
	public boolean accept_private_msg;
	public String phone;
	public String phone_hint;

	/**
	 * dist and rate are ints and lat/lng are floats, while did and hospital_id are strings.
	 */
	public int dist;
	public float lat;
	public float lng;
	public String address;

	public int rate;
	/**
	 * These lists hold ExpertCategory, ExpertServicePrices and ExpertDemoImagesBean objects, which
	 * must stay Serializable for Java serialization of this bean to succeed.
	 */
	public List<ExpertCategory> categories;
	public List<ExpertServicePrices> services;

	public List<ExpertDemoImagesBean> images;

	public String portrait;

	public Share latest_share;

	public String title;

	public String introduction;

	public String hospital;

	public String department;

	public int reply_amount;
	public int share_amount;
	public int favor_amount;
	public String name;
	public String did;
	public String hospital_id;
	public String doctor_large_photo;

	@Override
	public String toString() {
		// toString covers every field except categories.
		return "ExpertDetail [dist=" + dist + ", lng=" + lng + ", lat=" + lat
				+ ", address=" + address + ", rate=" + rate + ", is_favored="
				+ is_favored + ", is_recommend=" + is_recommend
				+ ", accept_private_msg=" + accept_private_msg + ", phone="
				+ phone + ", phone_hint=" + phone_hint + ", services="
				+ services + ", images=" + images + ", portrait=" + portrait
				+ ", latest_share=" + latest_share + ", title=" + title
				+ ", introduction=" + introduction + ", hospital=" + hospital
				+ ", department=" + department + ", reply_amount="
				+ reply_amount + ", share_amount=" + share_amount
				+ ", favor_amount=" + favor_amount + ", name=" + name
				+ ", did=" + did + ", hospital_id=" + hospital_id
				+ ", doctor_large_photo=" + doctor_large_photo + "]";
	}
}
