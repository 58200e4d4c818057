package com.torlelia.zhensuo.common.cards.bean;

/**
 * One page of the user's questions (getMyQuestions); no screen reads its content.
 */
public class PersonalQuestionCardData {
}
