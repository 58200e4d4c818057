/*
 * Plain data holder with a public, mutable title and subtitle string.
 */
package com.torlelia.zhensuo.module.topic.bean;

public class GlobalTaskAlertBean {
    public String sub_title;
    public String title;
}
