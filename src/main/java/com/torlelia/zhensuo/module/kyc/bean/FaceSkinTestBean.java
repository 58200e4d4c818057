package com.torlelia.zhensuo.module.kyc.bean;

/** Answer of /gm_ai/skin/user_had_test: no caller reads its fields. */
public class FaceSkinTestBean {
}
