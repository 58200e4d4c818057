package com.torlelia.zhensuo.module.zone.bean;

import java.util.List;

/**
 * 百科入口分组
 */

public class WikiGroup {

    /**
     * 分组名称
     */
    public String group_name;

    /**
     * icon
     */
    public String icon;

    /**
     * 入口list
     */
    public List<Wiki> wiki;

}
