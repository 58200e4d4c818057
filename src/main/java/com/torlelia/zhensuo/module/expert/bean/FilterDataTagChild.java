/*
 * Child tag inside a FilterDataTagGroup, an id and a display name.
 */
package com.torlelia.zhensuo.module.expert.bean;

public class FilterDataTagChild {

    public String id;

    public String name;
}
