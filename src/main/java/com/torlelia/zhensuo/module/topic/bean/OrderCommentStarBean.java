package com.torlelia.zhensuo.module.topic.bean;

import java.util.List;

/**
 * The review options offered for one star count.
 */
public class OrderCommentStarBean {
    public List<OrderCommentTag> options;
}
