package com.torlelia.zhensuo.module.welfare.bean;

/**
 * 服务分组 icon of the welfare home.
 */
public class WelfareHomeCategory {
    public String name;
    public String icon;
    public String url;
    public int index;
}
