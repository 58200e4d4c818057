/*
 * Wraps one feature item whose content sits in one of several typed fields, such as wiki, qa,
 * topic, diary, live or answer. getCardType reports card_type as given, and nothing here checks it
 * against the field that is filled. The unique id and the exposure are always empty strings.
 */
package com.torlelia.zhensuo.common.cards.bean;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.common.bean.IData;

public class FeaturesItemV7 extends CardBean implements IData {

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
    public RecommendCardBean716 other_watch;
    public LiveItemBean780 live;
    public MessageChatBean message_chat;
    public AnswerCardBean7230 answer;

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
