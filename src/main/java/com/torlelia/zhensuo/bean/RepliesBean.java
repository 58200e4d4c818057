/*
 * Serializable reply in a topic thread: author and doctor details, text, images, like state and
 * count, and nested second-level comments.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <ul>
 * 
 * <li>Description:医生回答字段Bean
 * </ul>
 * 
 */
public class RepliesBean implements Serializable {
	private static final long serialVersionUID = 4945860559853774131L;

	/**
	 * favored is the like state for this reply, and favor_amount further down holds the like
	 * count.
	 */
	public boolean favored;
	public String image;
	public String doctor_name;//姓名
	public boolean is_recommend_doctor;//是否是推荐专家
	public String doctor_portrait;//回复我的医生头像(顾问或线下来的专家)
	public int reply_id;//回复的类的id
	public boolean is_private;
	public boolean is_star_user;
	public String content;//文本信息
	public int favor_amount;//点赞数量
	public String user_nickname;//更换的用户名字
	public String reply_date;//回复话题的时间
	public List<ImageTopic> images;
	public String image_thumb;//话题问答图片缩略图3串
	public String doctor_id; //医生id
	/**
	 * comments and images hold CommentsInfoBean and ImageTopic objects, which must stay
	 * Serializable for Java serialization of this bean to succeed.
	 */
	public List<CommentsInfoBean> comments;
	public String recommend_doctor_title;
	@Override
	public String toString() {
		// toString leaves out favor_amount, images and recommend_doctor_title.
		return "RepliesBean [favored=" + favored + ", image=" + image
				+ ", doctor_name=" + doctor_name + ", is_recommend_doctor="
				+ is_recommend_doctor + ", doctor_portrait=" + doctor_portrait
				+ ", reply_id=" + reply_id + ", is_private=" + is_private
				+ ", is_star_user=" + is_star_user + ", content=" + content
				+ ", user_nickname=" + user_nickname + ", reply_date="
				+ reply_date + ", image_thumb=" + image_thumb + ", doctor_id="
				+ doctor_id + ", comments=" + comments + "]";
	}
	
}
