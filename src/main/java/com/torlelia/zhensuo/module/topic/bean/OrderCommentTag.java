package com.torlelia.zhensuo.module.topic.bean;

import java.io.Serializable;

/**
 * A review option (tag) of an order review. option_type "0" is a bad-review option.
 */
public class OrderCommentTag implements Serializable {
    public String option_id;
    public String option_name;
    public String option_type;
    public boolean is_selected;
}
