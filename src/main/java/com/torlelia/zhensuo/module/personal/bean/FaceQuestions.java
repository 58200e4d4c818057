package com.torlelia.zhensuo.module.personal.bean;

import java.util.List;

/** The two questions (expected time, expected price) and their answer options. */
public class FaceQuestions {
    public String question_one;
    public List<FaceQuestion> answer_one;
    public String question_two;
    public List<FaceQuestion> answer_two;
}
