/*
 * Serializable hospital choice on the expert consultation page, with a string id, name and
 * description, all printed by toString.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;

/**
 * <ul>
 * 
 * <li>Description:专家咨询页接口选择医院
 * </ul>
 * 
 */
public class Hospitalbean implements Serializable {
	private static final long serialVersionUID = 6246755287157462349L;
    
	public String id;
	public String name;
	public String description;
	@Override
	public String toString() {
		return "Hospitalbean [id=" + id + ", name=" + name + ", description="
				+ description + "]";
	}
	
}
