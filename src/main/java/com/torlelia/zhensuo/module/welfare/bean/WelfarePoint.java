/*
 * Points summary: the amount as raw text and display text, plus rules grouped as a list of lists
 * of PointRule.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import java.util.List;

public class WelfarePoint {

	public List<List<PointRule>> rules;
	public String points_amount;
	public String points_amount_text;
	@Override
	public String toString() {
		return "WelfarePoint [rules=" + rules + ", points_amount=" + points_amount + ", points_amount_text=" + points_amount_text +  "]";
	}
	
}
