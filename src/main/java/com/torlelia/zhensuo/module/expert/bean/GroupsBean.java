/*
 * Groups cities under an initial and a title, with flags for hot and located-or-cached groups. It
 * is not Serializable.
 */
package com.torlelia.zhensuo.module.expert.bean;

import java.util.List;

public class GroupsBean {

    public String initial;
    @Deprecated
    public boolean inline_block;
    public String title;
    public boolean is_hot;
    /**
     * Defaults to 0 unless a caller sets it.
     */
    public int type = 0;
    public boolean is_located_or_cache;
    public List<CitiesBean> cities;

    public GroupsBean(){
    }

    /**
     * Sets only the four given fields, so cities stays null and type stays 0.
     */
    public GroupsBean(String initial, boolean inline_block, String title, boolean is_hot) {
        this.initial = initial;
        this.inline_block = inline_block;
        this.title = title;
        this.is_hot = is_hot;
    }
}
