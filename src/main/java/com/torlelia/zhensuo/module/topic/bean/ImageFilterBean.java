/*
 * Describes one image filter by name and id, plus a selection flag.
 */
package com.torlelia.zhensuo.module.topic.bean;

public class ImageFilterBean{

	public String name;
	public String id;
	//UI状态
	public boolean isSelected;

}
