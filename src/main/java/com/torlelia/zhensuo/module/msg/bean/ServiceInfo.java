package com.torlelia.zhensuo.module.msg.bean;

import java.io.Serializable;

/**
 * The service that a chat is about, and its page.
 */
public class ServiceInfo implements Serializable {
    public String id;
    public String url;
}
