package com.torlelia.zhensuo.module.topic.bean;

/**
 * 向你推荐
 * 
 */
public class RecommendUser{

	//用户ID
	public int user_id;
	//昵称
	public String nickname;
	//用户头像
	public String portrait;
	//会员等级
	public String membership_level;
	//被推荐理由
	public String reason;
}
