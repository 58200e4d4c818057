/*
 * Serializable record of one conversation: the other party's key, portrait, nickname and doctor
 * id, the latest text and reply time, new and deleted flags, and a jump type with its value.
 */
package com.torlelia.zhensuo.module.msg.bean;

import java.io.Serializable;

public class MessageConversation implements Serializable{

	private static final long serialVersionUID = -637382787733587794L;

	public String user_key;
	public String text;
	public String portrait;
	public String doctor_id;
	public String nickname;
	public String last_reply_time;
	public boolean is_new;
	public boolean is_deleted;

	public int jump_type;
	public String jump_value;

	@Override
	public String toString() {
		// The text ends after is_new, so is_deleted, jump_type and jump_value never appear in it.
		return "MessageConversationBean [user_key=" + user_key + ", text="
				+ text + ", portrait=" + portrait + ", doctor_id=" + doctor_id
				+ ", nickname=" + nickname + ", last_reply_time="
				+ last_reply_time + ", is_new=" + is_new + "]";
	}

}
