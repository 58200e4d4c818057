/*
 * Wraps one CommentData under the comment_data key.
 */
package com.torlelia.zhensuo.module.topic.bean;

public class Comment{

	public CommentData comment_data;
}
