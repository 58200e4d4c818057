package com.torlelia.zhensuo.module.topic.bean;

import java.io.Serializable;

/**
 * An order a diary is linked to. validate_time is when it was used (seconds), 0 if unknown;
 * groupbuy_status is the state of its group buy, if any.
 */
public class WelfareOrder implements Serializable {
    public String order_id;
    public String title;
    public String image;
    public long validate_time;
    public String groupbuy_status;
}
