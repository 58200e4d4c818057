package com.torlelia.zhensuo.module.msg.bean;

import java.util.List;

/**
 * Questions about a plan (/api/ai_qa/interested_question) and the hospitals chosen by default.
 */
public class QuestionInfo {
    public List<Question> question_list;
    public List<Organization> default_selected_data;
}
