package com.torlelia.zhensuo.module.kyc.bean;

/** The beautified copy of a face photo (/api/one_image/beauty_image/get). */
public class BeautyImageBean {
    public String url;
}
