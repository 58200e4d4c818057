package com.torlelia.zhensuo.module.topic.bean;

import java.util.List;

/**
 * One page of the user's recent diary books.
 */
public class RecentDiaryData {
    public List<RecentDiary> diaries;
}
