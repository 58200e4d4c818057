package com.torlelia.zhensuo.module.zone.bean;

import java.io.Serializable;

/**
 * A tag of interest offered for picking; selected is the user's choice.
 */
public class ZoneRecommendBean implements Serializable {
    public String id;
    public String name;
    public String icon;
    public boolean selected;
}
