/*
 * Wrapper for a wiki_groups list, shaped like AllWikiBean: groups of named wikis, each group with
 * an icon.
 */
package com.torlelia.zhensuo.module.consult.bean;

import java.util.List;

public class WikiGroupData {

    /**
     * wiki_groups : [{"group_name":"","icon":"","wiki":[{"wiki_id":"1","wiki_name":""},{"wiki_id":"1","wiki_name":""}]},{"group_name":"","icon":"","wiki":[{"wiki_id":"1","wiki_name":""},{"wiki_id":"1","wiki_name":""}]}]
     */

    public List<WikiGroup> wiki_groups;
}
