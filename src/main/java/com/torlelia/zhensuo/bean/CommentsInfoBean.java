/*
 * Serializable second-level comment under a consultation answer or topic detail, recording the
 * author, the text, and the user it @-mentions.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;

/**
 * <ul>
 * 
 * <li>咨询问答，话题详情二级评论实体
 * </ul>
 * 
 */
public class CommentsInfoBean implements Serializable {
	private static final long serialVersionUID = -6272905148560956565L;
	public String user_id;//用户id
	/**
	 * at_user_id and at_nickname describe the mentioned user; every id here is a string.
	 */
	public String at_user_id;//@的id
	public String comment_id;//评论id
	public String content;//评论内容
	public String nickname;//用户昵称
	public String at_nickname;//@的对象昵称
	@Override
	public String toString() {
		return "CommentsInfoBean [user_id=" + user_id + ", at_user_id="
				+ at_user_id + ", comment_id=" + comment_id + ", content="
				+ content + ", nickname=" + nickname + ", at_nickname="
				+ at_nickname + "]";
	}
	
}
