/*
 * Serializable push payload with an id, a type, a jump value and a topic id.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;

public class PushReceiverBean implements Serializable {
	private static final long serialVersionUID = 6849424250570988158L;
	public int id;
	public String jump_value;
	public int topic_id; //话题id
	public int type;




}
