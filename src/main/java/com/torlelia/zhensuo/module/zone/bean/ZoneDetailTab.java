package com.torlelia.zhensuo.module.zone.bean;

import java.io.Serializable;

/**
 * A tab of the older zone page.
 */
public class ZoneDetailTab implements Serializable {
    public String name;
    public String tab_type;
}
