/*
 * Serializable record of one share, holding its creation time and text plus the posting user's id,
 * nickname and portrait; toString prefixes the values with the runtime class name.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;

public class Share implements Serializable {

	private static final long serialVersionUID = -5687171573078987819L;
	public String created_time;
	public String content;
	public String user_id;
	public String user_nickname;
	public String user_portrait;
	
	@Override
	public String toString() {
		return this.getClass().getName() + " => created_time=" + created_time + ", content=" + content + ", user_id=" + user_id + ", user_nikename=" 
							+ user_nickname + ", user_portrait=" + user_portrait;
	}
}
