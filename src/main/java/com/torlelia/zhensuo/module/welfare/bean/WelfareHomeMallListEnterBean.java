package com.torlelia.zhensuo.module.welfare.bean;

import java.util.List;

/**
 * 服务大牌榜入口: the two ranking cards and the list cards under them.
 */
public class WelfareHomeMallListEnterBean {
    public WelfareHomeMallListRanks ranks;
    public List<WelfareHomeListInfo> mall_list_info;
}
