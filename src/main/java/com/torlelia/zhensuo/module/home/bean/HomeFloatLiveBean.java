package com.torlelia.zhensuo.module.home.bean;

/**
 * Live stream shown in the draggable preview on the home page (/api/live/floating).
 */
public class HomeFloatLiveBean {
    public String channel_id;
    public String stream_id;
    public String stream_url;
    public String title;
    public String gm_url;
}
