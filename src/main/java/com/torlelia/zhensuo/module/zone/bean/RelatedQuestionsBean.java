package com.torlelia.zhensuo.module.zone.bean;

import java.util.List;

/**
 * Questions like the one being asked.
 */
public class RelatedQuestionsBean {
    public List<RelatedQuestion> question_list;
}
