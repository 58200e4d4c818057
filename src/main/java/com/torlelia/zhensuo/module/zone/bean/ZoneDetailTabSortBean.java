package com.torlelia.zhensuo.module.zone.bean;

import java.io.Serializable;

/**
 * A sort choice of a zone tab.
 */
public class ZoneDetailTabSortBean implements Serializable {
    public String id;
    public String name;
    public boolean is_selected;
}
