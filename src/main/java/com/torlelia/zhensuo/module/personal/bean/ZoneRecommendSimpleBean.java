package com.torlelia.zhensuo.module.personal.bean;

/** A chosen interest tag, as posted with the face-profile questionnaire. */
public class ZoneRecommendSimpleBean {
    public String id;
    public String name;
}
