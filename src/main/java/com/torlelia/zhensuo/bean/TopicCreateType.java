/*
 * Plain holder for one topic-creation type: id, name, icon, hint and a purchase flag.
 */
package com.torlelia.zhensuo.bean;

public class TopicCreateType {
	public int type_id;
	public String name;
	public String icon;
	public String hint;
	public boolean has_purchased_order;
}
