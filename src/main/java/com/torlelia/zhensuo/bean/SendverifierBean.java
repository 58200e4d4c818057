/*
 * Serializable registration-step reply that points the user to getting a verification code, with a
 * message and a success flag.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;

/**
 * <ul>
 * 
 * <li>注册，次返回参数，主要是只是提示用户，去免费获取验证码
 * </ul>
 * 
 */
public class SendverifierBean implements Serializable {
	private static final long serialVersionUID = -3371844073654691888L;
	public String msg;
	public boolean success;
}
