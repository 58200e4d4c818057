/*
 * Holds one pinned item: its id, title and url.
 */
package com.torlelia.zhensuo.module.home.bean;

public class MultiStickBean {
    public String id;
    public String title;
    public String url;
}
