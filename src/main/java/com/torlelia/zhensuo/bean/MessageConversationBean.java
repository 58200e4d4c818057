/*
 * Serializable entry in the second-level message list: one conversation with its last line, the
 * portrait and nickname, the last reply time and its new flag.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;

/**
 * <ul>
 * 
 * <li>Description:消息2级页面Bean
 * </ul>
 * 
 */
public class MessageConversationBean implements Serializable {
	private static final long serialVersionUID = -637382787733587794L;
	public String user_key;//一段code
	public String text;//聊天的上一句话
	public String portrait;//头像
	public String doctor_id;//医生id
	public boolean is_new;
	public String last_reply_time;//上一次回复的时间
	public String nickname;
	/**
	 * jump_type, jump_value and is_deleted are kept, but toString does not print them.
	 */
	public int jump_type;
	public String jump_value;
	public boolean is_deleted;
	@Override
	public String toString() {
		return "MessageConversationBean [user_key=" + user_key + ", text="
				+ text + ", portrait=" + portrait + ", doctor_id=" + doctor_id
				+ ", nickname=" + nickname + ", last_reply_time="
				+ last_reply_time + ", is_new=" + is_new + "]";
	}
	

}
