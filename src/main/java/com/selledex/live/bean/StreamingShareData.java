package com.selledex.live.bean;

import com.selledex.share.bean.ShareBean;

/**
 * What the anchor shares; delay is the seconds before asking again.
 */
public class StreamingShareData {
    public int delay;
    public ShareBean share_data;
}
