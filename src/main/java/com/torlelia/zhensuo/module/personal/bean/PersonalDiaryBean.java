package com.torlelia.zhensuo.module.personal.bean;

import com.torlelia.zhensuo.module.topic.bean.DiaryItem;

import java.util.List;

public class PersonalDiaryBean {
    public String username;
    public List<DiaryItem> diary_books;
}
