package com.torlelia.zhensuo.module.msg.bean;

import java.util.List;

/**
 * One page of the "about me" notifications.
 */
public class AboutMeNotice {
    public List<NoticeItem> about_me;
}
