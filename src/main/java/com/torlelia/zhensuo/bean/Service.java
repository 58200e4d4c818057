/*
 * Holds one service record in public mutable fields that callers fill and read directly, with no
 * setters or checks. It covers prices and points, doctor details, nested lists of rewards, prices
 * and images, the latest Share and two WMHint hints. The point ceiling appears both as an int and
 * as a separate string field.
 */
package com.torlelia.zhensuo.bean;

import java.util.List;

public class Service {
	public int service_id;
	public String service_image;
	public String doctor_name;
	public String service_name;
	public List<Reward> rewards;	//奖励说明列表
	public int exchange_points_ceiling;		//兑换最高积分限额
	public String exchange_points_ceiling_str;
	public boolean is_favored;
	public List<Price> price_list;
	public String special_remind;	//客服提醒
	public List<Image> images;
	public int share_amount;
	public Share latest_share;
	public String total_price;
	/**
	 * This is the only field with an initializer, so a fresh Service has an empty original_price
	 * while the other strings start as null.
	 */
	public String original_price = "";
	public String detail_description;
	public String short_description;
	public int points;
	public String total_price_use_points;
	public ExpertInfoBean doctor;
	public boolean need_address;
	
	public boolean is_can_be_sold;
	public String service_status_text;
	public WMHint rewards_hint;
	public WMHint my_points_hint;
	public String share_image;
	public String my_points;
	public String points_hint;
	public String order_id;
	public boolean purchased;
	public String city;
	public String hint;
	
	@Override
	public String toString() {
		// Only the fields named here are printed; later ones such as points, need_address,
		// order_id and city are left out of the output.
		return "Service [service_id=" + service_id + ", service_image="
				+ service_image + ", doctor_name=" + doctor_name
				+ ", service_name=" + service_name + ", rewards=" + rewards
				+ ", exchange_points_ceiling=" + exchange_points_ceiling
				+ ", is_favored=" + is_favored + ", price_list=" + price_list
				+ ", special_remind=" + special_remind + ", images=" + images
				+ ", share_amount=" + share_amount + ", latest_share="
				+ latest_share + ", total_price=" + total_price
				+ ", detail_description=" + detail_description
				+ ", short_description=" + short_description + ", doctor="
				+ doctor + "]";
	}
}
