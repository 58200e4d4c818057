package com.torlelia.zhensuo.module.zone.bean;

import java.io.Serializable;

/**
 * An item of a wiki's archive list shown in a zone header.
 */
public class ZoneDetailArchiveListBean implements Serializable {
    public String id;
    public String icon;
    public String name;
    public String url;
}
