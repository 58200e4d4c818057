package com.torlelia.zhensuo.module.zone.bean;

import java.io.Serializable;

/**
 * A header image of an answer: its uploaded key and size (as text).
 */
public class AnswerDetailHeaderImageBean implements Serializable {
    public String image;
    public String width;
    public String height;
}
