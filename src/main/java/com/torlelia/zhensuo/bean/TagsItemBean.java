/*
 * Serializable pair of an item id and a name, both held as strings and both printed by toString.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;

public class TagsItemBean implements Serializable {

	private static final long serialVersionUID = -358895714123490356L;
	public String item_id;
	public String name;
	
	@Override
	public String toString() {
		return "TagsItemBean [item_id=" + item_id + ", name=" + name + "]";
	}

}
