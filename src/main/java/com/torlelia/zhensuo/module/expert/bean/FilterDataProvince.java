/*
 * Province option for expert filters, an id and a display name.
 */
package com.torlelia.zhensuo.module.expert.bean;

public class FilterDataProvince {

    public String id;

    public String name;
}
