/*
 * Serializable record of an app release: a version name, the APK package address and a numeric
 * version code, all printed by toString.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;

/**
 * <ul>
 * App实体
 * </ul>
 * 
 */
public class AppInfoBean implements Serializable {
	private static final long serialVersionUID = 3859098335113325606L;
	public String version;// 定义的版本名
	public String apk;// APK包地址
	public int version_code;// 安卓的版本号
	@Override
	public String toString() {
		return "AppInfoBean [version=" + version + ", apk=" + apk
				+ ", version_code=" + version_code + "]";
	}
	
}
