package com.torlelia.zhensuo.module.msg.bean;

/**
 * A counsellor's card (api/consultation_counsel/consultation_counseller_info).
 */
public class CounsellerInfoBean {
}
