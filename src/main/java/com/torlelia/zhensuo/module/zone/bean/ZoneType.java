/*
 * One zone category with an id, icon, name and a filter_q value.
 */
package com.torlelia.zhensuo.module.zone.bean;

public class ZoneType {

	public int id;
	public String icon;
	public String name;
	public String filter_q;

}
