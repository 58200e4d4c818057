/*
 * Serializable single conversation message that can carry text, an original image with its
 * thumbnail, or audio, along with the sender's identity and the reply time.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;

public class ConversationDetailItemBean implements Serializable  {
	private static final long serialVersionUID = -6339030756532513056L;
	public int id;
	public String text;//文本信息
	public String image;//图片原图
	public String audio;//语音信息
	public String uid;//自己的id
	public String user_key;
	public String doctor_id; //专家的id
	public String portrait; //头像url
	public String nickname; //昵称
	public String reply_time; //时间
	public String image_thumb; //图片缩略图
}
