/*
 * Serializable reply notification: the replier's name, the user's own text, the reply text and
 * time, and new and deleted flags.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;

/**
 * <ul>
 * 
 * <li>Description:我的回复信息bean
 * </ul>
 * 
 */
public class MessageReplyBean implements Serializable{
	private static final long serialVersionUID = 6196448180592772738L;
	public String msg_type;
	public String nick_name;//用户名字
	public String my_content;//用户发表的文本信息
	public String  reply_date;//回复时间
	public int topic_id;
	public String doctor_id;//从该医生ID拿到头像Url
	public String reply_content; //回复内容文本
	public boolean is_new;
	public String reply_id;
	public boolean is_deleted;
	@Override
	public String toString() {
		// Leaves out is_new, reply_id and is_deleted.
		return "MessageReplyBean [msg_type=" + msg_type + ", nick_name="
				+ nick_name + ", my_content=" + my_content + ", reply_date="
				+ reply_date + ", topic_id=" + topic_id + ", doctor_id="
				+ doctor_id + ", reply_content=" + reply_content + "]";
	}
	
}
