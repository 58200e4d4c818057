package com.torlelia.zhensuo.module.search.bean;

import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;

import java.util.List;

/**
 * A title paired with the services listed under it (the older search's "more services").
 */
public class WelfareMoreResult {
    public String title;
    public List<WelfareItem> service;
}
