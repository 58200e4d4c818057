/*
 * Describes one way to earn points: its URL, the points added as text, the action type and name,
 * an icon and a title. It is Serializable with a fixed serialVersionUID.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import java.io.Serializable;

public class PointRule implements Serializable {

	public String url;
	public String add_points;
	public int action_type;
	public String icon;
	public String title;
	public String action_name;
	
	private static final long serialVersionUID = -2059078641893903554L;
	
	@Override
	public String toString() {
		return "PointsRule [url=" + url + ", add_points=" + add_points
				+ ", action_type=" + action_type + ", action_name="
				+ action_name
				+ ", title=" + title + ", icon=" + icon	+ "]";
	}
	
}
