/*
 * Holds one reply: author, doctor and hospital fields, text, images, its nested comments, favor
 * state, privacy and append flags, and its own error code and message. TopicDetailBean holds a
 * list of these.
 */
package com.torlelia.zhensuo.module.topic.bean;

import com.torlelia.zhensuo.module.personal.bean.UserTitle;

import java.util.List;

public class TopicReply {

	public String image;
	public String user_portrait;
	public String doctor_name;
	public String user_nickname;
	public String reply_date;
	/**
	 * The only field with an initializer; it starts out false.
	 */
	public boolean isNullDate = false;
	public String doctor_portrait;
	public String hospital_name;
	/**
	 * Kept apart from the comments list, so the count does not come from that list's size.
	 */
	public int comment_count;
	public List<TopicComment> comments;
	public int favor_amount;
	public boolean favored;
	public boolean is_recommend_doctor;
	public String recommend_doctor_title;
	public String doctor_id;
	public String title;
	public String content;

	public int reply_id;
	public boolean is_private;

	public String image_thumb;
	public String topic_id;
	public boolean is_topic_append;
	public List<TopicImage> images;

	public boolean is_star_user;
	public List<UserTitle> user_titles;

	public String load_comments;

	public String city;
	public String interval;

	/**
	 * An error code and message carried on the reply object itself.
	 */
	public int error;
	public String message;

}
