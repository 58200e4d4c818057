/*
 * Holds the newest release's version code, display version, APK download link and description
 * text, as a Serializable value.
 */
package com.torlelia.zhensuo.common.bean;

import java.io.Serializable;

public class AppUpdate implements Serializable {

    private static final long serialVersionUID = 3859098335113325606L;

    public int version_code; // 最新版本的版本号
    public String version; // 最新版本显示版本
    public String apk; // apk包的下载链接
    public String description; // 说明文本
}
