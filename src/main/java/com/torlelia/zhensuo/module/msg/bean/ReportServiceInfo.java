package com.torlelia.zhensuo.module.msg.bean;

/**
 * The service being reported.
 */
public class ReportServiceInfo {
    public String name;
    public String image;
    public String price;
}
