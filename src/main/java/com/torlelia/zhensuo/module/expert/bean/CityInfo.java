/*
 * Plain data holder pairing a city id with its display name.
 */
package com.torlelia.zhensuo.module.expert.bean;

public class CityInfo {
	public String id;
	public String name;
}
