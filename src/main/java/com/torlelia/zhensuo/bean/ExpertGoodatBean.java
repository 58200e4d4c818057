/*
 * Serializable good-at item on an expert's help page: a name, a price string and a selection flag
 * that starts false.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;

/**
 * <ul>
 * 
 * <li>Description:专家帮助页面擅长内容
 * </ul>
 * 
 */
public class ExpertGoodatBean implements Serializable {
	private static final long serialVersionUID = 7831941854820170010L;

	public String name;

	public boolean ischecked = false;

	public String price;

	@Override
	public String toString() {
		// toString prints under the label GoodatNameBean.
		return "GoodatNameBean [name=" + name + ", ischecked=" + ischecked
				+ ", price=" + price + "]";
	}

}
