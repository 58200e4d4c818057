/*
 * Wraps one feature item, like FeaturesItemV7, but with more content kinds: doctor and hospital
 * rankings, welfare diaries, questions and two commodity types, plus RecommendCardBean7230 in
 * other_watch. getCardType returns card_type as given, with no check that it matches the filled
 * field. The unique id and the exposure are constant empty strings.
 */
package com.torlelia.zhensuo.common.cards.bean;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.common.bean.IData;

public class FeaturesItemV8 extends CardBean implements IData {

    public int card_type;
    public int id;
    public WikiItemBean780 wiki;
    public QuestionItemBean780 qa;
    public CommonOperationBean data;
    public TopicItemBean780 topic;
    public DiaryItemBean780 diary;
    public SpecialItemBean780 special;
    public GroupItemBean groups;
    public ColumnItemBean article;
    public RecommendCardBean7230 other_watch;
    public LiveItemBean780 live;
    public DoctorRankBean doctor_list;
    public OrganizationRankBean hospital_list;
    public MessageChatBean message_chat;
    public AnswerCardBean7230 answer;
    public WelfareDiaryItemBean welfare_diary;
    public QuestionCardBean7230 question;
    public CommodityBean7420 commodity;
    public CustomizeCommodityBean7420 customize_commodity;

    @Override
    public int getCardType() {
        return card_type;
    }

    @Override
    public String getUniqueId() {
        return "";
    }

    @Override
    public String getExposure() {
        return "";
    }
}
