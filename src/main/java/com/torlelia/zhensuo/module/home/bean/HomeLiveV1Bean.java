package com.torlelia.zhensuo.module.home.bean;

/**
 * A live stream or its playback in the featured home feed, which can be voted for. status "1" is live now, "2" a playback.
 */
public class HomeLiveV1Bean extends HomeLiveBean {
    public boolean is_voted;
    public int vote_num;
}
