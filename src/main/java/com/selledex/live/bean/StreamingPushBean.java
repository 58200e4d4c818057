package com.selledex.live.bean;

/**
 * A broadcast opened for the anchor: the push URL and the room's ids.
 */
public class StreamingPushBean {
    public String url;
    public String channel_id;
    public String stream_id;
}
