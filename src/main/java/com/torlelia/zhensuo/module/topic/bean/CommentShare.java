/*
 * Carries the ShareBean used to share a comment, under the share_data key.
 */
package com.torlelia.zhensuo.module.topic.bean;

import com.selledex.component.ui.bean.ShareBean;

public class CommentShare{

	public ShareBean share_data;

}
