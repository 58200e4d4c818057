package com.torlelia.zhensuo.module.home.bean;

/**
 * A red packet offered to the user: its amount and the page that claims it.
 */
public class RedPacketBean {
    public String amount;
    public String url;
}
