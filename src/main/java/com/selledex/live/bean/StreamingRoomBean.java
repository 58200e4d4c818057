package com.selledex.live.bean;

import com.selledex.share.bean.ShareBean;

/**
 * The anchor's room: title, anchor, audience, running time and share data.
 */
public class StreamingRoomBean {
    public String stream_id;
    public String title;
    public String uname;
    public String user_portrait;
    public String audience_num;
    public int live_duration;
    public String notice;
    public ShareBean share_data;
}
