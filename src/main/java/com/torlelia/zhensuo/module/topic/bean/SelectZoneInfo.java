package com.torlelia.zhensuo.module.topic.bean;

import com.torlelia.zhensuo.module.zone.bean.DiscoveryZone;

/**
 * A discovery zone plus an isChecked flag for the selection UI, and the query (filter_q) that a
 * topic posted in it carries.
 */
public class SelectZoneInfo extends DiscoveryZone{

	//UI状态
	public boolean isChecked;
	// 发布到该圈子时带的查询词
	public String filter_q;
}
