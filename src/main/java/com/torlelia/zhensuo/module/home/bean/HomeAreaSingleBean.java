/*
 * Card bean for one home ad entry: a null unique id, card type 0, and the exposure field passed
 * back unchanged.
 */
package com.torlelia.zhensuo.module.home.bean;

import com.selledex.base.bean.CardBean;

/**
 * 首页单独的广告模块
 */
public class HomeAreaSingleBean extends CardBean {
	public String name;
	public String icon;
	public String url;
	public String id;
	public String rank;
	public String exposure;

	@Override
	public String getUniqueId() {
		return null;
	}

	@Override
	public int getCardType() {
		return 0;
	}

	@Override
	public String getExposure() {
		return exposure;
	}
}
