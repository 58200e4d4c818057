package com.torlelia.zhensuo.module.topic.bean;

/**
 * What the feedback form starts with: the user's phone, and whether to ask for an order number.
 */
public class FeedbackInfoBean {
    public String phone;
    public boolean show_order_input;
}
