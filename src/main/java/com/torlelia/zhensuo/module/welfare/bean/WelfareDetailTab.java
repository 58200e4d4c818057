package com.torlelia.zhensuo.module.welfare.bean;

/**
 * Tab of the service detail; hybrid tabs load hybrid_url.
 */
public class WelfareDetailTab {
    public String name;
    public String tab_type;
    public String hybrid_url;
}
