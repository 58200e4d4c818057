package com.selledex.common.bean;

/**
 * The city found for a position (com.torlelia.zhensuo.module.expert.bean.CityLocatedBean) under the
 * name the Api uses.
 */
public class CityLocatedBean extends com.torlelia.zhensuo.module.expert.bean.CityLocatedBean {
}
