package com.selledex.live.bean;

import java.util.List;

/**
 * A room update of the danmu channel: new messages (up to last_id), the audience count and the
 * danmu rate.
 */
public class DanMuBean {
    public String audience_num;
    public String rate;
    public String title;
    public long last_id;
    public List<DanmuMessage> messages;
}
