/*
 * Serializable row for a topic list. It holds author and doctor details, tag and body part, title
 * and text, images, reply and doctor counts, a numeric title style and a set of boolean flags.
 * Most ids are strings here, while uid and the counts are ints.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;
import java.util.List;

public class TopicListItemBean implements Serializable {

	private static final long serialVersionUID = 4259293071318421819L;

	public String doctor_image;

	/**
	 * uid is an int here but a String in TopicDetailBean, so copying it between the two needs a
	 * conversion.
	 */
	public int uid;
	public String doctor_name;
	public String tag_id;
	public String date;
	public String doctor_portrait;
	public String id;
	public String body_part;
	public String other_item;
	public String patient_image;
	public List<ImageTopic> images;
	

	public String patient_image_thumb;
	public String tag_name;
	public String doctor_id;

	public String user_name;
	public int doctor_num;
	public int reply_num;
	public String title;
	public String content;
	public int title_style_type;
	public boolean is_recommend;
	public boolean is_recommend_all;
	public boolean selected_qa;
	public String ask;
	public String answer;
	public boolean is_topic;

	@Override
	public String toString() {
		// The output ends at content, leaving out images, title_style_type, the recommendation and
		// topic flags, ask and answer.
		return "TopicListItemBean [doctor_image=" + doctor_image + ", uid=" + uid + ", doctor_name=" + doctor_name
				+ ", tag_id=" + tag_id + ", date=" + date + ", doctor_portrait=" + doctor_portrait + ", id=" + id
				+ ", body_part=" + body_part + ", other_item=" + other_item + ", patient_image=" + patient_image
				+ ", patient_image_thumb=" + patient_image_thumb + ", tag_name=" + tag_name + ", doctor_id="
				+ doctor_id + ", user_name=" + user_name + ", doctor_num=" + doctor_num + ", reply_num=" + reply_num
				+ ", title=" + title + ", content=" + content + "]";
	}
}
