package com.torlelia.zhensuo.module.topic.bean;

import java.util.List;

/**
 * A diary whose upload is still going on, kept so that the composer can be reopened with it.
 */
public class CacheOneDiaryBean {
    public String mDiaryId;
    public String mDraftId;
    public String createDiaryTitle;
    public String tagIdsString;
    public String zoneTagsString;
    public String polymerIdsString;
    public String imgToken;
    public String videoToken;
    public String listStr;
    public List<TopicBean> mylist;
}
