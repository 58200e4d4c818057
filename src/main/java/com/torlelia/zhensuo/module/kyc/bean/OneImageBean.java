package com.torlelia.zhensuo.module.kyc.bean;

/** A face photo registered for analysis (/api/one_image/create/v3). */
public class OneImageBean {
    public String face_id;
}
