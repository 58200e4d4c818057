package com.torlelia.zhensuo.module.personal.bean;

import com.torlelia.zhensuo.common.cards.bean.FeaturesItemV7;

import java.util.List;

/** A page of the user's diary books plus recommended cards after the last page. */
public class PersonalMyDiaryBean {
    public List<PersonalMyDiaryItemBean> diaries;
    public boolean no_more_data;
    public String offset;
    public List<FeaturesItemV7> recommend_data;
}
