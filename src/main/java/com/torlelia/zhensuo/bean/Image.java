/*
 * Image linked to a service through service_id; unlike most beans here, it is not Serializable.
 */
package com.torlelia.zhensuo.bean;

public class Image {
	public int service_id;
	public String image_url;
	public int id;

	@Override
	public String toString() {
		// Output starts with the fully qualified class name, e.g. "com.torlelia.zhensuo.bean.Image
		// => service_id=3, image_url=..., id=7".
		StringBuilder builder = new StringBuilder();
		builder.append(getClass().getName()).append(" => ");
		builder.append("service_id=").append(service_id).append(", ");
		builder.append("image_url=").append(image_url).append(", ");
		builder.append("id=").append(id);
		return builder.toString();
	}
	
}
