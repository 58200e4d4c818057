package com.torlelia.zhensuo.module.search.bean;

/**
 * An article found by the older search: its title, picture and the link it opens.
 */
public class ArticleResult {
    public String title;
    public String image;
    public String url;
}
