package com.selledex.cindy.bean;

import com.selledex.share.bean.ShareBean;

/**
 * The answer to an eyelid simulation: the related service tag and what to share.
 */
public class SimulateResultBean {
    public String tag_id;
    public String city_tag_id;
    public ShareBean share_data;
}
