package com.torlelia.zhensuo.module.zone.bean;

import java.io.Serializable;

/**
 * A sort filter of a group topic community: its label, the sort it applies, and whether it is on.
 */
public class GroupTopicFilterBean implements Serializable {
    public String text;
    public int currentSort;
    public boolean isSelected;

    public GroupTopicFilterBean(String text, boolean isSelected, int currentSort) {
        this.text = text;
        this.isSelected = isSelected;
        this.currentSort = currentSort;
    }
}
