/*
 * One entry with an integer id, a display name and a followed flag.
 */
package com.torlelia.zhensuo.module.personal.bean;

public class UserTagItem {
	
	public int item_id;
	public String name;
	public boolean is_followed;
	

}
