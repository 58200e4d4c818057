/*
 * Turns the beans of several server responses into flat List<CardBean> for a card list: question
 * lists, zone and group feeds, search results, plastic content, and the home feed in its older,
 * v7, v8 and v9 forms. Most converters walk the items in order and read a type field, a String in
 * some responses and an int card_type in others. That type picks one payload field as the card,
 * and items whose type has no case, or whose payload is null, are skipped. The methods are static
 * and keep no state, but some write into the beans they pass on, and most list elements are the
 * response's own objects.
 */
package com.torlelia.zhensuo.common.cards.bean;

import com.google.gson.Gson;
import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.HomeTab;
import com.torlelia.zhensuo.module.home.bean.AiIndexV8;
import com.torlelia.zhensuo.module.home.bean.FeaturedListBean;
import com.torlelia.zhensuo.module.home.bean.Index;
import com.torlelia.zhensuo.module.home.bean.IndexV7;
import com.torlelia.zhensuo.module.home.bean.IndexV8;
import com.torlelia.zhensuo.module.home.bean.MultiContentBean;
import com.torlelia.zhensuo.module.kyc.bean.PlasticContentFeedsBean;
import com.torlelia.zhensuo.module.search.bean.SearchContentUsersBean;
import com.torlelia.zhensuo.module.search.bean.SearchContentV5ConvertBean;
import com.torlelia.zhensuo.module.search.bean.SearchContentWelfaresBean;
import com.torlelia.zhensuo.module.search.bean.SearchFeaturesBean;
import com.torlelia.zhensuo.module.search.bean.SearchFeaturesV5Bean;
import com.torlelia.zhensuo.module.search.bean.SearchFeedContentV5Bean;
import com.torlelia.zhensuo.module.zone.bean.CommunityQuestionBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTabDataBean;

import java.util.ArrayList;
import java.util.List;

public class DataConverter {


    /**
     * 问答数据转换
     */
    public static List<CardBean> convert(List<CommunityQuestionBean> data) {
        // Each wrapper's String type picks the card: "11" gives its small_slide, "1" its answer
        // and "0" its question; any other type adds nothing. A null or empty list gives an empty
        // list.
        List<CardBean> list = new ArrayList<>();
        if (data != null && data.size() != 0) {
            for (int i = 0; i < data.size(); i++) {
                switch (data.get(i).type) {
                    case "11":
                        list.add(data.get(i).small_slide);
                        break;
                    case "1":
                        // The wrapper's top_type is copied onto the answer, and below onto the
                        // question, before the card is added. The card in the list is that same
                        // object, so anyone else holding it sees the write.
                        data.get(i).answer.top_type = data.get(i).top_type;
                        list.add(data.get(i).answer);
                        break;
                    case "0":
                        data.get(i).question.top_type = data.get(i).top_type;
                        list.add(data.get(i).question);
                        break;

                }
            }
        }
        return list;
    }


    /**
     * The topic square's items (MultiFragment): each item's type is the card type of the payload it
     * carries (1 topic, 7 refresh, 8 question, 9 article); an item without that payload is left out.
     */
    public static List<CardBean> convertMulti(List<MultiContentBean> data) {
        List<CardBean> list = new ArrayList<>();
        if (data != null) {
            for (MultiContentBean item : data) {
                // Example: type 8 with a question gives that question. Type 8 with question null
                // gives null and is skipped, as is any type other than 1, 7, 8 and 9.
                CardBean card = item.type == 1 ? item.topic : item.type == 7 ? item.refresh
                        : item.type == 8 ? item.question : item.type == 9 ? item.article : null;
                if (card != null) {
                    list.add(card);
                }
            }
        }
        return list;
    }

