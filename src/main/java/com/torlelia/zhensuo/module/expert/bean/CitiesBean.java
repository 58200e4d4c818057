package com.torlelia.zhensuo.module.expert.bean;

/**
 * One city of the city picker and the area filter. type 1 marks the located city, 2 and 3 cities
 * abroad; countryType is the index of its country, set on the screen.
 */
public class CitiesBean {
    public String id;
    public String name;
    public String tag_id;
    public String city_name;
    public int type;
    public int countryType;
    public boolean isSelected;
}
