package com.torlelia.zhensuo.common.cards.bean;

import java.util.List;

/**
 * One page of the user's answers (or favourite answers), and whether it was the last.
 */
public class PersonalAnswerCardData {
    public List<PersonalAnswerCardBean> answers;
    public boolean no_more_data;
}
