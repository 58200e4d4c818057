package com.torlelia.zhensuo.module.msg.bean;

import java.util.List;

/**
 * Notification centre page (api/notification/index/v1): the about-me rows and the pushes.
 */
public class NotificationBean {
    public List<NoticeItem> about_me;
    public List<NoticeItem> push_notification;
}
