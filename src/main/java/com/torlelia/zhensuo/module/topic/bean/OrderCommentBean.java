package com.torlelia.zhensuo.module.topic.bean;

import java.util.List;

/**
 * What the order review form shows: the service image, the input hint, and the options of each
 * star count (comment_options is indexed by the number of stars).
 */
public class OrderCommentBean {
    public String service_image;
    public String hint;
    public List<OrderCommentStarBean> comment_options;
}
