/*
 * Holds one sort condition as a public id and name string.
 */
package com.torlelia.zhensuo.module.filter.bean;

/**
 * 排序条件数据
 */
public class FilterDataOrder {

    public String id;
    public String name;


}
