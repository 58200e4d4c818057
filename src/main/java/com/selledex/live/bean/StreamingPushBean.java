package com.selledex.live.bean;

/**
 * A broadcast opened for the anchor: the push URL and the channel.
 */
public class StreamingPushBean {
    public String url;
    public String channel;
}
