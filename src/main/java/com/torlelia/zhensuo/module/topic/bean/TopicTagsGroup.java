/*
 * Describes a body-part tag group by id, name, section_icon and icon; its toString names itself
 * TagsBean and leaves icon out.
 */
package com.torlelia.zhensuo.module.topic.bean;

/**
 * 标签
 * 
 */
@Deprecated
public class TopicTagsGroup {

	public String body_part_id;

	// 名称
	public String name;
	public String section_icon;

	public String icon;

	@Override
	public String toString() {
		return "TagsBean [body_part_id=" + body_part_id + ", name=" + name
				+ ", section_icon=" + section_icon + "]";
	}

	
}
