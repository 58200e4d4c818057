/*
 * Serializable holder of public fields for phone, nickname, session id and age, portrait, doctor
 * id and name, password, uid and platform type, with new_register and show_welcome flags.
 */
package com.torlelia.zhensuo.module.personal.bean;

import java.io.Serializable;

public class LoginCallBackInfo implements Serializable {

	private static final long serialVersionUID = 7279253177280141954L;

	public String phone;
	public String nickname;
	public String session_id;
	public String session_age;
	public String portrait;
	public String doctor_id;
	public String doctor_name;
	public String pwd;
	public String uid;
	public String platform_type;
	public boolean new_register;
	public boolean show_welcome;
}
