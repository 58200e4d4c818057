/*
 * Points summary: the balance as a string, earning rules, history entries and a verified flag.
 */
package com.torlelia.zhensuo.bean;

import java.util.List;

public class Points {
	public String points_amount;
	public List<PointsRule> rules;
	public List<PointsHistory> history;
	public boolean has_verified;
	
}
