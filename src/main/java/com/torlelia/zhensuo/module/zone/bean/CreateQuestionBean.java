package com.torlelia.zhensuo.module.zone.bean;

/**
 * The answer to asking a question: its id.
 */
public class CreateQuestionBean {
    public String question_id;
}
