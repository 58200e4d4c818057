package com.torlelia.zhensuo.module.personal.bean;

import com.torlelia.zhensuo.module.welfare.bean.PointHistory;
import com.torlelia.zhensuo.module.welfare.bean.PointRule;

import java.util.List;

public class Points {

    /**
     * 积分总数
     */
    public String points_amount;

    public boolean has_verified;

    /**
     * 积分规则
     */
    public List<PointRule> rules;
    /**
     * 历史
     */
    public List<PointHistory> history;

}
