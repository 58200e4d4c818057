package com.selledex.common.bean;

/**
 * The app-wide notification (com.torlelia.zhensuo.common.bean.GlobalNotificationBean) under the name
 * library pages use.
 */
public class GlobalNotificationBean extends com.torlelia.zhensuo.common.bean.GlobalNotificationBean {
}
