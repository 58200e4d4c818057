package com.torlelia.zhensuo.module.zone.bean;

/**
 * One block of an answer being written: type 0 is text (content), any other type a picture or
 * video block.
 */
public class CreateAnswerContentBean {
    public int type;
    public String content;
}
