package com.torlelia.zhensuo.module.expert.bean;

import java.util.List;

/**
 * Cities of the city picker (api/cities): the located city and every country's cities.
 */
public class PersonalUserCityBean {
    public AutoLocatedBean auto_located;
    public List<CountriesBean> countries;
}
