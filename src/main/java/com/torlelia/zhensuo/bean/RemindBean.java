/*
 * Serializable badge counts for the messages screen (replies, private messages and points), plus a
 * message and a rating-alert flag.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;

/**
 * <ul>
 * 
 * <li>Description:消息界面角标相应的个数
 * </ul>
 * 
 */
public class RemindBean implements Serializable {
	private static final long serialVersionUID = -6906042827183731086L;
	public int reply_msg_num; // 回复消息个数
	public int private_num;// 私信消息个数
	public int points_num; // 我的积分个数
	public String message;
	public boolean alert_rating;
}
