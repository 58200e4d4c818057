/*
 * Holds a participant count, a star score, a rating string and three float sub-ratings.
 */
package com.torlelia.zhensuo.module.welfare.bean;

public class WelfarePraise {

	public int participants;
	public float star;
	public String rating;

	public float hospital_env_rating;
	public float operation_effect_rating;
	public float doctor_attitude_rating;

}
