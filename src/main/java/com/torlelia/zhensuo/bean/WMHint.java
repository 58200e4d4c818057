package com.torlelia.zhensuo.bean;

/**
 * A hint that the server sends with a service (rewards, points): its title and text, shown in a
 * one-button dialog.
 */
public class WMHint {
	public String title;
	public String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
