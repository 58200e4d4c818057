package com.torlelia.zhensuo.common.cards.bean;

/**
 * One page of the user's favourite diary books (getMyStoreDiaryBook); no screen reads its content.
 */
public class DiaryBookData {
}
