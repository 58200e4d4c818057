package com.torlelia.zhensuo.common.bean;

/**
 * The version info of the cached H5 package: its version and the package's file name on the H5
 * domain.
 */
public class H5CacheBean {
    public String version;
    public String fileName;
}
