/*
 * Serializable wrapper that holds a single loading_image entry.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;

public class LoadImageInfo implements Serializable{
	
	private static final long serialVersionUID = -6366050338766199101L;

	public LoadImage loading_image;
}
