/*
 * Serializable expert service: name, numeric id, price text and a flag for whether it can be sold.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;

public class ExpertServicePrices implements Serializable {
	private static final long serialVersionUID = 445108354593805836L;
	public String service_name;
	public int service_id;
	public String service_price;
	public boolean is_vendible;
}
