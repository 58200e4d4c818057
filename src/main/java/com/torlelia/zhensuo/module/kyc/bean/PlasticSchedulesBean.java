package com.torlelia.zhensuo.module.kyc.bean;

/** Answer of /api/plastic/schedules: no caller reads its fields. */
public class PlasticSchedulesBean {
}
