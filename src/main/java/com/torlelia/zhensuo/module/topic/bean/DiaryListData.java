package com.torlelia.zhensuo.module.topic.bean;

import com.torlelia.zhensuo.common.cards.bean.DiaryCardBean;

import java.util.List;

/**
 * One page of a diary list.
 */
public class DiaryListData {
    public List<DiaryCardBean> diaries;
}
