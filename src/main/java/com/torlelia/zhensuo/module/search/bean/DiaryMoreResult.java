/*
 * Holds a title and its list of diary items as public fields.
 */
package com.torlelia.zhensuo.module.search.bean;

import com.torlelia.zhensuo.module.topic.bean.DiaryItem;

import java.util.List;

public class DiaryMoreResult {
    public String title;
    public List<DiaryItem> diaries;
}