    /**
     * 圈子下 各tab 内容 feed数据转换
     */
    public static List<CardBean> convertZoneCard(List<ZoneDetailTabDataBean> data) {
        List<CardBean> list = new ArrayList<>();
        if (data != null && data.size() != 0) {
            for (ZoneDetailTabDataBean bean : data) {
                // The type is matched as a String: "0" diary, "5" topic, "9" answer, "4" question,
                // "7" article, "16" service, "17" expert, "18" organization. An unlisted type adds
                // nothing, and so does a listed type whose payload is null.
                switch (bean.type) {
                    case "0":
                        if (bean.diary != null) {
                            list.add(bean.diary);
                        }
                        break;
                    case "5":
                        if (bean.topic != null) {
                            list.add(bean.topic);
                        }
                        break;
                    case "9":
                        if (bean.answer != null) {
                            list.add(bean.answer);
                        }
                        break;
                    case "4":
                        if (bean.question != null) {
                            list.add(bean.question);
                        }
                        break;
                    case "7":
                        if (bean.article != null) {
                            list.add(bean.article);
                        }
                        break;
                    case "16":
                        if (bean.service != null) {
                            list.add(bean.service);
                        }
                        break;
                    case "17":
                        if (bean.expert != null) {
                            list.add(bean.expert);
                        }
                        break;
                    case "18":
                        if (bean.organization != null) {
                            list.add(bean.organization);
                        }
                        break;
                }
            }
        }
        return list;
    }

    /**
     * 圈子下 各tab 内容 feed数据转换
     */
    public static List<CardBean> convertZoneV7Features(List<FeaturesItemV7> data, String pagePos) {
        // data must not be null, since it is iterated with no check. Each card that is added gets
        // pagePos written onto it, so the card object itself carries the page position passed in.
        List<CardBean> mList = new ArrayList<>();

            for (FeaturesItemV7 item : data) {

                switch (item.card_type) {

                    case 19:
                        if (item.topic != null) {
                            item.topic.pagePos = pagePos;
                            mList.add(item.topic);
                        }
                        break;
                    case 0:
                        if (item.diary != null) {
                            item.diary.pagePos = pagePos;
                            mList.add(item.diary);
                        }
                        break;

                    case 26:
                        if (item.qa != null) {
                            item.qa.pagePos = pagePos;
                            mList.add(item.qa);
                        }
                        break;
                    case 7:

                        if (item.article != null) {
                            item.article.pagePos = pagePos;
                            mList.add(item.article);
                        }

                        break;
                    // The answer card is added without pagePos being set, unlike the other cases
                    // in this switch.
                    case 9:
                        if (item.answer != null) {
                            mList.add(item.answer);
                        }
                        break;
                    case 100:
                        if (item.wiki != null) {
                            item.wiki.pagePos = pagePos;
                            mList.add(item.wiki);
                        }
                        break;
                    case 24:
                        if (item.special != null) {
                            item.special.pagePos = pagePos;
                            mList.add(item.special);
                        }
                        break;
                    case 1:
                        if (item.live != null) {
                            item.live.pagePos = pagePos;
                            mList.add(item.live);
                        }
                        break;
                    case 30:
                        if (item.groups != null) {
                            item.groups.pagePos = pagePos;
                            mList.add(item.groups);
                        }
                        break;
                }
            }
        return mList;
    }


    public static List<CardBean> convertGroupFeedCard(List<FeaturesItemV8> data) {
        List<CardBean> list = new ArrayList<>();
        if (data != null && data.size() != 0) {
            for (FeaturesItemV8 bean : data) {
                // Only three card_type values give a card here: 0 diary, 9 answer and 19 topic.
                // Any other type is dropped even when the item has the matching payload.
                switch (bean.card_type) {
                    case 0:
                        if (bean.diary != null) {
                            list.add(bean.diary);
                        }
                        break;
                    case 9:
                        if (bean.answer != null) {
                            list.add(bean.answer);
                        }
                        break;
                    case 19:
                        if (bean.topic != null) {
                            list.add(bean.topic);
                        }
                        break;
                }
            }
        }
        return list;
    }

