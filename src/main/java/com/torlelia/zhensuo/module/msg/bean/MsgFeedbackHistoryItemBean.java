package com.torlelia.zhensuo.module.msg.bean;

/**
 * One past feedback of the user; unread marks an answer not yet read.
 */
public class MsgFeedbackHistoryItemBean {
    public String id;
    public String title;
    public String content;
    public boolean unread;
}
