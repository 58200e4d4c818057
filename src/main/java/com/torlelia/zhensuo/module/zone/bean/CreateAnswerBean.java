package com.torlelia.zhensuo.module.zone.bean;

/**
 * The answer to posting an answer: its id.
 */
public class CreateAnswerBean {
    public String answer_id;
}
