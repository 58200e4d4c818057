/*
 * Plain holder pairing a city's id with its display name.
 */
package com.torlelia.zhensuo.module.expert.bean;

public class CityLocatedBean {

    public String city_id;
    public String city_name;
}
