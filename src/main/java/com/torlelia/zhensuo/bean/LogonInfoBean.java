/*
 * Serializable login result that carries session data, user identity, welcome and new-register
 * flags, and profile details such as nickname, name, phone and doctor id.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;

/**
 * <ul>
 * 
 * <li>Description:登录返回的信息，包括登录信息，还有个人信息
 * </ul>
 * 
 */
public class LogonInfoBean implements Serializable {
	private static final long serialVersionUID = 7279253177280141954L;
	public String session_id;
	public String session_age;
	public String uid;
    public boolean show_welcome;
	public String nickname; //当前用户的昵称
	public String doctor_name; //当前用户的名字
	public String phone; //当前用户的电话
	public boolean new_register;
    public String doctor_id; //医生id
    public String pwd;
    public String platform_type; //平台类型
    
	@Override
	public String toString() {
		// Only session_age, uid and new_register are printed; session_id, phone and pwd are left
		// out.
		return "LogonInfoBean [session_age=" + session_age + ", uid=" + uid
				+ ", new_register=" + new_register + "]";
	}
	
}
