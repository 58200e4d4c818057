package com.torlelia.zhensuo.module.zone.bean;

import java.io.Serializable;

/**
 * A pinned entry at the top of a group topic community: its theme label, title and link.
 */
public class GroupTopBean implements Serializable {
    public String theme;
    public String title;
    public String gm_url;
}
