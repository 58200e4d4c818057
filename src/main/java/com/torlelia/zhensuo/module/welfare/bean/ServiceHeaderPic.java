package com.torlelia.zhensuo.module.welfare.bean;

/**
 * A picture, or a video with its cover, at the top of a detail page.
 */
public class ServiceHeaderPic {
    public String pic;
    public String video_url;
}
