/*
 * Serializable topic entry in an expert's messages, pairing the user's reply text with the
 * original topic text, plus the like count, reply time and topic id; toString prints all five
 * fields.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;

/**
 * <ul>
 * 
 * <li>专家消息话题Bean
 * </ul>
 * 
 */
public class ExpertTopicBean implements Serializable {
	private static final long serialVersionUID = 6623780888458033224L;
	public int  like_num;//点赞数
	public String my_content;//用户发表的文本信息
	public String reply_date;//回复话题的时间
	public String old_content; //话题内容文本
	public int topic_id;//话题的id
	
	@Override
	public String toString() {
		return "ExpertTopicBean [my_content=" + my_content + ", like_num="
				+ like_num + ", reply_date=" + reply_date + ", old_content="
				+ old_content + ", topic_id=" + topic_id + "]";
	}
}
