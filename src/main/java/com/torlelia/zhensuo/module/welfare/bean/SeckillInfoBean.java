/*
 * Plain data holder: an integer countdown and a price kept as text.
 */
package com.torlelia.zhensuo.module.welfare.bean;

public class SeckillInfoBean {

	public int countdown;
	public String price;

}
