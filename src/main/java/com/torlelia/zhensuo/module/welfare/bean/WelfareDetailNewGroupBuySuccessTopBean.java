package com.torlelia.zhensuo.module.welfare.bean;

public class WelfareDetailNewGroupBuySuccessTopBean {
    public String leader_name;
    public String leader_portrait;
}
