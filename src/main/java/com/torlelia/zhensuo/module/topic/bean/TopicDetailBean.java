/*
 * Holds a full topic detail: an error code and message, the topic's id, date, title, content and
 * images, author fields with titles and a star flag, reply, view and vote counts, the replies
 * themselves, tags, an ad and a nested share_source. Nested objects are other beans from this
 * package, so a parsed body fills the whole tree in one step. Some counts and ids are strings,
 * such as reply_amount and doctor_id, while others are ints.
 */
package com.torlelia.zhensuo.module.topic.bean;

import com.torlelia.zhensuo.module.personal.bean.UserTitle;

import java.util.List;

public class TopicDetailBean {

	/**
	 * Start at 0 and an empty string, while every other reference field starts as null.
	 */
	public int error = 0;
	public String message = "";
	public int id;
	public String date;
	public String uid;
	public String title;
	public String content;
	public String patient_image;
	public String patient_image_thumb;
	public String other_item;
	public boolean is_unviewed;
	public boolean is_topic;
	public String need_rate;
	public int tag_id;
	public String tag_name;

	public String doctor_id;
	/**
	 * Each reply carries its own comments list and images.
	 */
	public List<TopicReply> replies;
	public boolean is_favord;
	public int reply_num;
	public String reply_amount;
	public String city;
	public int body_part;

	public String user_name;
	public String user_portrait;
	public List<UserTitle> user_titles;
	public boolean is_star_user;

	public boolean show_large_images;
	public int jump_type;
	public String jump_value;

	public int view_num;
	public int vote_amount;
	public boolean is_voted;

	public String interval;
	public int title_style_type;
	public boolean has_activity;

	public int topic_type;

	/**
	 * Nested doctor, hospital, service and zone details for this topic.
	 */
	public TopicDetailShareSource share_source;

	public List<TopicImage> images;
	public List<TopicImage> pre_operation_images;
	public List<TopicTagsItem> tags;

	public TopicAd ad;

	@Override
	public String toString() {
		// Prints only a subset of fields; images, tags, ad, share_source, vote and view counts,
		// and the user title fields are left out.
		return "TopicDetailBean [uid=" + uid + ", tag_id=" + tag_id
				+ ", need_rate=" + need_rate + ", is_topic=" + is_topic
				+ ", date=" + date + ", id=" + id + ", body_part=" + body_part
				+ ", other_item=" + other_item + ", is_unviewed="
				+ is_unviewed + ", is_favord=" + is_favord
				+ ", patient_image_thumb=" + patient_image_thumb
				+ ", patient_image=" + patient_image + ", tag_name=" + tag_name
				+ ", user_name=" + user_name + ", replies=" + replies
				+ ", title=" + title + ", content=" + content + "]";
	}

}
