/*
 * Holds the identifier of one comment as a string.
 */
package com.torlelia.zhensuo.module.topic.bean;

public class CommentData{

	public String comment_id;

}
