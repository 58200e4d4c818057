/*
 * Serializable record of one slide with an id, an image, a title, a numeric type and a url, though
 * toString prints only the id and image.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;

public class SlideBean implements Serializable {

	private static final long serialVersionUID = 5302758705127359094L;

	public int id;

	public String slide_img;
	public String title;

	public int slide_type;

	public String url;

	@Override
	public String toString() {
		return "SlideBean [id=" + id + ", slide_img=" + slide_img + "]";
	}

}
