package com.torlelia.zhensuo.module.kyc.bean;

import java.util.List;

/** A feedback question of the simulation page and its answer choices (/api/feedback/questions). */
public class PlasticFeedbackBean {
    public String question_title;
    public int question_rank;
    public List<QuestionAnswersBean> question_answers;

    public static class QuestionAnswersBean {
    }
}
