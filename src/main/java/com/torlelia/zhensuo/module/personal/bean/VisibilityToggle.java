/*
 * Holds a single public boolean flag, maidan, which defaults to false.
 */
package com.torlelia.zhensuo.module.personal.bean;

public class VisibilityToggle {
	public boolean maidan;
}
