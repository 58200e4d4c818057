package com.torlelia.zhensuo.module.search.bean;

/**
 * A wiki entry found by the older search: its name, slogan or the people it fits, picture and link.
 */
public class WikiResult {
    public String wiki_id;
    public String name;
    public String slogan;
    public String fit_people;
    public String image;
    public String url;
}
