package com.torlelia.zhensuo.bean;

/**
 * <ul>
 * 
 * <li>话题从接口中获得的图片地址
 * </ul>
 * 
 */
public class ImageTopic {
	/**
	 * Not Serializable, so a RepliesBean holding these cannot be serialized.
	 */
	public String image;
	public String image_thumb;
}
