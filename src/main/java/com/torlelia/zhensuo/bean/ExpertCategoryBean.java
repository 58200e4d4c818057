/*
 * Serializable left-column category in the expert search page, with a string id and name.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;

/**
 * <ul>
 * 
 * <li>专家搜索页专家分类左侧bean
 * </ul>
 * 
 */
public class ExpertCategoryBean implements Serializable {
	private static final long serialVersionUID = 7456621131951384045L;
	public String id;
	public String name;
	@Override
	public String toString() {
		// The label printed is ExpertFilterBean, not this class's name.
		return "ExpertFilterBean [id=" + id + ", name=" + name + "]";
	}
}
