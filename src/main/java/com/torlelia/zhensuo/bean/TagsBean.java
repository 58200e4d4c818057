/*
 * Serializable group of tags under one body part id, with a name, an icon and a list of
 * TagsItemBean entries whose own toString output is nested inside this one's.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;
import java.util.List;

public class TagsBean implements Serializable {

	private static final long serialVersionUID = -5547143895189704876L;

	public String body_part_id;

	public String name;
	public String section_icon;
	public List<TagsItemBean> items;

	@Override
	public String toString() {
		return "TagsBean [body_part_id=" + body_part_id + ", name=" + name
				+ ", section_icon=" + section_icon + ", items=" + items + "]";
	}

}
