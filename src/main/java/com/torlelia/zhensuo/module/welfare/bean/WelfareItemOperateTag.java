package com.torlelia.zhensuo.module.welfare.bean;

/**
 * Operation tag shown on a service card.
 */
public class WelfareItemOperateTag {
    public String name;
}
