package com.torlelia.zhensuo.bean;

import java.io.Serializable;

/**
 * <ul>
 * 
 * <li>Description:封装一些解析后的公共变量
 * </ul>
 * 
 */
public class ReSponseVo implements Serializable {
	/**
	 * Changing this id breaks deserializing older instances.
	 */
	private static final long serialVersionUID = 312841481128012958L;
	public int error;
	public String message;//错误信息文本描述
	public String urls;
	public boolean has_verified; //是否已经填写过邀请码
	public String hint; //文本提示
	public String user_portrait; //用户头像
	public InviteInfo weibo; //新浪微博分享信息
	public InviteInfo qzone; //QQ空间分享信息
	public InviteInfo qq; //QQ好友分享信息
	public InviteInfo mail; //邮箱分享信息
	public InviteInfo sms; //短信分享信息
	public InviteInfo weixin; //微信分享信息
	public InviteInfo t_weibo; //腾讯微博分享信息
	public String referral_code; // 邀请码
	/**
	 * This is a boxed Boolean, so it stays null when unset. The primitive flags default to false
	 * instead.
	 */
	public Boolean show_welcome;
	/**
	 * Returns has_verified and nothing more.
	 */
	public boolean hasInvited() {
		return has_verified;
	}
	
}
