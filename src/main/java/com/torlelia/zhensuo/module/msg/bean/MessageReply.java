/*
 * Serializable record of one reply notice: the replier's nickname, both the user's own content and
 * the reply content, reply date and ids, plus new and deleted flags and an integer type.
 * PersonalCommentActivity reads topic_id, reply_id and is_deleted from it.
 */
package com.torlelia.zhensuo.module.msg.bean;

import java.io.Serializable;

public class MessageReply implements Serializable {

	private static final long serialVersionUID = 6196448180592772738L;

	public String msg_type;
	public String nick_name;
	public String my_content;
	public String reply_date;
	public int topic_id;
	public String doctor_id;
	public String reply_content;
	public String reply_id;
	public boolean is_new;
	public boolean is_deleted;

	public int type;

	@Override
	public String toString() {
		// The text leaves out reply_id, is_new, is_deleted and type.
		return "MessageReplyBean [msg_type=" + msg_type + ", nick_name="
				+ nick_name + ", my_content=" + my_content + ", reply_date="
				+ reply_date + ", topic_id=" + topic_id + ", doctor_id="
				+ doctor_id + ", reply_content=" + reply_content + "]";
	}

}
