package com.torlelia.zhensuo.common.bean;

import java.io.Serializable;

/**
 * The welfare special that the main screen's welfare tab shows while it runs; end_time is when it
 * ends ("yyyy-MM-dd HH:mm:ss"); url is the special's page.
 */
public class DefaultServiceInfo implements Serializable {
    public String end_time;
    public String url;
}
