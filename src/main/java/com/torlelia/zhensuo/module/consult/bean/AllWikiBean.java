/*
 * Holds the parsed list of wiki groups, each with a name, an icon and its wikis.
 */
package com.torlelia.zhensuo.module.consult.bean;

import java.util.List;

public class AllWikiBean {
    /**
     * wiki_groups : [{"group_name":"","icon":"","wiki":[{"wiki_id":"1","wiki_name":""},{"wiki_id":"1","wiki_name":""}]},{"group_name":"","icon":"","wiki":[{"wiki_id":"1","wiki_name":""},{"wiki_id":"1","wiki_name":""}]}]
     */

    public List<WikiGroup> wiki_groups;
}
