package com.torlelia.zhensuo.module.welfare.bean;

/**
 * An open group-buy team of a service.
 */
public class WelfareDetailNewGroupBuyInfoRollingItemBean {
    public int service_item_id;
    public String team_id;
    public String leader_name;
    public String leader_portrait;
    public int left_user_number;
    public long countdown;
}
