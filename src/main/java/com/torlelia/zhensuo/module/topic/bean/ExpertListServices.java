/*
 * Card entry for one service in an expert list, with name, price, ids, link, city and image, using
 * the same card type 3, null unique id and exposure handling as ExpertItem.
 */
package com.torlelia.zhensuo.module.topic.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.Exposure;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;

import unnamed.JsonUtils;

public class ExpertListServices extends CardBean {
	public String name;// 服务名称
	public String price;// 服务价格
	public String service_id;// 服务ID
	public String doctor_name;
	public String gm_url;
	public String city;
	public String image_header;
	public boolean is_price_range;
	@JsonAdapter(GMDeserializer.class)
	public String exposure;
	@Override
	public int getCardType() {
		return 3;
	}

	@Override
	public String getExposure() {
		return TextUtils.isEmpty(exposure) ? "" : exposure;
	}

	@Override
	public String getUniqueId() {
		return null;
	}

	/**
	 * Null or empty exposure gives null; otherwise JsonUtils parses it into an Exposure.
	 */
	public Exposure parseExposure() {
		if(exposure != null && !TextUtils.isEmpty(exposure)){
			return JsonUtils.fromJson(exposure, Exposure.class);
		}else{
			return null;
		}
	}
}
