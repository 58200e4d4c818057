package com.torlelia.zhensuo.module.personal.bean;

import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;

import java.util.List;

public class PersonalBean {

    public UserBasicInfo user;
    public List<DiaryItem> diaries;
    public List<TopicItem> topics;
}
