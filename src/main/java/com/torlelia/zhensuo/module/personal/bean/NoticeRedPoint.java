package com.torlelia.zhensuo.module.personal.bean;

/** Unread marks of the notice tabs: offers ("choose") and community. */
public class NoticeRedPoint {
    public boolean choose;
    public boolean community;
}
