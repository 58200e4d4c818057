package com.torlelia.zhensuo.module.search.bean;

import java.util.List;

/**
 * A title paired with the questions listed under it (the older search's "more questions and answers").
 */
public class QuestionAnswerMoreResult {
    public String title;
    public List<QuestionAnswerResult> question;
}
