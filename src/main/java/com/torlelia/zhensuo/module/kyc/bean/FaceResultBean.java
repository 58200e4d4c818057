package com.torlelia.zhensuo.module.kyc.bean;

/** Share data of a face report: the share picture, its QR code and the share type ("preview", ...). */
public class FaceResultBean {
    public String type;
    public String shareImg;
    public String dataEwm;
}
