/*
 * A titled group of UserTagItem entries; items stays null until assigned.
 */
package com.torlelia.zhensuo.module.personal.bean;

import java.util.List;

public class UserTag {
	
	public String title;
	public List<UserTagItem> items;

}
