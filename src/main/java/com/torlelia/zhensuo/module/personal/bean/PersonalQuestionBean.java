package com.torlelia.zhensuo.module.personal.bean;

/** A question the user asked, with its answer count. */
public class PersonalQuestionBean {
    public String id;
    public String title;
    public String answer_num;
}
