/*
 * Header entry: title, icon and two link strings, gm_url and xcx_url.
 */
package com.torlelia.zhensuo.module.order.bean;

public class HeaderItem {
    public String gm_url;
    public String icon_url;
    public String title;
    public String xcx_url;
}
