/*
 * Plain holder for a child tag's id and name strings.
 */
package com.torlelia.zhensuo.module.filter.bean;

//对应tagChild 里的child
public class FilterDataTagChild {

    public String id;
    public String name;

}
