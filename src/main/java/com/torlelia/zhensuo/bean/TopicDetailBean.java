/*
 * Serializable record of one topic and its thread. It holds the author, tag and body part, title
 * and text, patient images, replies as RepliesBean entries, images as ImageTopic entries, several
 * boolean flags and a TopicDetailShareSource.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;
import java.util.List;

public class TopicDetailBean implements Serializable {

	private static final long serialVersionUID = -5748805146046920289L;

	public String uid;
	/**
	 * tag_id, id and body_part are ints here but strings in TopicListItemBean, so moving a value
	 * between the two needs a conversion.
	 */
	public int tag_id;
	public String need_rate;
	public boolean is_topic;
	public String date;
	public int id;
	public int body_part;
	public String other_item;
	public boolean is_unviewed;
	public boolean is_favord;
	public String patient_image_thumb;
	public String patient_image;
	public String tag_name;
	public String user_name;
	public List<RepliesBean> replies;
	public String title;
	public String content;
	public List<ImageTopic> images;
	public String topic_type;
	public boolean is_star_user;
	
	public TopicDetailShareSource share_source;
	
	@Override
	public String toString() {
		// The output ends at content; images, topic_type, is_star_user and share_source are left
		// out.
		return "TopicDetailBean [uid=" + uid + ", tag_id=" + tag_id + ", need_rate=" + need_rate + ", is_topic="
				+ is_topic + ", date=" + date + ", id=" + id + ", body_part=" + body_part + ", other_item="
				+ other_item + ", is_unviewed=" + is_unviewed + ", is_favord=" + is_favord + ", patient_image_thumb="
				+ patient_image_thumb + ", patient_image=" + patient_image + ", tag_name=" + tag_name + ", user_name="
				+ user_name + ", replies=" + replies + ", title=" + title + ", content=" + content + "]";
	}

}
