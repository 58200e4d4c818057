/*
 * Plain data holder with four public string fields and no behavior.
 */
package com.torlelia.zhensuo.common.bean;

public class GlobalNotificationBean {
    public String type;
    public String general_key;
    public String title;
    public String sub_title;
}