    /**
     * 福利详情流 转换
     */
    public static List<CardBean> convertWelfareDetailDiaryCard(List<DiaryCardBean> data) {
        List<CardBean> list = new ArrayList<>();
        if (data != null && data.size() != 0) {
            // addAll copies the references into a fresh list. Later adds or removes on the result
            // leave the caller's list alone, but the diary objects themselves are shared.
            list.addAll(data);
        }
        return list;
    }

    /**
     * The older content search's parts as cards, in order: users as one card, services as one
     * card, and each doctor, hospital, feed item, wiki entry and face scan as a card of its own.
     */
    public static List<CardBean> convertSearchContentCard(List<SearchFeaturesBean> features) {
        List<CardBean> list = new ArrayList<>();
        if (features == null) {
            // A null features list gives an empty list, not null.
            return list;
        }
        for (SearchFeaturesBean feature : features) {
            // A part's user list becomes a single SearchContentUsersBean card, and its service
            // list a single SearchContentWelfaresBean, each only when non-empty. Example: a part
            // with 3 users, 2 services and 4 doctors gives 1 + 1 + 4 = 6 cards, with the users
            // card first.
            if (feature.user != null && !feature.user.isEmpty()) {
                SearchContentUsersBean users = new SearchContentUsersBean();
                users.user = feature.user;
                list.add(users);
            }
            if (feature.service != null && !feature.service.isEmpty()) {
                SearchContentWelfaresBean services = new SearchContentWelfaresBean();
                services.service = feature.service;
                list.add(services);
            }
            // The five lists are taken in this fixed order and their cards added one by one. A
            // null list is skipped, and an empty one adds nothing.
            for (List<? extends CardBean> cards : java.util.Arrays.asList(feature.doctor, feature.hospital, feature.feed, feature.wiki, feature.face)) {
                if (cards != null) {
                    list.addAll(cards);
                }
            }
        }
        return list;
    }

    /**
     * The v5 content search's parts grouped by kind: each kind's list is the first non-empty one that
     * a part gives (the service and wiki parts also give their card_gray), the feed items of every
     * part are joined. Kinds that no part gives stay null.
     */
    public static SearchContentV5ConvertBean convertSearchContentV5Card(List<SearchFeaturesV5Bean> features) {
        SearchContentV5ConvertBean bean = new SearchContentV5ConvertBean();
        if (features == null) {
            // A null features list returns the new bean with nothing set on it.
            return bean;
        }
        for (SearchFeaturesV5Bean feature : features) {
            // Each kind keeps the first non-empty list seen. An empty list is held only until a
            // later part offers a non-null one. Example: parts with doctor lists [], [d1] and [d2]
            // end with [d1], and [d2] is ignored. The part's own list object is stored, not a
            // copy.
            bean.doctor = (bean.doctor == null || bean.doctor.isEmpty()) && feature.doctor != null ? feature.doctor : bean.doctor;
            bean.hospital = (bean.hospital == null || bean.hospital.isEmpty()) && feature.hospital != null ? feature.hospital : bean.hospital;
            bean.hera = (bean.hera == null || bean.hera.isEmpty()) && feature.hera != null ? feature.hera : bean.hera;
            bean.face = (bean.face == null || bean.face.isEmpty()) && feature.face != null ? feature.face : bean.face;
            // card_gray is taken from the same part that supplied the service list and is replaced
            // together with it, so the list and its gray value come from one part. The wiki branch
            // below does the same for wikiCardGray.
            if ((bean.service == null || bean.service.isEmpty()) && feature.service != null) {
                bean.service = feature.service;
                bean.serviceCardGray = feature.card_gray;
            }
            if ((bean.wiki == null || bean.wiki.isEmpty()) && feature.wiki != null) {
                bean.wiki = feature.wiki;
                bean.wikiCardGray = feature.card_gray;
            }
            // The joined list is created only when the first part with feed items appears, so it
            // stays null when no part has any. Items are appended in part order.
            if (feature.edgerank_feed != null) {
                if (bean.edgerank_feed == null) {
                    bean.edgerank_feed = new ArrayList<>();
                }
                bean.edgerank_feed.addAll(feature.edgerank_feed);
            }
        }
        return bean;
    }

