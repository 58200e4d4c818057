package com.torlelia.zhensuo.module.topic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Middle level of the tag tree; its subtags are CommonTag leaves.
 */
public class OperationSubType implements Serializable {
	private static final long serialVersionUID = -3729874136587454588L;

	public String tag_id;
	public String name;
	public boolean isSelected;
	public String is_new_tag;
	public String gm_url;
	public List<CommonTag> subtags;
}
