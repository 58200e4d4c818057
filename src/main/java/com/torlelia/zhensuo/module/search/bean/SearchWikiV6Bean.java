/*
 * Wiki card for search results, fuller than SearchWikiBean. It adds treatment details, a source, a
 * collected flag, recommended keywords and a typed exposure object. It reports card type 27 like
 * SearchWikiBean and uses wiki_id as its unique id. It maps the numeric wiki type to a tracking
 * name with the same table as SearchWikiBean.
 */
package com.torlelia.zhensuo.module.search.bean;

import com.selledex.base.bean.CardBean;

import java.util.List;

import unnamed.JsonUtils;

public class SearchWikiV6Bean extends CardBean {

    public String description;
    public String effect;
    public String recover_time;
    public String price;
    public String treatment_method;
    public String ache_level;
    public String maintain_time;
    public String anesthesia_method;
    public String wiki_source;

    public int id;
    public String name;
    public String wiki_unique_key;
    public String url;
    public int wiki_id;
    public int new_wiki_type;  //1-品牌  2-药物  3-器械  4-材料  5-项目 6-术语

    public String title;
    public String content;
    /**
     * An int, not a boolean. Nothing in this class interprets its values.
     */
    public int is_collect;


    public List<DetailInfo> detail_info;
    public WikiExposure exposure;
    public List<String> recommend_keywords;

    @Override
    public String getExposure() {
        // Null gives "". Otherwise JsonUtils serializes the whole WikiExposure, including its
        // default in_page_pos.
        if (exposure == null)
            return "";
        else
            return JsonUtils.toJson(exposure);
    }

    @Override
    public int getCardType() {
        return 27;
    }

    @Override
    public String getUniqueId() {
        // Built by string concatenation, so wiki_id 0 gives "0" rather than null.
        return wiki_id + "";
    }

    public String getWikiType() {
        // Example: 6 gives "wiki_collect", while 0 or 7 give "".
        switch (new_wiki_type) {
            case 1:
                return "wiki_brand";
            case 2:
                return "wiki_drug";
            case 3:
                return "wiki_instrument";
            case 4:
                return "wiki_material";
            case 5:
                return "wiki_item";
            case 6:
                return "wiki_collect";
            default:
                return "";
        }
    }

    public static class DetailInfo {
        public int tab_type;
        public String name;
        public boolean show_more;
        public boolean show_sep_line;
        public List<SearchDetailTab> tab_content;
    }

    public static class SearchDetailTab {
        public String title;
        public String second_title;
        public String content;
        public int tab_type;
        public String gm_url;
        public String wiki_id;
    }

    /**
     * Unlike the feed's WikiExposure, this one also carries wiki_source.
     */
    public static class WikiExposure {
        public String in_page_pos = "百科";
        public String wiki_source;
        public String transaction_type;
        public String card_type;
        public String card_content_type;
        public String card_name;
        public int card_id;
    }
}
