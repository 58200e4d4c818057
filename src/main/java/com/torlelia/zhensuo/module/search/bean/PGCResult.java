package com.torlelia.zhensuo.module.search.bean;

/**
 * An editors' article (PGC) found by the older search: its title, picture and link.
 */
public class PGCResult {
    public String title;
    public String image;
    public String url;
}
