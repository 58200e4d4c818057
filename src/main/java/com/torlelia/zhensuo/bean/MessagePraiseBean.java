/*
 * Serializable like notification: who liked, the user's own text, the original topic text, the
 * like count and the time.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;

/**
 * <ul>
 * 
 * <li>Description:我点赞的消息bean
 * </ul>
 * 
 */
public class MessagePraiseBean implements Serializable{
	/**
	 * This value matches MessageReplyBean's serialVersionUID; the ID is checked per class, so the
	 * two do not clash.
	 */
	private static final long serialVersionUID = 6196448180592772738L;
	public String msg_type;
	public String nick_name;//用户名字
	public String my_content;//用户发表的文本信息
	public String favor_date;//点赞的时间
	public int topic_id;
	public String doctor_id;//从该医生ID拿到头像
	public String old_content; //话题内容文本
	public int  like_num;//点赞数
	public String reply_id;
	@Override
	public String toString() {
		// toString prints every field except reply_id.
		return "MessagePraiseBean [msg_type=" + msg_type + ", nick_name="
				+ nick_name + ", my_content=" + my_content + ", favor_date="
				+ favor_date + ", topic_id=" + topic_id + ", doctor_id="
				+ doctor_id + ", old_content=" + old_content + ", like_num="
				+ like_num + "]";
	}
	
}
