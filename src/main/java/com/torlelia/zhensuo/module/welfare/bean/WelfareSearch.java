/*
 * Search result holding a wiki count and the list of matching WelfareItem services.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import java.util.List;

public class WelfareSearch {

    public int wiki_num;
    public List<WelfareItem> services;
}
