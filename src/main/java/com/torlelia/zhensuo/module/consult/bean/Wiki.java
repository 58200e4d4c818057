/*
 * Plain data holder for one wiki entry, with id, tag id, icon, link and name.
 */
package com.torlelia.zhensuo.module.consult.bean;

public class Wiki {
    public String wiki_id;
    public String tag_id;
    public String icon;
    public String wiki_url;
    public String wiki_name;
}
