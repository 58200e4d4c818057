package com.torlelia.zhensuo.common.cards.bean;

import com.torlelia.zhensuo.common.bean.QuestionItemInfo;

/**
 * One page of the user's questions (getMyQuestions): the question cards under "result", as
 * QuestionItemInfo reads them, so the paged list (SimpleRecyclerFragment) takes the page.
 */
public class PersonalQuestionCardData extends QuestionItemInfo {
}
