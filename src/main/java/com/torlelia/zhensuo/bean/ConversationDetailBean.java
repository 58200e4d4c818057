/*
 * Serializable conversation page: the other user's id, an int is_new flag and the list of message
 * items.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;
import java.util.List;

public class ConversationDetailBean implements Serializable {
	private static final long serialVersionUID = 1368972588243068246L;
	public String target_uid;
	public int is_new;
	public List<ConversationDetailItemBean> results;
}
