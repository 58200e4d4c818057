/*
 * Holds one home tab: its id, display name, a post-icon flag, and a type string that can be
 * compared against the three content-type constants.
 */
package com.torlelia.zhensuo.module.home.bean;

import android.support.annotation.Keep;

@Keep
public class Home735Tab {
    public static final String CONTENT_TYPE_GENERAL = "0";
    public static final String CONTENT_TYPE_WELFARE = "2";
    public static final String CONTENT_TYPE_MULTI = "1";
    public String special_id;
    public String name;
    public boolean show_post_icon;
    public String type;
}
