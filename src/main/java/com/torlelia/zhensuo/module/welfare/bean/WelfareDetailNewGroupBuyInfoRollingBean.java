package com.torlelia.zhensuo.module.welfare.bean;

import java.util.List;

public class WelfareDetailNewGroupBuyInfoRollingBean {
    public List<WelfareDetailNewGroupBuyInfoRollingItemBean> groupbuy_teams;
}
