package com.torlelia.zhensuo.module.expert.bean;

import java.util.List;

/**
 * One country of the city picker, its cities in groups by initial.
 */
public class CountriesBean {
    public String name;
    public boolean is_located;
    public List<GroupsBean> groups;
}
