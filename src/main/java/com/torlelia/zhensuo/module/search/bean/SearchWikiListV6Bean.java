/*
 * Search wiki feed page holding an offset, a display mode and a list of cards. Each card has a
 * title, a type and a feed of wiki entries. Each feed entry is a CardBean whose exposure is a
 * typed object, serialized to JSON on request.
 */
package com.torlelia.zhensuo.module.search.bean;

import com.selledex.base.bean.CardBean;

import java.util.List;

import unnamed.JsonUtils;

/**
 * 搜索百科信息流
 */
public class SearchWikiListV6Bean {
    public int offset;
    public List<Card> cards;

    public int show_mode;

    public static class ExtraDataBean {

    }

    public static class Card {
        public String title;
        public int type;
        public int show_mode;
        public ExtraDataBean extra_data;

        public List<Feed> feed;

        public static class Feed extends CardBean {
            public int id;
            public String wiki_unique_key;
            public int wiki_id;
            public int new_wiki_type;
            public String name;
            public String title;
            public String url;
            public String description;
            public String price;
            public String effect;
            public String maintain_time;
            public String treatment_method;
            public String recover_time;
            public String ache_level;
            public String anesthesia_method;

            public String content;
            public boolean wiki_is_recommend;
            public WikiExposure exposure;
            public List<String> recommend_keywords;

            /**
             * Reports type 0 and a null id, unlike SearchWikiV6Bean, which reports 27 and its
             * wiki_id.
             */
            @Override
            public int getCardType() {
                return 0;
            }

            @Override
            public String getUniqueId() {
                return null;
            }

            @Override
            public String getExposure() {
                // Null gives "". Otherwise the result is the JSON of WikiExposure, which carries
                // in_page_pos "百科" unless something overwrites that default.
                if (exposure == null)
                    return "";
                else
                    return JsonUtils.toJson(exposure);
            }

            public static class WikiExposure {
                /**
                 * Because of this default, a WikiExposure built in code reports the wiki position
                 * without setting it.
                 */
                public String in_page_pos = "百科";
                public String transaction_type;
                public String card_type;
                public String card_content_type;
                public String card_name;
                public int card_id;
            }
        }
    }


}
