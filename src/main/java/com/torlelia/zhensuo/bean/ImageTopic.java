/*
 * Serializable topic image from the server, with a full image address and a thumbnail address.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;

/**
 * <ul>
 * 
 * <li>话题从接口中获得的图片地址
 * </ul>
 * 
 */
public class ImageTopic implements Serializable {
	public String image;
	public String image_thumb;
}
