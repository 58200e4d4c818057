/*
 * Serializable city entry with a string id and a display name.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;

public class CityInfoBean implements Serializable {
	private static final long serialVersionUID = -8044747584304829061L;
	public String id;
	public String name;
	@Override
	public String toString() {
		return "CityInfoBean [id=" + id + ", name=" + name + "]";
	}

	
}
