package com.torlelia.zhensuo.module.msg.bean;

/**
 * Unread counts of the message tab (api/notification/unread).
 */
public class MsgUnreadData {
    public UnreadCount unread_count;

    public static class UnreadCount {
        public String total_count;
    }
}
