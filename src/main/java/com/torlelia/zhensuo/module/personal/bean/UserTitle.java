/*
 * Pairs a title text with an integer title type; both fields are public.
 */
package com.torlelia.zhensuo.module.personal.bean;

public class UserTitle {
	public String title_text;
	public int title_type;
}
