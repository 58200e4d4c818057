/*
 * Serializable expert service item with a name, a description, and a price range as high and low
 * strings.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;

public class ExpertItemsBean implements Serializable {
	private static final long serialVersionUID = -2880275094770453725L;
	public String name;
	public String description;
	public String price_high;
	public String price_low;
}
