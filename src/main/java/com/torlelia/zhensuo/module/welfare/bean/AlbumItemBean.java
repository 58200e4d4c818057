package com.torlelia.zhensuo.module.welfare.bean;

/**
 * One photo or video of a service album.
 */
public class AlbumItemBean {
    public String pic;
    public String pic_w;
    public boolean is_video;
    public String video_url;
}
