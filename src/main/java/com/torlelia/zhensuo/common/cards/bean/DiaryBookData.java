package com.torlelia.zhensuo.common.cards.bean;

import java.util.List;

/**
 * One page of the user's favourite diary books (getMyStoreDiaryBook).
 */
public class DiaryBookData {
    public List<DiaryCardBean> diaries;
    public boolean no_more_data;
}
