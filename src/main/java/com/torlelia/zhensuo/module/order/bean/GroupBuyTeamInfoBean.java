package com.torlelia.zhensuo.module.order.bean;

import java.util.List;

/**
 * Group-buy team of an order.
 */
public class GroupBuyTeamInfoBean {
    public int status;
    public int countdown;
    public String min_user_number;
    public String left_user_number;
    public List<Member> members;
    
    public static class Member {
        public String portrait;
    }
}
