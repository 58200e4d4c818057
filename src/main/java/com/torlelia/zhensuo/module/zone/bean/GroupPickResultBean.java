package com.torlelia.zhensuo.module.zone.bean;

/**
 * The user's pick state after picking in a group (see GroupDetailBean.PickInfo.status).
 */
public class GroupPickResultBean {
    public int status;
}
