/*
 * Price line for a service item, where service_id, id and item_price are strings, plus an
 * is_optional flag.
 */
package com.torlelia.zhensuo.bean;

public class Price {
	public String item_name;
	public String service_id;
	public String id;
	public String item_price;
	public boolean is_optional;

	@Override
	public String toString() {
		// Prints the class name, then item_name, service_id, id, is_optional and item_price, in
		// that order.
		StringBuilder builder = new StringBuilder();
		builder.append(getClass().getName()).append(" => ");
		builder.append("item_name=").append(item_name).append(", ");
		builder.append("service_id=").append(service_id).append(", ");
		builder.append("id=").append(id).append(", ");
		builder.append("is_optional=").append(is_optional).append(", ");
		builder.append("item_price=").append(item_price);
		return builder.toString();
	}
	
}