    /** The v5 feed items as their cards (diary, post, answer or article), in order; other items are skipped. */
    public static List<CardBean> convertSearchContentV5FeedCard(List<SearchFeedContentV5Bean> feed) {
        // feed must not be null. The first non-null of diary, tractate, answer and article wins,
        // so an item holding both an answer and an article gives only the answer card.
        List<CardBean> list = new ArrayList<>();
        for (SearchFeedContentV5Bean item : feed) {
            CardBean card = item.diary != null ? item.diary : item.tractate != null ? item.tractate
                    : item.answer != null ? item.answer : item.article;
            if (card != null) {
                list.add(card);
            }
        }
        return list;
    }

    public static List<CardBean> convertPlasticContentCard(List<PlasticContentFeedsBean.FeaturesBean> data) {
        List<CardBean> list = new ArrayList<>();
        if (data != null && data.size() != 0) {
            for (PlasticContentFeedsBean.FeaturesBean bean : data) {
                // card_type picks the payload: 0 diary, 1 live, 29 other_watch, 7 article, 4
                // question, 9 answer, 19 topic, 26 qa, 24 special, 100 wiki, 31 doctor_list, 32
                // hospital_list, 30 groups. Any other type adds nothing, and so does a listed type
                // whose payload is null.
                switch (bean.card_type) {
                    case 0:
                        if (bean.diary != null) {
                            list.add(bean.diary);
                        }
                        break;
                    case 1:
                        if (bean.live != null) {
                            list.add(bean.live);
                        }
                        break;
                    case 29:
                        if (bean.other_watch != null) {
                            list.add(bean.other_watch);
                        }
                        break;
                    case 7:
                        if (bean.article != null) {
                            list.add(bean.article);
                        }
                        break;
                    case 4:
                        if (bean.question != null) {
                            list.add(bean.question);
                        }
                        break;
                    case 9:
                        if (bean.answer != null) {
                            list.add(bean.answer);
                        }
                        break;
                    case 19:
                        if (bean.topic != null) {
                            list.add(bean.topic);
                        }
                        break;
                    case 26:
                        if (bean.qa != null) {
                            list.add(bean.qa);
                        }
                        break;
                    case 24:
                        if (bean.special != null) {
                            list.add(bean.special);
                        }
                        break;
                    // Case 33 falls through to 34, so both card types are taken from the same
                    // polymer field.
                    case 33:
                    case 34:
                        if (bean.polymer != null) {
                            list.add(bean.polymer);
                        }
                        break;
                    case 100:
                        if (bean.wiki != null) {
                            list.add(bean.wiki);
                        }
                        break;
                    case 31:
                        if (bean.doctor_list != null) {
                            list.add(bean.doctor_list);
                        }
                        break;
                    case 32:
                        if (bean.hospital_list != null) {
                            list.add(bean.hospital_list);
                        }
                        break;
                    case 30:
                        if (bean.groups != null) {
                            list.add(bean.groups);
                        }
                        break;
                }
            }
        }
        return list;
    }

    /**
     * 转换Index7流
     */
    public static List<CardBean> convertIndexV7Features(IndexV7 indexV7) {
        // A null response gives null rather than an empty list, so callers must check for it. The
        // list overload returns an empty list for a null features list instead.
        if (indexV7 == null) {
            return null;
        }
        return convertIndexV7Features(indexV7.features);
    }

    /**
     * 转换Index8流
     */
    public static List<CardBean> convertIndexV8Features(IndexV8 indexV8) {
        // A null response gives null. Otherwise features must be non-null, because the v8 list
        // converter iterates it without a check.
        if (indexV8 == null) {
            return null;
        }
        return convertIndexV8Features(indexV8.features);
    }

    /**
     * 转换Index9流
     */
    public static List<CardBean> convertIndexV9Features(IndexV8 indexV9) {
        // Takes the same IndexV8 response as the v8 converter and differs only in using the v9
        // list converter. That converter also turns commodity (43) and customize_commodity (42)
        // items into cards.
        if (indexV9 == null) {
            return null;
        }
        return convertIndexV9Features(indexV9.features);
    }

