/*
 * Serializable record of an app release: version name, apk string, numeric version code and
 * description.
 */
package com.torlelia.zhensuo.common.bean;

import java.io.Serializable;

public class AppInfo implements Serializable{


	private static final long serialVersionUID = 3859098335113325606L;
	public String version;
	public String apk;
	public int version_code;
	public String description;
}
