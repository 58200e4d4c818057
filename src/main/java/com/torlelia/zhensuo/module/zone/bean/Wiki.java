/*
 * Holds one encyclopedia entry: id, title and URL, all strings. toString prints all three fields,
 * each quoted.
 */
package com.torlelia.zhensuo.module.zone.bean;

/**
 * 百科入口
 */

public class Wiki {

    /**
     * 百科id
     */
    public String wiki_id;

    /**
     * 百科题目
     */
    public String wiki_name;

    /**
     * 百科url
     */
    public String wiki_url;

    @Override
    public String toString() {
        return "Wiki{" +
                "wiki_id='" + wiki_id + '\'' +
                ", wiki_name='" + wiki_name + '\'' +
                ", wiki_url='" + wiki_url + '\'' +
                '}';
    }
}
