package com.torlelia.zhensuo.module.personal.bean;

/** Answer of gm_ai/common/ai_status: no caller reads its fields. */
public class AiStatusBean {
}
