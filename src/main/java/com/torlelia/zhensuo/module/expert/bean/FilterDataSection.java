/*
 * Section option for expert filters, an id and a display name.
 */
package com.torlelia.zhensuo.module.expert.bean;

public class FilterDataSection {

    public String id;

    public String name;
}
