package com.torlelia.zhensuo.module.topic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Middle level of the tag tree; its subtags are CommonTag leaves. A group is a tag itself (tag_id,
 * name, isSelected, is_new_tag, gm_url): the older tag page reports a tapped group as one.
 */
public class OperationSubType extends CommonTag implements Serializable {
	private static final long serialVersionUID = -3729874136587454588L;

	public List<CommonTag> subtags;
}
