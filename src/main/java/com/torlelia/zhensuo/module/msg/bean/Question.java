package com.torlelia.zhensuo.module.msg.bean;

/**
 * A question that can be sent to hospitals about a plan; type 1 is the user's own question.
 * selected is kept on the screen only.
 */
public class Question {
    public String question_name;
    public int type;
    public boolean selected;
}
