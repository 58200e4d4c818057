/*
 * Serializable rule for earning points: the amount, the action name and numeric type, a title and
 * a url.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;

public class PointsRule implements Serializable {
	private static final long serialVersionUID = -2059078641893903554L;
	public String add_points;
	public String action_name;
	public int action_type;
	public String title;
	public String url;
	
}
