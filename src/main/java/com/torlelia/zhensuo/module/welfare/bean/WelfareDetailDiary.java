/*
 * Plain data holder pairing an image string with an integer vote count.
 */
package com.torlelia.zhensuo.module.welfare.bean;

public class WelfareDetailDiary {
	public String image;
	public int vote_num;
}
