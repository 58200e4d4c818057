/*
 * Reward attached to a service, with quantity as a string; it is not Serializable.
 */
package com.torlelia.zhensuo.bean;

public class Reward {
	public int service_id;
	public String quantity;
	public int id;
	public String name;
	public String content;

	@Override
	public String toString() {
		// Prints the class name, then service_id, quantity, id and name; content is not printed.
		StringBuilder builder = new StringBuilder();
		builder.append(getClass().getName()).append(" => ");
		builder.append("service_id=").append(service_id).append(", ");
		builder.append("quantity=").append(quantity).append(", ");
		builder.append("id=").append(id).append(", ");
		builder.append("name=").append(name);
		return builder.toString();
	}
}