    /**
     * 转换Ai首页流
     */
    public static List<CardBean> convertIndexV7Features(AiIndexV8 aiIndexV8) {
        // An AiIndexV8 response goes through the v7 list converter, the only list overload of this
        // name. It therefore gets the v7 set of card types, and an empty list when features is
        // null.
        if (aiIndexV8 == null) {
            return null;
        }
        return convertIndexV7Features(aiIndexV8.features);
    }

    public static List<CardBean> convertIndexV9Features(List<FeaturesItemV8> featuresItemV8List) {
        List<CardBean> list = new ArrayList<>();

        for (FeaturesItemV8 item : featuresItemV8List) {

            // Covers the v8 card types plus 43 commodity and 42 customize_commodity; each type
            // adds its one payload when that payload is non-null. The list itself must not be
            // null.
            switch (item.card_type) {
                case 0:
                    if (item.diary != null) {
                        list.add(item.diary);
                    }
                    break;

                case 26:
                    if (item.qa != null) {
                        list.add(item.qa);
                    }
                    break;
                case 7:
                    if (item.article != null) {
                        list.add(item.article);
                    }
                    break;
                case 1:
                    if (item.live != null) {
                        list.add(item.live);
                    }
                    break;
                case 9:
                    if (item.answer != null) {
                        list.add(item.answer);
                    }
                    break;
                case 100:
                    if (item.wiki != null) {
                        list.add(item.wiki);
                    }
                    break;
                case 24:
                    if (item.special != null) {
                        list.add(item.special);
                    }
                    break;
                case 19:
                    if (item.topic != null) {
                        list.add(item.topic);
                    }
                    break;
                case 31:
                    if (item.doctor_list != null) {
                        list.add(item.doctor_list);
                    }
                    break;
                case 32:
                    if (item.hospital_list != null) {
                        list.add(item.hospital_list);
                    }
                    break;
                case 30:
                    if (item.groups != null) {
                        list.add(item.groups);
                    }
                    break;
                case 29:
                    if (item.other_watch != null) {
                        list.add(item.other_watch);
                    }
                    break;
                case 48:
                    if (item.message_chat != null) {
                        list.add(item.message_chat);
                    }
                    break;

                // 39, 43 and 42 equal the getCardType values of CommonOperationBean,
                // CommodityBean7420 and CustomizeCommodityBean7420.
                case 39:
                    if (item.data != null) {
                        list.add(item.data);
                    }
                    break;
                case 43:
                    if (item.commodity != null) {
                        list.add(item.commodity);
                    }
                    break;
                case 40:
                    if (item.welfare_diary != null) {
                        list.add(item.welfare_diary);
                    }
                    break;
                case 42:
                    if (item.customize_commodity != null) {
                        list.add(item.customize_commodity);
                    }
                    break;
            }

        }
        return list;
    }

