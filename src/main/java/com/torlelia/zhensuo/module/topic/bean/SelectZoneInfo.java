package com.torlelia.zhensuo.module.topic.bean;

import com.torlelia.zhensuo.module.zone.bean.DiscoveryZone;

/**
 * A discovery zone plus an isChecked flag for the selection UI.
 */
public class SelectZoneInfo extends DiscoveryZone{

	//UI状态
	public boolean isChecked;
}
