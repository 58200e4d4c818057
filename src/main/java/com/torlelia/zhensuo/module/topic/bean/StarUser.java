package com.torlelia.zhensuo.module.topic.bean;

/**
 * A user entry; is_following gives the current follow state.
 */
public class StarUser {
	// 用户ID
	public int user_id;
	// 用户名
	public String username;
	// 用户头像
	public String portrait;
	// 会员等级
	public String membership_level;
	// 描述
	public String describe;
	// 是否已关注
	public boolean is_following;
}
