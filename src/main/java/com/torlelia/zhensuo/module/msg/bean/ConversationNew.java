/*
 * Data holder pairing a conversation id with a user key.
 */
package com.torlelia.zhensuo.module.msg.bean;

public class ConversationNew {
	public int conversation_id;
	public String user_key;
}
