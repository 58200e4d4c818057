/*
 * Top level of the tag tree: a selectable group with its own id, name and new-tag flag, whose
 * subtags holds the middle-level OperationSubType groups.
 */
package com.torlelia.zhensuo.module.topic.bean;

import java.io.Serializable;
import java.util.List;

public class OperationMainType implements Serializable {
	private static final long serialVersionUID = 8670802420944100719L;

	/**
	 a. tag_id:子标签组ID
	 b. name:子标签组名称
	 c. isSelected:是否已选中该标签组
	 d. subtags:该标签组下的标签列表
	 */

	public String tag_id;
	public String name;
	public boolean isSelected;
	public String is_new_tag;
	public List<OperationSubType> subtags;
}
