/*
 * Serializable record for one comment and the user it mentions; type starts at 0.
 */
package com.torlelia.zhensuo.module.topic.bean;

import java.io.Serializable;

public class TopicComment implements Serializable{

	private static final long serialVersionUID = -6272905148560956565L;
	public String user_id; // 发评论用户id
	public String at_user_id;// 被@用户id
	public String comment_id; // 评论id
	public String content; // 评论内容
	public String nickname;// 发评论用户昵称
	public String comment_time;// 评论时间
	public String at_nickname;// 被@用户昵称
	public int type = 0;


	/**
	 * Output is labelled CommentsInfoBean and leaves out comment_time and type.
	 */
	@Override
	public String toString() {
		return "CommentsInfoBean [user_id=" + user_id + ", at_user_id="
				+ at_user_id + ", comment_id=" + comment_id + ", content="
				+ content + ", nickname=" + nickname + ", at_nickname="
				+ at_nickname + "]";
	}

}