    public static List<CardBean> convertIndexV8Features(List<FeaturesItemV8> featuresItemV8List) {
        List<CardBean> list = new ArrayList<>();

        for (FeaturesItemV8 item : featuresItemV8List) {

            // Same cases as the v9 converter except 43 and 42, so commodity and
            // customize_commodity items are dropped here. The list must not be null.
            switch (item.card_type) {
                case 0:
                    if (item.diary != null) {
                        list.add(item.diary);
                    }
                    break;

                case 26:
                    if (item.qa != null) {
                        list.add(item.qa);
                    }
                    break;
                case 7:
                    if (item.article != null) {
                        list.add(item.article);
                    }
                    break;
                case 1:
                    if (item.live != null) {
                        list.add(item.live);
                    }
                    break;
                case 9:
                    if (item.answer != null) {
                        list.add(item.answer);
                    }
                    break;
                case 100:
                    if (item.wiki != null) {
                        list.add(item.wiki);
                    }
                    break;
                case 24:
                    if (item.special != null) {
                        list.add(item.special);
                    }
                    break;
                case 19:
                    if (item.topic != null) {
                        list.add(item.topic);
                    }
                    break;
                case 31:
                    if (item.doctor_list != null) {
                        list.add(item.doctor_list);
                    }
                    break;
                case 32:
                    if (item.hospital_list != null) {
                        list.add(item.hospital_list);
                    }
                    break;
                case 30:
                    if (item.groups != null) {
                        list.add(item.groups);
                    }
                    break;
                case 29:
                    if (item.other_watch != null) {
                        list.add(item.other_watch);
                    }
                    break;
                case 48:
                    if (item.message_chat != null) {
                        list.add(item.message_chat);
                    }
                    break;

                case 39:
                    if (item.data != null) {
                        list.add(item.data);
                    }
                    break;
                case 40:
                    if (item.welfare_diary != null) {
                        list.add(item.welfare_diary);
                    }
                    break;
            }

        }
        return list;
    }

    /**
     * 首页数据转换
     */
    public static List<CardBean> convertIndexV7Features(List<FeaturesItemV7> featuresItemV7List) {
        // A null list gives an empty list. The v7 set has no case for 9 answer, 31 doctor_list, 32
        // hospital_list or 40 welfare_diary, so those items are skipped even when their payload is
        // present.
        List<CardBean> list = new ArrayList<>();
        if (featuresItemV7List == null) return list;
        for (FeaturesItemV7 item : featuresItemV7List) {

            switch (item.card_type) {
                case 0:
                    if (item.diary != null) {
                        list.add(item.diary);
                    }
                    break;

                case 26:
                    if (item.qa != null) {
                        list.add(item.qa);
                    }
                    break;
                case 7:
                    if (item.article != null) {
                        list.add(item.article);
                    }
                    break;
                case 1:
                    if (item.live != null) {
                        list.add(item.live);
                    }
                    break;
                case 100:
                    if (item.wiki != null) {
                        list.add(item.wiki);
                    }
                    break;
                case 24:
                    if (item.special != null) {
                        list.add(item.special);
                    }
                    break;
                case 19:
                    if (item.topic != null) {
                        list.add(item.topic);
                    }
                    break;
                case 30:
                    if (item.groups != null) {
                        list.add(item.groups);
                    }
                    break;
                case 29:
                    if (item.other_watch != null) {
                        list.add(item.other_watch);
                    }
                    break;
                case 48:
                    if (item.message_chat != null) {
                        list.add(item.message_chat);
                    }
                    break;

                case 39:
                    if (item.data != null) {
                        list.add(item.data);
                    }
                    break;
            }

        }
        return list;
    }

    /**
     * 转换旧版首页 Index 流 (the older home page's tab feed): a featured item with a rank list is a
     * rank card, a diary item (type 0) a diary card with the diary's fields; others have no card.
     */
    public static List<CardBean> convert(Index index, HomeTab tab) {
        List<CardBean> list = new ArrayList<>();
        if (index == null || index.features == null) return list;
        // One Gson is built per call and reused for every diary copy in the loop.
        Gson gson = new Gson();
        for (FeaturedListBean item : index.features) {
            // A non-empty rank_list wins over the type: an item with both a rank list and a type
            // "0" diary gives only the rank card. "0".equals tolerates a null type, which simply
            // adds nothing.
            if (item.rank_list != null && item.rank_list.size() > 0) {
                RankListCardBean rank = new RankListCardBean();
                rank.slides = item.rank_list;
                list.add(rank);
            } else if ("0".equals(item.type) && item.diary != null) {
                // The diary is written to JSON and read back as a DiaryCardBean. The new card gets
                // the fields whose JSON names match, and other fields keep what DiaryCardBean
                // gives them. item.diary itself is neither added nor changed.
                list.add(gson.fromJson(gson.toJson(item.diary), DiaryCardBean.class));
            }
        }
        return list;
    }

}
