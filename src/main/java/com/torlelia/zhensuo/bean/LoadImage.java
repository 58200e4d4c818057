/*
 * Serializable loading-image address with its width and height.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;

public class LoadImage implements Serializable{
	
	private static final long serialVersionUID = 6087536563548482713L;
	public String loading_image_url;
    public int width;
    public int height;
}
