package com.torlelia.zhensuo.module.zone.bean;

/**
 * The comment an answer page was opened at.
 */
public class AnswerDetailCommentData {
    public String id;
}
