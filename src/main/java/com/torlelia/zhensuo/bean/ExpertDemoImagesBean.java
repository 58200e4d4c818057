/*
 * Serializable photo in an expert's showcase album, with height h, width w, the image, image_t and
 * a description.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;

/*专家"美人秀"相册内容*/
public class ExpertDemoImagesBean implements Serializable {
	private static final long serialVersionUID = -5830734906954172189L;
	public int h;
	public int w;
	public String image;
	public String image_t;
	public String description;
	@Override
	public String toString() {
		// toString prints these fields under the label DoctorImagesBean.
		return "DoctorImagesBean [h=" + h + ", w=" + w + ", image=" + image
				+ ", image_t=" + image_t + ", description=" + description + "]";
	}
	
	
}
