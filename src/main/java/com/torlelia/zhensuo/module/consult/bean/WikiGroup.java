/*
 * One named wiki group with an icon and its list of wikis.
 */
package com.torlelia.zhensuo.module.consult.bean;

import java.util.List;

public class WikiGroup {
    public String group_name;
    public String icon;
    /**
     * wiki_id : 1
     * wiki_name :
     */

    public List<Wiki> wiki;

}
