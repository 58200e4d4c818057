package com.torlelia.zhensuo.module.personal.bean;

/** An answer option of a face questionnaire question. */
public class FaceQuestion {
    public String id;
    public String value;
    public boolean isSelected;
}
