/*
 * One points history entry, made of operation, reason and result strings.
 */
package com.torlelia.zhensuo.bean;

public class PointsHistory {
	public String operation;
	public String reason;
	public String result;

}
