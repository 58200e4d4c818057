/*
 * Plain data for one album entry: three public strings, name, pic and pic_w.
 */
package com.torlelia.zhensuo.module.welfare.bean;

public class WelfareDetailAlbumItemBean {
    public String name;
    public String pic;
    public String pic_w;
}
