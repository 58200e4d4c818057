package com.torlelia.zhensuo.module.msg.bean;

/**
 * Quick-consultation questions offered in a chat (api/quick_consultation).
 */
public class ChatQuickConsultationBean {
}
