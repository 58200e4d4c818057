package com.torlelia.zhensuo.module.topic.bean;

/**
 * The answer to posting an order review: the diary it went to, "0" when there is none.
 */
public class UpdateOperationInfoBean {
    public String diary_id;
}
